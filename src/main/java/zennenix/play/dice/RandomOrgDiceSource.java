/*
 * Six-sided die backed by a TrueRandom generator, counting its rolls and keeping the seed for
 * reporting.
 */
package zennenix.play.dice;

import fbut.random.Rollable;

public class RandomOrgDiceSource implements Rollable
{

    private fbut.random.TrueRandom generator;
    private int seed;
    private int rollCount ;

  public RandomOrgDiceSource()
  {
    generator = new fbut.random.TrueRandom();
  }

  public RandomOrgDiceSource(int seed)
  {
    this.seed = seed;
    // The seed is split low byte first: 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}.
    byte[] seedBytes = new byte[4];
    for (int i = 0; i < 4; i++)
    {
      seedBytes[i] = (byte) (seed & 0xff);
      seed >>= 8;
    }

    generator = new fbut.random.TrueRandom(seedBytes);
    generator.setCache(true, 256);
  }

  /**
   * returns a random number between 1..6
   *
   * @return dice value
   */
  public int roll()
  {

    rollCount++;
    // nextInt(6) yields 0..5, so the result is 1..6, and each call counts one roll.
    return generator.nextInt(6) + 1;
  }

  public int getRollCount()
  {
    return rollCount;
  }

    public int getSeed()
    {
        return seed;
    }

    public String getName()
    {
      return DiceSourceFactory.RANDOM_ORG_NAME;
    }

    public String getCode()
    {
        return "RO";
    }

}
