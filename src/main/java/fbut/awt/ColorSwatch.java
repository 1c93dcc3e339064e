/*
 * Component that paints its current colour as a raised 3D rectangle inset from its edges. Its
 * preferred size always equals the fixed minimum of 80 by 40.
 */
package fbut.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

class ColorSwatch extends Component
{
    // ---------------------------- Attributes ---------------------------------
    
    public Color color;
    
    
    // ---------------------------- Methods ------------------------------------
    
    
    /**
     * Constructor
     */
    ColorSwatch(Color color) { this.color = color; }
    void setColor(Color color) { this.color = color; }
    Color getColor() { return color; }
    
    /**
     * Paint the color as a raised, inset rectangle
     */
    public void paint(Graphics g) 
    {
	Dimension size = getSize();
	
	// Each side is inset by 15 percent of the width and 20 percent of the height. At 80 by 40 the
	// rectangle starts at 12,8 and is 56 by 24.
	int swatchInset_x = (int)(size.width *.15);
	int swatchInset_y = (int)(size.height*.2);
	
	g.setColor( color );
	g.fill3DRect( swatchInset_x, swatchInset_y, 
		      size.width-2*swatchInset_x, size.height-2*swatchInset_y, true );
    }
    
    /**
     * Smallest Possible Size
     */
    
    public Dimension getMinimumSize() { return new Dimension(80, 40); }
    public Dimension getPreferredSize() { return getMinimumSize(); }
}
