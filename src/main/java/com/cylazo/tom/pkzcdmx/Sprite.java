/*
 * A plain data holder pairing an Animation with a position, frame and delay counters, an action
 * index starting at -1, and balloon position and hit-box fields.
 */
package com.cylazo.tom.pkzcdmx;

public class Sprite {
  public byte frameIndex = 0;
  public byte delay = 0;
  public byte delayID = 1;
  public short x = 0;
  public short y = 0;
  
  public Animation ani = null;
  
  public byte actionIndex = -1;
  public byte tranType = 0;
  public boolean isDrawOver = false;
  
  public int balloonX = 0, balloonY = 0, balloonHitDx = 0, balloonHitDy = 0;
  public int balloonHitW= 0, balloonHitH= 0;

  public Sprite(Animation animation, short x, short y) {
    ani = animation;
    this.x = x;
    this.y = y;
  }
}
