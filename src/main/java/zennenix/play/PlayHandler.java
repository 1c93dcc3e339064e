package zennenix.play;

import zennenix.Board;
import zennenix.Move;
import zennenix.Roll;

import java.awt.Frame;

/**
 * Callbacks through which agents and user interfaces interact
 * with the current game.
 */
public interface PlayHandler {

    public void setComment(String s);

    public Frame getFrame();
    public void doubles(Agent dlc);
    public void resign(Agent rp);
    public void moveChoosen(Agent m, Move m1);
    public void accept(Agent aa);

    public void getDice(int diceMethod);;

    public Board getBoard();
    
    public boolean useCube();

    public Roll getRoll();

    public void refresh();

    /** @return the other active Agent */
    public Agent getOtherAgent(Agent oneAgent);

    /**
     * @return true, if Crawford rule is selected
     */
    public boolean useCrawford();

    /**
     * Unlike useCrawford, which reports the rule setting, this asks about the current game.
     */
    public boolean isCrawford();

    /**
     * @return match length
     */
    public int getMatchLength();

    public int getRedScore();

        public int getGreenScore();
    
    /** @return true if jacoby rule in effect. */
    public boolean useJacoby();

    /** @return cube value */
    public int getCubeValue();


    /**
     * Offers the other agent a concession of the given level by the agent on turn.
     * @param conceder The agent that concedes.
     * @param level The level of the concession.
     * @return true if the other agent accepted, which ends the game.
     */
    public boolean offerConcession(Agent conceder, int level) throws IllegalStateException;

}
