package com.meltara.productcatalog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**CompatibilityList extends <code>ArrayList</code> to 
 * provide a method for finding the sets that contain a 
 * particular {@link Option}.
 *
 */
public class CompatibilityList extends ArrayList {
	private List options = new ArrayList();
	
	public CompatibilityList(Collection inOptions) {
		options.addAll(inOptions);
	}
	
	/**
	 * Returns a new list of the stored sets that contain option, in list order; empty when none
	 * do.
	 */
	public List getCompatibilitySets(Option option) {
		List list = new ArrayList();
		for (Iterator iter = this.iterator(); iter.hasNext();) {
			// Every element must be a Set, or this cast throws ClassCastException.
			Set set = (Set) iter.next();
			if (set.contains(option)) list.add(set);
		}
		return list;
	}
}
