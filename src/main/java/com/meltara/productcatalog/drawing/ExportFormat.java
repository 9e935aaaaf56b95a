package com.meltara.productcatalog.drawing;

import java.io.IOException;

/**An <code>ExportFormat</code> writes the views of a drawing to a file in some file format.
 */
public interface ExportFormat {
	/**Adds a view's shapes, placed on the sheet, to the export.
	 * @param pView the <code>PositionedView</code> to be exported.
	 */
	void exportPositionedView(PositionedView pView);

	/**Completes the export: writes the file and closes it.
	 * @throws IOException if unable to write or close the file.
	 */
	void finish() throws IOException;

	/**Sets the width of the sheet being exported.
	 * @param w the width.
	 */
	void setWidth(double w);

	/**Sets the height of the sheet being exported.
	 * @param h the height.
	 */
	void setHeight(double h);
}
