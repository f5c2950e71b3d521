/*
 * A two-face touch button where image is the normal face and image1 the pressed face, which starts
 * hidden. A PointerPressed inside image swaps the faces and marks image as touched. The matching
 * PointerReleased restores both faces and sets response true only if the release also lands inside
 * image1, so callers must feed a press before its release and read response afterwards. The paint
 * overloads draw whichever face is displayed, or lay image1 centred over image. Two static flags
 * are set on presses and shared by every button.
 */
package com.cylazo.tom.pkzcdmx;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MyButton {
  public MyImage image;
  public MyImage image1;
  /**
   * True only after a press and a release both land on the button; it stays true until
   * Setresponse, or the next press or release, clears it.
   */
  public boolean response;
  /**
   * Set by any button pressed while MainCanvas is on the shop screen with ShopPayID 1 or 2;
   * nothing in this class clears it.
   */
  public static boolean packPressed = false;
  
  /**
   * Set by any button press while watchLevelPress is true; like packPressed, it is never reset
   * here.
   */
  public static boolean levelPressTaken = false;
  public static boolean watchLevelPress = false;
  public MyButton(String _button, int x, int y){//构造方法
    image = new MyImage(_button, x, y);
    // The pressed face reuses the same picture and position, so the hit area on release matches
    // the one on press.
    image1 = new MyImage(image);
    image1.setdisplay(false);
    
  }
  public MyButton(String _button, Image image_m, int x, int y){
    image = new MyImage(_button, x, y);
    image1 = new MyImage(image_m, image);
    image1.setdisplay(false);
  }
  public MyButton(String _button, Image image_m, int x, int y, boolean a){
    image = new MyImage(_button, x, y);
    // The three-argument MyImage constructor puts the pressed face at its own fixed position, not
    // at image's.
    image1 = new MyImage(image_m, image, true);
    image1.setdisplay(false);
  }
  public MyButton(Image _button1, Image _button2, int x, int y){
    image = new MyImage(_button1, x, y);
    image1 = new MyImage(_button2, x, y);
    image1.setdisplay(false);
  }
  public MyButton(String _button1, String _button2, int x, int y){
    image = new MyImage(_button1, x, y);
    image1 = new MyImage(_button2, x, y);
    image1.setdisplay(false);
  }

  public void paint(Graphics g)//image1的位置与image的位置相同
  {
    image.OnDraw(g);
    image1.OnDraw(g);
  }
  
  public void paint(Graphics g, boolean a)//image1的位置与image的位置不同，居中显示
  {
    // image is forced visible for drawing even while pressed, and its earlier display state is put
    // back at the end.
    boolean shown = image.isdisplay();
    image.setdisplay(true);
    
    // With a true the face is drawn as is, while false draws it turned 180 degrees.
    if (a) {
      image.OnDraw(g);
    } else {
      image.OnDraw(g, true);
    }
    
    // Minus binds tighter than >>, so the offset is half the size difference: a 100-wide image and
    // a 60-wide image1 give 20. The offset is added to image1's own position, so it centres only
    // when both faces share a position.
    image1.OnDraw(g, image.GetWidth() - image1.GetWidth() >> 1,
        image.GetHeight() - image1.GetHeight() >> 1);// 可以用于居中显示
    image.setdisplay(shown);
  }
  
  public void paint(Graphics g, Image imgTransform, boolean a) {
    boolean shown = image.isdisplay();
    image.setdisplay(true);
    if (a) {
      image.OnDraw(g);
    } else {
      // imgTransform stands in for the normal face at image's position, while image1 is still
      // centred on image's size.
      g.drawImage(imgTransform, image.img_x, image.img_y, 0);
    }
    image1.OnDraw(g, image.GetWidth() - image1.GetWidth() >> 1,
        image.GetHeight() - image1.GetHeight() >> 1);// 可以用于居中显示
    image.setdisplay(shown);
  }
  
  public void paint(Graphics g, int XX)//image1的位置与image的位置相同
  {
    // Only the face on show is drawn, shifted left by XX.
    image.OnDraw(g, XX);
    image1.OnDraw(g, XX);
  }

  public void PointerPressed(int x, int y)
  {
    // test fails when image is hidden, so a second press while the button is already pressed is
    // ignored.
    if (image.test(x, y)) {
      image.setdisplay(false);
      image1.setdisplay(true);
      image.SetTouch(true); //触摸了还没有动
      response = false;
      
      if(MainCanvas.game_index == MainCanvas.GAME_INDEX_SHOP &&(MainCanvas.ShopPayID == 1 || MainCanvas.ShopPayID == 2)){
        packPressed = true;
      }
      if(watchLevelPress){
        levelPressTaken = true;
      }
    }
  }

  public void PointerPressed(int x, int y, int index)//多触摸处理
  {
    if (image.test(x, y, index)) {
      image.setdisplay(false);
      image1.setdisplay(true);
      image.SetTouch(true); //触摸了还没有动
      response = false;
    }
  }
  
  public void PointerPressed(int x, int y, int xx, int yy, int ww, int hh)
  {
    // Presses inside the ww×hh rectangle at offset (xx, yy) from image's corner are ignored; its
    // bounds are inclusive.
    if (!image.getPointer(x, y, image.img_x + xx, image.img_y + yy, ww, hh)) {
      if (image.test(x, y)) {
        image.setdisplay(false);
        image1.setdisplay(true);
        image.SetTouch(true); // 触摸了还没有动
        response = false;
      }
    }
  }
  
  public void PointerReleased(int x, int y) //这里的x,y是触摸处的坐标
  //图片image上的位置image.img_x, image.img_y相对于整个屏幕
  //触摸处的x,y相对于整个屏幕，注意不要混淆
  {
    // Faces are restored on every path, so a release off the button cancels the click instead of
    // leaving it pressed.
    if (image.isTouch()) //按下过
    {
      // image1 is the face shown after a press, so hit-testing it checks that the release lies
      // inside the pressed face.
      if (image1.test(x, y)) //如果触摸处在image上，那么就是被点击了
      {
        image.setdisplay(true);
        image1.setdisplay(false);
        image.SetTouch(false);
        response = true;
      } else {
        image.setdisplay(true);
        image1.setdisplay(false);
        image.SetTouch(false);
        response = false;
      }
    } else //未按下
    {
      image.setdisplay(true);
      image1.setdisplay(false);
      image.SetTouch(false);
      response = false;
    }
  }

  public void PointerReleased(int x, int y, int index)
  {
    if (image.isTouch()) //按下过
    {
      if (image1.test(x, y, index)) //如果触摸处在image上，那么就是被点击了
      {
        image.setdisplay(true);
        image1.setdisplay(false);
        image.SetTouch(false);
        response = true;
      } else {
        image.setdisplay(true);
        image1.setdisplay(false);
        image.SetTouch(false);
        response = false;
      }
    } else //未按下
    {
      image.setdisplay(true);
      image1.setdisplay(false);
      image.SetTouch(false);
      response = false;
    }
    
  }

  public void PointerReleased(int x, int y, int xx, int yy, int ww, int hh)
  {
    // A release inside the excluded rectangle leaves faces and touch state unchanged, so the
    // button stays pressed until a release outside it.
    if (!image.getPointer(x, y, image.img_x + xx, image.img_y + yy, ww, hh)) {
      if (image.isTouch()) // 按下过
      {
        if (image1.test(x, y)) // 如果触摸处在image上，那么就是被点击了
        {
          image.setdisplay(true);
          image1.setdisplay(false);
          image.SetTouch(false);
          response = true;
        } else {
          image.setdisplay(true);
          image1.setdisplay(false);
          image.SetTouch(false);
          response = false;
        }
      } else // 未按下
      {
        image.setdisplay(true);
        image1.setdisplay(false);
        image.SetTouch(false);
        response = false;
      }
    }
    
  }

  public void PointerDragger(int x, int y) {
  }

  public void Setresponse()
  {
    response = false;
  }
  
  /**
   * Restores the normal face and clears the touch mark, but leaves response as it is.
   */
  public void setOncePressed() {
    image1.setdisplay(false);
    image.setdisplay(true);
    image.SetTouch(false);
  }

}
