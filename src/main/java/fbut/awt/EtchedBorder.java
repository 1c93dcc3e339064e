package fbut.awt;

import java.awt.Rectangle;

/** A EtchedBorder wrapper Class: Used by class components which are etchable */

public class EtchedBorder extends java.awt.Rectangle 
{
    public static final int FLAT = 0;
    public static final int RAISED = 1;
    public static final int SUNKEN = 2;

    protected static final int RAISED_STYLE = RAISED;
    protected static final int SUNKEN_STYLE = SUNKEN;

    private int etchMode;

    private int thickness;

    private java.awt.Component component = null;

    /* Explicitly set colors; null means derived from the component background */

    private java.awt.Color darkColor = null;
    private java.awt.Color lightColor = null;
    
    /* Constructors */
    
    public EtchedBorder(java.awt.Component c) 
    { 
	this(c, RAISED, 2, 0, 0, 0, 0); 
    }

    public EtchedBorder(java.awt.Component c,int perimeter) 
    { 
	this(c, RAISED, perimeter, 0, 0, 0, 0); 
    }

    public EtchedBorder(java.awt.Component c,int x,int y, int w, int h) 
    {
	this(c, RAISED, 2, x, y, w, h); 
    }
    
    /**
     * Constructor with lined-width
     */
    public EtchedBorder(java.awt.Component c,int perimeter, int x,int y, int w, int h) 
    {
	this(c, RAISED, perimeter, x, y, w, h); 
    }

    public EtchedBorder(java.awt.Component c,int etchStyle,int perimeter,int x,int y,int w,int h) 
    {
	super(x, y, w, h);
	component = c;
	thickness = perimeter;
	etchMode = etchStyle;
	// Unknown styles become FLAT.
	if (etchStyle != RAISED && etchStyle != SUNKEN) etchMode = FLAT;
    }

    public void raise() { etchMode = RAISED; }
    
    public void lower() { etchMode = SUNKEN; } 
    
    public void flatten() { etchMode = FLAT; } 

    public int getEtchMode() { return etchMode; }

    public void draw()
    {
	switch (etchMode)
	{
	case EtchedBorder.FLAT:   drawFlat();    break;
	case EtchedBorder.RAISED: drawRaised();  break;
	case EtchedBorder.SUNKEN: drawLowered(); break;
	default:                  
	    System.err.println("illegal etching value");
	    drawFlat();
	    break;
	}
    }

  /**
   * Painting Methods.
   */

  public void drawRaised() 
  { 
      
	java.awt.Graphics g = component.getGraphics();
	if (g != null) drawEtched(g,getDarkColor(),getBrightColor());
	// Drawing also sets the mode, so a later draw() repeats this style.
	raise();
  }
  
  /**
   * draw a lowered border
   */
  
  public void drawLowered() 
  { 
      java.awt.Graphics g = component.getGraphics();
      if (g != null) drawEtched(g,getBrightColor(),getDarkColor());
      lower();
  }
  
  public void drawFlat() 
  { 
      java.awt.Graphics g = component.getGraphics();
      if (g != null)  drawEtched(g,getDarkColor(),getDarkColor()); 
      flatten();
  }

    private void drawEtched(java.awt.Graphics g,java.awt.Color topleftcolor,java.awt.Color bottomrightcolor )
    {
	// Both passes draw the same size, shifted by half the thickness, giving two lines of different
	// colors.
	int w =  width-thickness, h = height-thickness;
	// An odd thickness loses its last pixel, and thickness 1 draws nothing.
	int t = thickness >> 1;
	
	g.setColor(topleftcolor);
	for (int i = 0;i < t; i++) g.drawRect(x+i,y+i,w,h);
	
	g.setColor(bottomrightcolor);
	// The light pass overlaps the dark one, so the second color shows on the bottom and right.
	for (int i = 0;i < t; i++) g.drawRect(x+t+i,y+t+i,w,h);
    }
    
  /**
   * @return the dark color brightened four times
   */
  
  protected java.awt.Color getBrightColor() { return getDarkColor().brighter().brighter().brighter().brighter(); }
  
  /**
   * Accessors
   */
  
  public int getThickness() { return thickness; }
  
  public void setThickness(int thickness) { this.thickness = thickness; }
  
  /**
   * Set darkColor and lightColor explicitly
   */
  
  public void setDarkColor( java.awt.Color c )  { darkColor = c; }
  
  public void setLightColor( java.awt.Color c ) { lightColor = c; }
    
  /** 
   * Fill the background
   */
  
  public void fillBackground() { fillColor(getLightColor()); }
  
  /**
   * Get Light and Dark Colors accordingly to component background
   * (only if not set explicitly)
   */
  
  public java.awt.Color getDarkColor() 
  { 
      // Computed once from the current background and then cached; later background changes are
      // not followed.
      if (darkColor == null) darkColor = component.getBackground().darker().darker().darker(); 
      return darkColor;
  }
  
  public java.awt.Color getLightColor() 
  {
      if (lightColor == null) lightColor = component.getBackground();
      return lightColor;
  }

  /**
   * @return The inner bounds (the rectangle inside the border)
   */

  public Rectangle getInnerBounds()
  {
      // Thickness is taken from every side, e.g. 100 by 40 with thickness 2 gives 96 by 36; small
      // borders can give negative sizes.
      return new Rectangle(x+thickness,y+thickness,width-(thickness<<1),height-(thickness<<1));
  }
  
  /**
   * Fill the inner bounds with the given color and make it the lightColor.
   */
  
  public void fillColor(java.awt.Color c)
  {
      java.awt.Graphics g = component.getGraphics();
      if (g != null)
      {
	  Rectangle r = getInnerBounds();
	  g.setColor(c);
	  g.fillRect(r.x,r.y,r.width,r.height);
	  // The fill color is kept as lightColor only when the fill was actually drawn.
	  setLightColor(c); // make lightColor by a side_effect ...
      }
  }
}
