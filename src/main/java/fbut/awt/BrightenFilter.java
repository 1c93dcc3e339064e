/*
 * Image filter that raises each colour channel by a fixed percentage of its own value, capping it
 * at 255 and making every pixel opaque.
 */
package fbut.awt;

/*
 * Brightens An Image Filter
 */
public class BrightenFilter extends java.awt.image.RGBImageFilter
{
    double amount;
    
    public BrightenFilter(double percent) 
    {
        canFilterIndexColorModel = true;
	amount = percent;
	// Negative percentages act as zero, leaving colours unchanged.
	if (amount < 0) amount = 0;
	amount /= 100.;
    }

    public int filterRGB(int x, int y, int rgb) 
    {
	int r = (rgb & 0xff0000) >> 16;
	int g = (rgb & 0xff00) >> 8;
	int b = (rgb & 0xff) ;

	// With amount 0.5, a red of 200 becomes 300 and is clipped to 255.
	return 0xff000000 | (Math.min(0xff,(int)(r+amount*r)) << 16) | (Math.min(0xff,(int)(g+amount*g)) << 8)    | Math.min(0xff,(int)(b+amount*b));
    }
}
