/*
 * Command-line client that sends XML requests built from its arguments over one TCP connection and
 * prints each reply. main handles the arguments in order, and each flag or file name becomes one
 * request sent through sendRequest, which writes the text, reads the reply and prints it between
 * marker lines. The streams set by connect are shared by every send and close method, so a
 * connection must exist before sendRaw, reconnect or close is called; sendRequest makes one itself
 * only when no connect call has run yet.
 */
package server;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;

public class DemoClient
{
        public static final String SHUTDOWN_REQUEST =
        "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n"+
        "<ShutdownRequest/>\n";

        public static final String PING_REQUEST =
        "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n"+
        "<PingRequest/>\n";

        public static final String SETUP_PLY_2 =
        "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n"+
        "<SetupRequest ply='2' threads='2'/>\n";

        public static final String SETUP_PLY_3 =
        "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n"+
        "<SetupRequest ply='3' threads='2'/>\n";

        /**
         * Opening half of a setup request: main appends the ply argument and PLY_SUFFIX, so "-s 3"
         * sends <SetupRequest ply="3"/>.
         */
        public static final String SETUP_PLY_PREFIX =
        "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n"+
        "<SetupRequest ply=\"";

        public static final String PLY_SUFFIX =
        "\"/>\n";

        public static final String SETUP_PLY_5 =
        "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n"+
        "<SetupRequest ply=\"5\"/>\n";

        /**
         * Opening half of a setup request with a trace attribute; SetupHandler takes the value
         * placed before TRACE_SUFFIX as a trace file path and stops tracing on an empty one.
         */
        public static final String SETUP_TRACE_PREFIX =
        "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n"+
        "<SetupRequest trace=\"";

        public static final String TRACE_SUFFIX =
        "\"/>\n";

        /**
         * Static so LoadTest can set it once before any client connects; every connect call reads
         * it.
         */
        static int port = ZenneNix.DEFAULT_PORT;

        byte [] buffer = new byte[1000];

        InputStream input;
        OutputStream output;
        PrintStream out;

        /**
         * Stays true until a connect call runs; while it is true, sendRequest connects to
         * localhost before sending.
         */
        boolean connected = true;

        public void sendRequest(String title, String request)
        throws IOException
        {
                if (connected) {
                    connect();
                    connected = false;
                }

                int len;
                System.out.println(">>>>>>>>>"+title+">>>>>>>>>");

                out.print(request);
                out.flush();

                // Blocks until the server sends at least one byte, then keeps reading while
                // available() reports bytes already received, so the reply counts as complete once
                // nothing more is waiting; each read takes at most 1000 bytes, decoded with the
                // platform default charset.
                len = input.read(buffer);
                System.out.print(new String(buffer,0,len));
                while (input.available() > 0) {
                  len = input.read(buffer);
                  System.out.print(new String(buffer,0,len));
                }
                System.out.println(">>>>>>>>>");
        }

        public String sendRaw(String request)
        throws IOException
        {
                int len;
                StringBuffer buf = new StringBuffer(200);
                // Unlike sendRequest this appends a line separator and does not connect on its
                // own, so connect must have run first.
                out.println(request);
                out.flush();
                len = input.read(buffer);
                // A negative count means the server closed the stream, which reaches the caller as
                // an empty string.
                if (len < 0) {
                    return "";
                }
                buf.append(new String(buffer,0,len));
                while (input.available() > 0) {
                  len = input.read(buffer);
                  buf.append(new String(buffer,0,len));
                }
                return buf.toString();
        }

        public void connect(String host)
        throws IOException
        {
                connected = false;
                // Each call opens a fresh socket on the static port and replaces the streams, so
                // later requests go to the newest connection.
                Socket s = new Socket(host,port);

                output = s.getOutputStream();
                input = s.getInputStream();
                out = new PrintStream(output);
        }

        public void connect()
        throws IOException
        {
            connect("localhost");
        }

        public void reconnect()
        throws IOException
        {
            try {
                // Closing a socket's output stream closes the socket itself, so the old connection
                // is gone before the new localhost one opens.
                output.close();
            } catch (IOException ioex) {
                System.out.println("error close?");
            }
            connect();
        }

        public void close()
        throws IOException
        {
                input.close();
                out.close();
        }

        public static void printUsage()
        {
            System.out.println("usage: java server.DemoClient [-s {1|2|3}] [-h host] [-S] [-p] [eval_file1 .... ]");
            System.out.println("       -s {1|2|3}      : setup ply 1, 2 or 3");
            System.out.println("       -S              : shutdown server");
            System.out.println("       -p              : ping server");
            System.out.println("       -h              : host (default localhost; must be first ");
            System.out.println("       [eval_filen]    : file containing an eval request");
            System.out.println("       connection is made on port " + ZenneNix.DEFAULT_PORT);
        }

        public static void main(String [] args)
        {
                try {
                    if (args.length == 0) {
                        printUsage();
                    } else {
                        DemoClient client = new DemoClient();
                        // Without a leading -h the client connects to localhost at once; with it,
                        // the -h branch below makes the first connection to the named host.
                        if (!args[0].equals("-h")) {
                            client.connect();
                        }

                        for (int i = 0; i < args.length; i++) {
                            String op = args[ i];
                            if (op.equals("-S")) {
                                client.sendRequest("shutdown",SHUTDOWN_REQUEST);
                            } else if (op.equals("-h")) {
                                // The next argument is consumed as the host and skipped by the
                                // loop; a trailing -h or -s with no value throws
                                // ArrayIndexOutOfBoundsException, which the catch below prints,
                                // ending the run.
                                String host = args[ ++i];
                                client.connect(host);
                            } else if (op.equals("-p")) {
                                client.sendRequest("ping",PING_REQUEST);
                            } else if (op.equals("-s")) {
                                String ply = args[ ++i];

                                client.sendRequest("setup ply=" + ply,
                                                       SETUP_PLY_PREFIX + ply + PLY_SUFFIX);
                            } else {
                                // Any other argument is a file path; its lines are rejoined with
                                // newline characters and sent unchanged as one request.
                                FileInputStream fis = new FileInputStream(op);
                                BufferedReader reader = new BufferedReader(new InputStreamReader(fis));

                                StringBuffer buf = new StringBuffer(300);

                                String line;
                                while ((line = reader.readLine()) != null) {
                                  buf.append(line).append("\n");
                                }
                                reader.close();
                                client.sendRequest("eval",buf.toString());
                            }
                        }
                        client.close();
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
        }
}
