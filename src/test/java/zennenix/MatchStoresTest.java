package zennenix;

import static org.junit.Assert.*;

import java.awt.MenuItem;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Assume;
import org.junit.Test;

import fbut.records.FixedSizeRecordFile;
import zennenix.jdbc.JdbcInfo;

/**
 * Each store, opened through BaseManager as the program does (its import items enabled): two
 * matches stored, read back equal after reopening, found by player through the search list, one
 * deleted.
 */
public class MatchStoresTest {

	static Match parse(String green, String red) throws Exception {
		Match m = new Match();
		assertTrue(new JellyfishParser(JellyfishParserTest.resource("match.mat"), m).isValid());
		m.setGreenName(green);
		m.setRedName(red);
		return m;
	}

	static void assertSameMatch(Match expected, Match actual) {
		assertEquals(expected.getGreenName(), actual.getGreenName());
		assertEquals(expected.getRedName(), actual.getRedName());
		assertEquals(expected.getPoints(), actual.getPoints());
		assertEquals(expected.greenScore, actual.greenScore);
		assertEquals(expected.redScore, actual.redScore);
		JellyfishParserTest.assertSameMoves(expected, actual);
	}

	/** match numbers the search dialog lists for player 1 = name, player 2 = "*" */
	static int[] search(String name) {
		MatchFilterList list = new MatchFilterList();
		PlayerFilter first = new PlayerFilter(), second = new PlayerFilter();
		first.setPrefix(name);
		second.setPrefix("*");
		list.addFilter(first);
		list.addFilter(second);
		list.setEnabled(true);
		list.recalculate();
		int[] ids = new int[list.count()];
		for (int i = 0; i < ids.length; i++)
			ids[i] = list.getMatchId(i);
		return ids;
	}

	/** @return the reopened store, holding "alice"-"bob" and "carol"-"dave" */
	static Database storeTwo(String file, JdbcInfo info) throws Exception {
		Match a = parse("alice", "bob"), c = parse("carol", "dave");
		MenuItem importItem = new MenuItem("import");
		importItem.setEnabled(false);
		BaseManager.setDependentMenuItems(new MenuItem[] { importItem });
		Database db = BaseManager.openDatabase(file, info);
		assertTrue(importItem.isEnabled());
		db.save(a);
		db.save(c);
		db.flush();
		db.close();
		db = BaseManager.openDatabase(file, info);
		assertEquals(2, db.getMatchCount());
		assertEquals(System.currentTimeMillis(), db.getVersion(), 60000);
		assertSameMatch(a, db.loadRecord(a.getMatchNumber(), true));
		assertSameMatch(c, db.loadRecord(c.getMatchNumber(), true));
		assertArrayEquals(new int[] { c.getMatchNumber() }, search("car"));
		return db;
	}

	static void storeAndDelete(String file, JdbcInfo info) throws Exception {
		Database db = storeTwo(file, info);
		int carol = db.indexOf("carol");
		assertEquals(1, db.compare(carol, 0));
		assertTrue(db.delete(db.loadRecord(0, false)));
		assertEquals(1, db.getMatchCount());
		assertEquals(0, db.compare(carol, 0));
		assertEquals("carol", db.loadRecord(0, true).getGreenName());
		assertArrayEquals(new int[0], search("alice"));
		db.close();
	}

	static String tempFile(String name) throws Exception {
		return new File(Files.createTempDirectory("store").toFile(), name).getPath();
	}

	@Test
	public void bgdbStore() throws Exception {
		storeAndDelete(tempFile("m.bgdb"), null);
	}

	/** a match read back and stored again (as the replay dialog does) keeps its number and games */
	@Test
	public void bgdbMatchStoredAgain() throws Exception {
		String file = tempFile("m.bgdb");
		Database db = storeTwo(file, null);
		Match a = db.loadRecord(0, true);
		db.save(a);
		assertEquals(0, a.getMatchNumber());
		db.close();
		db = BaseManager.openDatabase(file, null);
		assertSameMatch(a, db.loadRecord(0, true));
		db.close();
	}

	@Test
	public void prpStoreOverInstantDbStandIn() throws Exception {
		storeAndDelete(tempFile("m.prp"), null);
	}

	/**
	 * An empty server database through the JDBC parameter dialog's values, given as
	 * ZENNENIX_JDBC=driver#URL#blob type#user#password (e.g. PostgreSQL with type BYTEA).
	 */
	@Test
	public void jdbcStore() throws Exception {
		String params = System.getenv("ZENNENIX_JDBC");
		Assume.assumeNotNull(params);
		storeAndDelete(null, new JdbcInfo(params));
	}

	/** a game over 32768 blocks of 256 bytes (9 MB of comments) is read back whole after reopening */
	@Test
	public void bdbStoreBigGame() throws Exception {
		Match m = parse("alice", "bob");
		String text = new String(new char[60000]).replace('\0', 'x');
		for (int i = 0; i < 150; i++)
			m.getGame(0).setCommentAt(text + i, i);
		String file = tempFile("m.bdb");
		Database db = BaseManager.openDatabase(file, null);
		db.save(m);
		db.close();
		db = BaseManager.openDatabase(file, null);
		assertEquals(text + 149, db.loadRecord(0, true).getGame(0).getCommentAt(149));
		db.close();
		new File(file.replace(".bdb", ".dat")).delete();
	}

	/**
	 * On a full disk a cached record block that cannot be written fails the call that moves to
	 * another block, and a game whose data cannot be written fails the save.
	 */
	@Test
	public void fullDiskFailsTheWrite() throws Exception {
		Assume.assumeTrue(new File("/dev/full").canWrite());
		FixedSizeRecordFile records = new FixedSizeRecordFile("/dev/full", 20);
		records.writeRecord(0, new byte[20]);
		try {
			records.isRecordWritten(1000);
			fail();
		} catch (IOException expected) {
		}
		String file = tempFile("m.bdb");
		Files.createSymbolicLink(new File(file.replace(".bdb", ".dat")).toPath(),
				new File("/dev/full").toPath());
		try {
			BaseManager.openDatabase(file, null).save(parse("alice", "bob"));
			fail();
		} catch (IOException expected) {
		}
	}

	/** the .bdb store has no delete: it refuses, as the base class does */
	@Test
	public void bdbStoreRefusesDelete() throws Exception {
		Database db = storeTwo(tempFile("m.bdb"), null);
		try {
			db.delete(db.loadRecord(0, false));
			fail();
		} catch (IllegalAccessException expected) {
		}
		db.close();
	}
}
