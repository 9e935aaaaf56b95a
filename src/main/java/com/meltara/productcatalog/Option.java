package com.meltara.productcatalog;

/**An <code>Option</code> is one choice a designer makes about a product:
 * a selection, a value, a flag.  Components show it by its presentation
 * name and the description bar shows its description.
 */
public interface Option {
	/**
	 * @return the name the catalog knows the option by.
	 */
	public String getName();

	/**
	 * @return the name shown to the designer.
	 */
	public String getPresentationName();

	/**
	 * @return a short description of the option, or null.
	 */
	public String getDescription();

	/**
	 * @return the class path name of the option's icon, or null.
	 */
	public String getIconName();
}
