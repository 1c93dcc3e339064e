package zennenix.hecke;

import fbut.awt.MessageDialog;

import java.awt.Frame;

/**
 * The alternate task run when a command is not permitted:
 * shows the given note in a message box.
 */
public
class MessageTask
implements Runnable {

    private Frame parent;
    private String message;

    public
    MessageTask(Frame parent, String message) {
        this.parent = parent;
        this.message = message;
    }

    public
    void run() {
        // run only constructs the MessageDialog and keeps no reference to it.
        new MessageDialog(this.parent, 1, this.message);
    }
}
