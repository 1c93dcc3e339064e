package fbut.awt;

import java.awt.Color;
import java.awt.Image;
import java.awt.Label;
import java.awt.image.PixelGrabber;
import java.awt.image.RGBImageFilter;

import org.log4j.Category;

/**
 * Filter that keeps only the pixels which are opaque black in a reference image and makes all
 * others transparent. The constructor grabs the reference image's pixels once. filterRGB then
 * decides by position, looking up the same x and y in that copy.
 */
public class SilhouetteFilter extends RGBImageFilter {
	private static Category LOG;
	static {
		LOG = Category.getInstance("SilhouetteFilter");
	}

	static int OPAQUE_BLACK = Color.black.getRGB() | 0xff000000;
	int[] pixels;
	int width;
	int height;

	public SilhouetteFilter(Image image) {
		Label l = new Label();
		// The choice depends on position, so the filter must run per pixel rather than on a color
		// table.
		canFilterIndexColorModel = false;
		width = image.getWidth(l);
		height = image.getHeight(l);
		pixels = new int[width * height];
		PixelGrabber pg = new PixelGrabber(image, 0, 0, width, height, pixels,
				0, width);
		try {
			pg.grabPixels();
		} catch (InterruptedException ie) {
			LOG.error("SilhouetteFilter ", ie);
		}
	}

	public int filterRGB(int x, int y, int rgb) {
		// Row-major index, so the image being filtered must not be larger than the reference
		// image.
		if (pixels[y * width + x] != OPAQUE_BLACK)
			return 0xffffff;
		return rgb;
	}
}
