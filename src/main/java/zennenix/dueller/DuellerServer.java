/*
 * Runs a one-client-at-a-time line protocol on a TCP port in a background thread. start launches
 * run, which accepts a connection, reads bytes up to a CR LF pair and hands each line to dispatch.
 * dispatch takes the text up to the first whitespace as the command word, looks up the Command
 * registered for it and passes it the trimmed rest. Unknown words get an error line back. Commands
 * share the server's output stream and its single DuellerState, and quit reaches the embedding
 * application through the Callback. stop closes the sockets and ends the thread, whether called
 * from outside or from the server thread.
 */
package zennenix.dueller;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;

import org.log4j.Category;

public class DuellerServer implements Runnable
{
  public static final int STATUS_IDLE = 0;
  public static final int STATUS_RUNNING = 1;

  /**
   * Prefix of the reply to an unregistered command word; the word follows it.
   */
  public static final String UNKNOWN_CMD_PREFIX = "unknow cmd:";
  public static final String LINE_END = "\r\n";
  /**
   * Terminator that the reader looks for and that every writeLine appends.
   */
  public static final byte[] LINE_END_BYTES = LINE_END.getBytes();

  private static Category LOG = Category.getInstance("DuellerServer");

  /**
   * Checked by both read loops; stop clears it, so they end once the current read returns.
   */
  boolean running;
  int port;
  ServerSocket serverSocket;
  /**
   * The client socket and both streams are replaced for each accepted client; commands reach
   * output through getOutput, so replies go to the current connection.
   */
  Socket clientSocket;
  Thread serverThread;
  StringBuffer lineBuffer;
  InputStream input;
  OutputStream output;
  /**
   * Maps command words to their handlers; filled in the constructor and only read by dispatch
   * afterwards.
   */
  Hashtable commands;
  Callback listener;
  DuellerState state;

  public DuellerServer(int port_, Callback listener_)
  {
    port = port_;
    listener = listener_;
    commands = new Hashtable();
    state = new DuellerState();
    registerCommands();
  }

  void registerCommands()
  {
    commands.put(Command.ECHO_CMD, new EchoCommand(this));
    commands.put(Command.QUIT_CMD, new QuitCommand(this));
    commands.put(Command.INFO_CMD, new InfoCommand(this));
    commands.put(Command.INIT_CMD, new InitCommand(this));
    commands.put(Command.DICEINIT_CMD, new DiceInitCommand(this));
    commands.put(Command.GETDICE_CMD, new GetDiceHandler(this));
    commands.put(Command.STARTPLAY_CMD, new StartPlayCommand(this));
    commands.put(Command.CUBEDECIDE_CMD, new CubeDecideHandler(this));
    commands.put(Command.CONSIDERCUBE_CMD, new ConsiderCubeCommand(this));
    commands.put(Command.REJECTCUBE_CMD, new RejectCubeCommand(this));
    commands.put(Command.ACCEPTCUBE_CMD, new AcceptCubeCommand(this));
    commands.put(Command.BEAVERCUBE_CMD, new BeaverCubeCommand(this));
    commands.put(Command.DOROLLDICE_CMD, new DoRollDiceCommand(this));
    commands.put(Command.PUNCHIN_CMD, new PunchInHandler(this));
    commands.put(Command.GETPLAY_CMD, new GetPlayHandler(this));
    commands.put(Command.PLAYPLAY_CMD, new PlayMoveCommand(this));
    commands.put(Command.OFFERRESIGN_CMD, new OfferResignCommand(this));
    commands.put(Command.PREPAUSE_CMD, new PrePauseCommand(this));
    commands.put(Command.POSTPAUSE_CMD, new PostPauseCommand(this));
    commands.put(Command.CLEANUP_CMD, new CleanUpCommand(this));
    commands.put(Command.POSTGAME_CMD, new PostGameCommand(this));
    commands.put(Command.SETSTATE_CMD, new SetStateCommand(this));
  }

  public void start()
  {
    running = true;
    serverThread = new Thread(this);
    serverThread.start();
  }

  /**
   * Closing the client socket first unblocks a read in progress so the server thread can see that
   * running is false. A caller on another thread then interrupts it, waits 100 ms, stops it if it
   * is still alive, closes the listening socket and joins.
   */
  public void stop()
  {
    running = false;
    if (serverThread != null)
    {
      try
      {
        if (clientSocket != null)
        {
          clientSocket.close();
        }
      }
      catch (Exception e)
      {
        LOG.error("stop 1:", e);
      }
      // a quit command stops the server from its own thread: it then ends by itself
      boolean own = serverThread == Thread.currentThread();
      try
      {
        if (!own)
        {
          serverThread.interrupt();
          Thread.currentThread();
          Thread.sleep(100);
          if (serverThread.isAlive())
          {
            serverThread.stop();
          }
        }
        LOG.debug("after stop");
      }
      catch (Exception e)
      {
        LOG.error("stop 2:", e);
      }
      try
      {
        if (serverSocket != null)
        {
          serverSocket.close();
        }
      }
      catch (Exception e)
      {
        LOG.error("stop 3:", e);
      }
      try
      {
        // Joining the current thread would never return, so the server thread skips it.
        if (!own)
        {
          serverThread.join();
        }
        LOG.debug("after join");
      }
      catch (Exception e)
      {
        LOG.error("stop 4:", e);
      }
    }
  }

  public void run()
  {
    // Set only on the normal exit path, after the listening socket is already closed; otherwise
    // the finally block closes it.
    boolean endRed = false;
    try
    {
      // Binding happens on the server thread, so a port that is already in use is only logged by
      // the catch below, and start does not fail.
      serverSocket = new ServerSocket(port);
      for (; running;)
      {
        // Blocks until a client connects; further connections are taken only after this client
        // ends.
        clientSocket = serverSocket.accept();
        LOG.debug(clientSocket.getInetAddress().getHostAddress() + " connecting on port:" + clientSocket.getPort());
        try
        {
        input = new BufferedInputStream(clientSocket.getInputStream());
        output = clientSocket.getOutputStream();

        for (; running;)
        {
          // A fresh buffer for each line. The CR LF stays in it, and dispatch drops it because CR
          // counts as whitespace and trim removes the rest.
          lineBuffer = new StringBuffer(100);
          int b;
          // True when the previous byte was CR, so only a CR directly followed by LF ends a line;
          // a bare LF is kept as data.
          boolean foundr = false;
          for (;;)
          {
            b = input.read();
            // On end of stream the client is done: its socket is closed and the next one accepted.
            if (b < 0)
            {
              break;
            }
            if (!running)
            {
              break;
            }
            // Each byte becomes one char from 0 to 255, so multibyte encodings are not decoded.
            lineBuffer.append((char) (b & 0xff));
            if ((b == '\r') && (foundr == false))
            {
              foundr = true;
            }
            else if ((b == '\n') && (foundr == true))
            {
              break;
            }
            else
            {
              foundr = false;
            }
          }
          // On end of stream a partial line is dropped without being dispatched.
          if (b < 0)
          {
            break;
          }
          // Commands run synchronously on this thread, so the next line is not read until execute
          // returns.
          dispatch(lineBuffer);
        }
        }
        catch (IOException e)
        {
          LOG.error("Dueller client:", e);
        }
        // Reached after end of stream or an I/O error on this client; while running, the outer
        // loop then accepts the next one.
        clientSocket.close();
      }
      serverSocket.close();
      serverSocket = null;
      endRed = true;
    }
    catch (IOException e)
    {
      LOG.error("Dueller Server:", e);
    }
    finally
    {
      try
      {
        if (!endRed)
        {
          serverSocket.close();
        }
      }
      catch (IOException e)
      {
      }
    }
  }

  /**
   * Splits at the first whitespace: 'startplay matchlength=7 cube=1' followed by CR LF gives the
   * word 'startplay' and the parameters 'matchlength=7 cube=1'.
   */
  private void dispatch(StringBuffer line)
  {
    LOG.debug("raw cmd:" + line.toString() + ":");
    int i;
    StringBuffer sb = new StringBuffer();
    for (i = 0; i < line.length(); i++)
    {
      char c = line.charAt(i);
      if (Character.isSpace(c))
      {
        break;
      }
      sb.append(c);
    }
    String cmd = sb.toString();
    String parmLine = line.substring(i).trim();
    Command commandObject = (Command) commands.get(cmd);
    if (commandObject == null)
    {
      // No handler is registered for the word, so the client gets the prefix followed by the word
      // as one line, and nothing runs.
      String msg = UNKNOWN_CMD_PREFIX + sb.toString();
      LOG.error(msg);
      try
      {
        output.write((msg + LINE_END).getBytes());
      }
      catch (IOException ioe)
      {
        LOG.error("can't write to output stream", ioe);
      }
      return;
    }
    try
    {
      LOG.debug("before proceed:" + commandObject.getName());
      commandObject.execute(parmLine);
      LOG.debug("after proceed");
    }
    catch (Exception e)
    {
      // Exceptions from a command are only logged; the client then gets whatever the command wrote
      // before failing.
      LOG.error("proceeding " + cmd + ":" + parmLine, e);
    }
  }

  public OutputStream getOutput()
  {
    return output;
  }

  public void onExit()
  {
    // Called by the quit command; the callback decides what exiting means.
    listener.perform();
  }

  public String getVersion()
  {
    return "ZenneNix version 2.2.1";
  }

  public String getEngineName()
  {
    // Any strength code other than the 3-ply one, including the default, reports the 2-ply label.
    return state.getStateCode().equals(DuellerState.EXPERT_3PLY_CODE) ?
        "Expert 3-ply" : "Expert 2-ply";
  }

  public DuellerState getState()
  {
    return state;
  }
}
