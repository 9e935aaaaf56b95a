package com.meltara.productcatalog;

/**An option whose value the product line works out itself; the
 * selection panel shows no component for it.
 */
public class CalculatedOption extends FeatureOption {
	/**
	 * @param inName the option's name.
	 * @param inDescription a short description, or null.
	 */
	public CalculatedOption(String inName, String inDescription) {
		super(inName, inDescription, null);
	}
}
