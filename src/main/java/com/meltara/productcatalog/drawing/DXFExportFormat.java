package com.meltara.productcatalog.drawing;

import com.meltara.productcatalog.CatalogResourceBundle;

import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Locale;

/**<code>DXFExportFormat</code> writes itself to a file in the ASCII DXF file format: a
 * HEADER section with the sheet's extents and an ENTITIES section of LINE, CIRCLE and TEXT
 * entities, on layer 0. DXF's y axis grows upwards, so y is turned over within the sheet's
 * height.
 */
public class DXFExportFormat implements ExportFormat {
	/**
	 * The entities build up in this buffer and reach the file only in finish().
	 */
	private StringBuffer entities = new StringBuffer();
	private FileOutputStream fileOut;
	private double width, height;
	private DecimalFormat numberFormat = new DecimalFormat("0.######", new DecimalFormatSymbols(Locale.US));

	/**Create an instance of <code>DXFExportFormat</code> that will write the
	 * specified file.
	 * @param inFileName the name and location of the file to be written to.
	 * See {@link java.io.FileOutputStream FileOutputStream}.
	 * @throws IOException if unable to open that file.
	 */
	public DXFExportFormat(String inFileName) throws IOException {
		try {
			fileOut = new FileOutputStream(inFileName);
		} catch (IOException ex) {
			CatalogResourceBundle resources = CatalogResourceBundle.getInstance();
			String message = resources.getString("warning.fileexport.cantopenfile.text");
			Object[] args = {inFileName};
			message = MessageFormat.format(message, args);
			throw new IOException(message);
		}
	}

	/**Adds the lines, circles and texts of a view as DXF entities.
	 * See {@link ExportFormat#exportPositionedView(PositionedView)}.
	 * @param pView the <code>PositionedView</code> to be exported.
	 */
	public void exportPositionedView(PositionedView pView) {
		double x = pView.getX(), y = pView.getY();
		for (Iterator i = pView.getShapes().iterator(); i.hasNext();) {
			Object shape = i.next();
			if (shape instanceof Line2D) {
				Line2D line = (Line2D) shape;
				addEntity("LINE");
				addPoint(10, x + line.getX1(), y + line.getY1());
				addPoint(11, x + line.getX2(), y + line.getY2());
			}
			else if (shape instanceof Ellipse2D) {
				Ellipse2D circle = (Ellipse2D) shape;
				addEntity("CIRCLE");
				addPoint(10, x + circle.getCenterX(), y + circle.getCenterY());
				addGroup(40, numberFormat.format(circle.getWidth() / 2));
			}
			else if (shape instanceof PositionedView.Text) {
				PositionedView.Text text = (PositionedView.Text) shape;
				addEntity("TEXT");
				addPoint(10, x + text.getX(), y + text.getY());
				addGroup(40, numberFormat.format(text.getHeight()));
				addGroup(1, text.getText());
			}
		}
	}

	private void addEntity(String type) {
		addGroup(0, type);
		addGroup(8, "0");
	}

	/**A point on the sheet, its y turned over; code is the x group code.
	 */
	private void addPoint(int code, double px, double py) {
		addGroup(code, numberFormat.format(px));
		addGroup(code + 10, numberFormat.format(getHeight() - py));
		addGroup(code + 20, "0");
	}

	private void addGroup(int code, String value) {
		entities.append(code).append("\r\n").append(value).append("\r\n");
	}

	/**Writes the file and closes it.
	 * @throws IOException if unable to complete writing to the
	 * file or close the file.
	 */
	public void finish() throws IOException {
		try {
			StringBuffer dxf = new StringBuffer();
			dxf.append("0\r\nSECTION\r\n2\r\nHEADER\r\n");
			dxf.append("9\r\n$EXTMIN\r\n10\r\n0\r\n20\r\n0\r\n");
			dxf.append("9\r\n$EXTMAX\r\n10\r\n").append(numberFormat.format(getWidth()));
			dxf.append("\r\n20\r\n").append(numberFormat.format(getHeight())).append("\r\n");
			dxf.append("0\r\nENDSEC\r\n0\r\nSECTION\r\n2\r\nENTITIES\r\n");
			dxf.append(getEntities());
			dxf.append("0\r\nENDSEC\r\n0\r\nEOF\r\n");
			this.getFileOut().write(dxf.toString().getBytes("ISO-8859-1"));
			this.getFileOut().flush();
		} catch (IOException ex) {
			CatalogResourceBundle resources = CatalogResourceBundle.getInstance();
			throw new IOException(resources.getString("warning.fileexport.cantwritetofile.text"));
		}
		finally {
			try {
				this.getFileOut().close();
			} catch (IOException ex) {
				CatalogResourceBundle resources = CatalogResourceBundle.getInstance();
				throw new IOException(resources.getString("warning.fileexport.cantclosefile.text"));
			}
		}
	}

	private StringBuffer getEntities() {
		return entities;
	}

	private FileOutputStream getFileOut() {
		return fileOut;
	}

	private double getWidth() {
		return width;
	}

	/**Sets the width of the sheet being exported.
	 * @param w the width.
	 */
	public void setWidth(double w) {
		width = w;
	}

	private double getHeight() {
		return height;
	}

	/**Sets the height of the sheet being exported; y is turned over within it.
	 * @param h the height.
	 */
	public void setHeight(double h) {
		height = h;
	}
}
