package com.meltara.productcatalog;

/**Told whenever the design in a {@link ProductSelectionPanel} changes.
 */
public interface ProductSelectionListener {
	/**
	 * @param productLine the product line being designed, null when none is selected.
	 */
	public void productSelectionChanged(ProductLine productLine);
}
