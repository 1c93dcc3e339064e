/*
 * Gives a translation for each of the ten keys of the base bundle Res. getBundle selects it by the
 * _ca class-name suffix and falls back to Res for any key absent here.
 */
package zennenix.jdbc;

import java.util.ListResourceBundle;

/**
 * Catalan localized contents
 */
public class Res_ca extends ListResourceBundle {
    /**
     * Leading and trailing spaces in the values are shown exactly as written.
     */
    static final Object[][] CONTENTS = new String[][] {
        {"JDBC_PARAM", "Paràmetre JDBC "},
        {"OK", " OK "},
        {"Cancel", "Cancel·lar"},
        {"Match_DB_by_JDBC", "  Match-DB per JDBC"},
        {"JDBC_Type", "Tipus de JDBC:"},
        {"Drivername", "Nom del driver:"},
        {"Username", "Nom d'Usuari:"},
        {"Password", "Contrasenya:"},
        {"Blobname", "Nom de Blob:"},
        {"Please_enter_Drive_etc", "Indiqueu el nom del Driver, " + 
                "un URL i el nom de la clau Blob."},
    };

    // Implementation of ListResourceBundle:
    public Object[][] getContents() {
        return CONTENTS;
    }
}
