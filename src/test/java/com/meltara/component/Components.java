package com.meltara.component;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the components of a window or panel, as the tests look for them.
 */
public class Components {
	/**
	 * @return every component of the given type below the container, in layout order.
	 */
	public static List find(Container container, Class type) {
		List found = new ArrayList();
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (type.isInstance(children[i])) {
				found.add(children[i]);
			}
			if (children[i] instanceof Container) {
				found.addAll(find((Container)children[i], type));
			}
		}
		return found;
	}
}
