package com.meltara.component;

/**Told which list entry a {@link TrackingListCellRenderer} renders as
 * selected, such as the entry under the mouse in an open combo box.
 */
public interface ListCellTrackingListener {
	/**
	 * @param objectWithFocus the value of the entry rendered as selected.
	 */
	void cellGainedFocus(Object objectWithFocus);
}
