/*
 * Scores positions with a linear model: one set of 122 weights for races and one for contact, read
 * from text files at class load, applied as a dot product with a 122-value encoding of the board.
 * evaluate maps the Board into a 28-slot array from the evaluated side's view. It picks race or
 * contact weights by whether the board has contact and stores the raw score as the equity.
 * evaluateMoves applies each legal move to a copy of the board, scores it and sorts the results.
 * The four training methods throw; the others return constants or do nothing.
 */
package zennenix.evaluation;

import zennenix.Board;
import zennenix.Move;
import zennenix.play.MoveEntry;
import zennenix.tachiai.EvalListener;

import fbut.io.FileUtils;
import fbut.io.NumberFormatter;
import fbut.util.FVector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;

/**
* Native[ish] implementation of Pubeval evaluation. Makes a rash attempt at
* implementing the Evaluator interface.
*/

public class PubevalEvaluator implements Evaluator, zennenix.evaluation.engine.Evaluator {
  /**
   * When slot 26 of the encoded board equals this count, computeNetScore returns a fixed large
   * score without using the weights.
   */
  static int BEAROFF_LIMIT = 15;
  static String raceWeightsFile    = "WT.race";
  static String contactWeightsFile = "WT.cntc";
  static File raceWeightsPath, contactWeightsPath;
  /**
   * The weights and inputs are static and shared by all instances; computeNetScore is static
   * synchronized, so calls writing the shared inputs do not interleave.
   */
  static float[] raceWeightValues    = new float[122];
  static float[] contactWeightValues = new float[122];
  static float[] inputs              = new float[122];

  public boolean isTrainable() {
    return false;
  }

  public boolean isReady() {
    return false;
  }

  public void train(Equity ideal, Equity proposed) {
    throw new RuntimeException(NOT_IMPLEMENTED_MESSAGE);
  }

  public void save() {
    throw new RuntimeException(NOT_IMPLEMENTED_MESSAGE);
  }

  public void endTrainingGame() {
    throw new RuntimeException(NOT_IMPLEMENTED_MESSAGE);
  }

  public int getTrainingGames() {
    throw new RuntimeException(NOT_IMPLEMENTED_MESSAGE);
  }

  public String getName() {
    return "Pubeval";
  }

  /**
   * Per-instance 28-slot board encoding, refilled on every evaluate call.
   */
  int[] encoded = new int[28];

  static {
    // Weights are read once at class load from zennenix/bot under the working directory, so they
    // depend on where the JVM was started.
    String dir = System.getProperty("user.dir");
    String base = dir + FileUtils.getFileSeparator() + "zennenix" + FileUtils.getFileSeparator() + "bot" + FileUtils.getFileSeparator();

    raceWeightsPath    = new File(base + raceWeightsFile);
    contactWeightsPath = new File(base + contactWeightsFile);

    // If reading fails, the error is only printed and any weights not yet read stay 0.
    loadWeights();
  }

  public void evaluate(Board b, int xSide, int sideOnRoll, Equity equity) {
    //
    // Need to encode the board as follows:
    //
    // positive values ==> men of 'side'
    // negative values ==> opponent men
    //
    int side = (xSide == 1 ? -1 : +1), v;

    // Slots 1 to 24 copy the points as read for 'side', with the sign set by the checker color:
    // positive for side's men and negative otherwise.
    for (int i=1;i<25;i++) {
      v = b.at(side,i);
      if (v == 0) {
        encoded[i] = 0;
      } else {
        if (Board.color(v) == side) {
          encoded[i] =  Math.abs(v);
        } else {
          encoded[i] = -Math.abs(v);
        }
      }
    }

    // Slots 25 and 26 hold side's counts at points 25 and 0; slots 0 and 27 hold the opponent's
    // counts at those points, negated.
    encoded[25] = +  Math.abs(b.at(side,25));
    encoded[0 ] =  - Math.abs(b.at(Board.other(side),25));

    encoded[26] = +  Math.abs(b.at(side,0));
    encoded[27] = - Math.abs(b.at(Board.other(side),0));

    // Race weights are used only when the board has no contact.
    boolean inBearoff = !b.hasContact();
    // Clears every probability and the cube, so only the equity field carries the result.
    equity.reset();

    equity.setEquity(computeNetScore(inBearoff,encoded));

    // Negate the score when the evaluated side is the side on roll.
    if (xSide == sideOnRoll) {
      equity.setEquity(equity.getEquity(true) * -1.0);
    }
  }

  /**
   * Scores every legal move for the roll from me's side and returns up to maxCandidates of them,
   * best first, or null if there is no legal move. result and listener are not used.
   */
  public MoveEntry[] evaluateMoves(Board b, int turn, int me, int die1, int die2,
                                   Equity result, int maxCandidates, EvalListener listener) {
    FVector moves = new FVector();
    // allowed fills moves and returns how many there are.
    int count = b.allowed(turn, die1, die2, moves);
    if (count <= 0) {
      return null;
    }
    MoveEntry[] entries = new MoveEntry[count];
    Board after = new Board();
    for (int i = 0; i < count; i++) {
      entries[i] = new MoveEntry();
      entries[i].move = (Move)moves.elementAt(i);
      entries[i].evaluation = new Equity();
      after.copyFrom(b);
      after.applyMove(entries[i].move);
      // Each result is scored with the side to move after the play as the evaluated side and me as
      // the side on roll.
      evaluate(after, Board.other(turn), me, entries[i].evaluation);
    }
    // The order comes from MoveEntry's natural ordering.
    Arrays.sort(entries);
    // A maxCandidates above count returns every move; 0 gives an empty array.
    MoveEntry[] best = new MoveEntry[Math.min(count, maxCandidates)];
    System.arraycopy(entries, 0, best, 0, best.length);
    return best;
  }

  public void setBebop(boolean enable) {
    // Pubeval has no bearoff database.
  }

  private void printEncoded(String s) {
    System.out.print(s);
    for (int i=0;i<28;i++) {
      System.out.print(encoded[i] + ", ");
    }

    System.out.println();
  }

  /**
   * Encodes the points into the shared inputs, then sums weight times input over all 122 entries.
   */
  public synchronized static float computeNetScore(boolean inBearoff, int[] pts) {
    if (pts[26] == BEAROFF_LIMIT) {
      return 100000000f;
    }


    encodeInputs(pts);

    float result = 0.0f;

    if (inBearoff) {
      for (int i=0; i<122; i++) {
        result += (raceWeightValues[i] * inputs[i]);
      }
    } else {
      for (int i=0; i<122; i++) {
        result += (contactWeightValues[i] * inputs[i]);
      }
    }

    return result;
  }

  private static void encodeInputs(int[] pts) {
    for (int i=0; i<122; i++) {
      inputs[i] = 0.0f;
    }

    // Point i reads pts[25 - i] into block i-1, e.g. i = 1 reads pts[24] into inputs 0 to 4; v 3
    // sets entries 2 and 3, and v 5 sets entry 2 to 1 and entry 4 to (5-3)/2 = 1.0.
    for (int i=1; i <= 24; i++)
    {
      // Five inputs per point.
      int b = i - 1;

      int v = pts[25 - i];

      if (v != 0)
      {
        if (v == -1) inputs[5 * b + 0] = 1.0f;
        if (v ==  1) inputs[5 * b + 1] = 1.0f;
        if (v >=  2) inputs[5 * b + 2] = 1.0f;
        if (v ==  3) inputs[5 * b + 3] = 1.0f;
        if (v >=  4) inputs[5 * b + 4] = (v - 3) / 2.0f;
      }
    }
    // pts[0] is stored negated, so this is half the opponent's count, e.g. -2 gives 1.0; slot 26
    // is scaled by 15, e.g. 6 gives 0.4.
    inputs[120] = -pts[ 0] / 2.0f;
    inputs[121] = pts[26] / 15.0f;
  }

  /**
   * Line i of each file gives weight i, and both files are read in lockstep, one line per weight.
   */
  public static void loadWeights() {
    try {
      BufferedReader r1 = new BufferedReader(new FileReader(raceWeightsPath));
      BufferedReader r2 = new BufferedReader(new FileReader(contactWeightsPath));

      for (int i=0;i<122;i++) {
        raceWeightValues[i]    = (float)NumberFormatter.parseDouble(r1.readLine());
        contactWeightValues[i] = (float)NumberFormatter.parseDouble(r2.readLine());
      }

      r1.close();
      r2.close();
    } catch (IOException e) {
      System.out.println("Problem reading weights:" + e);
    }
  }

  public void setLevel(int i) {
    // Do nothing.
  }

  public double getScore() {
    return 0;
  }

  public void setScore(double d) {
    // Noop.
  }

  public boolean isCached() {
    return false;
  }

  /**
   * Fixed values: fitness is always -999 and score always 0.
   */
  public int getFitness() {
    return -999;
  }

  public void flush() {

  }
}
