/*
 * Supplies translated text for the same ten keys as the base bundle Res, and getBundle finds it
 * through the _de suffix of the class name.
 */
package zennenix.jdbc;

import java.util.ListResourceBundle;

/**
 * Deutsch localized contents
 */
public class Res_de extends ListResourceBundle {
    /**
     * Strings joined with + are both literals, so the compiler folds them into one constant.
     */
    static final Object[][] CONTENTS = new String[][] {
        {"JDBC_PARAM", "JDBC-Parameter"},
        {"OK", " OK "},
        {"Cancel", "Cancel"},
        {"Match_DB_by_JDBC", "  Match-DB mit JDBC"},
        {"JDBC_Type", "JDBC-Typ:"},
        {"Drivername", "Treibername:"},
        {"Username", "Benutzername:"},
        {"Password", "Paßwort:"},
        {"Blobname", "Blobname:"},
        {"Please_enter_Drive_etc", "Bitte geben Sie einen Treibernamen, " + 
                "eine URL und den Namen des Blob-Schlüsselworts ein."},
    };

    // Implementation of ListResourceBundle:
    public Object[][] getContents() {
        return CONTENTS;
    }
}
