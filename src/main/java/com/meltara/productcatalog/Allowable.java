package com.meltara.productcatalog;

/**Something the product line's rules can allow or forbid.
 * See {@link AllowedResponse}.
 */
public interface Allowable {
	/**
	 * @param allowed whether the designer may choose this now.
	 */
	public void setAllowed(boolean allowed);
}
