package com.meltara.component;

import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.JWindow;

/**An undecorated window showing an "about" panel centred on its owner,
 * either for a while as a splash (display) or until quit is called
 * (setVisible(true)).
 */
public class AboutBox extends JWindow {
	/**
	 * @param owner the window the box is centred on; an owner not yet shown
	 * centres it on the screen.
	 * @param panel the contents.
	 */
	public AboutBox(Window owner, JPanel panel) {
		super(owner);
		getContentPane().add(panel);
	}

	/**
	 * Showing the box sizes it to its panel, as the panel is then, and
	 * centres it on the owner.
	 * @param visible true to show the box, false to hide it.
	 */
	public void setVisible(boolean visible) {
		if (visible) {
			pack();
			setLocationRelativeTo(getOwner());
		}
		super.setVisible(visible);
	}

	/**
	 * Shows the box, waits, then closes it.  The caller is blocked meanwhile,
	 * so call it from the main thread, not the event thread.
	 * @param milliseconds how long the box shows.
	 */
	public void display(int milliseconds) {
		setVisible(true);
		try {
			Thread.sleep(milliseconds);
		} catch (InterruptedException e) {
			// Closes early.
		}
		quit();
	}

	/**
	 * Closes the box.
	 */
	public void quit() {
		dispose();
	}
}
