/*
 * Makes pixels of one key color fully transparent while an image is filtered. The key is kept as
 * an ARGB int. When a component is given, setKeyColor paints the color into a small offscreen
 * image made by that component and reads one pixel back, so the key equals what that component
 * actually renders. If the grab is interrupted, it falls back to the color's own ARGB.
 */
package fbut.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.awt.image.RGBImageFilter;

public class ColorKeyFilter extends RGBImageFilter {
	private Color keyColor;

	private int keyRgb;

	public ColorKeyFilter() {
		this(DEFAULT_KEY_COLOR);
	}

	public ColorKeyFilter(Color keyColor) {
		// filterRGB ignores x and y, so it may be applied to color-table entries rather than to
		// every pixel.
		canFilterIndexColorModel = true;
		setKeyColor(keyColor, null);
	}

	public ColorKeyFilter(Color keyColor, Component component) {
		canFilterIndexColorModel = true;
		setKeyColor(keyColor, component);
	}

	public void setKeyColor(Color keyColor, Component component) {
		this.keyColor = keyColor;
		keyRgb = keyColor.getRGB();
		if (component != null) {
			int wh = 4;
			Image i = component.createImage(wh, wh);
			Graphics g = i.getGraphics();
			g.setColor(this.keyColor);
			g.fillRect(0, 0, 1, 1);
			int[] rgb = new int[wh * wh];
			PixelGrabber pg = new PixelGrabber(i, 0, 0, wh, wh, rgb, 0, wh);
			try {
				pg.grabPixels();
				keyRgb = rgb[0]; // really the rgb of an image created from the
				// specified color and a particular component...
			} catch (InterruptedException e) {
				keyRgb = this.keyColor.getRGB();
			}
			g.dispose();
		}
	}

	public int filterRGB(int x, int y, int rgb) {
		// Match is exact, alpha included; 0xffffff has alpha zero, so keyed pixels become
		// transparent white.
		if (rgb == keyRgb)
			return 0xffffff;
		return rgb;
	}

	static Color DEFAULT_KEY_COLOR = new Color(0, 0, 1);
}
