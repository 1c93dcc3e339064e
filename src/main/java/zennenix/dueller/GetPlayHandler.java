package zennenix.dueller;

import org.log4j.Category;

/**
 * GETPLAY
 * tells ZenneNix to do a play and returns it
 */
public class GetPlayHandler extends Command {

    private static Category log =
        Category.getInstance("GetPlay") ;

    protected GetPlayHandler(DuellerServer server) {
        super("getplay", server) ;
    }

    public void execute(String target) throws Exception {
        log.info(name + ":" + target) ;
        // Replies with the move chosen by the shared state.
        writeLine(server.getState().getNextMove()) ;
    }

}
