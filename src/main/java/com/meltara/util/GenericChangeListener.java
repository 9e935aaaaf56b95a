package com.meltara.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**A ChangeListener that calls a public no-argument method of its target, by name,
 * on each change. A failure inside the method is rethrown.
 */
public class GenericChangeListener implements ChangeListener {
	private Object target;
	private String methodName;

	/**
	 * @param inTarget the object whose method is called.
	 * @param inMethodName the name of a public no-argument method of the target.
	 */
	public GenericChangeListener(Object inTarget, String inMethodName) {
		target = inTarget;
		methodName = inMethodName;
	}

	/**Calls the target's method.
	 */
	public void stateChanged(ChangeEvent event) {
		GenericAction.invoke(target, methodName, null, null);
	}
}
