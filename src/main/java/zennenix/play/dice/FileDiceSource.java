package zennenix.play.dice;

import fbut.random.Rollable;
import fbut.random.SeededDie;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StreamTokenizer;

import org.log4j.Category;

/**
 * reads the dice from a static file
 */
public class FileDiceSource implements Rollable {
    /**
     * Sentinel returned by readNumber for end of file or a read error, so a die value of -999 in
     * the file cannot be told apart from the end.
     */
    private static final int NO_VALUE = -999;

    private static Category log = Category.getInstance("FileDiceSource");

    // ~ Instance fields --------------------------------------------------------

    private File diceFile;
    private FileInputStream inputStream;
    private StreamTokenizer tokenizer;
    private SeededDie fallbackRng;
    private boolean rewind = true;
    private boolean usingFallback;
    private int n;

    // ~ Constructors -----------------------------------------------------------

    /**
     * create a new file dice source. If rewind is set, then the values are reused
     * after the file was read completely.
     *
     * @param diceFile
     *
     * @throws IOException
     */
    public FileDiceSource(File diceFile) throws IOException {
        this.diceFile = diceFile;
        openStream();
    }

    public FileDiceSource(String diceFile1) throws IOException {
        this(new File(diceFile1));
    }

    // ~ Methods ----------------------------------------------------------------

    private void openStream() throws IOException {
        // close a previously opened stream
        try {
            if (inputStream != null)
                inputStream.close();
        } catch (Exception ex) {
            log.warn("error closing fis!", ex);
        }
        // The fallback generator is reseeded from the file's hash on every open, so after a rewind
        // or reopen the fallback sequence starts over too.
        fallbackRng = new SeededDie(diceFile.hashCode());
        inputStream = new FileInputStream(diceFile);
        tokenizer = new StreamTokenizer(inputStream);
    }

    public void setRewind(boolean rewind) {
        this.rewind = rewind;
    }

    public int roll() {
        try {
            // Once the file has been exhausted without rewind, every later value comes from the
            // seeded generator and the file is never read again.
            if (usingFallback)
                return fallbackRng.roll();

            int result = readNumber();
            if (result != NO_VALUE)
                return result;


            // With rewind set the file is read once more from the start; a file without numbers
            // then falls back to the seeded generator, as does the end of the file without rewind.
            if (rewind) {
                openStream();
                log.warn("starting from the beginning again");
                result = readNumber();
                if (result != NO_VALUE)
                    return result;
            }
            usingFallback = true;
            log.warn("switching to normal RNG");
            return fallbackRng.roll();
        } catch (IOException ex) {
            log.warn("error in next", ex);
        } finally {
            // Runs on every exit path, once per value handed out.
            n++;
        }

        return fallbackRng.roll();
    }

    private int readNumber() {
        try {
            while (true) {
                // Words and other non-number tokens are skipped, and a fractional number is
                // truncated towards zero by the int cast.
                int ttype = tokenizer.nextToken();
                if (ttype == StreamTokenizer.TT_EOF)
                    return NO_VALUE;
                if (ttype == StreamTokenizer.TT_NUMBER)
                    return (int) tokenizer.nval;
            }
        } catch (IOException ex) {
            log.error("reading RND File", ex);
            return NO_VALUE;
        }
    }

    /**
     * Always -1, since file dice are neither fixed nor drawn from a live generator.
     */
    public int getSeed() {
        // hmm, should I return something like -2 to show this is neither random nor
        // fixed?
        return -1;
    }

    public int getRollCount() {
        return n;
    }

    public String getName() {
        return DiceSourceFactory.RANDOM_FILE_NAME;
    }

    public String getCode() {
        return "FI";
    }
}
