package fbut.awt;

/*
 * Class IntegerField
 */
public class IntegerField extends FilteredTextField
{
    /**
     * When set, '-' cannot be typed, so only digits go in.
     */
    private boolean numbersOnly = false;

    public void setNumbersOnly(boolean b) { numbersOnly = b; }

    /**
     * Every text counts as valid here.
     */
    public boolean isValueValid() {return true;} // dummy

    /**
     * Commit the value by reformatting the current text.
     */
    
    public void commitValue() 
    { 
	// Reparsing and writing back applies the number pattern; text that does not parse becomes 0.
	setIntValue(getIntValue()); 
    }
    
    /*
      Accessors 
      */
    
    public synchronized int getIntValue() 
    { 
	int i; try 
	{
	  // Leading plus signs, stray minus signs or values beyond the int range fail to parse and
	  // yield 0.
	  i = Integer.parseInt(getText());
	}
	catch (NumberFormatException e) {i = 0;}
	catch (NullPointerException e) {i = 0;}
	return i;
    }
    
    /**
     *     Set the int in the TextField but use the format.
     */
    
    public void setIntValue(int i) 
    {
	if (validator != null) setText(validator.format(i));
	else setText(Integer.toString(i)); 
    }
    
    /**
     * Maps a Character that was typed to a valid Char or not!
     */
    public boolean acceptsChar(char c) 
    {
	// Control characters below 040 octal (32), delete and characters at 1000 or above pass
	// through; tab is excluded.
	if (c != '\t' && 
	    (c < 040 || 
	     c == DELETE_CHAR ||
	     c >= 1000 || 
	     c >= '0' && c <= '9' ||
	     c == '-' && !numbersOnly)) return true;
	else return false;
    }
    
    /*
      Constructors 
      */
    
    public IntegerField() { this(0); }
    
    /**
     * Defaults to 8 columns.
     */
    public IntegerField(int i) { this(8,i); } // 8 columns
    
    public IntegerField(int cols,int i) 
    {
	super(cols);
	setText(Integer.toString(i));
    }
    
    public IntegerField(int cols,int i,String pattern) 
    { 
	this(cols,i);
	if (pattern != null) 
	{
	    setPattern(pattern);
	    // The initial value is written again so that it shows in the new pattern.
	    setIntValue(i);
	}
    }
}
