/*
 * Opens the program's window through a subclass, finds the named product line in the shared
 * catalog, loads it into the selection panel, and reads the spec sheet back as the plain text of
 * its editor pane. Edits go in as a user would make them, by typing into the stroke field or
 * picking a bore. The drawing-unit switches go through the window's mediator. Printing is checked
 * by counting non-white pixels on a 612 by 792 image, a letter page in points.
 */
package com.meltara.component;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.meltara.productcatalog.Catalog;
import com.meltara.productcatalog.FixedDoubleOption;
import com.meltara.productcatalog.ProductLine;
import com.meltara.productcatalog.ProductSelectionPanel;
import com.meltara.util.quantity.Unit;
import com.syvitor.SyvitorCylinderSelector;

/**
 * The spec sheet as the window wires it: the selection panel feeds it, the drawing units items of
 * the window's mediator switch its units, and it reads the stylesheet the way the window does.
 */
class ProductSpecSheetTest {
	/** The program's window, opened up for its protected getters. */
	static class Window extends SyvitorCylinderSelector {
		ProductSpecSheet sheet() {
			return getSpecSheetPanel();
		}
		ProductSelectionPanel selectionPanel() {
			return getProductSelectionPanel();
		}
		SyvitorCylinderSelector.GuiMediator mediator() {
			return getGuiMediator();
		}
	}
	
	private Window window;
	private ProductLine line;
	
	@BeforeEach
	void selectSeries7L() {
		// Entry units are static state, so English entry is set before the window is built.
		Unit.setUsingMetric(false);
		window = new Window();
		// The loop keeps the last line with the name. If none matches, line stays null.
		Iterator iter = Catalog.getInstance().getProductLines().iterator();
		while (iter.hasNext()) {
			ProductLine each = (ProductLine)iter.next();
			if (each.getName().equals("Series 7L")) {
				line = each;
			}
		}
		window.selectionPanel().initFromProductLine(line);
	}
	
	@Test
	void sheetShowsTheLineAndFollowsEachEdit() {
		assertTrue(sheetText().contains(line.getPresentationName()));
		assertTrue(sheetText().contains("Mounting Style"));
		enterStroke("30");
		assertTrue(sheetText().contains("30 in"), sheetText());
	}
	
	@Test
	void drawingUnitsSwitchTheSheetBetweenInchesAndMillimetres() {
		enterStroke("30");
		JComboBox bore = boreCombo();
		// Index 1 is a fixed size, since boreCombo only returns a combo whose item 1 is one.
		bore.setSelectedIndex(1);
		FixedDoubleOption size = (FixedDoubleOption)bore.getSelectedItem();
		// The expected millimetres are the inch size times 25.4, printed with at most three
		// decimals. For a 2 in bore that gives 50.8.
		String millimetres = new DecimalFormat("0.###").format(size.getValue().getValue() * 25.4);
		
		window.mediator().useMetricDrawingUnits();
		// 30 in times 25.4 gives the 762 mm the sheet must show once metric drawing units are on.
		assertTrue(sheetText().contains("762 mm"), sheetText());
		assertTrue(sheetText().contains(size.getName() + " (" + millimetres + " mm)"), sheetText());
		window.mediator().useEnglishDrawingUnits();
		assertTrue(sheetText().contains("30 in"), sheetText());
	}
	
	@Test
	void thePromptEntryEmptiesTheSheet() {
		window.selectionPanel().newDesign();
		// trim lets whitespace left in the emptied document pass.
		assertEquals("", sheetText().trim());
	}
	
	@Test
	void printPaintsTheSheetOnPageZeroOnly() throws Exception {
		BufferedImage image = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 612, 792);
		PageFormat page = new PageFormat();
		// Page 0 paints and reports PAGE_EXISTS. Any later index must report NO_SUCH_PAGE, so a
		// print job stops after one page.
		assertEquals(Printable.PAGE_EXISTS, window.sheet().print(g, page, 0));
		assertEquals(Printable.NO_SUCH_PAGE, window.sheet().print(g, page, 1));
		int painted = 0;
		for (int x = 0; x < 612; x++) {
			for (int y = 0; y < 792; y++) {
				// The alpha byte is masked off so only the colour is compared with white. More
				// than 100 such pixels count as a printed sheet.
				if ((image.getRGB(x, y) & 0xffffff) != 0xffffff) {
					painted++;
				}
			}
		}
		assertTrue(painted > 100);
	}
	
	private String sheetText() {
		// The sheet's first child is taken as a scroll pane whose view is the editor pane. The
		// whole document text is read, and a bad location is rethrown unchecked.
		JEditorPane pane = (JEditorPane)((JScrollPane)window.sheet().getComponent(0)).getViewport().getView();
		try {
			return pane.getDocument().getText(0, pane.getDocument().getLength());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/** Types the stroke into its field and presses Enter, as a user would. */
	private void enterStroke(String text) {
		Iterator iter = Components.find(window.selectionPanel(), DoubleOptionTextField.class).iterator();
		while (iter.hasNext()) {
			DoubleOptionTextField field = (DoubleOptionTextField)iter.next();
			// Every field whose option is named Stroke gets the text, followed by postActionEvent
			// to fire its action as Enter would.
			if (field.getOption().getName().equals("Stroke")) {
				field.setText(text);
				field.postActionEvent();
			}
		}
	}
	
	/** The first option combo holding fixed sizes: Bore comes before Rod Diameter. */
	private JComboBox boreCombo() {
		Iterator iter = Components.find(window.selectionPanel(), JComboBox.class).iterator();
		while (iter.hasNext()) {
			JComboBox combo = (JComboBox)iter.next();
			// A combo qualifies only if it has at least two items and its item at index 1 is a
			// fixed size, so the entry at index 0 is never checked.
			if (combo.getItemCount() > 1 && combo.getItemAt(1) instanceof FixedDoubleOption) {
				return combo;
			}
		}
		return null;
	}
}
