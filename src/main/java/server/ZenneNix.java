/*
 * TCP server entry point: main configures logging, takes an optional port from the first argument,
 * creates the single instance and starts its accept loop on a separate thread. Each accepted
 * socket goes to a thread pool as a ClientHandler, which reads requests one after another through
 * its own RequestParser and writes each reply. A ShutdownHandler request clears running, and the
 * handler exits the process after replying and closing its connection.
 */
package server;

import zennenix.AppConfig;

import fbut.util.ThreadPool;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

import org.log4j.Category;
import org.log4j.PropertyConfigurator;

public class ZenneNix implements Runnable {

    public static final int DEFAULT_PORT = 12344;

    /* thread pool settings */
    private static final int MIN_THREADS = 20;
    private static final int MAX_THREADS = 60;

    private static Category LOG = Category.getInstance("ZenneNixServer");

    /**
     * Set only in main; SetupHandler reaches the server through getInstance.
     */
    private static ZenneNix instance;

    /**
     * Read by the accept loop only after each accept returns, and by ClientHandler after its
     * connection closes.
     */
    boolean running;

    int port;

    ServerSocket serverSocket;

    /**
     * Overwritten on every accept; each ClientHandler keeps its own socket reference.
     */
    Socket clientSocket;

    Thread serverThread;

    StringBuffer buffer;

    ThreadPool threadPool;

    public static ZenneNix getInstance()
    {
        return instance;
    }

    /**
     *  Standard constructor
     */
    public ZenneNix(int port)
    {
        this.port = port;
        threadPool = new ThreadPool(MIN_THREADS,MAX_THREADS);
    }

    /**
     * Starts the server in a separate Thread
     * Therfore returns immediately
     */
    public void start()
    {
        // Set before the thread starts so the first loop check sees it.
        running = true;
        serverThread = new Thread(this);
        serverThread.start();
    }

    public void run()
    {
        int clientCount = 0;
        try {
            // A bind or accept failure is logged and ends the accept loop.
            serverSocket = new ServerSocket(port);
            while (running) {
                clientSocket = serverSocket.accept();
                LOG.warn(clientSocket.getInetAddress().getHostAddress()+
                                " connecting on port:" +
                                clientSocket.getPort());
                threadPool.execute(new ClientHandler(clientSocket));
            }
            // Reached only when running is already false as an accept returns.
            serverSocket.close();
            System.exit(0);
        } catch (IOException ex) {
            LOG.error("ZenneNix Server:",ex);
        }
    }

            /**
             * Handles each incomming Connection
             * This code is executed in a separate thread
             */
            class ClientHandler implements Runnable
            {
                Socket socket;
                RequestParser parser;

                InputStream input;
                PrintWriter output;

                ClientHandler(Socket socket)
                {
                    this.socket = socket;
                    parser = new RequestParser();
                }

                /**
                 * Reads one Request and give it to the Requestfactory.
                 * Then writes the response back to the client.
                 * This continues until the stream ends or an error occurs,
                 * then close the client connection.
                 */
                public void run()
                {
                    try {
                        input = new BufferedInputStream(socket.getInputStream());
                        output = new PrintWriter(new BufferedOutputStream(
                                                         socket.getOutputStream()));
                        boolean keepGoing = true;
                        while (keepGoing) {
                            try {
                                Request r = parser.parse(input);
                                // A null request ends this connection's loop, and the socket is
                                // then closed.
                                if (r == null) {
                                    break;
                                }
                                // The shutdown reply is still written and flushed below before the
                                // loop ends.
                                if (r instanceof ShutdownHandler) {
                                    running = false;
                                    keepGoing = false;
                                }
                                // An EmptyRequest writes nothing and skips the flush.
                                if (r instanceof EmptyRequest) {
                                    // nothing to send back
                                    continue;
                                } else {
                                    if (r != null) {
                                        r.write(output);
                                    } else {
                                        String error = "Internal errro: request is null???";
                                        LOG.error(error);
                                        new ErrorResponse(error).write(output);
                                    }
                                }
                                // The PrintWriter sits on a buffered stream, so without this flush
                                // the reply would stay in memory while the client blocks on its
                                // read.
                                output.flush();
                            } catch (IOException ioex) {
                                // Any failure ends only this connection; other handlers and the
                                // accept loop keep running.
                                LOG.error("loop",ioex);
                                keepGoing = false;
                            } catch (Throwable tex) {
                                LOG.error("What to do??",tex);
                                keepGoing = false;
                            }
                        }
                    } catch (IOException ioex2) {
                    }
                    try {
                        // Reached on every path, including a failure to open the socket streams.
                        socket.close();
                    } catch (IOException ioex) {
                        LOG.error("client.close",ioex);
                    }
                    if (!running) {
                        // accept() in run() only sees running after the next connection
                        System.exit(0);
                    }
                }
            }

            /**
             * Passes the count to AbstractEvalRequest; the connection pool sized in the
             * constructor is not changed here.
             */
            public void setThreadCount(int count)
            {
                LOG.info("set Number of Threads to:"+count);
                AbstractEvalRequest.setNumberOfEvaluators(count);
            }

            public static void main(String args[])
            {
                int port = DEFAULT_PORT;

                // Logging settings are read from a relative path, so the working directory decides
                // which file is used.
                PropertyConfigurator.configure("logging.property");

                try {
                    if (args.length > 0) {
                        // A port that does not parse is logged and the default is kept.
                        port = Integer.parseInt(args[0]);
                    }
                } catch (Exception ex) {
                    LOG.warn("problem parsing port:",ex);
                    // use default port
                }
                AppConfig.putString("General","saveMemory",String.valueOf (true));

                // main returns after start; the non-daemon server thread keeps the process alive.
                instance = new ZenneNix(port);
                instance.start();
            }
        }
