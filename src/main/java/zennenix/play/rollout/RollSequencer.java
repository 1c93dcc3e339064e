package zennenix.play.rollout;

import zennenix.Roll;

import fbut.random.MersenneTwister;

/**
 * The dice of the games of one rollout. The first roll of every game is spread evenly over all
 * rolls (the 30 rolls without a double for an opening roll, else all 36), in an order shuffled
 * from the seed, so each first roll starts its share of the games. The later rolls are random.
 * The same seed gives the same dice.
 */
public class RollSequencer {
  /** the rolls as 6 * (green - 1) + (red - 1) */
  private int[] rolls = new int[36];
  private int[] openingRolls = new int[30];
  private MersenneTwister random;
  /** number of games the first rolls are spread over */
  private int count = 36;
  private int game;
  /** true once the current game has had its first roll */
  private boolean rolled;

  public RollSequencer() {
    // The clock time is cut to an int to form the seed.
    this((int) System.currentTimeMillis());
  }

  public RollSequencer(int seed) {
    random = new MersenneTwister(seed);
    for (int i = 0, j = 0; i < 36; i++) {
      rolls[i] = i;
      // With i = 6 * (green - 1) + (red - 1), doubles have i / 6 == i % 6. Skipping them leaves
      // 30.
      if (i / 6 != i % 6)
        openingRolls[j++] = i;
    }
    shuffle(rolls);
    shuffle(openingRolls);
  }

  private void shuffle(int[] a) {
    for (int i = a.length - 1; i > 0; i--) {
      int j = random.nextBounded(i + 1), t = a[i];
      a[i] = a[j];
      a[j] = t;
    }
  }

  /** Sets the number of games of the rollout. */
  public void setCount(int games) {
    // At least 1, so game % count never divides by zero.
    count = Math.max(games, 1);
  }

  /** Starts the next game. */
  public void nextGame() {
    // Clearing rolled makes the next call to next() give the game's spread roll.
    game++;
    rolled = false;
  }

  /** The opening roll of a game: never a double. */
  public void first(Roll r) {
    set(r, openingRolls);
  }

  /** The next roll of the game. */
  public void next(Roll r) {
    if (rolled) {
      // After the first roll, each die is independently 1 to 6.
      r.green = random.nextBounded(6) + 1;
      r.red = random.nextBounded(6) + 1;
    } else
      set(r, rolls);
  }

  /** the first roll of the game: the game's share of the games picks one of the rolls */
  private void set(Roll r, int[] from) {
    // For example, count 72 and game 5 give 5 * 36 / 72 = 2, so rolls[2]. The long keeps game *
    // length from overflowing.
    int roll = from[(int) ((long) (game % count) * from.length / count)];
    r.green = roll / 6 + 1;
    r.red = roll % 6 + 1;
    rolled = true;
  }
}
