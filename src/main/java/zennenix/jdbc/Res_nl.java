/*
 * Gives translated values for the ten keys of the base bundle Res. getBundle loads it for the _nl
 * suffix and uses Res for any key not listed.
 */
package zennenix.jdbc;

import java.util.ListResourceBundle;

/**
 * Dutch localized contents
 */
public class Res_nl extends ListResourceBundle {
    static final Object[][] CONTENTS = new String[][] {
        {"JDBC_PARAM", "JDBC-parameter"},
        {"OK", " OK "},
        {"Cancel", "Annuleren"},
        {"Match_DB_by_JDBC", "  Match-DB met JDBC"},
        {"JDBC_Type", "JDBC-type:"},
        {"Drivername", "Driver-naam:"},
        {"Username", "Gebruikersnaam:"},
        {"Password", "Paswoord:"},
        {"Blobname", "Blobnaam:"},
        {"Please_enter_Drive_etc", "Voer a.u.b. een driver-naam, " + 
                "een URL en de naam van het Blob-sleutelwoord in."},
    };
    // Implementation of ListResourceBundle:
    public Object[][] getContents() {
        // ListResourceBundle builds its key lookup from this returned array.
        return CONTENTS;
    }
}
