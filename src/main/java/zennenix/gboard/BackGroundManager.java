package zennenix.gboard;

import zennenix.Roll;
import zennenix.AppConfig;

import fbut.io.FileUtils;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.io.File;
import java.util.Observable;

import javax.swing.ImageIcon;

import org.log4j.Category;

/**
 * This class handles the layers (bitmap graphics) which are displayed
 * in the board: base layer, move layer, dice and possible move markers.
 * 
 */
abstract class BackGroundManager
{
    private static final String HIGHLIGHT_FILE = "highlight.gif";

    private static Category logger = Category
            .getInstance("BackGroundManager");

    CubeView baseLayer;

    /** Holds the roll of the dice for painting the dice */
    Roll roll;

    CubeMarker moveLayer;
    BitmapDice boardDisplay;

    /** The main window. Gives access to properties and state information. */
    protected GraphBoard mainWindow;

    /** Array with the possible moves.*/
    boolean[] possibleMoves;

    /** The player of the possible moves. **/
    int player;

    private static ImageIcon highlightIcon;

    /**
      * Create the background.
      * @param mainWindow the main window, which holds the board state
      */
    BackGroundManager(GraphBoard mainWindow)
    {
        this.mainWindow = mainWindow;
        baseLayer = GraphBoardFactory.getBitmapCube(mainWindow);
        roll = new Roll();
        moveLayer = GraphBoardFactory.getBitmapSpriteManager(mainWindow);
        // One flag per index 0-24. setPossibleMoves replaces the whole array.
        possibleMoves = new boolean[25];
        try
        {
            // The icon is shared by all instances and loaded once. If loading fails it stays null:
            // no markers are drawn, and the next constructor retries.
            if (highlightIcon == null)
            {
                File f = FileUtils.findFile("system", HIGHLIGHT_FILE);
                highlightIcon = new ImageIcon(f.getAbsolutePath());
            }
        }
        catch (Exception e)
        {
            logger.warn("Problem loading highlight.gif", e);
        }
    }

    void setBoardDisplay(BitmapDice boardDisplay)
    {
        this.boardDisplay = boardDisplay;
    }

    /**
     * This method allows the mainwindow to paint the layers bitmap background
     */
    void paintLayers(Graphics g)
    {
        baseLayer.paint(g);
        moveLayer.paint(g);
        if (roll != null)
        {
            // roll.player 1 draws the dice in the "CHECKERRED" colours; any other value uses
            // "CHECKERGREEN".
            mainWindow.drawer.drawDice(
                g, 
                roll.player, 
                roll.red, 
                roll.green, 
                ColorSet.getCurrent(), 
                roll.player == 1 ? "CHECKERRED" : "CHECKERGREEN"
            );
        }
        paintPossibleMoves(g);
        // Disposes the caller's Graphics after all layers are painted.
        g.dispose();
    }


    /**
     * Maps marker index 0-24 to a column in cellPositions, skipping column 7 as spritePosition
     * does. Indexes 12 and 13 share column 13. Example: index 7 lands in column 8 and index 24 in
     * column 1.
     */
    int[] DISPLAY_ORDER =  { 0, 1, 2, 3, 4, 5, 6, 8, 9, 10, 11, 12, 13, 13, 12, 11, 10, 9, 8, 6, 5, 4, 3, 2, 1, 7};

    /**
     * Writes the possible moves as indicator on the screen
     */
    protected void paintPossibleMoves(Graphics g)
    {
        // draw an cell indicator for all possible move targets
        if (highlightIcon != null
                && !AppConfig.getBoolean("General", "dontShowPossMoves"))
        {
            Image image = highlightIcon.getImage();
            // Centres the icon in one column width, measured between columns 1 and 2, then moves
            // it 2 px left. Example: columns 40 apart and an icon 20 wide give (40-20)/2-2 = 8.
            int offset = (Math.abs(mainWindow.layout.cellPositions[2]
                    - mainWindow.layout.cellPositions[1]) - image.getWidth(null)) / 2 - 2;
            int imageHeight = image.getHeight(null);
            for (int i = 0; i < 25; i++)
            {
                if (possibleMoves[i])
                {
                    int x = mainWindow.layout.cellPositions[DISPLAY_ORDER[i]] + offset;
                    // y1 sits two icon heights below the top and y2 three above the bottom.
                    int y1 = 2 * imageHeight;
                    int y2 = mainWindow.layout.boardHeight - 3 * imageHeight;
                    // The two positions are swapped unless the index is 13 or above for player 1,
                    // or below 13 for player -1. A mirrored board then takes the other one.
                    if (!((i >= 13 && player == 1)
                            || ((i < 13 && player == -1))))
                    {
                        int temp = y1;
                        y1 = y2;
                        y2 = temp;
                    }
                    int y = GraphBoard.isMirrored() ? y2 : y1;

                    g.drawImage(image, x, y, (ImageObserver) null);
                }
            }
        }
    }

    /**
     * sets the possible moves for highlighting
     * @param possibleMoves array: index by point number, if true, move is possible
     */
    public void setPossibleMoves(int player, boolean[] possibleMoves)
    {
        this.player = player;
        // Kept by reference, so later changes by the caller show on the next paint. The array
        // needs at least 25 entries.
        this.possibleMoves = possibleMoves;
    }

    /**
     * Detaches the base layer and the move layer.
     */
    public void reset()
    {
        baseLayer.detach();
        moveLayer.detach();
    }

    /**
     * define if the background manager should paint something or not.
     */
    public abstract void setEnabled(boolean enabled);

    /**
     * returns if the background manager is ready for drawing.
     */
    public abstract boolean isReady();

    /**
     * notification, if the board changes its graphics.
     */
    public abstract void onNotify(
        Observable sender, Object notification);

    public abstract void invalidateRegion(Rectangle newSize, Rectangle oldSize);

    public abstract Rectangle getDirtyRegion();

    /**
     * returns the bounds of the background.
     */
    public abstract Rectangle getBounds();

    abstract void paintBase(Graphics g, boolean noDice);

    abstract void paintOverlay(Graphics g, boolean noDice);

    abstract void paintMarkers(Graphics g, boolean noDice);
}
