/*
 * Manual driver that loads an Evaluator implementation by class name through reflection, using its
 * public one-String constructor with a weight path. It then runs a fixed sequence of board setups
 * in order. Each case clears the shared board and places checkers for sides -1 and 1. It calls
 * evaluate into the shared Equity only if the board passes isValid, and otherwise prints the board
 * line. The resulting equity is written but not printed or checked.
 */
package zennenix.evaluation;

import zennenix.Board;

import java.lang.reflect.InvocationTargetException;

/**
* Test cases for evaluators.
*/
public class EvaluatorTest {

  /**
   * Set once by the constructor and used by every case.
   */
  Evaluator   evaluator;
  /**
   * Shared by all cases; each case calls clear before placing checkers, so no setup leaks into the
   * next.
   */
  Board       board     = new Board();
  Equity      equity    = new Equity();

  /**
   * The class must implement Evaluator and have a public String constructor; a failure inside that
   * constructor is printed and rethrown, while other reflective errors propagate directly.
   */
  public EvaluatorTest(String evaluatorClassName, String weightPath) throws Exception {
    System.out.println("EvaluatorTest");
    Class c = Class.forName(evaluatorClassName);
    try {
      java.lang.reflect.Constructor constructor = c.getConstructor(new Class[] { String.class });
      evaluator = (Evaluator)constructor.newInstance(new Object[] { weightPath });
    } catch (InvocationTargetException e) {
      System.out.println("EvaluatorTest:" + e.getTargetException());
      throw e;
    }
  }

  /**
   * args[0] is the class name and args[1] the weight path; the first exception is printed to
   * stderr and skips the remaining cases.
   */
  public static void main(String args[]) {
    try {
      EvaluatorTest t = new EvaluatorTest(args[0],args[1]);
      t.runCaseOne();
      t.runCaseTwo();
      t.runCaseThree();
      t.runCaseWithFlag(true);
      t.runCaseWithFlag(false);
      t.runCaseFour();
      t.runCaseFive();
    } catch (Exception e) {
      System.err.println(e);
    }
  }

  public void runCaseOne() {
    board.clear();

    // The count's sign matches the side argument, and each side's counts total 15 in this case and
    // in every other case.
    board.atPut(-1,24,-1);
    board.atPut(-1,18,-1);
    board.atPut(-1,13,-5);
    board.atPut(-1, 8,-3);
    board.atPut(-1, 6,-5);

    board.atPut( 1,24, 2);
    board.atPut( 1,13, 4);
    board.atPut( 1,11, 1);
    board.atPut( 1, 8, 2);
    board.atPut( 1, 6, 5);
    board.atPut( 1, 5, 1);

    if (board.isValid()) {
      // Both side arguments are -1 in every case.
      evaluator.evaluate(board,-1,-1,equity);
    } else {
      System.out.println("Boaid is invalid:" + board.boardLine());
    }
  }

  public void runCaseTwo() {
    board.clear();

    board.atPut(-1,25,-2);
    board.atPut(-1,13,-4);
    board.atPut(-1, 8,-3);
    board.atPut(-1, 6,-4);
    board.atPut(-1, 4,-2);

    board.atPut( 1,24, 1);
    board.atPut( 1,20, 1);
    board.atPut( 1,13, 4);
    board.atPut( 1, 8, 3);
    board.atPut( 1, 6, 4);
    board.atPut( 1, 5, 2);

    if (board.isValid()) {
      evaluator.evaluate(board,-1,-1,equity);
    } else {
      System.out.println("Boaid is invalid:" + board.boardLine());
    }
  }

  public void runCaseThree() {
    board.clear();

    board.atPut(-1,24,-1);
    board.atPut(-1,20,-1);
    board.atPut(-1,13,-4);
    board.atPut(-1, 8,-3);
    board.atPut(-1, 6,-4);
    board.atPut(-1, 4,-2);

    board.atPut( 1,24, 2);
    board.atPut( 1,14, 1);
    board.atPut( 1,13, 3);
    board.atPut( 1,11, 1);
    board.atPut( 1, 8, 2);
    board.atPut( 1, 6, 4);
    board.atPut( 1, 3, 2);

    if (board.isValid()) {
      evaluator.evaluate(board,-1,-1,equity);
    } else {
      System.out.println("Boaid is invalid:" + board.boardLine());
    }
  }

  /**
   * The position is the same for both flag values except for one side-1 checker: it is on point 8
   * when flag is true and on point 7 when false.
   */
  public void runCaseWithFlag(boolean flag) {
    board.clear();

    board.atPut(-1,25,-3);
    board.atPut(-1,22,-1);
    board.atPut(-1,13,-4);
    board.atPut(-1, 8,-2);
    board.atPut(-1, 6,-3);
    board.atPut(-1, 5,-2);

    board.atPut( 1,24, 2);
    board.atPut( 1,13, 4);
    board.atPut( 1,(flag ? 8 : 7), 1);
    board.atPut( 1, 6, 4);
    board.atPut( 1, 5, 2);
    board.atPut( 1, 2, 2);

    if (board.isValid()) {
      evaluator.evaluate(board,-1,-1,equity);
    } else {
      System.out.println("Boaid is invalid:" + board.boardLine());
    }
  }

  public void runCaseFour() {
    board.clear();

    board.atPut(-1,24,-1);
    board.atPut(-1,13,-6);
    board.atPut(-1, 8,-3);
    board.atPut(-1, 6,-5);

    board.atPut( 1,24, 2);
    board.atPut( 1,13, 4);
    board.atPut( 1, 8, 3);
    board.atPut( 1, 7, 1);
    board.atPut( 1, 6, 4);
    board.atPut( 1, 5, 1);

    if (board.isValid()) {
      evaluator.evaluate(board,-1,-1,equity);
    } else {
      System.out.println("Boaid is invalid:" + board.boardLine());
    }
  }

  public void runCaseFive() {
    board.clear();

    // Side 1 matches runCaseTwo exactly; only side -1's layout differs.
    board.atPut(-1,24,-1);
    board.atPut(-1,13,-4);
    board.atPut(-1,11,-1);
    board.atPut(-1, 8,-3);
    board.atPut(-1, 6,-4);
    board.atPut(-1, 4,-2);

    board.atPut( 1,24, 1);
    board.atPut( 1,20, 1);
    board.atPut( 1,13, 4);
    board.atPut( 1, 8, 3);
    board.atPut( 1, 6, 4);
    board.atPut( 1, 5, 2);

    if (board.isValid()) {
      evaluator.evaluate(board,-1,-1,equity);
    } else {
      System.out.println("Boaid is invalid:" + board.boardLine());
    }
  }
}
