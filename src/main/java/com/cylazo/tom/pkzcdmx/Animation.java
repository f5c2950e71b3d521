package com.cylazo.tom.pkzcdmx;

import javax.microedition.lcdui.Image;

/**
 * A sprite layout read by MainCanvas.LoadAnimation: the images, the modules (5 values each: sx, sy,
 * w, h, image index), the frames (4 values per part: dx, dy, flip type, module index) with their
 * attack and collision boxes, and the actions (delay and frame pairs).
 */
public class Animation {
	public String[] imagePath;
	public Image[] images;
	public byte dataType;
	public byte flag0;
	public byte flag1;
	public short[] modules;
	public short[][] frames;
	public short[][] attBox;
	public short[][] colBox;
	public short[][] actions;

	public Animation(String[] imagePath) {
		this.imagePath = imagePath;
	}
}
