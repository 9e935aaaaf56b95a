package com.meltara.productcatalog;

/**An option that is on or off, such as an accessory.  When it is on it
 * may require another BooleanOption to be on too, see
 * {@link RequiredBooleanValueResponse}.
 */
public class BooleanOption extends FeatureOption {
	private boolean value;
	private boolean defaultValue;
	private boolean accessory;
	private String requiredOptionName;

	/**
	 * @param inName the option's name.
	 * @param inDescription a short description, or null.
	 * @param inDefaultValue its default value.
	 * @param inAccessory whether it is shown among the accessories.
	 * @param inRequiredOptionName the name of the option it requires when on, or null.
	 */
	public BooleanOption(String inName, String inDescription, boolean inDefaultValue,
		boolean inAccessory, String inRequiredOptionName)
	{
		super(inName, inDescription, null);
		defaultValue = inDefaultValue;
		value = inDefaultValue;
		accessory = inAccessory;
		requiredOptionName = inRequiredOptionName;
	}

	public boolean getValue() {
		return value;
	}

	public void setValue(boolean inValue) {
		value = inValue;
	}

	public boolean isAccessory() {
		return accessory;
	}

	/**
	 * @return the name of the option this one requires when on, or null.
	 */
	public String getRequiredOptionName() {
		return requiredOptionName;
	}

	public void resetToDefault() {
		setValue(defaultValue);
	}
}
