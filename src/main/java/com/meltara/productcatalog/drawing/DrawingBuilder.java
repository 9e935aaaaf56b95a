package com.meltara.productcatalog.drawing;

import com.meltara.productcatalog.BooleanOption;
import com.meltara.productcatalog.CatalogResourceBundle;
import com.meltara.productcatalog.DoubleOption;
import com.meltara.productcatalog.FixedDoubleOption;
import com.meltara.productcatalog.IntegerOption;
import com.meltara.productcatalog.Option;
import com.meltara.productcatalog.ProductLine;
import com.meltara.productcatalog.SelectionOption;
import com.meltara.productcatalog.TextOption;
import com.meltara.util.quantity.DoubleQuantity;
import com.meltara.util.quantity.IncompatibleUnitsException;
import com.meltara.util.quantity.Unit;

import java.awt.geom.Rectangle2D;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**Builds the views of a cylinder drawing from a complete design, in inches, as
 * {@link PositionedView}s placed on one sheet: the end views left and right of the side
 * view, the text boxes (accessories, summary, title block) below them. The drawing panel
 * paints them and the DXF export writes them.
 * The sizes are simple proportions of the bore, rod diameter, stroke and stop tube.
 */
public class DrawingBuilder {
	/**Dimensions in inches. */
	public static final int INCHES = 0;
	/**Dimensions in millimetres. */
	public static final int MILLIMETRES = 1;
	/**No dimensions. */
	public static final int NO_DIMENSIONS = 2;

	private static final DecimalFormatSymbols SYMBOLS = new DecimalFormatSymbols(Locale.US);

	private ProductLine line;
	private double bore, rod, stroke, stopTube;
	private boolean headOnRight;
	// Side view proportions, head on the left: rod tip at x = 0, axis at y = 0.
	private double rodLength, blockLength, barrelLength, overallLength, blockSize, barrelSize;
	private double textHeight;

	/**Reads the design's sizes.
	 * @param inLine a product line whose specification is complete.
	 */
	public DrawingBuilder(ProductLine inLine) {
		line = inLine;
		bore = getSelectedValue("Bore");
		Option rodOption = line.findOption("Rod Diameter");
		if (rodOption != null) {
			rod = getSelectedValue("Rod Diameter");
		}
		else {
			// Series 101 lines have no rod diameter option: their rod goes with the bore, drawn
			// here as half the bore.
			rod = bore / 2;
		}
		stroke = getLength("Stroke");
		stopTube = getLength("Stop Tube Length");
		headOnRight = line.getName().startsWith("Series 101");

		blockSize = bore * 1.25;
		barrelSize = bore * 1.1;
		blockLength = bore * 0.5;
		rodLength = rod * 2;
		// The allowance is the piston's thickness.
		barrelLength = stroke + stopTube + bore * 0.5;
		overallLength = rodLength + blockLength + barrelLength + blockLength;
		textHeight = Math.max(overallLength, blockSize * 3) / 40;
	}

	/**Builds the chosen views, placed on the sheet.
	 * @param dimensions {@link #INCHES}, {@link #MILLIMETRES} or {@link #NO_DIMENSIONS}.
	 * @return a List of PositionedViews.
	 */
	public List createViews(boolean front, boolean left, boolean right,
			boolean accessories, boolean summary, boolean titleBlock, int dimensions) {
		double gap = textHeight * 3;
		List row = new ArrayList();
		if (left) {
			row.add(createEndView(!headOnRight));
		}
		if (front) {
			row.add(createSideView(dimensions));
		}
		if (right) {
			row.add(createEndView(headOnRight));
		}
		// The row's views have their axis at y = 0; line them up on it.
		double top = 0;
		for (Iterator i = row.iterator(); i.hasNext();) {
			top = Math.min(top, ((PositionedView) i.next()).getBounds().getMinY());
		}
		double x = textHeight;
		double bottom = textHeight;
		for (Iterator i = row.iterator(); i.hasNext();) {
			PositionedView view = (PositionedView) i.next();
			Rectangle2D bounds = view.getBounds();
			view.setLocation(x - bounds.getMinX(), textHeight - top);
			x += bounds.getWidth() + gap;
			bottom = Math.max(bottom, view.getY() + bounds.getMaxY() + gap);
		}
		double rowRight = x - gap;

		List views = new ArrayList(row);
		x = textHeight;
		if (accessories) {
			x = addBox(views, createAccessoriesView(), x, bottom) + gap;
		}
		if (summary) {
			x = addBox(views, createSummaryView(dimensions), x, bottom) + gap;
		}
		if (titleBlock) {
			PositionedView view = createTitleBlockView(dimensions);
			// The title block goes at the sheet's right edge when there is room.
			addBox(views, view, Math.max(x, rowRight - view.getBounds().getWidth()), bottom);
		}
		return views;
	}

	/**The sheet the views take, with a margin.
	 * @param views PositionedViews from {@link #createViews}.
	 * @return the sheet, from 0,0.
	 */
	public Rectangle2D getSheetBounds(List views) {
		double width = 0, height = 0;
		for (Iterator i = views.iterator(); i.hasNext();) {
			PositionedView view = (PositionedView) i.next();
			Rectangle2D bounds = view.getBounds();
			width = Math.max(width, view.getX() + bounds.getMaxX());
			height = Math.max(height, view.getY() + bounds.getMaxY());
		}
		// The views start one text height from the sheet's top left corner.
		return new Rectangle2D.Double(0, 0, width + textHeight, height + textHeight);
	}

	private double addBox(List views, PositionedView view, double x, double y) {
		view.setLocation(x, y);
		views.add(view);
		return x + view.getBounds().getWidth();
	}

	/**The side view: rod, head, barrel and cap, and the dimensions.
	 */
	private PositionedView createSideView(int dimensions) {
		PositionedView view = new PositionedView();
		double r = rod / 2, b = blockSize / 2, t = barrelSize / 2, h = textHeight;
		double head = rodLength, barrel = head + blockLength, cap = barrel + barrelLength;
		addLine(view, 0, -r, head, -r);
		addLine(view, 0, r, head, r);
		addLine(view, 0, -r, 0, r);
		addRectangle(view, head, -b, blockLength, blockSize);
		addLine(view, barrel, -t, cap, -t);
		addLine(view, barrel, t, cap, t);
		addRectangle(view, cap, -b, blockLength, blockSize);
		if (dimensions != NO_DIMENSIONS) {
			addDimension(view, "Stroke", stroke, barrel, barrel + stroke, -b - h, -1, dimensions);
			addDimension(view, "Overall", overallLength, 0, overallLength, b + h * 1.5, 2.5, dimensions);
			addVerticalDimension(view, "Bore", bore, overallLength + h, 1, dimensions);
			addVerticalDimension(view, "Rod", rod, -h, -1, dimensions);
		}
		return view;
	}

	/**A horizontal dimension line at y from x1 to x2, its text's baseline textOffset half text
	 * heights below it.
	 */
	private void addDimension(PositionedView view, String name, double value, double x1, double x2,
			double y, double textOffset, int dimensions) {
		double h = textHeight;
		addLine(view, x1, y, x2, y);
		addLine(view, x1, y - h / 2, x1, y + h / 2);
		addLine(view, x2, y - h / 2, x2, y + h / 2);
		addText(view, name + " " + formatLength(value, dimensions), (x1 + x2) / 2, y + textOffset * h / 2, 0);
	}

	/**A vertical dimension line of the given length, centred on the axis at x, its text
	 * beside it on the side given by direction (1 right, -1 left, head on the left).
	 */
	private void addVerticalDimension(PositionedView view, String name, double value, double x,
			int direction, int dimensions) {
		double h = textHeight;
		addLine(view, x, -value / 2, x, value / 2);
		addLine(view, x - h / 2, -value / 2, x + h / 2, -value / 2);
		addLine(view, x - h / 2, value / 2, x + h / 2, value / 2);
		addText(view, name + " " + formatLength(value, dimensions), x + direction * h / 2, h / 2, direction);
	}

	/**An end view: end plate, bore circle, and the rod circle on the head end.
	 */
	private PositionedView createEndView(boolean headEnd) {
		PositionedView view = new PositionedView();
		double b = blockSize / 2;
		view.addRectangle(-b, -b, blockSize, blockSize);
		view.addCircle(0, 0, bore / 2);
		if (headEnd) {
			view.addCircle(0, 0, rod / 2);
		}
		String label = headEnd ? "Head end" : "Cap end";
		view.addText(label, -PositionedView.getTextWidth(label, textHeight) / 2, b + textHeight * 1.5, textHeight);
		return view;
	}

	private PositionedView createAccessoriesView() {
		List texts = new ArrayList();
		texts.add("Accessories");
		for (Iterator i = line.getOptions().iterator(); i.hasNext();) {
			Object option = i.next();
			if (option instanceof BooleanOption) {
				BooleanOption accessory = (BooleanOption) option;
				if (accessory.isAccessory() && accessory.getValue()) {
					texts.add(accessory.getPresentationName());
				}
			}
		}
		if (texts.size() == 1) {
			texts.add("None");
		}
		return createBox(texts);
	}

	private PositionedView createSummaryView(int dimensions) {
		DecimalFormat format = new DecimalFormat("0.##", SYMBOLS);
		List texts = new ArrayList();
		texts.add("Summary");
		for (Iterator i = line.getOptions().iterator(); i.hasNext();) {
			Option option = (Option) i.next();
			String value = null;
			if (option instanceof SelectionOption) {
				StringBuffer sb = new StringBuffer();
				for (Iterator j = ((SelectionOption) option).getSelections().iterator(); j.hasNext();) {
					sb.append(((Option) j.next()).getPresentationName());
					if (j.hasNext()) {
						sb.append(", ");
					}
				}
				value = sb.toString();
			}
			else if (option instanceof DoubleOption) {
				DoubleOption doubleOption = (DoubleOption) option;
				if (doubleOption.getEnglishValue() != null) {
					if (dimensions == MILLIMETRES) {
						value = format.format(doubleOption.getMetricValue().doubleValue()) + " "
							+ doubleOption.getUnit().getMetricEquivalent().getAbbreviation();
					}
					else {
						value = format.format(doubleOption.getEnglishValue().doubleValue()) + " "
							+ doubleOption.getUnit().getAbbreviation();
					}
				}
			}
			else if (option instanceof BooleanOption) {
				value = ((BooleanOption) option).getValue() ? "Yes" : "No";
			}
			else if (option instanceof IntegerOption) {
				Integer integer = ((IntegerOption) option).getValue();
				value = integer == null ? null : integer.toString();
			}
			else if (option instanceof TextOption) {
				value = ((TextOption) option).getValue();
			}
			else {
				continue;
			}
			if (value == null || value.length() == 0) {
				value = "-";
			}
			texts.add(option.getName() + ": " + value);
		}
		return createBox(texts);
	}

	private PositionedView createTitleBlockView(int dimensions) {
		List texts = new ArrayList();
		texts.add(CatalogResourceBundle.getInstance().getString("application.title"));
		texts.add(line.getPresentationName());
		String units = "none";
		if (dimensions == INCHES) {
			units = "inches";
		}
		else if (dimensions == MILLIMETRES) {
			units = "millimetres";
		}
		texts.add("Dimensions: " + units);
		texts.add(DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date()));
		return createBox(texts);
	}

	/**A box of lines of text, its first line a heading ruled off from the rest; the box's
	 * top left corner is at 0,0.
	 */
	private PositionedView createBox(List texts) {
		PositionedView view = new PositionedView();
		double h = textHeight, lineHeight = h * 1.6, width = 0;
		for (Iterator i = texts.iterator(); i.hasNext();) {
			width = Math.max(width, PositionedView.getTextWidth((String) i.next(), h));
		}
		width += h * 2;
		double y = 0;
		for (int i = 0; i < texts.size(); i++) {
			view.addText((String) texts.get(i), h, y + h * 1.2, h);
			y += lineHeight;
			if (i == 0) {
				view.addLine(0, y, width, y);
			}
		}
		view.addRectangle(0, 0, width, y + h * 0.4);
		return view;
	}

	/**A length as dimension text: "30.00 in" or "762.0 mm".
	 */
	private static String formatLength(double inches, int dimensions) {
		if (dimensions == MILLIMETRES) {
			double millimetres;
			try {
				millimetres = new DoubleQuantity(Unit.INCH, inches).valueIn(Unit.MILLIMETER).getValue();
			} catch (IncompatibleUnitsException ex) {
				throw new IllegalStateException("Inches do not convert to millimetres.");
			}
			return new DecimalFormat("0.0", SYMBOLS).format(millimetres) + " " + Unit.MILLIMETER.getAbbreviation();
		}
		return new DecimalFormat("0.00", SYMBOLS).format(inches) + " " + Unit.INCH.getAbbreviation();
	}

	/**The x of the side view, mirrored when the head is on the right.
	 */
	private double side(double x) {
		return headOnRight ? overallLength - x : x;
	}

	private void addLine(PositionedView view, double x1, double y1, double x2, double y2) {
		view.addLine(side(x1), y1, side(x2), y2);
	}

	private void addRectangle(PositionedView view, double left, double top, double width, double height) {
		view.addRectangle(Math.min(side(left), side(left + width)), top, width, height);
	}

	/**A side view text at x: align 1 starts it there, -1 ends it there, 0 centres it
	 * (head on the left; mirrored with the drawing).
	 */
	private void addText(PositionedView view, String text, double x, double y, int align) {
		double width = PositionedView.getTextWidth(text, textHeight);
		if (headOnRight) {
			align = -align;
		}
		double left = side(x) - width * (1 - align) / 2;
		view.addText(text, left, y, textHeight);
	}

	/**The value, in inches, of the FixedDoubleOption selected in the named SelectionOption.
	 */
	private double getSelectedValue(String name) {
		SelectionOption option = (SelectionOption) line.findOption(name);
		return ((FixedDoubleOption) option.getSelections().get(0)).getValue().getValue();
	}

	/**The value of the named DoubleOption, in inches; 0 when it has none.
	 */
	private double getLength(String name) {
		Double value = ((DoubleOption) line.findOption(name)).getEnglishValue();
		return value == null ? 0 : value.doubleValue();
	}
}
