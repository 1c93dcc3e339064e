package fbut.awt;

/*
 * Private Class NamedTextField
 * a simple container
 */
class NamedTextField extends java.awt.TextField
{
    /**
     * Only holds values; the text field itself does not use them.
     */
    String name;
    double scale;
    int columns;

    public NamedTextField(String text, int i, double s) 
    {
	name = text;
	scale = s;
	columns = i;
	// Font is fixed at construction.
	setFont(PlatformStyle.getPlainDialogFontAlt());
    }
    
    /**
     * Make text Fields not focus-able ...
     */
    
    public boolean isFocusTraversable() { return false; }
}
