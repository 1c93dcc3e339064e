/*
 * Paints the triangular points of one color, chosen by colorKey, on every other slot of the
 * board's top and bottom rows. For a plain color the triangles are filled and outlined. For an
 * image, Java 1.2 and later clip tiled drawing to each triangle, while older runtimes draw a
 * premade masked image and a copy rotated 180 degrees. update rebuilds those images whenever
 * board.layout notifies its observers, and detach ends that link. All the methods share the xs/ys
 * scratch arrays and read ColorSet.getCurrent().
 */
package zennenix.gboard;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.util.Observable;
import java.util.Observer;

abstract class PointPainter implements Observer {

    private GraphBoard board;
    String colorKey;
    Image image;
    Image flippedImage;
    /**
     * Painted over the areas outside the triangle before the image is passed through
     * ColorKeyFilter.
     */
    protected static Color maskColor = new Color(0, 1, 1);	// out-of range color
    /**
     * Scratch vertex arrays shared by update and all the paint methods; at most four entries are
     * used.
     */
    int[] xs = new int[5];
    int[] ys = new int[5];

    PointPainter(GraphBoard b) {
        board = b;
        // Registers for layout changes; detach removes the registration.
        b.layout.addObserver(this);
    }

    /**
     *  Prepares a masked image of a point and a flipped copy of it.
     *  Nothing is prepared on java 1.2 or higher or when the point
     *  is painted in a plain color.
     */
    public void update(Observable o, Object arg) {
        ColorSet cs = ColorSet.getCurrent();
        // Each premade image covers one point cell: cellGap pixels wide and bottomBar pixels tall.
        int w = board.layout.cellGap;
        int h = board.layout.bottomBar;
        
        if (cs == null) return;
        if (cs.isColor(colorKey)) return;
        // not needed for java >= 1.2
        if (fbut.util.SystemInfo.atLeastJava12()) return;

        // flippedImage is built in the same pass as image, so it is non-null whenever image is.
        if (image != null) {
            image.flush();
            flippedImage.flush();
        }

        Component c = board.getCanvas();
        if (c == null) return;

        Image i = c.createImage(w, h);
        Graphics g = i.getGraphics();

        fbut.awt.AwtUtil.tileImage(cs.getImage(colorKey), i, new Rectangle(0, 0, w, h), null);

        // crop the sides

        xs[0] = 0;
        // The left mask is the triangle (0,0)-(0,h)-(w/2,h), closed by repeating the first vertex.
        // The right mask mirrors it from x = w. Together they leave a downward triangle with its
        // apex at (w/2, h).
        ys[0] = 0;
        xs[1] = 0;
        ys[1] = h;
        xs[2] = (w >> 1);
        ys[2] = h;
        xs[3] = xs[0];
        ys[3] = ys[0];
        g.setColor(maskColor);
        g.fillPolygon(xs, ys, 4);

        xs[0] = w;
        ys[0] = 0;
        xs[1] = w;
        ys[1] = h;
        xs[2] = (w >> 1);
        ys[2] = h;
        xs[3] = xs[0];
        ys[3] = ys[0];
        g.setColor(maskColor);
        g.fillPolygon(xs, ys, 4);

        // make image transparent
        FilteredImageSource prod = new FilteredImageSource(i.getSource(), new fbut.awt.ColorKeyFilter(maskColor, board.getCanvas()));
        image = Toolkit.getDefaultToolkit().createImage(prod);
        fbut.awt.AwtUtil.ensureLoaded(image);

        i.flush();

        // now copy the image inversed
        int[] px = new int[w * h];
        PixelGrabber pg = new PixelGrabber(image, 0, 0, w, h, px, 0, w);
        try {
            pg.grabPixels();
        }
        catch (InterruptedException e) {
        }
        // invert
        int a = 0;
        int b = w * h - 1;
        int swap;
        // Swapping stops at the middle; with an odd pixel count the centre pixel stays in place.
        int halfsize = px.length >> 1;
        while (a < halfsize) {
            swap = px[a];
            px[a] = px[b];
            px[b] = swap;
            a++;
            b--;
        }

        flippedImage = Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(w, h, px, 0, w));
        fbut.awt.AwtUtil.ensureLoaded(flippedImage);
        g.dispose();
    }

    /** paint the points, either in solid color or with the image */
    void paintPoints(Graphics g, boolean topNotBottom) {
        // Requires ColorSet.setCurrent to have been called; otherwise getCurrent is null and this
        // line throws.
        if (ColorSet.getCurrent().isColor(colorKey)) {
            paintTriangles(g, topNotBottom, true);
        }
        else {
            paintImagePoints(g, topNotBottom);
        }
    }

    /** paint the triangle outlines, filled with the color if requested */
    void paintTriangles(Graphics g, boolean topNotBottom, boolean border) {
        ColorSet cs = ColorSet.getCurrent();
        // Points start just inside the frame: 2*border+3 equals the frame depth BoardPainter
        // draws.
        int top = (board.layout.border << 1) + 3;
        for (int i = 1; i < 14; i++) {
            if (i == 7) {
                topNotBottom = !topNotBottom;
            }
            else if (topNotBottom && (i & 1) == 0 || !topNotBottom && (i & 1) != 0) {
                // The base sits one pixel above top so the triangle meets the frame. The apex is
                // bottomBar pixels lower.
                xs[0] = board.layout.cellPositions[i];
                ys[0] = top - 1;
                xs[1] = board.layout.cellPositions[i] + board.layout.cellGap;
                ys[1] = top - 1;
                xs[2] = board.layout.cellPositions[i] + (board.layout.cellGap >> 1);
                ys[2] = top + board.layout.bottomBar;
                xs[3] = xs[0];
                ys[3] = ys[0];
                // When border is true the triangle is filled with the set's color first. The black
                // outline is drawn in both cases.
                if (border) {
                    g.setColor(cs.getColor(colorKey));
                    g.fillPolygon(xs, ys, 4);
                }
                g.setColor(Color.black);
                g.drawPolygon(xs, ys, 4);
            }
            else {
                xs[0] = board.layout.cellPositions[i];
                ys[0] = board.layout.boardHeight - top;
                xs[1] = board.layout.cellPositions[i] + board.layout.cellGap;
                ys[1] = board.layout.boardHeight - top;
                xs[2] = board.layout.cellPositions[i] + (board.layout.cellGap >> 1);
                ys[2] = board.layout.boardHeight - top - board.layout.bottomBar;
                xs[3] = xs[0];
                ys[3] = ys[0];
                if (border) {
                    g.setColor(cs.getColor(colorKey));
                    g.fillPolygon(xs, ys, 4);
                }
                g.setColor(Color.black);
                g.drawPolygon(xs, ys, 4);
            }
        }
    }

    /** paint the points in an image. There are little differences for
     *  java version 1.2 or higher
     */
    void paintImagePoints(Graphics g, boolean topNotBottom) {
        ColorSet cs = ColorSet.getCurrent();
        // The loop flips its own copy, so the final paintTriangles call still gets the caller's
        // original flag.
        boolean topNotBottom2 = topNotBottom; // save
        if (flippedImage == null) {
            // On Java 1.2 and later, update returns early and flippedImage stays null; that path
            // never uses it.
            update(null, null); // cross fingers...
        }
        int top = (board.layout.border << 1) + 3;
        for (int i = 1; i < 14; i++) {
            if (i == 7) {
                topNotBottom2 = !topNotBottom2;
            }
            else if (topNotBottom2 && (i & 1) == 0 || !topNotBottom2 && (i & 1) != 0) {
                xs[0] = board.layout.cellPositions[i];
                ys[0] = top - 1;
                if (fbut.util.SystemInfo.atLeastJava12()) {
                    // crop image
                    xs[1] = xs[0] + board.layout.cellGap;
                    // Shift binds more loosely than plus, so this is the midpoint. For a slot at
                    // 100 with cellGap 20, xs[2] = (100+120)/2 = 110.
                    xs[2] = xs[0] + xs[1] >> 1;
                    ys[1] = ys[0];
                    ys[2] = ys[0] + board.layout.bottomBar;

                    // The clip keeps the tiled image inside the triangle, and the previous clip is
                    // restored afterwards. swapClip needs a Graphics2D, and only this Java 1.2+
                    // path calls it.
                    Shape old = swapClip(g, new Polygon(xs, ys, 3)); // clip-area matches points
                    fbut.awt.AwtUtil.tileImageClipped(cs.getImage(colorKey), g, new Rectangle(xs[0], ys[0], xs[1], ys[2]));
                    g.setColor(Color.black);
                    g.drawPolygon(xs, ys, 3);
                    swapClip(g, old);
                }
                else {
                    // Older runtimes draw the premade masked image with its top-left corner at the
                    // point's base.
                    g.drawImage(image, xs[0], ys[0], board.getCanvas());
                }
            }
            else if (fbut.util.SystemInfo.atLeastJava12()) {
                xs[0] = board.layout.cellPositions[i];
                xs[1] = xs[0] + board.layout.cellGap;
                xs[2] = xs[0] + xs[1] >> 1;
                ys[0] = board.layout.boardHeight - top;
                ys[1] = ys[0];
                ys[2] = ys[0] - board.layout.bottomBar;

                Shape old = swapClip(g, new Polygon(xs, ys, 3)); // clip area matches points
                // crop image
                g.drawImage(ColorSet.getCurrent().getImage(colorKey), xs[0], ys[2], board.getCanvas());
                fbut.awt.AwtUtil.tileImageClipped(cs.getImage(colorKey), g, new Rectangle(xs[0], ys[2], xs[1], ys[0]));

                g.setColor(Color.black);
                g.drawPolygon(xs, ys, 3);
                swapClip(g, old);
            }
            else {
                xs[0] = board.layout.cellPositions[i];
                // Places the flipped image so its bottom edge lies at boardHeight - top, the inner
                // edge of the bottom frame.
                ys[0] = board.layout.boardHeight - top - board.layout.bottomBar;
                g.drawImage(flippedImage, xs[0], ys[0], board.getCanvas());
            }
        }

        // always paint borders...
        paintTriangles(g, topNotBottom, false);
    }

    /** swaps in the new clip and returns the previous clip */
    private static Shape swapClip(Graphics g, Shape newClip) {
        // Assumes g is a Graphics2D; any other Graphics throws ClassCastException.
        Graphics2D g2 = (Graphics2D) g;
        Shape old = g2.getClip();
        g2.setClip(newClip);
        return old;
    }

    public void detach() {
        // Removes this painter from the layout's observers, so later layout changes no longer
        // rebuild its images.
        board.layout.deleteObserver(this);
    }
}
