package fbut.sop;

/**
 * Makes any serializable object storable in an Extent by holding it with an identification
 * number.
 */
public class PersistableHolder extends IdentifiedObject {
	private Object object;

	public PersistableHolder(Object object) {
		// Held as given, not copied. It must be serializable to be stored.
		this.object = object;
	}

	public Object getObject() {
		return object;
	}
}
