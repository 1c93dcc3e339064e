/*
 * Keeps one static current theme and builds board parts from it. Each getter builds the themed
 * variant when a theme is set. It falls back to the plain variant, logging a warning, when no
 * theme is set or the themed constructor throws. loadTheme and setTheme change which variants
 * later calls return.
 */
package zennenix.gboard;

import java.awt.Image;

/** use this to get themed instances of GraphBoard (Components) */
public class GraphBoardFactory {
  private static org.log4j.Category log = org.log4j.Category.getInstance("GraphBoardFactory");
  
  private static Theme currentTheme;

  private GraphBoardFactory() {
  }

  /** sets the currently used theme; 
   * new instances of *GraphBoard will be themed accordingly
   * @param theme
   */
  public static void setTheme(Theme theme) {
    currentTheme = theme;    
  }
  
  public static Theme getTheme() {
    return currentTheme;
  }

  /** 
  * creates the theme
  *  @param displayName (not the theme name) !!
  *  */
  public static Theme loadTheme(String displayName) {
    // A null or empty display name clears the current theme, so later getters return plain parts.
    if (displayName == null || displayName.length()==0) {
      currentTheme = null;
      return null;
    }

    try {
      currentTheme = Theme.getTheme(displayName);
      return currentTheme;
    }
    catch(Exception e) {
      // If loading throws, the current theme is left as it was, yet null is returned.
      log.error("problem creating theme:"+displayName, e);
    }
    return null;  
  }

  public static CubeView getBitmapCube(GraphBoard parent) {
    try {
      if(currentTheme!=null)
        return new BitmapCube(parent, currentTheme);
    }
    catch(Exception e) {
      log.warn("problem getting BitmapCube", e);
    }

    return new CubeView(parent);
  }
  
  public static BitmapDice getBitmapDice(GraphBoard parent) {
    try {
      if(currentTheme!=null)
        return new BitmapDiceTheme(parent, currentTheme);
    }
    catch(Exception e) {
      log.warn("problem getting BitmapDice", e);
    }

    return new BitmapDice(parent);
  }

  public static BackGroundManager getBitmapBackGroundManager(GraphBoard parent) {
    try {
      if(currentTheme!=null)
        return new BitmapBackGroundManager(parent, currentTheme);
    }
    catch(Exception e) {
      log.warn("problem getting BitmapBackGroundManager", e);
    }

    return new BoardPanel(parent);
  }

  public static BoardElement getBitmapBackGround(GraphBoard parent) {
    try {
      if(currentTheme!=null)
        return new CubeView2(parent, currentTheme);
    }
    catch(Exception e) {
      log.warn("problem getting BitmapBackGround", e);
    }

    return new BackgroundPainter(parent);
  }

  /** color is -1 for bottom / 1 for top player */
  public static SpriteImage getBackGround(int color) {
    try {
      if(currentTheme!=null) {
        // Player -1 takes the bottom checker images and any other value the top ones; the image
        // fetched with true goes first, and when the theme has checkers the image fetched with
        // false is added as a second image.
        Image top = (color == -1) ?
          currentTheme.getCheckerBottom(true) 
          : currentTheme.getCheckerTop(true);
          
          if(currentTheme.hasCheckers()) {
            Image marker = (color == -1) ?
              currentTheme.getCheckerBottom(false) 
              :currentTheme.getCheckerTop(false);
            return new ImagePiece(top,marker);
          }
          else
            return new ImagePiece(top);
      }
    }
    catch(Exception e) {
      log.warn("problem getting BitmapBackGround", e);
    }

    // Without a usable theme, -1 maps to CheckerGreen and any other value to CheckerRed.
    return (color == -1) ? (SpriteImage) new CheckerGreen() : new CheckerRed();
  }

  public static SpriteManager getSpriteManager(GraphBoard bg) {
    try {
      // Both branches build a SpriteManager; only the themed one is handed the current theme.
      if(currentTheme!=null)
        return new SpriteManager(bg, currentTheme);
    }
    catch(Exception e) {
      log.warn("problem getting getSpriteManager", e);
    }

    return new SpriteManager(bg);
  }
  
  public static CubeMarker getBitmapSpriteManager(GraphBoard bg) {
    try {
      if(currentTheme!=null)
        return new BitmapSpriteManager(bg, currentTheme);
    }
    catch(Exception e) {
      log.warn("problem getting getSpriteManager", e);
    }

    return new CubeMarker(bg);
  }

  /** returns the currentTheme of this factory
   * @return Theme
   */  
  public static Theme getCurrentTheme() {
    // Returns the same field as getTheme.
    return currentTheme;
  }
}
