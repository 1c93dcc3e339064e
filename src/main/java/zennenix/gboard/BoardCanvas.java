/*
 * Keeps the parent frame sized to fit the board and repaints the board when the size is already
 * right. When a theme is present, the canvas size must match the theme's size exactly, or the
 * frame is resized and laid out again. Without a theme, the frame size is corrected step by step
 * until its width to height ratio lies between 1.05 and 1.9 and it is at least 210 by 150. Cursor
 * changes also go to a HideableCursor, which hides and shows the cursor.
 */
package zennenix.gboard;

import java.awt.Canvas;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;

import org.log4j.Category;

/**
 * The canvas of the board window.
 * <UL>
 *  <LI>Window resizing,</LI>
 *  <LI>Keeps track of the mouse cursor,</LI>
 *  <LI>Paints the board,</LI>
 * </UL>
 * 
 */
public class BoardCanvas extends Canvas
{
    private static Category logger = Category.getInstance("BGCanvas");
    private Frame parent;
    private HideableCursor cursor;

    public BoardCanvas(Frame parent)
    {
        this.parent = parent;
        cursor = new HideableCursor(this);
    }

    public void paint(Graphics g)
    {
        // The board repaint is skipped in any paint call that had to resize the window.
        if (fitWindowToBoard())
            GraphBoard.getExistingInstance().repaint();
    }

    /**
     * Overridden to call paint directly, so AWT's default update does not clear the background
     * first.
     */
    public void update(Graphics g)
    {
        paint(g);
    }

    public Dimension getPreferredSize()
    {
        Theme boardGeometry = GraphBoardFactory.getTheme();
        if (boardGeometry == null)
            return super.getPreferredSize();
        else
            return boardGeometry.getSize();
    }

    /**
     * Make sure that the board fits into the window.
     * @return boolean true if the window does not have to be adjusted.
     */
    public boolean fitWindowToBoard()
    {
        Theme boardGeometry;
        if ((boardGeometry = GraphBoardFactory.getTheme()) != null)
        {
            Dimension bSize = getSize();
            Dimension tSize = boardGeometry.getSize();
            if (tSize.height != bSize.height || tSize.width != bSize.width)
            {
                // The frame gets a size of -1 by -1 and is laid out again; returning false tells
                // paint that the window was adjusted.
                parent.setSize(-1, -1);
                fbut.awt.AwtUtil.relayout(parent);
                return false;
            }
            else
                return true;
        }
        // walk in steps towards a window size with an allowed ratio
        // and at least the minimum size; at most 10 rounds.
        final double MAX_RATIO = 1.9;
        final double MIN_RATIO = 1.05;
        Dimension size = parent.getSize();
        int h = size.height;
        int w = size.width;
        boolean ok = false;
        boolean needsAdjustment = false;
        double ratio = 0.0;
        int i = 0;
        do
        {
            // A zero height would divide by zero, so the midpoint ratio 1.475 is used and neither
            // ratio branch fires; the 150 minimum below then applies.
            if (h == 0)
                ratio = (MAX_RATIO + MIN_RATIO) / 2.0;
            else
                ratio = ((double) w) / ((double) h);
            ok = true;
            if (ratio < MIN_RATIO)
            {
                // A frame that is too narrow gets its width set from the height at ratio 1.1, for
                // example 100x200 becomes 220x200, and the next round finds 1.1 acceptable.
                w = (int) (h * (MIN_RATIO + 0.05));
                if (w < 210)
                    w = 210;
                ok = false;
                needsAdjustment = true;
            }
            if (ratio > MAX_RATIO)
            {
                // A frame that is too wide gets its height set from the width at ratio 1.85, for
                // example 400x100 becomes 400x216.
                h = (int) (w / (MAX_RATIO - 0.05));
                if (h < 150)
                    h = 150;
                ok = false;
                needsAdjustment = true;
            }
            if (w < 210)
            {
                w = 210;
                ok = false;
                needsAdjustment = true;
            }
            if (h < 150)
            {
                h = 150;
                ok = false;
                needsAdjustment = true;
            }
        } while (!ok && i++ < 10);
        // i is only incremented while a round failed, so it exceeds 10 only when the eleventh
        // round still needed a correction.
        if (i > 10)
        {
            logger.error("ERROR: Endless loop detected h=" + h + " w=" + w);
        }
        if (needsAdjustment)
        {
            parent.setSize(w, h);
            parent.pack();
        }
        // true only when no correction was needed in any round.
        return !needsAdjustment;
    }

    /**
     * The new cursor is applied and also passed to the HideableCursor, so the cursor it keeps
     * matches the one last set.
     */
    public void setCursor(Cursor c)
    {
        super.setCursor(c);
        cursor.updateSavedCursor(c);
    }

    /** hides the cursor */
    public void resetCursor()
    {
        cursor.hide();
    }

    /** shows the cursor again */
    public void showCursor()
    {
        cursor.show();
    }
}
