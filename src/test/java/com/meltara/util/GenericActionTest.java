/*
 * Checks that GenericAction, GenericRunnable and GenericChangeListener call a target's named
 * method by reflection, pass the given arguments, rethrow unchecked failures unchanged and wrap
 * checked ones in a RuntimeException.
 */
package com.meltara.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.junit.jupiter.api.Test;

class GenericActionTest {
	/** A target whose class is not public, as the program's nested mediators can be. */
	private static class Target {
		/**
		 * Counts press calls so the test can see the method ran exactly once.
		 */
		int calls;
		boolean shown;

		public void press() {
			calls++;
		}

		public void setShown(boolean inShown) {
			shown = inShown;
		}

		public void fail() {
			throw new IllegalStateException("boom");
		}

		public void failChecked() throws IOException {
			throw new IOException("disk");
		}
	}

	@Test
	void actionCallsTheNamedMethod() {
		Target target = new Target();
		GenericAction action = new GenericAction(target, "press", "Press", null);
		action.actionPerformed(null);
		assertEquals(1, target.calls);
		assertEquals("Press", action.getValue(javax.swing.Action.NAME));
	}

	@Test
	void runnablePassesItsArguments() {
		Target target = new Target();
		new GenericRunnable(target, "setShown", new Class[] {boolean.class}, new Object[] {Boolean.TRUE}).run();
		assertTrue(target.shown);
	}

	@Test
	void failureInsideTheMethodIsRethrown() {
		Target target = new Target();
		IllegalStateException unchecked = assertThrows(IllegalStateException.class,
				() -> new GenericChangeListener(target, "fail").stateChanged(null));
		assertEquals("boom", unchecked.getMessage());
		RuntimeException wrapped = assertThrows(RuntimeException.class,
				() -> new GenericRunnable(target, "failChecked", null, null).run());
		assertSame(IOException.class, wrapped.getCause().getClass());
	}

	@Test
	void missingMethodThrows() {
		// Target has no method named nothing, so the call fails with a RuntimeException.
		assertThrows(RuntimeException.class, () -> new GenericAction(new Target(), "nothing", "x", null).actionPerformed(null));
	}
}
