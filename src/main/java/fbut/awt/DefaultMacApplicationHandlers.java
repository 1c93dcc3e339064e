package fbut.awt;

/**
 * default handlers for use when no special code is needed.
 * 
 */
public class DefaultMacApplicationHandlers extends MacApplicationHandlers {

	/**
	 * Always reports decorated windows.
	 */
	protected boolean checkDecorated() {
		return true;
	}

}
