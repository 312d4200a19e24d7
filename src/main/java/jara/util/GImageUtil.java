/*
 * Resizes encoded image bytes to fit a bounding box while keeping the aspect ratio. imageResize
 * decodes the bytes with ImageIO, scales them through resizeKeepScale and resize, and encodes the
 * result as JPEG.
 */
package jara.util;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class GImageUtil {
	
	public static byte[] imageResize(byte[] byteImage, int width, int height) {
		BufferedImage bfImg = byteArrayToImage(byteImage);
		BufferedImage newBfImg = resizeKeepScale(bfImg, width, height);
		return imageToByteArray(newBfImg);
	}
	
	/**
	 * ImageIO.read returns null when no installed reader recognises the data, and an IOException
	 * also leaves the result null.
	 */
	public static BufferedImage byteArrayToImage(byte[] byteImage) {
		BufferedImage bfImg = null;
		try {
			InputStream inStrm = new ByteArrayInputStream(byteImage);
			bfImg = ImageIO.read(inStrm);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bfImg;
	}
	
	public static byte[] imageToByteArray(BufferedImage img) {
		return imageToByteArray(img, "jpg");
	}
	
	/**
	 * type is an ImageIO format name such as "png"; an IOException leaves the result null.
	 */
	public static byte[] imageToByteArray(BufferedImage img, String type) {
		byte[] imageInByte = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ImageIO.write(img, type, baos);
			baos.flush();
			imageInByte = baos.toByteArray();
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return imageInByte;
	}
	
	// Fits the image into width x height, keeping its aspect ratio
	public static BufferedImage resizeKeepScale(BufferedImage img, int width, int height) {
		int oriWidth = img.getWidth();
		int oriHeight = img.getHeight();

		// A zero target or source dimension returns null before any ratio is computed.
		if(width == 0 || height == 0 || oriWidth == 0 || oriHeight == 0) {
			return null;
		}

		int fittedWidth = 0;
		int fittedHeight = 0;
		// The smaller of the two scale ratios decides the size. Fitting 800x600 into 400x400
		// compares 0.5 with 0.667, so the result is 400x300.
		if( (float)width/(float)oriWidth < (float)height/(float)oriHeight ) {
			fittedWidth = width;
			fittedHeight = (int)((float)oriHeight*((float)width/(float)oriWidth));
		} else {
			fittedWidth = (int)((float)oriWidth*((float)height/(float)oriHeight));
			fittedHeight = height;
		}

		BufferedImage resized = resize(img, fittedWidth, fittedHeight);

		return resized;
	}

	private static BufferedImage resize(BufferedImage img, int width, int height) {
		Image tmp = img.getScaledInstance(width, height, Image.SCALE_SMOOTH);
		// TYPE_INT_RGB has no alpha channel, so transparency in the source is not kept.
		BufferedImage resized = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

		Graphics2D g2d = resized.createGraphics();
		g2d.drawImage(tmp, 0, 0, null);
		g2d.dispose();

		return resized;
	}

}
