/*
 * Walks the application wizard from start to Finish. The test builds a selection panel and the
 * engineering start page, opens the modal wizard on the event thread, and polls until it shows. It
 * then types into number fields and presses buttons found by text or tool tip, each through
 * invokeAndWait. It checks Next enabling, page reuse on Back, branching on the mounting case, the
 * engineering data on the last page, and that Finish loads the offered line and values into the
 * panel. It runs once with English and once with metric entry, and the static unit mode is reset
 * afterwards.
 */
package com.meltara.component.wizard;

import com.meltara.component.Components;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import com.meltara.component.DoubleOptionTextField;
import com.meltara.productcatalog.Catalog;
import com.meltara.productcatalog.CatalogResourceBundle;
import com.meltara.productcatalog.DoubleOption;
import com.meltara.productcatalog.Option;
import com.meltara.productcatalog.ProductLine;
import com.meltara.productcatalog.ProductSelectionPanel;
import com.meltara.productcatalog.SelectionOption;
import com.meltara.util.quantity.Unit;
import com.syvitor.CylinderSeries;
import com.syvitor.engineeringwizard.EngineeringData;
import com.syvitor.engineeringwizard.EngineeringWizardPage;
import com.syvitor.engineeringwizard.EngineeringWizardPage4A;
import com.syvitor.engineeringwizard.EngineeringWizardPage5;
import com.syvitor.engineeringwizard.EngineeringWizardStartPage;

/**
 * Tools > Application Wizard through the engineering pages: air at 100 psi, push 1000 lb, pull
 * 500 lb, stroke 30 in, mounting case 1a, typed in English or in metric units. The modal wizard
 * runs on the event thread; the test presses its buttons there.
 */
class WizardTest {
	private Wizard wizard;

	@AfterEach
	void closeAndEnglishEntry() throws Exception {
		SwingUtilities.invokeAndWait(() -> wizard.close());
		Unit.setUsingMetric(false);
	}

	@ParameterizedTest
	@ValueSource(booleans = {false, true})
	void finishLoadsTheOfferedSeries(boolean metric) throws Exception {
		Unit.setUsingMetric(metric);
		ProductSelectionPanel panel = new ProductSelectionPanel(Catalog.getInstance());
		CylinderSeries.initAll(Catalog.getInstance());
		EngineeringWizardStartPage start = new EngineeringWizardStartPage(panel);
		// invokeLater is used because the modal wizard holds the call that shows it until it
		// closes. The loop then polls getWizard until the window is showing.
		SwingUtilities.invokeLater(() -> new Wizard(new JFrame(), "Wizard", start));
		while (start.getWizard() == null || !start.getWizard().isShowing()) {
			Thread.sleep(20);
		}
		wizard = start.getWizard();
		assertFalse(button(WizardPage.BACK_TEXT).isEnabled());
		press(WizardPage.NEXT_TEXT);
		// Non-numeric text leaves Next disabled. Typing a valid pressure afterwards enables it.
		type(0, "abc");
		assertFalse(next().isEnabled());
		// The metric figures are the English ones converted: 0.689476 for 100 psi, 4448.2216 and
		// 2224.1108 for 1000 and 500 lb, and 762 for 30 in.
		type(0, metric ? "0.689476" : "100");
		press(WizardPage.NEXT_TEXT);
		// Back and Next come to the same page 2 until page 1 is edited
		WizardPage page1 = start.getNextPage();
		WizardPage page2 = page1.getNextPage();
		press(WizardPage.BACK_TEXT);
		press(WizardPage.NEXT_TEXT);
		assertSame(page2, page1.getNextPage());
		press(WizardPage.BACK_TEXT);
		type(0, metric ? "0.689476" : "100");
		press(WizardPage.NEXT_TEXT);
		assertNotSame(page2, page1.getNextPage());
		type(0, metric ? "4448.2216" : "1000");
		type(1, metric ? "2224.1108" : "500");
		press(WizardPage.NEXT_TEXT);
		type(0, metric ? "762" : "30");
		press(WizardPage.NEXT_TEXT);

		// Next stays disabled on the mounting page until a case is chosen.
		assertFalse(next().isEnabled());
		// Mounting case buttons are found by their tool tips. Case 1c leads to page 4A. Going back
		// and choosing 1a leads to page 5 instead.
		press(CatalogResourceBundle.getInstance().getString("engineeringwizard.page4.case1c.tooltip"));
		press(WizardPage.NEXT_TEXT);
		WizardPage page4 = page1.getNextPage().getNextPage().getNextPage();
		assertTrue(page4.getNextPage() instanceof EngineeringWizardPage4A);
		press(WizardPage.BACK_TEXT);
		press(CatalogResourceBundle.getInstance().getString("engineeringwizard.page4.case1a.tooltip"));
		press(WizardPage.NEXT_TEXT);
		assertTrue(page4.getNextPage() instanceof EngineeringWizardPage5);

		EngineeringData data = ((EngineeringWizardPage)page4.getNextPage()).getEngineeringData();
		// Push 1000 lb at 100 psi needs 10 square inches of piston, which is a bore of
		// sqrt(40/pi), about 3.57 in.
		assertEquals(2.0, data.getStopTubeLength().getValue(), 1e-6);
		assertEquals(1.01, data.getMinimumRodDiameter().getValue(), 0.01);
		assertEquals(3.57, data.getMinimumBore().getValue(), 0.01);
		List choices = Components.find(wizard, JRadioButton.class);
		// A series choice is pressed only if the page offers radio buttons.
		if (choices.size() > 0) {
			press(((JRadioButton)choices.get(0)).getText());
		}
		press(WizardPage.NEXT_TEXT);
		press(WizardPage.FINISH_TEXT);
		// Finish must dispose the wizard. closeAndEnglishEntry still calls close on it afterwards,
		// on the event thread.
		assertFalse(wizard.isDisplayable());

		ProductLine line = panel.getProductLine();
		assertSame(data.getCylinderLine(), line);
		assertEquals(30.0, ((DoubleOption)line.findOption("Stroke")).getEnglishValue().doubleValue(), 1e-6);
		assertEquals(2.0, ((DoubleOption)line.findOption("Stop Tube Length")).getEnglishValue().doubleValue(), 1e-6);
		// Finish must write the computed bore as the first selection of its option. It must do the
		// same for the rod diameter when one was computed.
		assertEquals(data.getBore(), ((SelectionOption)line.findOption("Bore")).getSelections().get(0));
		if (data.getRodDiameter() != null) {
			assertEquals(data.getRodDiameter(), ((SelectionOption)line.findOption("Rod Diameter")).getSelections().get(0));
		}
	}

	private void press(String text) throws Exception {
		final AbstractButton button = button(text);
		SwingUtilities.invokeAndWait(() -> button.doClick());
	}

	private AbstractButton next() {
		return button(WizardPage.NEXT_TEXT);
	}

	/** The showing button with this text or tool tip. */
	private AbstractButton button(String text) {
		List buttons = Components.find(wizard, AbstractButton.class);
		for (int i = 0; i < buttons.size(); i++) {
			AbstractButton button = (AbstractButton)buttons.get(i);
			// Only showing buttons count. Matching the tool tip as well is how the mounting case
			// buttons are pressed.
			if (button.isShowing() && (text.equals(button.getText()) || text.equals(button.getToolTipText()))) {
				return button;
			}
		}
		return null;
	}

	/** Replaces the text of the page's index-th number field, as a user does. */
	private void type(int index, final String text) throws Exception {
		// The index counts every number field find reaches in the wizard, whether it is showing or
		// not.
		final JTextField field = (JTextField)Components.find(wizard, DoubleOptionTextField.class).get(index);
		SwingUtilities.invokeAndWait(() -> field.setText(text));
	}
}
