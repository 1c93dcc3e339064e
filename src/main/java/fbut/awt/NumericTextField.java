/*
 * A text field for numbers: acceptsChar limits what can be typed, getNumber parses the text and
 * setNumber writes a value back, through validator's format when a validator is set. commitValue
 * runs both, so typed "3,5" becomes 3.5 and text that does not parse becomes 0.0.
 */
package fbut.awt;

public class NumericTextField extends FilteredTextField
{

 // default is "false" -- negative values allowed
 private boolean negativesDisabled = false;


	//---------------------------------------------------------------------------
	// public abstracts to override in subclasses

	public void commitValue()
	{
		setNumber(getNumber());
	}

	public void setNumber(double value)
	{
		if (validator != null)
			setText(validator.format(value));
		else
			setText(""+value);
	}

	public double getNumber()
	{
		double value;
		try {
			// A comma is read as a decimal point, so "1,25" gives 1.25, but "1,000" gives 1.0.
			value=Double.valueOf(this.getText().replace(',', '.')).doubleValue();
		}
		catch (NumberFormatException e) {
			value=0.0;
		}
		return(value);
	}

	public boolean acceptsChar(char C)
	{
		// Characters below 32, DEL and codes of 1000 or more pass; tab never does, and minus only
		// while negatives are allowed.
		return(C!='\t' && (C<32 || C==127 || C>=1000 || (C>='0' && C<='9') ||
		      (C=='-' && !negativesDisabled) || C=='.'));
	}

	public boolean isValueValid()
	{
		return(true);
	}

	//---------------------------------------------------------------------------
	// public logic -- may override

	public NumericTextField()
	{
		this(0d);
	}

	public NumericTextField(double value)
	{
		this(8, value);
	}

	public NumericTextField(int columns, double value)
	{
		super(columns);
		this.setText(""+value);
	}

	public NumericTextField(int columns, double value, String s)
	{
		this(columns, value);
		if (s!=null) {
			setPattern(s);
			setNumber(value);
		}
	}

	/**
	 * negative values disabled if this.isNegativesDisabled()==true
	 */
	public void setNegativesDisabled(boolean b) { this.negativesDisabled = b; }
	public boolean isNegativesDisabled() { return(negativesDisabled); }

}
