/*
 * Handles offerresign: the parameter line is the resignation value, which the state judges with
 * the engine and scores if accepted. The reply is always 0.
 */
package zennenix.dueller;

import fbut.io.NumberFormatter;

import org.log4j.Category;

public class OfferResignCommand extends Command
{
  private static Category LOG = Category.getInstance("OfferResign");

  protected OfferResignCommand(DuellerServer server_)
  {
    super(OFFERRESIGN_CMD, server_);
  }

  @Override
  public void execute(String parmLine) throws Exception
  {
    LOG.info(name + ":" + parmLine);
    int val = NumberFormatter.parseInt(parmLine);
    server.getState().handleResignOffer(val);
    writeLine(0);
  }
}
