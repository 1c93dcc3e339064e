package zennenix.play.player;

import zennenix.play.HumanPlayer;

/**
 * implements a tiny factory to decouple the HumanPlayer and the HumanBasePlayer
 */
public class PlayerFactory {
    /**
     * The only place that ties the base player to the concrete HumanPlayer class.
     */
    public static HumanBasePlayer createPlayer(String name) {
        return new HumanPlayer(name);
    }
}
