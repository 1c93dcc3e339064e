package fbut.awt;

/**
* A filter consulted by a FilteredTextField to check its content.
*/
public interface LayoutFilter {
  /**
   * Returns whether the field's current content is acceptable.
   */
  public boolean accepts(FilteredTextField field);
}
