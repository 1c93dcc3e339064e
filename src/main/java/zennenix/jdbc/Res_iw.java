/*
 * Provides translated text for the ten base-bundle keys, and getBundle selects it through the iw
 * class-name suffix.
 */
package zennenix.jdbc;

import java.util.ListResourceBundle;

/**
 * Hebrew localized contents
 */
public class Res_iw extends ListResourceBundle {
    /**
     * Escaped and literal non-ASCII values give identical Strings, but the literals need the
     * correct source encoding at compile time.
     */
    static final Object[][] CONTENTS = new String[][] {
        {"JDBC_PARAM", "JDBC-Parameter"},
        {"OK", " OK "},
        {"Cancel", "\u05d1\u05d9\u05d8\u05d5\u05dc"},
        {"Match_DB_by_JDBC", "  מסד נתוני משחק על ידי JDBC"},
        {"JDBC_Type", "סוג JDBC:"},
        {"Drivername", "Drivername:"},
        {"Username", "שם משתמש:"},
        {"Password", "סיסמא:"},
        {"Blobname", "Blobname:"},
        {"Please_enter_Drive_etc", "אנא הכנס Drivername, URL ושם מילת המפתח של Blob."},
    };

    // Implementation of ListResourceBundle:
    public Object[][] getContents() {
        return CONTENTS;
    }
}
