/*
 * Paints translucent rectangles for a 480 by 320 panel by filling a quarter-panel int buffer with
 * one ARGB colour and blitting it with Graphics.drawRGB. The last fill colour is cached in
 * MainCanvas.oldNormalAlpha1, a different field from the one Tools uses, so the two buffers keep
 * separate caches. drawAlphaRect refills the buffer through decValue_100 and decValue_10 only when
 * the colour changes. It then draws either in one call or as bands that reuse the buffer.
 */
package com.cylazo.tom.pkzcdmx;

import javax.microedition.lcdui.Graphics;

public class Tools2 {

	// 绘制点矩阵面板
	static public int WIDTH = 480;
	static public int HEIGHT = 320;
	/**
	 * Sized once at class initialization: 480 * (320 >> 2) = 38400 entries.
	 */
	static public int[] pointData = new int[WIDTH * (HEIGHT >> 2)]; // 矩阵

	// alpha:带透明度的ARGB颜色值
	static public void drawAlphaRect(Graphics g, int alpha, int rectX,
			int rectY, int w, int h, boolean bg) {
		// Strip mode applies to a full-width rectangle taller than a quarter panel, or any area
		// larger than the buffer. It is drawn as four bands of h >> 2 rows, and the h & 3 rows
		// left, that all reuse the same buffer.
		boolean isFor = false;
		// For example, w = 480 and h = 250 exceeds 80 rows at full width, so strip mode is used. w
		// = 300 and h = 100 needs 30000 entries, which fits, so one call is enough.
		if ((h > (HEIGHT>>2) && w == WIDTH) || (w*h) > pointData.length) {
			isFor = true;
		}
		// The whole buffer holds one colour, so an unchanged colour leaves it as it is.
		if (MainCanvas.oldNormalAlpha1 != alpha) {
			int i = 0;
			int m = WIDTH * (HEIGHT>>2);
			// 38400 rounds down to 38000, so the loop below makes 38 passes of ten 100-entry
			// calls.
			int k = (m / 1000) * 1000;
			while (i < k) {
				decValue_100(i, alpha);
				i += 100;
				decValue_100(i, alpha);
				i += 100;
				decValue_100(i, alpha);
				i += 100;
				decValue_100(i, alpha);
				i += 100;
				decValue_100(i, alpha);
				i += 100;
				decValue_100(i, alpha);
				i += 100;
				decValue_100(i, alpha);
				i += 100;
				decValue_100(i, alpha);
				i += 100;
				decValue_100(i, alpha);
				i += 100;
				decValue_100(i, alpha);
				i += 100;
			}
			// For 38400 entries, a = 4 and j = 38400, so four more 100-entry calls finish the
			// fill. The tens and single-entry loops then do nothing.
			int a = (m - k) / 100;
			int j = k + (a * 100);
			while (i < j) {
				decValue_100(i, alpha);
				i += 100;
			}
			a = (m - j) / 10;
			k = j + (a * 10);
			while (i < k) {
				decValue_10(i, alpha);
				i += 10;
			}
			while (i < m) {
				pointData[i] = alpha;
				i++;
			}

			// Set only once the buffer is complete, so the cache matches the pixels.
			MainCanvas.oldNormalAlpha1 = alpha;
		}
		if (isFor) {
			for (int i = 0; i < 4; i++) {
				// For h = 250, each band is 62 rows (29760 entries from offset 0) at rectY, +62,
				// +124 and +186. The remaining h & 3 = 2 rows go at rectY + 248.
				g.drawRGB(pointData, 0, w, rectX, rectY+(h>>2)*i, w, h>>2, true);
			}
			// The last h & 3 rows, which the four bands leave out.
			g.drawRGB(pointData, 0, w, rectX, rectY+(h>>2)*4, w, h&3, true);
		} else {
			// Only reached when w * h entries fit in the buffer.
			g.drawRGB(pointData, 0, w, rectX, rectY, w, h, true);
		}
	}

	/**
	 * Writes clor into place to place + 9. The caller keeps place + 10 within pointData.length.
	 */
	static public void decValue_10(int place, int clor) {
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
	}

	/**
	 * Writes clor into place to place + 99 as blocks of 10, 20, 10, 20, 20 and 20 writes. place +
	 * 100 must stay within pointData.length.
	 */
	static public void decValue_100(int place, int clor) {
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;

		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place += 1;

		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;

		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place += 1;

		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place += 1;

		// The last block of 20 ends the run at place + 99.
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place++;
		pointData[place] = clor;
		place += 1;

	}

}
