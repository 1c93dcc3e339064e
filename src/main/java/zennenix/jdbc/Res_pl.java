/*
 * Supplies translated labels for all ten keys of the base bundle Res, chosen by getBundle from the
 * _pl class-name suffix.
 */
package zennenix.jdbc;

import java.util.ListResourceBundle;

/**
 * Polish localized contents
 */
public class Res_pl extends ListResourceBundle {
    /**
     * A null key or value in this table makes ListResourceBundle fail with a NullPointerException
     * when it loads.
     */
    static final Object[][] CONTENTS = new String[][] {
        {"JDBC_PARAM", "Parametr JDBC"},
        {"OK", " OK "},
        {"Cancel", "Anuluj"},
        {"Match_DB_by_JDBC", "  Baza meczowa jako JDBC"},
        {"JDBC_Type", "Typ JDBC:"},
        {"Drivername", "Nazwa sterownika:"},
        {"Username", "Nazwa użytkownika:"},
        {"Password", "Hasło:"},
        {"Blobname", "Nazwa Blob:"},
        {"Please_enter_Drive_etc", "Wprowadź nazwę sterownika, adres URL i nazwę słowa kluczowego Blob."},
    };

    // Implementation of ListResourceBundle:
    public Object[][] getContents() {
        return CONTENTS;
    }
}
