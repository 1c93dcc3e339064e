/*
 * Accepts or rejects matches by comparing their point count with a threshold through a comparison
 * operator; a threshold of zero disables the filter, and the database is fetched on first use by
 * index.
 */
package zennenix;

import org.log4j.Category;

class MatchLengthFilter extends Filter {
  private static Category logger = Category.getInstance("MatchLengthFilter");
  Database database;
  int value = 1;
  String operator = "";

  MatchLengthFilter() {}

  void setCondition(int value, String operator) {
    this.value = value;
    this.operator = operator;
  }

  /**
   * An unrecognised operator, including the initial empty string, accepts every match; with ">"
   * and value 5, a 7-point match passes.
   */
  private boolean compare(Match m) {
    if (operator.equals("=")) return value == m.getPoints();
    if (operator.equals(">")) return m.getPoints() > value;
    if (operator.equals("<")) return m.getPoints() < value;
    if (operator.equals(">=")) return m.getPoints() >= value;
    if (operator.equals("<=")) return m.getPoints() <= value;
    return true;
  }

  /** does the filter accept this match? */
  boolean acceptsIndex(int index) {
    // Zero skips loading the record entirely.
    if (value == 0) return true;
    if (database == null)
      database = BaseManager.getCurrentDatabase();
    Match m;
    if ((m = database.loadRecord(index, false)) == null) {
        logger.error("can't load match " + index);
        // A record that cannot be loaded is rejected, not accepted.
        return false;
    }
    return compare(m);
  }

  /** does the filter accept this match? */
  boolean acceptsMatch(Match match) {
    if (value == 0) return true;
    return compare(match);
  }
}
