package com.meltara.productcatalog;

import com.meltara.util.quantity.DoubleQuantity;

/**A feature that stands for one fixed size, such as a 2 inch bore.
 * Two of them with the same name and description are equal, so an
 * option built elsewhere finds the catalog's own.
 */
public class FixedDoubleOption extends FeatureOption {
	private DoubleQuantity value;

	/**
	 * @param inName the option's name, e.g. "2 inch".
	 * @param inDescription what it sizes, e.g. "Cylinder bore diameter".
	 * @param inIconName the class path name of its icon, or null.
	 * @param inValue the size.
	 */
	public FixedDoubleOption(String inName, String inDescription, String inIconName, DoubleQuantity inValue) {
		super(inName, inDescription, inIconName);
		value = inValue;
	}

	/**
	 * @return the size this option stands for.
	 */
	public DoubleQuantity getValue() {
		return value;
	}

	public boolean equals(Object object) {
		if (!(object instanceof FixedDoubleOption)) {
			return false;
		}
		FixedDoubleOption other = (FixedDoubleOption) object;
		return same(getName(), other.getName()) && same(getDescription(), other.getDescription());
	}

	public int hashCode() {
		return String.valueOf(getName()).hashCode() * 31 + String.valueOf(getDescription()).hashCode();
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
