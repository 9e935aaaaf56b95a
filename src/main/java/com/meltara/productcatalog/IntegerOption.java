package com.meltara.productcatalog;

/**A whole number option, shown in a spinner.
 */
public class IntegerOption extends FeatureOption {
	private Integer value;
	private Integer defaultValue;
	private Integer minimum;
	private Integer maximum;

	/**
	 * @param inName the option's name.
	 * @param inDescription a short description, or null.
	 * @param inDefault the default value.
	 * @param inMinimum the smallest value, or null for none.
	 * @param inMaximum the largest value, or null for none.
	 */
	public IntegerOption(String inName, String inDescription, Integer inDefault,
		Integer inMinimum, Integer inMaximum)
	{
		super(inName, inDescription, null);
		defaultValue = inDefault;
		value = inDefault;
		minimum = inMinimum;
		maximum = inMaximum;
	}

	public Integer getValue() {
		return value;
	}

	public void setValue(Integer inValue) {
		value = inValue;
	}

	public Integer getMinimum() {
		return minimum;
	}

	public Integer getMaximum() {
		return maximum;
	}

	public void resetToDefault() {
		setValue(defaultValue);
	}
}
