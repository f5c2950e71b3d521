/*
 * Stand-in for MIDP's javax.microedition.lcdui.Image on an Android Bitmap. Named images are the
 * device's resources (the app's assets).
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.meteoroid.core.DeviceManager;

public class Image {
	private final Bitmap bitmap;

	private Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * Throws IOException when the resource is missing or is no image.
	 */
	public static Image createImage(String name) throws IOException {
		InputStream in = DeviceManager.device.getResourceAsStream(name);
		if (in == null) {
			throw new IOException("No resource " + name);
		}
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null) {
				throw new IOException("Cannot decode " + name);
			}
			return new Image(bitmap);
		} finally {
			in.close();
		}
	}

	/**
	 * rgb holds width x height ARGB pixels, row by row; without processAlpha every pixel is opaque.
	 */
	public static Image createRGBImage(int[] rgb, int width, int height,
			boolean processAlpha) {
		int[] pixels = rgb;
		if (!processAlpha) {
			pixels = new int[width * height];
			for (int i = 0; i < pixels.length; i++) {
				pixels[i] = 0xff000000 | rgb[i];
			}
		}
		return new Image(Bitmap.createBitmap(pixels, width, height,
				Bitmap.Config.ARGB_8888));
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public void getRGB(int[] rgbData, int offset, int scanlength, int x, int y,
			int width, int height) {
		bitmap.getPixels(rgbData, offset, scanlength, x, y, width, height);
	}

	Bitmap getBitmap() {
		return bitmap;
	}
}
