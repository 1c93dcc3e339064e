/*
 * Paints a pair of dice as rounded squares with pips, sized and placed from the layout of the
 * GraphBoard. drawDice first repaints the markers beneath the dice. It then takes the fill colour
 * from the theme key or the player, picks white or black pips for contrast, and draws two dice one
 * cell gap apart. Subclasses override the size, offset and drawing methods to change this.
 */
package zennenix.gboard;

import java.awt.Color;
import java.awt.Graphics;

/** draws dice with pips */
class BitmapDice {
  private static final int WHITE_THRESHOLD = 250;
  private static final double LOW_POS = 0.214;
  private static final double CENTER_POS = 0.5;
  private static final double HIGH_POS = 0.786;
  
  /**
   * PIP_X and PIP_Y give seven pip centres as fractions of the die size, indexed 0 to 6, and
   * PIP_LAYOUTS lists the indices used for faces 1 to 6; face 5 uses "02346", which is the four
   * corners plus the centre 3.
   */
  static double PIP_X[] = { 
    LOW_POS, LOW_POS, LOW_POS, CENTER_POS, HIGH_POS, HIGH_POS, HIGH_POS };
  static double PIP_Y[] = { 
    LOW_POS, CENTER_POS, HIGH_POS, CENTER_POS, LOW_POS, CENTER_POS, HIGH_POS };
  static String[] PIP_LAYOUTS = { "3", "24", "234", "0246", "02346", "012456" };
 
  protected GraphBoard graphBoard;
  
  BitmapDice(GraphBoard graphBoard) {
    this.graphBoard = graphBoard;
  }
  
  protected void drawDie(Graphics g, int left, int top, 
    int size, int number, Color fillColor, Color dotColor, int player) {
    // The pip diameter is 18 percent of the die size: size 40 gives dotSize 7 and radius 3, and
    // each centre is shifted back by the radius.
    int dotSize = (int)(size * 0.18);
    int dotRadius = dotSize >> 1;
    
    g.setColor(fillColor);
    g.fillRoundRect(left, top, size, size, 
      graphBoard.layout.border, graphBoard.layout.border);
    g.setColor(dotColor);
    g.drawRoundRect(left, top, size, size, 
      graphBoard.layout.border, graphBoard.layout.border);
    g.drawRoundRect(left+1, top+1, size-2, size-2, 
      graphBoard.layout.border, graphBoard.layout.border);
   
    // number indexes PIP_LAYOUTS as number-1, so it must be 1 to 6 unless it is 8, which paints a
    // blank die; face 3 uses "234", a diagonal.
    if (number != 8) // 8 is drawn without pips
    {
      for (int n = 0; n < PIP_LAYOUTS[number-1].length(); n++) {
        int pip = PIP_LAYOUTS[number-1].charAt(n) - '0';
        g.fillOval((int) (left + size * PIP_X[pip] - dotRadius), 
          (int) (top + size * PIP_Y[pip] - dotRadius), dotSize, dotSize);
      }
    }
  }

  protected int getDieOffset(int player) {
    // Dice start at cell 3 for player -1 and at cell 10 otherwise, shifted by an eighth of the
    // cell gap so a die three quarters of a gap wide sits centred in its gap.
    return (int) (graphBoard.layout.cellPositions[player==-1 ? 3 : 10] 
      + graphBoard.layout.cellGap * 0.25/2.0);
  }

  public int getDieHeight() {
    return (int) (graphBoard.layout.cellGap * 0.75);
  }

  public int getDieWidth() {
    return getDieHeight();
  }
  
  protected int getOffsetPosition(int pos) {
    return pos + graphBoard.layout.cellGap;
  }

  public void drawDice(Graphics g, int winner, int d1, int d2, 
    ColorSet colorSet, String themeKey) {
    graphBoard.gameState.paintMarkers(g, false);
    // A first die of 7, or any die that is not positive, means nothing is shown, so only the
    // markers are repainted.
    if (d1 == 7 || d1 <= 0 || d2 <= 0)
       return;

    int diceWidth = getDieWidth();
    // Dice are centred vertically, so boardHeight 400 with a die 30 wide gives a top of 185.
    int diceTop = (graphBoard.layout.boardHeight - diceWidth) >> 1;
    int dieOffset = getDieOffset(winner);
    
    Color col;
    if (colorSet.isColor(themeKey)) {
      col = colorSet.getColor(themeKey);
    }
    else {
      if (winner == -1)
        col = Color.black;
      else
        col = Color.white;
    }

    // An RGB sum below 250 gets white pips, while pure red (255,0,0) sums to 255 and gets black
    // pips.
    int diceSum = col.getRed() +col.getGreen() + col.getBlue();
    final Color dotColor = (diceSum < WHITE_THRESHOLD) ? Color.white : Color.black;
    drawDie(g, dieOffset, diceTop, diceWidth, d1, col, dotColor, winner);
    drawDie(g, getOffsetPosition(dieOffset) , diceTop, diceWidth, d2, col, dotColor, winner);
  }//drawDice
}
