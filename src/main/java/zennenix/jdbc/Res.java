/*
 * Base bundle for the ten dialog-text keys. getBundle uses it when no Res_ suffix matches the
 * locale, and the suffixed bundles fall back to it for any key they lack.
 */
package zennenix.jdbc;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle {
    static final Object[][] CONTENTS = new String[][] {
        {"JDBC_PARAM", "JDBC-Parameter"},
        {"OK", " OK "},
        {"Cancel", "Cancel"},
        {"Match_DB_by_JDBC", "  Match-DB by JDBC"},
        {"JDBC_Type", "JDBC-Type:"},
        {"Drivername", "Drivername:"},
        {"Username", "Username:"},
        {"Password", "Password:"},
        {"Blobname", "Blobname:"},
        {"Please_enter_Drive_etc", "Please enter a Drivername, an URL and the name of the Blob keyword."},
    };

    // Implementation of ListResourceBundle:
    public Object[][] getContents() {
        // Returns the shared array itself, not a copy.
        return CONTENTS;
    }
}
