/*
 * Estimates how much the cube value gains or loses between a position just inside and one just
 * outside the upper border of the take window at a match score. The take borders come from
 * EquityCalc, and match winning chances come from a ProbabilityTable. Each equity is a
 * straight-line interpolation evaluated at a win probability of 0.5. Intermediate values are
 * printed to standard output as they are computed.
 */
package zennenix.cube;

import zennenix.evaluation.Equity;

/**
 * Early late value.
 */
public class EarlyLateCalc {
    /** shift of the window border for early and late positions */
    final public static double WINDOW_MARGIN = 0.02;

    /** match equity table */
    ProbabilityTable matchTable;
    
    /** equity interpolation */
    EquityCalc equityCalc = new EquityCalc();
    
    public EarlyLateCalc()  {
        super();
        matchTable = ProbabilityTable.getInstance();
    }
    /** work in a match environment  */
    public EarlyLateCalc(int matchSide)  {
        // Uses a clipping of 0.0.
        this(matchSide,0.0);
    }
    /** 
     * work with a table created for the given side and clipping
     */
    public EarlyLateCalc(int matchSide, double matchClipping)  {
        super();
        // Passing the same table to equityCalc keeps its borders and the interpolation below on
        // one set of match winning chances.
        matchTable = ProbabilityTable.createTable(matchSide,matchClipping);
        equityCalc.setMatchTable(matchTable);
    }

    /**
     * compute the early late value.
     * 
     * cube 1: (early - opt) / (late - opt)
     * otherwise: early / late
     * Negative results are returned as 0.
     */
    public double earlyLateValue(int away, int awayB,Equity winStats,int cube) {
        /*
         * get interpolation intervall borders
         */
    	double lower = equityCalc.takeProbability(winStats,away,awayB,cube);
    	// The window used below runs from lower up to this value, and the early and late positions
    	// sit WINDOW_MARGIN below and above it.
    	double upper = equityCalc.probNoTake(winStats,away,awayB,cube);
    	double trueLower = equityCalc.takeProbability(winStats,away,awayB,2*cube);
        
        System.out.println("lower :" + lower);
        System.out.println("upper :" + upper);
        System.out.println("lower2:" + trueLower);
        
        /*
         * gammon and backgammon shares of the wins
         */
        double gammontoWinProbability = 0.0;
        double backgammontoGammonProbability = 0.0;
        // Both shares are divided by all wins and stay 0 when there are none, which avoids a
        // division by zero.
        if (winStats.getWhite(true) > 0) {
            gammontoWinProbability = (winStats.getGammon(true) -
                    winStats.getBackgammon(true)) / winStats.getWhite(true);
            backgammontoGammonProbability = 
                winStats.getBackgammon(true) / winStats.getWhite(true);
        }
        
        /* equity interpolated between lower and upper border */
        double equityOpt = ((matchTable.getProbability(away - cube,awayB))   * (0.5 - lower) / (upper - lower)) +
                ((matchTable.getProbability(away,awayB - cube))    * (upper - 0.5) / (upper - lower));
       
        System.out.println("equityOpt:" + equityOpt);
 
        /* The single game win probability */
        System.out.println("meq single win:" + 
                matchTable.getProbability(away - cube,awayB));
        double meq,equityD,equity,equityLate; 
        if (cube == 1) {
        	/* early position: upper border - WINDOW_MARGIN */
        	equityD = upper - WINDOW_MARGIN;
        	// Line from (trueLower, chance after the opponent wins the doubled cube) to (1,
        	// gammon-weighted chance of my win at that cube), read at equityD.
        	meq = ((equityCalc.weightedProbability(away,awayB,2*cube,
        			gammontoWinProbability,backgammontoGammonProbability)
        			* (equityD - trueLower) / (1.0 - trueLower)) + 
        			((matchTable.getProbability(away,awayB - 2*cube) 
        					* (1.0 - equityD) / (1.0 - trueLower))));
        	// That meq then replaces the upper end point of the optimal line.
        	equity = (meq * (0.5 - lower) / (equityD - lower)) + 
        			((matchTable.getProbability(away,awayB - cube) 
        					* (equityD - 0.5) / (equityD - lower)));
        	System.out.println("meq:" + meq);
        	System.out.println("cube = 1 equityEarly:" + equity);
        	
        	/* late position: upper border + WINDOW_MARGIN */
        	equityD = upper + WINDOW_MARGIN;
        	// Unlike the early case, the late end point is the plain cube-value win, not a
        	// redouble estimate.
        	equityLate =  (matchTable.getProbability(away - cube,awayB) 
        			* (0.5 - lower) / (equityD - lower)) + 
        			((matchTable.getProbability(away,awayB - cube) 
        					* (equityD - 0.5) / (equityD - lower)));
        	System.out.println("cube = 1 equityLate:" + equityLate);
        	/* final early late value */
        	double result = (equity - equityOpt) / (equityLate - equityOpt);
        	if (result < 0.0) {
        	    result = 0.0;
        	}
            return result;
        } else {
        	/* early position: upper border - WINDOW_MARGIN */
        	equityD = upper - WINDOW_MARGIN;
            // This branch uses closed forms in lower and equityD only, with no match table
            // lookups.
            equity = 4.0 * (2.0 * equityD - lower - 1.0) / (1.0 - lower) * lower / equityD
            		- 2.0 * (equityD - lower) / equityD;
            
        	System.out.println("cube = 2 equityEarly:" + equity);
        	
        	/* late position: upper border + WINDOW_MARGIN */
        	equityD = upper + WINDOW_MARGIN;
            equityLate = 2.0 * (lower / equityD) - 2.0 * (equityD - lower) / equityD;
        	System.out.println("cube = 2 equityLate:" + equityLate);
        	
        	/* final early late value */
        	double result = equity / equityLate;
        	if (result < 0.0) {
        	    result = 0.0;
        	}
            return result;
        	
        }
    }
    
    public static void main(String[] args) {
    	EarlyLateCalc calc = new EarlyLateCalc(1);
        Equity winStats = new Equity();
        winStats.setWhite(0.5,0.5);
        winStats.setBackgammon(0.0,0.0);
        winStats.setGammon(0.0,0.0);
        winStats.computeEquity();
        System.out.println("earlyLate (redoubl)" + 
        		calc.earlyLateValue(2,5,winStats,1));
        System.out.println("earlyLate (redoubl)" + 
        		calc.earlyLateValue(5,2,winStats,1));
        winStats.setGammon(0.125,0.125);
        winStats.computeEquity();
        System.out.println("earlyLate (redoubl)" + 
        		calc.earlyLateValue(2,5,winStats,1));
        System.out.println("earlyLate (redoubl)" + 
        		calc.earlyLateValue(5,2,winStats,1));
        System.out.println();
        double dummy = 0.0;
        for (int i = 2;i < 7;i++) {
        	for (int k = 2;k < 7;k++) {
        		dummy = 100000.0 * calc.earlyLateValue(i,k,winStats,1);
        		// Multiplying by 100000 and casting to int truncates toward zero, so 0.123456
        		// prints as 0.12345.
        		System.out.print((int)dummy / 100000.0 + "  ");
        	}
        	System.out.println();
        }
    }
}
