package zennenix.gboard;

/**
 * getBundle selects this class by the iw suffix of its name; a key with no row here, such as
 * preview, is looked for in the parent bundles, and getString throws MissingResourceException if
 * none of them has it.
 */
public class Res_iw extends java.util.ListResourceBundle {

/** Returns the strings for the Hebrew language. */
public Object[][] getContents() {
      // The array is created as String[][], so putting a non-String value into a row throws
      // ArrayStoreException; a null key or value makes the first lookup throw
      // NullPointerException, since ListResourceBundle rejects nulls while building its map.
      return strings;
}

/** The strings. */
static final Object[][] strings= new String[][] {
    { "Adjust ColorSet", "\u05DB\u05D5\u05D5\u05DF \u05E1\u05D8 \u05E6\u05D1\u05E2\u05D9\u05DD: " },
    { "Color", "" },
    { "Bitmap", "Bitmap" },
    { "Background", "" },
    { "Browse", "" },
    { "Board", "" },
    { "Checker_Red", "\u05D7\u05D9\u05D9\u05DC \u05D0\u05D3\u05D5\u05DD" },
    { "Checker_Green", "\u05D7\u05D9\u05D9\u05DC \u05D9\u05E8\u05D5\u05E7" },
    { "Point_Red", "\u05E0\u05E7\u05D5\u05D3\u05D4 \u05D0\u05D3\u05D5\u05DE\u05D4" },
    { "Point_Green", "\u05E0\u05E7\u05D5\u05D3\u05D4 \u05D9\u05E8\u05D5\u05E7\u05D4" },
    { "", "" },
    { "Cancel", "" },
    { "Choose_Gif", "" },
    { "Score", "" },
    { "", "" },
    { "", "" },
    { "", "" },
    { "to_move", "" },
    { "to_move_or_double", " \u05DC\u05D6\u05D5\u05D6 \u05D0\u05D5 \u05DC\u05D4\u05DB\u05E4\u05D9\u05DC" },

    { "", "\u05D1\u05D7\u05E8 \u05E1\u05D8 \u05E6\u05D1\u05E2\u05D9\u05DD" },
    { "Select_a_ColorSet", "\u05D1\u05D7\u05E8 \u05E1\u05D8 \u05E6\u05D1\u05E2\u05D9\u05DD" },
    { "Or_enter_a_new_name", "\u05D0\u05D5 \u05D4\u05DB\u05E0\u05E1 \u05E9\u05DD \u05D7\u05D3\u05E9" },

    { "", "\u05D4\u05ea\u05d0\u05dd \u05de\u05d4\u05d9\u05e8\u05d5\u05ea \u05d7\u05d9\u05d9\u05dc" },
    { "Movement", "" },
    { "Constant", "" },
    { "Dynamic", "" },
    { "Very_Dynamic", "\u05DE\u05D0\u05D5\u05D3 \u05D3\u05D9\u05E0\u05DE\u05D9\u05EA" },
    { "Delay_Time", "\u05D6\u05DE\u05DF \u05D4\u05E9\u05D4\u05D9\u05D9\u05D4" },
    { "", "" },
    { "", "" },
    { "", "" },
    { "", "" },

    { "Pixel_Limits", "\u05D2\u05D1\u05D5\u05DC\u05D5\u05EA \u05E4\u05D9\u05E7\u05E1\u05DC\u05D9\u05DD" },
    { "Max_Pixel_Slow", "\u05E4\u05D9\u05E7\u05E1\u05DC \u05DE\u05E7\u05E1' \u05D0\u05D9\u05D8\u05D9" },
    { "Max_Pixel_Medium", "\u05E4\u05D9\u05E7\u05E1\u05DC \u05DE\u05E7\u05E1' \u05D1\u05D9\u05E0\u05D5\u05E0\u05D9" },
    { "Absolute_Max_Pixel", "\u05DE\u05E1\u05D2\u05E8\u05ea \u05de\u05e7\u05e1'" },

    { "SelectTheme", "\u05D1\u05D7\u05E8 \u05E2\u05E8\u05db\u05ea \u05ea\u05e6\u05d5\u05d2\u05d4" },
    { "Select_a_Theme", "\u05D1\u05D7\u05E8 \u05E2\u05E8\u05db\u05ea \u05ea\u05e6\u05d5\u05d2\u05d4:" },
    { "downloadMoreThemes", "\u05D4\u05D5\u05E8\u05D3 \u05E2\u05E8\u05db\u05D5\u05EA \u05ea\u05e6\u05d5\u05d2\u05d4 \u05e0\u05d5\u05e1\u05e4\u05d5\u05ea..." },
};
}
