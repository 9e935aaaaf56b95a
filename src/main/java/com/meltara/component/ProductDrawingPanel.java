package com.meltara.component;

import com.meltara.productcatalog.ProductLine;
import com.meltara.productcatalog.ProductSelectionListener;
import com.meltara.productcatalog.drawing.DrawingBuilder;
import com.meltara.productcatalog.drawing.PositionedView;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

/**Draws the current design, once its specification is complete: the side view, the end
 * views, the accessories, summary and title block boxes that are switched on, dimensioned
 * in inches, millimetres or not at all, at a zoom that can be doubled, halved or fitted to
 * the panel. It also keeps the page format the drawing prints on.
 */
public class ProductDrawingPanel extends JPanel implements ProductSelectionListener {
	private ProductLine productLine = null;
	private boolean viewingFront = true;
	private boolean viewingLeftSide, viewingRightSide, viewingAccessories, viewingSummary, viewingTitleBlock;
	private int dimensions = DrawingBuilder.INCHES;
	/**
	 * Pixels per drawing inch; used only when not fitting.
	 */
	private double scale = 1;
	/**
	 * When true the drawing is scaled to fit the panel, whatever its size.
	 */
	private boolean fitting = true;
	private PageFormat pageFormat = null;

	/**Creates an empty drawing panel.
	 */
	public ProductDrawingPanel() {
	}

	/**Keeps the product line and repaints.
	 * @param inProductLine the design to draw, or null.
	 */
	public void productSelectionChanged(ProductLine inProductLine) {
		productLine = inProductLine;
		changed();
	}

	/**Shows or hides the side view. */
	public void setViewingFront(boolean viewing) {
		viewingFront = viewing;
		changed();
	}

	/**Shows or hides the view of the cylinder's left end. */
	public void setViewingLeftSide(boolean viewing) {
		viewingLeftSide = viewing;
		changed();
	}

	/**Shows or hides the view of the cylinder's right end. */
	public void setViewingRightSide(boolean viewing) {
		viewingRightSide = viewing;
		changed();
	}

	/**Shows or hides the list of selected accessories. */
	public void setViewingAccessories(boolean viewing) {
		viewingAccessories = viewing;
		changed();
	}

	/**Shows or hides the summary of the options. */
	public void setViewingSummary(boolean viewing) {
		viewingSummary = viewing;
		changed();
	}

	/**Shows or hides the title block. */
	public void setViewingTitleBlock(boolean viewing) {
		viewingTitleBlock = viewing;
		changed();
	}

	/**Dimensions in inches (the default). */
	public void useEnglishUnits() {
		dimensions = DrawingBuilder.INCHES;
		changed();
	}

	/**Dimensions in millimetres. */
	public void useMetricUnits() {
		dimensions = DrawingBuilder.MILLIMETRES;
		changed();
	}

	/**No dimensions. */
	public void displayNoDimensions() {
		dimensions = DrawingBuilder.NO_DIMENSIONS;
		changed();
	}

	/**Doubles the drawing's size. */
	public void zoomTwice() {
		setScale(getScale() * 2);
	}

	/**Halves the drawing's size. */
	public void zoomHalf() {
		setScale(getScale() / 2);
	}

	/**Fits the drawing to the panel, now and as the panel is resized. */
	public void zoomFit() {
		fitting = true;
		changed();
	}

	private void setScale(double inScale) {
		scale = inScale;
		fitting = false;
		changed();
	}

	/**The pixels per drawing inch the drawing is shown at.
	 */
	private double getScale() {
		if (fitting) {
			Rectangle2D sheet = getSheet();
			if (sheet == null || getWidth() == 0 || getHeight() == 0) {
				return scale;
			}
			return fitScale(sheet, getWidth(), getHeight());
		}
		return scale;
	}

	/**The scale at which the sheet just fits a width and height.
	 */
	private static double fitScale(Rectangle2D sheet, double width, double height) {
		return Math.min(width / sheet.getWidth(), height / sheet.getHeight());
	}

	private void changed() {
		revalidate();
		repaint();
	}

	/**The size of the drawing at its zoom; when fitting, the panel's own preferred size.
	 */
	public Dimension getPreferredSize() {
		Rectangle2D sheet = fitting ? null : getSheet();
		if (sheet == null) {
			return super.getPreferredSize();
		}
		return new Dimension((int) Math.ceil(sheet.getWidth() * scale), (int) Math.ceil(sheet.getHeight() * scale));
	}

	/**@return whether there is a design to draw. */
	private boolean isDrawing() {
		return productLine != null && productLine.isSpecificationComplete();
	}

	private List createViews(DrawingBuilder builder) {
		return builder.createViews(viewingFront, viewingLeftSide, viewingRightSide,
			viewingAccessories, viewingSummary, viewingTitleBlock, dimensions);
	}

	/**@return the sheet the drawing takes, in inches, or null when there is no drawing. */
	private Rectangle2D getSheet() {
		if (!isDrawing()) {
			return null;
		}
		DrawingBuilder builder = new DrawingBuilder(productLine);
		return builder.getSheetBounds(createViews(builder));
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		paintDrawing((Graphics2D) g, getWidth(), getHeight(), getScale());
	}

	/**Paints the drawing at a scale, centred in the area when it is smaller.
	 */
	private void paintDrawing(Graphics2D g, double width, double height, double drawingScale) {
		if (!isDrawing()) {
			return;
		}
		DrawingBuilder builder = new DrawingBuilder(productLine);
		List views = createViews(builder);
		Rectangle2D sheet = builder.getSheetBounds(views);
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		g2.translate(Math.max(0, (width - sheet.getWidth() * drawingScale) / 2),
			Math.max(0, (height - sheet.getHeight() * drawingScale) / 2));
		g2.scale(drawingScale, drawingScale);
		// One pixel (or printer point) wide, whatever the scale.
		g2.setStroke(new BasicStroke((float) (1 / drawingScale)));
		g2.setColor(Color.black);
		for (Iterator i = views.iterator(); i.hasNext();) {
			((PositionedView) i.next()).paint(g2);
		}
		g2.dispose();
	}

	/**An image of the drawing as the panel shows it; when zoomed beyond the panel, the whole
	 * drawing at that zoom.
	 * @return the image.
	 */
	public Image getCurrentDrawingImage() {
		Dimension preferred = getPreferredSize();
		int width = Math.max(1, Math.max(getWidth(), fitting ? 0 : preferred.width));
		int height = Math.max(1, Math.max(getHeight(), fitting ? 0 : preferred.height));
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(getBackground());
		g.fillRect(0, 0, width, height);
		paintDrawing(g, width, height, getScale());
		g.dispose();
		return image;
	}

	/**@return the page format the drawing prints on. */
	public PageFormat getPageFormat() {
		return pageFormat;
	}

	/**Sets the page format the drawing prints on.
	 * @param inPageFormat the page format.
	 */
	public void setPageFormat(PageFormat inPageFormat) {
		pageFormat = inPageFormat;
	}

	/**One page: the drawing scaled to fit the imageable area of the page format.
	 * @return the pages to print.
	 */
	public Pageable getPageable() {
		Printable printable = new Printable() {
			public int print(Graphics g, PageFormat page, int pageIndex) {
				if (pageIndex != 0) {
					return NO_SUCH_PAGE;
				}
				Rectangle2D sheet = getSheet();
				if (sheet != null) {
					Graphics2D g2 = (Graphics2D) g.create();
					g2.translate(page.getImageableX(), page.getImageableY());
					double pageScale = fitScale(sheet, page.getImageableWidth(), page.getImageableHeight());
					paintDrawing(g2, page.getImageableWidth(), page.getImageableHeight(), pageScale);
					g2.dispose();
				}
				return PAGE_EXISTS;
			}
		};
		Book book = new Book();
		book.append(printable, getPageFormat());
		return book;
	}
}
