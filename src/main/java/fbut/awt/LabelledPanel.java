/*
 * Panel that stacks a label above one component with GridBagLayout and draws an etched border
 * around them. The constructor adds the label, anchored by the alignment, and then the component,
 * which fills the remaining space. setBounds places the border below the label's ascent, and paint
 * draws only the border.
 */
package fbut.awt;

/**
 * Panel with a label and an etched border around its component.
 */
public class LabelledPanel extends java.awt.Panel
{
    // ----------------------------- Attributes ---------------------------

    private EtchedBorder border = new EtchedBorder(this); 

    private java.awt.Label label;
    private int alignment;

    // ----------------------------- Constructors & Co --------------------
        
    /**
     * Create a Panel with a border surrounding the components passed ...
     */
    public LabelledPanel(java.awt.Component c,String label_str) 
    { 
	this(c,new java.awt.Label(label_str,java.awt.Label.CENTER),java.awt.Label.CENTER);
    }

    public LabelledPanel(java.awt.Component c,java.awt.Label label) 
    { 
	this(c,label,java.awt.Label.CENTER);
    }

    public LabelledPanel(java.awt.Component c,java.awt.Label l,int align) 
    { 
	label     = l;
        java.awt.GridBagLayout gridbag = new java.awt.GridBagLayout();
        java.awt.GridBagConstraints con = new java.awt.GridBagConstraints();
	
	alignment = align;
        setLayout(gridbag);
	// REMAINDER ends each row, so the label and the component sit in a single column.
	con.gridwidth = java.awt.GridBagConstraints.REMAINDER; 
	// LEFT and RIGHT anchor the label to the top corners. Any other value, CENTER included,
	// centres it at the top.
	switch (alignment)
	{
	case java.awt.Label.LEFT:  
	    con.anchor = java.awt.GridBagConstraints.NORTHWEST; 
	    break;
	case java.awt.Label.RIGHT:
	    con.anchor = java.awt.GridBagConstraints.NORTHEAST; 
	    break;
	default: 
	    con.anchor = java.awt.GridBagConstraints.NORTH; 
	}
	
	gridbag.setConstraints(label, con);
        add(label);
	
	// The same constraints object is reused for the component, so gridwidth stays REMAINDER. The
	// insets keep it 10 pixels from the sides and bottom, and the weights with BOTH let it take
	// all spare space.
	con.insets          = new java.awt.Insets(0,10,10,10);
	con.anchor          = java.awt.GridBagConstraints.CENTER;
	con.weighty         =  1.0;
	con.weightx         =  1.0;
        con.fill            = java.awt.GridBagConstraints.BOTH;
 	
	gridbag.setConstraints(c, con);
        add(c);
    }
    
    // ----------------------------- Methods  ---------------------------------
    
    public void raiseBorder() { border.raise(); }
    public void lowerBorder() { border.lower(); }
    
    /**
     * paint the border.
     */
    
    public void paint(java.awt.Graphics g) { border.draw(); }
    /**
     * setSize goes through setBounds, so the border is recomputed at the current location.
     */
    public void setSize(int dx,int dy) { setBounds(getLocation().x,getLocation().y,dx,dy); } 
    
    public void setBounds(int x,int y,int w,int h) 
    { 
	super.setBounds(x,y,w,h);
	java.awt.FontMetrics fmet = label.getFontMetrics(label.getFont());
	// The border's top sits one font ascent below the top inset. For example, with inset 0, ascent
	// 12 and a 200 by 100 panel, the border covers 0,12 with size 199 by 87.
	int asc = getInsets().top+fmet.getAscent(); // ToDo maybe OBOE
	java.awt.Dimension size = getSize();
	border.setBounds(0,asc,size.width-1,size.height-asc-1);
    }
    
    /* Accessors */
    
    public java.awt.Label getLabel() 
    {
	return label;
        
    }
}
