package zennenix.hecke;

import fbut.awt.MessageDialog;

import java.awt.CheckboxMenuItem;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.util.ResourceBundle;

import org.log4j.Category;

/**
 * This class if for protecting menu items against cracking, 
 * that is it checks the user has the apropriate authority to
 * run the program at this level.
 */
public
class ProtectedMenuItem
extends CheckboxMenuItem 
implements Command {

    /**
     * The logging facility.
     */
    private static Category log;
    /**
     * The alternate task to embed when impermitted.
     */
    private MessageTask message;


    /**
     * General use constructor.
     */
    public ProtectedMenuItem(ResourceBundle items, String tag) {
        super(items.getString(tag));
        this.setActionCommand(tag);
        // The logger is shared by all items and created by whichever constructor runs first.
        if (log == null)
            log = Category.getInstance(this.getClass().getName());
    }


    /**
     * General use constructor.
     */
    public 
    ProtectedMenuItem(ResourceBundle items, String tag, boolean checked) {
        // The tag doubles as the resource key for the label and as the action command.
        super(items.getString(tag), checked);
        this.setActionCommand(tag);
        if (log == null)
            log = Category.getInstance(this.getClass().getName());
    }


    /**
     * Here is where the cracking protection is applied.
     */
    protected
    void processItemEvent(ItemEvent event) {
        try {
            // A denied item never reaches the superclass, so no item listeners fire and the check
            // state does not toggle.
            if (!Protector.isAllowed(this)) {
                if (this.message != null)
                    this.message.run();
                else
                    log.error("Disabled and no VisualMessage");
            }
            else {
                super.processItemEvent(event);
            }
        }
        catch (LicenseException licx) {
            // A throwaway visible frame gives the dialog an owner when the item has no usable one.
            Frame f = new Frame();
            f.setBounds(100,100,0,0);
            f.setVisible(true);
            new MessageDialog(f, 5, licx.toString());
        }
    }

    /**
     * As required by zennenix.hecke.Command
     */
    public
    String getCommand() {
        // Same string as the tag given to the constructor.
        return this.getActionCommand();
    }


    /**
     * In the event the action is not allowed, an alternate
     * action may be added, perhaps the "You did not pay"
     * message, or some other nagging note.
     */
    public
    void setFallback(MessageTask message) {
        this.message = message;
    }
}
