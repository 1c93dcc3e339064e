package resource;

import java.util.ListResourceBundle;

/**
 * Resource bundle for internationalization English
 *
 */

public class BgbmainBundle extends ListResourceBundle
{

	/* (non-Javadoc)
	 * @see java.util.ListResourceBundle#getContents()
	 */
	public Object[][] getContents()
	{
		// Returns the same static array on every call, not a copy. ListResourceBundle calls this
		// the first time the bundle is searched and builds its lookup map from the result, so the
		// entries are read at that point.
		return contents;
	}
	/**
	 * EXIT Menu entry
	 */
	public static final String MI_exit = "MI_1";
	/**
	 * SAVE Menu entry
	 */
	public static final String MI_save = "MI_2";
	/**
	 * SAVE AS Menu entry
	 */
	public static final String MI_saveAs = "MI_3";
	/**
	 * NEW Menu entry
	 */
	public static final String MI_new = "MI_4";
	/**
	 * OPEN Menu entry
	 */
	public static final String MI_open = "MI_5";
	/**
	 * PASTE Menu entry
	 */
	public static final String MI_paste = "MI_6";
	/**
	 * REROLL  Menu entry
	 */
	public static final String MI_reRoll = "MI_7";
	/**
	 * UNDO Menu entry
	 */
	public static final String MI_undo = "MI_8";
	/**
	 * COPY Menu entry
	 */
	public static final String MI_copy = "MI_9";
	/**
	 * CUT Menu entry
	 */
	public static final String MI_cut = "MI_10";
	/**
	 * EDIT CURRENT Menu entry
	 */
	public static final String MI_editCurPos = "MI_11";
	/**
	 * ABOUT Menu entry
	 */
	public static final String MI_about = "MI_12";
	/**
	 * MIPS Menu entry
	 */
	public static final String MI_mips = "MI_13";
	/**
	 * FAQ Menu entry
	 */
	public static final String MI_faq = "MI_14";
	/**
	 * HELP Menu entry
	 */
	public static final String MI_help = "MI_15";
	/**
	 * CREDITS Menu entry
	 */
	public static final String MI_credits = "MI_16";
	/**
	 * SETUP COLORS Menu entry
	 */
	public static final String MI_setupColors = "MI_17";
	/**
	 * CHOOSE COLOR SET Menu entry
	 */
	public static final String MI_chooseColorSet = "MI_18";
	/**
	 * MISC CONFIG Menu entry
	 */
	public static final String MI_miscConfig = "MI_19";
	/**
	 * TURN UPSIDEDOWN Menu entry
	 */
	public static final String MI_upsideDown = "MI_20";
	/**
	 * TURN LEFT RIGHT Menu entry
	 */
	public static final String MI_leftRight = "MI_21";
	/**
	 * SHOW NUMBERS Menu entry
	 */
	public static final String MI_showNumbers = "MI_22";
	/**
	 * SHOW PIPCOUNT Menu entry
	 */
	public static final String MI_showPipcount = "MI_23";
	/**
	 * SLOW CHECKERS Menu entry
	 */
	public static final String MI_speedSlow = "MI_24";
	/**
	 * MEDIUM CHECKERS Menu entry
	 */
	public static final String MI_speedMedium = "MI_25";
	/**
	 * FAST CHECKERS Menu entry
	 */
	public static final String MI_speedFast = "MI_26";
	/**
	 * CUSTOM CHECKERS Menu entry
	 */
	public static final String MI_speedCustom = "MI_27";
	/**
	 * QUICK MODE Menu entry
	 */
	public static final String MI_speedQuick = "MI_28";
	/**
	 * SELECT DATABASE Menu entry
	 */
	public static final String MI_selectPosDB = "MI_29";
	/**
	 * NEW DATABASE Menu entry
	 */
	public static final String MI_newPosDB = "MI_30";
	/**
	 * DELETE POS Menu entry
	 */
	public static final String MI_deletePos = "MI_31";
	/**
	 * EDITPOS Menu entry
	 */
	public static final String MI_editPos = "MI_32";
	/**
	 * INSERT POS Menu entry
	 */
	public static final String MI_insertPos = "MI_33";
	/**
	 * INSERT POS AT Menu entry
	 */
	public static final String MI_insertAtPos = "MI_34";
	/**
	 * SHOW POSITION Menu entry
	 */
	public static final String MI_showPos = "MI_35";
	/**
	 * SHOW CONCLUSION Menu entry
	 */
	public static final String MI_showComment = "MI_36";
	/**
	 * SHOW INTRODUCTION Menu entry
	 */
	public static final String MI_showIntro = "MI_37";
	/**
	 * EXPORT Menu entry
	 */
	public static final String MI_exportPos = "MI_38";
	/**
	 * IMPORT Menu entry
	 */
	public static final String MI_importPos = "MI_39";
	/**
	 * IMPORT AT Menu entry
	 */
	public static final String MI_importAtPos = "MI_40";
	/**
	 * DOUBLESTRATEGY Menu entry
	 */
	public static final String MI_doublingStrategy = "MI_41";
	/**
	 * KLEINMAN Menu entry
	 */
	public static final String MI_kleinmanCount = "MI_42";
	/**
	 * CONVERT Menu entry
	 */
	public static final String MI_converter = "MI_43";
	/**
	 * BULK_MAT Menu entry
	 */
	public static final String MI_converterBulkM = "MI_44";
	/**
	 * BULK_OLD Menu entry
	 */
	public static final String MI_converterBulkO = "MI_45";
	/**
	 * REDRAW Menu entry
	 */
	public static final String MI_redraw = "MI_46";
	/**
	 * REPLAY Menu entry
	 */
	public static final String MI_replay = "MI_47";
	/**
	 * REPLAY MATCH Menu entry
	 */
	public static final String MI_replayMat = "MI_48";
	/**
	 * REPLAYGG Menu entry
	 */
	public static final String MI_replayGG = "MI_49";
	/**
	 * REPLAYSGG Menu entry
	 */
	public static final String MI_replaySGG = "MI_50";
	/**
	 * REPLAYMAC FIBS-Menu entry
	 */
	public static final String MI_replayMF = "MI_51";
	/**
	 * READFIBSLOG Menu entry
	 */
	public static final String MI_fibsWLog = "MI_52";
	/**
	 * READMACFIBSLOG Menu entry
	 */
	public static final String MI_mFibsLog = "MI_53";
	/**
	 * BEAROFF DB ASK Menu entry
	 */
	public static final String MI_bebopAsk = "MI_54";
	/**
	 * BEAROFF DB BUILD Menu entry
	 */
	public static final String MI_bebopBld = "MI_55";
	/**
	 * DB SELECT Menu entry
	 */
	public static final String MI_selectDB = "MI_56";
	/**
	 * DB JDBC SELECT Menu entry
	 */
	public static final String MI_selectDB_JDBC = "MI_57";
	/**
	 * DB JDBM SELECT Menu entry
	 */
	public static final String MI_selectDB_JDBM = "MI_58";
	/**
	 * DB New SOP Menu entry
	 */
	public static final String MI_newDB_SOP = "MI_59";
	/**
	 * DB Select SOP Menu entry
	 */
	public static final String MI_selectDB_SOP = "MI_60";
	/**
	 * DB STAT OPENING Menu entry
	 */
	public static final String MI_DBStatOpening = "MI_61";
	/**
	 * DB STAT Matchlength Menu entry
	 */
	public static final String MI_DBStatMatchlen = "MI_62";
	/**
	 * DB STAT Movecount Menu entry
	 */
	public static final String MI_DBStatNumMoves = "MI_63";
	/**
	 * DB INFO Menu entry
	 */
	public static final String MI_DBInfo = "MI_64";
	/**
	 * Export Match by Number Menu entry
	 */
	public static final String MI_exportMatchF = "MI_65";
	/**
	 * Export Match by Name Menu entry
	 */
	public static final String MI_exportMatchN = "MI_66";
	/**
	 * Delete Match by Number Menu entry
	 */
	public static final String MI_deleteMatchF = "MI_67";
	/**
	 * Delete Match by Name Menu entry
	 */
	public static final String MI_deleteMatchN = "MI_68";
	/**
	 * Import FIBS/PBEM Match Menu entry
	 */
	public static final String MI_importMatch = "MI_69";
	/**
	 * Import Match (GG) Menu entry
	 */
	public static final String MI_importMatchGG = "MI_70";
	/**
	 * Import Match (SGG) Menu entry
	 */
	public static final String MI_importMatchSGG = "MI_71";
	/**
	 * Import Match (Mat) Menu entry
	 */
	public static final String MI_importMatchMat = "MI_72";
	/**
	 * BULK IMPORT Menu entry
	 */
	public static final String MI_importMatchBulk = "MI_73";
	/**
	 * Replay from DB by Number Menu entry
	 */
	public static final String MI_replayDB_No = "MI_74";
	/**
	 * Replay from DB by Player Menu entry
	 */
	public static final String MI_replayDB_Name = "MI_75";
	/**
	 * EVALPOS Menu entry
	 */
	public static final String MI_evalPos = "MI_76";
	/**
	 * BEST Menu entry
	 */
	public static final String MI_bestMove = "MI_77";
	/**
	 * NEW Menu entry
	 */
	public static final String MI_newGame = "MI_78";
	/**
	 * MATCH Menu entry
	 */
	public static final String MI_newMatch = "MI_79";
	/**
	 * QUIT Menu entry
	 */
	public static final String MI_quitGame = "MI_80";
	/**
	 * DOUBLE Menu entry
	 */
	public static final String MI_doubleGame = "MI_81";
	/**
	 * Save Position Menu entry
	 */
	public static final String MI_savePos = "MI_82";
	/**
	 * UNDO Menu entry
	 */
	public static final String MI_undoMove = "MI_83";
	/**
	 * SEED Menu entry
	 */
	public static final String MI_seed = "MI_84";
	/**
	 * CONFIGPL Menu entry
	 */
	public static final String MI_configPl = "MI_85";
	/**
	 * USECUBE Menu entry
	 */
	public static final String MI_useCube = "MI_86";
	/**
	 * MANUAL DICE Menu entry
	 */
	public static final String MI_manualDice = "MI_87";
	/**
	 * VISIBLE Menu entry
	 */
	public static final String MI_visible = "MI_88";
	/**
	 * BEAVER Menu entry
	 */
	public static final String MI_beaver = "MI_89";
	/**
	 * CRAWFORD Menu entry
	 */
	public static final String MI_crawford = "MI_90";
	/**
	 * JACOBY Menu entry
	 */
	public static final String MI_jacoby = "MI_91";
	/**
	 * FREEZE Menu entry
	 */
	public static final String MI_freezeMatch = "MI_92";
	/**
	 * CONTINUE Menu entry
	 */
	public static final String MI_contMatch = "MI_93";
	/**
	 * FINISH Menu entry
	 */
	public static final String MI_finishGame = "MI_94";
	/**
	 * INSERT COMMENT Menu entry
	 */
	public static final String MI_insComment = "MI_95";
	/**
	 * NACKGAMMON Menu entry
	 */
	public static final String MI_nackGammon = "MI_96";
	/**
	 * ENGLISH Menu entry
	 */
	public static final String MI_english = "MI_97";
	/**
	 * GERMAN Menu entry
	 */
	public static final String MI_german = "MI_98";
	/**
	 * HOME Menu entry
	 */
	public static final String MI_HOME = "MI_99";
	/**
	 * Download Menu entry
	 */
	public static final String MI_DOWNLOAD = "MI_100";
	/**
	 * Upgrade Menu entry
	 */
	public static final String MI_UPGRADE = "MI_101";
	/**
	 * License Menu entry
	 */
	public static final String MI_license = "MI_102";
	/**
	 * Interrupt Game Menu entry
	 */
	public static final String MI_interruptGame = "MI_103";
	/**
	 * Quit Match Menu entry
	 */
	public static final String MI_quitMatch = "MI_104";
	/**
	 * Dutch Menu entry
	 */
	public static final String MI_dutch = "MI_105";
	/**
	 * Show Match Equity Tables Menu entry
	 */
	public static final String MI_showMatchEquityTables = "MI_106";

	/**
	 * JavaFibs Log Menu entry
	 */
	public static final String MI_javaFibsLog = "MI_107";
	/**
	 * Danish Menu entry
	 */
	public static final String MI_danish = "MI_108";

	/**
	* Setup Tutor Menu entry
	*/
	public static final String MI_setupTutor = "MI_109";

	/**
	* Rollout settings Menu entry
	*/
	public static final String MI_rollout = "MI_110";

	/**
	* Show rollout Menu entry
	*/
	public static final String MI_showRollout = "MI_111";

	/**
	* Select Theme Menu entry
	*/
	public static final String MI_chooseTheme = "MI_112";

	/**
	* Italian Menu entry
	*/
	public static final String MI_italian = "MI_113";

	/**
	* Themes Menu entry
	*/
	public static final String MI_zennenixThemes = "MI_114";

	/**
	* Setup Automation Menu entry
	*/
	public static final String MI_setupAutomation = "MI_115";

	/**
	 * ZenneNix, News
	 */
	public static final String MI_zennenixNews = "MI_116";

	/**
	* Spanish Menu entry
	*/
	public static final String MI_spanish = "MI_117";

	/**
	* French Menu entry
	*/
	public static final String MI_french = "MI_118";

	/**
	* Copy As Html Menu entry
	*/
	public static final String MI_copyAsHtml = "MI_119";

	/**
	* Install Theme from Zip File Menu entry
	*/
	public static final String MI_installThemeFromZip = "MI_120";

	/**
	* Setup Html Generation Menu entry
	*/
	public static final String MI_setupHtmlGeneration = "MI_121";

    /**
     * Hebrew Menu
     */
    public static final String MI_hebrew = "MI_122";

    /**
     * Concede Game
     */
    public static final String MI_concedeGame = "MI_123";

    /**
     * Swedish
     */
    public static final String MI_swedish = "MI_124";
    /**
     * Dueller
     */
   public static final String MI_dueller = "MI_125";

    /**
     * Egyptian Rule
     */
   public static final String MI_egyptianRule = "MI_126";

    /**
     * Visualize Neural Net
     */
   public static final String MI_visualizeNeuralNet = "MI_127";
    /**
     * Turkish Menu
     */
    public static final String MI_turkish = "MI_128";
    /**
     * Catalan
     */
    public static final String MI_catalan = "MI_129";
    /**
     * Chinese
     */
    public static final String MI_chinese = "MI_130";
    /**
     * Show possible moves
     */
    public static final String MI_showPossibleMoves = "MI_131";
    /**
     * Switch Checkers color
     */
    public static final String MI_switchCheckersColor = "MI_132";
    /**
     * Export And continue
     */
    public static final String MI_exportAndContinue = "MI_133";
    /**
     * Polish
     */
    public static final String MI_polish = "MI_134";
    /**
     * Japanese
     */
    public static final String MI_japanese = "MI_135";
    /**
	* FILE-Menu entry
	*/
	public static final String M_fileMenu = "M_1";
	/**
	 * EDIT-Menu entry
	 */
	public static final String M_editMenu = "M_2";
	/**
	 * SETUP-Menu entry
	 */
	public static final String M_setupMenu = "M_3";
	/**
	 * GAME MENU entry
	 */
	public static final String M_gameMenu = "M_4";
	/**
	 * GAME CONFIG MENU entry
	 */
	public static final String M_gameConfig = "M_5";
	/**
	* REPLAY MENU entry
	*/
	public static final String M_databaseReplayMenu = "M_6";
	/**
	 * DATABASE STATISTICS entry
	 */
	public static final String M_databaseStatisticsMenu = "M_7";
	/**
	 * MATCHDATABASE MENU entry
	 */
	public static final String M_databaseMenu = "M_8";
	/**
	 * POSITION DABASE entry
	 */
	public static final String M_position = "M_9";
	/**
	 * POSITION EDIT entry
	 */
	public static final String M_positionEdit = "M_10";
	/**
	 * Misc entry
	 */
	public static final String M_extras = "M_11";
	/**
	 * Help entry
	 */
	public static final String M_help = "M_12";
	/**
	 * Language entry
	 */
	public static final String M_languageMenu = "M_13";
	/**
	 * Fibs log menu
	 */
	public static final String M_readFibsLog = "M_14";
	/**
	 * Replay game toolbar entry
	 */
	public static final String M_replay = "M_15";
	/**
	 * Open game toolbar entry
	 */
	public static final String M_open = "M_16";
	/**
	 * New game toolbar entry
	 */
	public static final String M_new = "M_17";
	/**
	 * Import toolbar entry
	 */
	public static final String M_import = "M_18";
	/**
	 * DIALOGTITLE
	 */
	public final static String DT_ImportPosition = "DT_1";
	/**
	 * DIALOGTITLE
	 */
	public static final String DT_exportPosition = "DT_2";
	/**
	 * DIALOGTITLE
	 */
	public static final String DT_quitZennenix = "DT_3";
	/**
	 * DIALOGTITLE
	 */
	public static final String DT_loadPosition = "DT_4";
	/**
	 * DIALOGTITLE
	 */
	public static final String DT_Really_stop_the_Game = "DT_5";
	/**
	 * DIALOGTITLE
	 */
	public static final String DT_quitGame = "DT_6";
	/**
	 * DIALOGTITLE
	 */
	public static final String DT_openGame = "DT_7";
	/**
	 * DIALOGTITLE
	 */
	public static final String DT_fileList = "DT_8";
	/**
	 * DIALOGTITLE
	 */
	public static final String DT_bulkImport = "DT_9";
	/**
	 * DIALOGTITLE
	 */
	public static final String DT_bulkConversion = "DT_10";
	/**
	 * DIALOGTITLE
	 */
	public static final String DT_notYetImplemented = "DT_11";
	/**
	 * DIALOGTITLE
	 */
	public static final String DT_openPositionDB = "DT_12";
	/**
	 * DIALOGTITLE
	 */
	public static final String DT_newPositionDB = "DT_13";
	/**
	 * DIALOGTITLE
	 */
	public static final String DT_openMatchDB = "DT_14";
	/**
	 * DIALOGTITLE
	 */
	public static final String DT_newMatchDB = "DT_15";
	/**
	 * DIALOG TITLE for quit msg
	 */
	public static final String DT_QuitTitle = "DT_16";

	/**
	 * Restriction message1:
	 * You may use this feature, in this version only, a limited number of times.
	 * Please purchase the appropriate commercial version to use
	 * this feature without any restrictions (or quit and restart a new session).
	 */
	public static final String DT_VM1 = "DT_17";
	/**
	 * Restriction message2:
	 * In this version, 16% of the games end prematurely based on a random decision.
	 * Please purchase the appropriate commercial version to use
	 * this feature without any restrictions.
	 */
	public static final String DT_VM2 = "DT_18";

	/**
	 * WARNING FOR POSDB
	 */
	public static final String DT_WARN_POS1 = "DT_19";
	/**
	 * ENTER COMMENT dialog
	 */
	public static final String DT_ENTER_COMMENT = "DT_20";
	/**
	 * PROBLEM MESSAGE FOR CREDITS
	 */
	public static final String DT_CREDITS = "DT_21";
	/**
	 * TITLE OF CREDITS DIALOG
	 */
	public static final String DT_CREDITS2 = "DT_22";
	/**
	 * parse error in input file
	 */
	public static final String DT_PARSE_ERR = "DT_23";
	/**
	 * store error
	 */
	public static final String DT_STORE_ERR = "DT_24";
	/**
	 * could not save interrupted match
	 */
	public static final String DT_SAVE_ERR = "DT_25";
	/**
	 * could not load interrupted match
	 */
	public static final String DT_LOAD_ERR = "DT_26";
	/**
	 * BROWSERPROBLEM
	 */
	public static final String DT_BROWSER_ERR = "DT_27";
	/**
	 * POSDB SAVE PROBLEM
	 */
	public static final String DT_SAVE_POSDB_ERR = "DT_28";
	/**
	 * Unknown database extension
	 */
	public static final String DT_UNKNOWN_EXT = "DT_29";
	//DB in fact loaded
	public static final String DT_DB_LOADED = "DT_30";
	//DB load problem
	public static final String DT_DB_LOAD_ERR = "DT_31";
	//import all files from a directory
	public static final String DT_DB_MASS_IMPORT = "DT_32";
	//asks the user to select a DB
	public static final String DT_PLEASE_SEL_DB = "DT_33";
	//if a file is succesfully parsed
	public static final String DT_PARSE_OK = "DT_34";
	//if a file type could not be recognised
	public static final String DT_UNKNOWN_TYPE = "DT_35";
	//To calculate the time necessary for the import process {0,number} is the estimated number of seconds
	public static final String DT_IMPORT_TIME = "DT_36";
	/**
	 * Like every key here, this is a compile-time constant, so classes that use it copy "DT_37"
	 * when they are compiled. Changing a key value therefore requires recompiling them. Its
	 * English text is "Bulk import: ", and the trailing space is part of the value.
	 */
	public static final String DT_BULK_IMPORT2 = "DT_37";

	/**
	 * Tells the user that a language change takes effect only after a restart. Keys in this group
	 * continue the DT_ numbering, so a new key needs a number not used by any other DT_ key.
	 */
	public static final String DT_CHANGE_INFO = "DT_38";
	/**
	 * Usage hint for rolling, doubling and moving with the mouse buttons. Its text contains
	 * several "|" characters, which the bundle returns unchanged.
	 */
	public static final String DT_GAME_USAGE_INFO = "DT_39";

	/**
	 * Problems with license.txt
	 */
	public static final String DT_problemsWithLicense = "DT_40";
	/**
	 * License
	 */
	public static final String DT_license = "DT_41";
	/**
	 * Welcome message for first use
	 */
	public static final String DT_welcome = "DT_42";
	/**
	 * Textmessage for java outdate
	 */
	public static final String DT_javaTooOld = "DT_43";

	/**
	* Message for result of theme installation
	*/
	public static final String DT_installationSuccessful = "DT_44";


	/**
	* Title for theme installation dialog
	*/
	public static final String DT_themeInstallation = "DT_45";

	/**
	 * Resignation rejected
	 */
	public static final String DT_resignationRejected = "DT_46";

	/**
	 * Drag and drop hint
	 */
	public static final String DT_dragAndDrop = "DT_47";


	static final Object[][] contents =
	{
		{MI_exit, "Exit"},
		{MI_save, "Save"},
		{MI_saveAs, "Save As"},
		{MI_new, "New"},
		{MI_open, "Continue from Position (POS)"},
		{MI_paste, "Paste"},
		{MI_undo, "Undo"},
		{MI_copy, "Copy"},
		{MI_reRoll, "Reroll Dice"},
		{MI_cut, "Cut"},
		{MI_editCurPos, "Edit Position..."},
		{MI_about, "About..."},
		{MI_mips, "Zennenix MIPS..."},
		{MI_faq, "FAQ"},
		{MI_help, "Instructions"},
		{MI_credits, "Credits..."},
		{MI_setupColors, "Setup Colours..."},
		{MI_chooseColorSet, "Choose Colour Set..."},
		{MI_miscConfig, "Miscellaneous Settings..."},
		{MI_english, "English"},
		{MI_german, "German"},
		{MI_dutch, "Dutch"},
		{MI_danish, "Danish"},
		{MI_italian, "Italian"},
		{MI_spanish, "Spanish"},
		{MI_french, "French"},
		{MI_upsideDown, "Turn Upside/Down"},
		{MI_leftRight, "Turn Left/Right"},
		{MI_showNumbers, "Show Numbers"},
		{MI_showPipcount, "Show Pip Count"},
		{MI_speedSlow, "Slow Checker"},
		{MI_speedMedium, "Medium Checker"},
		{MI_speedFast, "Fast Checker"},
		{MI_speedCustom, "Customize Checker..."},
		{MI_speedQuick, "Quick Mode"},
		{MI_newPosDB, "New Position Database"},
		{MI_selectPosDB, "Select Position Database"},
		{MI_deletePos, "Delete DB-Position..."},
		{MI_editPos, "Edit DB-Position..."},
		{MI_insertPos, "Append DB-Position..."},
		{MI_insertAtPos, "Insert DB-Position at..."},
		{MI_showPos, "Show DB-Position..."},
		{MI_showComment, "Show Conclusion..."},
		{MI_showIntro, "Show Introduction..."},
		{MI_exportPos, "Export DB-Position..."},
		{MI_importPos, "Append Import DB-Position..."},
		{MI_importAtPos, "Import DB-Position at..."},
		{MI_doublingStrategy, "Doubling Strategy..."},
		{MI_kleinmanCount, "Kleinman Count..."},
		{MI_converter, "Convert File..."},
		{MI_converterBulkM, "Bulk Conversion to JF-Mat"},
		{MI_converterBulkO, "Bulk Conversion to oldmove"},
		{MI_redraw, "Redraw CRT"},
		{MI_replay, "FIBS/PBEM Match (GAM)"},
		{MI_replayMat, "Jellyfish Match (MAT)"},
		{MI_replayGG, "GamesGrid Match (CBG)"},
		{MI_replaySGG, "GamesGrid/Snowie (SGG)"},
		{MI_replayMF, "MacFIBS Game (Text)"},
		{MI_fibsWLog, "Fibs /W Log..."},
		{MI_mFibsLog, "MacFibs Log..."},
		{MI_javaFibsLog, "JavaFibs Log..."},
		{MI_bebopAsk, "Bearoff Probs. ..."},
		{MI_bebopBld, "Build Bearoff DB..."},
		{MI_selectDB, "Select Current Database (local)"},
		{MI_selectDB_JDBC, "Select Current Database (JDBC)"},
		{MI_selectDB_JDBM, "Select Current Database (JDBM)"},
		{MI_newDB_SOP, "New Match Database"},
		{MI_selectDB_SOP, "Select Current Database"},
		{MI_DBStatOpening, "Analyze Openings"},
		{MI_DBStatMatchlen, "Analyze Match Length"},
		{MI_DBStatNumMoves, "Analyze Moves per Game"},
		{MI_DBInfo, "Info"},
		{MI_exportMatchF, "Export Match by Number ..."},
		{MI_exportMatchN, "Export Match by Name ..."},
		{MI_deleteMatchF, "Delete Match by Number ..."},
		{MI_deleteMatchN, "Delete Match by Name ..."},
		{MI_importMatch, "Import FIBS/PBEM Match (Text)"},
		{MI_importMatchGG, "Import GamesGrid Match (CBG)"},
		{MI_importMatchSGG, "Import GamesGrid Match (SGG)"},
		{MI_importMatchMat, "Import Jellyfish Match (Mat)"},
		{MI_importMatchBulk, "Bulk Import (Mat, CBG, GAM,...)"},
		{MI_replayDB_No, "Select Match by Number..."},
		{MI_replayDB_Name, "Select Match by Player..."},
		{MI_evalPos, "Evaluate Position..."},
		{MI_bestMove, "Best Moves..."},
		{MI_newGame, "Money Game"},
		{MI_newMatch, "Match..."},
		{MI_quitGame, "Quit Game..."},
		{MI_quitMatch, "Quit Match..."},
		{MI_doubleGame, "Double"},
		{MI_freezeMatch, "Interrupt Match"},
		{MI_interruptGame, "Interrupt Game"},
		{MI_contMatch, "Continue Interrupted Match (SMA)"},
		{MI_finishGame, "Finish Game"},
		{MI_insComment, "Insert Comment"},
		{MI_savePos, "Save Pos..."},
		{MI_undoMove, "Undo Move"},
		{MI_configPl, "Setup Players..."},
		{MI_useCube, "Use Cube"},
		{MI_manualDice, "Manual Dice"},
		{MI_visible, "Invisible (Benchmark Mode)"},
		{MI_beaver, "Beaver allowed"},
		{MI_crawford, "Use Crawford"},
		{MI_jacoby, "Use Jacoby"},
		{MI_nackGammon, "Play Nackgammon"},
		{MI_HOME, "Zennenix Homepage"},
		{MI_DOWNLOAD, "Zennenix Download"},
		{MI_UPGRADE, "Zennenix Upgrade"},
		{MI_license, "License..."},
		{MI_showMatchEquityTables, "Show Match-Equity-Tables..."},
		{MI_setupTutor, "Setup Tutor..."},
		{MI_rollout, "Rollout..."},
		{MI_showRollout, "Show Rollout..."},
		{MI_chooseTheme, "Choose Theme..."},
		{MI_zennenixThemes, "Zennenix Themes"},
		{MI_setupAutomation, "Setup Automation..."},
		{MI_zennenixNews, "Zennenix News"},
		{MI_copyAsHtml, "Copy as HTML"},
		{MI_installThemeFromZip, "Install Theme from Zip"},
		{MI_setupHtmlGeneration, "Setup HTML Generation..."},
        {MI_hebrew, "Hebrew"},
        {MI_concedeGame, "Concede Game..."},
        {MI_swedish, "Swedish"},
        {MI_dueller, "Jordan Pike's Dueller"},
        {MI_egyptianRule, "Egyptian rule"},
        {MI_visualizeNeuralNet, "Visualize Neural Net"},
        {MI_seed, "Random Number Configuration..."},
        {MI_turkish, "Turkish"},
        {MI_catalan, "Catalan"},
        {MI_chinese, "Chinese"},
        {MI_showPossibleMoves, "Show Possible Moves"},
        {MI_switchCheckersColor, "Switch Checkers Color"},
        {MI_exportAndContinue, "Export and Continue"},
        {MI_polish, "Polish"},
        {MI_japanese, "Japanese"},

		{M_fileMenu, " File "},
		{M_editMenu, " Edit "},
		{M_setupMenu, " Setup "},
		{M_gameMenu, " Game "},
		{M_gameConfig, "Setup Game"},
		{M_databaseReplayMenu, "Replay Match from DB"},
		{M_databaseStatisticsMenu, "Database Statistics"},
		{M_databaseMenu, " Match-Database "},
		{M_position, " Position-Database "},
		{M_positionEdit, "Editing...."},
		{M_extras, " Miscellaneous "},
		{M_help, " Help "},
		{M_languageMenu, "Language"},
		{M_readFibsLog, "Read Fibs Log"},
		{M_replay, "Replay"},
		{M_open, "Open"},
		{M_new, "New"},
		{M_import, "Import"},

		{DT_ImportPosition, "Import Position"},
		{DT_exportPosition, "Export Position"},
		{DT_quitZennenix, "Quit Zennenix..."},
		{DT_loadPosition, "Load Position"},
		{DT_Really_stop_the_Game, "Really Stop the Game?"},
		{DT_quitGame, "Quit Game..."},
		{DT_openGame, "Open Game"},
		{DT_fileList, "File List"},
		{DT_bulkImport, "Bulk Import"},
		{DT_bulkConversion, "Bulk Conversion"},
		{DT_notYetImplemented, "Not Yet Implemented"},
		{DT_openPositionDB, "Open Position Database"},
		{DT_newPositionDB, "New Position Database"},
		{DT_openMatchDB, "Open Match Database"},
		{DT_newMatchDB, "New Match Database"},
		{DT_QuitTitle, "Quit"},

		{DT_VM1,
			"You may use this feature, in this version only, a limited number of times.| Please purchase the appropriate commercial version to use |this feature without any restrictions (or quit and restart a new session)."},
		{DT_VM2,
			"In this version, 16% of the games end prematurely based on a random decision.| Please purchase the appropriate commercial version to use |this feature without any restrictions."},
		{DT_WARN_POS1, "Cannot write posDB:"},
		{DT_ENTER_COMMENT, "Enter Comment"},
		{DT_CREDITS, "Problems with credits.txt"},
		{DT_CREDITS2, "Credits"},
		{DT_license, "License"},
		{DT_problemsWithLicense, "Problems with license.txt"},

		{DT_PARSE_ERR, " could not be parsed succesfully!"},
		{DT_STORE_ERR, "store error "},
		{DT_SAVE_ERR, "Cannot save interrupted Match:"},
		{DT_LOAD_ERR, "Cannot load interrupted Match:"},
		{DT_BROWSER_ERR, "Launching Browser:|"},
		{DT_SAVE_POSDB_ERR, "Save PositionDB:"},
		{DT_UNKNOWN_EXT, "Unknown Database Extension "},
		{DT_DB_LOADED, "Database {0} loaded"},
		{DT_DB_LOAD_ERR, "Cannot load Database "},
		{DT_DB_MASS_IMPORT, "Bulk import from: "},
		{DT_PLEASE_SEL_DB, "Please Select a DB!"},
		{DT_PARSE_OK, "  parsed succesfully!"},
		{DT_UNKNOWN_TYPE, " file type not recognized!"},
		{DT_IMPORT_TIME, "import will take {0,number} seconds."},

		{DT_BULK_IMPORT2, "Bulk import: "},

		{DT_CHANGE_INFO, "The language change will be activated |when ZenneNix is restarted"},
		{
			DT_GAME_USAGE_INFO,
			"To roll the dice or give the cube, click on them with |the mouse. To make a move, position the mouse |on the checker that you want to move and click |with the mouse.|The left button corresponds to the left dice, the |right button the right dice(Mac: press command |and click). If only one dice value is possible,|you may press either button."},
		{DT_welcome,
			"Hello Dear User!|This appears to be the first time you use ZenneNix and you have downloaded the |free versionof ZenneNix. The following features are included:|replay and annotation of matches, a match database, a position quiz,|an endgame database, a cube strategy calculator, the ability to convert Fibs log|to matches and the conversion of matchfiles.| |For the demo of the Player Version, the following features are included:|gameplay against ZenneNix, play over the net against an opponent and the ability to|evaluate positions and show the best moves in any position. The following features|have a limited function: \"Best Moves\" and \"Evaluate\" can be used only three times|per session, and randomly, one out of six games will end prematurely.|From the Professional Version, the tutor is included but is restricted to only two hints|per session and rollouts are limited to 36 games.| |I do hope you enjoy these free features and that you are able to judge the gameplay|and ability of ZenneNix from them.| |Best regards|Chris Holm"},
		{DT_javaTooOld,
			"ZenneNix has detected, that the version of Java you are using is too old.|It will now direct you to the Java home page where, from there, you can download a later version.|I recommend Sun-Microsystems Java 1.3.1. If you are running Microsoft Windows,|Sun-Java and Microsoft-Java will work together without any problems.|IMPORTANT: After (re)installing Java, uninstall and reinstall ZenneNix| to enable it to detect the newer version."},
		{DT_installationSuccessful,"<html>Installation was successful.<br>Would you like to set it as the current theme?</html>"},
		{DT_themeInstallation, "Theme Installation"},
		{DT_resignationRejected, "The resignation was rejected by the other player"},
		{DT_dragAndDrop,
			"|You can also drag and drop the checker, or click|on an empty field where the checker can move to."},
	};
}
