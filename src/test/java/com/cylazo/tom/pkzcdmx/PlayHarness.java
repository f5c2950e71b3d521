package com.cylazo.tom.pkzcdmx;

import android.view.KeyEvent;

import javax.microedition.lcdui.Image;

/** Paths into a round shared by MenuScreensTest and RoundTest. */
public abstract class PlayHarness extends GameHarness {
	static final int STARE = MainCanvas.GAME_INDEX_STARE;

	/** Menu PLAY, the map's level 1, then the go animation and the cover sliding away. */
	protected void toRound() {
		toLevelMap();
		tap(140, 140);
		waitGo();
	}

	protected void waitGo() {
		waitFor(() -> MainCanvas.game_index == STARE && canvas.isGamego && !canvas.isBank, "round");
	}

	/** Centre of patch i on the left (or right, unmirrored) picture, from read.txt and its image. */
	protected int[] patch(int i, boolean right) {
		int x = MainCanvas.readZuoBiao[i * 2] + (right ? MainCanvas.gameX1 : MainCanvas.gameX0);
		int y = MainCanvas.readZuoBiao[i * 2 + 1] + MainCanvas.gameY;
		return new int[] { x + canvas.imgGame[i + 1].getWidth() / 2, y + canvas.imgGame[i + 1].getHeight() / 2 };
	}

	protected void tapPatch(int i, boolean right) {
		int[] p = patch(i, right);
		tap(p[0], p[1]);
	}

	/** A point of the left (or right) picture outside every patch box. */
	protected int[] missPoint(boolean right) {
		int x0 = right ? MainCanvas.gameX1 : MainCanvas.gameX0;
		for (int y = MainCanvas.gameY + 10; ; y += 7) {
			for (int x = x0 + 10; x < x0 + MainCanvas.TP_X - 10; x += 7) {
				boolean inPatch = false;
				for (int i = 0; i < 5; i++) {
					int px = MainCanvas.readZuoBiao[i * 2] + x0, py = MainCanvas.readZuoBiao[i * 2 + 1] + MainCanvas.gameY;
					inPatch |= x >= px - 1 && x <= px + canvas.imgGame[i + 1].getWidth() + 1
							&& y >= py - 1 && y <= py + canvas.imgGame[i + 1].getHeight() + 1;
				}
				if (!inPatch) {
					return new int[] { x, y };
				}
			}
		}
	}

	/** Taps every patch not yet found, on the left picture; the win overlay follows. */
	protected void findAll() {
		for (int i = 0; i < 5; i++) {
			if (!canvas.FindDifferent[i]) {
				tapPatch(i, false);
			}
		}
		waitFor(() -> canvas.isGameWin, "win overlay");
	}

	/** The BACK key, down and up, through the canvas's view. */
	protected void backKey() {
		view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(2);
	}

	/** True when every opaque pixel of img's w x h region at (sx, sy) shows on screen at (x, y). */
	protected boolean shows(Image img, int sx, int sy, int w, int h, int x, int y) {
		int[] px = new int[w * h];
		img.getRGB(px, 0, w, sx, sy, w, h);
		for (int k = 0; k < px.length; k++) {
			if (px[k] >>> 24 == 255 && px[k] != pixel(x + k % w, y + k / w)) {
				return false;
			}
		}
		return true;
	}

	protected boolean shows(Image img, int x, int y) {
		return shows(img, 0, 0, img.getWidth(), img.getHeight(), x, y);
	}

	/** True when num shows at (x, y) in the digit strip's cells, as drawNumber draws it. */
	protected boolean showsNumber(Image strip, String num, int x, int y) {
		int w = strip.getWidth() / 10;
		for (int i = 0; i < num.length(); i++) {
			if (!shows(strip, (num.charAt(i) - '0') * w, 0, w, strip.getHeight(), x + i * w, y)) {
				return false;
			}
		}
		return true;
	}

}
