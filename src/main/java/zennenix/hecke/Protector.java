/*
 * Decides whether a command may run by combining a per-command entry table with the current
 * License status. Class initialization loads the public key from a protected file under the system
 * directory and obtains the License; any failure there sets failed. The shared instance is loaded
 * lazily from a signed resource verified with that key, so the static block must finish first. If
 * loading fails, an empty instance replaces it and failed makes isAllowed throw. Entries that the
 * license status does not already cover fall back to a random or counted allowance.
 */
package zennenix.hecke;

import zennenix.loader.ResourceChecker;

import java.io.File;
import java.io.Serializable;
import java.security.PublicKey;
import java.util.Enumeration;
import java.util.Hashtable;

import org.log4j.Category;

public class Protector implements Serializable {

  static final long serialVersionUID = -3612635146148332780L;

  static final String FROZEN_MESSAGE = "frozen!";
  static final String SYSTEM_DIR = System.getProperty("user.dir", ".") + File.separator + "system";
  static final String BUNDLE_NAME = "resource.BgbmainBundle";
  /**
   * Decoded once at class load; it is the resource name under /system/ that loadInstance reads.
   */
  static final String RESOURCE_NAME = StringCipher.decode("Am!pm");

  static final Integer TYPE_ONE = new Integer(1);
  static final Integer TYPE_TWO = new Integer(2);
  static final Integer TYPE_THREE = new Integer(3);
  static final Integer TYPE_63 = new Integer(63);
  static final Integer TYPE_79 = new Integer(79);

  static final Integer ZERO = new Integer(0);
  /**
   * Compared against slot 2 of an entry in isAllowed, selecting the counted or random fallback.
   */
  static final Integer MODE_COUNTED = new Integer(2);
  static final Integer MODE_RANDOM = new Integer(3);
  static final Integer LIMIT_THREE = new Integer(3);
  static final Integer LIMIT_ONE = new Integer(1);
  static final Double PROBABILITY_TWO_FIFTHS = new Double(0.4);
  static final Double PROBABILITY_HALF = new Double(0.5);
  static final Double PROBABILITY_QUARTER = new Double(0.25);

  private static Category logger = Category.getInstance("Protector");
  private static Protector instance;
  private static License guard;
  static PublicKey publicKey;
  private Hashtable entries;
  private int code;
  /**
   * Only ever set to true in this class; once set, every isAllowed call throws.
   */
  private static boolean failed = false;
  private long seedA;
  private long seedB;
  private long seedC;
  private long seedD;

  static {
    try {
    publicKey = (PublicKey) CryptUtils.readProtectedFile(
        SYSTEM_DIR + File.separator + StringCipher.decode("pIAzCE !rtq"),
        SYSTEM_DIR + File.separator + StringCipher.decode("pIAzCE!rtq")
    );

      guard = License.getInstance();
    } catch (Exception lce) {
      failed = true;
      logger.error("initialize Protector", lce);
    }
  }

  /**
   * Ignores its argument and leaves entries null and all seeds zero.
   */
  public Protector(int code) {
  }

  /**
   * Seeds are filled from ResourceChecker checksums at construction.
   */
  public Protector() {
    entries = new Hashtable();
    ResourceChecker rc = new ResourceChecker();
    seedA = rc.getClassChecksum();
    seedB = rc.getNamedChecksum();
    seedC = rc.getResourceChecksum();
    seedD = rc.getSelfChecksum();
  }

  public int getCode() {
    return code;
  }

  public static int getMajorCode() {
    if (instance == null) {
      loadInstance();
    }
    // The code packs two parts in decimal: code 412 gives major 4 and minor 12.
    return instance.code / 100;
  }

  public static int getMinorCode() {
    if (instance == null) {
      loadInstance();
    }
    return instance.code % 100;
  }

  public void setCode(int code) {
    // The code can be set only while it is zero or negative; after a positive value is stored, any
    // further call throws.
    if (this.code > 0) {
      throw new IllegalAccessError(FROZEN_MESSAGE);
    } else {
      this.code = code;
    }
  }

  public void setSeedA(long seedA) {
    // The argument, not the field, is tested, so only zero is accepted and any other value throws.
    if (seedA != 0) {
      throw new IllegalAccessError(FROZEN_MESSAGE);
    } else {
      this.seedA = seedA;
    }
  }

  public void setSeedB(long seedB) {
    if (seedB != 0) {
      throw new IllegalAccessError(FROZEN_MESSAGE);
    } else {
      this.seedB = seedB;
    }
  }

  public void setSeedC(long seedC) {
    if (seedC != 0) {
      throw new IllegalAccessError(FROZEN_MESSAGE);
    } else {
      this.seedC = seedC;
    }
  }

  public void setSeedD(long seedD) {
    if (seedD != 0) {
      throw new IllegalAccessError(FROZEN_MESSAGE);
    } else {
      this.seedD = seedD;
    }
  }

  // Command, Typ, Mode, Wert
  void putEntry(Object ao[]) {
    // Keyed by slot 0, the command string; a later entry for the same command replaces the earlier
    // one.
    entries.put(ao[0], ao);
  }

  /**
   * XORs the characters of String slots and the values of Integer slots, using only the first two
   * slots (command and type), so mode and value never affect the result. XOR is order-free, so
   * Hashtable iteration order doesn't matter. Example: {"ab", 1} gives 97^98 = 3, then 3^1 = 2.
   */
  int computeChecksum() {
    int c = 0;
    Enumeration ee = entries.elements();

    while (ee.hasMoreElements()) {
      Object[] ao = (Object[]) ee.nextElement();

      for (int i = 0; i < Math.min(2, ao.length); i++) {
        if (ao[i] instanceof String) {
          String s = (String) ao[i];
          for (int j = 0; j < s.length(); j++) {
            c ^= s.charAt(j);
          }
        } else if (ao[i] instanceof Integer) {
          c ^= ((Integer) ao[i]).intValue();
        } else if (ao[i] instanceof Double) {
          long l = Double.doubleToLongBits(((Double) ao[i]));
          // A Double contributes its low 16 bits and its high 32 bits.
          c ^= (int) (l & 0xffff);
          c ^= (int) (l >>> 32);
        } else {
          logger.error("unknown typ in ao[i]:" + ao[i]);
        }
      }
    }
    return c;
  }

  private static void loadInstance() {
    try {
      // Uses publicKey from the static block; if that block failed, the key is null and this load
      // fails too.
      instance = (Protector) CryptUtils.readSignedStream(
          new Protector().getClass().getResourceAsStream("/system/" + RESOURCE_NAME),
          publicKey,
          StringCipher.decode(";rwtEKKpC*;*")
      );
    } catch (Exception e) {
      failed = true;
      logger.error("init", e);
      // The fallback has an empty table, but isAllowed throws on failed before it would look
      // anything up.
      instance = new Protector();
    }
  }

  public static Protector getInstance() throws LicenseException {
    if (instance == null) {
      loadInstance();
    }
    return instance;
  }

  public long getSeedA() {
    return seedA;
  }

  public long getSeedB() {
    return seedB;
  }

  public long getSeedC() {
    return seedC;
  }

  public long getSeedD() {
    return seedD;
  }

  /**
   * Checks run in order: load, failed throws, a missing entry is refused, an invalid license is
   * refused, type 1 is allowed, then the status switch, and finally the mode fallback.
   */
  public static boolean isAllowed(Command commando) throws LicenseException {


    String c = commando.getCommand();
    if (instance == null) {
      loadInstance();
    }
    if (failed) {
      throw new LicenseException(StringCipher.decode("QlElw^3pnFCtEJ^PCCzCa"));
    }
    Object[] ao = (Object[]) instance.entries.get(c);

    if (ao == null) {
      logger.error("entry == null!");
      return false;
    }

    Integer typ = (Integer) ao[1];

    if (!guard.isValid()) {
      logger.error(StringCipher.decode("tyGlwto^wtnpyDp^vpJ"));
      return false;
    }

    if (typ.equals(TYPE_ONE)) {
      return true;
    }

    // each license status allows all command types up to its own level
    switch (guard.getStatus()) {
      // Status 17 is treated like 2. Status 3 with type 63 passes none of these cases and falls
      // through to the mode check.
      case 2:
      case 17:
        if (typ.intValue() <= 2) {
          return true;
        }
        break;

      case 3:
        if (typ.intValue() <= 3) {
          return true;
        }
        break;

      case 63:
        if (typ.intValue() <= 63) {
          return true;
        }
        break;

      case 79:
        return true;
      default:
        break;
    }

    // Command dieses Typs uebehaupt erlaubt?
    if (ao[2].equals(MODE_RANDOM)) {
      // Math.random is in [0,1), so a threshold of 0.25 allows about three calls in four.
      return Math.random() >= ((Double) ao[3]).doubleValue();
    } else if (ao[2].equals(MODE_COUNTED)) {
      // Slot 3 holds the remaining uses and is decremented in the shared table, so a value of 3
      // allows three calls and then refuses.
      int i = ((Integer) ao[3]).intValue();
      if (i > 0) {
        ao[3] = new Integer(i - 1);
      }
      return (i > 0 ? true : false);
    } else {
      logger.error("entry[2]) unknown value:");
      return false;
    }
  }
}
