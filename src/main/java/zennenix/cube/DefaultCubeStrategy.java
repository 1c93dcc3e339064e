/*
 * Computes cube decisions and fills the inherited action object in one of two ways. evaluateDouble
 * feeds a lifeness value into a CubeWindow and reads its windows and equities. evaluateMove
 * handles scoreType 0 with EquityCalc and match-table probabilities; any other scoreType is passed
 * to the superclass. Both set stateOnMove (1, raised to 2, 3 or 4), stateOther (5 or 6), a closed
 * flag for near-equal equities and the chosen cubeful equity, then return a clone. Lifeness comes
 * from the position's deviation, capped by maxLifeness, which setPlayerToMove chooses; a closed
 * board forces it to 0.
 */
package zennenix.cube;

import zennenix.Board;
import zennenix.evaluation.Equity;

import org.log4j.Category;

/**
 * Cube decisions for money and match play; other score types are
 * handed to CubeDecider.
 */
public class DefaultCubeStrategy extends CubeDecider {
    /**
     * evaluateDouble marks a decision closed when two compared equities differ by less than this
     * value; evaluateMove uses SMALL_TOLERANCE instead, and MIN_PROBABILITY is the gammon chance
     * needed for stateOnMove 4.
     */
    public static final double CLOSE_TOLERANCE = 0.06;
    public static final double SMALL_TOLERANCE = 0.02;
    public static final double MIN_PROBABILITY = 0.005;

    /**
     * Chosen by setPlayerToMove: rule 0 uses LIFE_LOW, rule 2 uses LIFE_HIGH, anything else uses
     * LIFE_MID.
     */
    public static final double LIFE_LOW = 0.62;
    public static final double LIFE_MID = 0.65;
    public static final double LIFE_HIGH = 0.68;

    private static Category log = Category.getInstance("JCube");


    /**
     * Upper cap in cappedLifeness; computeLifeness also returns it directly when the deviation is
     * exactly zero and the board is not closed.
     */
    private double maxLifeness = LIFE_MID;

    /**
     * Updated once per evaluateDouble call, before any of its windows or equities are read.
     */
    private CubeWindow lifenessModel = new CubeWindow();


    /**
     * Hold the window bounds read during the latest evaluateDouble call; takeEquity sets the
     * acceptance threshold for the opponent.
     */
    private double dropEquity;
    private double takeEquity;
    /**
     * Reconfigured on every match-play call, so its take and cash points describe only the latest
     * position.
     */
    private EquityCalc cubeModel = new EquityCalc();



    /**
     * Reads the lifeness model rather than match tables; cube value 1 and higher cube values
     * choose different equities and closeness tests.
     */
    public CubeAction evaluateDouble(Board b, Equity position, int cubeOwner,  int cubeValue) {
        action.reset();
        // With deviation 0.5 the capped value is min(0.65, max(0.2, 0.6)) = 0.6 under the LIFE_MID
        // cap.
        log.debug("var:" + cappedLifeness(position.getDeviation()) + " / "+ position.getDeviation());

        copyCubeAction(false, true);

        double lifeness = computeLifeness(b, position);

        lifenessModel.updateOwned(position, lifeness, canDouble);

        final double whiteEquity = position.getWhite(true);
        final double blackEquity = 1.0 - whiteEquity;
		takeEquity = lifenessModel.getUpperWindow();
		dropEquity = lifenessModel.getLowerWindow();
        // The opponent's side of the upper window: an upper window of 0.78 gives 0.22, and a black
        // equity of 0.25 then takes (stateOther 5).
        final double acceptEquity = 1.0 - takeEquity;

        action.equityCubeLess = position.getEquity(true);

		action.stateOnMove = 1;
		action.closed = false;

		if (cubeValue == 1) {
			action.equityNoDouble = lifenessModel.currentEquity();
			action.equityDoubleTake = lifenessModel.currentRedoubled();
			action.equityDoubleDrop = 1.0;

			if (action.equityDoubleTake > action.equityNoDouble) {
				action.stateOnMove = 2;

				// State 4 needs all four tests: no-double equity above the 1.0 drop value, gammon
				// chance above MIN_PROBABILITY, the window center at or below white's equity, and
				// canDouble false.
				if (action.equityNoDouble > 1.0 &&
					position.getGammon(true) > MIN_PROBABILITY &&
					lifenessModel.getCenterPoint() <= whiteEquity &&
					!canDouble) {

					action.stateOnMove = 4;
				}
			}

			// With no-double equity 0.95 and the fixed drop of 1.0, the gap of 0.05 is below 0.06,
			// so the decision is closed.
			if (Math.abs(action.equityDoubleTake - action.equityNoDouble) < CLOSE_TOLERANCE ||
				Math.abs(action.equityNoDouble - action.equityDoubleDrop) < CLOSE_TOLERANCE) {
				action.closed = true;
			}
		} else {
			// At a higher cube the no-double equity is half the model's doubled equity, and state
			// 4 no longer checks canDouble.
			action.equityNoDouble = lifenessModel.currentDoubled()/2.0;
			action.equityDoubleTake = lifenessModel.currentRedoubled();
			action.equityDoubleDrop = 1.0;

			if (action.equityDoubleTake > action.equityNoDouble) {
				action.stateOnMove = 3;

				if (action.equityNoDouble > 1.0 &&
					lifenessModel.getCenterPoint() <= whiteEquity &&
					position.getGammon(true) > MIN_PROBABILITY) {

					action.stateOnMove = 4;
				}
			}

			// Here the take equity, not the no-double equity, is compared with the 1.0 drop value.
			if (Math.abs(action.equityDoubleTake - action.equityNoDouble) < CLOSE_TOLERANCE ||
				Math.abs(action.equityDoubleTake - 1.0) < CLOSE_TOLERANCE) {
				action.closed = true;
			}
		}

		action.stateOther = (blackEquity >= acceptEquity) ? 5 : 6;
        if (Math.abs(blackEquity-acceptEquity) < CLOSE_TOLERANCE) {
            action.closed = true;
        }

        log.info("should double: " + action.isDoubleOffered() + "  accept:" + action.isOtherAccepted() + "  close:" + action.closed);

        // The cubeful equity follows the chosen action: take or drop equity when a double is
        // offered, otherwise the no-double equity.
        if (action.isDoubleOffered()) {
            action.equityCubeful = (action.isOtherAccepted()) ? action.equityDoubleTake : action.equityDoubleDrop;
        } else {
            action.equityCubeful = action.equityNoDouble;
        }

        // A clone is returned because action is reset and refilled on the next call; it is null
        // only if cloning throws.
        CubeAction result = null;
        try {
            result = (CubeAction) action.clone();
        }
        catch(CloneNotSupportedException nsex) {
            // should never happen
            result = null;
        }

        return result;
    }


    /**
     * A closed board returns 0 whatever the deviation. Otherwise a zero deviation gives
     * maxLifeness, and any other deviation goes through cappedLifeness.
     */
    private double computeLifeness(Board b, Equity pos) {
        double result;
        if (pos.getDeviation() == 0.0) {
            result = maxLifeness;

            if (isPositionClosed(b)) {
                result = 0.0;
            }
        } else {
            final double length01var = pos.getDeviation();

            result = cappedLifeness(length01var);
            if (isPositionClosed(b)) {
                result = 0.0;
            }
        }

        log.info("Lifeness = " + result);


        return result;
    }


    /**
     * The switch reads the inherited cubeRules after the super call, not newRules directly.
     */
    public void setPlayerToMove(int newRules) {
        super.setPlayerToMove(newRules);

        switch(cubeRules) {
            case 0  :
                maxLifeness = LIFE_LOW;
                break;
            case 2  :
                maxLifeness = LIFE_HIGH;
                break;
            default        :
                maxLifeness = LIFE_MID;
                break;
        }
    }

    /**
     * The formula falls from 1.0 by 0.8 per unit of deviation with a floor of 0.2, then the cap
     * applies: deviation 0.1 gives 0.92, capped to 0.65; deviation 1.5 gives the floor 0.2.
     */
    public double cappedLifeness(double var) {
        final double max = Math.max(0.2, 1.0 - var * 0.8);
        return Math.min(maxLifeness, max);
    }

	/**
	 * Match play cube decision; other score types are handled by the
	 * superclass.
     */
	public CubeAction evaluateMove(Board b, Equity pos, int cubeOwner, int limit, int scoreA, int scoreB, int cubeValue, int scoreType) {
        action.reset();

		// Any scoreType other than 0 is delegated after the reset.
		if (scoreType != 0) {
            return super.evaluateMove(b, pos, cubeOwner, limit, scoreA, scoreB, cubeValue, scoreType);
		}
		
        action.closed = false;

        int myAway;
        int oppAway;
        
        // Owner -1 swaps the scores: with limit 7, scoreA 2 and scoreB 4 this gives myAway 3 and
        // oppAway 5; any other owner gives 5 and 3.
        if (cubeOwner == -1) {
            myAway = limit-scoreB;
            oppAway = limit-scoreA;
        } else {
            myAway = limit-scoreA;
            oppAway = limit-scoreB;
        }

        // When the cube already covers the points still needed, the result of copyCubeAction is
        // returned directly.
        if (cubeValue >= myAway) {
            return copyCubeAction(false, true);
        }
        
        final double equityCube = computeLifeness(b, pos);
		
		// The model receives lifeness only when more than twice the cube is needed: myAway 3 with
		// cube 1 keeps it, and with cube 2 it becomes 0, so cubeful equities reduce to cubeless
		// ones.
		final boolean hasKBonus = equityCube > 0.0;
        final double xEquityCube = (myAway > 2 * cubeValue) ? equityCube : 0.0;
        cubeModel.configure(cubeValue, myAway, oppAway, xEquityCube, pos);

		action.stateOnMove = 1;
		action.equityCubeLess = pos.getCubeEquity(true);

        if (cubeValue == 1) {
            action.equityNoDouble = cubeModel.cubefulEquityNow();
			// Near the end of the match, when a positive lifeness exists, the take equity is the
			// expected equity at a four-fold cube instead of the model's third-level equity.
			if (myAway <= cubeValue * 2 && hasKBonus) {
				action.equityDoubleTake = 
					cubeModel.getMatchTable().expectedEquity(cubeValue * 4, myAway, oppAway, pos);
			} else {
				action.equityDoubleTake = cubeModel.cubefulEquityThirdNow();
			}
			// Dropping hands the opponent cubeValue points, so the value is the match probability
			// of needing myAway - cubeValue against oppAway.
			action.equityDoubleDrop = cubeModel.getMatchTable().getProbability(myAway-cubeValue, oppAway);

            if (action.equityDoubleTake > action.equityNoDouble) {
				action.stateOnMove = 2;
			
				if (action.equityNoDouble > action.equityDoubleDrop && 
					pos.getGammon(true) > MIN_PROBABILITY) {
					action.stateOnMove = 4;
				}
            }
        } else {
            action.equityNoDouble = cubeModel.cubefulEquityAltNow();
			if (myAway <= cubeValue * 2 && hasKBonus) {
				action.equityDoubleTake = 
					cubeModel.getMatchTable().expectedEquity(cubeValue * 4, myAway, oppAway, pos);
			} else {
				action.equityDoubleTake = cubeModel.cubefulEquityThirdNow();
			}
			action.equityDoubleDrop = cubeModel.getMatchTable().getProbability(myAway-cubeValue, oppAway);

            if (action.equityDoubleTake > action.equityNoDouble) {
				action.stateOnMove = 3;
			
				if (action.equityNoDouble > action.equityDoubleDrop && 
					pos.getGammon(true) > MIN_PROBABILITY) {
					action.stateOnMove = 4;
				}
            }
        }

		// The opponent is marked as dropping (5) only when the drop equity exceeds the take
		// equity.
		action.stateOther = (action.equityDoubleDrop > action.equityDoubleTake) ? 5 : 6;
        // The decision is closed if any two of the three equities lie within 0.02 of each other.
        if ((Math.abs(action.equityDoubleTake - action.equityNoDouble) < SMALL_TOLERANCE) ||
			(Math.abs(action.equityNoDouble - action.equityDoubleDrop) < SMALL_TOLERANCE) ||
			(Math.abs(action.equityDoubleDrop - action.equityDoubleTake) < SMALL_TOLERANCE)) {
			action.closed = true;
        }
		
		// When the opponent needs no more than the cube value, a double is forced (2 or 3)
		// whatever the equities gave.
		if (oppAway <= cubeValue) {
			action.stateOnMove = (cubeValue == 1) ? 2 : 3;
		}

        if (action.isDoubleOffered()) {
            action.equityCubeful = (action.isOtherAccepted()) ? action.equityDoubleTake : action.equityDoubleDrop;
        } else {
            action.equityCubeful = action.equityNoDouble;
        }

        log.info("should double: " + action.isDoubleOffered() + "  accept:" + action.isOtherAccepted() + "  close:" + action.closed);
        log.info("takepoint:" + cubeModel.getTakePoint());
        log.info("cashpoint:" + cubeModel.getCashPoint() );
        log.info("eqNoDouble:  " +	action.equityNoDouble);
        log.info("eqDoubleTake:" +	action.equityDoubleTake);
        log.info("eqDoubleDrop:" +	action.equityDoubleDrop);
        log.info("eqCubeFul:   " +	action.equityCubeful);
        
        CubeAction result;
        try {
            result = (CubeAction) action.clone();
        }
        catch(CloneNotSupportedException nsex) {
            // should never happen
            result = null;
        }

        return result;
    }
}
