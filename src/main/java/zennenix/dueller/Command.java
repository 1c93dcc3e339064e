/*
 * Base for the text commands the server dispatches by name: each subclass gets the rest of its
 * command line in execute and answers through the write helpers, which send bytes to the server's
 * current client output stream. The writeLine variants append the CR LF terminator. writeBytes,
 * writeText and writeInt do not, so one reply line can be built from several calls and closed with
 * writeNewLine. The parse helpers split a key=value token at its last '=' and log instead of
 * throwing on malformed input.
 */
package zennenix.dueller;

import java.io.IOException;
import java.io.OutputStream;

import org.log4j.Category;

public abstract class Command
{
  /**
   * Prefix of the reply line written for a parameter a command does not know; StartPlayCommand
   * appends the raw token to it.
   */
  public static final String UNRECOGNIZED_PARM_MSG = "unrecognized parm:";

  /**
   * Command words as they appear first on a client line; DuellerServer maps each one to a handler,
   * so a new command needs a handler registered under its word there.
   */
  public static final String DICEINIT_CMD = "diceinit";
  public static final String ECHO_CMD = "echo";
  public static final String INFO_CMD = "info";
  public static final String INIT_CMD = "init";
  public static final String QUIT_CMD = "quit";
  public static final String GETDICE_CMD = "getdice";
  public static final String STARTPLAY_CMD = "startplay";
  public static final String CUBEDECIDE_CMD = "cubedecide";
  public static final String CONSIDERCUBE_CMD = "considercube";
  public static final String REJECTCUBE_CMD = "rejectcube";
  public static final String ACCEPTCUBE_CMD = "acceptcube";
  public static final String BEAVERCUBE_CMD = "beavercube";
  public static final String DOROLLDICE_CMD = "dorolldice";
  public static final String PUNCHIN_CMD = "punchin";
  public static final String GETPLAY_CMD = "getplay";
  public static final String PLAYPLAY_CMD = "playplay";
  public static final String OFFERRESIGN_CMD = "offerresign";
  public static final String PREPAUSE_CMD = "prepause";
  public static final String POSTPAUSE_CMD = "postpause";
  public static final String POSTGAME_CMD = "postgame";
  public static final String CLEANUP_CMD = "cleanup";
  public static final String SETSTATE_CMD = "setstate";

  private static Category LOG = Category.getInstance("Command");

  protected String name;
  /**
   * Server the command writes through and reaches the match state from; each command instance is
   * created with it at registration.
   */
  protected DuellerServer server;

  protected Command(String name_, DuellerServer server_)
  {
    name = name_;
    server = server_;
  }

  public String getName()
  {
    return name;
  }

  public abstract void execute(String parmLine) throws Exception;

  protected void writeLine(byte[] bytes) throws IOException
  {
    // Fetched on every call because the server replaces its output stream for each accepted
    // client.
    OutputStream os = server.getOutput();
    os.write(bytes);
    os.write(DuellerServer.LINE_END_BYTES);
  }

  protected void writeBytes(byte[] bytes) throws IOException
  {
    OutputStream os = server.getOutput();
    os.write(bytes);
  }

  protected void writeLine(String msg) throws IOException
  {
    // String.getBytes uses the platform default charset.
    writeLine(msg.getBytes());
  }

  protected void writeText(String msg) throws IOException
  {
    writeBytes(msg.getBytes());
  }

  protected void writeLine(int value) throws IOException
  {
    writeLine(String.valueOf(value).getBytes());
  }

  protected void writeInt(int value) throws IOException
  {
    writeBytes(String.valueOf(value).getBytes());
  }

  protected void writeNewLine() throws IOException
  {
    writeBytes(DuellerServer.LINE_END_BYTES);
  }

  /**
   * Takes the text after the last '=', so 'matchlength=7' gives 7. A token without '=', or with a
   * non-numeric tail such as 'matchlength=x', is logged and gives -1, the same value as an
   * explicit -1.
   */
  protected int parseIntValue(String parm)
  {
    int i;
    try
    {
      i = parm.lastIndexOf("=");
      if (i < 0)
      {
        LOG.error(parm + " has no '='");
        return -1;
      }
      return Integer.parseInt(parm.substring(i + 1));
    }
    catch (Exception e)
    {
      LOG.error(parm + " is not numeric?", e);
      return -1;
    }
  }

  /**
   * Same split as parseIntValue but with no conversion: 'strength=h' gives 'h', and a token
   * without '=' gives an empty string.
   */
  protected String parseStringValue(String parm)
  {
    int i;
    i = parm.lastIndexOf("=");
    if (i < 0)
    {
      LOG.error(parm + " has no '='");
      return "";
    }
    return parm.substring(i + 1);
  }
}
