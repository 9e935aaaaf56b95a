/*
 * Builds a selection panel over the shared catalog, selects the named product line in the panel's
 * first combo box, and exercises the option components the panel creates for that line. It covers
 * the number field, the check box, and the description bar fed by hover and combo popups.
 * Components are found by their option's name through a recursive component search. Unit entry
 * mode is static, so English entry is set before each test and restored after it.
 */
package com.meltara.component;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.meltara.productcatalog.BooleanOption;
import com.meltara.productcatalog.Catalog;
import com.meltara.productcatalog.DoubleOption;
import com.meltara.productcatalog.ProductLine;
import com.meltara.productcatalog.ProductSelectionPanel;
import com.meltara.util.quantity.Unit;

/** The option components as the selection panel builds them, with Series 7L selected. */
class OptionComponentsTest {
	private ProductSelectionPanel panel;
	private JComboBox products;
	private ProductLine line;

	@BeforeEach
	void selectSeries7L() {
		Unit.setUsingMetric(false);
		panel = new ProductSelectionPanel(Catalog.getInstance());
		products = (JComboBox)Components.find(panel, JComboBox.class).get(0);
		// The search starts at index 1. If no entry matches, line stays null and setSelectedItem
		// receives null.
		for (int i = 1; i < products.getItemCount(); i++) {
			if (products.getItemAt(i).toString().equals("Series 7L")) {
				line = (ProductLine)products.getItemAt(i);
			}
		}
		products.setSelectedItem(line);
	}

	@AfterEach
	void englishEntry() {
		Unit.setUsingMetric(false);
	}

	@Test
	void strokeFieldTakesTheEntryUnits() {
		DoubleOptionTextField stroke = (DoubleOptionTextField)optionComponent("Stroke");
		DoubleOption option = (DoubleOption)stroke.getOption();
		stroke.setText("30");
		// postActionEvent fires the field's action listeners as Enter would, and the value is then
		// checked in inches.
		stroke.postActionEvent();
		assertEquals(30.0, option.getEnglishValue().doubleValue(), 1e-9);
		// Options > Entry Units > Metric
		Unit.setUsingMetric(true);
		// After the unit switch the test asks the panel for the Stroke field again instead of
		// reusing the old reference.
		panel.unitsChanged();
		((DoubleOptionTextField)optionComponent("Stroke")).setText("762");
		// 762 mm is 30 in times 25.4, so the English value reads 30 either way. A fresh field over
		// the same option then shows it in millimetres as 762.0.
		assertEquals(30.0, option.getEnglishValue().doubleValue(), 1e-9);
		assertEquals("762.0", new DoubleOptionTextField(option).getText());
	}

	@Test
	void textIsValidOnlyAsANumberWithinTheLimits() throws Exception {
		DoubleOption pressure = new DoubleOption("Pressure", null, null, new Double(80), null, null, Unit.PSI);
		DoubleOptionTextField field = new DoubleOptionTextField(pressure);
		field.setMinimum(new Double(10));
		field.setMaximum(new Double(200));
		assertTrue(field.isValid());
		// Offset 4 is the end of the text 80.0, so this appends an x and makes the text
		// unparseable. The option still holds 80.
		field.getDocument().insertString(4, "x", null);
		assertFalse(field.isValid());
		assertEquals(80.0, pressure.getEnglishValue().doubleValue(), 0);
		// 5 and 250 both lie outside the 10 to 200 limits. Empty text is invalid too, and it
		// clears the option's value to null.
		field.setText("5");
		assertFalse(field.isValid());
		field.setText("250");
		assertFalse(field.isValid());
		field.setText("");
		assertFalse(field.isValid());
		assertNull(pressure.getEnglishValue());
		// Metric entry keeps the limits in psi: 1 MPa is 145 psi, 2 MPa 290 psi
		Unit.setUsingMetric(true);
		field.setText("1");
		assertTrue(field.isValid());
		assertEquals(145.04, pressure.getEnglishValue().doubleValue(), 0.01);
		field.setText("2");
		assertFalse(field.isValid());
	}

	@Test
	void checkBoxSetsItsOptionAndShowsLockedWhenRequired() {
		OptionCheckBox pin = (OptionCheckBox)optionComponent("Pivot Pin");
		OptionCheckBox clevis = (OptionCheckBox)optionComponent("Rod Clevis");
		assertEquals("Pivot Pin", pin.getText());
		// doClick goes through the box's action, so the option changes as a real click would
		// change it. The dependent clevis box is then expected to be on and disabled.
		pin.doClick();
		assertTrue(((BooleanOption)pin.getOption()).getValue());
		assertTrue(clevis.isSelected());
		assertFalse(clevis.isEnabled());
	}

	@Test
	void hoveringShowsTheDescriptionAndLeavingClearsIt() {
		// The hover text is read from the first JLabel in the bar the panel supplies.
		JLabel bar = (JLabel)Components.find(panel.supplyDescriptionBar(40), JLabel.class).get(0);
		Component stroke = optionComponent("Stroke");
		// Synthetic enter and exit events are dispatched straight to the field, with no real mouse
		// involved.
		stroke.dispatchEvent(new MouseEvent(stroke, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
		assertTrue(bar.getText().contains("Stroke (in)"), bar.getText());
		stroke.dispatchEvent(new MouseEvent(stroke, MouseEvent.MOUSE_EXITED, 0, 0, 1, 1, 0, false));
		assertEquals("", bar.getText());
		// The open combo renders the entry under the mouse as selected, the others not
		products.firePopupMenuWillBecomeVisible();
		JList popup = new JList();
		// Renders the selected line as highlighted and then another entry as not highlighted. The
		// bar must keep the highlighted entry's description, so the second render must not
		// overwrite it.
		products.getRenderer().getListCellRendererComponent(popup, line, 1, true, false);
		// Picks whichever of items 1 and 2 is not the selected line, so the second render is
		// always of a different entry.
		Object other = products.getItemAt(1) == line ? products.getItemAt(2) : products.getItemAt(1);
		products.getRenderer().getListCellRendererComponent(popup, other, 2, false, false);
		assertTrue(bar.getText().contains(line.getDescription()), bar.getText());
		products.firePopupMenuWillBecomeInvisible();
		assertEquals("", bar.getText());
	}

	private Component optionComponent(String name) {
		// Returns the first option component whose option has the name, in the order find walks
		// the panel, or null if none has it.
		List found = Components.find(panel, OptionComponent.class);
		for (int i = 0; i < found.size(); i++) {
			if (((OptionComponent)found.get(i)).getOption().getName().equals(name)) {
				return (Component)found.get(i);
			}
		}
		return null;
	}
}
