package com.meltara.productcatalog;

/**
 * Empty marker class.
 */
class ProductSelectionPanelTag {
}
