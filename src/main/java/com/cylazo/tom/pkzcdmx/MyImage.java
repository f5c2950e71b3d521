/*
 * Holds one picture with a screen position and two flags: isDraw gates both drawing and
 * hit-testing, while isTouch only records a press for MyButton. The draw calls offset or rotate
 * the picture at draw time without moving img_x and img_y.
 */
package com.cylazo.tom.pkzcdmx;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MyImage {
  
  public Image image;
  public int img_x, img_y;
  public boolean isDraw, isTouch;
  public MyImage(String str, int x, int y) {
    
    // If the PNG cannot be loaded, the exception is swallowed before the position and isDraw are
    // set. The object then stays hidden at 0,0 and test returns false.
    try {
      if (image == null) {
        image = Image.createImage("/" + str + ".png");
      }
      img_x = x;
      img_y = y;
      isDraw = true;
    } catch (Exception e) {

    }
  }
  public MyImage(MyImage m)//都要传MyImage对象进去
  {
    try {
      image = m.image;
      img_x = m.img_x;
      img_y = m.img_y;
      isDraw = true;
    } catch (Exception e) {
    }
  }
  public MyImage(Image _image, MyImage m)//都要传MyImage对象进去
  {
    try {
      image = _image;
      img_x = m.img_x;
      img_y = m.img_y;
      isDraw = true;
    } catch (Exception e) {
    }
  }
  public MyImage(Image _image, MyImage m, boolean a)//都要传MyImage对象进去
  {
    try {
      image = _image;
      // The position is fixed here, and m is not read.
      img_x = -40;
      img_y = 426;
      isDraw = true;
      
      
    } catch (Exception e) {
    }
  }
  public MyImage(Image _image, int x, int y) {
    try {
      image = _image;
      img_x = x;
      img_y = y;
      isDraw = true;
    } catch (Exception e) {
    }
  }
  
  /**
   * The return value reports whether anything was drawn.
   */
  public boolean OnDraw(Graphics g, boolean isdongtai)//画对象图片
  {
    
    if (isDraw) {
      // 3: 旋转180度绘制
      g.drawRegion(image, 0, 0, GetWidth(), GetHeight(),
          3, img_x, img_y, 0);
    }
    return isDraw;
  }
  public boolean OnDraw(Graphics g)//画对象图片
  {
    if (isDraw) {

      g.drawImage(image, img_x, img_y, 0);
    }
    return isDraw;
  }

  public boolean OnDraw(Graphics g, int xx, int yy)//画对象图片
  {
    if (isDraw) {
      g.drawImage(image, img_x + xx, img_y + yy, 0);
    }
    return isDraw;
  }

  public boolean OnDraw(Graphics g, int XX)//画对象图片
  {
    if (isDraw) {
      g.drawImage(image, img_x - XX, img_y, 0);
    }
    return isDraw;
  }


  /**
   * Bounds are inclusive at both ends: at img_x 10 with width 50, any x from 10 to 60 is a hit.
   */
  public boolean test(int x, int y)//测试触摸处是否在对象图片内
  {
    return isDraw && x >= img_x && (x <= img_x + GetWidth())
      && y >= img_y && y <= img_y + GetHeight();
  }

  public boolean test(int x, int y, int index)//多触摸测试触摸处是否在对象图片内
  {
    // The touch x is moved right by index×315 before the check, so index 1 turns x 10 into 325.
    int xx = x + index * 315;
    return isDraw && xx >= img_x && (xx <= img_x + GetWidth())
      && y >= img_y && y <= img_y + GetHeight();
  }
  
  public boolean test(int x, int y, int xx, int yy, int ww, int hh)//测试触摸处是否在对象图片内
  {
    // A hit counts only inside the picture and outside the ww×hh rectangle at (xx, yy), which is
    // given here in screen coordinates.
    return isDraw && x >= img_x && (x <= img_x + GetWidth())
      && y >= img_y && y <= img_y + GetHeight()
      && !getPointer(x, y, xx, yy, ww, hh);
  }

  /**
   * An inclusive rectangle test that ignores isDraw.
   */
  public boolean getPointer(int x, int y, int _x, int _y, int ww, int hh) {
    return (x >= _x && x <= _x + ww) && (y >= _y && y <= _y + hh);
  }

  public int GetWidth() {
    return image.getWidth();
  }

  public int GetHeight() {
    return image.getHeight();
  }

  public void setdisplay(boolean _isDraw) {
    isDraw = _isDraw;
  }

  public boolean isdisplay() {

    return isDraw;
  }

  public void SetTouch(boolean istouch) {
    isTouch = istouch;
  }

  public boolean isTouch() {
    return isTouch;
  }
}
