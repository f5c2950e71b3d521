/*
 * Fills a shared int buffer, a quarter of the panel in size, with one ARGB colour and paints
 * translucent rectangles from it with Graphics.drawRGB. drawAlphaRect refills the buffer only when
 * the colour differs from MainCanvas.oldNormalAlpha, and then records the new colour there.
 * Repeated draws in one colour therefore reuse the pixels already written. The refill is done by
 * decValue_100 and decValue_10, which write fixed runs of 100 and 10 entries. A rectangle too big
 * for the buffer is painted as horizontal bands that each reread the same pixels.
 */
package com.cylazo.tom.pkzcdmx;

import javax.microedition.lcdui.Graphics;

//绘制点矩阵面板
public final class Tools {
	static public int WIDTH = 800;
	static public int HEIGHT = 480;
	/**
	 * Sized once at class initialization from the starting WIDTH and HEIGHT: 800 * (480 >> 2) =
	 * 96000 entries.
	 */
	static public int[] pointData = new int[WIDTH * (HEIGHT >> 2)]; // 矩阵
	
	// alpha:带透明度的ARGB颜色值
	static public void drawAlphaRect(Graphics g, int alpha, int rectX,
			int rectY, int w, int h, boolean bg) {
		// Strip mode applies to a full-width rectangle taller than a quarter panel, or any area
		// larger than the buffer. It is drawn as four bands of h >> 2 rows, and the h & 3 rows
		// left, that all reuse the same buffer.
		boolean isFor = false;
		// For example, w = 800 and h = 300 gives 300 > 120 at full width, so strip mode is used. w
		// = 200 and h = 200 gives 40000 entries, which fits, so one call is enough.
		if ((h > (HEIGHT>>2) && w == WIDTH) || (w*h) > pointData.length) {
			isFor = true;
		}
		// Every buffer entry holds the same colour, so repeating the last colour skips the refill
		// entirely.
		if (MainCanvas.oldNormalAlpha != alpha) {
			int i = 0;
			int m = WIDTH * (HEIGHT>>2);
			// m rounded down to a multiple of 1000. Here 96000 stays 96000, so the loop below
			// makes 96 passes of 1000 entries and the tail loops find nothing left.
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
			// The tail loops cover what remains after whole thousands, then hundreds, then tens,
			// then single entries, so i ends exactly at m.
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

			// Recorded only after the whole buffer is filled, so a later call can skip the refill
			// safely.
			MainCanvas.oldNormalAlpha = alpha;
		}
		if (isFor) {
			// Each band is h >> 2 rows of w pixels read from offset 0. For w = 800 and h = 300
			// that is 75 rows (60000 entries) at rectY, +75, +150 and +225.
			for (int i = 0; i < 4; i++) {
				g.drawRGB(pointData, 0, w, rectX, rectY+(h>>2)*i, w, h>>2, true);
			}
			// The last h & 3 rows, which the four bands leave out.
			g.drawRGB(pointData, 0, w, rectX, rectY+(h>>2)*4, w, h&3, true);
		} else {
			// Reached only when w * h fits in the buffer, so one call reads w * h entries starting
			// at offset 0.
			g.drawRGB(pointData, 0, w, rectX, rectY, w, h, true);
		}
	}

	/**
	 * Writes clor into the ten entries from place to place + 9. place + 10 must not exceed
	 * pointData.length, or the array access throws.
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
	 * Writes clor into the 100 entries from place to place + 99, in blocks of 10, 20, 10, 20, 20
	 * and 20 writes. place + 100 must not exceed pointData.length.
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

		// The final block of 20 ends at place + 99.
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
