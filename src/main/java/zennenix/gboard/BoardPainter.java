/*
 * Paints the fixed parts of the board for the current ColorSet: a frame of concentric rings, two
 * outer bars and the middle bar at cell slot 7. Each part is drawn either in the board color or
 * tiled from the board image. When showCoordinates is set, it also draws point numbers inside
 * ovals in the top and bottom frame strips. All geometry comes from board.layout, and
 * board.isMirrored() decides which end the numbering starts from.
 */
package zennenix.gboard;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

class BoardPainter {

    private GraphBoard board;
    boolean showCoordinates = false;
    int fontSize;
    /**
     * Kept between paints together with fontSize, so each paint resizes the font starting from the
     * last size rather than from 8.
     */
    Font font;

    BoardPainter(GraphBoard b) {
        board = b;
        fontSize = 8;
        font = new Font("Dialog", Font.BOLD, 8);
    }

    void paintBoard(Graphics g) {
        boolean orient = board.isReversed();
        boolean mirror = board.isMirrored();
        int borderSize = board.layout.border;
        int innerBorderSize = board.layout.border + 3;
        int leftBarPos;
        int rightBarPos;
        // Reversed boards take the outer bars from cell slots 0 and 13, and normal boards from
        // slots 1 and 14. Each bar starts border+1 pixels left of its slot.
        if (orient) {
            leftBarPos = board.layout.cellPositions[0] - board.layout.border - 1;
            rightBarPos = board.layout.cellPositions[13] - board.layout.border - 1;
        }
        else {
            leftBarPos = board.layout.cellPositions[1] - board.layout.border - 1;
            rightBarPos = board.layout.cellPositions[14] - board.layout.border - 1;
        }
        ColorSet cs = ColorSet.getCurrent();
        if (cs.isColor(ColorSet.BOARD)) {
            g.setColor(cs.getColor(ColorSet.BOARD));
            int i = 0;
            // Rings are drawn one pixel further in each time: ring i is inset i pixels on each
            // side, so it is 2*i smaller. With border 5, rings 0-4 use the board color, rings 5-7
            // the inverted rim and rings 8-12 the board color again.
            for (; i < borderSize; i++) {
                g.drawRect(i, i, board.layout.boardWidth - (i << 1), board.layout.boardHeight - (i << 1));
            }
            int maxRimWidth = innerBorderSize + board.layout.border;
            // draw a contrast rim in the inverted board color
            int ci = cs.getColor(ColorSet.BOARD).getRGB();
            // Complements each RGB component. The Color(int) constructor ignores the top byte, so
            // the rim stays opaque.
            g.setColor(new Color(~ci));
            while (i < innerBorderSize) {
                g.drawRect(i, i, board.layout.boardWidth - (i << 1), board.layout.boardHeight - (i << 1));
                i++;
            }
            g.setColor(cs.getColor(ColorSet.BOARD));
            while (i < maxRimWidth) {
                g.drawRect(i, i, board.layout.boardWidth - (i << 1), board.layout.boardHeight - (i << 1));
                i++;
            }
            // now paint the bars
            g.fillRect(leftBarPos, innerBorderSize, board.layout.border, board.layout.boardHeight - (innerBorderSize << 1));
            g.fillRect(rightBarPos, innerBorderSize, board.layout.border, board.layout.boardHeight - (innerBorderSize << 1));
            // The middle bar spans the whole width of slot 7 (cellGap), not border pixels like the
            // outer bars.
            g.fillRect(board.layout.cellPositions[7], innerBorderSize, board.layout.cellGap, board.layout.boardHeight - (innerBorderSize << 1));
        }
        else {
            // paint frames
            int outerBorderSize = innerBorderSize + borderSize;
            // Tiles four strips, each outerBorderSize deep: top, left, right and bottom. The
            // corners are covered twice.
            fbut.awt.AwtUtil.tileImage(cs.getImage(ColorSet.BOARD), g, new Rectangle(0, 0, board.layout.boardWidth, outerBorderSize), null);
            fbut.awt.AwtUtil.tileImage(cs.getImage(ColorSet.BOARD), g, new Rectangle(0, 0, outerBorderSize, board.layout.boardHeight), null);
            fbut.awt.AwtUtil.tileImage(cs.getImage(ColorSet.BOARD), g, new Rectangle(board.layout.boardWidth - outerBorderSize, 0, outerBorderSize, board.layout.boardHeight), null);
            fbut.awt.AwtUtil.tileImage(cs.getImage(ColorSet.BOARD), g, new Rectangle(0, board.layout.boardHeight - outerBorderSize, board.layout.boardWidth, outerBorderSize), null);
            // paint outer bars
            fbut.awt.AwtUtil.tileImage(cs.getImage(ColorSet.BOARD), g, new Rectangle(leftBarPos, innerBorderSize, innerBorderSize, board.layout.boardHeight - (innerBorderSize << 1)), null);
            fbut.awt.AwtUtil.tileImage(cs.getImage(ColorSet.BOARD), g, new Rectangle(rightBarPos, innerBorderSize, innerBorderSize, board.layout.boardHeight - (innerBorderSize << 1)), null);
            // paint inner bar
            fbut.awt.AwtUtil.tileImage(cs.getImage(ColorSet.BOARD), g, new Rectangle(board.layout.cellPositions[7], innerBorderSize, board.layout.cellGap, board.layout.boardHeight - (innerBorderSize << 1)), null);
        }

        // paint point-numbers if applicable
        if (showCoordinates) {
            // Equals the full frame depth (innerBorderSize + border), so the numbers sit inside
            // the top and bottom frame strips.
            int pointAreaHeight = 2 * board.layout.border + 3;
            int diam, xOffset, ovYOfsTop, ovYOfsBot, coordYOfs;
            FontMetrics fm = g.getFontMetrics(font);

            // determine font-size
            while (pointAreaHeight - fm.getHeight() > 8) {
                font = new Font("Dialog", Font.BOLD, ++fontSize);
                fm = g.getFontMetrics(font);
            }
            // The font first grows, then shrinks, aiming for 4 to 8 pixels of slack between the
            // strip and the font height. With border 5 the strip is 13 pixels, so a font 5 to 9
            // pixels tall is kept.
            while (pointAreaHeight - fm.getHeight() < 4) {
                font = new Font("Dialog", Font.BOLD, --fontSize);
                fm = g.getFontMetrics(font);
            }

            int ovPadding = (fontSize <= 8 ? 4 : 6);

            // Centres the oval (font height plus padding) vertically in the top strip. The bottom
            // oval uses the same offset from the top edge of the bottom strip.
            ovYOfsTop = (pointAreaHeight - fm.getHeight() - ovPadding) >> 1;
            ovYOfsBot = board.layout.boardHeight - pointAreaHeight + ovYOfsTop;
            coordYOfs = fm.getHeight();
            diam = fm.getHeight() + ovPadding;
            // The oval is as wide as the text "24" plus padding. If that is narrower than the oval
            // is tall, it is widened to diam + 4.
            xOffset = fm.stringWidth("24") + ovPadding;
            if (xOffset < diam) {
                xOffset = diam + 4;
            }

            g.setFont(font);

            for (int i = 1; i < 14; i++) {
                // Slot 7 is the middle bar and is skipped, so slots 1-6 and 8-13 map to numbers
                // 1-12.
                int number = (i < 7 ? i : i - 1);
                if (i != 7) {
                    String s;
                    int ovXOfs, numXOfs;
                    ovXOfs = board.layout.cellPositions[i] + ((board.layout.cellGap - xOffset) >> 1);
                    // shaded ellipse
                    g.setColor(Color.white);
                    // The white oval, shifted one pixel right and down, shows below the black
                    // outline as a highlight.
                    g.fillOval(ovXOfs + 1, ovYOfsTop + 1, xOffset, diam);
                    g.fillOval(ovXOfs + 1, ovYOfsBot + 1, xOffset, diam);
                    g.setColor(Color.black);
                    g.drawOval(ovXOfs, ovYOfsTop, xOffset, diam);
                    g.drawOval(ovXOfs, ovYOfsBot, xOffset, diam);
                    // point numbers
                    int topPointNumber = (mirror ? number : 25 - number);
                    s = String.valueOf(topPointNumber);
                    numXOfs = ovXOfs + ((xOffset - fm.stringWidth(s)) >> 1);
                    // The baseline is one font height below the top of the oval.
                    g.drawString(s, numXOfs, ovYOfsTop + coordYOfs);
                    int bottomPointNumber = 25 - topPointNumber;
                    s = String.valueOf(bottomPointNumber);
                    numXOfs = ovXOfs + ((xOffset - fm.stringWidth(s)) >> 1);
                    g.drawString(s, numXOfs, ovYOfsBot + coordYOfs);
                }
            }
        }
    }

    public void setShowCoordinates(boolean b) {
        showCoordinates = b;
    }

    public boolean isShowCoordinates() {
        return showCoordinates;
    }
}
