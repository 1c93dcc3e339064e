package zennenix.dueller;

import fbut.io.NumberFormatter;

import org.log4j.Category;

public class OfferResignCommand extends Command
{
  private static Category LOG4 = Category.getInstance("OfferResign");

  protected OfferResignCommand(DuellerServer server_)
  {
    super(OFFERRESIGN_CMD, server_);
  }

  @Override
  public void execute(String parmLine) throws Exception
  {
    LOG4.info(name + ":" + parmLine);
    // The whole parameter line is the resignation value; handleResignOffer decides, but the reply
    // is always 0.
    int val = NumberFormatter.parseInt(parmLine);
    server.getState().handleResignOffer(val);
    writeLine(0);
  }
}
