/*
 * Builds DicePair objects whose two roll sources come from one of five generator kinds, picked by
 * an integer type, a seed and a count of rolls to throw away first. The type and a random-number
 * file path are read once from the application config when the class loads. Each new factory
 * starts from those values, and save writes the current ones back. One shared instance is
 * reachable through getInstance and can be replaced with setInstance, which the configuration
 * dialog does after the user applies new settings.
 */
package zennenix.play.dice;

import zennenix.AppConfig;

import fbut.random.SeededDie;

import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;

import org.log4j.Category;

public class DiceSourceFactory
{
  /**
   * The config check below accepts only codes from TYPE_LINEAR_CONGRUENCE to MAX_TYPE, so a new
   * highest type must also become MAX_TYPE.
   */
  public final static int TYPE_LINEAR_CONGRUENCE = 1;
  public final static int TYPE_MERSENNE_TWISTER = 2;
  public final static int TYPE_SECURE_RANDOM = 3;
  public final static int TYPE_RANDOM_ORG = 4;
  public final static int TYPE_FILE = 5;

  public final static int DEFAULT_TYPE = TYPE_LINEAR_CONGRUENCE;

  public final static int MAX_TYPE = TYPE_FILE;

  public final static String CONFIG_SECTION = "random";
  public final static String KEY_RNG_TYPE = "rngType";
  public final static String KEY_RNG_FILE = "rngFile";

  /**
   * Must stay above the display-name constants, because static fields initialise in textual order
   * and those constants read from this bundle.
   */
  private static ResourceBundle MESSAGES = ResourceBundle.getBundle("zennenix.play.Res");
  private static Category LOG = Category.getInstance("DiceSourceFactory");


  public static final String LINEAR_CONGRUENCE_NAME = MESSAGES.getString("LinearCongruence");
  public static final String MERSENNE_TWISTER_NAME = MESSAGES.getString("MersenneTwister");
  public static final String SECURE_RANDOM_NAME = MESSAGES.getString("SECURE_RANDOM");
  public static final String RANDOM_ORG_NAME = MESSAGES.getString("random.org");
  public static final String RANDOM_FILE_NAME = MESSAGES.getString("RANDOM_FILE");


  private static int currentType = DEFAULT_TYPE;
  private static File rngFile;

  /**
   * A missing stored type, or one outside 1..MAX_TYPE, leaves the default. The path is read only
   * when the stored type is TYPE_FILE, so under any other type rngFile stays null.
   */
  static
  {
    final Integer ty = AppConfig.getInteger(CONFIG_SECTION, KEY_RNG_TYPE);
    if (ty != null && ty >= TYPE_LINEAR_CONGRUENCE && ty <= MAX_TYPE)
      currentType = ty;
    if (currentType == TYPE_FILE)
    {
      String path = AppConfig.getString(CONFIG_SECTION, KEY_RNG_FILE);
      if (path != null && path.length() > 0)
      {
        rngFile = new File(path);
      }
    }
  }

  /**
   * Declared after the static block so that currentType and rngFile already hold the configured
   * values when this instance's fields initialise. Placed above the block, the shared instance
   * would start with the default type and no file.
   */
  private static DiceSourceFactory instance = new DiceSourceFactory();

  /**
   * Each new factory copies the class-wide configured type and file, not the settings of the
   * current shared instance.
   */
  private int rngType = currentType;
  private int seed = 0;
  private File file = rngFile;
  private int discardCount;

  DiceSourceFactory()
  {
  }

  public static DiceSourceFactory getInstance()
  {
    return instance;
  }

  static void setInstance(DiceSourceFactory factory)
  {
    instance = factory;
  }

  public DicePair createDicePair()
  {
    DicePair ret = new DicePair(seed);
    // A seed of 0 is replaced by a fixed value for the first source. The second seed comes from
    // the raw seed: 100 gives (100 - 83) * 17 = 289, 0 gives -1411, and 83 gives 0, which is
    // replaced by a fixed value. Large seeds wrap in int arithmetic.
    int use_seed = seed == 0 ? 31762938 : seed;
    int secondSeed = (seed - 83) * 17;
    secondSeed = secondSeed == 0 ? 76342 : secondSeed;
    switch (rngType)
    {
      case TYPE_LINEAR_CONGRUENCE:
      // Unknown type codes also get linear congruence dice.
      default:
        ret.sources[0] = new SeededDie(use_seed);
        ret.sources[1] = new SeededDie(secondSeed);
        break;

      case TYPE_MERSENNE_TWISTER:
        ret.sources[0] = new MersenneTwisterDiceSource(use_seed);
        ret.sources[1] = new MersenneTwisterDiceSource(secondSeed);
        break;

      case TYPE_SECURE_RANDOM:
        ret.sources[0] = new SecureRandomDiceSource(use_seed);
        ret.sources[1] = new SecureRandomDiceSource(secondSeed);
        break;

      case TYPE_RANDOM_ORG:
        ret.sources[0] = new RandomOrgDiceSource(use_seed);
        ret.sources[1] = new RandomOrgDiceSource(secondSeed);
        break;

      case TYPE_FILE:
        // Both slots share one file source, so the two dice take turns consuming its values. A
        // missing file or an IOException is logged, and the pair falls back to seeded dice, so the
        // caller always gets two sources.
        try
        {
          if (file == null)
            throw new IOException("No random file set");
          FileDiceSource source = new FileDiceSource(file);
          ret.sources[0] = source;
          ret.sources[1] = source;

        } catch (IOException e)
        {
          LOG.error("Error loading FileDiceSource:" + getRngFilePath(), e);
          ret.sources[0] = new SeededDie(use_seed);
          ret.sources[1] = new SeededDie(secondSeed);
        }
        break;
    }

    // With a file source both slots are the same object, so it advances by twice discardCount.
    for (int i = 0; i < discardCount; i++)
    {
      ret.sources[0].roll();
      ret.sources[1].roll();
    }
    return ret;
  }

  public int getRngType()
  {
    return rngType;
  }

  public void setRngType(int rngType)
  {
    this.rngType = rngType;
  }

  public void setRngFile(String path)
  {
    this.file = new File(path);
  }

  public void setRngFile(File file)
  {
    this.file = file;
  }

  public String getRngFilePath()
  {
    if (file != null)
    {
      return file.getAbsolutePath();
    }
    return null;
  }

  public void save()
  {
    // The path is written only when one is set, so a stored path survives otherwise; the type is
    // written last, through putIntegerAndSave.
    if (file != null)
    {
      AppConfig.putString(CONFIG_SECTION, KEY_RNG_FILE, file.getAbsolutePath());
    }
    AppConfig.putIntegerAndSave(CONFIG_SECTION, KEY_RNG_TYPE, rngType);
  }

  public int getDiscardCount()
  {
    return discardCount;
  }

  public void setDiscardCount(int discardCount)
  {
    this.discardCount = discardCount;
  }

  public int getSeed()
  {
    return seed;
  }

  /**
   * Clears the discard count, so callers must set the count after the seed, as applyRngSettings in
   * the test dialog does.
   */
  public void setSeed(int seed)
  {
    this.seed = seed;
    this.discardCount = 0;
  }
}
