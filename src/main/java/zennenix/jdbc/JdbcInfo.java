/*
 * Holds five connection settings and converts them to and from one '#'-separated string. toString
 * writes the fields in the same order that parse reads them, so a string written by one can be
 * read back by the other.
 */
package zennenix.jdbc;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.log4j.Category;

/**
 * contains the parameters for storing Matches in a Database.
 */
public class JdbcInfo {

    /**
     * A '#' inside any value would split that value into extra tokens on parse.
     */
    private final String SEPARATOR = "#";
    private static Category LOG = Category.getInstance("JDBCInfo");

    String jdbcType;
    String driverName;
    String url;
    String userName;
    String blobName;


    public JdbcInfo() {
    }

    public JdbcInfo(String configString) {
        parse(configString);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer(100);
        sb.append(jdbcType);
        sb.append(SEPARATOR);
        sb.append(driverName);
        sb.append(SEPARATOR);
        sb.append(url);
        sb.append(SEPARATOR);
        sb.append(userName);
        sb.append(SEPARATOR);
        sb.append(blobName);
        return sb.toString();
    }

    public void parse(String configString) {
        StringTokenizer st = new StringTokenizer(configString, SEPARATOR);
        try {
            // StringTokenizer skips empty fields, so a##c yields only a and c, and every later
            // value shifts one place left.
            jdbcType = st.nextToken();
            driverName = st.nextToken();
            url = st.nextToken();
            userName = st.nextToken();
            // the password, the last field, is not saved by JdbcParamDialog
            blobName = st.hasMoreTokens() ? st.nextToken() : "";
        }
        catch (NoSuchElementException nsee) {
            // Failure is logged, not thrown. Fields assigned before the missing token keep their
            // new values, so t#d sets jdbcType and driverName and leaves the rest unchanged.
            LOG.error("illegal format for JDBCInfo:" + configString, nsee);
        }
    }

    // getter
    public String getDriverName() {
        return driverName;
    }
    public String getJdbcType() {
        return jdbcType;
    }
    public String getUrl() {
        return url;
    }
    public String getUserName() {
        return userName;
    }
    public String getBlobName() {
        return blobName;
    }
}
