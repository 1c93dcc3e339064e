package zennenix.jdbc;

import java.util.ListResourceBundle;

/**
 * Java resolves this bundle only for the locale code "da", because the class name ends in that
 * suffix.
 */
public class Res_da extends ListResourceBundle {
    /**
     * Keys must match the default bundle exactly. Values keep the same leading and trailing spaces
     * as the default.
     */
    static final Object[][] CONTENTS = new String[][] {
        {"JDBC_PARAM", "JDBC-Parameter"},
        {"OK", " OK "},
        {"Cancel", "Annuller"},
        {"Match_DB_by_JDBC", "  Match-DB by JDBC"},
        {"JDBC_Type", "JDBC-Type:"},
        {"Drivername", "Driver-navn:"},
        {"Username", "Brugernavn:"},
        {"Password", "Løsen:"},
        {"Blobname", "Blobnavn:"},
        {"Please_enter_Drive_etc", "Indtast driver-navn, en URL og Blob nøgleordet"},
    };

    // Implementation of ListResourceBundle:
    public Object[][] getContents() {
        return CONTENTS;
    }
}
