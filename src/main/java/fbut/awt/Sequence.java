package fbut.awt;

/**
 * The items a ListBox shows: a sequence of strings read by index or by walking it.
 */
public interface Sequence {
	public String getFirst();

	public String getLast();

	public String getNext();

	public String getPrevious();

	public String get(int i);

	public int count();
}
