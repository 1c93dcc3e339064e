package fbut.random;

import zennenix.play.dice.DiceSourceFactory;

/**
 * <code>SeededDie</code>
 * extends SidedRandom
 * implements Rollable
 */
public class SeededDie extends SidedRandom implements Rollable {
  int seed;
  int rollCount;

  public SeededDie(int a_seed ) {
    super(6, a_seed);
    // keep the seed here, the generator state in LcgRandom is private
    seed = a_seed;
  }

  public SeededDie() {
    // A seed of 0 makes LcgRandom choose a time-based seed, but getSeed still reports 0.
    this( 0 );
  }

  /**
   *  rolls a value in (1..6).
   *
   */
  public int nextRoll() {
    // roll() goes through here as well, so both ways of rolling are counted.
    rollCount++;
    // SidedRandom counts from 0, so adding 1 moves the roll to start at 1.
    return super.nextRoll()+1;// count from 1
  }

  /**
   * roll implements Rollable.roll
   *
   * @return an <code>int</code> value
   */
  @Override
  public int roll() {
    return nextRoll();
  }

  /**
   * getRollCount implements Rollable.getRollCount
   *
   * @return an <code>int</code> value
   */
  @Override
  public int getRollCount() {
    return rollCount;
  }

  /**
   * getSeed implements Rollable.getSeed
   *
   * @return an <code>int</code> value
   */
  @Override
  public int getSeed() {
    return seed;
  }

  /**
   * returns the name of the engine for die rolling
   *
   * @return a <code>String</code> value
   */
  @Override
  public String getName() {
    return DiceSourceFactory.LINEAR_CONGRUENCE_NAME;
  }

  @Override
  public String getCode() {
    // Short form that goes with getName.
    return "LC";
  }
}
