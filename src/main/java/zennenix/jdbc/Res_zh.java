package zennenix.jdbc;

import java.util.ListResourceBundle;

public class Res_zh extends ListResourceBundle {
    /**
     * Keys must match the default bundle exactly. Values are Unicode escapes, so they do not
     * depend on the source file encoding. The "JDBC", "URL" and "Blob" parts and the colons are the only
     * plain ASCII text.
     */
    static final Object[][] CONTENTS = new String[][] {
        {"JDBC_PARAM", "JDBC-\u53c3\u6578"},
        {"OK", " \u540c\u610f "},
        {"Cancel", "\u53d6\u6d88"},
        {"Match_DB_by_JDBC", "  \u7d93\u7531JDBC\u7684\u6bd4\u8cfd\u8cc7\u6599\u5eab"},
        {"JDBC_Type", "JDBC-\u985e\u578b:"},
        {"Drivername", "\u9a45\u52d5\u7a0b\u5f0f\u540d\u7a31:"},
        {"Username", "\u4f7f\u7528\u8005\u540d\u7a31:"},
        {"Password", "\u5bc6\u78bc:"},
        {"Blobname", "Blob\u540d\u7a31:"},
        {"Please_enter_Drive_etc", "\u8acb\u8f38\u5165\u9a45\u52d5\u7a0b\u5f0f\u540d\u7a31\u3001URL\u548cBlob\u95dc\u9375\u5b57\u7684\u540d\u7a31\u3002"},
    };

    // Implementation of ListResourceBundle:
    public Object[][] getContents() {
        return CONTENTS;
    }
}
