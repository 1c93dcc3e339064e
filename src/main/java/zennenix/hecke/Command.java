package zennenix.hecke;

/**
 * Something whose use is checked by the Protector; the command
 * is the key of its entry.
 */
public
interface Command {

    /**
     * The key looked up by Protector.isAllowed.
     */
    String getCommand();
}
