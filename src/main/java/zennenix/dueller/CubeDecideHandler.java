/*
 * Handles the cubedecide command: logs the request and writes the shared state's checkDoubleOffer
 * result back as one reply line.
 */
package zennenix.dueller;

import org.log4j.Category;

/**
 * CUBEDECIDE
 * tells ZenneNix to decide a cube question
 */
public class CubeDecideHandler extends Command {

    private static Category log =
        Category.getInstance("CubeDecide") ;

    protected CubeDecideHandler(DuellerServer server) {
        super("cubedecide", server) ;
    }

    public void execute(String target) throws Exception {
        log.info(name + ":" + target) ;
        writeLine(server.getState().checkDoubleOffer()) ;
    }

}
