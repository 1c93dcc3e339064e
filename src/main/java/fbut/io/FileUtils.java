/*
 * Static helpers for file work: the platform's file, path and line separators, each read from
 * system properties once and then cached; rewriting slashes in a path to the platform separator;
 * finding a file along a separator-delimited search path; copying one file; and reading a whole
 * file as bytes or as text. The String overloads only wrap the File ones.
 */
package fbut.io;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.StringTokenizer;

public class FileUtils {
  private static final int BUFFER_SIZE = 1024;
  private static String fileSeparator;
  private static String pathSeparator;
  private static String lineSeparator;
  private FileUtils() {
  }
  
  public static String getPathSeparator() {
    // The property is read on the first call only; the default applies when the property is unset.
    if(pathSeparator == null) {
      pathSeparator = System.getProperty("path.separator", ";");
    }
    return pathSeparator;
  }

  public static String getFileSeparator() {
    if(fileSeparator == null) {
      fileSeparator = System.getProperty("file.separator", "/");
    }
    return fileSeparator;
  }

  public static String getLineSeparator() {
    if(lineSeparator == null) {
      lineSeparator = System.getProperty("line.separator", "\n");
    }
    return lineSeparator;
  }

  public static String normalizePath(String path) {
    int invert;
    char myFileSeparator = getFileSeparator().charAt(0);
    // The branches only choose which character code in invert gets swapped for the platform
    // separator; for a separator that is neither slash, backslashes are replaced first, so both
    // slash styles end up as that separator.
    if(myFileSeparator == '/') {
      invert = 92;
    } else if(myFileSeparator == '\\'){
      invert = 47;
    } else {
      path = path.replace('\\', myFileSeparator);
      invert = 47;
    }
    return path.replace((char)invert, myFileSeparator);
  }

  public static File findFile(String path, String filename){
    // Consecutive separators are skipped, so "a;;b" on a ';' platform searches only a and b, and
    // an empty path goes straight to the bare-name fallback.
    StringTokenizer st = new StringTokenizer(path, getPathSeparator(), false);
    File f;
    while(st.hasMoreElements()) {
      f = new File(st.nextToken(), filename);
      if(f.exists()) {
        return f;
      }
      f = new File(f.getAbsolutePath());
      if(f.exists())  {
        return f;
      }
    }
    // Last resort is the bare name against the working directory; null means no candidate exists.
    f = new File(filename);
    if(f.exists()) {
      return f;
    }
    return null;
  }

  public static void copyFile(File src, File dest) throws IOException {
    // Copying onto the same pathname is refused because opening the output would truncate the
    // source before it is read.
    if(src.equals(dest)) {
      throw new IOException("Source and Destination are equal!");
    }
    if(src.isDirectory()) {
      throw new IOException("Source must be a simple file!");
    }
    if(dest.isDirectory()) {
      // A directory destination receives a file of the source's name, so copying a.txt into dir
      // writes dir/a.txt.
      dest = new File(dest.getCanonicalPath() + getFileSeparator() + src.getName());
    }
    FileOutputStream fos = new FileOutputStream(dest);
    FileInputStream fis = new FileInputStream(src);
    int length;
    // Each copy uses its own buffer.
    byte[] buffer = new byte[BUFFER_SIZE];
    while((length = fis.read(buffer)) > 0) {
      fos.write(buffer, 0, length);
    }
    fis.close();
    fos.close();
  }

  public static void copyFileByPath(String srcPath, String destPath) throws IOException {
    copyFile(new File(srcPath), new File(destPath));
  }

 /**
  * Returns the contents of a file.
  */
  public static byte[] readBytes (String fileName) throws IOException {
    return readBytes(new File(fileName));
  }

  /**
   * Reads in BUFFER_SIZE chunks into memory; an empty file gives an empty array.
   */
  public static byte[] readBytes (File file) throws IOException {
    byte[] buffer = new byte[BUFFER_SIZE];
    int length;
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    FileInputStream fis = new FileInputStream(file);
    while((length = fis.read(buffer)) > 0) {
      baos.write(buffer, 0, length);
    }
    fis.close();
    baos.close();
    return baos.toByteArray();
  }
  
  public static String readText(final String fileName) throws IOException {
    return readText(new File(fileName));
  }

  public static String readText(final File file) throws IOException {
    FileReader fileReader = new FileReader(file);
    final BufferedReader tis = new BufferedReader(fileReader);
    final StringWriter stringWriter = new StringWriter();
    final PrintWriter printWriter = new PrintWriter(stringWriter);
    String text = null;
    // readLine strips each line ending and println adds the platform one, so endings are
    // normalized and a final one is always added: on a "\n" platform "a\r\nb" becomes "a\nb\n".
    while((text = tis.readLine()) != null) {
        printWriter.println(text);
    }
    tis.close();
    return stringWriter.toString();
  }

  /**
   * Manual check that prints one file's text and the result of searching the class path.
   */
  public static void main(String[] args) {
    try {
      System.out.println(readText("cbo.x"));
      File file = findFile(System.getProperty("java.class.path"), "fbut\\awt\\Exclam.gif");
      System.out.println(file);
    } catch(IOException ioex) {
      System.out.println(ioex);
    }
  }
}
