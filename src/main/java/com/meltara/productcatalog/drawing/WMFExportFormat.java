package com.meltara.productcatalog.drawing;

import com.meltara.productcatalog.CatalogResourceBundle;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;

/**<code>WMFExportFormat</code> writes itself to a file in the WMF file format.
 *
 */
public class WMFExportFormat implements ExportFormat {
	/**
	 * Export content builds up in this memory buffer and reaches the file only in finish().
	 */
	private ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private FileOutputStream fileOut;
	private double width, height;
	
	/**Create an instance of <code>WMFExportFormat</code> that will write the 
	 * specified file.
	 * @param inFileName A <code>String</code> specifying the name and location on the file
	 * system of the file to be written to.  Must comply with all applicable platform naming
	 * rules.  See {@link java.io.FileOutputStream FileOutputStream}.
	 * @throws IOException if unable to create a 
	 * <code>WMFExportFormat</code> on that file.
	 */
	public WMFExportFormat(String inFileName) throws IOException {
		// The file is opened, and created or truncated, at construction, so a bad name fails here
		// rather than in finish().
		try {
			fileOut = 
				new FileOutputStream(inFileName);
		} catch (IOException ex) {
			CatalogResourceBundle resources =
				CatalogResourceBundle.getInstance();
			String message = resources.getString("warning.fileexport.cantopenfile.text");
			Object[] args = {inFileName};
			// The resource text is used as a MessageFormat pattern whose single argument, {0}, is
			// the file name.
			message = MessageFormat.format(message, args);
			throw new IOException(message);
		}
	}
	
	/**WMF export of a <code>PositionedView</code> is not implemented; 
	 * this does nothing.  See
	 * {@link ExportFormat#exportPositionedView(PositionedView)}.
	 * @param pView the <code>PositionedView</code> to be exported.
	 */
	public void exportPositionedView(PositionedView pView) {
	}
	
	/**Closes <code>WMFExportFormat</code> and completes its work.
	 * @throws IOException if unable to complete writing to the 
	 * file or close the file.
	 */
	public void finish() throws IOException {
		// A failed write or flush is reported with a localized message, and the finally block
		// still closes the file.
		try {
			//Writing to WMF file.
			this.getBytes().writeTo(this.getFileOut());
			this.getFileOut().flush();
		} catch (IOException ex){
			CatalogResourceBundle resources = CatalogResourceBundle.getInstance();
			throw new IOException(resources.getString("warning.fileexport.cantwritetofile.text"));
		}
		finally {	
			//Closing the output stream of the file.
			try {
				// If close fails, its exception replaces any write failure thrown above, so the
				// caller sees only the close message.
				this.getFileOut().close();
			} catch (IOException ex) {
				CatalogResourceBundle resources = 
					CatalogResourceBundle.getInstance();
				throw new IOException(resources.getString("warning.fileexport.cantclosefile.text"));
			}
		}
	}
	
	private ByteArrayOutputStream getBytes() {
		return bytes;
	}
	
	private FileOutputStream getFileOut() {
		return fileOut;
	}

	private double getWidth() {
		return width;
	}

	/**Sets the width of the object to be exported.
	 * @param w The width of the object to be exported.
	 */
	public void setWidth(double w) {
		width = w;
	}

	private double getHeight() {
		return height;
	}

	/**Sets the height of the object to be exported.
	 * @param h The height of the object to be exported.
	 */
	public void setHeight(double h) {
		height = h;
	}
}
