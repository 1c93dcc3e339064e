/*
 * Derives take points at a match score from the match table made for side 1, combining a cube-1
 * ratio with the opponent's cube-2 ratio.
 */
package zennenix.cube;

import fbut.io.NumberFormatter;

public class TakePointCalc {
    
    static NumberFormatter formatter = new NumberFormatter("%5.3f");
    static ProbabilityTable matchTable;
    
    static {
    	matchTable = MatchTableFactory.create(1);
    }
    
    private double takePointFormula(int away, int opponentAway,int cube) {
        double take = matchTable.getProbability(away, opponentAway - cube);
        double pass = matchTable.getProbability(away, opponentAway - 2*cube);
        double productive = matchTable.getProbability(away - 2*cube, opponentAway);
        // The share of the gap between passing and a 2-cube win covered by taking and losing at
        // this cube.
        return (take - pass)  / (productive - pass);
    }
    
    public double takePoint(int away, int opponentAway) {
        // Scaled by one minus the reversed formula at cube 2, with the two away scores swapped.
        return takePointFormula(away, opponentAway,1) * (1.0 - takePointFormula(opponentAway, away,2));
    }

    
    public static void main(String[] args) {
        TakePointCalc calculator = new TakePointCalc();
        System.out.println("tp:" + calculator.takePointFormula(3,4,1));
        System.out.println("tp:" + calculator.takePointFormula(3,3,1));
        System.out.println("tp:" + calculator.takePoint(3,4));
        System.out.println("tp:" + calculator.takePoint(3,3));
        for (int i = 1;i<=5;i++) {
            for (int k = 1;k<=5;k++) {
                System.out.print(formatter.format(calculator.takePoint(i,k)) + "  ");
            }
            System.out.println();
        }
    }

}
