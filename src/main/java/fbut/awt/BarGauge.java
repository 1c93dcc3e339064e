/*
 * Draws a raised etched border with a coloured bar filling a share of its interior. setPercentage
 * stores the share and repaints, reshape keeps the border the same size as the canvas, and paint
 * draws the border before the bar.
 */
package fbut.awt;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

public class BarGauge extends Canvas
{
    private static org.log4j.Category LOG = 
    org.log4j.Category.getInstance ("Bargauge");

    private EtchedBorder border;
    private double percentage = 0;
    private java.awt.Color barColor;

    public BarGauge(java.awt.Color c)
    {
	setBarColor(c);
	border = new EtchedBorder(this);
	border.raise();
    }

    /**
     * Set free chosable bar color
     */
    public void setBarColor(java.awt.Color c) { barColor = c; }

    public void setPercentage(double pc) 
    {
	// Values outside 0 to 100 are logged and dropped, so the last valid percentage stays on
	// screen.
	if (pc < 0 || pc > 100) LOG.error("percentage must be in the range 0 to 100!");
	else
	    {
		percentage = pc; 
		repaint(); 
	    }
    }

    public void resize(int dx,int dy) { reshape(location().x,location().y,dx,dy); }

    public void reshape(int dx,int dy,int dw,int dh) 
    { 
	super.reshape(dx,dy,dw,dh);
	border.resize(dw,dh);
    }

    public Dimension minimumSize() { return preferredSize(); }
    /**
     * A tall strip: with the default border thickness 2, i is 6, giving 6 by 24.
     */
    public Dimension preferredSize() { int i = border.getThickness()*3; return new Dimension(i,4*i); }

    public void paint(Graphics g) { border.draw(); paintBar(); }
    public void paintBar() 
    {
	Graphics g = getGraphics();
	if (g != null)
	    {
		// A percentage of zero leaves the interior unpainted.
		if (!(percentage > 0)) return;

		Rectangle r = border.getInnerBounds();
		int bw = r.width;
		int bh = r.height;
		
		// The longer inner side sets the direction: with inner bounds 100 by 20 at 40 percent, bw
		// becomes 40. A vertical bar grows upward from the bottom edge.
		if (r.width > r.height) bw = (int)(bw * (percentage/100.0));
		else bh = (int)(bh * (percentage/100.0));

		g.setColor(barColor);
	        if (r.width > r.height) // horizontal 
		    g.fillRect(r.x,r.y,bw,r.height);
		else // vertical
		    g.fillRect(r.x,r.y+r.height-bh,r.width,bh);
	    }
    }

}
