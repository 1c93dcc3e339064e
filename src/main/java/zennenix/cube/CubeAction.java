/*
 * Records one cube decision: up to three option equities (no double, double/take, double/drop), a
 * cubeless and a cubeful equity, and a state code for the player on move and one for the opponent.
 * Equities not yet computed hold UNSET_VALUE. getOptions turns only the set equities into labelled
 * values, and when a double was offered it puts the opponent's actual answer first. The state
 * codes index two parallel name arrays, one localized and one plain, for display.
 */
package zennenix.cube;

import fbut.awt.LabeledValue;

import java.util.ResourceBundle;

public class CubeAction implements Cloneable {

	/**
	 * Sentinel for an equity not yet computed; getOptions compares against it with exact == and
	 * skips any equity equal to it.
	 */
	public static final double UNSET_VALUE = -999.9;

	public static final int NO_STATE = -1;
	public static final int HOLD_STATE = 1;
	public static final int DOUBLE_STATE = 2;
	public static final int REDOUBLE_STATE = 3;
	public static final int TOGOOD_STATE = 4;
	public static final int ACCEPT_STATE = 5;
	public static final int RESIGN_STATE = 6;
	public static final int ACCEPT_GAMMON_STATE = 7;
	
	private static ResourceBundle resourceBundle = ResourceBundle.getBundle("zennenix.play.Res");
	private static String[] localizedActionNames = {
		"error: uninitialized strategy value",
		resourceBundle.getString("Hold_"),
		resourceBundle.getString("Double_"),
		resourceBundle.getString("ReDouble_"),
		resourceBundle.getString("ToGood_"),
		resourceBundle.getString("Accept"),
		resourceBundle.getString("Resign")
	};
	
	/**
	 * Plain names in the same order as localizedActionNames, so one state index serves both
	 * arrays.
	 */
	private static String[] actionNames = {
		"error: uninitialized strategy value",
		"hold",
		"double",
		"redouble",
		"togood",
		"accept",
		"resign"
	};
	
	/** if action is closed == true!!! */
	boolean closed;

	double equityNoDouble;

	double equityDoubleTake;

	double equityDoubleDrop;

	double equityCubeLess;
	
	double equityCubeful;

	int stateOnMove;

	int stateOther;

	/**
	 * Clears the closed flag, the three option equities and both states; equityCubeLess and
	 * equityCubeful keep their values.
	 */
	public void reset() {
		closed = false;
		equityDoubleTake = equityDoubleDrop = equityNoDouble = UNSET_VALUE;
		stateOther = stateOnMove = NO_STATE;
	}

	public boolean isDoubleOffered() {
		return (stateOnMove == DOUBLE_STATE || stateOnMove == REDOUBLE_STATE);
	}

	public boolean isOtherAccepted() {
		return (stateOther == ACCEPT_STATE || stateOther == ACCEPT_GAMMON_STATE);
	}
	
	public boolean isOtherAcceptedGammon() {
		return (stateOther == ACCEPT_GAMMON_STATE);
	}

	public boolean isClosed() {
		return closed;
	}

	public String toString() {
		return "CubeDecision: " + "close:" + closed + " " + "stateOnMove:"
			+ stateOnMove + " " + "stateOther:" + stateOther + " "
			+ "eqCubeLess:" + equityCubeLess + " " + "eqCubeFul:"
			+ equityCubeful + " " + "eqOwned:" + equityDoubleTake + " "
			+ "eqCentered:" + equityNoDouble + " " + "eqOwned:"
			+ equityDoubleTake + " " + "eqUnavailable:" + equityDoubleDrop;
	}

	public LabeledValue[] getDefaultOptions() {
		return getOptions(null);
	}
	
	/**
	 * Lists the set equities; after a double the opponent's answer comes first.
	 */
	public LabeledValue[] getOptions(EmgEquity equ) {
		// The first pass counts the set equities so the result array gets exactly that many slots,
		// filled in the fixed order no double, take, drop.
		int l = 0;
		if (equityNoDouble != UNSET_VALUE)
			++l;
		if (equityDoubleTake != UNSET_VALUE)
			++l;
		if (equityDoubleDrop != UNSET_VALUE)
			++l;

		LabeledValue[] result = new LabeledValue[l];
		l = 0;

		if (equityNoDouble != UNSET_VALUE)
			result[l++] = new LabeledValue(resourceBundle.getString("NoDouble"), equityNoDouble, (equ != null ? equ.relativeEquity(equityNoDouble) : 0));
		if (equityDoubleTake != UNSET_VALUE)
			result[l++] = new LabeledValue(resourceBundle.getString("DoubleTake"), equityDoubleTake, (equ != null ? equ.relativeEquity(equityDoubleTake) : 0));
		if (equityDoubleDrop != UNSET_VALUE)
			result[l++] = new LabeledValue(resourceBundle.getString("DoubleDrop"), equityDoubleDrop, (equ != null ? equ.relativeEquity(equityDoubleDrop) : 0));
		
		// After a double the opponent's answer moves to the front: a take swaps slots 0 and 1,
		// anything else swaps 0 and 2. With all three equities set and a drop, [NoDouble, Take,
		// Drop] becomes [Drop, Take, NoDouble]; the swap expects the slots it touches to exist.
		if (isDoubleOffered()) {
			if (isOtherAccepted()) {
				LabeledValue tmp = result[1];
				result[1] = result[0];
				result[0] = tmp;
			}
			else {
				LabeledValue tmp = result[2];
				result[2] = result[0];
				result[0] = tmp;
			}
		}
		
		return result;
	}
	
	public double getEquityNoDouble() {
		return equityNoDouble;
	}
	
	public double getEquityDoubleTake() {
		
		return equityDoubleTake;
	}
	
	public double getEquityDoubleDrop() {
		return equityDoubleDrop;
	}
	
	public double getEquityCubeLess() {
		return equityCubeLess;
	}
	
	public double getEquityCubeful() {
		return equityCubeful;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object arg) {
		// Equality covers the closed flag, the three option equities compared exactly and both
		// states; the cubeless and cubeful equities are not compared.
		if (!(arg instanceof CubeAction))
			return false;
		CubeAction act = (CubeAction)arg;
		
		if (closed != act.closed)
			return false;
		
		if (equityNoDouble != act.equityNoDouble)
			return false;

		if (equityDoubleTake != act.equityDoubleTake)
			return false;
		
		if (equityDoubleDrop != act.equityDoubleDrop)
			return false;
		
		if (stateOnMove != act.stateOnMove)
			return false;
		
		if (stateOther != act.stateOther)
			return false;
		
		return true;
	}

	/**
	 * i must lie in 0..6, the index range of the name arrays, where entry 0 is a placeholder and 1
	 * to 6 match HOLD_STATE to RESIGN_STATE.
	 */
	public static String getLocalizedActionName(int i) {
		return localizedActionNames[i];
	}
	
	public String getLocalizedStateName(boolean onMove) {
		// The chosen state, the mover's or the opponent's, is used directly as the array index, so
		// it must also lie in 0..6.
		return localizedActionNames[onMove ? stateOnMove : stateOther];
	}
	
	public String getStateName(boolean onMove) {
		return actionNames[onMove ? stateOnMove : stateOther];
	}
	
	/**
	 * Object.clone copies each field; every field here is a primitive, so the copy shares no state
	 * with the original.
	 */
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
	
}
