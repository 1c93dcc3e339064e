package zennenix.play.rollout;

import electric.xml.Child;
import electric.xml.Children;
import electric.xml.Element;

import zennenix.evaluation.Equity;
import zennenix.xmlattr.AttributeReader;
import zennenix.xmlattr.XmlNames;

import org.log4j.Category;

/**
 * This class implements the equity elements of rollouts. It stores the number 
 * of games and 
 * for player and opponent the number of wins, number of gammons and number of backgammons.
 * It is also able to calculate the expected value of all games.
 * Additionally we accumulate the sums needed for the variance of the sampled equities. 
 */
public class RolloutEquity implements XmlNames {

	private static Category log = Category.getInstance("RolloutEquity");

	/** number of games evaluated */
	private int noOfGames = 0;

	/** Number of games where the player won. */
	private double numMyWins = 0;

	/** Number of games where the player won a gammon. */
	private double numMyGammon = 0;

	/** Number of games where the player won a backgammon. */
	private double numMyBackGammon = 0;

	/** Number of games where the opponent won. */
	private double numOppWins = 0;

	/** Number of games where the opponent won a gammon. */
	private double numOppGammon = 0;

	/** Number of games where the opponent won a backgammon. */
	private double numOppBackGammon = 0;

	/** sum of the sampled equities Xj. Needed for variance calc.*/
	private double sumXj = 0.0;

	/** sum of square of Xj. Needed for variance calc. */
	private double sumXjSqr = 0.0;

	public RolloutEquity() {

	}

	/**
	 * Creates a new RolloutEquity by parsing the XML Element.
	 * @param elem Must have a name of rolloutEquity
	 * @throws IllegalArgumentException if elem has a different name or
	 * it doesn't contain the right elements.
	 */
	public RolloutEquity(Element elem) {
		if (!"rolloutEquity".equalsIgnoreCase(elem.getName()))
			throw new IllegalArgumentException("elem must be rolloutEquity");

		// Unknown attr names and non-element children are skipped, and any attribute that is
		// absent keeps its zero default, so a partial element yields a partially filled equity.
		for (Children c = elem.getChildren();c.hasMoreElements();)	{
			Child child = c.next();
			if (child instanceof Element) {
				Element childelem = (Element)child;
				if ("attr".equalsIgnoreCase(childelem.getName())) {
					String attName = AttributeReader.readString(childelem, "name", "attr must contain a value");
					if (attName.equalsIgnoreCase("noOfGames")) {
						noOfGames = AttributeReader.readInt(childelem, "value", "Element must contain a value!");
					} else if (attName.equalsIgnoreCase("numMyWins")) {
						numMyWins = AttributeReader.readDouble(childelem, "value", "Element must contain a value!");
					} else if (attName.equalsIgnoreCase("numMyGammon")) {
						numMyGammon = AttributeReader.readDouble(childelem, "value", "Element must contain a value!");
					} else if (attName.equalsIgnoreCase("numMyBackGammon")) {
						numMyBackGammon = AttributeReader.readDouble(childelem, "value", "Element must contain a value!");
					} else if (attName.equalsIgnoreCase("numOppWins")) {
						numOppWins = AttributeReader.readDouble(childelem, "value", "Element must contain a value!");
					} else if (attName.equalsIgnoreCase("numOppGammon")) {
						numOppGammon = AttributeReader.readDouble(childelem, "value", "Element must contain a value!");
					} else if (attName.equalsIgnoreCase("numOppBackGammon")) {
						numOppBackGammon = AttributeReader.readDouble(childelem, "value", "Element must contain a value!");
					} else if (attName.equalsIgnoreCase("sumXj")) {
						sumXj = AttributeReader.readDouble(childelem, "value", "Element must contain a value!");
					} else if (attName.equalsIgnoreCase("sumXjSqr")) {
						sumXjSqr = AttributeReader.readDouble(childelem, "value", "Element must contain a value!");
					}
				}
			}
		}
	}

	/**
	 * Writes one attr element per field under the same names the element constructor reads, so the
	 * output can be parsed back into an equal object.
	 */
	public Element toElement() {
		Element result = new Element("rolloutEquity");
		Element e1 = result.addElement("attr");
		e1.setAttribute("name", "noOfGames");
		e1.setAttribute("value", String.valueOf(noOfGames));
		Element e2 = result.addElement("attr");
		e2.setAttribute("name", "numMyWins");
		e2.setAttribute("value", String.valueOf(numMyWins));
		Element e3 = result.addElement("attr");
		e3.setAttribute("name", "numMyGammon");
		e3.setAttribute("value", String.valueOf(numMyGammon));
		Element e4 = result.addElement("attr");
		e4.setAttribute("name", "numMyBackGammon");
		e4.setAttribute("value", String.valueOf(numMyBackGammon));
		Element e5 = result.addElement("attr");
		e5.setAttribute("name", "numOppWins");
		e5.setAttribute("value", String.valueOf(numOppWins));
		Element e6 = result.addElement("attr");
		e6.setAttribute("name", "numOppGammon");
		e6.setAttribute("value", String.valueOf(numOppGammon));
		Element e7 = result.addElement("attr");
		e7.setAttribute("name", "numOppBackGammon");
		e7.setAttribute("value", String.valueOf(numOppBackGammon));
		Element e8 = result.addElement("attr");
		e8.setAttribute("name", "sumXj");
		e8.setAttribute("value", String.valueOf(sumXj));
		Element e9 = result.addElement("attr");
		e9.setAttribute("name", "sumXjSqr");
		e9.setAttribute("value", String.valueOf(sumXjSqr));
		return result;
	}

	/** removes all previously calculated values. */
	public void reset() {
		// Resets every counter and both variance sums together; leaving any of them set would mix
		// old games into later averages and variance.
		noOfGames 		= 0;
		numOppBackGammon 	= 0.0;
		numOppGammon 		= 0.0;
		numOppWins 			= 0.0;
		numMyBackGammon 	= 0.0;
		numMyGammon 		= 0.0;
		numMyWins 			= 0.0;
		sumXjSqr = 0.0;
		sumXj = 0.0;
	}

	public int getNoOfGames() {
		return noOfGames;
	}

	/**
	 * Adds 1 to the number of games and adds the equity information.
	 * @param e Calculated equity to add.
	 */
	public void addSample(Equity e) {
		// Each call counts as exactly one game, and all eight sums grow together so the averages
		// and the variance keep sharing the same denominator.
		noOfGames++;
		numMyWins         += e.getWhite(true);
		numMyGammon       += e.getGammon(true);
		numMyBackGammon   += e.getBackgammon(true);
		numOppWins        += e.getWhite(false);
		numOppGammon      += e.getGammon(false);
		numOppBackGammon  += e.getBackgammon(false);
		// Only the equity from the player's side feeds the variance sums, so sumXj and sumXjSqr
		// describe the same quantity that is averaged in getAverageEvaluation.
		double xj = e.getEquity(true);
		sumXj += xj;
		sumXjSqr += xj*xj;
	}

	/** @return Returns the currently calculated equity. */
	public Equity getAverageEvaluation() {
		Equity result = new Equity();
		// Plain averages of the accumulated probabilities; the overall equity is then derived from
		// them by calculateEquity rather than averaged from sumXj. With noOfGames of zero every
		// division is a floating-point 0/0.
		result.setWhite(numMyWins/noOfGames, numOppWins/noOfGames);
		result.setGammon(numMyGammon/noOfGames, numOppGammon/noOfGames);
		result.setBackgammon(numMyBackGammon/noOfGames, numOppBackGammon/noOfGames);
		result.computeEquity();
		return result;
	}

	/**
	 * The mean squared error is calculated by the error of all observations divided by the error
	 * degree of freedom (the difference between the number of observations and the number of estimated
	 * parameters. For rollouts the latter is (number of observations - 1)!
	 * 
	 * @return The calculated variance (mean square error)
	 */
	public double getVariance() {
		// Sample variance with n-1 in the denominator, using sum of x^2 minus (sum x)^2/n.
		// Example: samples 1, -1, 1 give (3 - 1/3)/2 = 1.333. With one game the divisor is zero
		// and with none both divisions are by zero, so callers need at least two samples for a
		// finite result.
		return (sumXjSqr - sumXj*sumXj/noOfGames)/(noOfGames-1);
	}

	/** 
	 * Only "true" if all attributes are the same up to +/- 0.001.
	 * @param other
	 * @return if other is the same equity
	 */
	public boolean equals(Object other) {
		if (!(other instanceof RolloutEquity))
			return false;
		if (other == this)
			return true;

		RolloutEquity o = (RolloutEquity)other;

		// The game count must match exactly while the double sums only need to agree within 0.001,
		// which allows for rounding after a round trip through text.
		if (noOfGames != o.noOfGames)
			return false;
		if (Math.abs(numMyWins - o.numMyWins) > 0.001)
			return false;
		if (Math.abs(numMyGammon - o.numMyGammon) > 0.001)
			return false;
		if (Math.abs(numMyBackGammon - o.numMyBackGammon) > 0.001)
			return false;
		if (Math.abs(numOppWins - o.numOppWins) > 0.001)
			return false;
		if (Math.abs(numOppGammon - o.numOppGammon) > 0.001)
			return false;
		if (Math.abs(numOppBackGammon - o.numOppBackGammon) > 0.001)
			return false;
		if (Math.abs(sumXj - o.sumXj) > 0.001)
			return false;
		if (Math.abs(sumXjSqr - o.sumXjSqr) > 0.001)
			return false;

		return true;
	}

}
