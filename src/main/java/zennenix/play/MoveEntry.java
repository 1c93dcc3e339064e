package zennenix.play;

import zennenix.Move;
import zennenix.evaluation.Equity;

/** Used to return informations about possible moves, together with evaluation,
*  and rank this list by evaluation.
*/


public class MoveEntry implements Comparable {

	public Move move;
    public Equity evaluation;

    public String toString() {
        return "" + this.evaluation.getEquity(true) + " " + move.toString();
    }
    
    public String describe() {
        return "" + this.evaluation.toString() + " " + move.toString();
    }
    
    
    /** Sorts by descending effective equity. */
    public int compareTo(Object o2) {
    	// A null entry ranks before any real one.
    	if (o2 == null)
    	{
    		return 1;
    	}
    	
        // Larger equity sorts first; equal equities compare 0 though the moves may differ, unlike
        // equals.
        double cmp = this.evaluation.getEffectiveEquity(true) - ((MoveEntry) o2).evaluation.getEffectiveEquity(true);  
        
        if (cmp < 0) {
            return 1;
        }
        else if (cmp > 0) {
            return -1;
        }
        else {
            return 0;
        }
    }

    /** Checks equality of evaluation and move. */
    public boolean equals(Object o2) {
        if (o2 != null && o2 instanceof MoveEntry) {
            MoveEntry me2 = (MoveEntry) o2;
            // Exact double comparison; hashCode is not overridden to match.
            if (this.evaluation.getEffectiveEquity(true) != me2.evaluation.getEffectiveEquity(true)) {
                return false;
            }
            return this.move.equals(me2.move);
        }
        return false;
    }

}
