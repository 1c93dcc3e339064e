/*
 * Reads die rolls from a text file, one number per call, through a StreamTokenizer that treats
 * line ends as plain whitespace. Each value must lie in 1 to 6.
 */
package fbut.random;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;

/**
* This class uses a file as a source of random rolls.
**/
public class FileDice extends SeededDie
{


  StreamTokenizer tokenizer;

  public FileDice(String filename)
  {
    this(new File(filename));
  }


  public FileDice(File file)
  {
    try {
      FileReader fileReader = new FileReader(file);
      tokenizer = new StreamTokenizer(fileReader);
      tokenizer.eolIsSignificant(false);
    } catch (IOException e) {
        // A missing file surfaces here as an IOException, rethrown unchecked so the constructor
        // needs no throws clause.
        throw new IllegalArgumentException("FileDice: "+e);
    }
  }

  public int nextRoll()
  {
    try {
      // End of file returns TT_EOF, which is not TT_NUMBER, so running out of rolls also reports a
      // non-number.
      if (tokenizer.nextToken() == StreamTokenizer.TT_NUMBER) {
        if (tokenizer.nval < 1 || tokenizer.nval > 6)
          throw new IllegalArgumentException("FileDice: File contained a dice roll < 1 or > 6");
      } else {
        throw new IllegalArgumentException("FileDice: File contained a non-number");
      }
    } catch (IOException ex) {
      throw new IllegalArgumentException("FileDice: "+ex);
    }
    // Truncates the double; a value such as 3.5 passes the range check and becomes 3.
    return (int)(tokenizer.nval + .01);
  }

  public void setSeed(int seed) {}

  public double nextDouble()
  {
    // This does not make sense
    throw new IllegalArgumentException("getDouble not usefull on FileDice");
  }
}
