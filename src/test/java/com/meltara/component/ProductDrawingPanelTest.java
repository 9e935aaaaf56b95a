/*
 * Opens the program's window through a subclass, loads a complete design from the drawing builder
 * tests into its selection panel, and checks the drawing tab it produces. Zoom is driven through
 * the window's mediator and measured as the panel's preferred size. Printing and view changes are
 * measured by the bounding box of pixels that differ from the top-left corner. Exports go through
 * the file chooser helper into a JUnit temporary directory, and the builder's shared lines are
 * reset after each test.
 */
package com.meltara.component;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltara.productcatalog.ProductLine;
import com.meltara.productcatalog.ProductSelectionPanel;
import com.meltara.productcatalog.drawing.DrawingBuilderTest;
import com.syvitor.SyvitorCylinderSelector;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.JCheckBoxMenuItem;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The drawing tab as the window joins it: the selection panel feeds it, the mediator zooms it,
 * and it prints on the page format the window stores on it.
 */
class ProductDrawingPanelTest {
	/** The program's window, opened up for its protected getters. */
	static class Window extends SyvitorCylinderSelector {
		ProductDrawingPanel drawing() {
			return getProductDrawingPanel();
		}
		ProductSelectionPanel selectionPanel() {
			return getProductSelectionPanel();
		}
		SyvitorCylinderSelector.GuiMediator mediator() {
			return getGuiMediator();
		}
		JCheckBoxMenuItem summaryItem() {
			return getSummaryDrawingViewItem();
		}
	}

	private Window window;
	private ProductDrawingPanel panel;

	@BeforeEach
	void showACompleteDesign() {
		window = new Window();
		ProductLine line = DrawingBuilderTest.design("Series 7L", 2, 30, 0);
		window.selectionPanel().initFromProductLine(line);
		panel = window.drawing();
		// The panel is sized to 400 by 300 after the design loads, which gives zoom-fit a fixed
		// area to fit into.
		panel.setSize(400, 300);
	}

	@AfterEach
	void resetLines() {
		DrawingBuilderTest.resetAll();
	}

	@Test
	void zoomInDoublesZoomOutHalvesZoomFitFits() {
		window.mediator().zoomIn();
		Dimension once = panel.getPreferredSize();
		// Twice the drawing fitted to 400 x 300.
		assertTrue(Math.abs(once.width - 800) <= 1 || Math.abs(once.height - 600) <= 1, once.toString());
		window.mediator().zoomIn();
		// A second zoom-in doubles the size again. The tolerance of 2 covers rounding on both
		// steps.
		assertEquals(once.width * 2, panel.getPreferredSize().width, 2);
		window.mediator().zoomOut();
		assertEquals(once.width, panel.getPreferredSize().width, 1);
		window.mediator().zoomFit();
		// After zoomFit the painted area must nearly fill one side (more than 380 wide or 280
		// high) and lie wholly inside the 400 by 300 panel.
		Rectangle painted = painted((BufferedImage) panel.getCurrentDrawingImage());
		assertTrue(painted.width > 380 || painted.height > 280, painted.toString());
		assertTrue(new Rectangle(0, 0, 400, 300).contains(painted));
	}

	@Test
	void printsOnePageScaledIntoTheStoredPageFormat() throws Exception {
		Pageable pageable = panel.getPageable();
		assertEquals(1, pageable.getNumberOfPages());
		PageFormat page = pageable.getPageFormat(0);
		assertEquals(PageFormat.LANDSCAPE, page.getOrientation());
		BufferedImage image = new BufferedImage((int) page.getWidth(), (int) page.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		// The page is filled with one colour first, so every unpainted pixel matches the corner
		// colour that painted() compares against.
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		assertEquals(Printable.PAGE_EXISTS, pageable.getPrintable(0).print(g, page, 0));
		Rectangle painted = painted(image);
		assertTrue(painted.width > 0);
		// All drawing must stay inside the imageable area. Its width and height are rounded up so
		// a fractional margin does not fail the check.
		assertTrue(new Rectangle((int) page.getImageableX(), (int) page.getImageableY(),
			(int) Math.ceil(page.getImageableWidth()), (int) Math.ceil(page.getImageableHeight())).contains(painted));
	}

	@Test
	void viewItemsAddTheirViewsAndTheExportsWriteTheDrawing(@TempDir Path dir) throws Exception {
		// The drawing is measured before the summary item is toggled so the two bounds can be
		// compared.
		Rectangle sideAndTitle = painted((BufferedImage) panel.getCurrentDrawingImage());
		window.summaryItem().doClick();
		Rectangle withSummary = painted((BufferedImage) panel.getCurrentDrawingImage());
		// Turning the summary view on must grow the painted box in at least one direction. Turning
		// it off must restore exactly the earlier bounds.
		assertTrue(withSummary.height > sideAndTitle.height || withSummary.width > sideAndTitle.width);
		window.summaryItem().doClick();
		assertEquals(sideAndTitle, painted((BufferedImage) panel.getCurrentDrawingImage()));

		File png = dir.resolve("drawing.png").toFile();
		// chooseFile runs the export on the event thread and answers its file chooser with the
		// temporary file. It waits for the export to return before the file is read.
		Components.chooseFile(() -> window.mediator().exportPNG(), png);
		BufferedImage written = ImageIO.read(png);
		assertEquals(panel.getCurrentDrawingImage().getWidth(null), written.getWidth());
		assertEquals(sideAndTitle, painted(written));
		File dxf = dir.resolve("drawing.dxf").toFile();
		Components.chooseFile(() -> window.mediator().exportDXF(), dxf);
		String entities = Files.readString(dxf.toPath());
		// Only the presence of entity names and the end marker is checked in the DXF text, not its
		// layout.
		assertTrue(entities.contains("LINE") && entities.contains("CIRCLE") && entities.contains("EOF"));
	}

	/** The bounds of the pixels that differ from the top left corner's. */
	private static Rectangle painted(BufferedImage image) {
		// Scans column by column and grows the rectangle to cover each differing pixel. For
		// example, pixels at (3,5) and (10,2) give x 3, y 2, width 8, height 4. An image with no
		// differing pixel yields an empty rectangle.
		Rectangle painted = null;
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				if (image.getRGB(x, y) != image.getRGB(0, 0)) {
					if (painted == null) {
						painted = new Rectangle(x, y, 1, 1);
					}
					else {
						painted.add(new Rectangle(x, y, 1, 1));
					}
				}
			}
		}
		return painted == null ? new Rectangle() : painted;
	}
}
