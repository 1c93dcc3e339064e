package zennenix.gboard;

import zennenix.Board;
import zennenix.loader.ResourceChecker;

import com.dnsalias.java.timer.ITimer;
import com.dnsalias.java.timer.TimerFactory;

import fbut.messaging.Message;
import fbut.messaging.MessageException;
import fbut.messaging.MessageListener;
import fbut.messaging.MessageManager;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.Observable;
import java.util.Observer;

import org.log4j.Category;

/** SpriteManager
 * Knows about the location of the chips on the screen
 * Manages their move from a to b
 * and keeps the chips sorted by depth for repaints.
 **/

class SpriteManager implements Observer
{
    /**
     * Red is -GREEN_PLAYER (-1). placeSprites and the background layers use the same sign
     * convention.
     */
    private static final int GREEN_PLAYER = 1;

    private static Category logger = Category.getInstance("SpriteManager");
    
    private SpriteImage greenLayer;
    private SpriteImage redLayer;

    private Theme boardGeometry;
    private GraphBoard mainWindow;

    /** redraw information for every checker.
     * the numbers from 0-14 are green checkers
     *  the numbers from 15-29 are red checkers
    */
    private SpriteDrawer[] sprites;
    /** The sprites by depths */
    private SpriteDrawer[] sortedSprites;
    private Message z1Key = new Message((String) null, "Z_1", null);
    private Message z3Key = new Message((String) null, "Z_3", null);

    /**
     * a table that shows the overlapping order of the checkers for stack positions 0-15
     **/
    static int[] positionOrder = { 0, 5, 4, 3, 2, 1, 10, 9, 8, 7, 6, 15, 14, 13, 12, 11};

    /**
     * creates a new SpriteManager
     * @param boardGeometry the theme to be used
     */
    SpriteManager(GraphBoard mainWindow, Theme boardGeometry)
    {
        // this(mainWindow) runs first, so boardGeometry is still null during that constructor.
        // spritePosition adds no theme offset while it is null.
        this(mainWindow);
        this.boardGeometry = boardGeometry;

    }
    SpriteManager(GraphBoard mainWindow)
    {
        this.mainWindow = mainWindow;
        // the two different renderings of the checker
        greenLayer = GraphBoardFactory.getBackGround(GREEN_PLAYER);
        redLayer = GraphBoardFactory.getBackGround(-GREEN_PLAYER);
        // sprites for the checkers
        sprites = new SpriteDrawer[30];
        sortedSprites = new SpriteDrawer [30];

        int i = 0;
        int idx = 0;
        for (; i < 15; i++)
        {
            sprites[idx++] = new SpriteDrawer(greenLayer);
        }
        for (i = 0; i < 15; i++)
        {
            sprites[idx++] = new SpriteDrawer(redLayer);
        }

        // Keeps this manager attached to the layout until detach() removes it.
        mainWindow.layout.addObserver(this);
    }

    /**
     * places the sprites for all checkers of the board.
     */
    public void placeSprites(Board board)
    {
        int spriteNo = 0;
        int beginGreen = 0;
        int beginRed = 15;
        // who takes -1 (red, sprites 15-29), then 1 (green, sprites 0-14). spriteNo restarts at
        // each colour's base.
        for (int who = -GREEN_PLAYER; who <= GREEN_PLAYER; who += 2)
        {
            // activate the sprites for checkers to the given color
            spriteNo = who == -GREEN_PLAYER ? beginRed : beginGreen;
            // loop over all points
            for (int cell = 25; cell >= 0; cell--)
            {
                // if a checker is at the given color
                //get number of checkers at the point.
                int nCheckers = board.at(who, cell);
                // Only points whose count belongs to the current colour get sprites.
                if (who == Board.color(nCheckers))
                {
                    int stack = Math.abs(nCheckers);
                    // we have a checker:
                    // iterate through all checkers at the point
                    for (int c = 1; c <= stack; c++)
                    {
                        // determine point on screen
                        Point p = spritePosition(who, cell, c);
                        int z = stackOrder(who, cell, c);
                        try
                        {
                            // A 16th checker of one colour runs past that colour's block. It is
                            // logged and placement stops there. Sprites not yet reached keep their
                            // old positions.
                            sprites[spriteNo++].setPositionAndDepth(p.x, p.y, z);
                        }
                        catch (ArrayIndexOutOfBoundsException ae)
                        {
                            logger.error("Error in setPosition1 :" 
                                    + (spriteNo - 1) + " board:" + board.boardLine());
                            logger.error("Error in setPosition2: Point:" + p + "  z:" + z);
                            logger.error("Error in setPosition3 :" + (spriteNo - 1), ae);
                            sortSprites();
                            return;
                        }
                    }
                }
            }
        }
        // sort the sprites by the depth parameter
        sortSprites();
    }

    /**
     * Finds the sprite which is placed a the given position.
     * The position is determined by the board.
     */
    SpriteDrawer findSprite(int who, int cell, int nth)
    {
        // Matches by exact pixel position and returns the first sprite found there, or null.
        Point position = spritePosition(who, cell, nth);
        int x = position.x;
        int y = position.y;
        for (int i = 0; i < sprites.length; i++)
        {
            SpriteDrawer s = sprites[i];
            if (s.x == x && s.y == y)
            {
                return s;
            }
        }
        return null;
    }

    /**
     * sorts the sprites by depth.
     */
    void sortSprites()
    {
        // One pass per depth value from 1 upward, in ascending order. maxLoop grows during the
        // scan, so every depth up to the largest is visited. Equal depths keep index order.
        // Sprites with depth below 1 are not added.
        int idx = 0;
        int maxLoop = 1;
        // sort the sprites corresponding to their depth
        for (int loop = 1; loop <= maxLoop; loop++)
        {
            for (int i = 0; i < sprites.length; i++)
            {
                if (sprites[i].depth == loop)
                    sortedSprites[idx++] = sprites[i];
                // adjust maxLoop
                if (sprites[i].depth > maxLoop)
                    maxLoop = sprites[i].depth;
            }
        }

    }

    /**
     * update the sprite movements.<br>
     * Place the sprites (checkers) according to the current layout
     * of the board. This code is called if the layout changes
     */
    public void update(Observable o, Object arg)
    {
        // Nothing is placed before a board exists. Both layers are refreshed before the sprites
        // are placed.
        if (mainWindow.getBoard() != null)
        {
            greenLayer.update(null, null);
            redLayer.update(null, null);
            placeSprites(mainWindow.getBoard());
        }
    }

    /** returns the sprites overlapping order for the given parameters */
    static int stackOrder(int player, int point, int checkers)
    {
        int result; 
        // On the upper half the depth is simply the checker number, so later checkers paint on
        // top.
        if (GraphBoard.isOnUpperHalf(player, point))
        {
            result = checkers;
        }
        else
        {
            // Lower half uses positionOrder with nth 1-15. Example: checkers 1-5 get depths
            // 5,4,3,2,1 and 6-10 get 10..6. Each later group of five paints over the earlier
            // group, and within a group the first checker is on top.
            result = positionOrder[checkers];
        }
        return result;
    }

    /** Returns the Point the current sprite should be placed in. 
      **/
    Point spritePosition(int who, int point, int nth)
    {
        int px = 0, py = 0;
        //get the xpos
        switch (point)
        {
        case 25:
            px = mainWindow.layout.cellPositions[7];
            break;
        case 0:
            px = mainWindow.layout.cellPositions[0];
            break;
        default:
            // Points 1-12 and 13-24 share columns: point 13 maps to 12 and 24 to 1. Columns from 7
            // up shift by one, because column 7 is used for point 25. Example: points 7 and 18
            // both land in column 8.
            int newPoint = point <= 12 ? point : 25 - point;
            if (newPoint >= 7)
                newPoint++;
            px = mainWindow.layout.cellPositions[newPoint];
            break;
        }
        // adjust to the middle of the point
        px += mainWindow.layout.spacing >> 1;
        BoardModel model = mainWindow.layout;
        int half = mainWindow.layout.border + mainWindow.layout.border+3;
        boolean lower = false;
        if (lower = (GraphBoard.isOnLowerHalf(who, point)))
        {
            // Checkers stack in rows of five. nth 6 and 11 restart at the board edge. The lower
            // half counts upward from boardHeight.
            py = mainWindow.layout.boardHeight - half -
                SpriteImage.cachedHeight * ((nth - 1) % 5)- SpriteImage.cachedHeight;
            // Point 25 moves half a checker further toward the middle.
            if (point == 25)
            {
                py -= (SpriteImage.cachedHeight >> 1);
            }
        }
        else
        {
            py = half + 
                SpriteImage.cachedHeight * ((nth - 1) % 5);
            if (point == 25)
            {
                py += (SpriteImage.cachedHeight >> 1);
            }
        }
        // Both tests apply to nth above 10. nth 6-10 shift once (1 px right, cachedIndex toward
        // the middle) and 11-15 shift twice.
        if (nth > 10)
        {
            px++;
            py += (lower ? -SpriteImage.cachedIndex : SpriteImage.cachedIndex);
        }
        if (nth > 5)
        {
            px++;
            py += (lower ? -SpriteImage.cachedIndex : SpriteImage.cachedIndex);
        }

        // The theme's vertical offset is mirrored for the lower half.
        if (boardGeometry != null)
        {
            px += boardGeometry.getCheckerOffsetX();
            if (lower)
                py -= boardGeometry.getCheckerOffsetY();
            else
                py += boardGeometry.getCheckerOffsetY();
        }
        return new Point(px, py);
    }

    /**
     * paint all sprites to the given graphics
     */
    void paintSprites(Graphics g)
    {
        // paint the sorted sprite array.
        for (int i = 0; i < sortedSprites.length; i++)
        {
            SpriteDrawer s = sortedSprites[i];
            if (s.depth >= 0)
                s.draw(g);
        }
        // Disposes the Graphics it was given, so callers must not draw with it afterwards.
        g.dispose();
    }
    
    

    /**
     * Copies the given part of the current board image.
     * Returns null if there is no canvas.
     */
    Image captureBackground(Rectangle dirty)
    {
        Image result = null;
        Component canvas = mainWindow.getCanvas();
        if (canvas != null)
        {
    
            // copy the current image of the board into the result.
            result = canvas.createImage(dirty.width, dirty.height);
            // Drawing the board image at (-dirty.x, -dirty.y) leaves just the dirty rectangle in
            // the new image.
            result.getGraphics().drawImage(
                mainWindow.painter.getBuffer(),
                -dirty.x, -dirty.y, canvas);
        }
        return result;
    }

    /**
     * Move the sprite and place all sprites for the new board afterwards.
     */
    void moveSprite(SpriteDrawer sprite, int toX, int toY, Board newBoard)
    {
        animateMove(sprite, toX, toY, newBoard, false);
    }

    /**
     * Move the sprite.
     */
    void animateMove(SpriteDrawer sprite, int toX, int toY, 
        Board newBoard, boolean suppressUpdate)
    {
        int fromX = sprite.x;
        int fromY = sprite.y;

        int distanceX, distanceY, distance, frames;

        distanceX = Math.abs(toX - fromX);
        distanceY = Math.abs(toY - fromY);

        // One frame per pixel of distance, capped at SpeedDialog.absMax. Zero distance gives zero
        // frames, and the loop below is skipped.
        distance = (int) Math.sqrt(distanceX * distanceX + distanceY
                * distanceY);
        // Animate over no more than absMax frames if the distance is greater
        frames = Math.min(SpeedDialog.absMax, distance);
        int fritz = 0;
        checkFritzEngine();
        // frames may only be skipped before maxFrame
        int quarter = SpeedDialog.maxOne >> 1;
        int maxFrame = Math.min(frames / 5, quarter);
        // Frames after maxFrame are never skipped. Example: frames 100, maxOne 40 gives quarter 20
        // and maxFrame = max(80, 80) = 80.
        maxFrame = Math.max(frames * 4 / 5, frames - quarter);

        int currentX = fromX;
        int currentY = fromY;
        // lets paint the new position
        Rectangle oldPosition = new Rectangle(currentX, currentY, 
            sprite.sprite.cachedWidth + 1,
            sprite.sprite.cachedHeight + 1);
        Rectangle newPosition = new Rectangle(toX, toY, 
            sprite.sprite.cachedWidth + 1,
            sprite.sprite.cachedHeight + 1);
        Rectangle dirty = oldPosition.union(newPosition);
        // Depth -1 keeps paintSprites from drawing this sprite while it moves. A later
        // placeSprites gives it a depth again.
        sprite.depth = -1;
        mainWindow.painter.paintClipped(dirty);
        Image s = captureBackground(dirty);

        long now = System.currentTimeMillis();

        ITimer timer = TimerFactory.newTimer();
        long clockTicks = timer.getClockTicks();
        logger.info(
            "timer:" + timer.getClass().getName()
            + " clockTicks:" + timer.getClockTicks());
        int absMax = Math.min(400, SpeedDialog.absMax);
        // Total timer ticks for the whole animation. Example: resolution 1000, value 2, frames
        // 100, absMax 400 gives 500 ticks. Frame k is due at clockTicks + k*500/100.
        long needed = timer.getResolution() * SpeedDialog.value * frames / absMax;
        int done = 0;
        int move = 0;
        for (int i = 0; i < frames; i++)
        {
            int x = fromX + i * (toX - fromX) / frames;
            int y = fromY + i * (toY - fromY) / frames;
            // for last two frames, paste it directly to the new position
            if (i >= frames - 2)
            {
                // From frames-2 on, the sprite is drawn at the target. i += 5 then ends the loop,
                // so the target is drawn once.
                x = toX;
                y = toY;
                i += 5;
            }
            done++;

            long now2 = timer.getClockTicks();
            long untilThen = done * needed / frames + clockTicks;

            // When behind schedule and before maxFrame, at most two frames in a row are skipped.
            // The third is always drawn.
            if (now2 > untilThen && i < maxFrame && move <= 1)
            {
                move++;
            }
            else
            {
                move = 0;
                // repaint the area between the two images the union of both images.
                oldPosition.setLocation(currentX, currentY);
                newPosition.setLocation(x, y);
                mainWindow.painter.setClip(oldPosition.union(newPosition));

                currentX = x;
                sprite.x = x;
                currentY = y;
                sprite.y = y;

                // move it - direct draw
                mainWindow.drawImage(s, sprite, dirty.x, dirty.y);
                Toolkit.getDefaultToolkit().sync();

                if (now2 < untilThen)
                {
                    timer.sleepUntil(untilThen);
                }
            }
        }

        logger.debug(
            "" + (frames) + " frames  time needed:" 
                + (System.currentTimeMillis() - now)
        );
        // With suppressUpdate the caller handles placement, and the sprite stays at the target
        // with depth -1.
        if (!suppressUpdate)
        {
            placeSprites(newBoard);
        }

        s.flush();
        // repaint the area between the two images the union of both images.
        mainWindow.painter.setClip(dirty);
        mainWindow.repaint();
    }

    /**
     * Places the sprites for the new board and repaints
     * the area of the old and the new position.
     */
    void bounceSprite(SpriteDrawer sprite, int toX, int toY, Board newBoard)
    {
        int oldX = sprite.x;
        int oldY = sprite.y;

        // The rectangles are widened by one pixel on each side. No animation happens; the new
        // board is placed at once.
        Rectangle oldPosition = new Rectangle(oldX - 1, oldY - 1, 
            sprite.sprite.cachedWidth+3,
            sprite.sprite.cachedHeight+3);
        Rectangle newPosition = new Rectangle(toX - 1, toY - 1, 
            sprite.sprite.cachedWidth+3, 
            sprite.sprite.cachedHeight+3);
        Rectangle dirty = oldPosition.union(newPosition);

        placeSprites(newBoard);
        // repaint the area between the two images the union of both images.
        mainWindow.painter.setClip(dirty);
        mainWindow.repaint();
    }

    /**
     * shake the sprite at the given floating position.
     */
    void shakeSprite(SpriteDrawer sprite, int toX, int toY)
    {
        int fromX = sprite.x;
        int fromY = sprite.y;

        int frames;

        int currentX = fromX;
        int currentY = fromY;
        // lets paint the new position

        Rectangle oldPosition = new Rectangle(fromX, fromY,
            sprite.sprite.cachedWidth+1,
            sprite.sprite.cachedHeight+1);
        Rectangle newPosition = new Rectangle(toX, toY, 
            sprite.sprite.cachedWidth+1, 
            sprite.sprite.cachedHeight+1);
        Rectangle dirty = oldPosition.union(newPosition);
        // The depth stays -1 after shaking until the next placeSprites.
        sprite.depth = -1;
        mainWindow.painter.paintClipped(dirty);
        Image s = captureBackground(dirty);

        frames = 4;
        for (int i = 1; i < frames; i++)
        {
            int x = fromX + i * (toX - fromX) / frames;
            int y = fromY + i * (toY - fromY) / frames;
            // Three steps of a quarter distance each. The last lands exactly on the target, so
            // rounding cannot leave it short.
            if (i == frames - 1)
            {
                x = toX;
                y = toY;
            }

            // repaint the area between the two images the union of both images.
            oldPosition.setLocation(currentX, currentY);
            newPosition.setLocation(x, y);
            mainWindow.painter.setClip(oldPosition.union(newPosition));

            currentX = x;
            sprite.x = x;
            currentY = y;
            sprite.y = y;

            // move it - direct draw
            mainWindow.drawImage(s, sprite, dirty.x, dirty.y);
        }

        s.flush();
    }

    /** queries the Z_1 and Z_3 values and launches the resource check
      * if required.
     **/
    private void checkFritzEngine()
    {
        MessageManager messager = MessageManager.getInstance();
        Object fritzActive = null;
        try
        {
            Object msg = messager.sendSync(z1Key);

            fritzActive = messager.sendSync(z3Key);
            // ResourceChecker runs only when Z_1 answers 10 and Z_3 answers anything but 1. A
            // non-Integer Z_1 answer is only logged.
            if (msg instanceof Integer)
            {
                int interval = ((Integer) msg).intValue();
                int fritz = ((Integer) fritzActive).intValue();
                if (interval == 10 && fritz != 1)
                {
                    ResourceChecker.launchCheck();
                }
            }
            else
            {
                logger.error("fritz failed!");
            }

        }
        catch (MessageException m)
        {
            // Failures are only logged, so the calling animation continues.
            logger.error("Fritz FAILED2");
        }
    }

    public void detach()
    {
        // Counterpart of the addObserver in the constructor.
        mainWindow.layout.deleteObserver(this);
    }

    /**
     * Message listener named "Fritz". Delivery is not implemented.
     */
    private class FritzPlayer implements MessageListener
    {
        public String getName()
        {
            return "Fritz";
        }
        /** Handles a message */
        public Object handle(Message msg)
        {
            // handle always answers null.
            logger.warn("What Gorilla?");
            return null;
        }
        public void deliver(Message msg)
            throws MessageException
        {
            throw new RuntimeException("not yet implemented!!");
        }
    }

}
