/*
 * A stand-in for the JClass PNG encoder (a commercial library no package registry
 * serves), written for this project. It writes the image with javax.imageio.
 */
package com.klg.jclass.util.swing.encode;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**Writes images in the PNG format.
 */
public class PNGEncoder {
	/**Writes an image as PNG.
	 * @param image the image; one that is not a BufferedImage is drawn into one first.
	 * @param out where the PNG bytes go; it is not closed.
	 * @throws EncoderException when the image's size is not known.
	 * @throws IOException when writing fails.
	 */
	public void saveImage(Image image, OutputStream out) throws EncoderException, IOException {
		BufferedImage buffered;
		if (image instanceof BufferedImage) {
			buffered = (BufferedImage) image;
		} else {
			int width = image.getWidth(null);
			int height = image.getHeight(null);
			if (width <= 0 || height <= 0) {
				throw new EncoderException("The image size is not known");
			}
			buffered = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			Graphics2D graphics = buffered.createGraphics();
			graphics.drawImage(image, 0, 0, null);
			graphics.dispose();
		}
		ImageIO.write(buffered, "png", out);
	}
}
