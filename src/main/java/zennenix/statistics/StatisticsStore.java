/*
 * Keeps per-user game statistics in one shared instance, built when the class initializes. The
 * constructor reads UserStatistics.xml, turns each user element into a UserStats and files it
 * under that user's name. recordGame and recordRoll then look entries up by agent name, create an
 * empty one on first use, and update it in memory.
 */
package zennenix.statistics;

import zennenix.Roll;
import zennenix.play.Agent;

import electric.xml.Children;
import electric.xml.Document;
import electric.xml.Element;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import org.log4j.Category;

/**
 * Loads and manages the statistics of all users.
 */
public class StatisticsStore {

    /**
     * This is a relative path, so it resolves against the working directory; if no file is there,
     * the store starts empty.
     */
    static final String STATS_FILE_NAME = "UserStatistics.xml";
    static final String ROOT_ELEMENT_NAME = "UserStatistics";
    static final String USER_ELEMENT_NAME = "user";

    /** Attribute for element X_USER */
    static final String NAME_ATTRIBUTE = "name";
    /** Attribute for element X_USER */
    static final String WON_START_ROLL_ATTRIBUTE = "wonStartRoll";
    /** Attribute for element X_USER */
    static final String NO_OF_START_ATTRIBUTE = "noOfStart";
    /** Element of X_USER */
    static final String ROLL_STAT_ELEMENT = "rollStat";

    private static Category LOG = Category.getInstance("Statistics");
    private static StatisticsStore INSTANCE;

    static {
        INSTANCE = new StatisticsStore();
    }

    /** key for this Hashtable is username */
    private Hashtable userStats = new Hashtable();


/** @name Constructor */
//@{
    private StatisticsStore() {
        File file = new File(STATS_FILE_NAME);
        if (file.exists()) {
            try {
                // Any exception here, including those UserStats throws for bad rollStat data, is
                // caught below and stops the load. Users already put in the table stay, and the
                // rest are skipped.
                Document doc = new Document(file);
                Element root = doc.getRoot();
                if (! ROOT_ELEMENT_NAME.equals(root.getName()) ) {
                    LOG.warn("top element is unexpected:" + root.getName());
                }
                else {
                    Children elems = root.getChildren();
                    while(elems.hasMoreElements()) {
                        Object node = elems.next();
                        if (node instanceof Element) {
                            Element elem = (Element)node;
                            if ( USER_ELEMENT_NAME.equalsIgnoreCase(elem.getName())) {
                                UserStats us = new UserStats(elem);
                                // This is only true when the element had a rollStat child, so a
                                // user element without one is dropped.
                                if (us.hasStatistics()) {
                                    // A later element with the same name replaces the earlier one.
                                    // A missing name attribute gives a null key, which Hashtable
                                    // rejects with an exception that ends the load.
                                    userStats.put(us.getName(), us);
                                }
                            }
                            else {
                                LOG.warn("element is unexpected:" + elem.getName());
                            }
                        }
                    }
                }
            }
            catch(Exception e) {
                LOG.error("Statistics", e);
            }
        }
    }
//@}


/** @name public api */
//@{
    public static StatisticsStore getInstance() {
        return INSTANCE;
    }


    /**
     * For example, with two fresh users A (first) and B, A ends with 1 won start roll out of 1
     * start, and B with 0 out of 1.
     */
    public void recordGame(Roll firstRoll, Agent firstAgent, Agent secondAgent) {
        getUserStatsFor(firstAgent).recordStart(true, firstRoll);
        getUserStatsFor(secondAgent).recordStart(false, firstRoll);
    }


    public UserStats getUserStatsFor(Agent agent) {
        return getOrCreateUser(agent.getName());
    }


    public UserStats getOrCreateUser(String name) {
        UserStats userStats1 = (UserStats)userStats.get(name);
        if (userStats1 == null) {
            userStats1 = new UserStats(name);
            userStats.put(name, userStats1);
        }
        return userStats1;
    }


    /**
     * The roll is counted under the bigger die, then the smaller, so green 2 with red 5 increments
     * rollCounts[5][2].
     */
    public void recordRoll(Roll roll, Agent agent) {
        getUserStatsFor(agent).recordRoll(roll);
    }


    public void recordEmptyGame(int gamesLeft, Agent firstAgent, Agent secondAgent) {
        // empty games are not recorded
    }

//@}


/** @name impl */
//@{
    public Enumeration getUsers() {
        // This is a live view of the table's values, in no defined order.
        return userStats.elements();
    }
//@}

}
