package zennenix.jf;

import zennenix.Board;
import zennenix.GameInfo;
import zennenix.Move;
import zennenix.AppConfig;
import zennenix.Position;

import fbut.io.FileUtils;
import fbut.util.InfoDialog;
import fbut.util.PersistentPath;

import java.awt.Frame;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ResourceBundle;

import org.log4j.Category;

/**
 * Class for reading old *.pos files.
 * Also implements writing of files used for Jellyfish.
 */
public class PositionFileReader {
  static ResourceBundle resources = ResourceBundle.getBundle("zennenix.jf.Res");    
  /*
   * Points on the board: 0 to 25
   */
  static final int pointCount = 26;
  /**
   * All position Files get this extension
   */
  private static final String POS_EXTENSION = ".pos";
  static int defaultLevel = 5;
  /**
   * some variables for ease
   */
  private static Category log = Category.getInstance("JFPos");
	static boolean useCube, useJacoby, useBeaver;
  static short version=0, cubeValue=0, cubeOwner=0;
  static short onRoll=0, movesLeft, movesRight;
  static short gameOrMatch, playerType, level, matchLength;
  static short scoreGreen, scoreRed;
  static String nameGreen,nameRed;
  static short crawford;
  static short swapDice;
  static boolean jfPlayedLast;
  static String lastMove;
  static short dice1, dice2;
  static int[] pointsGreen, pointsRed;
  static Process jellyfishProcess;
  /** store path for pos-files */
  static PersistentPath posLog = new PersistentPath("JFPos");
  // true if rollout returned a partial move as best move
  static boolean partialMoveFixed;
  // command to start Jellyfish
  static String jellyfishCommand;

  static{
    StringBuffer jfCmd = new StringBuffer(80);
    jfCmd.append(System.getProperty("user.dir"));
    jfCmd.append(FileUtils.getFileSeparator());
    jfCmd.append("jf");
    jfCmd.append(".bat");
    jellyfishCommand = jfCmd.toString();
  }
    

  /**
   * writes a value as 2 bytes to stream (low byte first)
   */
  public static void writeShort(DataOutputStream os, int value) throws IOException{
    // Low byte first, and only the low 16 bits survive; 300 is written as 44 then 1.
    os.writeByte(value & 255);
    os.writeByte((value >> 8) & 255);
  }
  /**
   * A flag takes a full two-byte word (1 or 0, then 0), so readBoolean can read it back through
   * readShort.
   */
  public static void writeBoolean(DataOutputStream os, boolean flag) throws IOException{
    os.writeByte(flag ? 1 : 0);
    os.writeByte(0);
  }
  /**
   * One length byte, then one byte per character. writeByte keeps only the low 8 bits, so lengths
   * and characters above 255 do not round-trip.
   */
  public static void writeString(DataOutputStream os, String in) throws IOException{
    int len = in.length();
    os.writeByte(len);
    for (int i = 0; i < len; i++)
      os.writeByte((byte) in.charAt(i));
  }
  public static short readShort(DataInputStream is) throws IOException{
    // The 0xFF masks stop sign extension of each byte. Bytes 0x2C, 0x01 give 300, and values of
    // 32768 or more come back negative after the short cast.
    return (short)((0xFF & is.readByte()) + ((0xFF & is.readByte()) << 8));
  }
  public static boolean readBoolean(DataInputStream is) throws IOException{
    return (readShort(is) != 0);
  }
  public static String readString(DataInputStream is) throws IOException{
    int len = is.readByte();
    StringBuffer str = new StringBuffer(len);
    for (int i = 0; i < len; i++)
      str.append((char)(0xFF & is.readByte()));
    return str.toString();
  }

  /**
   * Handle saving to a *.pos - file
   */
  public static boolean savePosition(GameInfo gameInfo, Frame parent){
    InfoDialog idSave = new InfoDialog(parent, resources.getString("Save_Position_for"), "*" + POS_EXTENSION, posLog.toString());
    idSave.setFile(gameInfo.getNameGreen() + "_" + gameInfo.getNameRed() + POS_EXTENSION);
    idSave.setVisible(true); 
    String filename;
    
    if ((filename = idSave.getFile()) == null)
      return false;
    posLog.setValue(idSave.getDirectory());
    return writePosition(filename, gameInfo);
  }
  
  /**
   * write a *.pos file
   */
  public static boolean writePosition(String filename, GameInfo gameInfo){
    DataOutputStream os;
    // true if there are no dices (or we don't know what they are)
    boolean translatedNoDices = false;
    
    try{
      if (!filename.toLowerCase().endsWith(POS_EXTENSION))
        filename += POS_EXTENSION;
      os = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(filename)));
      // version
      writeShort(os, 125);
      
      // bool useCube, jacoby, beaver
      writeBoolean(os, gameInfo.useCube());
      writeBoolean(os, gameInfo.useJacoby());
      writeBoolean(os, gameInfo.useBeaver());

      // translate the no dices with partial moves in rolls of the dice 
      Move actMove = gameInfo.getActMove();
	  // A move with green 7 and red 1, or both dice at -1, counts as "no dice". It shifts onRoll
	  // into codes 3/4 and writes zero moves and zero dice.
	  if ((actMove != null && actMove.green == 7 && actMove.red == 1) ||
		  (gameInfo.getFirstDice() == -1 && gameInfo.getSecondDice() == -1))
	  {
		translatedNoDices = true;
	  }
	  
      
      // cube value
      writeShort(os, gameInfo.getPosBoard().getCube());
      
      // cube owner	
      switch (gameInfo.getPosBoard().getOwner()){
        // Board owner 1 (red) is stored as 2 and -1 (green) as 1. An unknown owner stops the write
        // and returns false.
        case 1:
          // red owns the cube
          writeShort(os, 2);
          break;
        case 0:
          // unowned cube
          writeShort(os, 0);
          break;
        case -1:
          // green owns the cube
          writeShort(os, 1);
          break;
        default:
		  log.error("Get CubeOwner returned " + gameInfo.getPosBoard().getOwner());
          return false;
      }
      // onRoll
      /**
       * 1=green on roll
       * 3=green on roll but no dices
       * 2=red on roll
       * 4=red on roll but no dices
       * else =nothing on roll
       */
      int onRoll;
      // Only getPlayerOnTurn() == -1 counts as green. Any other value is written as red.
      onRoll = (gameInfo.getPlayerOnTurn() == -1) ? 1 : 2;
      if (translatedNoDices)
		// add 2 to move into the *notDices range
		onRoll += 2;
      writeShort(os, onRoll);
      
      // moves left/right (dices)
      dice1 = (short) gameInfo.getFirstDice();
      dice2 = (short) gameInfo.getSecondDice();
      // After this swap dice1 >= dice2, so the dice-swap flag written below is always false.
      if (dice1 < dice2){
        short hilf = dice1;
        dice1 = dice2;
        dice2 = hilf;
      }
      // Moves are 0/0 with no dice, 4/0 on doubles, and 1/1 otherwise.
      if (translatedNoDices){
		writeShort(os, 0);
		writeShort(os, 0);
      }
      else if (dice1 == dice2){
		// four moves with this dices
		writeShort(os, 4);
		writeShort(os, 0);
	  }
      else{
		// two moves with these dices
		writeShort(os, 1);
		writeShort(os, 1);
	  }
      // filler 0
      writeShort(os, 0);
      // gameOrMatch (1 = match, 3 = money game)
      writeShort(os, (gameInfo.getMatchLength() != 0) ? 1 : 3);
      // playerType
      writeShort(os, 1);
      // level
      writeShort(os, defaultLevel);
      // matchlength
      writeShort(os, gameInfo.getMatchLength());
      // scores
      writeShort(os, gameInfo.getScoreGreen());
      writeShort(os, gameInfo.getScoreRed());
      // names
      writeString(os, gameInfo.getNameGreen());
      writeString(os, gameInfo.getNameRed());
      // dice swap (1 if dice1 < dice2)
      writeBoolean(os, (dice1 < dice2));
      // crawford (2 = crawford game)
      int crawford = 1;
      // Code 2 means a Crawford game and 3 means a player is one point from winning; in a 7-point
      // match a score of 6 gives 3 unless isCrawford(). Otherwise the code is 1.
      if (gameInfo.isCrawford())
        crawford = 2;
      else{
        // one player needs only one more point
        if (((gameInfo.getMatchLength() - 1) ==
            gameInfo.getScoreGreen()) ||
          ((gameInfo.getMatchLength() - 1) ==
            gameInfo.getScoreRed()))
          crawford = 3;
      }
      writeShort(os, crawford);
      // jfPlayedLast and lastMove
      writeBoolean(os, false);
      // An empty string is stored as one zero length byte.
      writeString(os, "");
      // dice1 and dice2
      if (translatedNoDices){
		writeShort(os, 0);
		writeShort(os, 0);
      }
      else{
		writeShort(os, dice1);
		writeShort(os, dice2);
      }

      //point 25
      writeShort(os, gameInfo.getPosBoard().at(1, 25) +20);
      //point 25 again
      writeShort(os, gameInfo.getPosBoard().at(1, 25) +20);

      // Points 1-24
      for (int i = 1; i <= 24; i++){
        // Each point is stored as two copies of count + 20, so -3 is written as 17 and 2 as 22.
        // readPoint picks one of the copies depending on partialMoveFixed.
        writeShort(os, gameInfo.getPosBoard().at(-1, i) +20);
        writeShort(os, gameInfo.getPosBoard().at(-1, i) +20);
      }
      //point 25 of the other player
      writeShort(os, gameInfo.getPosBoard().at(-1, 25) +20);
      //written twice as well
      writeShort(os, gameInfo.getPosBoard().at(-1, 25) +20);
      os.close();
    }
    catch (IOException e){
      log.error("File " + filename + " " + e);
      return false;
    }
    // send to JF directly
    if (AppConfig.getBoolean("General", "StartJelly")){
      // starts jelly if not running
      if (jellyfishProcess != null){
        try{        
          // exitValue() throws while the process runs. Returning there keeps a second Jellyfish
          // from being started.
          jellyfishProcess.exitValue();
        }
        // exception only thrown if process is still running
        catch (IllegalThreadStateException e){
          return true;
        }
      }
      try{
        // A failed start is only logged; the result stays true because the file was written.
        jellyfishProcess = Runtime.getRuntime().exec(jellyfishCommand);
      }
      catch (Exception e){
        log.error("exec of Jellyfish failed! " + e);
      }
    }
    return true;
  }
  /**
   * if pos is null only reading of the file.
   * fullProtocol is then ignored
   */
  public static boolean loadPosition(String filename, Position pos){
    // With fullProtocol true the data goes into pos.board.
    return loadPosition(filename, pos, true);
  }
  
  /**
   * returns true if file is read successfully.
   */
  public static boolean loadPosition(String filename, Position pos, boolean fullProtocol){
    Board b;
    
    partialMoveFixed = false;
    // A null board means dump mode: values are logged instead of stored in pos.
    if (pos == null)
      b = null;
    else{
      if (!fullProtocol && pos.result == null)
        pos.result = new Board();
      b = (fullProtocol) ? pos.board : pos.result;
    }
    DataInputStream is;
    
    try{
      is = new DataInputStream(new BufferedInputStream(new FileInputStream(filename)));
      version = readShort(is);
      if (b == null)
        System.out.println("version " + version);
      
      if (version >= 125){
        // Version 126 carries two extra flag words before the three cube flags. They are read and
        // discarded.
        if (version == 126){
          // read jacoby and beaver
          readBoolean(is);
          readBoolean(is);
        }
        useCube = readBoolean(is);
        useJacoby = readBoolean(is);
        useBeaver = readBoolean(is);
        if (pos != null){
          pos.useCube = PositionFileReader.useCube;
          pos.jacoby = PositionFileReader.useJacoby;
          pos.beaver = PositionFileReader.useBeaver;
        }
      }
      else if (version == 124){
        // Version 124 has no flag words, so fixed defaults are used.
        useCube = true;
        if (pos != null)
          pos.useCube = true;
        useJacoby = false;
        if (pos != null)
          pos.jacoby = false;
        useBeaver = false;
        if (pos != null)
          pos.beaver = false;
      }
      else
		log.error("version " + version +" not known");
      if (b == null){
		log.info("useCube " + useCube);
		log.info("  /  jacoby " + useJacoby);
        log.info("  /  beaver " + useBeaver);
      }
      	
      cubeValue=readShort(is);
      cubeOwner=readShort(is);
      if (b == null)
		log.info("cubeValue " + cubeValue + "  /  cubeOwner " + cubeOwner);
      else{
        b.setCube(cubeValue);
        pos.cube = cubeValue;
        // This reverses the writer's mapping: 2 gives owner 1 and 1 gives owner -1. An unknown
        // code is only logged, and pos.cubeOwner keeps its previous value.
        switch(cubeOwner){
          case 2:
            pos.cubeOwner  = 1;
            break;
          case 1:
            pos.cubeOwner  = -1;
            break;
          case 0:
            pos.cubeOwner  = 0;
            break;
          default:
			log.error("unknown cube owner" + cubeOwner);
        }
        b.setOwner(pos.cubeOwner);
      }
		  
      onRoll=readShort(is);
      if (b == null)
		log.info("onRoll " + onRoll);
      else{
        // Codes 1 and 3 mean green (-1) and 2 and 4 mean red (1); codes 3/4 are the same players
        // without dice. Any other code clears whosOn.
        switch (onRoll){
          case 1:
          case 3:
            pos.whosOn = -1;
            break;
          case 2:
          case 4:
            pos.whosOn = 1;
            break;
          default:
            pos.whosOn = 0;
        }
      }
		    
      movesLeft=readShort(is);
      movesRight=readShort(is);
      if (b == null)
        log.info("movesLeft " + movesLeft + "  /  movesRight " + movesRight);

      // read the 0 (filler)
      readShort(is);

      gameOrMatch=readShort(is);
      if (b == null)
		log.info("gameOrMatch (3/1) " + gameOrMatch );

      playerType=readShort(is);
      if (b == null)
        log.info("player 1=hh/2=hj " + playerType);

      level=readShort(is);
      if (b == null)
		log.info("level " + level );

      matchLength=readShort(is);
      if (b == null)
        log.info("matchLength " + matchLength);
      else
        pos.matchLength = matchLength;

      scoreGreen=readShort(is);
      scoreRed=readShort(is);

      if (b == null)
		log.info("scorePlayer1 " + scoreGreen + "  /  scorePlayer2 " + scoreRed);
      else{
        pos.scoreGreen = scoreGreen;
        pos.scoreRed = scoreRed;
      }
      
      nameGreen=readString(is);
      nameRed=readString(is);
      if (pos != null){
        pos.nameGreen = nameGreen;
        pos.nameRed = nameRed;
      }
      if (b == null)
		log.info("Player1 " + nameGreen +"  /  Player2 " + nameRed);

      swapDice=readShort(is);
      if (b == null)
		log.info("swapDice " + swapDice);		    

      crawford=readShort(is);
      // crawford only legal in a match
      if (matchLength <= 1)
        crawford = 0;
      else{
        // Crawford is kept only when exactly one player is at matchLength - 1. In a 5-point match
        // 4-2 keeps it, while 4-4 or 2-2 clear it.
        int crawfordScore = matchLength - 1;
        // crawford = 0 if no one is one point from winning
        // or if both are
        if(((scoreGreen == crawfordScore) ^ (scoreRed == crawfordScore)) == false)
          crawford = 0;
      }
      if (b == null)
		log.info("crawford " + crawford);
      else{
        // Only code 2 marks a Crawford game; code 3 does not.
        pos.crawford = (crawford == 2);
      }    
		    
      jfPlayedLast=readBoolean(is);
      lastMove=readString(is);
      if (b == null){
		log.info("jfPlayedLast " + jfPlayedLast);
		log.info("lastMove !" + lastMove + "!");		    
      }

      dice1=readShort(is);
      dice2=readShort(is);
      if (b == null){
		log.info("dice1 " + dice1);
		log.info("dice2 " + dice2);
      }
      else{
        // number of moves (4 on doubles / if 1 dice on zero)
        // just to know if this was maybe a partial move
        int moves;
        
        // Dice summing to at most 1 in absolute value are treated as no roll.
        if (Math.abs(dice1) + Math.abs(dice2) <= 1){
          // no dice played / no one played in position file
          pos.diceGreen = 0;
          pos.diceRed = 0;
        }
        else{
          pos.diceRed   = dice1;
          pos.diceGreen = dice2;
          // set to abs value of dice
          if (dice1 < 0)
            dice1 = (short)-dice1;
          if (dice2 < 0)
            dice2 = (short)-dice2;
          
          // give number of moves a value to test if this was a partial move
          if (dice2 == dice1)
            moves = 4;
          else
            moves = 2;
          // Fewer recorded moves than the roll allows marks a partial move. For 5-3 two moves are
          // expected, so movesLeft + movesRight of 1 triggers it.
          if (movesLeft + movesRight < moves){
            log.warn("partial move made; fixed");
            pos.diceRed   = dice1;
            pos.diceGreen = dice2;
            // This flag is static; it is cleared at the start of each load and only set to
            // true here.
            partialMoveFixed = true;
          }
        }
      }

      
      // 24 Punkte plus bar
		    
      int pointS=0, pointNZ=0;
		    
      pointsGreen = new int[26];
      pointsRed = new int[26];
		    
      if (b==null){ // no board printed
        StringBuffer sbNum = new StringBuffer(10);		    
        StringBuffer sb = new StringBuffer(100);
        int value1, value2;
		// Dump mode reads 26 pairs, taking the first value of each pair as green and the second as
		// red, each minus 20.
		for (int i = 0; i <= 25; i++){
		  value1 = readShort(is);
		  pointsGreen[i] = value1-20;
		  value2 = readShort(is);
		  pointsRed[i] = value2-20;
        }
		  
        // check if points were preset
		if (partialMoveFixed){
          // With partialMoveFixed set, the two columns are swapped before printing.
          int[] hilf = pointsGreen;
          pointsGreen = pointsRed;
          pointsRed = hilf;
        }
		  
		    
        sb.append("==0==1==2==3==4==5==6==7==8==9=10=11=12=13=14=15=16=17=18=19=20=21=22=23=24=25\n");
		  
        for (int i = 0; i <= 25; i++){
          String blanks = "";
          sbNum.append(pointsGreen[i]);
          int len;
          // Each count is padded to three characters to line up with the header row.
          if ((len = sbNum.length()) < 3){
            for (int x = len; x < 3; x++)
              blanks += " ";
          }
          sb.append(blanks + sbNum.toString());
          sbNum.setLength(0);		    
        }
		  
        for (int i = 0; i <= 25; i++){
          String blanks = "";
          sbNum.append(pointsRed[i]);
          int len;
          if ((len = sbNum.length()) < 3){
            for (int x = len; x < 3; x++)
              blanks += " ";
          }
          sb.append(blanks + sbNum.toString());
          sbNum.setLength(0);		    
        }
        log.info(sb.toString());
      }
      else{
        b.clearPointsOnly();
        int x, user1, user2;		    

        user1 = user2 = 0;
		    
        // The first pair holds player 1's point 25. Points 1 to 24 follow, then player -1's point
        // 25.
        x = readPoint(is)-20;
        pointS = x*1;
        b.atPut(1, 25, x);
        for (int y=1; y <= 24; y++) {
          x = readPoint(is)-20;
          // Negative counts belong to player -1 and positive counts to player 1.
          if (x < 0)
            user1 += x;
          else
            pointS += x;
          b.atPut(-1, y, x);
        }
        x = readPoint(is)-20;
        user2 = x*1;
        pointNZ = user1+x;
        b.atPut(-1, 25, x);
        
        // Checkers missing from 15 are put on point 0; a sum of 12 places 3 there.
        if (pointS < 15)
          b.atPut(1,  0, 15 - pointS);
        // The same applies for player -1 with negative counts; a sum of -13 places -2 on point 0.
        if (pointNZ > -15)
          b.atPut(-1, 0, -15 - pointNZ);
        if (!b.isValid())
          log.error("Board not good:" + b);
      }
      is.close();
    }
    catch (IOException e){
      log.error("File " + filename + " " + e);
      return false;
    }
    return true;
  }
    
  /** 
   * reads both stored values of a point; the second one is taken if partialMoveFixed
   */
  private static int readPoint(DataInputStream is) throws IOException {
    short orgPoint, resPoint;
    orgPoint = readShort(is);
    resPoint = readShort(is);
    
    // With partialMoveFixed the second copy of each point is used, otherwise the first.
    return partialMoveFixed ? resPoint : orgPoint;
  }
      

  /**
   * only for developing so no heavy documentation
   */
  public static boolean saveBoard(String filename, Board board, boolean whiteIsPlayer1){
    DataOutputStream os;
    
    try{
      os = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(filename)));
      // version
      writeShort(os, 125);
      
      // bool useCube, jacoby, beaver
      writeBoolean(os, true);
      writeBoolean(os, false);
      writeBoolean(os, false);
      
      // cube value
      writeShort(os, 1);
      
      // cube owner	
      writeShort(os, 0);
      // onRoll
      /**
       * 3=green on roll but no dices
       * 4=red on roll but no dices
       */
      int onRoll;
      // Codes 3/4 mean no dice; whiteIsPlayer1 puts red (4) on roll.
      onRoll = whiteIsPlayer1 ? 4 : 3; 
      writeShort(os, onRoll);
      
      // moves left/right (dices)
      writeShort(os, 0);
      writeShort(os, 0);
		    
      writeShort(os, 0);
      // gameOrMatch (3 = money game)
      writeShort(os, 3);
      // playerType
      writeShort(os, 1);
      // level
      writeShort(os, defaultLevel);
      // matchlength
      writeShort(os, 0);
      // scores
      writeShort(os, 0);
      writeShort(os, 0);
      // names
      writeString(os, "White");
      writeString(os, "Black");
      // dice swap (1 if dice1 < dice2)
      writeBoolean(os, false);
      // crawford
      writeBoolean(os, false);
      // jfPlayedLast and lastMove
      writeBoolean(os, false);
      writeString(os, "");
      // dice1 and dice2
      writeShort(os, 0);
      writeShort(os, 0);
      // 24 Punkte plus 1 doppelt
      //point 25
      writeShort(os, board.at(1, 25) +20);
      //point 25 again
      writeShort(os, board.at(1, 25) +20);
      // 1-24
      for (int i = 1; i <= 24; i++){
        // The same doubled, +20 point layout as writePosition, so loadPosition reads these files.
        writeShort(os, board.at(-1, i) +20);
        writeShort(os, board.at(-1, i) +20);
      }
      //point 25 of the other player
      writeShort(os, board.at(-1, 25) +20);
      //written twice as well
      writeShort(os, board.at(-1, 25) +20);
      os.close();
    }
    catch (IOException e){
      log.error("File " + filename + " " + e);
      return false;
    }
    return true;
  }
}
