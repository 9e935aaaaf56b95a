package com.meltara.productcatalog.drawing;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**One view of a drawing (side view, end view, a text box) placed on the sheet.
 * Its shapes are lines ({@link Line2D}), circles ({@link Ellipse2D}) and texts
 * ({@link PositionedView.Text}), in the view's own coordinates, in inches, y growing
 * downwards; the view's x/y offset places them on the sheet. The drawing panel paints
 * these shapes and the export formats write the same ones.
 */
public class PositionedView {
	/**
	 * The font texts are painted in; its size is the text height.
	 */
	private static final Font FONT = new Font("SansSerif", Font.PLAIN, 100);
	private static final FontRenderContext CONTEXT = new FontRenderContext(null, true, true);

	private List shapes = new ArrayList();
	private double x, y;

	/**One line of text: its baseline starts at x/y, its height is the font size.
	 */
	public static class Text {
		private String text;
		private double x, y, height;

		/**Creates a text.
		 * @param inText the characters.
		 * @param inX the left end of the baseline.
		 * @param inY the baseline.
		 * @param inHeight the font size.
		 */
		public Text(String inText, double inX, double inY, double inHeight) {
			text = inText;
			x = inX;
			y = inY;
			height = inHeight;
		}

		/**@return the characters. */
		public String getText() {
			return text;
		}

		/**@return the left end of the baseline. */
		public double getX() {
			return x;
		}

		/**@return the baseline. */
		public double getY() {
			return y;
		}

		/**@return the font size. */
		public double getHeight() {
			return height;
		}
	}

	/**Adds a line.
	 */
	public void addLine(double x1, double y1, double x2, double y2) {
		shapes.add(new Line2D.Double(x1, y1, x2, y2));
	}

	/**Adds the four sides of a rectangle as lines.
	 */
	public void addRectangle(double left, double top, double width, double height) {
		addLine(left, top, left + width, top);
		addLine(left + width, top, left + width, top + height);
		addLine(left + width, top + height, left, top + height);
		addLine(left, top + height, left, top);
	}

	/**Adds a circle.
	 */
	public void addCircle(double centerX, double centerY, double radius) {
		shapes.add(new Ellipse2D.Double(centerX - radius, centerY - radius, 2 * radius, 2 * radius));
	}

	/**Adds a text whose baseline starts at x/y.
	 */
	public void addText(String text, double x, double y, double height) {
		shapes.add(new Text(text, x, y, height));
	}

	/**The width a text takes when painted.
	 * @param text the characters.
	 * @param height the font size.
	 * @return the width, in the units of the height.
	 */
	public static double getTextWidth(String text, double height) {
		return FONT.getStringBounds(text, CONTEXT).getWidth() * height / FONT.getSize();
	}

	/**@return the lines, circles and texts of this view, in its own coordinates. */
	public List getShapes() {
		return shapes;
	}

	/**@return the bounds of the shapes, in the view's own coordinates. */
	public Rectangle2D getBounds() {
		Rectangle2D bounds = null;
		for (Iterator i = shapes.iterator(); i.hasNext();) {
			Object shape = i.next();
			Rectangle2D r;
			if (shape instanceof Text) {
				Text t = (Text) shape;
				// Room above the baseline for capitals, below it for descenders.
				r = new Rectangle2D.Double(t.getX(), t.getY() - t.getHeight(),
					getTextWidth(t.getText(), t.getHeight()), t.getHeight() * 1.25);
			}
			else {
				r = ((java.awt.Shape) shape).getBounds2D();
			}
			if (bounds == null) {
				bounds = r;
			}
			else {
				bounds = bounds.createUnion(r);
			}
		}
		if (bounds == null) {
			bounds = new Rectangle2D.Double();
		}
		return bounds;
	}

	/**@return the sheet x of the view's origin. */
	public double getX() {
		return x;
	}

	/**@return the sheet y of the view's origin. */
	public double getY() {
		return y;
	}

	/**Places the view's origin on the sheet.
	 */
	public void setLocation(double inX, double inY) {
		x = inX;
		y = inY;
	}

	/**Paints the shapes; the graphics are in sheet coordinates (one unit an inch).
	 * @param g the graphics to paint on, with color and stroke already set.
	 */
	public void paint(Graphics2D g) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.translate(x, y);
		for (Iterator i = shapes.iterator(); i.hasNext();) {
			Object shape = i.next();
			if (shape instanceof Text) {
				Text t = (Text) shape;
				g2.setFont(FONT.deriveFont((float) t.getHeight()));
				g2.drawString(t.getText(), (float) t.getX(), (float) t.getY());
			}
			else {
				g2.draw((java.awt.Shape) shape);
			}
		}
		g2.dispose();
	}
}
