package fbut.sop;

/**
 * A small wrapper which holds a 4 bytes identification number 
 * and nothing else.
 */
public class IdentifiedObject implements Identifiable {
	/**
	 * Starts at 0, so the first write to an Extent assigns a new id.
	 */
	private int id;
	public IdentifiedObject(){
	}
	public int getID() {
		return id;
	}

	public void setID(int id) {
		this.id = id;
	}

}
