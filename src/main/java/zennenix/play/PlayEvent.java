package zennenix.play;

/**
 * A listener in the playing logic is interested in
 * playing, what can be done during playing !  
 *
 */
public interface PlayEvent {
    /**
     * The state of the game has changed.  
     * @param state the new state
     */
    public void gameStateChanged(PlayState state);
}
