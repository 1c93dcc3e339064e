/*
 * Drives an Evaluator engine that is either passed in or created by reflection from a class name,
 * with optional String and int constructor arguments. chooseMove asks the engine for up to ten
 * scored candidate moves, then either takes the first one or re-scores each by evaluating the
 * board after the move. evaluatePosition evaluates a board into the shared scratch Equity and
 * trains the engine towards a target. The remaining methods forward settings, save and end-of-game
 * calls to the engine.
 */
package breeder;

import zennenix.Board;
import zennenix.Move;
import zennenix.Roll;
import zennenix.evaluation.Equity;
import zennenix.evaluation.engine.Evaluator;
import zennenix.evaluation.engine.TrainableEvaluator;
import zennenix.play.MoveEntry;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.log4j.Category;

/**
 * Wraps an evaluation engine that chooses moves and evaluates positions.
 */

public class Agent {
  static private Category log =
    Category.getInstance("breeder/Agent");
  protected String name;
  protected Evaluator engine;
  /**
   * Only stored and returned by setPlies and getPlies; chooseMove branches on searchPly instead.
   */
  protected int plies;
  private static final int MAX_CANDIDATES = 10;
  /**
   * Scratch Equity reused by chooseMove and evaluatePosition; each call overwrites what the
   * previous one left in it.
   */
  protected Equity workState;
  protected int searchPly; // search depth passed to the engine

  public Agent(String classWithoutName) throws Exception {
    initDefaults();
    Class newInstance = Class.forName(classWithoutName);
    engine = (Evaluator)newInstance.newInstance();
  }

  /**
   * String class cached on first use through loadClass, for the reflective constructor lookups
   * below.
   */
  static Class stringClass = null;

  /**
   * Requires a public constructor taking one String. The name goes to the engine, while this
   * Agent's own name keeps its default until setName. A failure inside that constructor is logged
   * with its underlying cause, and the wrapping exception is rethrown.
   */
  public Agent(String className, String name)
          throws Exception {
    initDefaults();
    Class newInstance = Class.forName(className);
    try {
      Constructor constr =
              newInstance.getConstructor(new Class[]{
                stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass
              });
      engine = (Evaluator)constr.newInstance(new Object[]{name});
    } catch (InvocationTargetException e) {
      log.error("Agent:", e.getTargetException());
      throw e;
    }
  }

  /**
   * Like the String variant but matches a (String, int) constructor; the int is boxed because
   * reflective invocation takes Object arguments.
   */
  public Agent(String className, String name, int hiddenNeurons)
          throws Exception {
    initDefaults();
    Class newInstance = Class.forName(className);
    try {
      Constructor constr =
              newInstance.getConstructor(new Class[]{
        stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass,
                int.class
              });
      engine = (Evaluator)constr.newInstance(new Object[]{
        name,
        new Integer(hiddenNeurons)
      });
    } catch (InvocationTargetException e) {
      log.error("Agent:", e.getTargetException());
      throw e;
    }
  }

  /**
   * Shared by all constructors, so every Agent starts with the default name and its own scratch
   * Equity.
   */
  private void initDefaults() {
    name = "NoName";
    workState = new Equity();
  }

  public Agent(Evaluator engine) throws Exception {
    initDefaults();
    this.engine = engine;
  }

  public void setPlies(int p) {
    this.plies = p;
  }

  public int getPlies() {
    return plies;
  }

  /**
   * Fills result with the equity of the chosen move. With searchPly 1, the first candidate and its
   * evaluation are taken as the engine returned them. With any other value, including the unset
   * default 0, each candidate is applied to a board copy and evaluated with the opponent to move,
   * and the highest getEquity(true) wins. Returns null when the engine returns no array.
   */
  public Move chooseMove(Board board, Roll roll, int color, Equity result) {
    MoveEntry candidates[] =
      engine.evaluateMoves(board, color, color, roll.green, roll.red,
      result, MAX_CANDIDATES, null);
    if (candidates == null)
      return null;
    if (this.searchPly == 1) {
      result.copyFrom(candidates[0].evaluation);
      return candidates[0].move;
    }
    // otherwise evaluate every candidate one ply further
    int numCandidates = candidates.length;
    Board board2 = new Board();
    // A candidate is kept only if its equity exceeds this bound, and each later one only if it
    // strictly beats the best so far, so ties keep the earlier candidate.
    double maxEquity = -1000.0;
    int best = -1;
    for (int i = 0; i < numCandidates; i++) {
      // Stops at the first null entry; entries after it are not examined.
      if (candidates[i] == null)
        break; //no more
      // The board is copied afresh for each candidate, so moves never pile on each other and the
      // caller's board is not changed here.
      board2.copyFrom(board);
      board2.applyMove(candidates[i].move);
      engine.evaluate(board2,
        Board.other(color), color, this.workState);
      if (workState.getEquity(true) > maxEquity) {
        best = i;
        maxEquity = workState.getEquity(true);
        // Copied rather than referenced, because workState is overwritten by the next candidate.
        result.copyFrom(this.workState);
      }
    }
    // If the first entry is null, best stays -1 and null is returned to the caller.
    if (best < 0)
      return null;
    return candidates[best].move;
  }

  public void evaluatePosition(
    Board board, int color, Equity result) {
    // The position is evaluated with color to move, and the engine then learns towards result from
    // this evaluation.
    engine.evaluate(board,
      color, Board.other(color), workState);
    engine.train(result, workState);
  }

  void reset() {
    engine.endTrainingGame();
  }

  int getTrainingGames() {
    return engine.getTrainingGames();
  }

  public void flush() {
    engine.save();
  }

  /**
   * Sets both the searchPly that chooseMove branches on and the engine's own level.
   */
  public void setSearchPly(int plies) {
    this.searchPly = plies;
    engine.setLevel(plies);
    log.debug(name + " set to 2ply");
  }

  public void useEndgameDb(boolean flag) {
    if (engine instanceof Evaluator) {
      this.engine.setBebop(flag);
      log.info(name + " uses endgame DB:" + flag);
    } else {
      log.error("don't know how to use endgame DB with " + name);
    }
  }

  public void setTrainingMode(boolean flag) {
    // Only a TrainableEvaluator can switch training; any other engine just gets a warning.
    if (engine instanceof TrainableEvaluator) {
      ((TrainableEvaluator)engine).setTraining(flag);
      log.info(name + " set Training Mode:" + flag);
    } else {
      log.warn("don't know how to set Training Mode: ");
    }
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public double getEquity() {
    return engine.getScore();
  }

  public void setNoise(double nse) {
    engine.setScore(nse);
  }

  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so it can be
   * called inside the constructors' argument expressions.
   */
  static Class loadClass(String aName) {
    try {
      return Class.forName(aName);
    } catch (ClassNotFoundException exception) {
      throw new NoClassDefFoundError(exception.getMessage());
    }
  }


}
