/*
 * A stand-in for the JClass PNG encoder (a commercial library no package registry
 * serves), written for this project. It writes the image with javax.imageio.
 */
package com.klg.jclass.util.swing.encode;

import java.awt.Image;
import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**Writes images in the PNG format.
 */
public class PNGEncoder {
	/**Writes an image as PNG.
	 * @param image the image, a BufferedImage as the drawing panel makes it.
	 * @param out where the PNG bytes go; it is not closed.
	 * @throws EncoderException declared as the library does; this stand-in does not throw it.
	 * @throws IOException when writing fails.
	 */
	public void saveImage(Image image, OutputStream out) throws EncoderException, IOException {
		ImageIO.write((RenderedImage) image, "png", out);
	}
}
