package com.meltara.component;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**A list cell renderer that tells its listeners which value it renders as
 * selected.  In an open combo box popup that is the entry under the mouse.
 */
public class TrackingListCellRenderer extends DefaultListCellRenderer {
	private List listeners = new ArrayList();

	/**
	 * @param listener told of each value rendered as selected.
	 */
	public void addListCellTrackingListener(ListCellTrackingListener listener) {
		listeners.add(listener);
	}

	/**
	 * Renders as the default renderer does, and tells the listeners when the
	 * value is rendered as selected.
	 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
	 */
	public Component getListCellRendererComponent(JList list, Object value, int index,
		boolean isSelected, boolean cellHasFocus)
	{
		Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (isSelected) {
			Iterator iter = listeners.iterator();
			while (iter.hasNext()) {
				((ListCellTrackingListener)iter.next()).cellGainedFocus(value);
			}
		}
		return component;
	}
}
