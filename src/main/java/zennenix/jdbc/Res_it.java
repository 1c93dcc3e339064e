/*
 * Holds translated labels for the ten keys defined by the base bundle Res, chosen by getBundle
 * from the _it class-name suffix. Any key missing here resolves to Res.
 */
package zennenix.jdbc;

import java.util.ListResourceBundle;

/**
 * Italian localized contents
 */
public class Res_it extends ListResourceBundle {
    /**
     * Declared as String[][], so only String values can be stored in it.
     */
    static final Object[][] CONTENTS = new String[][] {
        {"JDBC_PARAM", "Parametri JDBC"},
        {"OK", " OK "},
        {"Cancel", "Annulla"},
        {"Match_DB_by_JDBC", "  Match-DB con JDBC"},
        {"JDBC_Type", "Tipo JDBC:"},
        {"Drivername", "Nome driver:"},
        {"Username", "Nome utente:"},
        {"Password", "Password:"},
        {"Blobname", "Nome Blob:"},
        {"Please_enter_Drive_etc", "Inserire un nome di driver, " + 
                "un URL ed il nome della parola chiave Blob."},
    };

    // Implementation of ListResourceBundle:
    public Object[][] getContents() {
        return CONTENTS;
    }
}
