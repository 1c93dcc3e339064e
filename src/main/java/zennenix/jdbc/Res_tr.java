/*
 * Provides translated values for the ten keys of the base bundle Res, picked by getBundle through
 * the _tr suffix.
 */
package zennenix.jdbc;

import java.util.ListResourceBundle;

/**
 * Turkish localized contents
 */
public class Res_tr extends ListResourceBundle {
    /**
     * Each row is a key followed by its value, and the spaces padding the OK value are part of the
     * displayed text.
     */
    static final Object[][] CONTENTS = new String[][] {
          {"JDBC_PARAM", "JDBC-Parametresi"},
          {"OK", " Tamam "},
          {"Cancel", "Vazgeç"},
          {"Match_DB_by_JDBC", "  JDBC tarafından sunulan Match-DB"},
          {"JDBC_Type", "JDBC-Türü:"},
          {"Drivername", "Sürücü adı:"},
          {"Username", "Kullanıcıadı:"},
          {"Password", "Şifre:"},
          {"Blobname", "Blob adı:"},
          {"Please_enter_Drive_etc", "Lütfen bir Sürücü adı, URL ve Blob anahtar kelimesi girin."},
        };

    // Implementation of ListResourceBundle:
    public Object[][] getContents() {
        return CONTENTS;
    }
}
