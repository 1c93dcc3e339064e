/*
 * Handles the getdice command: rolls dice with the shared state's roller and writes red, then
 * green, as one reply line.
 */
package zennenix.dueller;

import zennenix.Roll;

import breeder.DiceRoller;

import org.log4j.Category;

/**
 * GETDICE returns the dice ZenneNix would play
 */
public class GetDiceHandler extends Command {

    private static Category log =
        Category.getInstance("GetDice") ;
    /**
     * One Roll is reused for every request, so each call overwrites the previous values.
     */
    private Roll roll = new Roll() ;

    protected GetDiceHandler(DuellerServer server) {
        super("getdice", server) ;
    }

    public void execute(String target) throws Exception {
        log.info(name + ":" + target) ;
        DuellerState state = server.getState() ;
        DiceRoller roller = state.getStartPlay() ;
        if (state.getFirstRoll()) {
            roller.rollNonDouble(roll) ;
        } else {
            roller.roll(roll) ;
        }
        writeInt(roll.red) ;
        writeLine(roll.green) ;
    }

}
