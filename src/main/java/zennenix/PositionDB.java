package zennenix;

import fbut.io.FileUtils;
import fbut.io.NumberFormatter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import fbut.awt.Sequence;
import fbut.util.PersistentPath;
import org.log4j.Category;

/**
 * Serializable list of Position entries with descriptive text fields, kept as a .pdb file, and
 * browsable as a Sequence through a cursor (aktNo). Changes set a dirty flag, and save() writes
 * only when that flag is set.
 */
public class PositionDB implements Serializable
, Sequence
{
  /**
   * Existing .pdb files were written with this value, so changing it makes load() fail on them
   * with an IOException.
   */
  public static final long serialVersionUID = 33110914542880466L;
  public final static String PDB_EXTENSION = ".pdb";

  private final static int BUF_SIZE = 2048;

  /**
   * where the positions are stored: ./system/position
   */
  private final static String LOOKUP_DIR = new StringBuffer().append(".").
    append(FileUtils.getFileSeparator()).append("system").
    append(FileUtils.getFileSeparator()).append("position").toString();
  /**
   * LOOKUP_DIR is relative, so load() and saveAs() resolve against the process working directory.
   */
  public static PersistentPath preferences = new PersistentPath("BgbmainPo");
  String comment;
  String title;
  String author;
  String contact;
  String version;
  String introduction;

  /**
   * auto next etc.
   */
  int aktNo;

  Vector positions;

  /**
   * the database currently in use.
   */
  static PositionDB actualBase;

  /**
   * where to store in non volatile form.
   */
  private transient File file;

  /**
   * checks, wether dirty and must be saved.
   */
  private transient boolean dirty;
  private transient StringBuffer buffer;
  private static NumberFormatter intFormat = new NumberFormatter("%4d ");
  private static NumberFormatter titleFormat = new NumberFormatter("%-20.20s ");
  private static NumberFormatter categoryFormat = new NumberFormatter("%-20.20s ");
  private static Category log = Category.getInstance("PositionDB");

  /**
   * set the database currently in use.
   * @param actualBase The actualBase to set.
   */
  public static void setActualBase(PositionDB actualBase)
  {
    PositionDB.actualBase = actualBase;
  }

  /**
   * @return Returns the actualBase.
   */
  public static PositionDB getActualBase()
  {
    return actualBase;
  }

  /**
   * load the database with the given name, looked up relative to LOOKUP_DIR.
   * @param filename String
   * @throws IOException
   * @return PositionDB
   */
  public static PositionDB load(String filename) throws IOException
  {
    FileInputStream fis;
    ObjectInputStream ois;
    PositionDB pdb;
    Object o = null;
    String parent = LOOKUP_DIR;
    // file and dirty are transient, so a loaded database has dirty false and gets its file
    // assigned here after reading.
    File start = FileUtils.findFile(parent, filename);
    try {
      fis = new FileInputStream(start);
      ois = new ObjectInputStream(new BufferedInputStream(fis, BUF_SIZE));
      o = ois.readObject();
      pdb =(PositionDB)o;
      ois.close();
      pdb.file = start;
      // A deserialized object may hold null in comment or introduction; both get a non-null
      // placeholder so getters never return null for them.
      if (pdb.comment == null) {
        pdb.comment = "comment";
      }
      if (pdb.introduction == null) {
        pdb.introduction = "comment";
      }
    } catch (IOException ioe) {
      log.error("load", ioe);
      throw new IOException(""+ filename+":"+ioe);
    } catch (ClassNotFoundException ce) {
      log.error("PositionDB(filename):", ce);
      throw new IOException(ce.toString());
    }
    return pdb;
  }

  protected PositionDB()
  {

  }

  /**
   * generate database stored in the named file.
   */
  public PositionDB(String filename)
  {
    this(new File(filename));
  }

  /**
   * generate position data base.
   * @param file The file to store in.
   */
  public PositionDB(File file)
  {
    this.file = file;
    this.positions = new Vector();
    this.contact = "";
    this.author = "";
    this.comment = "";
    this.title = "";
    this.introduction = "";
    this.version = "";
  }

  public void addPosition(Position myPosition)
  {
    positions.addElement(myPosition);
    setDirty();
  }

  /**
   * return number of positions.
   * @return int
   */
  public int count()
  {
    return positions.size();
  }

  /**
   * is this position changed since last save.
   * @return boolean
   */
  public boolean isDirty()
  {
    return dirty;
  }

  /**
   * should call all mutator methods to set dirty.
   */
  public void setDirty()
  {
    this.dirty = true;
  }

  /**
   * @return Returns the title of the database.
   */
  public String getTitle()
  {
    return title;
  }

  /**
   * @param title The title to set.
   */
  public void setTitle(String title)
  {
    setDirty();
    this.title = title;
  }

  /**
   * @return Returns the author.
   */
  public String getAuthor()
  {
    return author;
  }

  /**
   * @param author The author to set.
   */
  public void setAuthor(String author)
  {
    setDirty();
    this.author = author;
  }

  /**
   * @return Returns the contact.
   */
  public String getContact()
  {
    return contact;
  }

  /**
   * @param contact The contact to set.
   */
  public void setContact(String contact)
  {
    setDirty();
    this.contact = contact;
  }

  /**
   * @return Returns the comment.
   */
  public String getComment()
  {
    return comment;
  }

  /**
   * @param comment The comment to set.
   */
  public void setComment(String comment)
  {
    setDirty();
    this.comment = comment;
  }

  /**
   * @return Returns the background comment.
   */
  public String getIntroduction()
  {
    return introduction;
  }

  /**
   * @param introduction The introduction to set.
   */
  public void setIntroduction(String introduction)
  {
    setDirty();
    this.introduction = introduction;
  }

  /**
   * @return Returns the version.
   */
  public String getVersion()
  {
    // version is not defaulted in load(), so a null is mapped to "" here.
    return (version == null) == true ? "" : version;
  }

  /**
   * @param version The version to set.
   */
  public void setVersion(String version)
  {
    setDirty();
    this.version = version;
  }

  /**
   * return a copy of a position.(!)
   * @param i int
   */
  public Position positionAt(int i)
  {
    try {
      // The caller gets a clone, and editing it leaves the stored entry unchanged; write changes
      // back with setPositionAt().
      return (Position)((Position)positions.elementAt(i)).clone();
    } catch (CloneNotSupportedException ae) {
      System.out.println("fatal error:" + ae);
      return null;
    }
  }

  /**
   * delete a position at a certain index.
   * @param i int
   */
  public void removeElementAt(int i)
  {
    setDirty();
    positions.removeElementAt(i);
  }

  /**
   * set position at given index.
   * @param p
   * @param index
   */
  public void setPositionAt(Position p, int index)
  {
    setDirty();
    positions.setElementAt(p, index);
  }
  /**
   * insert position at given index.
   * @param p
   * @param index
   */
  public void insertPositionAt(Position p, int index)
  {
    setDirty();
    positions.insertElementAt(p, index);
  }

  /**
   * save database to non volatile format if dirty and set dirty false.
   */
  public void save() throws IOException
  {
    // A clean database writes nothing, so saveAs() sets dirty first to force the write to the new
    // file.
    if (dirty) {
      FileOutputStream fos = new FileOutputStream(file);
      ObjectOutputStream oos = new ObjectOutputStream(new BufferedOutputStream(fos, BUF_SIZE));
      oos.writeObject(this);
      oos.flush();
      oos.close();
      // Cleared only after close() succeeds; if a write throws, the database stays dirty.
      dirty = false;
    }
  }

  /**
   * do a save operation under the given name, looked up relative to LOOKUP_DIR.
   * @throws IOException
   */
  public void saveAs(String dir) throws IOException
  {
    File f = FileUtils.findFile(LOOKUP_DIR, dir);
    if (f != null) {
      file = f;
      setDirty();
      save();
    } else {
      throw new IOException("can't save in " + dir);
    }
  }

  /**
   * get first position - return the string of position.
   * @return String
   */
  public String getFirst()
  {
    return get(0);
  }

  /**
   * get last position - return the string of position.
   * @return String
   */
  public String getLast()
  {
    // On an empty database this asks for index -1 and returns the out-of-range message.
    return get(count() - 1);
  }

  /**
   * get next position - return the string of next position.
   * @return String
   */
  public String getNext()
  {
    // aktNo is changed before the range check, so it moves past the end even when the out-of-range
    // message comes back.
    return get(++aktNo);
  }

  /**
   * get previous position - return the string of previous position.
   * @return String
   */
  public String getPrevious()
  {
    return get(--aktNo);
  }

  /**
   * return String of position number no in database, or an out of range message.
   * @return String
   */
  public String get(int no)
  {
    if (no < count() && no >= 0) {
      Vector data = positions;
      // The cursor only moves to indexes that are in range.
      this.aktNo = no;
      Position myPosition =(Position)data.elementAt(no);
      if (buffer == null) {
        buffer = new StringBuffer(100);
      }

      buffer.setLength(0);
      // Numbers shown are 1-based: index 0 prints as "   1 ". Title and category are padded or cut
      // to 20 characters.
      buffer.append(intFormat.format(no + 1));

      buffer.append(titleFormat.format(myPosition.title));
      buffer.append(categoryFormat.format(myPosition.category));
      // The buffer is reused across calls, so a new String is returned.
      return buffer.toString();
    } else {
      return "req out of range(" + no + ")!";
    }
  }

  /**
   * transform a move.
   * @param buffer String
   */
  private static Move parseMove(String buffer)
  {
    int i = 0;
    String ts = null;
    int multi;
    Move m = new Move();
    // The line must be at least 43 characters long, or substring throws.
    String s = buffer.substring(17, 43);
    StringTokenizer st = new StringTokenizer(s, " /*(");
    try {
      // A Move holds at most four from/to pairs.
      while (st.hasMoreTokens() && i < 4) {
        ts = st.nextToken();
        // A token like "3)" repeats the previous from/to pair until the count is reached: after
        // one parsed move, "3)" fills slots 1 and 2.
        if (ts.length() > 1 && ts.charAt(1) == ')') {
          /* this is multi! */
          multi = ts.charAt(0) - '0';
          int j = i;
          while (multi > 1) {
            m.from[i] = m.from[i - 1];
            m.to[i] = m.to[i - 1];
            multi--;
            i++;
          }
        } else {
          m.from[i] = Move.parsePoint(ts);
          ts = st.nextToken();
          m.to[i++] = Move.parsePoint(ts);
        }
      }
      /* doesn't matter who.
       * it is important for parsing new moves.
       */
      m.player = 1;
      return m;
    } catch (NoSuchElementException ne) {
      System.out.println("/" + s + "/" + ts + "/" + ne);
      throw ne;
    }
  }

  /**
   * read a position from csvfilename; the number in filename gives title and
   * category, and all lines of filename make up the solution.
   */
  private static Position loadPosition(String filename, String csvfilename)
    throws IOException
  {
    System.out.println("!" + filename + "!");
    DataInputStream in;
    String s;
    Position position = new Position();
    int number = -1;
    try {
      // The number is taken from three characters, starting two past the last backslash:
      // "dir\pp042.txt" gives 42, which maps to "The Middle Game".
      number = filename.lastIndexOf("\\") + 1;
      number = Integer.parseInt(filename.substring(number + 2, number + 5));
    } catch (NumberFormatException ne) {
      System.out.println(ne);
    }
    zennenix.jf.PositionFileReader.loadPosition(csvfilename, position, true);
    position.nameRed = "White";
    position.nameGreen = "Red";
    position.title = "Paradoxes and Prob. No. " + number;
    // Ranges: up to 15 Openings, 16 to 127 Middle Game, 128 to 168 End Game, anything higher falls
    // through.
    if (number <= 15) {
      position.category = "Openings";
    } else if (number <= 127) {
      position.category = "The Middle Game";
    } else if (number <= 168) {
      position.category = "The End Game";
    } else {
      position.category = "Haeh???";
    }

    in = new DataInputStream(new BufferedInputStream(new FileInputStream(filename)));
    // Every line of the file is added to the solution, each ending in the platform line separator.
    for (s = in.readLine(); s != null; s = in.readLine()) {
      position.solution += s +
        FileUtils.getLineSeparator();
    }
    in.close();

    position.question = position.generateQuestion();
    return position;
  }

  public static void main(String[] argc)
  {
    try {
      // argc[0] is the output .pdb file. Each line of the list in argc[1] names a position text
      // file and its csv file.
      PositionDB db = new PositionDB(argc[0]);
      DataInputStream dis = new DataInputStream(new BufferedInputStream(new FileInputStream(argc[1])));
      for (String name = dis.readLine(); name != null; name = dis.readLine()) {
        StringTokenizer st = new StringTokenizer(name);
        Position er = loadPosition(st.nextToken(), st.nextToken());
        db.addPosition(er);
      }
      // Writes only if at least one position was added, so an empty list creates no file.
      db.save();
      dis.close();
    } catch (IOException ie) {
      System.out.println(ie);
    }
  }
}
