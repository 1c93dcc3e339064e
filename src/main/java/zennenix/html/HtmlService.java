/*
 * Renders a backgammon position as HTML. The board is a table of sized image tags, next to an info
 * column with pip counts and the position and match IDs, and it can be followed by tables for cube
 * analysis, candidate moves and rollout settings. Every public toHtml method stores a PositionView
 * and an optional ItemState in instance fields, then calls buildBody to get a fragment or
 * buildDocument to get a full page. Each call overwrites those fields, so one instance cannot
 * render two positions at the same time. The static imagePath, read at class load, prefixes every
 * image URL.
 */
package zennenix.html;

import zennenix.Board;
import zennenix.PositionCode;
import zennenix.MatchState;
import zennenix.Position;
import zennenix.PositionFormatter;
import zennenix.cube.CubeAction;
import zennenix.cube.EmgEquity;
import zennenix.cube.ProbabilityTable;
import zennenix.evaluation.CubeEquity;
import zennenix.evaluation.Equity;
import zennenix.play.MoveEntry;
import zennenix.play.MoveEntryCopy;

import fbut.awt.LabeledValue;
import fbut.io.NumberFormatter;

import java.util.ResourceBundle;
import java.util.StringTokenizer;

import org.log4j.Category;

/**
 * Generator for creating data for HTML files.
 */
public class HtmlService {

	/**
	 * Pixel sizes passed to imageTag. A half-row is 12 triangles × 20, plus the bar (19) and two
	 * trays (2 × 46), which comes to 351 and matches DIGIT_WIDTH. The middle strip also adds up to
	 * 351: 46 + 120 + 19 + 120 + 46.
	 */
	public static final int DIGIT_WIDTH = 351;
	public static final int TRAY_WIDTH = 46;
	public static final int TRIANGLE_WIDTH = 20;
	public static final int BAR_WIDTH = 19;
	public static final int DICE_WIDTH = 120;

	public static final int DIGIT_HEIGHT = 15;
	/**
	 * Board height is 15 + 86 + 37 + 86 + 15 = 239. This equals the info column's cell heights 50
	 * + 139 + 50 from TOP_CELL_START, MIDDLE_CELL and BOTTOM_CELL_START, so both columns line up.
	 */
	public static final int ROW_HEIGHT = 86;
	public static final int DICE_HEIGHT = 37;

	/* I18N: Language Handling */
	private static ResourceBundle messages = ResourceBundle.getBundle("zennenix.play.Res");
	/**
	 * Logger used only to report a rollout whose getDocument() returns null.
	 */
	private static Category log = Category.getInstance("HTMLService");

	/**
	 * Column labels for CUBE_TABLE_HEADER, filled by the static block below.
	 */
	private static String winsLabel;
	private static String gammonsLabel;
	private static String backgammonsLabel;
	/**
	 * Use special path to the graphics. setImagePath makes it end in '/'.
	 */
	private static String imagePath = "./gfh/";
	static {
		// The bundle entry is split on spaces and needs at least three tokens. With fewer,
		// nextToken throws and the class fails to initialize.
		StringTokenizer st = new StringTokenizer(messages.getString("Wins_G_BG_BG"), " ");

		winsLabel = st.nextToken();
		gammonsLabel = st.nextToken();
		backgammonsLabel = st.nextToken();
		// A null path from the dialog leaves the default "./gfh/" in place, because setImagePath
		// ignores null.
		setImagePath(HtmlPathDialog.getPathValue());
	}

	/**
	 * One encoder per instance, reused across calls. fillMatchInfo must run before toMatchIdString
	 * so the ID reflects the current position.
	 */
	private PositionCode matchInfo = new PositionCode();

	/**
	 * The CSS classes defined here are the ones named by the row-start constants further down.
	 */
	public final static String HTML_HEADER =
		"<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 3.2//EN\">\n"
			+ "<HTML>\n"
			+ "<HEAD>\n"
			+ "<TITLE>ZenneNix Position Diagram</TITLE>\n"
			+ "</HEAD>\n"
			+ "<style type=\"text/css\">\n"
			 /*
			 * CSS classes: tableHead for the header row, tableMoveEven and
			 * tableMoveOdd for alternating rows, tableChosenMove for the chosen move
			 */
			+"table  { font-family : Verdana, Geneva, Arial, Helvetica, sans-serif; font-size:small;}\n"
			+".tableHead        { background-color:#727272; color:white}\n"
			+".tableMoveEven    { background-color:#b0b0b0; }\n"
			+".tableMoveOdd     { background-color:#cfcfcf; }\n"
			+".tableChosenMove  { background-color:#ffffcc; }\n"
			+".mono             { font-family: \"Courier New\", \"Courier Regular\", Courier, monospaced; }\n"
			+ "</style>\n"
			+ "<BODY LINK=\"#000000\" VLINK=\"#666666\">\n";
	public final static String HTML_FOOTER = "</BODY>\n" + "</HTML>\n";
	public final static String TABLE_START =
		"<TABLE BORDER=\"0\">\n" +
		"<TR>\n" +
		"<TD>\n";
	public final static String CELL_END = "</TD>\n";
	public final static String TABLE_END = "</TR>\n" + "</TABLE>\n";
	public final static String TOP_CELL_START =
		"<TD>\n" +
		"<TABLE>\n" +
		"<TR><TD VALIGN=\"TOP\" HEIGHT=\"50\">";
	public final static String MIDDLE_CELL =
		"</TD></TR>\n" +
		"<TR><TD HEIGHT=\"139\">";
	public final static String BOTTOM_CELL_START =
		"</TD></TR>\n" +
		"<TR><TD VALIGN=\"BOTTOM\" HEIGHT=\"50\">";
	public final static String BOTTOM_CELL_END = "</TD></TR>\n" + "</TABLE>\n" + "</TD>\n";

	/**
	 * Closes the current row and opens a fresh cell. appendMatchInfo uses it when the match info
	 * goes after the info column.
	 */
	public final static String NEW_ROW_BR = "</TR><TR><TD><br>\n";
	public final static String BR_CELL_END = "<br></TD>\n";
	public final static String SPACE = " ";
	public final static String BR_NEWLINE = "<br>\n";
	public final static String BR = "<br>";

	/**
	 * The Equity header cell is left open so appendMoveTable can add " (EMG)" to it before closing
	 * the row itself.
	 */
	public final static String MOVE_TABLE_HEADER =
		"</TR>\n" +
		"<TR><TD>\n" +
		"<TABLE BORDER=\"0\" CELLPADDING=\"0\" CELLSPACING=\"0\">\n" +
		"<TR CLASS=\"tableHead\"><TD WIDTH=\"30\">#</TD><TD WIDTH=\"320\">Move</TD><TD WIDTH=\"120\">Equity";
	public final static String ROW_END_NEWLINE = "</TD></TR>\n";
	public final static String TABLE_END_ROW_START = "</TABLE>\n</TD></TR><TR>";
	/**
	 * Four columns: a blank label column, then wins, gammons and backgammons. appendMoveRows and
	 * appendCubefulTable fill rows to this width, using a 1-column label plus a 3-column span.
	 */
	public final static String CUBE_TABLE_HEADER =
		"</TR>\n" +
		"<TR><TD>\n" +
		"<TABLE BORDER=\"0\" CELLPADDING=\"0\" CELLSPACING=\"0\">\n" +
		"<TR CLASS=\"tableHead\"><TD WIDTH=\"190\">&nbsp;</TD><TD WIDTH=\"65\">" +
		winsLabel +
		"</TD><TD WIDTH=\"65\">" +
		gammonsLabel +
		"</TD><TD WIDTH=\"65\">" +
		backgammonsLabel +
		"</TD></TR>\n";
	/**
	 * Same markup as TABLE_END_ROW_START, used to close the move table.
	 */
	public final static String TABLE_END_ROW_START_ALT =
		"</TABLE>\n</TD></TR><TR>";

	public final static String CHOSEN_ROW_START = "<TR CLASS=\"tableChosenMove\">";

	public final static String ODD_ROW_START = "<TR CLASS=\"tableMoveOdd\">";
	public final static String EVEN_ROW_START = "<TR CLASS=\"tableMoveEven\">";
	public final static String ROW_END = "</TR>\n";
	public final static String ROW_START = "<TR><TD>\n";
	public final static String CELL_ROW_END = "</TD></TR>\n";

	public final static String BOLD_START = "<B>";
	public final static String BOLD_END = "</B>";
	public final static String HR = "<HR>";
	/**
	 * Blank row placed between the cube table and the move table when both appear.
	 */
	public final static String EMPTY_ROW_SPACER = "</TR><TR><TD> &nbsp; </TD></TR><TR>";


	/**
	 * printf-style patterns. Under printf rules, PERCENT_FORMAT turns 0.523 × 100 into "52.3", and
	 * EQUITY_FORMAT turns 0.1234 into " 0.123", where the space flag pads positive values to line
	 * up with the minus sign.
	 */
	private static NumberFormatter PERCENT_FORMAT = new NumberFormatter("%-4.1f");

	private static NumberFormatter EQUITY_SPACED_FORMAT = new NumberFormatter("&nbsp;% 6.3f ");
	private static NumberFormatter EQUITY_FORMAT = new NumberFormatter("% 6.3f");
	private static NumberFormatter MWP_FORMAT = new NumberFormatter(" %6.3f mwp / ");

	/**
	 * Set by every public entry point and read by all the private builders. rollout may be null,
	 * which means the board and info column are drawn alone.
	 */
	PositionView state;
	ItemState rollout;

	public String toHtml(Position pos) {
		return toHtml(pos, null);
	}

	/**
	 * Produces only the body fragment, with no HTML header or footer. That suits embedding the
	 * result in another page.
	 */
	public String toHtml(Position pos, ItemState rollout) {
		state = new PositionView(pos);
		this.rollout = rollout;
		return buildBody();
	}

	public String toHtmlForState(PositionFormatter state) {
		return toHtmlForStateWithRollout(state, null);
	}

	/**
	 * Same as toHtml, but the view is built from a PositionFormatter instead of a Position.
	 */
	public String toHtmlForStateWithRollout(PositionFormatter state, ItemState rollout) {
		this.state = new PositionView(state);
		this.rollout = rollout;
		return buildBody();
	}

	/**
	 * Produces a complete page: header, then body, then footer.
	 */
	public String toHtmlDetailed(Position pos, ItemState rollout) {
		state = new PositionView(pos);
		this.rollout = rollout;
		return buildDocument();
	}

	public String toHtmlDetailedPlain(Position pos) {
		return toHtmlDetailed(pos, null);
	}

	public String toHtmlDetailedForState(PositionFormatter state) {
		return toHtmlDetailedForStateWithRollout(state, null);
	}

	public String toHtmlDetailedForStateWithRollout(PositionFormatter state, ItemState rollout) {
		this.state = new PositionView(state);
		this.rollout = rollout;
		return buildDocument();
	}

	/**
	 * Wraps buildBody in HTML_HEADER and HTML_FOOTER. The fields must already be set by the
	 * caller.
	 */
	private String buildDocument() {
		StringBuffer output = new StringBuffer(1000);

		output.append(HTML_HEADER);
		output.append(buildBody());
		output.append(HTML_FOOTER);
		return output.toString();
	}

	public static String getImagePath() {
		return imagePath;
	}
	public static String getBackImageUrl() {
		// imagePath already ends in '/' whenever it was set through setImagePath with a non-empty
		// value, so plain concatenation gives a valid path.
		return imagePath + "back.gif";
	}

	/**
	 * Null is ignored. Any other value replaces the path and gets a trailing '/' if it lacks one,
	 * so "gfh" becomes "gfh/". An empty string is stored unchanged.
	 */
	public static void setImagePath(String imagePath) {
		if (imagePath != null) {
			HtmlService.imagePath = imagePath;
			if(HtmlService.imagePath.length() > 0 &&
					HtmlService.imagePath.charAt(HtmlService.imagePath.length() -1) !='/')
				 HtmlService.imagePath += '/';
		}
	}

	/**
	 * Copies the current state into the match id encoder.
	 */
	private void fillMatchInfo() {
		// Both the turn and the player-on fields are set from the player on roll.
		matchInfo.setWhosTurn(state.getOnRoll());
		matchInfo.setWhosOn(state.getOnRoll());
		matchInfo.setCrawford(state.isCrawford());
		matchInfo.setScoreRed(state.getScoreRed());
		matchInfo.setScoreGreen(state.getScoreGreen());
		matchInfo.setMatchLength(state.getMatchLength());
		matchInfo.setDiceRed(state.getDiceRed());
		matchInfo.setDiceGreen(state.getDiceGreen());
		matchInfo.setCube(state.getBoard().getCube());
		matchInfo.setCubeOwner(state.getBoard().getOwner());
	}
	/**
	 * This is the core part for all other toHtml methods.
	 */
	private String buildBody() {
		// Layout is an outer table: the first cell holds the board as rows of images separated by
		// BR, the second cell is the info column, and then come optional rows for match info and
		// analysis tables.
		StringBuffer output = new StringBuffer(1000);
		Board board;

		// When the rollout is active and expanded, the match info goes before the board; when it
		// is active but not expanded, it follows the info column (see the check after
		// BOTTOM_CELL_END).
		if (rollout != null && rollout.isActive() && rollout.isExpanded()) {
			appendMatchInfo(output);
		}
		output.append(blindImage());
		output.append(TABLE_START);

		board = state.getBoard();
		// Pip totals for both players, printed in the top and bottom info cells.
		MatchState pip = board.pipCount();

		// start is top left
		output.append(topPointNumbers(state.getOnRoll()));
		output.append(BR);
		// Each half-row runs home cell, points 1–6, bar, points 7–12, tray. The top row reads side
		// -1 and the bottom row reads side 1, while the bar uses the opposite signs.
		output.append(homeCell(-1));

		// top row
		for (int i = 1; i <= 6; i += 1) {
			output.append(topTriangle(i));
		}
		output.append(barCell(1));
		for (int i = 7; i <= 12; i += 1) {
			output.append(topTriangle(i));
		}
		output.append(trayCell(-1));
		output.append(BR);

		// upper row ends, middle row starts
		output.append(imageTag("MidLeftNoCube.gif", TRAY_WIDTH, DICE_HEIGHT));
		output.append(diceCell(true));
		output.append(
			imageTag(
				"MidMid.gif",
				BAR_WIDTH,
				DICE_HEIGHT));
		output.append(diceCell(false));
		output.append(
			imageTag(
				"MidRight" + (state.getCube() == 1 ? "With" : "No") + "Cube.gif",
				TRAY_WIDTH,
				DICE_HEIGHT));
		output.append(BR);

		// bottom row
		output.append(homeCell(1));

		for (int i = 1; i <= 6; i += 1) {
			output.append(bottomTriangle(i));
		}
		output.append(barCell(-1));

		for (int i = 7; i <= 12; i += 1) {
			output.append(bottomTriangle(i));
		}
		output.append(trayCell(1));
		output.append(BR);

		//last row starts
		output.append(bottomPointNumbers(state.getOnRoll()));
		output.append(CELL_END);

		// end of the board now start the info cell

		output.append(TOP_CELL_START);
		// Green is always shown at the top and red at the bottom, whoever is on roll.
		output.append("top: " + escapeHtml(state.getNameGreen()) + " " + pip.pipsGreen);
		output.append(MIDDLE_CELL);
		output.append("Pos-ID: ");

		/* Red is assumed to be the bottom player! */
		output.append(board.encodeString(state.getOnRoll() == -1 ? -1 : 1));

		// The match ID is written only in match play, when the length is above 0; money games get
		// only the position ID.
		if(state.getMatchLength() > 0){
			fillMatchInfo();
			output.append(BR);
			output.append("Match-ID: ");
			output.append(matchInfo.toMatchIdString());
		}
		output.append(BOTTOM_CELL_START);
		output.append("bot: " + escapeHtml(state.getNameRed()) + " " + pip.pipsRed);
		output.append(BOTTOM_CELL_END);

		if (rollout != null && rollout.isActive() && ! rollout.isExpanded()) {
			appendMatchInfo(output);
		}
		/* Place for the optional rollout table. */
		if (rollout != null) {
			// The optional text in rollout.op is escaped and shown in its own row, above any
			// tables.
			if (rollout.op != null && rollout.op.length() > 0) {
				output.append(ROW_START);
				output.append(escapeHtml(rollout.op));
				output.append(CELL_ROW_END);
			}
			if (rollout.isVisible()) {
				appendCubefulTable(output);
			}
			/* if both will be shown, add a line */
			if (rollout.isVisible() && rollout.enabled && rollout.args != null) {
				output.append(EMPTY_ROW_SPACER);
			}

			if (rollout.enabled && rollout.args != null) {
				appendMoveTable(output);
			}

			// Unlike the cube and move tables, this one is governed by isSelected() alone and may
			// follow them in the same output.
			if(rollout.isSelected()) {
				appendRolloutTable(output);
			}
		}

		output.append(TABLE_END);
		return output.toString();
	}

	/**
	 * Creates a String for a table-cell (&lt;TD&gt; ... &lt;/TD&gt;
	 * @param orientation "TOP" or "BOTTOM"
	 */
	private String cell(String data, String orientation, int colspan) {
		// A colspan of 0 or less leaves out the COLSPAN attribute.
		if (colspan > 0) {
			return "<TD VALIGN=\""
				+ orientation
				+ "\" COLSPAN=\""
				+ colspan
				+ "\">"
				+ data
				+ "</TD>";
		} else {
			return "<TD VALIGN=\"" + orientation + "\" >" + data + "</TD>";
		}
	}
	private String cellAligned(String data, String orientation) {
		return cell(data, orientation, 0);
	}

	private String cellSpan(String data, int colspan) {
		if (colspan > 0) {
			return "<TD COLSPAN=\"" + colspan + "\">" + data + "</TD>";
		} else {
			return "<TD>" + data + "</TD>";
		}
	}
	/*
	 * Creates a String for a table-cell, which should hold plain text.
	 */
	private String plainCell(String data) {
		return cellSpan(data, 0);
	}

	/**
	 * Writes three rows: green's win/gammon/backgammon percentages, red's, and the equity of the
	 * player on roll. The two percentage rows pass opposite boolean flags to the owner's getters,
	 * chosen by whether -1 is on roll. Values are scaled by 100, so 0.523 becomes 52.3.
	 */
	private void appendMoveRows(StringBuffer output, int whosOn) {
		output.append(EVEN_ROW_START);
		output.append(plainCell(
			escapeHtml(state.getNameGreen()) + ":"));

		output.append(plainCell(PERCENT_FORMAT.format(
			rollout.owner.getWhite(whosOn == -1) * 100)));
		output.append(plainCell(PERCENT_FORMAT.format(
			rollout.owner.getGammon(whosOn == -1) * 100)));
		output.append(plainCell(PERCENT_FORMAT.format(
			rollout.owner.getBackgammon(whosOn == -1) * 100)));

		output.append("</TR>");

		output.append(ODD_ROW_START);
		output.append(plainCell(
			escapeHtml(state.getNameRed()) + ":"));
		output.append(plainCell(PERCENT_FORMAT.format(
			rollout.owner.getWhite(whosOn != -1) * 100)));
		output.append(
			plainCell(PERCENT_FORMAT.format(
				rollout.owner.getGammon(whosOn != -1) * 100)));
		output.append(
			plainCell(PERCENT_FORMAT.format(
				rollout.owner.getBackgammon(whosOn != -1) * 100)));
		output.append("</TR>");
		output.append(EVEN_ROW_START);
		// Side -1 is green and any other value is red; the same mapping is used throughout this
		// class.
		String plyr = (whosOn == -1) ?
				state.getNameGreen() : state.getNameRed();
		String cubeless = "&nbsp;";
		// "(cubeless)" is added only when the owner is a CubeEquity with a cube configuration,
		// because the cubeful figure is then shown separately by appendCubefulTable.
		if (rollout.owner instanceof CubeEquity
				&& ((CubeEquity)rollout.owner).getCube() != null) {
			cubeless = " ("+messages.getString("cubeless")+")" + cubeless;
		}
		output.append(plainCell(new StringBuffer()
				.append(messages.getString("Equity")).append(escapeHtml(plyr))
				.append(cubeless).toString()));
		StringBuffer mwpbuffer = new StringBuffer();
		// In match play, the match-winning value from getCubeEquity(true) comes first, then the
		// equity. The whole cell spans 3 columns to fill the header's width.
		if (state.getMatchLength() >= 1) {
			// Show MWP in match play
			mwpbuffer.append("mwp ")
				.append(EQUITY_SPACED_FORMAT.format(rollout.owner.getCubeEquity(true)))
				.append(" / ");
		}
		mwpbuffer.append(EQUITY_SPACED_FORMAT.format(rollout.owner.getEquity(true)));
		output.append(cellSpan(mwpbuffer.toString(), 3));
		output.append("</TR>");
	}
	/**
	 * Append an equity table from a rollout.
	 * @param output
	 */
	private void appendRolloutTable(StringBuffer output) {
		// Starts with the same probability rows as the cube table, then adds rows from the
		// PathSettings returned by getDocument.
		PathSettings rolloutParam;
		int w = state.getOnRoll();
		output.append(CUBE_TABLE_HEADER);
		appendMoveRows(output, w);

		// If getDocument returns null, only an error is logged. The table is still closed below,
		// so the markup stays balanced.
		if ((rolloutParam = rollout.getDocument()) != null){
			output.append(ODD_ROW_START);
			output.append(plainCell(escapeHtml(rolloutParam.getFileType())));
			output.append(cellSpan(rolloutParam.getFileName(), 3));
			output.append(ROW_END);
			output.append(EVEN_ROW_START);
			output.append(plainCell(escapeHtml(rolloutParam.getLabel())));
			output.append(cellSpan(rolloutParam.getLocation(), 3));
			output.append(ROW_END);
			// The third settings row appears only when an extension is present.
			if (rolloutParam.getExtension() != null) {
				output.append(ODD_ROW_START);
				output.append(plainCell(escapeHtml(rolloutParam.getPrefix())));
				output.append(cellSpan(rolloutParam.getExtension(), 3));
				output.append(ROW_END);
			}
		} else {
			log.error("getRolloutParam is missing!");
		}
		output.append(TABLE_END_ROW_START);
	}
	/**
	 * Append the cube equity table.
	 * @param output
	 */
	private void appendCubefulTable(StringBuffer output) {
		// Has three outcomes: a full cube table when the owner is a CubeEquity with a
		// configuration, a single decision row when it is a CubeEquity without one, and only the
		// probability rows otherwise.
		int whosOn = state.getOnRoll();
		CubeAction cubesCfg;

		output.append(CUBE_TABLE_HEADER);

		appendMoveRows(output, whosOn);

		/* the dice values are read but not used */
		state.getDiceGreen();
		state.getDiceRed();

		if (rollout.owner instanceof CubeEquity
				&& (cubesCfg = ((CubeEquity)rollout.owner).getCube()) != null) {

			// Blank row separating the probability rows from the cubeful figures.
			output.append("<TR><TD>&nbsp;</TD></TR>");

			output.append(ODD_ROW_START);
			output.append(plainCell(escapeHtml(messages.getString("cubefulEquity"))));
			output.append(cellSpan(EQUITY_SPACED_FORMAT.format(cubesCfg.getEquityCubeful()), 3));
			output.append(ROW_END);

			LabeledValue [] cubes = cubesCfg.getDefaultOptions();
			// Row striping starts with EVEN at index 0. The first option spans all 3 value
			// columns. Each later option shows its value in 1 column and its difference from the
			// first option across 2 columns; for example 0.430 against 0.512 gives "(-0.082)".
			for(int i=0; i<cubes.length; i++){
				output.append((i%2 == 0)?
						EVEN_ROW_START : ODD_ROW_START);
				output.append(plainCell(escapeHtml(cubes[i].label)));
				output.append(cellSpan(EQUITY_SPACED_FORMAT.format(
						cubes[i].value), (i==0)?3:1));
				if (i != 0) {
					output.append(cellSpan("(" +
						EQUITY_FORMAT.format(
								cubes[i].value - cubes[0].value) + ")",
						2));
				}
				output.append(ROW_END);
			}
		} else if (rollout.owner instanceof CubeEquity) {
			output.append(ODD_ROW_START);
			output.append(plainCell(escapeHtml(messages.getString("Cube_Action_"))));
			CubeEquity owner = (CubeEquity) rollout.owner;
			StringBuffer action = new StringBuffer();
			// The decision reads as two parts, Double or Hold, then Accept or Reject, each taken
			// from the resource bundle.
			action.append(owner.isDoubled() ? messages.getString("Double_")
					: messages.getString("Hold_"));
			action.append(owner.isAccepted() ? messages.getString("Accept")
					: messages.getString("Reject"));
			output.append(cellSpan(escapeHtml(action.toString()),3));
			output.append(ROW_END);
		}
		output.append(TABLE_END_ROW_START);
	}
	/**
	 * Append a TABLE of available moves with their rollout result, if existing.
	 * @param output
	 */
	private void appendMoveTable(StringBuffer output) {
		// Needs rollout.args to be non-empty with MoveEntry elements. args[0] is read without a
		// check, and each element is cast.
		StringBuffer buffer = new StringBuffer();
		int i;

		EmgEquity emg = null;

		output.append(MOVE_TABLE_HEADER);

		// In EMG mode, the away counts are taken from the point of view of the player on roll. For
		// example, in a 7-point match with green (-1) on roll at 2 and red at 4, away1 is 5 and
		// away2 is 3.
		if (rollout.isEditable()) {
			output.append(" (EMG)");
			ProbabilityTable tbl = ProbabilityTable.getInstance();
			int away1, away2;
			if (state.getOnRoll() == -1) {
				away1 = state.getMatchLength() - state.getScoreGreen();
				away2 = state.getMatchLength() - state.getScoreRed();
			} else {
				away1 = state.getMatchLength() - state.getScoreRed();
				away2 = state.getMatchLength() - state.getScoreGreen();
			}
			emg = new EmgEquity(away1, away2, tbl, state.getCube());
		}
		output.append("</TD></TR>\n");

		MoveEntry move;

		// Every row after the first shows its effective equity minus the first move's. For
		// example, 0.180 against 0.250 shows "(-0.070)".
		double compare = ((MoveEntry) rollout.args[0]).evaluation.getEffectiveEquity(true);
		for (i = 0; i < rollout.args.length; i++) {
			move = ((MoveEntry) rollout.args[i]);

			// A MoveEntryCopy gets the chosen-move highlight in place of the odd/even striping.
			if (move instanceof MoveEntryCopy) {
				output.append(CHOSEN_ROW_START);
			} else {
				output.append((i & 1) == 1 ? ODD_ROW_START : EVEN_ROW_START);
			}

			buffer.setLength(0);
			buffer.append(BOLD_START);
			buffer.append(String.valueOf(i + 1));
			buffer.append(BOLD_END);

			output.append(cellAligned(buffer.toString(), "TOP"));
			buffer.setLength(0);
			buffer.append(BOLD_START);
			buffer.append(escapeHtml(move.move.plainMoveText()));
			buffer.append(BOLD_END);
			buffer.append(BR);
			// Below the move text, formatEquity adds the six probability figures.
			buffer.append(formatEquity(move.evaluation));
			output.append(plainCell(buffer.toString()));

			buffer.setLength(0);
			buffer.append(BOLD_START);
			if(state.getMatchLength() > 0) {
				buffer.append(MWP_FORMAT.format(move.evaluation.getCubeEquity(true)));
			}
			double eq;
			// emg is non-null exactly when isEditable() is true, so this branch matches the one
			// that built it.
			if (rollout.isEditable()) {
				eq = emg.relativeEquity(move.evaluation.getCubeEquity(true));
			} else {
				eq = move.evaluation.getEquity(true);
			}
			buffer.append(EQUITY_SPACED_FORMAT.format(eq));

			// In match play, a break puts the difference on its own line under the mwp and equity
			// figures.
			if(state.getMatchLength() > 0) {
				buffer.append(BOLD_END);
				buffer.append(BR);
			}
			if (i != 0) {
				buffer.append('(');
				buffer.append(
					EQUITY_FORMAT.format(
							move.evaluation.getEffectiveEquity(true) - compare));
				buffer.append(')');
			}
			output.append(cellAligned(buffer.toString(), "TOP"));

			output.append(ROW_END);
		}

		output.append(TABLE_END_ROW_START_ALT);
	}

	/**
	 * Shows the three probabilities for the true side, a dash, then the three for the false side.
	 */
	private String formatEquity(Equity eq) {
		StringBuffer buffer = new StringBuffer();

		buffer.append(EQUITY_SPACED_FORMAT.format(eq.getWhite(true)));
		buffer.append(EQUITY_SPACED_FORMAT.format(eq.getGammon(true)));
		buffer.append(EQUITY_SPACED_FORMAT.format(eq.getBackgammon(true)));
		buffer.append("&nbsp; - &nbsp;");
		buffer.append(EQUITY_SPACED_FORMAT.format(eq.getWhite(false)));
		buffer.append(EQUITY_SPACED_FORMAT.format(eq.getGammon(false)));
		buffer.append(EQUITY_SPACED_FORMAT.format(eq.getBackgammon(false)));
		return buffer.toString();
	}
	/**
	 * Format the MatchInfo into the output buffer.
	 */
	private void appendMatchInfo(StringBuffer output) {
		int matchLength;
		int d1, d2;
		Board t = state.getBoard();

		output.append(rollout.isExpanded() ? " " : NEW_ROW_BR);
		if ((matchLength = state.getMatchLength()) != 0) {
			output.append(escapeHtml(state.getNameGreen()));
			output.append(":");
			output.append(state.getScoreGreen());
			output.append(" - ");
			output.append(escapeHtml(state.getNameRed()));
			output.append(":");
			output.append(state.getScoreRed());
			output.append(" in a ");
			output.append(matchLength);
			output.append(" point match.");
			if (state.isCrawford()) {
				output.append(" Crawford game.");
			}
		} else {
			output.append(" Moneygame ");
		}

		output.append(BR);
		d1 = state.getDiceGreen();
		d2 = state.getDiceRed();

		// When both dice are in 1–6, the higher die is printed first, so green 3 and red 5 give
		// "5-3".
		if (d1 >= 1 && d1 <= 6 && d2 >= 1 && d2 <= 6) {
			output.append(SPACE);
			output.append(
				escapeHtml(state.getOnRoll() == 1 ? state.getNameRed() : state.getNameGreen()));
			output.append(" to move ");
			if (d2 < d1) {
				int tmp = d2;
				d2 = d1;
				d1 = tmp;
			}
			output.append(d2);
			output.append('-');
			output.append(d1);
		} else {
			String who = escapeHtml(state.getOnRoll() == 1 ? state.getNameRed() : state.getNameGreen());
			boolean ca = false;

			output.append(SPACE);
			// These die values select messages instead of a roll. A green die of 7 with a red die
			// of 1 asks for a move, and adds "Cube Action?" when the cube is centred (owner 0) or
			// owned by the player on roll. A red die of 2 or 3 asks about accepting.
			if (d1 == 7 && d2 == 1) {
				output.append(who);
				output.append(" to move.");
				ca = t.getOwner() == 0 || t.getOwner() == state.getOnRoll();
				if (ca) {
					output.append(" Cube Action?");
				}
			}
			if (d1 == 7 && (d2 == 2 || d2 == 3)) {
				output.append("Should ");
				output.append(who);
				output.append(" accept?");
			}
		}

		output.append(BR);
		output.append(rollout.isExpanded() ? BR_NEWLINE : BR_CELL_END);
	}

	/**
	 * Chrome numbering is shown when -1 is on roll, gold otherwise.
	 */
	private String topPointNumbers(int w) {
		return imageTag(
			(w == -1) ? "TopNumChrome.gif" : "TopNumGold.gif",
			DIGIT_WIDTH,
			DIGIT_HEIGHT);
	}

	private String bottomPointNumbers(int w) {
		return imageTag(
			(w == -1) ? "BotNumChrome.gif" : "BotNumGold.gif",
			DIGIT_WIDTH,
			DIGIT_HEIGHT);
	}

	private String homeCell(int w) {
		String base = (w == -1) ? "TopHome" : "BotHome";
		// Point 0 of the side gives the checker count. Its absolute value picks the image, so 4
		// checkers on the top side use TopHome4.gif.
		int cc = state.getBoard().at(w, 0);
		return imageTag(
			base + String.valueOf(Math.abs(cc)) + ".gif",
			TRAY_WIDTH,
			ROW_HEIGHT);
	}

	private String diceCell(boolean chrome) {
		int h, l, t, w;

		h = state.getDiceGreen();
		l = state.getDiceRed();
		t = 0;
		// t marks dice outside 1–6. The cup is then drawn empty as "00" no matter who is on roll.
		if (h < 1 || h > 6 || l < 1 || l > 6) {
			t = 1;
		}
		// h holds the lower, l the higher die
		if (h > l) {
			w = h;
			h = l;
			l = w;
		}
		// Only the on-roll player's cup shows the roll: chrome for -1, gold for 1. The higher die
		// comes first, so green 2 and red 5 with -1 on roll give ChromeDice52.gif.
		w = state.getOnRoll();
		String base;
		if (chrome) {
			if (w == -1 && t == 0) {
				base = "ChromeDice" + l + h + ".gif";
			} else {
				base = "ChromeDice00.gif";
			}
		} else {
			if (w == 1 && t == 0) {
				base = "GoldDice" + l + h + ".gif";

			} else {
				base = "GoldDice00.gif";
			}
		}
		return imageTag(base, DICE_WIDTH, DICE_HEIGHT);
	}

	private String barCell(int w) {
		String base = (w == -1) ? "BarBot" : "BarTop";
		// Point 25 of the side is read as the bar count.
		int cc = state.getBoard().at(w, 25);
		return imageTag(
			base + String.valueOf(Math.abs(cc)) + ".gif",
			BAR_WIDTH,
			ROW_HEIGHT);
	}

	private String trayCell(int w) {
		String base = (w == -1) ? "TopTray" : "BotTray";
		// A tray shows the cube only when its value is non-zero and owned by that side. A cube of
		// 2 owned by -1 gives TopTray2.gif.
		if (state.getCube() != 0 && state.getOwner() == w) {
			base = base + state.getCube() + ".gif";
		} else {
			base = base + "Empty.gif";
		}
		return imageTag(base, TRAY_WIDTH, ROW_HEIGHT);
	}

	private String topTriangle(int p) {
		// Odd top points are grey and even ones black. bottomTriangle reverses this, so points
		// facing each other alternate shade.
		String base = (p & 1) != 0 ? "TopGreyTri" : "TopBlkTri";

		int cc = state.getBoard().at(-1, p);
		if (cc == 0) {
			base = base + "Empty.gif";
		} else {
			// "C" is used for a count whose Board.color is -1 and "G" otherwise. A count of -3 on
			// top point 1 of colour -1 becomes TopGreyTriC3.gif.
			base =
				base
					+ ((Board.color(cc) == -1) ? "C" : "G")
					+ Math.abs(cc)
					+ ".gif";
		}

		return imageTag(base, TRIANGLE_WIDTH, ROW_HEIGHT);
	}

	private String bottomTriangle(int p) {
		String base = (p & 1) != 0 ? "BotBlkTri" : "BotGreyTri";

		int cc = state.getBoard().at(1, p);
		if (cc == 0) {
			base = base + "Empty.gif";
		} else {
			base = base
				+ ((Board.color(cc) == -1) ? "C" : "G")
				+ Math.abs(cc)
				+ ".gif";
		}

		return imageTag(base, TRIANGLE_WIDTH, ROW_HEIGHT);
	}

	/**
	 * Every image is addressed relative to imagePath. The line break inside the tag is plain
	 * attribute whitespace.
	 */
	private String imageTag(String fileName, int sizeX, int sizeY) {
		return "<IMG HEIGHT="
			+ sizeY
			+ "\n WIDTH="
			+ sizeX
			+ " SRC=\""
			+ imagePath
			+ fileName
			+ "\">";
	}
	/**
	 * A 1×1 image whose ALT text only becomes visible when the graphics cannot be loaded from
	 * imagePath.
	 */
	private String blindImage() {
		return "<IMG SRC=\"" +
			   imagePath +
			   "blind.gif\" WIDTH=\"1\"" +
			   "HEIGHT=\"1\" ALT=\"If you see this text, the graphics are not found." +
			   "Please set the path correctly or copy the gfh folder accordingly\" BORDER=\"0\">";
	}

	/**
	 * Escape all characters in the String that are no 7-Bit ASCII to
	 * the correct Entity Symbol.
	 * Also convert the HTML special symbols to their resp. entities.
	 * @param sourceString String to be escaped
	 * @return the escaped String.
	 */
	public static String escapeHtml(String sourceString) {
		int length = sourceString.length();
		StringBuffer outputString = new StringBuffer(length + 12);

		for (int i = 0; i < length; i += 1) {
			char c;
			// Every character above 127 becomes a decimal entity, e.g. 'é' becomes "&#233;";
			// characters outside the basic plane come out as two entities, one per UTF-16 unit. A
			// null source throws NullPointerException.
			if ((c = sourceString.charAt(i)) > 127) {
				outputString.append("&#");
				outputString.append((int) c);
				outputString.append(";");
			} else if (c == '<') {
				outputString.append("&lt;");
			} else if (c == '>') {
				outputString.append("&gt;");
			} else if (c == '&') {
				outputString.append("&amp;");
			} else if (c == '\"') {
				outputString.append("&quot;");
			} else {
				outputString.append(c);
			}
		}
		return outputString.toString();
	}
}
