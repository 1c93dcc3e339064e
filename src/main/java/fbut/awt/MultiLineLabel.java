package fbut.awt;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;

/**
 * Canvas that draws text split into several lines. parseLines splits the text, updateMetrics
 * measures every line with the current font, and paint places each line according to alignment and
 * margins while centering the block vertically. Measuring needs FontMetrics, so addNotify, setFont
 * and setText recompute the metrics. Until one of them runs, widths and heights stay zero.
 * parseLines must run before updateMetrics, because it sizes lineWidths.
 */
public class MultiLineLabel extends Canvas {
	public final static int ALIGN_LEFT = 0, ALIGN_CENTER = 1, ALIGN_RIGHT = 2;

	protected String[] lines;
	protected int lineCount, marginX, marginY, lineHeight, ascent, lineWidths[],
			maxWidth;
	protected int alignment = ALIGN_LEFT;

	// Lines are separated by '|' or newline.
	protected void parseLines(String text) {
		// StringTokenizer drops empty tokens, so "A||B" gives two lines and blank lines vanish;
		// "Name|Value\nTotal" gives three.
		StringTokenizer st = new StringTokenizer(text, "|\n");
		lineCount = st.countTokens();
		lines = new String[lineCount];
		lineWidths = new int[lineCount];
		for (int i = 0; i < lineCount; i++) {
			lines[i] = st.nextToken();
		}
	}

	protected void updateMetrics() {
		Font f = getFont();
		FontMetrics fm = getFontMetrics(f);
		// Without metrics the previous measurements are kept.
		if (fm == null)
			return;
		lineHeight = fm.getHeight();
		ascent = fm.getAscent();
		maxWidth = 0;
		for (int i = 0; i < lineCount; i++) {
			lineWidths[i] = fm.stringWidth(lines[i]);
			if (lineWidths[i] > maxWidth)
				maxWidth = lineWidths[i];
		}
	}

	public MultiLineLabel(String text, int marginX, int marginY, int alignment) {
		// The constructors do not measure, so the preferred size is only the margins until
		// addNotify runs.
		parseLines(text);
		this.marginX = marginX;
		this.marginY = marginY;
		this.alignment = alignment;
	}

	public MultiLineLabel(String text, int marginX, int marginY) {
		this(text, marginX, marginY, ALIGN_LEFT);
	}

	public MultiLineLabel(String text, int alignment) {
		this(text, 10, 10, alignment);
	}

	public MultiLineLabel(String text) {
		this(text, 10, 10, ALIGN_LEFT);
	}

	public void setText(String text) {
		parseLines(text);
		updateMetrics();
		repaint();
	}

	public void setFont(Font f) {
		super.setFont(f);
		updateMetrics();
		repaint();
	}

	public void setForeground(Color c) {
		super.setForeground(c);
		repaint();
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
		repaint();
	}

	public void setMarginX(int marginX_) {
		marginX = marginX_;
		repaint();
	}

	public void setMarginY(int marginY_) {
		marginY = marginY_;
		repaint();
	}

	public int getAlignment() {
		return alignment;
	}

	public int getMarginX() {
		return marginX;
	}

	public int getMarginY() {
		return marginY;
	}

	public void addNotify() {
		super.addNotify();
		updateMetrics();
	}

	public Dimension getPreferredSize() {
		// For example, a widest line of 80, margins of 10, and 3 lines of height 15 give 100x65.
		return new Dimension(maxWidth + 2 * marginX, lineCount * lineHeight + 2
				* marginY);
	}

	public Dimension getMinimumSize() {
		// The minimum size leaves out the margins.
		return new Dimension(maxWidth, lineCount * lineHeight);
	}

	public void paint(Graphics g) {
		Dimension d = getSize();
		int x;
		// The first baseline centers the block: a height of 65 with 3 lines of 15 puts it at
		// ascent + 10.
		int y = ascent + (d.height - (lineCount * lineHeight)) / 2;
		for (int i = 0; i < lineCount; i++) {
			switch (alignment) {
			case ALIGN_LEFT:
				x = marginX;
				break;
			case ALIGN_RIGHT:
				// Right alignment subtracts each line's own width, so the right edges line up
				// marginX from the border.
				x = d.width - marginX - lineWidths[i];
				break;
			// ALIGN_CENTER and any unknown alignment land here, and marginX is ignored.
			default:
				x = (d.width - lineWidths[i]) / 2;
			}
			g.drawString(lines[i], x, y);
			y += lineHeight;
		}
	}
}
