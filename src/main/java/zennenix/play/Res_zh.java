/*
 * Supplies the Chinese translations of the program's user-facing text as key/value pairs for the
 * standard Java resource bundle mechanism, which finds this class by its _zh suffix when Chinese
 * text is requested. Each row of the table is a two-element array: the lookup key first, then the
 * displayed text. ListResourceBundle loads the rows into a map on the first lookup, so every key
 * must be unique, and no key or value may be null, or that load throws NullPointerException.
 * Values such as StartingMatch, ProblemWithPosition and OpponentsConcede hold a {0} argument slot
 * in MessageFormat syntax, so they must be formatted with an argument before they are shown.
 */
package zennenix.play;

import java.util.ListResourceBundle;

// ---------------------------------------------------------------------------
/**
 * Localisation messages for Chinese
 */
public class Res_zh extends ListResourceBundle
{
	// Localize messages
	static final Object[][] contents = new String[][]
	{
		{ "Zennenix_Cube_Action", "BGblitz倍數骰子行動"},
		{ "doubles_", "doubles ."},
		{ "Do_you_accept_", "你接受嘯？"},
		{ "Accept", "接受"},
		{ "Resign", "拒絕"},
		{ "Eval_Pos", "位置評估"},
		{ "Save_Pos", "位置存檔"},
		// dialogBestMoves
		{ "Zennenix_Best_Moves", "最佳步法"},
		{ "OK", " 同意 "},
		{ "Apply", "伸請"},
		{ "Save", "存檔"},
		{ "Show", "顯示"},
		{ "Restore", "還原"},
		{ "2Ply", "2 Ply"},
		{ "Copy", "複制"},
		{ "Evaluation", " 評估"},
		{ "_No_moves_possible", "沒有可動的棋子"},
		// ZennenixDemo
		{ "Zennenix_Performance", "Bgblitz表現"},
		{ "Zennenix_Performance1", "Bgblitz表現和 x 的關係"},
		{ "Pentium_266_with", "Pentium 266 和 Win98 及 Sun JDK1.1.7a"},
		{ "Actual_System", "實際系統: 計算中....."},
		{ "Close", " 關閉 "},
		{ "Actual_System_", "實際系統: "},
		{ "bench_not_found", "錯誤: 找不到基準資料!"},
		{ "is_initialising", " 正在預設中"},
		{ "is_thinking", " 正在思考中..."},
		// dialogConfig
		{ "Zennenix_Config", "棋手設定"},
		{ "OK1", "  同意！  "},
		{ "Cancel", " 取消 "},
		{ "Player_Red", "紅棋手"},
		{ "Player_Green", "綠棋手"},
		// dialogConnect
		{ "Zennenix_Connecting_", "連線中...."},
		{ "Host_", "主棋手:"},
		{ "Port_", "埠:"},
		{ "Try_", "嘗試:"},
		{ "try_to_connect_to_", "嘗試連線到:"},
		{ "Connect", "連線"},
		{ "Cancel1", "取消"},
		// dialogCube
		{ "Get_Dice", "取骰子"},
		{ "Wins", "勝出"},
		{ "GBG", "G+BG"},
		{ "BG", "BG"},
		{ "Green", "綠"},
		{ "Red", "紅"},
		// dialogEquity
		{ "Zennenix_Evaluation", "評分TachiAI"},
		{ "Equity", "公正 "},
		{ "MWP", "賽事勝出機率 "},
		{ "Cube_Action_", "倍數骰子行動:"},
		{ "Double_", "加倍 / "},
		{ "Hold_", "暫停 / "},
		{ "Reject", "拒絕"},
		{ "Wins_G_BG_BG", " Wins  G+BG  BG"},
		// dialogError
		{ "can_t_move", " 不能移動棋子"},
		{ "doubles", " 同點"},
		{ "resigns", " 放棄"},
		{ "now_Crawford", "現在Crawford"},
		{ "to_roll_or_double", " 投骰或加倍"},
		{ "to_move", " 移動棋子"},
		{ "can_t_move1", " 不能移動棋子"},
		{ "New_Match", "新賽事"},
		{ "Crawford", "Crawford"},
		// dialogMatch
		{ "MatchLength", "賽事決勝分數長度"},
		{ "Matchlength_0_not", "賽事長度不能少於0!"},
		{ "Both_players_score", "玩家雙方分數必須少過賽事長度!"},
		{ "The_combination_of", "Crawford制度和總分數結果不吻合!"},
		{ "Score", "總分\u9ddc "},
		// manager
		{ "Can_t_establish_an", "不能建立連線。| 所有參數正確嗎？ | 在罕有情況下，重新開始Bgblitz可能有幫助"},
		// ThinkingDialog
		{ "This_is_the_dice_and", "這部電腦是骰子和規則伺服器"},
		{ "The_other_Computer_is", "另一部電腦是骰子和規則伺服器"},
		// dialogChat
		{ "Zennenix_Chat_with", "和 x 交談"},
		{ "Other_User_has_left", "對手玩家已離開遊戲"},
		// dialogSeed
		{ "Zennenix_Set_Seed", "種子設定"},
		{ "Seed_", "種子:"},
		{ "Set", " 設定 "},
		// dialogWait
		{ "Waiting_", "等候中...."},
		{ "_to_join", "| 參加"},
		{ "_to_accept_or_reject", "| 接受或拒絕"},
		{ "Waiting_for", "正在等待 "},
		// dialogquit
		{ "Quit_Game", "離開遊戲"},
		{ "Do_you_really_want_to", "你真的要離開此遊戲嗎？"},
		{ "Proceed", "進行"},
		// guiMain
		{ "Eval", " 評估 "},
		{ "Zennenix_Game_", "遊戲: "},
		{ "Replay", " 重播 "},
		{ "Save_as_File", " 另存檔案為 "},
		{ "Save_in_DB", " 存到資料庫"},
		{ "wins", " 勝出 "},
		{ "points", " 分"},
		{ "and_the_match_Final", " 和賽事.<BR>總分數  "},
		{ "Save_Match", "儲存賽事"},
		{ "could_not_be_written", "寫入不成功!\n"},
		{ "IO_error_n", " 輸入輸出錯誤\n"},
		{ "can_t_store_Match", "不能儲存賽事 "},
		{ "Defensive", "守勢"},
		{ "Normal", "正常"},
		{ "Aggressive", "攻擊"},
		{ "Human", "人"},
		{ "Network", "網絡"},
		{ "Name", "名稱"},
		{ "2Ply_Search", "2Ply 搜尋"},
		{ "Cube_Policy", "倍數骰子策略"},
		{ "Type", "類型"},
		{ "Level", "等級"},
		{ "Beginner", "初級"},
		{ "Intermediate", "中級"},
		{ "Advanced", "高級"},
		{ "Expert", "專家"},
		{ "host_name_missing", "請輸入對手電腦的名字"},
		{ "StartingMoneyGame", "開始money game"},
		{ "StartingMatch", "開始{0}分賽事"},
		// interface
		{ "commentOnMoves", "步法評論:"},
		{ "commentOnCubes", "倍數骰子決定評論:"},
		{ "showBestMovesAlways", "永遠提供最佳步法:"},
		{ "tolerance", "錯誤容忍 (Money Game):"},
		{ "toleranceMatch", "錯誤容忍 (賽事):"},
		{ "SetupTutor","導師設定"},
		// belowTutorTolerance
		{ "Should_have_doubled", "你應該加倍骰子!"},
		{ "Double_now", "現在加倍吧!"},
		{ "Should_have_kept_cube", "你應該不加倍!"},
		{ "Take_Back", "不要加倍!"},
		{ "Should_have_rejected", "你應該拒絕"},
		{ "Should_have_accepted", "你應該接受"},
		{ "ZenneNix Tutor Warning", "ZenneNix 導師警告"},
		{ "regard_move_inferior", "ZenneNix 建議走另一個步法"},
		{ "only_2_IN_DEMO","示範模式祇能提供兩次提示!"},
		{ "NewRollout", "新棋子平均位置預算" },
		{ "Select:", "選擇:" },
		{ "Chosen:", "被選:" },
		{ "NumberOfGames:", "遊戲次數:" },
		{ "truncated", "棋子平均位置預算已被截斷" },
		{ "cubeful", "使用了倍數骰子" },
		{ "Variance_Reduction", "使用差異約分" },
		{ "Set_Seed", "隨機的種子:" },
		{ "horizon:", "水平線:" },
		{ "settlementLimit", "解決規限:" },
		{ "horizon_invalid", "水平線必須大過1!" },
		{ "noOfGames_invalid", "遊戲次數必須多過一次!" },
		{ "settlementLevel_invalid", "解決規限必須於0.5至0.6之間"},
		{ "RolloutViewer", "檢視棋子平均位置預算" },
		{ "ProblemWithPosition", "位置{0}出現了問題. 已被掠過!" },
		{ "PositionWithDice","骰子的位置不能進行棋子平均位置預算|{0} 已被掠過!"},
		{ "Remove", "取消" },
		{ "ignoreMatchScore", "不理會賽事分數" },
		{ "deviation", "標準誤差" },
		{ "confidence95", "95% 信心區間:" },
		{ "NetworkPlayerCombination", "網絡玩家只能和真人玩家拍當!" },
		{ "cubeless", "無倍數骰子" },
		{ "cubeCentered", "未被使用的倍數骰子" },
		{ "cubeWhosOn", "正在動棋的玩家擁有倍數骰子" },
		{ "cubeOther", "另外的玩家擁有倍數骰子" },
		{ "noRolloutJob", "檔案裡並沒有包括棋子平均位置預算作業!" },
		{ "ProblemAddingJob", "增加作業時出現了問題|" },
		{ "restrictedRolloutCount", "當評核這功能時, 遊戲次數被局限於36!" },
		{ "Rollout", "棋子平均位置預算" },
		{ "hintBeforeSolution", " 建議前顯視提示" },
		{ "whatDoYouWant", "你是否要..." },
		{ "tryAgain", "再嘗試一次" },
		{ "lookAtIt", "請看建議" },
		{ "noHint", "沒有提示" },
		{ "regard_move_inf2","ZenneNix 認為另一個步法比這個步法優於{0}."},
		{ "copyAsHTML", "複制為HTML"},
		{ "SetHtmlPath", "HTML路徑設定"},
		{ "LookForImages", "產生了的HTML在__搜索圖像:"},
		{ "currentDir", "現時的目錄"},
		{ "InstallationDir", "ZenneNix 安裝指南"},
		{ "Website", "ZenneNix 網站"},
		{ "otherUrl", "其他地方" },
		{ "parentDir", "Parent directory" },
		{ "concedeTitle", "放棄遊戲" },
		{ "concedeHow", "你想讓步此局為..:" },
		{ "SingleGame", "一分遊戲" },
		{ "Gammon", "家樂" },
		{ "BackGammon", "百家樂" },
		{ "playOn", "play on" },
		{ "truncateBebop", "到達回巢局勢資料庫時受截斷" },
		{ "searchdepth", "搜索深度" },
		{ "1P", "1" },
		{ "2P", "2" },
		{ "3P", "3 非常之慢!" },
		{ "3Ply", "3 Ply" },
		{ "Dont_Save", " 不要儲存" },
		{ "cant_connect_to_itself", "不能和自己連線!" },
		{ "cant_resolve_host", "不能預解主機名字:" },
		{ "usedPorts", "埠:" },
		{"eval_per_sec1", "Number of positions Zennenix is"},
		{"eval_per_sec2", "able to evaluate per second."},  
		{ "EMG", "EMG" },
		{ "MoneyEquity", "Money Eq." },
		{ "StdDev", "Std.Dev." },
		{ "OpponentsConcede", "你的對手願意讓步此局為{0}. 你願意接受嗎？"},
		{ "ShowNeuralNet", "顯示神經網絡結構"},
		{ "NetType", "神經網絡結構" },	// possible values are ContactNetType and RunningNetType
		{ "RunningNetType", "Running Net" },
		{ "ContactNetType", "Contact Net" },
		{ "NetData", "神經網絡參數:" },
		{ "NoInput", "No. 輸入:" },
		{ "NoOutput", "No. 輸出:" },
		{ "NoHidden", "No. 隱藏:" },
		{ "MaxPos", "最大重量 > 0:" },
		{ "MaxNeg", "最大重量 < 0:" },
		{ "AvgPos", "平均重量 > 0:" },
		{ "AvgNeg", "平均重量 < 0:" },
		{ "AvgAll", "總平均:" },
		{ "ReDouble_", "雙重加倍骰子 / "},
		{ "ToGood_", "不加倍比加倍更好 / "},
		{ "NoDouble", "不加倍" },
		{ "DoubleTake", "加倍 / 接受" },
		{ "DoubleDrop", "加倍 / 放棄" },
		{ "cubefulEquity", "Equity (cubeful)" },
		{ "1Ply", "1 Ply" },	
		{ "Random_Number_Conf", "隨機數目配置" },	// window title
		{ "CalcRandomNumbers", "顯視下一組數目" },	// button
		{ "LinearCongruence", "線性一致" },	// pseudo random radio button
		{ "MersenneTwister", "Mersenne Twister" },
		{ "random.org", "random.org" },
		{ "RANDOM_FILE", "從檔案中讀出" },
		{ "getRealRandomOnlyWithNet", "你只能從網絡連線後才能得到真正隨機數目! (不能重現的) \n !\n\n" }, 	// text
		{ "calcNext100Numbers", "下100個隨機投擲骰子的數目:\n\n" }, 	// text
		{ "RNG", "隨機數目生成器" },	// label
		{ "InitialValue", "啟始值" },	// label for pseudo random generator
		{ "SelectFile", "選取檔案..." },
		{ "LoadRandomNumbers", "載入隨機數目" },	// text, keep it short
		{ "PleaseSelect", "請先選取一個檔案" },	// text, keep it short
		{ "Counter", "計數器" },	// what is the current counter position, keep it short
		{ "theNext100Numbers", "下一百個會被擲的骰子會在這裡顯視" },	// description
		{ "RNG_Setup", "隨機數目配置和測試" },	// dialog title
		{ "SECURE_RANDOM", "隨機密碼" }
	};
	// --------------------------------------------------------------------------
	/**
	 * @return the contents
	 */
	public Object[][] getContents()
	{
		// The shared static array is handed back directly, so every instance of this bundle sees
		// the same rows. Because the array was created as String[][], storing anything other than
		// a String into one of its cells throws ArrayStoreException. ListResourceBundle reads this
		// table once and caches the result, so later edits to the array are not reflected in
		// lookups already served.
		return contents;
	}
	// ---------------------------------------------------------------------------
}
