package com.meltara.productcatalog.drawing;

import com.meltara.productcatalog.ProductLine;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**Exports the drawing of a design to files. Singleton: see {@link #getInstance()}.
 */
public class DrawingExporter {
	private static DrawingExporter instance = null;

	private DrawingExporter() {
	}

	/**@return the one <code>DrawingExporter</code>. */
	public static DrawingExporter getInstance() {
		if (instance == null) {
			instance = new DrawingExporter();
		}
		return instance;
	}

	/**Writes the side and end views of a design, dimensioned in inches, to a DXF file.
	 * @param line a product line whose specification is complete.
	 * @param path the file to write.
	 * @throws IOException if the file cannot be opened, written or closed.
	 */
	public void exportAsDXF(ProductLine line, String path) throws IOException {
		DrawingBuilder builder = new DrawingBuilder(line);
		List views = builder.createViews(true, true, true, false, false, false, DrawingBuilder.INCHES);
		Rectangle2D sheet = builder.getSheetBounds(views);
		ExportFormat format = new DXFExportFormat(path);
		format.setWidth(sheet.getWidth());
		format.setHeight(sheet.getHeight());
		for (Iterator i = views.iterator(); i.hasNext();) {
			format.exportPositionedView((PositionedView) i.next());
		}
		format.finish();
	}
}
