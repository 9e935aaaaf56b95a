/*
 * Drives the main window as a user does: choosing a line and option entries in the combos, typing
 * a stroke, clicking accessory boxes, and running the mediator's new, open, save and unit actions,
 * then checks the rebuilt components, enabled actions and saved files. Each test gets a fresh
 * window built on the Swing event thread, and component work runs there through invokeAndWait.
 * Afterward the design is cleared without a prompt, the window disposed and English units
 * restored. Components are found by type, and entry 0 of each combo is a prompt, so searches start
 * at 1.
 */
package com.syvitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltara.component.Components;
import com.meltara.component.DoubleOptionTextField;
import com.meltara.component.OptionCheckBox;
import com.meltara.productcatalog.BooleanOption;
import com.meltara.productcatalog.CatalogResourceBundle;
import com.meltara.productcatalog.DoubleOption;
import com.meltara.productcatalog.ProductLine;
import com.meltara.productcatalog.SelectionOption;
import com.meltara.productcatalog.TextOption;
import com.meltara.util.quantity.Unit;

import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The main window's jobs, driven through the window and its GuiMediator as a user drives them.
 */
class SyvitorCylinderSelectorTest {
	@TempDir
	Path dir;

	SyvitorCylinderSelector frame;
	SyvitorCylinderSelector.GuiMediator mediator;

	@BeforeEach
	void buildWindow() throws Exception {
		// invokeAndWait returns only once the window exists, so the mediator can be read right
		// after.
		SwingUtilities.invokeAndWait(() -> frame = new SyvitorCylinderSelector());
		mediator = frame.getGuiMediator();
	}

	@AfterEach
	void closeWindow() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Clearing the changed flag first lets newDesign drop the design without asking; with
			// the flag set it asks, as newAsksBeforeDroppingChanges shows.
			frame.getProductSelectionPanel().setDesignChanged(false);
			frame.getProductSelectionPanel().newDesign();
			frame.dispose();
		});
		// Unit mode is static and outlives the window, so a metric test would otherwise leave
		// later tests in millimetres.
		Unit.setUsingMetric(false);
	}

	JComboBox productsCombo() {
		// Relies on the products combo being the first JComboBox found in the panel.
		return (JComboBox) Components.find(frame.getProductSelectionPanel(), JComboBox.class).get(0);
	}

	/** The combo whose entries belong to the named selection option, found through the option. */
	JComboBox optionCombo(String name) {
		SelectionOption option = (SelectionOption) frame.getProductSelectionPanel().getProductLine().findOption(name);
		List combos = Components.find(frame.getProductSelectionPanel(), JComboBox.class);
		// Starts at 1 to skip the products combo and matches on entry 1 because entry 0 is the
		// prompt; a combo holding only the prompt cannot match, and no match fails with the
		// option's name.
		for (int i = 1; i < combos.size(); i++) {
			JComboBox combo = (JComboBox) combos.get(i);
			if (combo.getItemCount() > 1 && option.getOptions().contains(combo.getItemAt(1))) {
				return combo;
			}
		}
		throw new AssertionError(name);
	}

	void chooseLine(String name) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JComboBox combo = productsCombo();
			// Entry 0 is the prompt, so the search starts at 1; if two lines shared a name the
			// later one would stay selected.
			for (int i = 1; i < combo.getItemCount(); i++) {
				if (((ProductLine) combo.getItemAt(i)).getName().equals(name)) {
					combo.setSelectedIndex(i);
				}
			}
		});
	}

	void choose(String option, String entry) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JComboBox combo = optionCombo(option);
			for (int i = 1; i < combo.getItemCount(); i++) {
				if (combo.getItemAt(i).toString().equals(entry)) {
					combo.setSelectedIndex(i);
				}
			}
		});
	}

	void enterStroke(String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// The first DoubleOptionTextField is taken as Stroke; postActionEvent fires its action
			// as Enter would, after which the option holds the typed value.
			DoubleOptionTextField field = (DoubleOptionTextField) Components.find(frame.getProductSelectionPanel(), DoubleOptionTextField.class).get(0);
			field.setText(text);
			field.postActionEvent();
		});
	}

	static String text(String key, Object arg) {
		return MessageFormat.format(CatalogResourceBundle.getInstance().getString(key), new Object[] {arg});
	}

	@Test
	void mainWindowHasItsMenusAndTheCatalogsLines() {
		JMenuBar bar = frame.getJMenuBar();
		// Five menus with Help last at index 4; the products combo holds the prompt plus seven
		// lines, Series 3TH first and Series 101K last.
		assertEquals(5, bar.getMenuCount());
		assertEquals(CatalogResourceBundle.getInstance().getString("menu.help"), bar.getMenu(4).getText());
		JComboBox combo = productsCombo();
		assertEquals(8, combo.getItemCount());
		assertEquals("Series 3TH", ((ProductLine) combo.getItemAt(1)).getName());
		assertEquals("Series 101K", ((ProductLine) combo.getItemAt(7)).getName());
		assertEquals(2, frame.getTabbedPane().getTabCount());
	}

	@Test
	void entryUnitsActionRebuildsTheOptionsInMetric() throws Exception {
		chooseLine("Series 7L");
		choose("Bore", "2 inch");
		enterStroke("30");
		SwingUtilities.invokeAndWait(() -> mediator.getMetricEntryUnitsAction().actionPerformed(null));
		assertTrue(Unit.isUsingMetric());
		assertEquals("2 inch", optionCombo("Bore").getSelectedItem().toString(), "the choices survive the switch");
		// The 30 inch stroke reads 762.0 once entry is metric, and its label becomes Stroke (mm).
		assertEquals("762.0", ((DoubleOptionTextField) Components.find(frame.getProductSelectionPanel(), DoubleOptionTextField.class).get(0)).getText());
		List labels = new ArrayList();
		for (Object label : Components.find(frame.getProductSelectionPanel(), JLabel.class)) {
			labels.add(((JLabel) label).getText());
		}
		assertTrue(labels.contains("Stroke (mm)"), labels.toString());
		SwingUtilities.invokeAndWait(() -> mediator.getEnglishEntryUnitsAction().actionPerformed(null));
		// Exactly one Stroke (in) label after switching back shows the options were rebuilt rather
		// than added again.
		assertEquals(1, Components.find(frame.getProductSelectionPanel(), JLabel.class).stream()
			.filter(l -> "Stroke (in)".equals(((JLabel) l).getText())).count());
	}

	@Test
	void choosingALineBuildsEveryKindOfComponentAndThePromptClearsThem() throws Exception {
		chooseLine("Series 3TH");
		Container panel = frame.getProductSelectionPanel();
		// Series 3TH gives the products combo plus three option combos, two number fields, one
		// port list, four accessory boxes, a quantity spinner and a notes area.
		assertEquals(4, Components.find(panel, JComboBox.class).size(), "products, Bore, Rod Diameter, Mounting Style");
		assertEquals(2, Components.find(panel, DoubleOptionTextField.class).size());
		assertEquals(1, Components.find(panel, JList.class).size());
		assertEquals(4, Components.find(panel, OptionCheckBox.class).size());
		assertEquals(1, Components.find(panel, JSpinner.class).size());
		assertEquals(1, Components.find(panel, JTextArea.class).size());
		assertTrue(Components.find(panel, JLabel.class).stream().anyMatch(l ->
			CatalogResourceBundle.getInstance().getString("accessories.text").equals(((JLabel) l).getText())));
		// Choosing the prompt entry removes every option component, leaving only the products
		// combo.
		SwingUtilities.invokeAndWait(() -> productsCombo().setSelectedIndex(0));
		assertEquals(1, Components.find(panel, JComboBox.class).size());
	}

	@Test
	void boreAndRodCombosKeepOnlyWhatGoesTogether() throws Exception {
		chooseLine("Series 7L");
		choose("Bore", "2 inch");
		// A 2 inch bore leaves three rods besides the prompt; after choosing the line again, a 5
		// inch rod leaves four bores.
		assertEquals(4, optionCombo("Rod Diameter").getItemCount(), "prompt and three rods");
		chooseLine("Series 7L");
		choose("Rod Diameter", "5 inch");
		assertEquals(5, optionCombo("Bore").getItemCount(), "prompt and four bores");
	}

	OptionCheckBox checkBox(String name) {
		for (Object box : Components.find(frame.getProductSelectionPanel(), OptionCheckBox.class)) {
			if (((OptionCheckBox) box).getOption().getName().equals(name)) {
				return (OptionCheckBox) box;
			}
		}
		throw new AssertionError(name);
	}

	@Test
	void checkingAnAccessoryThatRequiresAnotherChecksAndLocksIt() throws Exception {
		chooseLine("Series 1A");
		// doClick runs on the event thread as a real click; checking Pivot Pin must check and
		// disable Rod Clevis and set its option to true.
		SwingUtilities.invokeAndWait(() -> checkBox("Pivot Pin").doClick());
		assertTrue(checkBox("Rod Clevis").isSelected());
		assertFalse(checkBox("Rod Clevis").isEnabled());
		assertTrue(((BooleanOption) frame.getProductSelectionPanel().getProductLine().findOption("Rod Clevis")).getValue());
	}

	@Test
	void completeDesignEnablesSaveAndTheDrawingActions() throws Exception {
		chooseLine("Series 7K");
		choose("Bore", "4 inch");
		choose("Rod Diameter", "1 inch");
		// Bore and rod are chosen but no stroke yet, so the design is incomplete and printing is
		// off; typing 30 completes it and turns save, print, DXF export and zoom on.
		assertFalse(mediator.getPrintDrawingAction().isEnabled());
		enterStroke("30");
		// getEnglishValue gives the stroke in inches: 30.
		assertEquals(new Double(30), ((DoubleOption) frame.getProductSelectionPanel().getProductLine().findOption("Stroke")).getEnglishValue());
		assertTrue(mediator.getSaveAction().isEnabled());
		assertTrue(mediator.getPrintDrawingAction().isEnabled());
		assertTrue(mediator.getExportDXFAction().isEnabled());
		assertTrue(mediator.getZoomInAction().isEnabled());
	}

	@Test
	void savedDesignOpensWithItsLineAndValues() throws Exception {
		chooseLine("Series 1AH");
		choose("Bore", "1.5 inch");
		SwingUtilities.invokeAndWait(() -> checkBox("Pivot Pin").doClick());
		enterStroke("12.5");
		File file = dir.resolve("design.prod").toFile();
		// saveDesignAs gets file as the destination; the written text must name the line, and
		// saving clears the changed flag.
		Components.chooseFile(() -> mediator.saveDesignAs(), file);
		assertTrue(Files.readString(file.toPath()).contains("Series 1AH"));
		assertFalse(frame.isCylinderChanged());
		SwingUtilities.invokeAndWait(() -> mediator.newDesign());
		// After newDesign the products combo is back on its prompt and no file is current.
		assertEquals(0, productsCombo().getSelectedIndex());
		assertEquals(null, frame.getCurrentFileName());

		Components.chooseFile(() -> mediator.openDesign(), file);
		ProductLine line = frame.getProductSelectionPanel().getProductLine();
		assertEquals("Series 1AH", line.getName());
		assertEquals("1.5 inch", optionCombo("Bore").getSelectedItem().toString());
		// Opening restores the filtering and locking as well as the values: two rods fit a 1.5
		// inch bore, and Rod Clevis stays disabled because Pivot Pin is checked.
		assertEquals(3, optionCombo("Rod Diameter").getItemCount(), "prompt and the two rods that go with 1.5 inch");
		assertFalse(checkBox("Rod Clevis").isEnabled(), "the opened design keeps the required accessory locked");
		assertEquals("12.5", ((DoubleOptionTextField) Components.find(frame.getProductSelectionPanel(), DoubleOptionTextField.class).get(0)).getText());
	}

	JList portOptions() {
		return (JList) Components.find(frame.getProductSelectionPanel(), JList.class).get(0);
	}

	JSpinner quantity() {
		return (JSpinner) Components.find(frame.getProductSelectionPanel(), JSpinner.class).get(0);
	}

	@Test
	void openedDesignKeepsItsPortOptionsAndQuantityThroughTheNextSave() throws Exception {
		chooseLine("Series 1AH");
		SwingUtilities.invokeAndWait(() -> {
			// Port entries 0 and 2 and quantity 7 are set directly on the components, on the event
			// thread.
			portOptions().setSelectedIndices(new int[] {0, 2});
			quantity().setValue(new Integer(7));
		});
		File file = dir.resolve("design.prod").toFile();
		Components.chooseFile(() -> mediator.saveDesignAs(), file);
		SwingUtilities.invokeAndWait(() -> mediator.newDesign());
		Components.chooseFile(() -> mediator.openDesign(), file);
		assertEquals("[Oversize ports, Bleed ports]", Arrays.toString(portOptions().getSelectedValues()));
		assertEquals(new Integer(7), quantity().getValue());
		SwingUtilities.invokeAndWait(() -> {
			checkBox("Pivot Pin").doClick();
			// After the reopen, saveDesign writes to the opened file without a chooser, so the
			// saved text must still hold the reopened ports and quantity.
			mediator.saveDesign();
		});
		String saved = Files.readString(file.toPath());
		assertTrue(saved.contains("<selection name=\"Bleed ports\"/>") && saved.contains("value=\"7\""), saved);
	}

	@Test
	void newAsksBeforeDroppingChanges() throws Exception {
		chooseLine("Series 7L");
		assertTrue(frame.isCylinderChanged());
		// Choosing a line marks the design changed, so newDesign asks; Cancel keeps the line, No
		// drops it unsaved, and answer returns the question's text.
		Components.answer(() -> mediator.newDesign(), JOptionPane.CANCEL_OPTION);
		assertEquals("Series 7L", frame.getProductSelectionPanel().getProductLine().getName());
		String asked = Components.answer(() -> mediator.newDesign(), JOptionPane.NO_OPTION);
		assertEquals(CatalogResourceBundle.getInstance().getString("query.savebeforenew.prompt"), asked);
		assertEquals(null, frame.getProductSelectionPanel().getProductLine());
	}

	@Test
	void saveWithoutALineAndOpenOfMissingOrBadFilesWarn() throws Exception {
		assertEquals(CatalogResourceBundle.getInstance().getString("warning.nocylindertosave.text"),
			Components.answer(() -> { frame.setCurrentFileName(dir.resolve("x.prod").toString()); mediator.saveDesign(); }, JOptionPane.OK_OPTION));
		String missing = dir.resolve("missing.prod").toString();
		assertEquals(text("warning.filedoesnotexist.text", missing),
			Components.answer(() -> { frame.setCurrentFileName(missing); mediator.loadCylinder(); }, JOptionPane.OK_OPTION));
		Path bad = Files.writeString(dir.resolve("bad.prod"), "no design");
		assertEquals(text("warning.cantreadfile.text", bad.toString()),
			Components.answer(() -> { frame.setCurrentFileName(bad.toString()); mediator.loadCylinder(); }, JOptionPane.OK_OPTION));
		assertNotNull(productsCombo().getSelectedItem());
		chooseLine("Series 7L");
		String unwritable = dir.resolve("no/such/folder.prod").toString();
		// The folder does not exist, so the write fails, the warning names the path and the design
		// stays marked changed.
		assertEquals(text("warning.cantsavefile.text", unwritable),
			Components.answer(() -> { frame.setCurrentFileName(unwritable); mediator.saveDesign(); }, JOptionPane.OK_OPTION));
		assertTrue(frame.isCylinderChanged(), "the design that was not saved is still marked changed");
	}

	@Test
	void cancellingOpenKeepsTheDesignAndItsFile() throws Exception {
		chooseLine("Series 7L");
		File file = dir.resolve("design.prod").toFile();
		Components.chooseFile(() -> mediator.saveDesignAs(), file);
		chooseLine("Series 7K");
		// Cancelling the dialog openDesign shows for the changed 7K design keeps that design.
		Components.answer(() -> mediator.openDesign(), JOptionPane.CANCEL_OPTION);
		assertEquals("Series 7K", frame.getProductSelectionPanel().getProductLine().getName());
		File other = dir.resolve("other.prod").toFile();
		Components.chooseFile(() -> mediator.saveDesignAs(), other);
		// After 7K is saved as other, running the open chooser with file and false leaves both the
		// 7K line and other as the current file.
		Components.answerFileChooser(() -> mediator.openDesign(), file, false);
		assertEquals("Series 7K", frame.getProductSelectionPanel().getProductLine().getName());
		assertEquals(other.getPath(), frame.getCurrentFileName());
	}

	@Test
	void refreshingTheSelectedLineKeepsItSelectedWithItsChoices() throws Exception {
		chooseLine("Series 7L");
		choose("Bore", "2 inch");
		// Refreshing with the line already shown must keep the line selected and its 2 inch bore.
		SwingUtilities.invokeAndWait(() -> frame.getProductSelectionPanel().refreshProductLine(frame.getProductSelectionPanel().getProductLine()));
		assertEquals("Series 7L", frame.getProductSelectionPanel().getProductLine().getName());
		assertEquals("2 inch", optionCombo("Bore").getSelectedItem().toString());
	}

	@Test
	void notesEditedBackToTheirDefaultAreEmptyAgain() throws Exception {
		chooseLine("Series 7L");
		SwingUtilities.invokeAndWait(() -> {
			JTextArea notes = (JTextArea) Components.find(frame.getProductSelectionPanel(), JTextArea.class).get(0);
			notes.setText("rush order");
			// Each edit is followed by setDesignChanged(true), as a user edit marks it; once the
			// text is empty again, the Notes option must read empty rather than rush order.
			frame.getProductSelectionPanel().setDesignChanged(true);
			notes.setText("");
			frame.getProductSelectionPanel().setDesignChanged(true);
		});
		assertEquals("", ((TextOption) frame.getProductSelectionPanel().getProductLine().findOption("Notes")).getValue());
	}
}
