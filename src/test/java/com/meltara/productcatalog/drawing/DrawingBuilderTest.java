/*
 * Checks the geometry the drawing builder gives Series 7L and Series 101L designs from the shared
 * catalog: side-view size against stroke, stop tube and bore, which end holds the rod, and how the
 * stroke dimension reads in each unit mode. Its static helpers build complete designs and read
 * views, and the exporter test reuses them; resetAll after each test returns every catalog line to
 * its defaults.
 */
package com.meltara.productcatalog.drawing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltara.productcatalog.Catalog;
import com.meltara.productcatalog.DoubleOption;
import com.meltara.productcatalog.Option;
import com.meltara.productcatalog.ProductLine;
import com.meltara.productcatalog.SelectionOption;

import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The geometry rules of the drawing: proportions, the head's side by series, dimension units.
 */
public class DrawingBuilderTest {
	/** The catalog's lines are shared by every test: leave them as found. */
	@AfterEach
	void resetLines() {
		resetAll();
	}

	/**
	 * Static so other test classes can call it from their own after-each hooks; it resets every
	 * line the catalog returns, not only those a test touched.
	 */
	public static void resetAll() {
		for (Iterator i = Catalog.getInstance().getProductLines().iterator(); i.hasNext();) {
			((ProductLine) i.next()).resetToDefaults();
		}
	}

	/** A complete design of the named line: the given bore entry, the first rod and mounting. */
	public static ProductLine design(String name, int bore, double stroke, double stopTube) {
		// Scans all lines and keeps the last whose name matches; the name must match a catalog
		// line, or line stays null and the next call throws NullPointerException.
		Iterator i = Catalog.getInstance().getProductLines().iterator();
		ProductLine line = null;
		while (i.hasNext()) {
			ProductLine each = (ProductLine) i.next();
			if (each.getName().equals(name)) {
				line = each;
			}
		}
		line.resetToDefaults();
		// bore is an index into the Bore option's entries, not a size, so 0 picks its first entry.
		select(line, "Bore", bore);
		if (line.findOption("Rod Diameter") != null) {
			select(line, "Rod Diameter", 0);
		}
		select(line, "Mounting Style", 0);
		((DoubleOption) line.findOption("Stroke")).setValue(new Double(stroke));
		((DoubleOption) line.findOption("Stop Tube Length")).setValue(new Double(stopTube));
		assertTrue(line.isSpecificationComplete());
		return line;
	}

	static void select(ProductLine line, String name, int index) {
		SelectionOption option = (SelectionOption) line.findOption(name);
		option.setSelection(option.getOptions().get(index));
	}

	/**
	 * Asks for the first of the six views only and takes the first view returned; dimensions is
	 * NO_DIMENSIONS, INCHES or MILLIMETRES.
	 */
	static PositionedView sideView(ProductLine line, int dimensions) {
		return (PositionedView) new DrawingBuilder(line).createViews(true, false, false, false, false, false, dimensions).get(0);
	}

	@Test
	void sideViewGrowsWithStrokeStopTubeAndBore() {
		double base = sideView(design("Series 7L", 0, 10, 0), DrawingBuilder.NO_DIMENSIONS).getBounds().getWidth();
		double longer = sideView(design("Series 7L", 0, 30, 0), DrawingBuilder.NO_DIMENSIONS).getBounds().getWidth();
		double stopTube = sideView(design("Series 7L", 0, 30, 5), DrawingBuilder.NO_DIMENSIONS).getBounds().getWidth();
		// Width grows one-for-one with length: stroke 30 minus 10 adds 20, then a 5 stop tube adds
		// 5, both within 1e-9.
		assertEquals(20, longer - base, 1e-9);
		assertEquals(5, stopTube - longer, 1e-9);
		Rectangle2D small = sideView(design("Series 7L", 0, 10, 0), DrawingBuilder.NO_DIMENSIONS).getBounds();
		Rectangle2D big = sideView(design("Series 7L", 3, 10, 0), DrawingBuilder.NO_DIMENSIONS).getBounds();
		assertTrue(big.getHeight() > small.getHeight());
	}

	@Test
	void headAndRodAreOnTheRightForSeries101AndOnTheLeftOtherwise() {
		assertEquals(-1, rodSide(design("Series 7L", 1, 10, 0)));
		assertEquals(1, rodSide(design("Series 101L", 1, 10, 0)));
		// The head end view, the one with the rod circle, is on the rod's side.
		assertEquals(2, circles(design("Series 7L", 1, 10, 0), true));
		assertEquals(1, circles(design("Series 7L", 1, 10, 0), false));
		assertEquals(1, circles(design("Series 101L", 1, 10, 0), true));
		assertEquals(2, circles(design("Series 101L", 1, 10, 0), false));
	}

	/** -1 when the rod tip, the view's only vertical line not as tall as an end block, is at its left end. */
	private int rodSide(ProductLine line) {
		PositionedView view = sideView(line, DrawingBuilder.NO_DIMENSIONS);
		Rectangle2D bounds = view.getBounds();
		for (Iterator i = view.getShapes().iterator(); i.hasNext();) {
			Line2D shape = (Line2D) i.next();
			// A vertical line shorter than the view's full height is taken as the rod tip, since
			// end blocks span the full height; any other x, or no such line, returns 0.
			if (shape.getX1() == shape.getX2() && Math.abs(shape.getY2() - shape.getY1()) < bounds.getHeight()) {
				return shape.getX1() == bounds.getMinX() ? -1 : shape.getX1() == bounds.getMaxX() ? 1 : 0;
			}
		}
		return 0;
	}

	private int circles(ProductLine line, boolean left) {
		// Asks for the left end view when left is true and the right one otherwise, then counts
		// its ellipses; the end with the rod circle shows 2.
		List views = new DrawingBuilder(line).createViews(false, left, !left, false, false, false, DrawingBuilder.INCHES);
		int circles = 0;
		for (Iterator i = ((PositionedView) views.get(0)).getShapes().iterator(); i.hasNext();) {
			if (i.next() instanceof Ellipse2D) {
				circles++;
			}
		}
		return circles;
	}

	@Test
	void dimensionsReadInInchesMillimetresOrNotAtAll() {
		ProductLine line = design("Series 7L", 0, 30, 0);
		assertTrue(texts(sideView(line, DrawingBuilder.INCHES)).contains("Stroke 30.00 in"));
		// 30 in times 25.4 is 762.0 mm; inches show two decimals and millimetres one.
		assertTrue(texts(sideView(line, DrawingBuilder.MILLIMETRES)).contains("Stroke 762.0 mm"));
		assertFalse(texts(sideView(line, DrawingBuilder.NO_DIMENSIONS)).contains("Stroke"));
	}

	static String texts(PositionedView view) {
		StringBuffer sb = new StringBuffer();
		for (Iterator i = view.getShapes().iterator(); i.hasNext();) {
			Object shape = i.next();
			if (shape instanceof PositionedView.Text) {
				sb.append(((PositionedView.Text) shape).getText()).append('\n');
			}
		}
		return sb.toString();
	}
}
