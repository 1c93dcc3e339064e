package fbut.random;

/**
 * <code>Rollable</code>
 *  a source of die rolls.
 */
public interface Rollable {
  /**
   * name of the engine for die rolling.
   *
   * @return a <code>String</code> value
   */
  public String getName();

  /**
   * short code of the engine for die rolling.
   *
   * @return a <code>String</code> value
   */
  public String getCode();

  /**
   * rolls the die.
   *
   * @return an <code>int</code> value
   */
  public int roll();

  /**
   * number of rolls done so far.
   *
   * @return an <code>int</code> value
   */
  public int getRollCount();

  /**
   * seed the die was created with.
   *
   * @return an <code>int</code> value
   */
  public int getSeed();
}
