/*
 * Checks SearchEngine on the starting Board, with weights taken from a path where no net exists.
 * The first test compares evaluateMoves' candidates for the roll 3 and 1 against a brute-force
 * pass that applies each legal move and scores the result with evaluateLeaf. It expects the top
 * candidate to carry the best of those equities, every candidate to be legal, and the list to run
 * in non-increasing equity. The second test compares a level-2 evaluation made with the cache off
 * to the same evaluation made after another call has filled a cleared cache.
 */
package zennenix.tachiai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import zennenix.Board;
import zennenix.Move;
import zennenix.evaluation.Equity;
import zennenix.play.MoveEntry;

import fbut.util.FVector;

/**
 * JUnit 4 builds a new instance for each test, so each test gets its own engine from the field
 * initialiser.
 */
public class SearchEngineTest {
  /** no weight files there: the engine runs on fresh weights */
  private SearchEngine engine = new SearchEngine(System.getProperty("java.io.tmpdir") + "/no_such_net");

  @Test
  public void candidatesAreLegalAndBestFirst() {
    Board board = new Board();
    FVector legal = new FVector();
    // allowed fills legal with player 1's moves for dice 3 and 1 and returns their count, which
    // bounds both loops below.
    int count = board.allowed(1, 3, 1, legal);

    MoveEntry[] candidates = engine.evaluateMoves(board, 1, 1, 3, 1, new Equity(), 5, null);

    double best = -999;
    for (int i = 0; i < count; i++) {
      Board after = (Board) board.clone();
      after.applyMove((Move) legal.elementAt(i));
      Equity eq = new Equity();
      // The board is cloned for each move, so every candidate is scored from the same starting
      // position.
      engine.evaluateLeaf(after, -1, 1, eq);
      best = Math.max(best, eq.getEquity(true));
    }
    // The 1e-9 tolerance absorbs floating-point rounding between the two ways of reaching the same
    // equity.
    assertEquals(best, candidates[0].evaluation.getEquity(true), 1e-9);
    for (int i = 0; i < candidates.length; i++) {
      boolean found = false;
      for (int j = 0; j < count; j++) {
        found |= candidates[i].move.equals(legal.elementAt(j));
      }
      assertTrue(candidates[i].move.toString(), found);
      // Checking each adjacent pair is enough to prove the whole list is sorted best first.
      if (i > 0) {
        assertTrue(candidates[i - 1].evaluation.getEquity(true) >= candidates[i].evaluation.getEquity(true));
      }
    }
  }

  @Test
  public void cachedEquityEqualsUncached() {
    Board board = new Board();
    engine.setLevel(2);
    engine.setCacheEnabled(false);
    Equity plain = new Equity();
    engine.evaluate(board, 1, -1, plain);

    engine.setCacheEnabled(true);
    // The cache is cleared so that the call below, made with 1 instead of -1, is the only one that
    // fills it before the compared evaluation.
    engine.clearCache();
    engine.evaluate(board, 1, 1, new Equity());
    Equity cached = new Equity();
    engine.evaluate(board, 1, -1, cached);

    // approxEquals lets small numeric differences pass that exact equality would reject.
    assertTrue(plain + " / " + cached, plain.approxEquals(cached));
  }
}
