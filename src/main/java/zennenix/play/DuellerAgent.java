package zennenix.play;

import zennenix.Board;
import zennenix.Move;
import zennenix.Roll;
import zennenix.dueller.DuellerState;

import java.awt.Frame;

import org.log4j.Category;

/**
 * This is a simplified PlayHandler with direct Dueller access
 */
public class DuellerAgent implements PlayHandler
	{
	public static boolean enabled = true;

	public static final int MINUS_ONE = -1;
	public static final int MINUS_TWO = -2;
	public static final int MINUS_THREE = -3;

	public static final int ZERO_FIRST = 0;
	public static final int ONE_FIRST = 1;

	public static final int ZERO_SECOND = 0;
	public static final int ONE_SECOND = 1;
	public static final int TWO = 2;

	public static final int ZERO_THIRD = 0;
	public static final int ONE_THIRD = 1;

	private static Category log = Category.getInstance("DBot");

	protected TachiAIBot evaluator;
	protected DuellerState dueller;
	private Move chosenMove;
	private String evaluatorName;

	/**
	* Constructor.
	*/
	public DuellerAgent (DuellerState dueller)
		{
		this.dueller = dueller;
		String className = Engine.getConfiguredClassName();
		// Picks the bot from the configured evaluator class name; for an unknown name evaluator
		// stays null, and the next line throws a NullPointerException.
		if (className.equals("zennenix.play.TachiAIPosEvaluator"))
			evaluator = new TachiAIBot("TachiAI",this, 3);
	  	else if (className.equals("zennenix.play.TachiAIPosEvaluator2"))
			evaluator = new TachiAI2Bot("TachiAI",this, 3);
	  	else if (className.equals("zennenix.play.TachiAIPosEvaluator2a"))
	  		evaluator = new TachiAI2aBot("TachiAI",this, 3);
	  	else
	  		log.error("unknown Evaluator class");
	  	log.info("Dueller uses:"+evaluator.getClass().getName());
	  	evaluator.setEvalMode(1);
	  	evaluator.setEvalFlag(enabled);
	  	evaluator.setSearchLevel(1);
	  	evaluator.setDepth(DuellerState.RED_SIDE);
		}

	/**
	 * Callback to obtain the move chosen for the rolled dice.
	 */
	public Move chooseMove()
		{
		// chooseBestMove reports its result through moveChoosen, which stores it in chosenMove;
		// after a dance this is null.
		evaluator.chooseBestMove(); // reports the move via moveChoosen
		return chosenMove;
		}

	/**
	 * Checks whether a double should be issued.
	 * @return 1 if double should be issued, 0 if no
	 */
	public int shouldDouble()
		{
		return evaluator.shouldDouble() ? 1 : 0;
		}

	/**
	 * Checks whether a double should be accepted.
	 * @return 1 if double should be accepted, 0 if no
	 */
	public int shouldTake()
		{
		return evaluator.shouldTake() ? 1 : 0;
		}

	/**
	 * Used to pass the move evaluated.
	 * @param move Move calculated.
	 */
	public void moveChoosen(Agent agent, Move move)
		{
		chosenMove = move;
		}

	/**
	 * @return current board
	 */
	public Board getBoard()
		{
		return dueller.getBoard();
		}


	/* (non-Javadoc)
	 * @see zennenix.play.PlayHandler#useCube()
	 */
	public boolean useCube()
		{
		return dueller.getCube();
		}

	/**
	 * Returns if Crawford rule is used.
	 */
	public boolean useCrawford()
		{
		return dueller.getCrawford();
		}

	/**
	 * Returns if Jacoby rule is used.
	 */
	public boolean useJacoby()
		{
		return dueller.getJacoby();
		}

	/**
	 * Sets the player of the current roll.
	 * @param color Color of the player.
	 */
	public void getDice(int color)
		{
		dueller.getRoll().player = color;
		}

	/**
	 * @return current roll
	 */
	public Roll getRoll()
		{
		return dueller.getRoll();
		}

	/**
	 * Returns if actual game is the Crawford game.
	 */
	public boolean isCrawford()
		{
		return dueller.getCrawfordGame();
		}

	/**
	 * @return The length of the match
	 */
	public int getMatchLength()
		{
		return dueller.getMatchLength();
		}

	/* (non-Javadoc)
	 * @see zennenix.play.PlayHandler#getRedScore()
	 */
	public int getRedScore()
		{
		// Red is mapped to the dueller's own score and green to the other score.
		return dueller.getOwnScore();
		}

	/* (non-Javadoc)
	 * @see zennenix.play.PlayHandler#getGreenScore()
	 */
	public int getGreenScore()
		{
		return dueller.getOtherScore();
		}

	public int getCubeValue()
		{
		// The crawford phase is returned as the cube value the bot asks for.
		return dueller.getCrawfordPhase();
		}

	/**
	 * @return the evaluatorName.
	 */
	public String getEvaluatorName()
		{
		return evaluatorName;
		}
	/**
	 * @param evaluatorName The evaluatorName to set.
	 */
	public void setEvaluatorName(String evaluatorName)
		{
		this.evaluatorName = evaluatorName;
		// Name "h" selects search level 3; every other name selects 2.
		if (evaluatorName.equals("h"))
			evaluator.setSearchLevel(3);
		else
			evaluator.setSearchLevel(2);
		}

	/* (non-Javadoc)
	 * @see zennenix.play.PlayHandler#setComment(java.lang.String)
	 */
	public void setComment(String str)
		{
		}

	/* (non-Javadoc)
	 * @see zennenix.play.PlayHandler#getFrame()
	 */
	public Frame getFrame()
		{
		String str = "Methode getFrame() noch nicht implementiert.";
		DuellerAgent.log.error(str);
		throw new UnsupportedOperationException(str);
		}

	/* (non-Javadoc)
	 * @see zennenix.play.PlayHandler#offerConcession(zennenix.play.Agent, int)
	 */
	public boolean offerConcession(Agent conceder, int level) throws IllegalStateException
		{
		// Always declines, so the bot's resignation offers never end a game here.
		return false;
		}

	/* (non-Javadoc)
	 * @see zennenix.play.PlayHandler#refresh()
	 */
	public void refresh()
		{
		String str = "Methode refresh() noch nicht implementiert.";
		DuellerAgent.log.error(str);
		throw new UnsupportedOperationException(str);
		}

	/* (non-Javadoc)
	 * @see zennenix.play.PlayHandler#getOtherAgent(zennenix.play.Agent)
	 */
	public Agent getOtherAgent(Agent agent)
		{
		String str = "Methode getOtherAgent() noch nicht implementiert.";
		DuellerAgent.log.error(str);
		throw new UnsupportedOperationException(str);
		}

	/* (non-Javadoc)
	 * @see zennenix.play.PlayHandler#doubles(zennenix.play.Agent)
	 */
	public void doubles(Agent agent)
		{
		String str = "Methode doubles() noch nicht implementiert.";
		DuellerAgent.log.error(str);
		throw new UnsupportedOperationException(str);
		}

	/* (non-Javadoc)
	 * @see zennenix.play.PlayHandler#accept(zennenix.play.Agent)
	 */
	public void accept(Agent agent)
		{
		String str = "Methode accept() noch nicht implementiert.";
		DuellerAgent.log.error(str);
		throw new UnsupportedOperationException(str);
		}

	/* (non-Javadoc)
	 * @see zennenix.play.PlayHandler#resign(zennenix.play.Agent)
	 */
	public void resign(Agent agent)
		{
		String str = "Methode resign() noch nicht implementiert.";
		DuellerAgent.log.error(str);
		throw new UnsupportedOperationException(str);
		}

	public int evalCube(int balance)
		{
		// Only the magnitude of balance is passed on; a positive check gives 1, otherwise 0.
		return evaluator.acceptConcede(Math.abs(balance), dueller.getBoard(), dueller.getGreenDie(), dueller.getRedDie()) ? 1 : 0;
		}
	}
