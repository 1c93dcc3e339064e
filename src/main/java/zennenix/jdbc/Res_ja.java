/*
 * Maps each of the ten keys from the base bundle Res to a translated label, selected by getBundle
 * through the _ja suffix.
 */
package zennenix.jdbc;

import java.util.ListResourceBundle;

/**
 * Japanese localized contents
 */
public class Res_ja extends ListResourceBundle {
    /**
     * The compiler resolves the Unicode escapes in the first value, so that value needs no
     * particular source encoding.
     */
    static final Object[][] CONTENTS = new String[][] {
        {"JDBC_PARAM", "JDBC\u306e\u30d1\u30e9\u30e1\u30fc\u30bf"},
        {"OK", " OK "},
        {"Cancel", "キャンセル"},
        {"Match_DB_by_JDBC", "  JDBCのマッチデータベース"},
        {"JDBC_Type", "JDBCタイプ:"},
        {"Drivername", "ドライバー名:"},
        {"Username", "ユーザー名:"},
        {"Password", "パスワード:"},
        {"Blobname", "Blob名:"},
        {"Please_enter_Drive_etc", "ドライバー名、URLとBlobキーワードを入力してください。"},
    };

    // Implementation of ListResourceBundle:
    public Object[][] getContents() {
        return CONTENTS;
    }
}
