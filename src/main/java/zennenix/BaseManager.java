/*
 * Keeps one current match database for the whole program in static fields and opens it by file
 * suffix or by JDBC settings. openDatabase is the single opening path: it closes the old store,
 * builds the new one, makes it current and enables or disables the registered menu items by
 * whether the store can be written. openDatabaseDialog lets the user pick a file first and reports
 * the outcome on the shared GraphBoard. importPositionFile reads a list of match file names,
 * parses each with a parser chosen by extension, and saves the valid matches into whatever
 * database is current.
 */
package zennenix;

import fbut.io.FileUtils;
import fbut.util.FileDialogWrapper;
import fbut.util.InfoDialog;
import fbut.util.OpenFileDialog;
import fbut.util.PersistentPath;

import java.awt.Frame;
import java.awt.MenuItem;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.ResourceBundle;

import zennenix.store.MatchDatabase;
import zennenix.gboard.GraphBoard;
import zennenix.jdbc.JdbcGameStore;
import zennenix.jdbc.JdbcInfo;
import zennenix.sop.BgdbDatabase;

import org.log4j.Category;

public class BaseManager {
	/**
	 * Compared by identity, not by content, in openDatabaseDialog: passing this instance or
	 * sourceOpenDb means "pick a .bgdb file", not "connect over JDBC".
	 */
	static public final JdbcInfo sourceNewDb = new JdbcInfo();
	static public final JdbcInfo sourceOpenDb = new JdbcInfo();
	static public final String defaultFileName = "matchDB" + FileUtils.getFileSeparator() + "Standard.bgdb";
	/**
	 * Shared by both dialog kinds; each successful pick stores its directory so the next dialog
	 * starts there.
	 */
	public static PersistentPath lastDirectory = new PersistentPath("BGBaseManager");
	private static Category logger = Category.getInstance("BGBaseManager");
	private static ResourceBundle bundle =
		ResourceBundle.getBundle("resource.BgbmainBundle");
	/**
	 * Starts as the relative default path; openDefaultDatabase opens whatever setDefaultFileName
	 * last stored.
	 */
	private static String currentFileName = defaultFileName;
	private static Database currentDatabase;
	/**
	 * Stays null until setDependentMenuItems is called, and openDatabase skips the enabling step
	 * while it is null.
	 */
	private static MenuItem dependentMenuItems[];

	private static void setCurrentDatabase(Database newDatabase) {
		currentDatabase = newDatabase;
	}

	public static void closeDatabase() {
		// Only drops the reference; openDatabase is what calls close() on the store before
		// replacing it.
		currentDatabase = null;
	}

	public static Database getCurrentDatabase() {
		return currentDatabase;
	}
	public static Database openDatabase(String fileName, JdbcInfo jdbcInfo)
		throws IOException {
		// The previous database is closed before the new one is opened, so if opening fails, no
		// database is current.
		if (currentDatabase != null)
			currentDatabase.close();
		closeDatabase();
		AbstractRecordDatabase result;
		// A null file name selects the JDBC path. Otherwise the suffix alone picks the store, so
		// "x.bgdb" gives a BgdbDatabase and "x.txt" throws an IOException naming the file.
		if (fileName == null) {
			result = new JdbcGameStore(jdbcInfo);
		} else {
			if (fileName.endsWith(".prp")) {
				result = new JdbcGameStore(fileName);
			} else if (fileName.endsWith(".bgdb")) {
				result = new BgdbDatabase(fileName);
			} else if (fileName.endsWith(".bdb")) {
				result = new MatchDatabase(fileName);
			} else {
				throw new IOException(bundle.getString("DT_29") + fileName);
			}
		}
		setCurrentDatabase(result);
		if (dependentMenuItems != null) {
			// Runs again on every open, so switching from a writable store to a read-only one
			// disables these items.
			for (int i = 0; i < dependentMenuItems.length; i++) {
				// Each dependent item changes the database, so it is enabled when the opened store
				// can be written.
				dependentMenuItems[i].enable(!result.isReadOnly());
			}
		}
		return result;
	}

	public static Database openDefaultDatabase() throws IOException {
		return openDatabase(currentFileName, null);
	}
	public static void setDefaultFileName(String filename) {
		currentFileName = filename;
	}

	public static Database openDatabaseDialog(
		Frame mainFrame,
		JdbcInfo jdbcInfo,
		boolean readOnly) {
		try {
			Database result = null;
			// Three cases: null asks for a .bdb file, either marker instance asks for a .bgdb
			// file, and any other JdbcInfo opens that connection directly without a dialog.
			if (jdbcInfo == null
				|| jdbcInfo == sourceNewDb
				|| jdbcInfo == sourceOpenDb) {
				String text =
					readOnly ? bundle.getString("DT_15") : bundle.getString("DT_14");

				String suffix;
				FileDialogWrapper fileDialog;
				if (jdbcInfo == null) {
					suffix = ".bdb";
					if (readOnly) {
						fileDialog =
							new InfoDialog(
								mainFrame,
								text,
								"*.bdb",
								lastDirectory.toString());
					} else {
						fileDialog =
							new OpenFileDialog(
								mainFrame,
								text,
								"*.bdb",
								lastDirectory.toString());
					}
				} else {
					suffix = ".bgdb";
					if (readOnly) {
						fileDialog =
							new InfoDialog(
								mainFrame,
								text,
								"*.bgdb",
								lastDirectory.toString());
					} else {
						fileDialog =
							new OpenFileDialog(
								mainFrame,
								text,
								"*.bgdb",
								lastDirectory.toString());
					}
				}
				fileDialog.setVisible(true);
				String fileName = fileDialog.getFile();
				// A null name means the dialog was cancelled; nothing is opened and the current
				// database is left as it was.
				if (fileName == null) {
					return null;
				}
				lastDirectory.setValue(fileDialog.getDirectory());
				// The suffix is added so openDatabase's extension dispatch picks the same store
				// type the filter showed, e.g. "games" becomes "games.bdb".
				if (!fileName.endsWith(suffix)) {
					fileName += suffix;
				}
				result = openDatabase(fileName, null);
			} else {
				result = openDatabase(null, jdbcInfo);
			}
			// DT_30 is a MessageFormat pattern whose argument {0} is filled with the opened
			// database's name.
			MessageFormat fmt = new MessageFormat(bundle.getString("DT_30"));
			Object params[] = new Object[] { result.getName()};
			GraphBoard.getExistingInstance().setComment(fmt.format(params));
			return result;
		} catch (IOException iae) {
			GraphBoard.getExistingInstance().setComment(
				bundle.getString("DT_31"));
			logger.error("Fatal error: can't load Database ", iae);
			return null;
		}

	}

	public static void setDependentMenuItems(MenuItem[] list) {
		dependentMenuItems = list;
	}
	/**
	 * @param fileName file listing one match file per line
	 * @return string for messagebox for what was done, including file name.
	 */
	public static String importPositionFile(String fileName) {
		// Collects the whole report: a header with the list file name, then one status line per
		// listed file, then the elapsed time or the error.
		StringBuffer buffer = new StringBuffer(1024);
		buffer.append(bundle.getString("DT_32"));
		buffer.append(fileName);
		buffer.append(FileUtils.getLineSeparator());
		try {
			Date start = new Date();
			Database db = BaseManager.getCurrentDatabase();
			// Without a current database the method returns only DT_33, and the header built so
			// far is dropped.
			if (db == null) {
				return bundle.getString("DT_33");
			}
			DataInputStream positions =
				new DataInputStream(
					new BufferedInputStream(
						new FileInputStream(fileName)));

			String line;
			int countFinished = 0;
			// Each trimmed line is taken as the name of one match file.
			while ((line = positions.readLine()) != null) {
				line = line.trim();
				// Extensions are matched case-insensitively, but the parser still receives the
				// trimmed line with its case kept.
				String lc = line.toLowerCase();
				Match match = new Match();

				BaseParser aParser = null;
				if (lc.endsWith(".mat")) {
					aParser = new JellyfishParser(line, match);
				} else if (lc.endsWith(".cbg")) {
					aParser = new CbgParser(line, match);
				} else if (
					lc.endsWith(".gam")
						|| lc.endsWith(".txt")
						|| lc.endsWith(".pbm")
						|| lc.endsWith(".pbem")) {
					aParser = new GamParser(line, match);
				} else if (lc.endsWith(".sgg")) {
					aParser = new SggParser(line, match);
				}
				buffer.append(line);
				// Lines with an unknown extension get the DT_35 note and are skipped without
				// creating a parser.
				if (aParser == null) {
					buffer.append(bundle.getString("DT_35"));
					buffer.append(FileUtils.getLineSeparator());
					continue;
				}
				if (aParser.isValid()) {
					buffer.append(bundle.getString("DT_34"));
					buffer.append(FileUtils.getLineSeparator());
					db.save(match);
					// The test uses the count before the increment, so flushes follow the 1st,
					// 21st, 41st... saved matches (counts 0, 20, 40).
					if (((countFinished++) % 20) == 0) {
						db.flush();
					}
				} else {
					buffer.append(bundle.getString("DT_23"));
					buffer.append(FileUtils.getLineSeparator());
				}
			}
			Date end = new Date();
			MessageFormat wasSuccess =
				new MessageFormat(bundle.getString("DT_36"));
			Object elapsedArgs[] =
				new Object[] { new Double((end.getTime() - start.getTime())/1000.0 )};
			buffer.append(wasSuccess.format(elapsedArgs));
			buffer.append(FileUtils.getLineSeparator());
			// Writes out the matches saved since the last periodic flush.
			db.flush();
			positions.close();
		} catch (IOException io) {
			buffer.append(bundle.getString("DT_37") + io);
			buffer.append(FileUtils.getLineSeparator());
		}
		return buffer.toString();
	}

}
