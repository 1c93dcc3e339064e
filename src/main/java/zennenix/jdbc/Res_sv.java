/*
 * Translates each of the ten keys in the base bundle Res, and getBundle selects it through the _sv
 * suffix of the class name.
 */
package zennenix.jdbc;

import java.util.ListResourceBundle;

/**
 * Swedish localized contents
 */
public class Res_sv extends ListResourceBundle {
    /**
     * The + between two literals is folded at compile time into one String constant.
     */
    static final Object[][] CONTENTS = new String[][] {
        {"JDBC_PARAM", "JDBC-Parameter"},
        {"OK", " OK "},
        {"Cancel", "Avbryt"},
        {"Match_DB_by_JDBC", "  Match-DB för JDBC"},
        {"JDBC_Type", "JDBC-Typ:"},
        {"Drivername", "Drivernamn:"},
        {"Username", "Användarnamn:"},
        {"Password", "Lösenord:"},
        {"Blobname", "Blobnamn:"},
        {"Please_enter_Drive_etc", "Var god ange ett namn på Drivern, " + 
                "en URL och ett namn på Blob-nyckelordet."},
    };

    // Implementation of ListResourceBundle:
    public Object[][] getContents() {
        return CONTENTS;
    }
}
