package zennenix.hecke;

import java.awt.MenuItem;

/**
 * A plain menu item whose label is also its command.
 */
public
class CommandMenuItem
extends MenuItem
implements Command {

    public
    CommandMenuItem(String command) {
        super(command);
        // Label and action command start out equal. getCommand follows the action command if it
        // changes later.
        this.setActionCommand(command);
    }

    /**
     * As required by zennenix.hecke.Command
     */
    public
    String getCommand() {
        return this.getActionCommand();
    }
}
