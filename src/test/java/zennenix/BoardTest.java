package zennenix;

import static org.junit.Assert.assertEquals;

import fbut.util.FVector;

import org.junit.Test;

public class BoardTest {

  /** red has one checker on point 'red' and the rest off; green's two checkers block 'blocked' */
  private static Board board(int red, int blocked) {
    Board b = new Board();
    b.clear();
    b.atPut(Board.RED, red, 1);
    b.atPut(Board.RED, Board.OFF, 14);
    b.atPut(Board.RED, blocked, -2);
    b.atPut(Board.GREEN, Board.OFF, -13);

    return b;
  }

  private static FVector allowed(Board b, int die1, int die2) {
    FVector moves = new FVector();
    int count = b.allowed(Board.RED, die1, die2, moves);
    // The count returned must agree with the list that is filled.
    assertEquals(count, moves.size());

    return moves;
  }

  @Test
  public void barCheckerMustEnterWithTheOpenDie() {
    // The 6 would enter on point 19, which is blocked. So red enters with the 5 on 20 and then
    // plays 6 from there.
    FVector moves = allowed(board(Board.BAR, 19), 6, 5);

    assertEquals(1, moves.size());
    assertEquals("bar/20 20/14", ((Move) moves.elementAt(0)).plainMoveText());
  }

  @Test
  public void danceWhenTheEntryPointIsBlocked() {
    // With double sixes every entry lands on the blocked point, so no move is allowed.
    assertEquals(0, allowed(board(Board.BAR, 19), 6, 6).size());
  }

  @Test
  public void largerDieWhenOnlyOneDieCanBePlayed() {
    // From 14, either die can be played but not both, since 9/3 and 8/3 are blocked. So only the
    // larger die, 6, is allowed.
    FVector moves = allowed(board(14, 3), 5, 6);

    assertEquals(1, moves.size());
    assertEquals("14/8", ((Move) moves.elementAt(0)).plainMoveText());
  }

  /** a Position ID read back for the side it was encoded for gives the same board */
  @Test
  public void positionIdRoundTrip() {
    Board b = new Board();
    b.moveChecker(Board.RED, 24, 18);
    b.moveChecker(Board.GREEN, 13, 7); // hits red's blot on 18, which goes to the bar

    assertEquals(b, new Board(b.encodeString(Board.GREEN), Board.GREEN));
  }
}
