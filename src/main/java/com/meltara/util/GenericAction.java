package com.meltara.util;

import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**An Action that calls a public no-argument method of its target, by name,
 * when it is performed. A failure inside the method is rethrown.
 */
public class GenericAction extends AbstractAction {
	private Object target;
	private String methodName;

	/**
	 * @param inTarget the object whose method is called.
	 * @param inMethodName the name of a public no-argument method of the target.
	 * @param name the action's name (its menu or button text).
	 * @param icon the action's small icon, or null.
	 */
	public GenericAction(Object inTarget, String inMethodName, String name, Icon icon) {
		super(name, icon);
		target = inTarget;
		methodName = inMethodName;
	}

	/**Calls the target's method.
	 */
	public void actionPerformed(ActionEvent event) {
		invoke(target, methodName, null, null);
	}

	/**Calls a public method of a target by reflection.
	 * @param target the object whose method is called.
	 * @param methodName the method's name.
	 * @param argTypes the parameter types, or null for none.
	 * @param args the arguments, or null for none.
	 * @return what the method returns.
	 * @throws RuntimeException when the method is missing or cannot be called, or wrapping a
	 * checked exception the method threw; a RuntimeException or Error it threw passes as is.
	 */
	static Object invoke(Object target, String methodName, Class[] argTypes, Object[] args) {
		Method method;
		try {
			method = target.getClass().getMethod(methodName, argTypes == null ? new Class[0] : argTypes);
		} catch (NoSuchMethodException ex) {
			throw new RuntimeException("No public method " + methodName + " in " + target.getClass().getName(), ex);
		}
		if (!Modifier.isPublic(method.getDeclaringClass().getModifiers())) {
			method.setAccessible(true);
		}
		try {
			return method.invoke(target, args == null ? new Object[0] : args);
		} catch (IllegalAccessException ex) {
			throw new RuntimeException("Cannot call " + methodName + " on " + target.getClass().getName(), ex);
		} catch (InvocationTargetException ex) {
			Throwable cause = ex.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		}
	}
}
