package zennenix.tachiai;

import zennenix.MatchCriteria;
import zennenix.AppConfig;

import fbut.util.FVector;
import fbut.util.IntHashSet;
import fbut.util.LruCache;

import java.io.IOException;

import org.log4j.Category;

import zennenix.cube.ProbabilityTable;

/**
 * TachiAI evaluator using a contact and a race net
 */
public class SearchEngine extends BaseEvaluator {
  /**
   * Each point 1..25 takes 4 inputs, so own points use 0..99 and the own bar uses 100. Opponent
   * points use 101..200 and the opponent bar uses 201, which gives 202 base inputs.
   */
  final static int INPUTS_PER_POINT = 4; // inputs per board point
  final static int BASE_INPUTS = 202;  // point and bar inputs of both sides
  final static int OPP_OFFSET = 101;  // first opponent point input
  // pips
  final static int OWN_PIPS = 202;  // own pips outside home
  final static int OPP_PIPS = 203;  // opponent pips outside home
  final static double PIP_SCALE = 77.0;  // scaling
  final static int OWN_HOME = 204; // all own checkers home
  final static int OPP_HOME = 205; // all opponent checkers home
  // contact
  final static int CONFLICT = 206; // pips of all conflicts
  final static double CONFLICT_SCALE = 541.0;  // scaling conflict pips
  final static int OWN_MADE = 207; // made own home points
  final static int OWN_MADE_SQUARE = 208;
  final static int OWN_OPEN_SQUARE = 209;
  final static int OPP_MADE = 210; // made opponent home points
  final static int OPP_MADE_SQUARE = 211;
  final static int OPP_OPEN_SQUARE = 212;
  final static int OWN_MULTIPLES = 213;
  final static int OPP_MULTIPLES = 214;
  final static int PIP_PROBABILITY = 215;
  final static int PIP_DIFF = 216;
  final static double PIP_DIFF_SCALE = 16.3333;
  final static int BACK_DIFF = 217; // difference of checkers on 19 and above
  // blocking
  final static int OWN_BLOCKING = 218;
  final static int OWN_BLOCKING_SECOND = 219;
  final static int OWN_BLOCKING_THIRD = 220;
  final static int OPP_BLOCKING = 221;
  final static int OPP_BLOCKING_SECOND = 222;
  final static int OPP_BLOCKING_THIRD = 223;
  final static int OWN_OUTER_POINT = 224; // own made point on 16..21
  final static int OPP_OUTER_POINT = 225; // opponent made point on 16..21
  // runs of made points
  final static int OWN_RUN_3 = 226;
  final static int OWN_RUN_4 = 227;
  final static int OWN_RUN_5 = 228;
  final static int OWN_RUN_6 = 229;
  final static int OPP_RUN_3 = 230;
  final static int OPP_RUN_4 = 231;
  final static int OPP_RUN_5 = 232;
  final static int OPP_RUN_6 = 233;
  final static int OPP_BUILD = 234;
  final static int OWN_BUILD = 235;
  final static int OUTER_POINT_DIFF = 236;
  final static int OWN_BLOTS = 237; // own single checkers in home
  final static int OPP_BLOTS = 238; // opponent single checkers in home
  // home point slots
  final static int HOME_SLOT_0 = 239;
  final static int HOME_SLOT_1 = 240;
  final static int HOME_SLOT_2 = 241;
  final static int HOME_SLOT_3 = 242;
  // race
  final static int RACE_PIPS = 206;
  final static double RACE_PIP_SCALE = 10.0;
  final static int RACE_OWN_OUTSIDE = 207;
  final static int RACE_OPP_OUTSIDE = 208;
  final static double RACE_OUTSIDE_SCALE = 8.0;
  final static int RACE_THORPE = 209;
  final static double RACE_THORPE_SCALE = 16.3333;
  final static int RACE_OWN_GAPS = 210;
  final static int RACE_OPP_GAPS = 211;
  final static int SMALL_RESULT_COUNT = 10;
  final static int MEDIUM_RESULT_COUNT = 41;
  final static int DEFAULT_RESULT_COUNT = 80;
  final static int CONTACT_INPUTS = 243;
  final static int RACE_INPUTS = 212;
  private static Category log;

  // Constructor ---------------------------------------------------------------
  public SearchEngine(String netName, int resultCount) {
    // create a logger
    if (log == null) {
      // The logger is static and is created by the first instance. It must exist before initCache,
      // which logs.
      log = Category.getInstance(getClass().getName());
    }
    initCache();
    // load nets
    if (netName.endsWith(".cnn")) {
      netName = netName.substring(0, netName.lastIndexOf(".cnn"));
    }
    if (netName.endsWith(".rnn")) {
      netName = netName.substring(0, netName.lastIndexOf(".rnn"));
    }
    this.netName = netName;
    try {
      // load contact net
      String cnnFile = new StringBuffer().append(netName).append(".cnn").toString();
      cnnNet = new CachedNetwork(cnnFile, CONTACT_INPUTS, resultCount, 5);
      // Values below 1e-7 count as unset and fall back to 0.1.
      if (cnnNet.getIhRate() < 1.0e-07) {
        cnnNet.setIhRate(0.1);
      }
      if (cnnNet.getHoRate() < 1.0e-07) {
        cnnNet.setHoRate(0.1);
      }
      // ... and race net
      String rnnFile = new StringBuffer().append(netName).append(".rnn").toString();
      rnnNet = new CachedNetwork(rnnFile, RACE_INPUTS, resultCount, 5);
      if (rnnNet.getIhRate() < 1.0e-07) {
        rnnNet.setIhRate(0.1);
      }
      if (rnnNet.getHoRate() < 1.0e-07) {
        rnnNet.setHoRate(0.1);
      }
    } catch (IOException ex) {
      log.error("TachiAI", ex);
    }
    // Fifteen checkers can occupy at most 15 distinct points, so 15 slots per side always suffice.
    ownPoints = new Point2[15];
    opponentPoints = new Point2[15];
    for (int i = 0; i < 15; i++) {
      ownPoints[i] = new Point2();
      opponentPoints[i] = new Point2();
    }
    visited = new IntHashSet(89);
    moveBuffer = new FVector();
    singleCounts = new int[DICE_ROLLS.length];
    pairHits = new int[DICE_ROLLS.length];
    stackHits = new int[DICE_ROLLS.length];
    weightSums = new int[DICE_ROLLS.length];
    pointCovered = new int[DICE_ROLLS.length][];
    for (int i = 0; i < DICE_ROLLS.length; i++) {
      // A double covers one point and any other roll covers two.
      pointCovered[i] = (DICE_ROLLS[i][0] == DICE_ROLLS[i][1]) ? new int[1] : new int[2];
    }
  }

  /**
   * create an evaluator with the default result count
   */
  public SearchEngine(String netName) {
    this(netName, 80);
  }

  /**
   * return a clean instance of this evaluation engine
   */
  public Executor copy() {
    // The copy keeps only the net name and uses the default result count of 80.
    return new SearchEngine(netName);
  }

  /**
   * return the number of point and bar inputs
   */
  protected int getBoardInputCount() {
    return BASE_INPUTS;
  }

  /**
   * @return the LRU cache
   */
  protected LruCache getCache() {
    return cache;
  }

  // Encodings -----------------------------------------------------------------
  /**
   * encode blocking factors of both sides
   */
  protected void encodeBar() {
    // own blocking
    encodeBlocking(player, opponent,
      OWN_BLOCKING,
      ownPoints, inputIndex,
      opponentPoints, pointIndex,
      contactCount);
    // opp blocking
    encodeBlocking(opponent, player,
      OPP_BLOCKING,
      opponentPoints, pointIndex,
      ownPoints, inputIndex,
      primeCount);
  }

  /**
   * encode multiples of both sides
   */
  protected void encodePips() {
    // own multiples
    encodeMultiples(player, opponent, 213);
    // opp multiples
    encodeMultiples(opponent, player, 214);
  }

  /**
   * encode inputs used when there is no contact
   */
  protected void encodeNoContact() {
    // positional factor (pips)
    int pips = 0;
    int ownOutside = 0;
    int oppOutside = 0;
    // Reads only the slots filled by prepareInputs, so that must run first.
    for (int i = 0; i < inputIndex; i++) {
      Point2 point = ownPoints[i];
      // Converts positions to whole six-pip steps, rounding up: position 6 gives 1 and position 7
      // gives 2. ownOutside rounds down: position 7 gives 1 and 13 gives 2.
      pips += (point.position + 5) / 6 * point.count;
      if (point.position > 6) {
        ownOutside += (point.position - 1) / 6 * point.count;
      }
    }
    for (int i = 0; i < pointIndex; i++) {
      Point2 point = opponentPoints[i];
      pips -= (point.position + 5) / 6 * point.count;
      if (point.position > 6) {
        oppOutside += (point.position - 1) / 6 * point.count;
      }
    }
    features[RACE_PIPS] = pips / RACE_PIP_SCALE;
    features[RACE_OWN_OUTSIDE] = ownOutside / RACE_OUTSIDE_SCALE;
    features[RACE_OPP_OUTSIDE] = oppOutside / RACE_OUTSIDE_SCALE;
    // deviation from race
    MatchCriteria crit = board.thorpeCount();
    int diff;
    // The sign of the Thorpe difference depends on which side is player. An offset of 4 keeps a
    // difference of -4 at 0; a difference of 0 gives 4/16.3333, about 0.245.
    if (player == 1) diff = crit.thorpeGreen - crit.thorpeRed;
    else diff = crit.thorpeRed - crit.thorpeGreen;
    features[RACE_THORPE] = (diff + 4) / RACE_THORPE_SCALE;
  }

  /**
   * count the gaps between the home board points of both sides
   */
  protected void encodeOutputs() {
    // own
    boolean playing = false;
    // Counts empty points only after the first occupied one, up to min(6, highest point). For
    // checkers on 2 and 5 this gives 2 gaps (3 and 4); leading empty points don't count.
    int border = Math.min(6, lastPoint);
    int count = 0;
    for (int i = 1; i <= border; i++) {
      int val = board.at(player, i);
      if (playing) {
        if (val == 0) count++; // gap
      } else if (val != 0) playing = true;
    }
    features[RACE_OWN_GAPS] = count;
    // opponent
    playing = false;
    border = Math.min(6, lastMove);
    count = 0;
    for (int i = 1; i <= border; i++) {
      int val = board.at(opponent, i);
      if (playing) {
        if (val == 0) count++; // gap
      } else if (val != 0) playing = true;
    }
    features[RACE_OPP_GAPS] = count;
  }

  /**
   * encode inputs used during contact
   */
  protected void encodeContact(boolean complete) {
    // first made outer points
    if ((bestMove != -1) != (bestPoint != -1)) {
      if (bestMove == -1) bestMove = (blockCount > 0) ? 25 : 13;
      if (bestPoint == -1) bestPoint = (blotCount > 0) ? 25 : 13;
    }
    features[OUTER_POINT_DIFF] = (bestMove - bestPoint) / 2.0;
    // made home points
    features[OWN_MADE] = contactCount / 6.0;
    // Made points 0, 3 and 6 give 1.0, 0.75 and 0.0.
    features[OWN_MADE_SQUARE] = 1.0 - contactCount * contactCount / 36.0;
    features[OWN_OPEN_SQUARE] = (6 - contactCount) * (6 - contactCount) / 36.0;
    features[OPP_MADE] = primeCount / 6.0;
    features[OPP_MADE_SQUARE] = 1.0 - primeCount * primeCount / 36.0;
    features[OPP_OPEN_SQUARE] = (6 - primeCount) * (6 - primeCount) / 36.0;
    // blots in home
    features[OWN_BLOTS] = rollCount;
    features[OPP_BLOTS] = pairCount;
    // pip probability
    double probability = ProbabilityTable.gaussianProbability(straightCount, gapCount);
    // Maps a probability of 0..1 onto -1..1.
    features[PIP_PROBABILITY] = (probability - 0.5) * 2.0;
    // Opponent minus own position-weighted sums, offset by 4 before scaling.
    features[PIP_DIFF] = (gapCount - straightCount + 4) / PIP_DIFF_SCALE;
    // back checkers
    features[BACK_DIFF] = (blotCount - blockCount) / 2.0;
    // points slots
    // own
    if (lastPoint <= 6 && complete) {
      int count = 0;
      for (int p = 6; p >= 1; p--) {
        int val = pointValue(player, p);
        if ((val & 1) != 0) features[HOME_SLOT_0 + count] = 1.0;
        if (val != 0 && ++count >= 2) break;
      }
    }
    // opponent
    if (lastMove <= 6 && complete) {
      int count = 0;
      for (int p = 6; p >= 1; p--) {
        int val = pointValue(opponent, p);
        if ((val & 1) != 0) features[HOME_SLOT_2 + count] = 1.0;
        if (val != 0 && ++count >= 2) break;
      }
    }
  }

  /**
   * encode pips outside home and whether all checkers are home
   */
  protected void encodeBoard() {
    features[OWN_PIPS] = innerIndex / PIP_SCALE;
    features[OPP_PIPS] = outerIndex / PIP_SCALE;
    // all own checkers home
    if (lastPoint <= 6) features[OWN_HOME] = 1.0;
    // all opponent checkers home
    if (lastMove <= 6) features[OPP_HOME] = 1.0;
  }

  /**
   * prepare input values for nets
   */
  protected void prepareInputs(boolean firstCall) {
    for (int p = 1; p <= 25; p++) {
      // fetch checker count
      int own = pointValue(player, p);
      int opp = pointValue(opponent, p);
      // Point p uses inputs 4(p-1) to 4(p-1)+3; for example, point 25 uses 96..99. Five checkers
      // encode as 1, 1, 1, 0.667.
      int index = INPUTS_PER_POINT * (p - 1);
      features[index] = (own >= 1) ? 1.0 : 0.0;
      features[index + 1] = (own >= 2) ? 1.0 : 0.0;
      features[index + 2] = (own >= 3) ? 1.0 : 0.0;
      features[index + 3] = (own >= 4) ? (own - 3) / 3.0 : 0.0;
      features[index + OPP_OFFSET] = (opp >= 1) ? 1.0 : 0.0;
      features[index + OPP_OFFSET + 1] = (opp >= 2) ? 1.0 : 0.0;
      features[index + OPP_OFFSET + 2] = (opp >= 3) ? 1.0 : 0.0;
      features[index + OPP_OFFSET + 3] = (opp >= 4) ? (opp - 3) / 3.0 : 0.0;
      // board point info
      // own
      if (own > 0) {
        // Counters here are only incremented and never reset, so the caller must zero them before
        // each position.
        if (own >= 2 && p <= 6) contactCount++;
        else {
          if (p >= 19) blockCount += own;
        }
        // made point in the outer field
        if (firstCall) {
          if (own >= 2 && (p >= 16 && p <= 21)) {
            features[OWN_OUTER_POINT] = 1.0;
            // Because p ascends, this keeps the lowest made point on 16..21.
            if (bestMove == -1) bestMove = p;
          }
        }
        straightCount += own * p;
        if (p > 6) {
          // Pips beyond point 6: a checker on 8 adds 2.
          innerIndex += (p - 6) * own;
        } else if (own == 1) rollCount++;
        // Ends as the highest occupied point, and the slots fill in ascending order.
        lastPoint = p;
        ownPoints[inputIndex].position = p;
        ownPoints[inputIndex++].count = own;
      }
      // opponent
      if (opp > 0) {
        if (opp >= 2 && p <= 6) primeCount++;
        else {
          if (p >= 19) blotCount += opp;
        }
        if (firstCall) {
          if (opp >= 2 && (p >= 16 && p <= 21)) {
            features[OPP_OUTER_POINT] = 1.0;
            if (bestPoint == -1) bestPoint = p;
          }
        }
        gapCount += opp * p;
        if (p > 6) {
          outerIndex += (p - 6) * opp;
        } else if (opp == 1) pairCount++;
        lastMove = p;
        opponentPoints[pointIndex].position = p;
        opponentPoints[pointIndex++].count = opp;
      }
    }
    // handle bars
    // own
    int count = pointValue(player, 0);
    // Index 100 holds the own bar; 15 checkers give 1.0.
    features[INPUTS_PER_POINT * 25 + 0] = count / 15.0;
    // opponent
    count = pointValue(opponent, 0);
    features[201] = count / 15.0;
  }

  /**
   * sum pip distance of all conflicts
   */
  protected void encodeRace() {
    int conflict = 0;
    for (int index = 0; index < inputIndex; index++) {
      Point2 point = ownPoints[index];
      // Opponent point q lies at 25 - q in own numbering. Only own points at or above 25 -
      // lastMove can face opponent checkers.
      if (point.position >= 25 - lastMove) {
        for (int i = 0; i < pointIndex; i++) {
          Point2 opponentPoint = opponentPoints[i];
          if (point.position >= 25 - opponentPoint.position) {
            // An own checker on 20 facing an opponent on 10 (own 15) adds 5 times the two counts.
            conflict += (point.position - 25 + opponentPoint.position)
              * (point.count + opponentPoints[i].count);
          }
        }
      }
    }
    features[CONFLICT] = conflict / CONFLICT_SCALE;
  }

  /**
   * record the longest runs of made points of both sides
   */
  protected void encodeRunners() {
    // The window starts at points 1..6, then slides up to 16..21. Strict comparison keeps the
    // lowest window among equal runs, and leftEx/rightEx stay 6 when no later window beats it.
    int left = contactCount;
    int right = primeCount;
    int maxLeft = left;
    int maxRight = right;
    int leftEx = 6;
    int rightEx = 6;
    for (int p = 7; p <= 21; p++) {
      // slide a six point window for either side
      if (pointValue(player, p - 6) >= 2) left--;
      if (pointValue(player, p) >= 2) left++;
      if (pointValue(opponent, p - 6) >= 2) right--;
      if (pointValue(opponent, p) >= 2) right++;
      if (left > maxLeft) {
        leftEx = p;
        maxLeft = left;
      }
      if (right > maxRight) {
        rightEx = p;
        maxRight = right;
      }
    }
    // encode runs beginning at 3 made points
    for (int p = 3; p <= maxLeft; p++) {
      // A run of 5 sets inputs 226, 227 and 228.
      features[226 + p - 3] = 1.0;
    }
    for (int p = 3; p <= maxRight; p++) {
      features[230 + p - 3] = 1.0;
    }
    // build up counts
    int count = 0;
    // Counts opposing checkers from 25 - leftEx + 3 to 25. For leftEx 6 the count starts at 22.
    for (int p = 25 - leftEx + 3; p <= 25; p++) {
      int val = pointValue(opponent, p);
      if (val > 0) count += val;
    }
    features[234] = count;
    count = 0;
    for (int p = 25 - rightEx + 3; p <= 25; p++) {
      int val = pointValue(player, p);
      if (val > 0) count += val;
    }
    features[235] = count;
  }

  /**
   * name this executor
   * @return engine name with the net name
   */
  public String getName() {
    return new StringBuffer().
      append("TachiAI").
      append("(net:").
      append(netName).
      append(")").
      toString();
  }

  /**
   * create a LRU cache for this player - just once
   */
  protected void initCache() {
    // The cache is static and shared by all instances. It is created only once, and never when
    // saveMemory is set.
    if ((cache == null) && !AppConfig.getBoolean("General", "saveMemory")) {
      cache = new LruCache(100000);
      log.debug("created caching!");
    }
  }

  /**
   * clear the lru cache, also of the parallel workers
   */
  public void clearCache() {
    if (cache != null) {
      cache.clear();
    }
    if (parallel) {
      // Starts at 1, so workers[0] is not cleared here.
      for (int i = 1; i < workers.length; i++) {
        workers[i].clearCache();
      }
    }
  }

  /**
   * return the cache hit rate, 0.0 if this evaluator isn't caching
   */
  public double cacheHitRate() {
    return (cache != null) ? cache.hitRate() : 0.0;
  }

  /**
   * get the size of the cache
   */
  public int getCacheSize() {
    return (cache != null) ? cache.size() : 0;
  }

  // Members -------------------------------------------------------------------
  private static LruCache cache;
}
