package fbut.awt;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

/**
 * Darkens every pixel of an image by a percentage between 0 and 100;
 * the resulting pixels are fully opaque.
 **/

public class DarkenImageFilter extends RGBImageFilter 
{
    /**
     * Holds the brightness multiplier after construction, in the range 0.0 to 1.0, not the
     * percentage.
     */
    double factor;

    public DarkenImageFilter(double factor) 
    {
	// The filter's operation does not depend on the
	// pixel's index, so set canFilterIndexColorModel 
	// to true.
	canFilterIndexColorModel = true;
	
	this.factor = factor;
	// A percentage outside 0 to 100 becomes 0, which leaves the image unchanged.
	if(this.factor<0 || this.factor>100)
	    this.factor = 0;
	// Example: 25 gives 0.75, so a channel of 200 becomes 150.
	this.factor = (1.0-this.factor/100.0);
    }
    
    public int filterRGB(int x, int y, int rgb)
    {
	// Alpha is forced to 255, so transparent pixels become opaque.
	int a = 255;
	// Because factor is at most 1, each channel stays within 0 to 255 and the casts truncate
	// toward zero.
	int r = (int)(factor*(0xff & (rgb >> 16)));
	int g = (int)(factor*(0xff & (rgb >> 8)));
	int b = (int)(factor*(0xff & rgb));
	
	return (a<<24) | (r<<16) | (g<<8) | b;
    }
    
    public static Image darken(Image img, double factor)
    {
	DarkenImageFilter filter = new DarkenImageFilter(factor);
	FilteredImageSource fis = new FilteredImageSource(img.getSource(),filter);
	Image res = Toolkit.getDefaultToolkit().createImage(fis);
	// Waits for the filtered image to finish loading before returning it.
	AwtUtil.ensureLoaded(res);
	return res;
    }

}
