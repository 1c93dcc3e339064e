/*
 * Draws dice from theme images instead of painting them, taking die positions from the theme where
 * it gives them and otherwise using the base BitmapDice layout. The die size is read lazily from
 * the first die image and cached in width and height. A single image more than four times as wide
 * as it is high is treated as a horizontal strip of six faces.
 */
package zennenix.gboard;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;

/** displays dice from a theme */
public class BitmapDiceTheme extends BitmapDice {
  private static Label observer = new Label("");
  private Theme theme;
  private int width = -1;
  private int height = -1;

  public BitmapDiceTheme(GraphBoard parent, Theme theme2) {
    super(parent);
    this.theme = theme2;
  }
  
  /**
   * The theme's left and right X values swap when the layout is flipped; player -1 uses the right
   * one and player 1 the left one, each only if it is positive.
   */
  protected int getDieOffset(int winner) {
    int leftX = graphBoard.layout.flipped ? theme.getDiceLeftX() : theme.getDiceRightX();
    int rightX = graphBoard.layout.flipped ? theme.getDiceRightX() : theme.getDiceLeftX();

    if (winner == -1 && rightX > 0)
      return rightX;
    else if(winner == 1 && leftX > 0)
      return leftX;
    else
      return super.getDieOffset(winner);
  }
  
  /**
   * A position equal to a theme's first die X maps to the matching second die X if that is
   * positive, and otherwise the second die sits one cell gap further on.
   */
  protected int getOffsetPosition(int pos) {
    int special = -1;
    if (pos == theme.getDiceLeftX())
      special = theme.getDiceLeftX2();
    else if (pos == theme.getDiceRightX())
      special = theme.getDiceRightX2();
    
    if (special > 0)
      return special;
    else
      return super.getOffsetPosition(pos);
  }
  
  protected void drawDie(Graphics g, int left, int top, 
      int size, int number, Color fillColor, Color borderColor, int color) {
    //note fillColor and borderColor are not used
    if(theme.isOneImageDice())    	
      {
      Image dice = theme.getDieImageByPlayer(color);
      if(dice == null)
        return;
      
      //Draw only one Imageslice if the image is strip.
      int imageWidth=dice.getWidth(observer);
      int imageHeight=dice.getHeight(observer);
      // For a strip 240 wide and 40 high, diceSize is 40, so face 3 is copied from source columns
      // 80 to 120.
      if(imageWidth > imageHeight*4) {
    	int diceSize=imageWidth/6;
    	int offsetX=(number-1)*diceSize;
        g.drawImage(dice, left, top, left + diceSize, top+imageHeight, offsetX, 0, offsetX+diceSize, diceSize, observer);
  	  } else {
        g.drawImage(dice, left, top, observer);
      }
    }
    else
    { Image dice = theme.getDieImageAt(color, number);
      if(dice != null)
        g.drawImage(dice, left, top, observer);
    }
  }
  
  private void loadDieSize() {
    if (theme.isOneImageDice()) {
      Image dice = theme.getDieImageByPlayer(-1);
      if (dice != null) {
        width = dice.getWidth(observer);
        height = dice.getHeight(observer);        
        if(width > height*4) {
    	  int diceSize=width/6;      
    	  width = diceSize;
    	}
      }
    }
    else {
      Image dice = theme.getDieImageAt(-1, 1);
      if (dice != null) {
        width = dice.getWidth(observer);
        height = dice.getHeight(observer);        
      }
    }
  }
  
  public int getDieHeight() {
    // The size stays -1 until an image is found, so while no image is available each call retries
    // the load and returns -1.
    if (height < 0)
      loadDieSize();
    return height;
  }//getDieHeight

  public int getDieWidth() {
    if (width < 0)
      loadDieSize();
    return width;
  }//getDieWidth
}
