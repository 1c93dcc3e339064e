/*
 * Supplies the rows of a match list: count() and the get methods initialize the inherited table on
 * first use, load the requested record into currentMatch, and render it as one fixed-width text
 * line through formatRow. The field index remembers the last requested row, so getNext and
 * getPrevious step from it. A ListBox reads its rows through these methods.
 */
package zennenix;

import fbut.io.NumberFormatter;

import java.util.ResourceBundle;

import org.log4j.Category;

class MatchList extends MatchListBase {
    private static Category log = Category.getInstance("MatchQuery");
    private static ResourceBundle messages = ResourceBundle.getBundle("zennenix.Res");
    static NumberFormatter numberFormat = new NumberFormatter("%5d ");
    static NumberFormatter smallNumberFormat = new NumberFormatter("%2d ");
    static NumberFormatter moveFormat = new NumberFormatter("%2d");
    static NumberFormatter nameFormat = new NumberFormatter("%-12.12s ");
    static NumberFormatter playerFormat = new NumberFormatter("%-12.12s ");
    Match currentMatch;
    /**
     * -1 means no row has been requested yet, so the first getNext asks for row 0.
     */
    int index = -1;

    /**
     * Returns false and logs an error when the record cannot be loaded; currentMatch is then null.
     */
    protected boolean loadMatch(int requested) {
        if (table == null) {
            initTable();
        }

        currentMatch = table.loadRecord(requested, false);
        if (currentMatch == null) {
            log.error("can't load match " + requested);
        }
        return currentMatch != null;
    }

    public void setMatchSource(Filter source) {
        addFilter((MatchFilterBase)source);
    }

    public String getFirst() { return get(0); }

    public String getLast() { return get(count() - 1); }

    public String getNext() { return get(++index); }

    public String getPrevious() { return get(--index); }

    public String get(int requested) {
        // A request out of range returns a message string instead of throwing. For example, with 3
        // matches get(3) returns the out-of-range text ending in "3)!". On an empty list getLast
        // asks for -1 and also ends here.
        if ((requested >= count()) || (requested < 0)) {
            return (messages.getString("req_out_of_range") + requested + ")!");
        }
        if (enabled) {
            index = requested;
        } else {
            index = requested;
        }
        // Rows come out with switchColors true, so the green player is listed first.
        if (loadMatch(index)) {
            return formatRow(currentMatch, index, true);
        }
        return (messages.getString("not_found") + requested + ")!");
    }

    public int count() {
        if (table == null) {
            initTable();
        }
        return table.getMatchCount();
    }

    /**
     * Row number is one-based; with switchColors the green player is listed first and the score
     * reads green-red, otherwise red-green.
     */
    public static String formatRow(Match match, int index, boolean switchColors) {
        StringBuffer result = new StringBuffer(80);
        result.append(numberFormat.format(index + 1));
        result.append(nameFormat.format(switchColors ? match.getGreenName() : match.getRedName()));
        result.append(nameFormat.format(switchColors ? match.getRedName() : match.getGreenName()));
        // A null or empty event name prints as "?" in the same column.
        if ((match.eventName != null) && (match.eventName.length() > 0)) {
            result.append(playerFormat.format(match.eventName));
        } else {
            result.append(playerFormat.format("?"));
        }

        // In the score column the left value goes through moveFormat and the right one is appended
        // unformatted. With switchColors true, green's score comes first.
        result.append(smallNumberFormat.format(match.getPoints()))
              .append("   ")
              .append(smallNumberFormat.format(match.refreshGameCount()))
              .append("  ")
              .append(moveFormat.format(switchColors ? match.greenScore : match.redScore))
              .append("-")
              .append(switchColors ? match.redScore : match.greenScore);

        return result.toString();
    }
}
