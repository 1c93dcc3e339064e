package zennenix.play.dice;

import fbut.random.DiceSource;
import fbut.random.MersenneTwister;

public class MersenneTwisterDiceSource implements DiceSource
{
  private MersenneTwister generator;
  private int seed;
  private int rollCount;

  public MersenneTwisterDiceSource()
  {
    generator = new MersenneTwister();
  }

  /**
   * The seed is kept so getFixedValue can report it.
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
  public int nextValue()
  {
    rollCount++;
    // nextBounded(6) is taken as 0..5, giving 1..6.
    return generator.nextBounded(6) + 1;
  }

  public int getCount()
  {
    return rollCount;
  }

  public int getFixedValue()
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
