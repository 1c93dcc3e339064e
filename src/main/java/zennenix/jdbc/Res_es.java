/*
 * Returns, through getContents, a translated value for every key the base bundle Res defines.
 * getBundle loads it for locales whose language matches the _es suffix.
 */
package zennenix.jdbc;

import java.util.ListResourceBundle;

/**
 * Spanish localized contents
 */
public class Res_es extends ListResourceBundle {
    /**
     * Split strings joined by + become one compile-time constant, so the split costs nothing at
     * run time.
     */
    static final Object[][] CONTENTS = new String[][] {
        {"JDBC_PARAM", "Parámetro JDBC "},
        {"OK", " OK "},
        {"Cancel", "Cancelar"},
        {"Match_DB_by_JDBC", "  Match-DB por JDBC"},
        {"JDBC_Type", "Tipo JDBC:"},
        {"Drivername", "Nombre driver:"},
        {"Username", "Nombre Usuario:"},
        {"Password", "Contraseña:"},
        {"Blobname", "Nombre Blob:"},
        {"Please_enter_Drive_etc", "Favor de proporcionar nombre de Driver, " + 
                "un URL y el nombre de la clave Blob."},
    };


    // Implementation of ListResourceBundle:
    public Object[][] getContents() {
        return CONTENTS;
    }
}
