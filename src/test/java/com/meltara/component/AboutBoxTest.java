/*
 * Drives the about box through a window subclass that exposes the program's splash and Help >
 * About calls. The box is then found by scanning every open window for a showing one of its type.
 * The splash test expects the call to block for its full time and leave no box behind. The Help >
 * About test expects the box to stay until its close button is clicked.
 */
package com.meltara.component;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.meltara.productcatalog.CatalogResourceBundle;
import com.syvitor.SyvitorCylinderSelector;

/** The about box as the program shows it: the splash at start and Help > About. */
class AboutBoxTest {
	static class Frame extends SyvitorCylinderSelector {
		void splash(int milliseconds) {
			displayAboutBox(this, milliseconds);
		}
		void helpAbout() {
			displayAboutBox(this);
		}
	}

	@Test
	void splashBlocksForItsTimeThenCloses() {
		long start = System.currentTimeMillis();
		new Frame().splash(300);
		assertTrue(System.currentTimeMillis() - start >= 300);
		assertEquals(null, aboutBox());
	}

	@Test
	void helpAboutShowsTheBoxUntilItsCloseButton() throws Exception {
		new Frame().helpAbout();
		// Runs an empty task and waits for it, so work the call queued on the event thread is done
		// before the scan.
		SwingUtilities.invokeAndWait(() -> { });
		AboutBox box = aboutBox();
		final JButton close = (JButton)Components.find(box, JButton.class).get(0);
		assertEquals(CatalogResourceBundle.getInstance().getString("button.helpabout.close"), close.getText());
		SwingUtilities.invokeAndWait(() -> close.doClick());
		assertFalse(box.isDisplayable());
	}

	private static AboutBox aboutBox() {
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) {
			// Window.getWindows also lists windows that are no longer shown, so the isShowing
			// check is what lets the splash test expect null.
			if (windows[i] instanceof AboutBox && windows[i].isShowing()) {
				return (AboutBox)windows[i];
			}
		}
		return null;
	}
}
