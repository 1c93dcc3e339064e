/*
 * Computes each player's win probability and rating change for one game from two ratings, a match
 * length, the winner and per-player country values; printExamples prints results for fixed inputs.
 */
package odds;

public class RatingOdds {
	
	static class Result {
		double winProbGreen;
		double winProbRed;
		double ratingChangeGreen;
		double ratingChangeRed;
		
		public String toString() {
			StringBuffer buffer = new StringBuffer();
			buffer.append("Result:")
				  .append("\nwinning Probability Green: ").append(winProbGreen)
				  .append("\nwinning Probability Red: ").append(winProbRed)
				  .append("\nratingChange Green: ").append(ratingChangeGreen)
				  .append("\nratingChange Red: ").append(ratingChangeRed);
			return buffer.toString();
		}
	}
	
	/**
	 * Example: matches 1, 2000 against 2020, green wins, countries -1. The expected value is
	 * 1/(1+10^0.01) ≈ 0.494 for green and 0.506 for red. eVal is 0.506 and the factor is 1, so
	 * green gains about 2.02 and red loses about 2.02.
	 */
	public static Result computeResult(int matches, double ratingGreen, double ratingRed, boolean greenWon, int countryGreen, int countryRed) {
		Result r = new Result();
		// winning chance of the lower-rated player
		double expectedValueGreen = 1.0 / (1.0 + Math.pow(10.0, (Math.abs(ratingGreen - ratingRed) * Math.sqrt(matches) / 2000.0)));
		
		if(countryGreen < 0) {
			countryGreen = 400;
		}
		if(countryRed < 0) {
			countryRed = 400;
		}
		
		// Integer division: country 100 gives 4, and 400 or more gives 1. Negative values were
		// replaced by 400 above, so they give 1 too.
		double cfGreen = Math.max(1, -countryGreen / 100 + 5);
		double cfRed = Math.max(1, -countryRed / 100 + 5);
		
		r.winProbGreen = ratingGreen < ratingRed ? expectedValueGreen : (1.0 - expectedValueGreen);
		r.winProbRed = 1.0 - r.winProbGreen;
		// In every case eVal is the loser's prior win probability, so upsets move ratings more;
		// equal ratings give 0.5.
		double eVal = (greenWon && ratingGreen < ratingRed) || (!greenWon && ratingRed < ratingGreen) ? (1.0 - expectedValueGreen) : expectedValueGreen;
		// The winner gains and the loser loses, each scaled by its own country factor, so the
		// amounts differ when the factors do; matches 0 gives a change of 0.
		r.ratingChangeGreen = (greenWon ? 4.0 : -4.0) * cfGreen * Math.sqrt(matches) * eVal;
		r.ratingChangeRed = (greenWon ? -4.0 : 4.0) * cfRed * Math.sqrt(matches) * eVal;
		
		return r;
	}
	
	public static void printExamples(String[] args) {
		Result result1 = computeResult(1, 2000, 2020, true, -1, -1);
		System.out.println(result1);
		Result result2 = computeResult(1, 2000, 2020, false, -1, -1);
		System.out.println(result2);
		Result result3 = computeResult(1, 2020, 2000, true, -1, -1);
		System.out.println(result3);
		Result result4 = computeResult(1, 2020, 2000, false, -1, -1);
		System.out.println(result4);
		Result result5 = computeResult(1, 2020, 2000, true, 100, 1000);
		System.out.println(result5);
		Result result6 = computeResult(1, 2020, 2000, false, 100, 1000);
		System.out.println(result6);
		Result result7 = computeResult(25, 2020, 2000, true, 500, 500);
		System.out.println(result7);
		Result result8 = computeResult(25, 2020, 2000, false, 500, 500);
		System.out.println(result8);
		System.out.println("====================");
		Result result9 = computeResult(1, 2017, 2000, true, 500, 500);
		System.out.println(result9);
		Result result10 = computeResult(25, 2017, 2000, true, 500, 500);
		System.out.println(result10);
		Result result11 = computeResult(1, 2035, 2000, false, 500, 500);
		System.out.println(result11);
		Result result12 = computeResult(25, 2035, 2000, false, 500, 500);
		System.out.println(result12);
	}

}
