package zennenix;

import fbut.io.FileUtils;
import fbut.io.NumberFormatter;

import java.awt.Cursor;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;

import org.log4j.Category;

/**
 * Methods to generate statistical reports.<br>
 * The following reports are currently supported:<br>
 * <ul>
 * <li>Analyze matchlength</li>
 * <li>Analyze Opening</li>
 * <li>Analyze number of moves</li>
 * </ul>
 */
public class AnalysisReports {
   
	/**
	 * Configuration section under which report cache timestamps are stored.
	 */
	static final String statisticsGroup = "Statistics";
	
    /** Category for logging events. */
    static Category log = Category.getInstance("BGBStatistics");

    /**
     * Reassigned to the current database at the start of each report method.
     */
    static Database database;
    
    static ResourceBundle messages = ResourceBundle.getBundle("zennenix.Res");

    static NumberFormatter decimal3Format = new NumberFormatter("%5.3f");
    static NumberFormatter decimal2Format = new NumberFormatter("%5.2f");
    static NumberFormatter intFormat = new NumberFormatter("%4d");
    static NumberFormatter nameFormat = new NumberFormatter("%-12.12s");

	/**
	 * Log a statistic indicator
	 * @param statKey the statistic key
	 */
	public static void logStatistic(String statKey) {
		// Stored as decimal milliseconds, so getStatisticValue can parse it back with
		// Long.parseLong.
		String currentTime = String.valueOf((new java.util.Date()).getTime());
		AppConfig.putStringAndSave(statisticsGroup, statKey, currentTime);
	}


	/**
	 * Get a statistic indicator
	 * @param statKey the statistic key
	 * @return milliseconds since 1.1.70 00:00:00.000
	 */
	public static long getStatistic(String statKey) {
		return getStatisticValue(statisticsGroup, statKey);
	}

	/**
	 * Get a statistic indicator from the known settings location
	 * @param group the configuration section
	 * @param item the configuration item
	 * @return milliseconds since 1.1.70 00:00:00.000
	 */
	public static long getStatisticValue(String group, String item) {
		long value;
		String c = AppConfig.getString(group, item);
		if (c == null) {
			// -1 for a missing or unparsable value lies below any real timestamp, so the cache is
			// treated as stale.
			return -1;
		}
		try {
			value = Long.parseLong(c);
		} catch (NumberFormatException nfe) {
			log.error(c + " is not a number!", nfe);
			return -1;
		}
		return value;
	}

	/**
	 * Compute key for a cached report.
	 * 
	 * @param databaseTitle
	 *            Title of database
	 * 
	 * @param methodName
	 *            Name of report method
	 * 
	 * @return Key for cached report
	 */

	private static String statisticKey(String databaseTitle, String methodName) {
		// Different title/method pairs can hash to the same key, which is why readCachedReport
		// also checks the header lines.
		int h1 = databaseTitle.hashCode();
		int h2 = methodName.hashCode();
		// Math.abs leaves Integer.MIN_VALUE negative, so the key may start with a minus sign.
		return Integer.toString(Math.abs(h1 ^ h2));
	}

	/**
	 * Compute path name for a cache file.
	 * 
	 * @param databaseTitle
	 *            Title of database
	 * 
	 * @param methodName
	 *            Name of report method
	 * 
	 * @return Path to cache file
	 */

	private static String cacheFilePath(String databaseTitle, String methodName) {

		String key = statisticKey(databaseTitle, methodName);

		StringBuffer b = new StringBuffer(100);

		b.append(System.getProperty("user.dir", "."));
		b.append(FileUtils.getFileSeparator());
		b.append("cache");
		b.append(FileUtils.getFileSeparator());
		b.append("ca_");
		b.append(key);

		return b.toString();
	}

	/**
	 * Read the cached report from a given database for a given method.
	 * 
	 * @param database
	 *            The given database
	 * 
	 * @param methodName
	 *            Name of report method
	 * 
	 * @return The cached report.
	 * 
	 *         The first line contains the database title.<br>
	 *         The second line contains the method name.<br>
	 *         The third line contains the cached report.<br>
	 *         Return <code>null</code> if no valid cached report found.
	 */

	private static String readCachedReport(Database database, String methodName) {

		String report = null;
		// Compared with the cache timestamp below: the cache is used only if it was written after
		// this value.
		long databaseTime = database.getVersion();

		String key = statisticKey(database.getName(), methodName);

		long cacheTime = getStatistic(key);

		File cacheFile = new File(cacheFilePath(database.getName(), methodName));

		// A missing timestamp gives -1, so any databaseTime of -1 or more rejects the cache.
		if(databaseTime >= cacheTime) {
			return null;
		}

		if (cacheFile.canRead() == false) {
			return null;
		}

		// Is a valid cached report in a cache file

		CharArrayWriter caw = new CharArrayWriter(1000);
		PrintWriter pw = new PrintWriter(caw);

		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(cacheFile));
			String temp;
			temp = reader.readLine();
			// The first two lines must repeat the title and method name; this rejects a file
			// written for another pair with the same key.
			if (temp == null || !temp.equals(database.getName()))
				return null;
			temp = reader.readLine();
			if (temp == null || !temp.equals(methodName))
				return null;
			String line;
			while ((line = reader.readLine()) != null) {
				// println adds a line break after every line, including the last, so a cached
				// report ends with one more line break than a freshly built one.
				pw.println(line);
			}

			report = caw.toString();
		} catch (IOException ioe) {
			log.error("File " + cacheFile, ioe);
			return null;
		}
		finally {
			try {
				if(reader != null) {
					reader.close();
				}
				}
				catch(IOException ioe)
				{}
			}

		return report;
	}

	/**
	 * Write the cached report for a given database for a given method.
	 * 
	 * @param databaseTitle
	 *            Title of the given database
	 * 
	 * @param methodName
	 *            Name of report method
	 * 
	 * @param report The report to write
	 *
	 */

	private static void writeCachedReport(String databaseTitle, String methodName, String report) {

		String filePath = cacheFilePath(databaseTitle, methodName);
		File cacheFile = new File(filePath);

		PrintWriter cacheWriter;
		try {
			cacheWriter = new PrintWriter(new BufferedWriter(new FileWriter(cacheFile)));

			cacheWriter.println(databaseTitle);
			cacheWriter.println(methodName);
			cacheWriter.println(report);

			cacheWriter.close();
			// The timestamp is recorded only after the file was written and closed without an
			// IOException.
			logStatistic(statisticKey(databaseTitle, methodName));
		} catch (IOException ioe) {
			log.error("Write File " + cacheFile, ioe);
		}

	}

	/**
	 * The underline has exactly one '=' per character of s.
	 */
	private static void printUnderlined(PrintWriter reportWriter, String s) {
		reportWriter.println(s);
		for (int i = 0; i < s.length(); i++)
			reportWriter.print('=');
		reportWriter.println();
	}

	/**
	 * Consider the first move of each game.<br>
	 * For every opening roll the moves played are listed together with
	 * the share of games won and the number of games.
	 * @param parent
	 *            The parent window.
	 */

	public static void analyzeOpening(Frame parent) {

		String METHOD_NAME = "AnalyzeOpening";
		// One opening move consists of at most two checker moves, matching the two buffers in
		// from.
		int maxOpeningMoves = 2;

		int totalGames = 0;
		int skippedGames = 0;

		database = BaseManager.getCurrentDatabase();

		String cachedReport = readCachedReport(database, METHOD_NAME);
		if (cachedReport != null) {
			TextDialog r = new TextDialog(parent, messages.getString("Zennenix_Database"), cachedReport, 15, 45);
			r.setVisible(true);
			return;
		}

		StringBuffer[] from = { new StringBuffer(32), new StringBuffer(32)};

		Hashtable[][] wins = new Hashtable[6][6];
		Hashtable[][] totals = new Hashtable[6][6];

		CharArrayWriter caw = new CharArrayWriter(1000);
		PrintWriter reportWriter = new PrintWriter(caw);

		if (parent != null)
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		for (int i = 0; i < 6; i++) {
			wins[i] = new Hashtable[6];
			totals[i] = new Hashtable[6];
		}

		// Collect data

		int player;

		Enumeration e = database.getNames();
		while (e.hasMoreElements()) {
			Game game = null;
			Move move = null;
			try {
				game = (Game) e.nextElement();

				// Continue if game is not complete
				if ((game.flags & 2) != 0 || (game.flags & 1) != 0)
				{
					skippedGames++;
					log.warn("Game " + game.excerp() + " skipped");
					continue;
				}

				move = null;
				if (game.moves.size() > 0)
					move = (Move) game.moves.elementAt(0);
				// Both dice must be in 1..6, because they become indices 0..5 into the 6x6 tables.
				if (move == null || move.red > 6 || move.green > 6 || move.red <= 0 || move.green <= 0) {
					skippedGames++;
					log.warn("Game " + game.excerp() + (move == null ? " no moves" : " skipped(>6)"));
					continue;
				}
				totalGames++;

				// Determine winner
				player = move.player;
				// The game counts as won when move.player equals this value: -1 if green won,
				// otherwise +1.
				int winner = (game.winner().equals(game.getNameGreen())) ? -1 : +1;

				// Normalize opening move, order of red/green doesn't matter
				int r, g;
				// Higher die first, so 3-1 and 1-3 both land in cell [2][0]; only cells with r >=
				// g are ever filled.
				if (move.red > move.green) {
					r = move.red;
					g = move.green;
				} else {
					r = move.green;
					g = move.red;
				}

				from[0].setLength(0);
				from[1].setLength(0);

				for (int i = 0; i < maxOpeningMoves; i++) {
					// A from value of -1 ends the list of checker moves, leaving the second buffer
					// empty.
					if (move.from[i] == -1)
						break;
					from[i].append(move.from[i]);
					from[i].append("-");
					from[i].append(move.to[i]);
					from[i].append(" ");
				}

				String c;
				// Sorting the two parts makes the key independent of the order played, e.g. "13-10
				// " and "24-23 " always give "13-10 24-23 ".
				if (from[0].toString().compareTo(from[1].toString()) < 0) {
					c = from[0].toString() + from[1].toString();
				} else {
					c = from[1].toString() + from[0].toString();
				}

				r--;
				g--;

				// Both tables are created together and every key gets a wins entry (0 or 1) on
				// first sight, so the lookups at the win update and in the output never return
				// null.
				if (totals[r][g] == null) {
					totals[r][g] = new Hashtable();
					wins[r][g] = new Hashtable();
				}

				Integer In = (Integer) totals[r][g].get(c);
				if (In == null) {
					totals[r][g].put(c, new Integer(1));
					wins[r][g].put(c, new Integer(player == winner ? 1 : 0));
				} else {
					int Iv = In.intValue();
					totals[r][g].put(c, new Integer(Iv + 1));
					if (player == winner) {
						Integer Iw = (Integer) wins[r][g].get(c);
						int Ivw = Iw.intValue();
						wins[r][g].put(c, new Integer(Ivw + 1));
					}
				}
			} catch (Exception ex) {
				skippedGames++;
				log.warn("Game " + (game == null ? "?" : game.excerp()) + (move == null ? " no moves" : " skipped(>6)"), ex);
			}
		}

		// Output

		reportWriter.println(messages.getString("Total_games") + totalGames + messages.getString("skippedGames") + skippedGames);
		reportWriter.println();

		printUnderlined(reportWriter, messages.getString("Dice_Move_Wins_Games"));

		// T is at least 1 for every stored key, so W / T never divides by zero; e.g. W=3, T=4
		// prints 0.750.
		for (int r = 0; r < 6; r++) {
			for (int g = 0; g < 6; g++) {
				if (totals[r][g] == null)
					continue;

				reportWriter.println((r + 1) + "-" + (g + 1) + " : ");

				Hashtable tt = totals[r][g];
				for (Enumeration ee = tt.keys(); ee.hasMoreElements();) {
					String ts = (String) ee.nextElement();// Get next <nn>-<nn>
					// example
					// 11-13
					int T = ((Integer) tt.get(ts)).intValue(); // Total #games
					// played
					int W = ((Integer) wins[r][g].get(ts)).intValue(); // Number
					// won

					reportWriter.println("        " + nameFormat.format(ts) + "   " + decimal3Format.format((double) W / T) + "    " + intFormat.format(T));
				}

			}
		}

		if (parent != null)
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		String report = caw.toString();

		// The report is written to the cache before it is shown, so the next call can reuse it.
		writeCachedReport(database.getName(), METHOD_NAME, report);

		TextDialog r = new TextDialog(parent, messages.getString("Zennenix_Database"), report, 15, 45);
		r.setVisible(true);

	}

	/**
	 * Determine the number of games per match length, output the average number of games per matchlength rounded to two
	 * decimal places.
	 */

	public static void analyzeMatchLength(Frame parent) {

		String METHOD_NAME = "AnalyzeMatchLength";
		int totalMatches = 0;

		database = BaseManager.getCurrentDatabase();

		String cachedReport = readCachedReport(database, METHOD_NAME);
		if (cachedReport != null) {
			TextDialog r = new TextDialog(parent, messages.getString("Zennenix_Database"), cachedReport, 15, 45);
			r.setVisible(true);
			return;
		}

		CharArrayWriter caw = new CharArrayWriter(1000);
		PrintWriter reportWriter = new PrintWriter(caw);

		Cursor saveCursor = null;
		if (parent != null) {
			saveCursor = parent.getCursor();
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}

		// Indexed by match length 0..99; longer matches are skipped below to stay inside the
		// arrays.
		int[] mlx = new int[100];
		int[] ngx = new int[100];

		Match match;

                
		// Collect data
                int skipped = 0;
		Enumeration e = database.enumerateRecords(false);
		while (e.hasMoreElements()) {

			match = (Match) e.nextElement();
			// Skip matches longer then 99.
			int len = match.getPoints();
                  log.info("ma# "+match.getMatchNumber());
                  log.info(" len: "+len);
                  log.info(" #ga: "+match.refreshGameCount());
			if (len <= 99) {
				totalMatches++;
				mlx[len]++;
				// ngx sums the games per length; the output divides it by mlx, e.g. 37 games in 10
				// matches prints 3.70.
				ngx[len] += match.refreshGameCount();
			} else
				log.warn("Matches on more than 99 points skipped: " + match.getMatchNumber());
		}

		// Output

		reportWriter.println(messages.getString("Total_Matches") + totalMatches);
		reportWriter.println();

		printUnderlined(reportWriter, messages.getString("Matchlength_Avg_Games"));

		for (int len = 0; len <= 99; len++) {

			// Lengths with no matches are left out, which also avoids dividing by zero.
			if (mlx[len] <= 0)
				continue;
			reportWriter.println(intFormat.format(len) + "           " + decimal2Format.format((double) ngx[len] / mlx[len]) + "           "
					+ intFormat.format(mlx[len]));
		}

		if (parent != null) {
			parent.setCursor(saveCursor);
		}

		String report = caw.toString();

		writeCachedReport(database.getName(), METHOD_NAME, report);

		TextDialog r = new TextDialog(parent, messages.getString("Zennenix_Database"), report, 15, 45);
		r.setVisible(true);

	}

	/** Determine average and maximum number of move pairs for all games and for 1 point games */

	public static void analyzeNumMoves(Frame parent) {
		
		String METHOD_NAME = "AnalyzeNumMoves";
		int maxMoves = 300;
		int totalGames = 0;
		database = BaseManager.getCurrentDatabase();

		// This literal must stay equal to METHOD_NAME, which is used when writing the cache.
		String cachedReport = readCachedReport(database, "AnalyzeNumMoves");
		if (cachedReport != null) {
			TextDialog r = new TextDialog(parent, messages.getString("Zennenix_Database"), cachedReport, 15, 45);
			r.setVisible(true);
			return;
		}

		CharArrayWriter caw = new CharArrayWriter(1000);
		PrintWriter reportWriter = new PrintWriter(caw);

		Cursor saveCursor = null;
		if (parent != null) {
			saveCursor = parent.getCursor();
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}

		int[] nmx = new int[maxMoves]; // #moves for which 'nn' games were
										// played, all points
		int[] npx = new int[maxMoves]; // #moves for which 'nn' games were
										// played, 1 point

		int skippedGames = 0;
		int count = 0;
		int maxOnePt = 0, maxAll = 0;

		// Collect data

		Match match;

		Enumeration e = database.enumerateRecords(true);
		while (e.hasMoreElements()) {

			match = (Match) e.nextElement();
			int len = match.getPoints();
			int max = match.refreshGameCount();

			for (int igame = 0; igame < max; igame++) {

				Game game = match.getGame(igame);
				// Counts move pairs: 57 moves give 28.
				int numberOfMoves = game.moves.size() >> 1;
				// The pair count indexes arrays of size maxMoves (300), so values of 300 or more
				// are skipped.
				if (numberOfMoves >= 300) {
					log.warn("Game has more than 300 moves; skipped: " + match.getMatchNumber() + "/" + igame);
					continue;
				}

				// Continue if game is not complete
				if ((game.flags & 2) != 0 || (game.flags & 1) != 0)
				{
					log.warn("Game was not complete; skipped: " + match.getMatchNumber() + "/" + igame);
					continue;
				}
				
				// Games of 1-point matches are counted here and also in the all-games totals
				// below.
				if (len == 1) {
					npx[numberOfMoves]++;
					count++;
					if (numberOfMoves > maxOnePt)
						maxOnePt = numberOfMoves;
				}
				nmx[numberOfMoves]++;
				totalGames++;
				if (numberOfMoves > maxAll)
					maxAll = numberOfMoves;
			}
		}

		// Output

		double avgNumberPt = 0, avgNumber = 0;

		for (int i = 0; i < 300; i++) {
			// Weighted sum of pair counts; dividing by the number of games gives the average, e.g.
			// 2 games of 20 and 1 of 30 give 70 / 3 = 23.33.
			avgNumberPt += i * npx[i];
			avgNumber += i * nmx[i];
		}
		// With no 1-point games the average stays 0.
		if (count > 0) {
			avgNumberPt = avgNumberPt / count;
		}
		if (totalGames > 0)
			avgNumber = avgNumber / totalGames;

		printUnderlined(reportWriter, messages.getString("Average_Number_of"));
		reportWriter.println();
		reportWriter.println(messages.getString("AllGames") + decimal2Format.format(avgNumber) + "  (" + intFormat.format(totalGames) + messages.getString("games"));
		reportWriter.println(messages.getString("onePtGames") + decimal2Format.format(avgNumberPt) + "  (" + intFormat.format(count) + messages.getString("games"));
		reportWriter.println();
		reportWriter.println();
		printUnderlined(reportWriter, messages.getString("MaxNumOfMoves"));
		reportWriter.println(messages.getString("AllGames") + intFormat.format(maxAll) + messages.getString("moves"));
		reportWriter.println(messages.getString("onePtGames") + intFormat.format(maxOnePt) + messages.getString("moves"));
		reportWriter.println();

		if (parent != null) {
			parent.setCursor(saveCursor);
		}

		String report = caw.toString();

		writeCachedReport(database.getName(), METHOD_NAME, report);

		TextDialog r = new TextDialog(parent, messages.getString("Zennenix_Database"), report, 15, 45);
		r.setVisible(true);

	}

	
}
