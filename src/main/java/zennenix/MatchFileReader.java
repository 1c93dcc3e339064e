/*
 * Command-line run that tokenizes the match file named in args[0]. It wraps the file in a buffer
 * and a control-character filter, lets StreamTokenSource read moves until nextMove returns null,
 * then closes the stream. On an IO error it prints the file name and the exception.
 */
package zennenix;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MatchFileReader {
  static InputStream input;

  static StreamTokenSource reader;

  public static void main( String[] args) {
    try {

      input = new fbut.io.ControlCharFilterInputStream(
                            new BufferedInputStream (
                              new FileInputStream( args[0] ) ) );
      reader = new StreamTokenSource(input);
      // read through all tokens of the file
      while ( reader.nextMove() != null ) {
      }
      input.close();
    } catch (IOException e) {
      System.err.println("File " + args[0] );
      System.err.println("IO problem " + e);
      return;
    }
  }
}
