/*
 * Handles the punchin command: stores the two dice given as digits in the shared state and replies
 * 0.
 */
package zennenix.dueller;

import org.log4j.Category;

/**
 * PUNCHIN
 * tells ZenneNix to set the next dice to given values.
 */
public class PunchInHandler extends Command {

    private static Category log =
        Category.getInstance("PunchIn") ;

    protected PunchInHandler(DuellerServer server) {
        super("punchin", server) ;
    }

    public void execute(String target) throws Exception {
        log.info(name + ":" + target) ;
        // Each die is one digit, so "53" gives red 5 and green 3.
        int red = target.charAt(0) - '0' ;
        int green = target.charAt(1) - '0' ;
        server.getState().setRoll(red, green) ;
        writeLine(0) ;
    }

}
