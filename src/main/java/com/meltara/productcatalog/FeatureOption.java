package com.meltara.productcatalog;

/**A selectable feature of a product, and the base of the other options:
 * it holds what every option shares, its name, description and icon, and
 * whether the rules allow it and whether another option requires it.
 */
public class FeatureOption implements Option, Allowable {
	private String name;
	private String description;
	private String iconName;
	private boolean allowed = true;
	private boolean required = false;

	/**
	 * @param inName the option's name, also its presentation name.
	 * @param inDescription a short description, or null.
	 * @param inIconName the class path name of its icon, or null.
	 */
	public FeatureOption(String inName, String inDescription, String inIconName) {
		name = inName;
		description = inDescription;
		iconName = inIconName;
	}

	public String getName() {
		return name;
	}

	public String getPresentationName() {
		return getName();
	}

	public String getDescription() {
		return description;
	}

	public String getIconName() {
		return iconName;
	}

	/**
	 * @return whether the rules allow this option beside the current design.
	 */
	public boolean isAllowed() {
		return allowed;
	}

	public void setAllowed(boolean inAllowed) {
		allowed = inAllowed;
	}

	/**
	 * @return whether another option requires this one, which locks it.
	 */
	public boolean isRequired() {
		return required;
	}

	/**
	 * @param inRequired whether another option requires this one.
	 */
	public void setRequired(boolean inRequired) {
		required = inRequired;
	}

	/**
	 * Puts the option back to its default value; options without a value do nothing.
	 */
	public void resetToDefault() {
	}

	/**
	 * Combo boxes and lists show an option by this text.
	 * @return the presentation name.
	 */
	public String toString() {
		return getPresentationName();
	}
}
