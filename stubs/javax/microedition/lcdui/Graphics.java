/*
 * Stand-in for MIDP's javax.microedition.lcdui.Graphics, drawing on an android.graphics.Canvas.
 * Beyond MIDP it offers getCanvas() and setClipOver(), which drops the clip setClip set.
 * translate() moves later drawing and clips; it is kept here rather than on the canvas, so that
 * dropping a clip does not drop it too.
 */
package javax.microedition.lcdui;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

public class Graphics {
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	private final android.graphics.Canvas canvas;
	private final Paint paint = new Paint();
	private final Paint textPaint = new Paint();
	private int color = 0xff000000;
	private int translateX;
	private int translateY;
	/** True while a clip from setClip is saved on the canvas. */
	private boolean clipped;

	public Graphics(android.graphics.Canvas canvas) {
		this.canvas = canvas;
		paint.setColor(color);
		setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
	}

	public android.graphics.Canvas getCanvas() {
		return canvas;
	}

	/**
	 * rgb is 0xRRGGBB; any alpha byte is ignored, colours are opaque.
	 */
	public void setColor(int rgb) {
		color = 0xff000000 | rgb;
		paint.setColor(color);
		textPaint.setColor(color);
	}

	public void setFont(Font font) {
		textPaint.set(font.getPaint());
		textPaint.setColor(color);
	}

	public void translate(int x, int y) {
		translateX += x;
		translateY += y;
	}

	/**
	 * Replaces the clip (it may grow again), as MIDP does.
	 */
	public void setClip(int x, int y, int width, int height) {
		setClipOver();
		canvas.save();
		x += translateX;
		y += translateY;
		canvas.clipRect(x, y, x + width, y + height);
		clipped = true;
	}

	public void setClipOver() {
		if (clipped) {
			canvas.restore();
			clipped = false;
		}
	}

	public void fillRect(int x, int y, int width, int height) {
		if (width <= 0 || height <= 0) {
			return;
		}
		x += translateX;
		y += translateY;
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	public void fillRoundRect(int x, int y, int width, int height,
			int arcWidth, int arcHeight) {
		if (width <= 0 || height <= 0) {
			return;
		}
		x += translateX;
		y += translateY;
		canvas.drawRoundRect(new RectF(x, y, x + width, y + height),
				arcWidth / 2f, arcHeight / 2f, paint);
	}

	/**
	 * anchor: LEFT, HCENTER or RIGHT with TOP, BASELINE or BOTTOM; 0 means TOP | LEFT.
	 */
	public void drawString(String str, int x, int y, int anchor) {
		float left = x + translateX;
		float width = textPaint.measureText(str);
		if ((anchor & HCENTER) != 0) {
			left -= width / 2;
		} else if ((anchor & RIGHT) != 0) {
			left -= width;
		}
		Paint.FontMetricsInt metrics = textPaint.getFontMetricsInt();
		int baseline = y + translateY;
		if ((anchor & BOTTOM) != 0) {
			baseline -= metrics.descent;
		} else if ((anchor & BASELINE) == 0) {
			baseline -= metrics.ascent;
		}
		canvas.drawText(str, left, baseline, textPaint);
	}

	/**
	 * anchor: LEFT, HCENTER or RIGHT with TOP, VCENTER or BOTTOM; 0 means TOP | LEFT.
	 */
	public void drawImage(Image img, int x, int y, int anchor) {
		x = anchorX(x, img.getWidth(), anchor) + translateX;
		y = anchorY(y, img.getHeight(), anchor) + translateY;
		canvas.drawBitmap(img.getBitmap(), x, y, null);
	}

	/**
	 * Draws the width x height region at (xSrc, ySrc) of src turned by one of the 8 MIDP
	 * transforms; the anchor applies to the turned region.
	 */
	public void drawRegion(Image src, int xSrc, int ySrc, int width, int height,
			int transform, int xDest, int yDest, int anchor) {
		// Transforms 4..7 turn by a quarter, which swaps width and height.
		boolean quarter = transform >= 4;
		int w = quarter ? height : width;
		int h = quarter ? width : height;
		int x = anchorX(xDest, w, anchor) + translateX;
		int y = anchorY(yDest, h, anchor) + translateY;
		// Maps a point (u, v) of the region to (a*u + b*v + c, d*u + e*v + f).
		float[] m;
		switch (transform) {
		case 1: // TRANS_MIRROR_ROT180: upside down
			m = new float[] { 1, 0, 0, 0, -1, height };
			break;
		case 2: // TRANS_MIRROR: left and right swapped
			m = new float[] { -1, 0, width, 0, 1, 0 };
			break;
		case 3: // TRANS_ROT180
			m = new float[] { -1, 0, width, 0, -1, height };
			break;
		case 4: // TRANS_MIRROR_ROT270: rows become columns
			m = new float[] { 0, 1, 0, 1, 0, 0 };
			break;
		case 5: // TRANS_ROT90, clockwise
			m = new float[] { 0, -1, height, 1, 0, 0 };
			break;
		case 6: // TRANS_ROT270
			m = new float[] { 0, 1, 0, -1, 0, width };
			break;
		case 7: // TRANS_MIRROR_ROT90
			m = new float[] { 0, -1, height, -1, 0, width };
			break;
		default: // TRANS_NONE
			m = new float[] { 1, 0, 0, 0, 1, 0 };
			break;
		}
		Matrix matrix = new Matrix();
		matrix.setValues(new float[] { m[0], m[1], m[2], m[3], m[4], m[5], 0, 0, 1 });
		matrix.preTranslate(-xSrc, -ySrc);
		matrix.postTranslate(x, y);
		canvas.save();
		canvas.clipRect(x, y, x + w, y + h);
		canvas.drawBitmap(src.getBitmap(), matrix, null);
		canvas.restore();
	}

	/**
	 * Draws width x height ARGB pixels taken from rgbData at offset, scanlength apart per row;
	 * without processAlpha every pixel is opaque.
	 */
	@SuppressWarnings("deprecation")
	public void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y,
			int width, int height, boolean processAlpha) {
		if (width <= 0 || height <= 0) {
			return;
		}
		canvas.drawBitmap(rgbData, offset, scanlength, x + translateX, y
				+ translateY, width, height, processAlpha, null);
	}

	private static int anchorX(int x, int width, int anchor) {
		if ((anchor & HCENTER) != 0) {
			return x - width / 2;
		}
		if ((anchor & RIGHT) != 0) {
			return x - width;
		}
		return x;
	}

	private static int anchorY(int y, int height, int anchor) {
		if ((anchor & VCENTER) != 0) {
			return y - height / 2;
		}
		if ((anchor & BOTTOM) != 0) {
			return y - height;
		}
		return y;
	}
}
