package fbut.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Extension of java.awt.Dialog that attaches a key listener to every descendant of
 * the dialog so that the escape key, Command-period or Command-W closes the dialog appropriately.
 */

public abstract class EscapeClosableDialog extends Dialog implements KeyListener
{

   /**
    * Standard dialog constructor, supplying a parent, title and modality state.
    */
	public EscapeClosableDialog(Frame frame, String title, boolean modal) {
		// Delegates so the container listener is registered on every construction path.
		this(frame, modal);
		this.setTitle(title);
	}

   /**
    * Creates the dialog and registers a container listener that attaches key listeners
    * to the dialog's descendants when they're added to the dialog.
    */
	public EscapeClosableDialog(Frame frame, boolean modal)
	{
		super(frame, modal);
		// Only children added after this call are tracked. A child that exists before, or one
		// replaced by direct listener changes, gets no key listener from here.
		this.addContainerListener(new DescendantKeyAttacher(this));
	}


   /**
	 * When the dialog is "dismissed" via ESC, Command-period or Command-W, it forwards the request to
	 * dismiss via this method.
	 */
	protected abstract void dismiss(boolean why);

	/**
	 * Utility class that adds and removes itself to container listener lists.  It's purpose
	 * is to attach a keyboard listener on every one of a container's descendants.
	 */
	static class DescendantKeyAttacher extends ContainerAdapter {

		private final EscapeClosableDialog dialog;

		DescendantKeyAttacher(EscapeClosableDialog dialog) {
			this.dialog = dialog;
		} 

  		public void componentAdded(ContainerEvent ce) {
			this.attachKeyListener(ce.getChild());
		}

  		public void componentRemoved(ContainerEvent ce) {
			this.detachKeyListener(ce.getChild());
		}

		/**
		 * Add a key listener for the specified component.  Do this recursively when the component
		 * is a container, so all descendants get the key listener too.
		 */
		private void attachKeyListener(Component component) {
			// Attaching twice adds the listener twice, so dismiss can run more than once per key
			// press.
			component.addKeyListener(this.dialog);
			if (component instanceof Container) {
				Container container = (Container)component;
				// Subcontainers are watched too, so components added deeper later also get the
				// listener.
				container.addContainerListener(this);
				Component[] comps = container.getComponents();
				for (int i = 0; i < comps.length; i++)
					this.attachKeyListener(comps[i]);
			}
		}

		/**
		 * Remove the keyboard listeners for the specified component.  Do this recursively when the
		 * component is a container, so all descendants have their listeners removed.
		 */
		private void detachKeyListener(Component component) {
			// Mirrors attach, so a removed subtree no longer calls back into this dialog.
			component.removeKeyListener(dialog);
			if (component instanceof Container) {
				Container container = (Container)component;
				container.removeContainerListener(this);
				Component[] comps = container.getComponents();
				for (int i = 0; i < comps.length; i++)
					detachKeyListener(comps[i]);
			}
		}
	}


	//--------------------------------------------------------------------------------
	// KeyListener methods

	public void keyTyped(KeyEvent e) {}

	public void keyReleased(KeyEvent e) {}

	public void keyPressed(KeyEvent e) {
		//
		// Escape key, Command-period or Command-W
		//
   	int code = e.getKeyCode();
   	// isMetaDown covers the Command key; Escape alone works on any platform.
   	if (code == KeyEvent.VK_ESCAPE
	   	|| (code == KeyEvent.VK_PERIOD && e.isMetaDown())
	   	|| (code == KeyEvent.VK_W && e.isMetaDown())) {
         dismiss(false);
	  	}
	}
}
