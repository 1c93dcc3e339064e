package zennenix.dueller;

import org.log4j.Category;

public class QuitCommand extends Command
{
  private static Category LOG = Category.getInstance("Quit");

  public QuitCommand(DuellerServer server_)
  {
    super(QUIT_CMD, server_);
  }

  @Override
  public void execute(String parmLine) throws Exception
  {
    LOG.info(name + ":" + parmLine);
    try
    {
      // The reply is sent before onExit so the client gets its status even if exit handling stops
      // the server.
      writeLine(0);
    }
    catch (Exception e)
    {
      LOG.error("proceed", e);
    }
    server.onExit();
  }
}
