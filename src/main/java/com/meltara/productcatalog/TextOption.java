package com.meltara.productcatalog;

/**A free text option, shown in a text area.
 */
public class TextOption extends FeatureOption {
	private String value;
	private String defaultValue;

	/**
	 * @param inName the option's name.
	 * @param inDescription a short description, or null.
	 * @param inDefault the default text.
	 */
	public TextOption(String inName, String inDescription, String inDefault) {
		super(inName, inDescription, null);
		defaultValue = inDefault;
		value = inDefault;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String inValue) {
		value = inValue;
	}

	public void resetToDefault() {
		setValue(defaultValue);
	}
}
