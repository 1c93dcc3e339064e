package zennenix;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class PositionDBTest {

  /** a position database saved to a .pdb loads back with its positions and texts */
  @Test
  public void savedBaseLoadsBack() throws Exception {
    // The temp file gets the .pdb extension that PositionDB uses for its bases.
    File f = File.createTempFile("three", PositionDB.PDB_EXTENSION);
    f.deleteOnExit();
    PositionDB db = new PositionDB(f);
    db.setTitle("Problems");
    Position p = new Position();
    p.board.moveChecker(Board.RED, 24, 18);
    p.title = "Hit or run";
    p.category = "Openings";
    p.solution = "24/18";
    db.addPosition(p);
    // A second, empty position makes the count 2 and shows that positionAt(0) is the first one
    // added.
    db.addPosition(new Position());
    db.save();

    PositionDB back = PositionDB.load(f.getPath());
    assertEquals("Problems", back.getTitle());
    assertEquals(2, back.count());
    assertEquals(p, back.positionAt(0));
    // The list row numbers positions from 1 and sets the title and category in fixed-width columns
    // padded with spaces.
    assertEquals("   1 Hit or run           Openings             ", back.get(0));
  }

  /** Save As writes a base that has no unsaved changes to the chosen file */
  @Test
  public void saveAsWritesACleanBase() throws Exception {
    File f = File.createTempFile("one", PositionDB.PDB_EXTENSION), g = File.createTempFile("two", PositionDB.PDB_EXTENSION);
    f.deleteOnExit();
    g.deleteOnExit();
    PositionDB db = new PositionDB(f);
    db.addPosition(new Position());
    // Saving first leaves no unsaved changes when saveAs runs.
    db.save();
    db.saveAs(g.getPath());
    assertEquals(1, PositionDB.load(g.getPath()).count());
  }
}
