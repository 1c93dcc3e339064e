package fbut.awt;

import java.awt.AWTEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import fbut.io.NumberFormatter;

/**
 * Abstract TextField class that is filtered :
 * 1. Certain characters can be "vetoed".
 * 2. Is buffered, so that it has to be "commited" to become active.
 * 3. Can use NumberPatterns
 */
        
public abstract class FilteredTextField extends java.awt.TextField 
implements java.awt.event.FocusListener
{ 
    /**
     * Column counts above this limit are refused when the field is constructed.
     */
    private static final int MAX_COLS = 300;

    // ------------------------- Attributes --------------------------------

    protected NumberFormatter validator = null;
    public LayoutFilter verifier;
    /**
     * Kept separately so that focus traversal follows editability.
     */
    private boolean editable      = true;  // attribute to override default 
    /**
     * When set, the first accepted key after gaining focus replaces the whole text.
     */
    private boolean clearOnType   = false; // on first keystroke, clear
    private boolean freshFocus    = false; // just gained focus

    /* delete key code ASCII */
    public final char DELETE_CHAR   = 127;

    // ------------------------- constructors & Co ------------------------------
    
    /**
     * commit value check if value validat.
     */
    
    public abstract void commitValue();
    
    public abstract boolean isValueValid();
    
    public abstract boolean acceptsChar(char c);
    
    /*
      Accessors 
      */
    
    public void setVerifier(LayoutFilter verifier) { this.verifier = verifier; }

    public void setEditable(boolean b) 
    { 
	editable = b; 
	super.setEditable(b); 
    }
    public void setClearOnType(boolean b)    { clearOnType = b; }
    public boolean isClearOnType()            { return clearOnType; }

    /**
     * Non-editable fields are skipped by focus traversal.
     */
    public boolean isFocusTraversable() { return editable; }
    
     /**
     * Set pattern used for this intfield.
     */
    public void setPattern(String pattern)
    {
      // A null pattern removes formatting, so values fall back to plain integers.
      if (pattern != null) validator = new NumberFormatter(pattern);
      else validator = null;
    }
    
    /*
      Constructors 
      */
    
    public FilteredTextField() { initListeners(); }
    
    public FilteredTextField(String s) { super(s); initListeners(); } 
    
    public FilteredTextField(int i) 
    { 
	super(i); 
	checkCols(i);
	initListeners();
    } 
    
    public FilteredTextField(String s,int i) 
    { 
	super(s,i); 
	checkCols(i);
	initListeners();
    }
    
    /**
     * Some very small sanity check, ToDo: proper exception handling.
     */
    private void checkCols(int i)
    {
      // Throws IllegalArgumentException after the superclass is already built.
      if (i > MAX_COLS) throw new IllegalArgumentException("Cols to big("+i+"). Probably an error!");
    } 
      
    /**
       InitListeners: registers the focus listener and enables key events
       */
    private void initListeners() 
    {
	addFocusListener( this );
	// Key events must be enabled for processKeyEvent to see typed characters.
	enableEvents(AWTEvent.KEY_EVENT_MASK);
	
    }
    
    /* Focus Listener Methods */
    
    public void focusGained(FocusEvent fe) 
    { 
	freshFocus = true; 
    }
    
    public void focusLost(FocusEvent fe) 
    {
	// Losing focus always commits, so the text is reformatted when leaving the field.
	commitValue(); 
    }
    
    /* filtering key events to block non-digits from being entered */
   
    public void processKeyEvent(KeyEvent e)
    {
	if (e.getID() == KeyEvent.KEY_TYPED)
	{
	    if (!acceptsChar(e.getKeyChar()))
	    {
		e.consume();
		// Control characters below 32 are dropped without a beep.
		if (e.getKeyChar() >= 32)
		    java.awt.Toolkit.getDefaultToolkit().beep(); // audible annoyance
		return;
	    }
            // The verifier sees the field before the new character is inserted.
            if (verifier != null && !verifier.accepts(this))
            {
		e.consume();
		java.awt.Toolkit.getDefaultToolkit().beep(); // audible annoyance
		return;
	    }
	    // Runs only after both filters accept, so a rejected key never clears the text.
	    if (clearOnType & freshFocus) 
	    { 
		setText(""); 
		freshFocus = false;
	    }
	}
	
	// Arrow or function keys end the fresh state, so editing in place keeps the text.
	if (e.isActionKey())  // action keys means something happened 
	    freshFocus = false;
	
	super.processKeyEvent(e); // handle all other events
    }
}
