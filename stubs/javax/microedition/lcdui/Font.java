/*
 * Stand-in for MIDP's javax.microedition.lcdui.Font on an Android Paint. Sizes are in game pixels:
 * small 16, medium 20, large 24. Both faces the game asks for are proportional, which is Android's
 * default typeface.
 */
package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font {
	public static final int FACE_SYSTEM = 0;
	public static final int FACE_PROPORTIONAL = 64;
	public static final int STYLE_PLAIN = 0;
	public static final int SIZE_SMALL = 8;
	public static final int SIZE_MEDIUM = 0;
	public static final int SIZE_LARGE = 16;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Font(int style, int size) {
		// MIDP's STYLE_BOLD (1) and STYLE_ITALIC (2) are Android's BOLD and ITALIC.
		paint.setTypeface(Typeface.create(Typeface.DEFAULT, style
				& (Typeface.BOLD | Typeface.ITALIC)));
		if (size == SIZE_SMALL) {
			paint.setTextSize(16);
		} else if (size == SIZE_LARGE) {
			paint.setTextSize(24);
		} else {
			paint.setTextSize(20);
		}
	}

	public static Font getFont(int face, int style, int size) {
		return new Font(style, size);
	}

	/**
	 * Line height: ascent, descent and leading.
	 */
	public int getHeight() {
		return paint.getFontMetricsInt(null);
	}

	public int charsWidth(char[] ch, int offset, int length) {
		return (int) Math.ceil(paint.measureText(ch, offset, length));
	}

	Paint getPaint() {
		return paint;
	}
}
