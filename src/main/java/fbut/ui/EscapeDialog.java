/*
 * Abstract dialog that turns Escape, Meta+period or Meta+W, pressed in any component of its
 * content pane, into a call to onCloseRequest(false), and ignores the window's close button so the
 * subclass decides what closing means. The dialog itself is the key listener on each component,
 * and KeyListenerAttacher keeps that wiring current as components are added to or removed from the
 * content pane or any nested container.
 */
package fbut.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JDialog;

import org.log4j.Category;

/**
 * Implements WinEsc functionality
 */
public abstract class EscapeDialog extends JDialog implements KeyListener {
  private static Category logger = Category.getInstance("JEscapeDialog");

  public EscapeDialog(final Frame frame, final boolean modal) {
    super(frame, modal);
    getContentPane().addContainerListener(new KeyListenerAttacher(EscapeDialog.this));
    // With DO_NOTHING_ON_CLOSE the title-bar close button does not hide the dialog by itself.
    setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
  }

  public EscapeDialog(final Frame frame, final String title, final boolean modal) {
    this(frame, modal);
    this.setTitle(title);
  }
  
  protected abstract void onCloseRequest(boolean state);

  static class KeyListenerAttacher extends ContainerAdapter {
      private final EscapeDialog owner;

      KeyListenerAttacher(final EscapeDialog pEscapeDialog) {
          this.owner = pEscapeDialog;
      }

    public void componentAdded(final ContainerEvent pEvt) {
      this.attachKeyListeners(pEvt.getChild());
    }

    public void componentRemoved(final ContainerEvent pEvt) {
      this.detachKeyListeners(pEvt.getChild());
    }

    /**
     * The recursion registers the dialog on every descendant and this attacher on every nested
     * container, so components added later deep in the tree are wired too; detachKeyListeners
     * undoes the same walk.
     */
    private void attachKeyListeners(final Component pC) {
      pC.addKeyListener(this.owner);
      if (pC instanceof Container) {
        final Container c = (Container) pC;
        c.addContainerListener(this);
        final Component[] comps = c.getComponents();
        for (int i = 0; i < comps.length; i++) {
          this.attachKeyListeners(comps[i]);
        }
      }
    }

    private void detachKeyListeners(final Component pC) {
      pC.removeKeyListener(this.owner);
      if (pC instanceof Container) {
        final Container c = (Container) pC;
        c.removeContainerListener(this);
        final Component[] comps = c.getComponents();
        for (int i = 0; i < comps.length; i++) {
          this.detachKeyListeners(comps[i]);
        }
      }
    }
  }

  public void keyPressed(final KeyEvent evt) {
    int keyCode = evt.getKeyCode();
    // Escape alone, or Meta with period or W, requests closing; false is the only argument this
    // class passes.
    if(keyCode == KeyEvent.VK_ESCAPE || (keyCode == KeyEvent.VK_PERIOD && evt.isMetaDown()) || (keyCode == KeyEvent.VK_W && evt.isMetaDown())) {
      onCloseRequest(false);
    }
  }

  public void keyReleased(final KeyEvent e) {
  }

  public void keyTyped(final KeyEvent e) {
  }

  public void setVisible(boolean visible) {
    // Runs before every call, whether showing or hiding.
    DialogSupport.beforeShow();
    super.setVisible(visible);    
  }
}
