/*
 * Overrides all ten keys of the base bundle Res with translated labels, and getBundle matches it
 * through the _fr suffix.
 */
package zennenix.jdbc;

import java.util.ListResourceBundle;

/**
 * French localized contents
 */
public class Res_fr extends ListResourceBundle {
    /**
     * Key strings must equal those in Res exactly, case included, or the lookup falls back to the
     * Res value.
     */
    static final Object[][] CONTENTS = new String[][] {
        {"JDBC_PARAM", "Paramètre JDBC"},
        {"OK", " OK "},
        {"Cancel", "Annuler"},
        {"Match_DB_by_JDBC", "  Match-DB par JDBC"},
        {"JDBC_Type", "Type JDBC:"},
        {"Drivername", "Nom driver:"},
        {"Username", "Nom utilisateur:"},
        {"Password", "Password:"},
        {"Blobname", "Nom Blob:"},
        {"Please_enter_Drive_etc", "Veuillez introduire un nom de driver, " + 
                "un URL et le nom du mot clé blob."},
    };

    // Implementation of ListResourceBundle:
    public Object[][] getContents() {
        return CONTENTS;
    }
}
