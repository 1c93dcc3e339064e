/*
 * Turns a board into input vectors for two networks loaded from one base name: a 257-input .cnn
 * network and a 226-input .rnn network. prepareInputs walks points 1 to 25 for both sides. It
 * writes four inputs per point and builds up counters in inherited fields, such as contactCount,
 * lastPoint, bestMove, the pip sums and the ownPoints/opponentPoints lists. The other encode
 * methods read those counters to fill inputs from 216 upward, so prepareInputs must run first on
 * the same position. Counters are only ever added to and flags only ever set to 1.0, so both must
 * be reset before each position.
 */
package zennenix.tachiai;

import zennenix.AppConfig;
import zennenix.MatchCriteria;
import zennenix.cube.ProbabilityTable;

import fbut.util.FVector;
import fbut.util.IntHashSet;
import fbut.util.LruCache;

import java.io.IOException;

import org.log4j.Category;

/**
 * Neural network evaluator built from a ".cnn" and a ".rnn" network that share one base name.
 */
public class TachiAINet extends BaseEvaluator {

    /**
     * There are eight point-0 slots per side, each covering two checkers, so at most 16 checkers
     * on point 0 fit.
     */
    static final int SLOT_COUNT = 8;

    /**
     * # of inputs per point of the board
     */
    static final int FEATURES_PER_POINT = 4;

    /**
     * The player's inputs fill 0–99 (points 1–25, four each) and 100–107 (point 0). The opponent's
     * fill 108–207 and 208–215, so the board part ends just before this index, 216.
     */
    static final int PIP_RATIO_MINE = 216;

    /**
     * first input of the opponent's point encoding
     */
    static final int OPP_POINT_OFFSET = 108;

    static final double[] BAR_ZERO_FEATURES = new double[SLOT_COUNT];

    static final int INPUT_SIZE = PIP_RATIO_MINE;
    static final int PIP_RATIO_OPP = PIP_RATIO_MINE + 1;
    static final double PIP_NORMALIZER2 = 77.0;


    static final int MINE_ON_BAR_FLAG = INPUT_SIZE + 2;

    static final int OPP_ON_BAR_FLAG = INPUT_SIZE + 3;

    static final int WASTE_MINE = INPUT_SIZE + 4;
    static final double WASTE_NORMALIZER = 541.0;
    static final int MINE_SPAN = INPUT_SIZE + 5;
    static final int MINE_GAP = INPUT_SIZE + 6;

    static final int MINE_DEVIATION = INPUT_SIZE + 7;

    static final int MINE_BLOCKS = INPUT_SIZE + 8;

    static final int OPP_BLOCKS = INPUT_SIZE + 9;
    static final int OPP_DEVIATION = INPUT_SIZE + 10;

    static final int MINE_BAR_ENTRY = INPUT_SIZE + 11;
    static final int OPP_BAR_ENTRY = INPUT_SIZE + 12;

    static final int ROLL_BIAS = INPUT_SIZE + 13;

    static final int MEAN_PIP_DIFF = INPUT_SIZE + 14;
    static final double PIP_MEAN_SCALE = 16.3333;

    static final int PIP_DIFF_FEATURE = INPUT_SIZE + 15;

    static final int OWN_BLOCKING = INPUT_SIZE + 16;
    static final int OWN_BLOCKING_SECOND = INPUT_SIZE + 17;
    static final int OWN_BLOCKING_THIRD = INPUT_SIZE + 18;
    static final int OPP_BLOCKING = INPUT_SIZE + 19;
    static final int OPP_BLOCKING_SECOND = INPUT_SIZE + 20;
    static final int OPP_BLOCKING_THIRD = INPUT_SIZE + 21;

    static final int SHOT_MINE = INPUT_SIZE + 22;

    static final int SHOT_OPP = INPUT_SIZE + 23;

    static final int PRIME_MINE_BASE = INPUT_SIZE + 24;
    static final int PRIME_MINE_ALT = INPUT_SIZE + 25;
    static final int PRIME_MINE_THIRD = INPUT_SIZE + 26;
    static final int PRIME_MINE_FOURTH = INPUT_SIZE + 27;

    static final int PRIME_OPP_BASE = INPUT_SIZE + 28;
    static final int PRIME_OPP_ALT = INPUT_SIZE + 29;
    static final int PRIME_OPP_THIRD = INPUT_SIZE + 30;
    static final int PRIME_OPP_FOURTH = INPUT_SIZE + 31;

    static final int MINE_BLOCKED_SUM = INPUT_SIZE + 32;
    static final int OPP_BLOCKED_SUM = INPUT_SIZE + 33;

    static final int DIFF_AB = INPUT_SIZE + 34;

    static final int AM_FEATURE = INPUT_SIZE + 35;
    static final int AV_FEATURE = INPUT_SIZE + 36;

    static final int BAR_MINE_A = INPUT_SIZE + 37;
    static final int BAR_MINE_B = INPUT_SIZE + 38;

    static final int BAR_OPP_A = INPUT_SIZE + 39;
    static final int BAR_OPP_B = INPUT_SIZE + 40;

    /**
     * Equals WASTE_MINE (220). Together with the other *_ALT indices it reuses slots 220–225, the
     * last inputs of the 226-input .rnn layout; encodeNoContact and encodeOutputs write them
     * instead of the contact encoders.
     */
    static final int WASTE_MINE_ALT = 220;

    static final double PIP_STACK_DIVISOR = 10.0;

    static final int MINE_GAP_ALT = 221;
    static final int MINE_HOLE_ALT = MINE_GAP_ALT + 1;
    static final double MINE_DIVISOR_8 = (double) SLOT_COUNT;
    static final int MINE_DEV_ALT = 223;
    static final double MEAN_DIVISOR = PIP_MEAN_SCALE;
    static final int MINE_BLOCKS_ALT = 224;
    static final int OPP_BLOCKS_ALT = 225;

    static final int MAX_STACK_SIZE = 10;

    static final int UNUSED_LIMIT = 41;

    static final int DEFAULT_PLIES = 80;

    /**
     * # of inputs of the cnn network
     */
    static final int NET_INPUT_SIZE = 257;

    /**
     * # of inputs of the rnn network
     */
    static final int RNN_INPUT_SIZE = INPUT_SIZE + 10;


    private static Category log;
    /**
     * Because this is static, one cache of up to 100000 entries is shared by every TachiAINet, and
     * it stays null when saveMemory is set.
     */
    private static LruCache cache;


    /**
     * Strips a trailing .cnn and then a trailing .rnn, so either file name or the bare base name
     * yields the same netName. Learning rates below 1e-7 are replaced with 0.1. An IOException is
     * only logged: if the .cnn load fails, the .rnn load is never attempted, and construction
     * carries on.
     */
    public TachiAINet(String netName, int plies) {
        if (log == null) {
            log = Category.getInstance(getClass().getName());
        }
        initCache();
        if (netName.endsWith(".cnn")) {
            netName = netName.substring(0, netName.lastIndexOf(".cnn"));
        }
        if (netName.endsWith(".rnn")) {
            netName = netName.substring(0, netName.lastIndexOf(".rnn"));
        }
        this.netName = netName;
        try {
            String netName1 = netName + ".cnn";
            cnnNet = new CachedNetwork(netName1, NET_INPUT_SIZE, plies, 5);
            if (cnnNet.getIhRate() < 1.0e-7) {
                cnnNet.setIhRate(0.1);
            }
            if (cnnNet.getHoRate() < 1.0e-7) {
                cnnNet.setHoRate(0.1);
            }
            netName1 = netName + ".rnn";
            rnnNet = new CachedNetwork(netName1, RNN_INPUT_SIZE, plies, 5);
            if (rnnNet.getIhRate() < 1.0e-7) {
                rnnNet.setIhRate(0.1);
            }
            if (rnnNet.getHoRate() < 1.0e-7) {
                rnnNet.setHoRate(0.1);
            }
        } catch (IOException e) {
            log.error("TachiAI", e);
        }
        // Each side gets fifteen entries. prepareInputs appends one per occupied point, so a side
        // may occupy at most 15 points.
        ownPoints = new Point2[15];
        opponentPoints = new Point2[15];
        for (int i = 0; i < 15; i++) {
            ownPoints[i] = new Point2();
            opponentPoints[i] = new Point2();
        }
        visited = new IntHashSet(89);
        moveBuffer = new FVector();
        singleCounts = new int[DICE_ROLLS.length];
        pairHits = new int[singleCounts.length];
        stackHits = new int[singleCounts.length];
        weightSums = new int[singleCounts.length];
        pointCovered = new int[singleCounts.length][];
        for (int ix = 0; ix < pointCovered.length; ix++) {
            pointCovered[ix] = DICE_ROLLS[ix][0] == DICE_ROLLS[ix][1] ? new int[1] : new int[2];
        }
    }

    public TachiAINet(String netName) {
        this(netName, DEFAULT_PLIES);
    }

    /**
     * The copy is built with DEFAULT_PLIES (80), not with the plies passed to this instance's
     * constructor.
     */
    public Executor copy() {
        return new TachiAINet(netName);
    }

    protected int getBoardInputCount() {
        return PIP_RATIO_MINE;
    }

    protected LruCache getCache() {
        return cache;
    }

    /**
     * Calls encodeBlocking once per side with the arguments mirrored. The constants reserve
     * 232–234 for the player and 235–237 for the opponent.
     */
    protected void encodeBar() {
        encodeBlocking(player, opponent, OWN_BLOCKING, ownPoints, inputIndex, opponentPoints, pointIndex, contactCount);
        encodeBlocking(opponent, player, OPP_BLOCKING, opponentPoints, pointIndex, ownPoints, inputIndex, primeCount);
    }

    protected void encodePips() {
        encodeMultiples(player, opponent, MINE_BAR_ENTRY);
        encodeMultiples(opponent, player, OPP_BAR_ENTRY);
    }

    /**
     * Each checker counts ceil(position/6): three checkers on point 8 add (8+5)/6 = 2 each, 6 in
     * all, to the total, and opponent checkers subtract in the same way. Checkers beyond point 6
     * also add (position-1)/6 each to mineCt or oppPips; that is 1 each for point 8. The first
     * total is divided by 10 and the other two by 8, into 220–222.
     */
    protected void encodeNoContact() {
        int diff = 0;
        int mineCt = 0;
        int oppPips = 0;
        for (int ix = 0; ix < inputIndex; ix++) {
            Point2 slot = ownPoints[ix];
            diff += ((slot.position + 5) / 6) * slot.count;
            if (slot.position > 6) {
                mineCt += ((slot.position - 1) / 6) * slot.count;
            }
        }
        for (int ix = 0; ix < pointIndex; ix++) {
            Point2 point1 = opponentPoints[ix];
            diff -= ((point1.position + 5) / 6) * point1.count;
            if (point1.position > 6) {
                oppPips += ((point1.position - 1) / 6) * point1.count;
            }
        }
        features[WASTE_MINE_ALT] = diff / PIP_STACK_DIVISOR;
        features[MINE_GAP_ALT] = mineCt / MINE_DIVISOR_8;
        features[MINE_HOLE_ALT] = oppPips / MINE_DIVISOR_8;
        MatchCriteria pipCount = board.thorpeCount();
        // Takes the player's Thorpe count minus the opponent's, with player == 1 choosing which
        // side is green. A difference of 6 gives (6+4)/16.3333 ≈ 0.61.
        diff = player == 1 ? pipCount.thorpeGreen - pipCount.thorpeRed : pipCount.thorpeRed - pipCount.thorpeGreen;
        features[MINE_DEV_ALT] = (diff + 4) / MEAN_DIVISOR;
    }

    /**
     * For each side, counts the empty points that lie above that side's lowest occupied point and
     * no higher than min(6, its highest occupied point). Counts of 0,2,0,0,3,1 on points 1–6 give
     * 2, for points 3 and 4. The player's count goes to 224 and the opponent's to 225.
     */
    protected void encodeOutputs() {
        boolean counting = false;
        int highlight = Math.min(6, lastPoint);
        int highlighted = 0;
        for (int ix = 1; ix <= highlight; ix++) {
            int pips = board.at(player, ix);
            if (counting) {
                if (pips == 0) {
                    highlighted++;
                }
            } else if (pips != 0) {
                counting = true;
            }
        }
        features[MINE_BLOCKS_ALT] = highlighted;

        counting = false;
        highlight = Math.min(6, lastMove);
        highlighted = 0;
        for (int ix = 1; ix <= highlight; ix++) {
            int pips = board.at(opponent, ix);
            if (counting) {
                if (pips == 0) {
                    highlighted++;
                }
            } else if (pips != 0) {
                counting = true;
            }
        }
        features[OPP_BLOCKS_ALT] = highlighted;
    }

    /**
     * bestMove and bestPoint hold the lowest point from 16 to 21 with two or more checkers, or -1.
     * If exactly one is -1, it becomes 25 when that side has checkers on points 19–25 and 13
     * otherwise. For example, 18 against an empty side gives (18-13)/2 = 2.5; if both are -1 the
     * result is 0.
     */
    protected void encodeContact(boolean detailed) {
        boolean unblocked = bestMove != -1;
        boolean replies = bestPoint != -1;
        if (unblocked != replies) {
            if (bestMove == -1) {
                bestMove = blockCount > 0 ? SLOT_COUNT + 17 : SLOT_COUNT + 5;
            }
            if (bestPoint == -1) {
                bestPoint = blotCount > 0 ? SLOT_COUNT + 17 : SLOT_COUNT + 5;
            }
        }
        features[DIFF_AB] = (bestMove - bestPoint) / 2.0;
        // With c made points among points 1–6, the three inputs are c/6, 1 - c²/36 and (6-c)²/36,
        // so c = 3 gives 0.5, 0.75 and 0.25. primeCount fills the opponent's three the same way.
        features[MINE_SPAN] = contactCount / 6.0;
        features[MINE_GAP] = 1.0 - (contactCount * contactCount) / 36.0;
        int missed = 6 - contactCount;
        features[MINE_DEVIATION] = (missed * missed) / 36.0;
        features[MINE_BLOCKS] = primeCount / 6.0;
        features[OPP_BLOCKS] = 1.0 - (primeCount * primeCount) / 36.0;
        missed = 6 - primeCount;
        features[OPP_DEVIATION] = (missed * missed) / 36.0;
        features[AM_FEATURE] = rollCount;
        features[AV_FEATURE] = pairCount;
        // straightCount and gapCount are each side's pip totals over points 1–25. (prob - 0.5) * 2
        // maps 0.5 to 0 and 1 to 1.
        double prob = ProbabilityTable.gaussianProbability(straightCount, gapCount);
        features[ROLL_BIAS] = (prob - 0.5) * 2.0;
        // (SLOT_COUNT + 1) / 2 is integer division, so the offset is 4. Own pips of 100 against
        // 110 give (110-100+4)/16.3333 ≈ 0.86.
        features[MEAN_PIP_DIFF] = (gapCount - straightCount + (SLOT_COUNT + 1) / 2) / MEAN_DIVISOR;
        features[PIP_DIFF_FEATURE] = (blotCount - blockCount) / 2.0;
        // Runs only when no own checker is above point 6. Scanning down from point 6, the first
        // two occupied points set 253 and then 254 when their count is odd, so 3 on point 6 and 2
        // on point 4 set only 253.
        if (lastPoint <= 6 && detailed) {
            int h = 0;
            for (int ix = SLOT_COUNT + 1 - 3; ix >= 1; ix--) {
                int pips = pointValue(player, ix);
                if ((pips & 1) != 0) {
                    features[BAR_MINE_A + h] = 1.0;
                }
                if (pips != 0 && ++h >= 2) {
                    break;
                }
            }
        }
        if (lastMove <= 6 && detailed) {
            int h = 0;
            for (int ix = SLOT_COUNT + 1 - 3; ix >= 1; ix--) {
                int pips = pointValue(opponent, ix);
                if ((pips & 1) != 0) {
                    features[BAR_OPP_A + h] = 1.0;
                }
                if (pips != 0 && ++h >= 2) {
                    break;
                }
            }
        }
    }

    protected void encodeBoard() {
        // innerIndex and outerIndex sum each side's pips beyond point 6: two checkers on point 13
        // give 14/77 ≈ 0.18. The flags at 218 and 219 mark a side with no checker above point 6.
        features[INPUT_SIZE] = innerIndex / PIP_NORMALIZER2;
        features[INPUT_SIZE + 1] = outerIndex / PIP_NORMALIZER2;
        if (lastPoint <= 6) {
            features[MINE_ON_BAR_FLAG] = 1.0;
        }
        if (lastMove <= 6) {
            features[OPP_ON_BAR_FLAG] = 1.0;
        }
    }

    /**
     * A point with n checkers gets 1.0 for n ≥ 1, n ≥ 2 and n ≥ 3, plus (n-3)/3 once n ≥ 4, so
     * five checkers give 1, 1, 1, 0.67. Points are visited in ascending order, so lastPoint and
     * lastMove end as each side's highest occupied point.
     */
    protected void prepareInputs(boolean detailed) {
        for (int idx = 1; idx <= 25; idx++) {
            int pips = pointValue(player, idx);
            int mirrorPips = pointValue(opponent, idx);
            int start = FEATURES_PER_POINT * (idx - 1);
            features[start] = pips >= 1 ? 1.0 : 0.0;
            features[start + 1] = pips >= 2 ? 1.0 : 0.0;
            features[start + 2] = pips >= 3 ? 1.0 : 0.0;
            features[start + 3] = pips >= 4 ? (pips - 3) / 3.0 : 0.0;
            start += OPP_POINT_OFFSET;
            features[start] = mirrorPips >= 1 ? 1.0 : 0.0;
            features[start + 1] = mirrorPips >= 2 ? 1.0 : 0.0;
            features[start + 2] = mirrorPips >= 3 ? 1.0 : 0.0;
            features[start + 3] = mirrorPips >= 4 ? (mirrorPips - 3) / 3.0 : 0.0;
            if (pips > 0) {
                if (pips >= 2 && idx <= 6) {
                    contactCount++;
                } else if (idx >= (SLOT_COUNT * 3) - 5) {
                    blockCount += pips;
                }
                // SHOT flags and bestMove/bestPoint are recorded only in the detailed pass, and
                // the first qualifying (lowest) point is kept.
                if (detailed) {
                    if (pips >= 2) {
                        if (idx >= (SLOT_COUNT * 2) && idx <= (SLOT_COUNT * 2) + 5) {
                            features[SHOT_MINE] = 1.0;
                            if (bestMove == -1) {
                                bestMove = idx;
                            }
                        }
                    }
                }
                straightCount += pips * idx;
                if (idx > 6) {
                    innerIndex += (idx - 6) * pips;
                } else if (pips == 1) {
                    rollCount++;
                }
                lastPoint = idx;
                ownPoints[inputIndex].position = idx;
                ownPoints[inputIndex++].count = pips;
            }
            if (mirrorPips > 0) {
                if (mirrorPips >= 2 && idx <= 6) {
                    primeCount++;
                } else if (idx >= (SLOT_COUNT * 3) - 5) {
                    blotCount += mirrorPips;
                }
                if (detailed) {
                    if (mirrorPips >= 2) {
                        if (idx >= (SLOT_COUNT * 2) && idx <= (SLOT_COUNT * 2) + 5) {
                            features[SHOT_OPP] = 1.0;
                            if (bestPoint == -1) {
                                bestPoint = idx;
                            }
                        }
                    }
                }
                gapCount += mirrorPips * idx;
                if (idx > 6) {
                    outerIndex += (idx - 6) * mirrorPips;
                } else if (mirrorPips == 1) {
                    pairCount++;
                }
                lastMove = idx;
                opponentPoints[pointIndex].position = idx;
                opponentPoints[pointIndex++].count = mirrorPips;
            }
        }
        // Point 0 is encoded two checkers per slot, from 100 for the player and from 208 for the
        // opponent, so three checkers give 1.0 and then 0.5.
        int pips = pointValue(player, 0);
        int mirrorPips = pointValue(opponent, 0);
        System.arraycopy(BAR_ZERO_FEATURES, 0, features, 100, SLOT_COUNT);
        System.arraycopy(BAR_ZERO_FEATURES, 0, features, INPUT_SIZE - (SLOT_COUNT), SLOT_COUNT);
        for (int idx = 0; idx < pips; idx += 2) {
            features[100 + (idx >> 1)] = pips - idx == 1 ? 0.5 : 1.0;
        }
        for (int idx = 0; idx < mirrorPips; idx += 2) {
            features[INPUT_SIZE - (SLOT_COUNT) + (idx >> 1)] = mirrorPips - idx == 1 ? 0.5 : 1.0;
        }
    }

    /**
     * For each own point p and opponent point q with p + q ≥ 25, adds (p + q - 25) times their
     * combined checkers; two on 20 and one on 8 add 3 × 3 = 9. The outer test skips own points
     * that no opponent point can satisfy, because lastMove is the opponent's highest point.
     */
    protected void encodeRace() {
        int sum = 0;
        for (int ix = 0; ix < inputIndex; ix++) {
            Point2 slot = ownPoints[ix];
            if (slot.position >= 25 - lastMove) {
                for (int j = 0; j < pointIndex; j++) {
                    Point2 slot2 = opponentPoints[j];
                    if (slot.position >= 25 - slot2.position) {
                        sum += (slot.position - 25 + slot2.position) *
                                (slot.count + opponentPoints[j].count);
                    }
                }
            }
        }
        features[WASTE_MINE] = sum / WASTE_NORMALIZER;
    }

    /**
     * Each count starts from the made points on 1–6, and a six-point window then slides up to
     * 16–21, removing the point that leaves and adding the one that enters. Only a strictly larger
     * count replaces the best, so ties keep the earliest window. idx2 records the end of the
     * player's best window and idx1 the opponent's.
     */
    protected void encodeRunners() {
        int cnt1 = contactCount;
        int cnt2 = primeCount;
        int max1 = cnt1;
        int max2 = cnt2;
        int idx1 = 6;
        int idx2 = 6;
        // slide a six point window over the board to find the longest prime
        for (int ix = 7; ix <= 21; ix++) {
            if (pointValue(player, ix - 6) >= 2) {
                cnt1--;
            }
            if (pointValue(player, ix) >= 2) {
                cnt1++;
            }
            if (pointValue(opponent, ix - 6) >= 2) {
                cnt2--;
            }
            if (pointValue(opponent, ix) >= 2) {
                cnt2++;
            }
            if (cnt1 > max1) {
                max1 = cnt1;
                idx2 = ix;
            }
            if (cnt2 > max2) {
                max2 = cnt2;
                idx1 = ix;
            }
        }
        // Each length from 3 up sets one slot, so a best count of 5 sets 240, 241 and 242.
        for (int ix = 3; ix <= max1; ix++) {
            features[PRIME_MINE_BASE + ix - 3] = 1.0;
        }
        for (int ix = 3; ix <= max2; ix++) {
            features[PRIME_OPP_BASE + ix - 3] = 1.0;
        }
        // Sums the opponent's checkers on points 28 - idx2 through 25 and halves the total into
        // 248; with idx2 = 6 that covers points 22–25. The next loop does the same for the player
        // using idx1.
        int sum = 0;
        for (int ix = 25 - idx2 + 3; ix <= 25; ix++) {
            int pips = pointValue(opponent, ix);
            if (pips > 0) {
                sum += pips;
            }
        }
        features[MINE_BLOCKED_SUM] = sum / 2.0;
        sum = 0;
        for (int ix = 25 - idx1 + 3; ix <= 25; ix++) {
            int pips = pointValue(player, ix);
            if (pips > 0) {
                sum += pips;
            }
        }
        features[OPP_BLOCKED_SUM] = sum / 2.0;
    }

    public String getName() {
        return "TachiAI_f(net:" + netName + ")";
    }

    /**
     * Called on every construction, but it creates the shared cache only once, and never when
     * General/saveMemory is true.
     */
    protected void initCache() {
        if (cache == null && !AppConfig.getBoolean("General", "saveMemory")) {
            cache = new LruCache(100000);
            log.debug("created caching!");
        }
    }


    /**
     * When parallel, also clears workers from index 1 upward; workers[0] is skipped.
     */
    public void clearCache() {
        if (cache != null) {
            cache.clear();
        }
        if (parallel) {
            for (int ix = 1; ix < workers.length; ix++) {
                workers[ix].clearCache();
            }
        }
    }


    public double cacheHitRate() {
        return cache != null ? cache.hitRate() : 0.0;
    }


    public int cacheSize() {
        return cache != null ? cache.size() : 0;
    }

}
