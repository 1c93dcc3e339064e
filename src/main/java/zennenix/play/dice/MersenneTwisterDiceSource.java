package zennenix.play.dice;

import fbut.random.Rollable;
import fbut.random.MersenneTwister;

public class MersenneTwisterDiceSource implements Rollable
{
  private MersenneTwister generator;
  private int seed;
  private int rollCount;

  public MersenneTwisterDiceSource()
  {
    generator = new MersenneTwister();
  }

  /**
   * The seed is kept so getSeed can report it.
   */
  public MersenneTwisterDiceSource(int seed)
  {
    this.seed = seed;
    generator = new MersenneTwister(seed);
  }

  /**
   * returns a random number between 1..6
   * @return dice value
   */
  public int roll()
  {
    rollCount++;
    // nextBounded(6) is taken as 0..5, giving 1..6.
    return generator.nextBounded(6) + 1;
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
    return DiceSourceFactory.MERSENNE_TWISTER_NAME;
  }

  public String getCode()
  {
    return "MT";
  }
}
