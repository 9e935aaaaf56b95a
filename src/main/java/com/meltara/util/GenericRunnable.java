package com.meltara.util;

/**A Runnable that calls a public method of its target, by name, with fixed
 * arguments, e.g. for SwingUtilities.invokeLater. A failure inside the method is rethrown.
 */
public class GenericRunnable implements Runnable {
	private Object target;
	private String methodName;
	private Class[] argTypes;
	private Object[] args;

	/**
	 * @param inTarget the object whose method is called.
	 * @param inMethodName the name of a public method of the target.
	 * @param inArgTypes the method's parameter types, or null for none.
	 * @param inArgs the arguments to pass, or null for none.
	 */
	public GenericRunnable(Object inTarget, String inMethodName, Class[] inArgTypes, Object[] inArgs) {
		target = inTarget;
		methodName = inMethodName;
		argTypes = inArgTypes;
		args = inArgs;
	}

	/**Calls the target's method.
	 */
	public void run() {
		GenericAction.invoke(target, methodName, argTypes, args);
	}
}
