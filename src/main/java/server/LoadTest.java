/*
 * Load generator for the server: main reads options, creates the requested number of worker
 * threads, starts them all and waits for every one, then prints totals and timing statistics. Each
 * worker owns one ServerTest client, connects to the configured host, sends a setup with the
 * chosen ply and optional trace path, and then runs a fixed number of randomly chosen test calls,
 * timing each. All counters and the optional response-time array are static and shared by every
 * worker, and main reads them only after every join has returned.
 */
package server;

import gnu.getopt.Getopt;

import java.util.Arrays;
import java.util.Vector;

public class LoadTest extends Thread {

    private static final int DEFAULT_RUNS = 5;

    private static final int DEFAULT_THREADS = 3;

    /**
     * Static settings are written by main before any worker starts and then only read by the
     * workers.
     */
    private static int runsPerThread = DEFAULT_RUNS;

    private static int threads = DEFAULT_THREADS;

    private static int spareCounter;

    private static String host = "localhost";

    private static int port = ZenneNix.DEFAULT_PORT;

    private static boolean collectTimes;

    /**
     * One slot per planned run, allocated only when -s is given, and filled in completion order
     * through timeIndex.
     */
    private static long[] responseTimes;

    /**
     * Printed as is when times are not collected; otherwise replaced by the smallest sorted time.
     */
    private static long minTime = 999999;

    private static long maxTime;

    private static int totalWait;

    private static int failedConnects;

    private static int successCount;

    private static int wrongCount;

    private static int timeIndex;

    private static String traceSetup;

    /**
     * Shared by all workers; each constructor overwrites it with the same value passed from main.
     */
    private static int ply;

    private ServerTest client;

    private int threadId;

    public LoadTest(int id, int p)
    {
        threadId = id;
        ply = p;
        client = new ServerTest(ply);
    }

    public void run()
    {
        final int testcaseCount = 23;

        System.out.println("[" + threadId + "] Starting");
        try {
            client.connect(host);
            // A failure here or in connect skips every run of this worker and is counted by the
            // outer catch as a failed connect.
            client.setupGame(ply, traceSetup);

            for (int i = 0; i < runsPerThread; i++) {
                long time;
                // r falls in 0 to 22: Math.random() returning 0.5 gives 11.5, truncated to 11,
                // which runs testPosition8; an r of 0 takes the default branch and sends nothing.
                int r = (int) (Math.random() * testcaseCount);

                time = System.currentTimeMillis();
                try {
                    switch (r) {
                    case 1:
                        client.testWrongSideEval1();
                        break;
                    case 2:
                        client.testWrongSideEval2();
                        break;
                    case 3:
                        client.testPing();
                        break;
                    case 4:
                        client.testPosition1();
                        break;
                    case 5:
                        client.testPosition2();
                        break;
                    case 6:
                        client.testPosition3();
                        break;
                    case 7:
                        client.testPosition4();
                        break;
                    case 8:
                        client.testPosition5();
                        break;
                    case 9:
                        client.testPosition6();
                        break;
                    case 10:
                        client.testPosition7();
                        break;
                    case 11:
                        client.testPosition8();
                        break;
                    case 12:
                        client.testPositionC1();
                        break;
                    case 13:
                        client.testPositionC2();
                        break;
                    case 14:
                        client.testPositionC3();
                        break;
                    case 15:
                        client.testPositionC4();
                        break;
                    case 16:
                        client.testPositionC5();
                        break;
                    case 17:
                        client.testPositionC6();
                        break;
                    case 18:
                        client.testPositionC7();
                        break;
                    case 19:
                        client.testPositionT1();
                        break;
                    case 20:
                        client.testPositionT2();
                        break;
                    case 21:
                        client.testPositionT3();
                        break;
                    case 22:
                        client.testPositionT4();
                        break;
                    case 23:
                        client.setupGame(ply, null);
                        break;
                    default:
                        break;
                    }
                    // Counted whenever the chosen call returns, including the empty default
                    // branch.
                    successCount++;
                } catch (Throwable t) {
                    // Catching Throwable keeps one failing call from ending the worker; its time
                    // is still added below.
                    wrongCount++;
                    t.printStackTrace();
                }
                time = System.currentTimeMillis() - time;
                // Every run's time, good or bad, is summed across workers for the averages main
                // prints.
                totalWait += time;
                if (collectTimes) {
                    // The lock on the shared array covers both the index increment and the store,
                    // so two workers never write the same slot.
                    synchronized (responseTimes) {
                        responseTimes[timeIndex++] = time;
                    }
                }
            }
        } catch (Exception ex) {
            System.out.println("[" + threadId + "] Caught exception: " + ex);
            failedConnects++;
        }
        System.out.println("[" + threadId + "] Finishing");
    }

    public static void main(String[] args)
    {
        try {
            // Letters followed by a colon take a value (t, r, f, h, p, a, T) and the rest are
            // flags; with error printing off, an unknown letter comes back as '?' and, like
            // accepted letters without a case here, reaches the default branch.
            Getopt g = new Getopt("Generator", args, "Sst:r:f:?h:p:a:23T:");
            g.setOpterr(false);

            int c;

            // Default of 2 for the -2/-3 flags; it is handed to each worker, which copies it to
            // the static field.
            int ply = 2;
            while ((c = g.getopt()) != -1) {
                switch (c) {
                case 'r':
                    runsPerThread = Integer.parseInt(g.getOptarg());
                    break;
                case 't':
                    threads = Integer.parseInt(g.getOptarg());
                    break;
                case '2':
                    ply = 2;
                    break;
                case '3':
                    ply = 3;
                    break;
                case 'p':
                    port = Integer.parseInt(g.getOptarg());
                    break;
                case 'h':
                    host = g.getOptarg();
                    break;
                case 's':
                    collectTimes = true;
                    break;
                case 'T':
                    traceSetup = g.getOptarg();
                    break;
                default:
                    System.out.println("Unimplemented option:"
                                       + (char) c);
                    break;
                }
            }

            // Copies the chosen port into DemoClient's static field, read by DemoClient.connect,
            // before any worker is created.
            DemoClient.port = port;
            if (collectTimes) {
                responseTimes = new long[runsPerThread * threads];
            }

            System.out.println("Testing ZenneNix Server");
            System.out.println("Threads:              " + threads);
            System.out.println("Runs per thread:      " + runsPerThread);
            System.out.println("Ply:      " + ply);
            if (traceSetup != null) {
                System.out.println("trace:      " + traceSetup);
            }

            System.out.println("--------------------- ---------------------------------------------------------------");

            long time;

            time = System.currentTimeMillis();

            Vector threadVec = new Vector(threads);

            LoadTest t;
            // All workers are built before any starts and all are joined before totals are read,
            // so the elapsed time spans the whole run and the counters are final.
            for (int i = 0; i < threads; i++) {
                t = new LoadTest(i, ply);
                threadVec.addElement(t);
            }

            for (int i = 0; i < threads; i++) {
                t = (LoadTest) threadVec.elementAt(i);
                t.start();
            }

            for (int i = 0; i < threads; i++) {
                t = (LoadTest) threadVec.elementAt(i);
                t.join();
            }

            System.out.println("--------------------- ---------------------------------------------------------------");

            long total = System.currentTimeMillis() - time;

            System.out.println("Total time:               " + total
                               + " ms");
            System.out.println("Total wait time:          "
                               + totalWait + " ms");
            System.out.println("Failed connects:          "
                               + failedConnects);
            System.out.println("Successful responses:     "
                               + successCount);
            System.out.println("Wrong responses:          "
                               + wrongCount);
            // Integer division; with no successful run it throws ArithmeticException, which the
            // outer catch prints before exiting with status 1.
            System.out.println("Average wait time:        "
                               + (totalWait / successCount) + " ms");
            // Summed wait over elapsed time is the average number of requests in progress: 3
            // workers each waiting 6000 ms of a 6000 ms run give 18000 / 6000 = 3.
            System.out.println("Average Jobs in System:   "
                               + (totalWait / total));
            // Uses the planned run count, not the successful one: 3 threads of 5 runs in 2500 ms
            // give 15000 / 2500 = 6.0.
            System.out.println("Jobs/s:                   "
                               + ((double) threads * runsPerThread * 1000.0 / total));
            if (collectTimes) {
                // After sorting, the smallest time is first and the last filled position is
                // timeIndex - 1.
                Arrays.sort(responseTimes);
                minTime = responseTimes[0];
                maxTime = responseTimes[timeIndex - 1];
            }
            System.out.println("Min Response Time:      "
                               + minTime);
            System.out.println("Max Response Time:      "
                               + maxTime);

            if (collectTimes) {
                // Positions are truncated fractions of the last index: with 15 times, 14 * 0.25 =
                // 3.5 picks index 3, the median index 7 and the third quartile 10.5, index 10.
                System.out.println("1 Quartil Response Time: "
                                   + responseTimes[(int) ((timeIndex - 1) * 0.25)]);
                System.out.println("Median Response Time:    "
                                   + responseTimes[(int) ((timeIndex - 1) * 0.5)]);
                System.out.println("3 Quartil Response Time: "
                                   + responseTimes[(int) ((timeIndex - 1) * 0.75)]);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            System.exit(1);
        }
    }
}
