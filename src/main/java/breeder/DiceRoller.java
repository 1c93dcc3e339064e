/*
 * Rolls a pair of dice from a seeded dice source into a Roll, either as thrown or rerolling both
 * dice until they differ.
 */
package breeder;

import zennenix.Roll;
import zennenix.play.dice.DicePair;
import zennenix.play.dice.DiceSourceFactory;

import org.log4j.Category;

public class DiceRoller {

  private static Category LOG = Category.getInstance("DiceManBr");
  private static final int ALLOW_DOUBLES = 0;
  private static final int REJECT_DOUBLES = 2;
  private DicePair diceSource;

  /**
   * The seed is set on the shared factory before the pair is created, so the order of these two
   * calls matters.
   */
  public DiceRoller(int seed) {
    DiceSourceFactory.getInstance().setSeed(seed);
    diceSource = DiceSourceFactory.getInstance().createDicePair();
  }

  public DiceRoller() {
    this((int)System.currentTimeMillis());
  }

  protected void rollInternal(Roll roll, int rejectNonDoubles) {
    roll.green = diceSource.sources[0].roll();
    roll.red = diceSource.sources[1].roll();
    // Only the REJECT_DOUBLES mode loops; any other mode value keeps the first throw, doubles
    // included.
    while (rejectNonDoubles == REJECT_DOUBLES && roll.red == roll.green) {
      roll.red = diceSource.sources[1].roll();
      roll.green = diceSource.sources[0].roll();
    }
  }

  public void roll(Roll roll) {
    rollInternal(roll, ALLOW_DOUBLES);
  }

  public void rollNonDouble(Roll roll) {
    rollInternal(roll, REJECT_DOUBLES);
  }


}
