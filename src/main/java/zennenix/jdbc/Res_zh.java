package zennenix.jdbc;

import java.util.ListResourceBundle;

public class Res_zh extends ListResourceBundle {
    /**
     * Keys must match the default bundle exactly. Values are Unicode escapes, so they do not
     * depend on the source file encoding. The "JDBC" and "Blob" parts and the colons are the only
     * plain ASCII text.
     */
    static final Object[][] CONTENTS = new String[][] {
        {"JDBC_PARAM", "JDBC-\ufffd\u047c\ufffd"},
        {"OK", " \ufffdP\ufffdN "},
        {"Cancel", "\ufffd\ufffd\ufffd"},
        {"Match_DB_by_JDBC", "  \ufffd\u0268\u01b8\ufffd\u01aew\ufffd\ufffdJDBC\ufffd\ufffd\ufffd\ufffd"},
        {"JDBC_Type", "JDBC-\ufffd\ufffd\ufffd\ufffd:"},
        {"Drivername", "\ufffdX\ufffd\u02be\ufffd\ufffdW\ufffd\ufffd:"},
        {"Username", "\ufffd\u03a4\ufffdW\ufffd\ufffd:"},
        {"Password", "\ufffdK\ufffdX:"},
        {"Blobname", "Blob\ufffdW\ufffd\ufffd:"},
        {"Please_enter_Drive_etc", "\ufffd\u043f\ufffdJ\ufffdX\ufffd\u02be\ufffd\ufffdW\ufffd\ufffd, \ufffd\ufffd}\ufffdMBlob\ufffd\ufffd\ufffd\ufffdr\ufffdW\ufffd\ufffd."},
    };

    // Implementation of ListResourceBundle:
    public Object[][] getContents() {
        return CONTENTS;
    }
}
