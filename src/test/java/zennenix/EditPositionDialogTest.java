package zennenix;

import static org.junit.Assert.assertEquals;

import zennenix.gboard.GraphBoard;

import java.awt.Frame;

import org.junit.Test;

/** Needs a display (xvfb-run). */
public class EditPositionDialogTest {

  private static EditPositionDialog editor() {
    GraphBoard.getInstance(new Frame()).setBoard(new Board());
    return new EditPositionDialog(null, false);
  }

  /** the Position ID and Match ID shown for a position set it up again */
  @Test
  public void positionAndMatchIdGiveThePositionBack() {
    EditPositionDialog d = editor();
    d.board.moveChecker(Board.RED, 24, 18);
    d.board.moveChecker(Board.GREEN, 13, 7);
    d.selectTurn(Board.GREEN);
    d.firstCountField.setIntValue(7);
    d.secondCountField.setIntValue(3);
    d.fromField.setIntValue(5);
    d.toField.setIntValue(2);
    d.updateCodeField();
    Board expected = (Board) d.board.clone();

    d.board.initial();
    d.selectTurn(Board.RED);
    d.firstCountField.setIntValue(0);
    d.secondCountField.setIntValue(0);
    d.fromField.setIntValue(0);
    d.applyCodeText();

    assertEquals(expected, d.board);
    assertEquals(Board.GREEN, d.getTurnValue());
    assertEquals(7, d.firstCountField.getIntValue());
    assertEquals(3, d.secondCountField.getIntValue());
    assertEquals(5, d.fromField.getIntValue());
    assertEquals(2, d.toField.getIntValue());
    d.dispose();
  }

  /** the cube chosen in the dialog goes with the returned position */
  @Test
  public void positionCarriesTheChosenCube() {
    EditPositionDialog d = editor();
    d.cubeChoice.select("4");
    d.selectOwner(Board.RED);
    Board b = d.getPosition().board;
    assertEquals(4, b.getCube());
    assertEquals(Board.RED, b.getOwner());
    d.dispose();
  }

  /** a Position ID that does not decode leaves the board as it was */
  @Test
  public void malformedPositionIdIsRejected() {
    EditPositionDialog d = editor();
    Board before = (Board) d.board.clone();
    d.positionField.setText("4HPwATDgc/AB!!");
    d.applyPositionText();
    assertEquals(before, d.board);
    d.dispose();
  }
}
