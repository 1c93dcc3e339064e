/*
 * Canvas that draws one image at a fixed offset from its top-left corner and reports its size from
 * that image.
 */
package fbut.awt;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

public class ImageCanvas extends Canvas {
	protected static final int DEFAULT_OFFSET = 0;

	protected Image image;
	protected Dimension preferredSize, minimumSize;
	protected int offsetX = DEFAULT_OFFSET;
	protected int offsetY = DEFAULT_OFFSET;

	public ImageCanvas(Image image) {
		setImage(image);
	}

	public ImageCanvas(Image image, int offsetX, int offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		setImage(image);
	}

	public void setImage(Image image) {
		this.image = image;
		// Sizes are read once, here; Image.getWidth and getHeight return -1 while still unknown.
		minimumSize = new Dimension(this.image.getWidth(this), this.image.getHeight(this));
		// The offset pads both sides, e.g. a 32x32 image with offsets 4 and 2 gives 40x36.
		preferredSize = new Dimension(this.image.getWidth(this) + 2 * offsetX, this.image.getHeight(this) + 2
				* offsetY);
		setSize(preferredSize);
	}

	public Dimension getMinimumSize() {
		return minimumSize;
	}

	public Dimension getPreferredSize() {
		return preferredSize;
	}

	public void paint(Graphics g) {
		g.drawImage(image, offsetX, offsetY, this);
	}
}
