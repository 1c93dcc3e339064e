/*
 * Round-trips a Board through PositionFileReader.saveBoard and loadPosition using temporary .pos
 * files. The first test moves one red and one green checker, saves with the flag true, and expects
 * the loaded Position's board to equal the original with whosOn 1. The second loads with the extra
 * argument false and expects the board in Position.result instead.
 */
package zennenix.jf;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

import zennenix.Board;
import zennenix.Position;

public class PositionFileReaderTest {

	@Test
	public void savedBoardLoadsBack() throws Exception {
		File f = File.createTempFile("hit", ".pos");
		// Marks the file for deletion when the JVM exits, so runs leave no .pos files behind.
		f.deleteOnExit();
		Board b = new Board();
		b.moveChecker(Board.RED, 24, 18);
		b.moveChecker(Board.GREEN, 13, 7);
		assertTrue(PositionFileReader.saveBoard(f.getPath(), b, true));
		Position p = new Position();
		assertTrue(PositionFileReader.loadPosition(f.getPath(), p));
		assertEquals(b, p.board);
		assertEquals(1, p.whosOn);
	}

	/** the answer board of the position editor is filled from the file */
	@Test
	public void loadsIntoResultBoard() throws Exception {
		File f = File.createTempFile("res", ".pos");
		f.deleteOnExit();
		Board b = new Board();
		b.moveChecker(Board.RED, 24, 18);
		assertTrue(PositionFileReader.saveBoard(f.getPath(), b, true));
		Position p = new Position();
		assertTrue(PositionFileReader.loadPosition(f.getPath(), p, false));
		assertEquals(b, p.result);
	}
}
