package com.meltara.component;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Finds the components of a window or panel, as the tests look for them.
 */
public class Components {
	private static CountDownLatch actionDone;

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

	/**
	 * Runs the action on the event thread and waits for the dialog it shows.
	 * @return the dialog's first component of the given type.
	 */
	public static Component awaitDialog(final Runnable action, Class type) throws Exception {
		final CountDownLatch latch = new CountDownLatch(1);
		actionDone = latch;
		SwingUtilities.invokeLater(() -> {
			try {
				action.run();
			} finally {
				latch.countDown();
			}
		});
		for (int tries = 0; tries < 200; tries++) {
			Thread.sleep(50);
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++) {
				if (windows[i] instanceof JDialog && windows[i].isShowing()) {
					List found = find(((JDialog)windows[i]).getContentPane(), type);
					if (!found.isEmpty()) {
						return (Component)found.get(0);
					}
				}
			}
		}
		throw new AssertionError("no dialog with a " + type.getName());
	}

	/**
	 * Answers the option pane the action shows with the given choice.
	 * @return the pane's message.
	 */
	public static String answer(Runnable action, int choice) throws Exception {
		final JOptionPane pane = (JOptionPane)awaitDialog(action, JOptionPane.class);
		SwingUtilities.invokeAndWait(() -> pane.setValue(new Integer(choice)));
		awaitAction();
		return String.valueOf(pane.getMessage());
	}

	/**
	 * Answers the file chooser the action shows with the given file.
	 */
	public static void chooseFile(Runnable action, File file) throws Exception {
		answerFileChooser(action, file, true);
	}

	/**
	 * Highlights the file in the file chooser the action shows, then approves or cancels it.
	 */
	public static void answerFileChooser(Runnable action, File file, boolean approve) throws Exception {
		final JFileChooser chooser = (JFileChooser)awaitDialog(action, JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(file);
			if (approve) {
				chooser.approveSelection();
			} else {
				chooser.cancelSelection();
			}
		});
		awaitAction();
	}

	/**
	 * Waits until the action given to awaitDialog has returned.
	 */
	private static void awaitAction() throws InterruptedException {
		if (!actionDone.await(10, TimeUnit.SECONDS)) {
			throw new AssertionError("the action did not return");
		}
	}
}
