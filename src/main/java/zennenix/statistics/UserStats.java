package zennenix.statistics;

import zennenix.Roll;

import electric.xml.Attribute;
import electric.xml.Attributes;
import electric.xml.Children;
import electric.xml.Element;

import fbut.io.NumberFormatter;

import java.util.StringTokenizer;

/**
 * This class encapsulates statistics for following elements:
 * <pre>
 * number of rolls per dice combination,
 *    stored as integers separated by comma (without spaces)
 *    the value with less points is always the lower number
 *    there is always an integer, which might be 0
 * number of won start-rolls
 * number of starts
 * </pre>
 */
public class UserStats {
    /**
     * Triangular table indexed by the bigger die, then the smaller die. Row 0 is unused, so a roll
     * of 5 and 3 is counted in rollCounts[5][3].
     */
    int[][] rollCounts;
    int totalRolls;
    int wonStartRollCount;
    int noOfStarts;

    String name;

    boolean hasStatistics;


/** @name Constructor */
//@{
    /**
     * constructor for empty instance
     */
    public UserStats(String name) {
        this.name = name;
        initRollCounts();
        hasStatistics = true;
    }


    /**
     * constructor using xml element for initializing
     */
    public UserStats(Element elem) {
        // The rows must exist before parsing, because parsing writes directly into them.
        initRollCounts();

        // check constraint
        if (!StatisticsStore.USER_ELEMENT_NAME.equalsIgnoreCase(elem.getName())) {
            throw new IllegalArgumentException("elem must be X_USER");
        }

        // get name, won start-roll and no of start
        Attributes attrs = elem.getAttributeObjects();
        while(attrs.hasMoreElements()) {
            Attribute attr = attrs.next();
            if (attr.getNodeName().equals(StatisticsStore.NAME_ATTRIBUTE)) {
                name = attr.getValue();
            }
            else if (attr.getNodeName().equals(StatisticsStore.WON_START_ROLL_ATTRIBUTE)) {
                // Any attribute not listed here is ignored.
                wonStartRollCount = NumberFormatter.parseInt(attr.getValue());
            }
            else if (attr.getNodeName().equals(StatisticsStore.NO_OF_START_ATTRIBUTE)) {
                noOfStarts = NumberFormatter.parseInt(attr.getValue());
            }
        }

        // get statistics of rolls
        totalRolls = 0;
        Children children = elem.getChildren();
        while(children.hasMoreElements()) {
            Object o = children.next();
            if (o instanceof Element) {
                Element xroll = (Element)o;
                if (StatisticsStore.ROLL_STAT_ELEMENT.equalsIgnoreCase(xroll.getName()) ) {

                    String data = xroll.getText().getString();
                    // An empty rollStat element is rejected. A user element with no rollStat child
                    // keeps hasStatistics false, so the store drops it.
                    if(data == null || data.length() == 0) {
                        throw new IllegalArgumentException("X_ROLL_STAT must contain some values");
                    }

                    StringTokenizer st = new StringTokenizer(data, ",");
                    // These loops read rows 1 to 6. Row 1 gives 1 value and row 6 gives 6, for
                    // 21 values in all, doublets included; tokens beyond 21 are ignored.
                    for (int i = 0; i <= 6 ; i++) {
                        for (int j = 1; j <= i ; j++) {
                            if (st.hasMoreTokens()) {
                                String token = st.nextToken();
                                int tokenValue = NumberFormatter.parseInt(token);
                                // parseInt yields 0 for a bad token, so a 0 is accepted only when
                                // the token is literally "0".
                                if (tokenValue == 0 && (!token.equals("0"))) {
                                    throw new IllegalArgumentException("token must be numeric:" + token);
                                }
                                rollCounts[i][j] = tokenValue;
                                totalRolls += tokenValue;
                            }
                            else {
                                throw new IllegalArgumentException("X_ROLL_STAT must contain 21 values");
                            }
                        }
                    }
                    hasStatistics = true; // is true for an existing statistic
                }
            }
        }
    }


    private void initRollCounts() {
        // Row i has length i+1, so the smaller die, from 1 to i, fits in row i.
        rollCounts = new int[7][];
        for (int i = 1; i <= 6; i++) {
            rollCounts[i] = new int[i+1];
        }
    }


//@}


/** @name public api */
//@{
    public Element toElement() {
        Element elem = new Element(StatisticsStore.USER_ELEMENT_NAME);
        elem.setAttribute(StatisticsStore.NAME_ATTRIBUTE, name);
        elem.setAttribute(StatisticsStore.WON_START_ROLL_ATTRIBUTE, String.valueOf(wonStartRollCount));
        elem.setAttribute(StatisticsStore.NO_OF_START_ATTRIBUTE, String.valueOf(noOfStarts));

        StringBuffer rollStats = new StringBuffer(160);
        // Writes the same 21 cells, in the same order, that the constructor reads back.
        for (int i = 0; i <= 6 ; i++) {
            for (int j = 1; j <= i ; j++) {
                rollStats.append(rollCounts[i][j]);
                rollStats.append(',');
            }
        }
        // remove the last ',';
        rollStats.setLength(rollStats.length() - 1);
        elem.addElement(StatisticsStore.ROLL_STAT_ELEMENT).setText(rollStats.toString());

        System.out.println("User:" + elem);

        return elem;
    }


    /**
     * The roll is not used here. Only the two start counters change.
     */
    public void recordStart(boolean wonStartRoll, Roll roll) {
        if (wonStartRoll) {
            wonStartRollCount++;
        }
        noOfStarts++;
    }


    public void recordRoll(Roll roll) {
        int bigger;
        int smaller;
        // On equal dice both values are the same, so a double lands in rollCounts[n][n].
        if (roll.green > roll.red) {
            bigger = roll.green;
            smaller = roll.red;
        }
        else {
            bigger = roll.red;
            smaller = roll.green;
        }
        rollCounts[bigger][smaller]++;
        totalRolls++;
    }


    public String getName() {
        return name;
    }


    public boolean hasStatistics() {
        return hasStatistics;
    }


    /**
     * Order of the arguments does not matter. A roll of 2 and 4 and a roll of 4 and 2 read the
     * same cell.
     */
    public int getRollCount(int rollGreen, int rollRed) {
        int row;
        int column;
        if (rollRed > rollGreen) {
            row = rollRed;
            column = rollGreen;
        }
        else {
            row = rollGreen;
            column = rollRed;
        }
        return rollCounts[row][column];
    }


    public int getWonStartRollCount() {
        return wonStartRollCount;
    }


    public int getTotalRolls() {
        return totalRolls;
    }


    public int getNoOfStarts() {
        return noOfStarts;
    }

//@}


}
