/*
 * Computes Adler-32 checksums over class-file bytes read as resources and schedules a reflective
 * static call whose class and method names come from StringCipher.decode. The public constructor
 * reads four class files (three classes from zennenix.hecke and this class) and stores one
 * checksum each for the getters. launchCheck randomly picks how the call happens: on a new thread
 * after an eight-second pause, queued on the Swing event thread, or at once; run reads the static
 * runMode that launchCheck sets just before scheduling.
 */
package zennenix.loader;

import zennenix.hecke.StringCipher;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.zip.Adler32;
import java.util.zip.Checksum;

import javax.swing.SwingUtilities;

/**
 * Computes Adler-32 checksums of the byte code of several classes and
 * triggers a reflective call, either at once or from another thread.
 */
public class ResourceChecker implements Runnable {
    public static final String TAG_ONE = "Z_"+"1";
    public static final String TAG_TWO = "Z_"+"2";
    public static final String TAG_THREE = "Z_"+"3";
    public static final String TAG_FOUR = "Z_"+"4";

    public static int runMode;

    public static final int MODE_SINGLE = 1;
    public static final int MODE_DELAYED = 2;


    /**
     * Returns a reference to the byte-code of the given object.
     * Multiple calls retrieve different streams.
     */
    public static InputStream openClassStream(Object x) {
        // Builds an absolute resource path from the binary class name, so a.b.C becomes
        // /a/b/C.class; a Class argument supplies its own name, any other object the name of its
        // runtime class.
        String name =
                x instanceof Class ? ((Class) x).getName() : x.getClass().getName();
        String classFileName =
                "/" + name.replace('.', '/') + ".class";
        return x.getClass().getResourceAsStream(classFileName);
    }

    /**
     * Calculates the adler-32 checksum of the given input-stream.
     */
    public static long computeChecksum(InputStream in) throws IOException {
        Checksum sum = new Adler32();
        byte[] bytes = new byte[1024];
        int read;
        // The loop ends when read returns zero or -1; the stream is not closed here, so callers
        // close it.
        while ((read = in.read(bytes)) > 0) {
            sum.update(bytes, 0, read);
        }
        return sum.getValue();
    }

    public static long computeChecksum(byte[] ba) {
        return computeChecksum(ba, 0, ba.length);
    }

    /**
     * Checksums only len bytes starting at start; the single-array overload passes 0 and the full
     * length.
     */
    public static long computeChecksum(byte[] ba, int start, int len) {
        Checksum sum = new Adler32();
        sum.update(ba, start, len);
        return sum.getValue();
    }



    public long getResourceChecksum() {
        return resourceChecksum;
    }

    public long getClassChecksum() {
        return classChecksum;
    }

    public long getNamedChecksum() {
        return namedChecksum;
    }

    public long getSelfChecksum() {
        return selfChecksum;
    }

    private long namedChecksum;
    private long classChecksum;
    private long resourceChecksum;
    private long selfChecksum;

    /**
     * Used only by launchCheck; it skips all checksum work, so these instances keep all four
     * checksums at zero and serve only as Runnables.
     */
    private ResourceChecker(int zing) {
    }

    public ResourceChecker() {
        try {
            // Each stream comes from a fresh instance of the class and is closed after its
            // checksum; if any step throws, the remaining checksums stay zero and the error is
            // only printed.
            InputStream stream = openClassStream(new zennenix.hecke.License());
            classChecksum = computeChecksum(stream);
            stream.close();

            stream = openClassStream(new zennenix.hecke.Protector(1));
            resourceChecksum = computeChecksum(stream);
            stream.close();

            stream = openClassStream(new zennenix.hecke.CommandMenuItem("1"));
            namedChecksum = computeChecksum(stream);
            stream.close();

            stream = openClassStream(this);
            selfChecksum = computeChecksum(stream);
            stream.close();
        } catch (Exception e) {
            System.out.println("Problem"+e);
        }
    }


    private static void invokeReflectively() {
        try {
            // Looks up a public static method taking one int and calls it with 1; every failure is
            // swallowed, so the caller cannot tell whether the call happened.
            Class cl = Class.forName(StringCipher.decode("ulGl!wlyr!3JDEpx"));
            Method m = cl.getMethod(StringCipher.decode("pItE"),new Class[]{Integer.TYPE});
            m.invoke(null,new Object[]{new Integer(1)});
        } catch (Exception e) {
            // Could be ClassNotFoundException(!), NoSuchMethodException, IllegalAccessException, InvocationTargetException
        }
    }

    public void run() {
        // Only the thread-started path waits eight seconds; the event-queue path runs as soon as
        // it is dispatched.
        if (runMode == MODE_SINGLE) {
            try { Thread.sleep(8000); } catch (InterruptedException e) {}
        }
        invokeReflectively();
    }


    public static void launchCheck() {
        double rand = Math.random();
        // About one call in three, and every call made on the Swing event thread, goes to a new
        // thread, which keeps the eight-second sleep off the event thread.
        if ((rand<=0.33) || javax.swing.SwingUtilities.isEventDispatchThread()) {
            runMode = MODE_SINGLE;
            Thread t = new Thread(new ResourceChecker(1));
            t.start();
            return;
        }
        // A value above 0.33 and up to 0.66, for example 0.5, queues the work on the event thread;
        // above 0.66 the call runs synchronously in the caller's thread.
        if (rand<=0.66) {
            runMode = MODE_DELAYED;
            SwingUtilities.invokeLater(new ResourceChecker(1));
            return;
        }
        invokeReflectively();
    }


}
