/*
 * Six-sided die backed by java.security.SecureRandom, counting its rolls and keeping the seed it
 * was built with.
 */
package zennenix.play.dice;

import fbut.random.Rollable;

import java.security.SecureRandom;

/** A Dice adapter for the java random number generator */
public class SecureRandomDiceSource implements Rollable
{
    private SecureRandom generator;
    private int seed;
    private int rollCount;

  public SecureRandomDiceSource()
  {
    generator = new SecureRandom();
  }

  public SecureRandomDiceSource(int seed)
  {
    this.seed = seed;
    // The seed is split into four bytes, low byte first: 0x01020304 becomes {0x04, 0x03, 0x02,
    // 0x01}.
    byte[] seedBytes = new byte[4];
    for (int i = 0; i < 4; i++)
    {
      seedBytes[i] = (byte) (seed & 0xff);
      seed >>= 8;
    }
    generator = new SecureRandom(seedBytes);
  }

    public String getCode() {
        return "CR";
    }

  /**
   * returns a random number between 1..6
   *
   * @return dice value
   */
  public int roll()
  {
    rollCount++;
    // nextInt(6) returns 0..5, so the die gives 1..6; each call adds one to rollCount.
    return generator.nextInt(6) + 1;
  }

  public int getRollCount()
  {
    return rollCount;
  }

    public int getSeed() {
        return seed;
    }

    public String getName() {
        return DiceSourceFactory.SECURE_RANDOM_NAME;
    }
}
