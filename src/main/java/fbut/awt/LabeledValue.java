package fbut.awt;

/**
 * A label paired with a numeric value; toString shows both.
 *  
 */
public class LabeledValue {
	public String label;

	/**
	 * extra defaults to 0 and is not shown by toString.
	 */
	public double value, extra;

	public LabeledValue(String label, double value) {
		this.label = label;
		this.value = value;
	}

	public LabeledValue(String label, double value, double extra) {
		this(label, value);
		this.extra = extra;
	}

	public String toString() {
		return label + ":" + value;
	}
}
