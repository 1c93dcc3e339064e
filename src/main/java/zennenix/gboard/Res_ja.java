package zennenix.gboard;

/**
 * Found by getBundle through the ja suffix of the class name; lookups go by the exact key text,
 * not by row position, so a caller must spell and case each key just as it appears below.
 */
public class Res_ja extends java.util.ListResourceBundle {

/** Returns the strings for the ja language. */
public Object[][] getContents() {
      // Returns the same static table on every call; ListResourceBundle copies it into its own map
      // on first lookup, so later changes to the array are not seen by that bundle instance.
      return strings;
}

/** The strings. */
static final Object[][] strings= new String[][] {
    { "Adjust ColorSet", "\u8272\u306E\u7D44\u307F\u5408\u308F\u305B\u306E\u8ABF\u6574: " },
    { "Color", "" },
    { "Bitmap", "\u30D3\u30C3\u30C8\u30DE\u30C3\u30D7" },
    { "Background", "" },
    { "Browse", "" },
    { "Board", "" },
    { "Checker_Red", "\u8D64\u306E\u30C1\u30A7\u30C3\u30AB\u30FC" },
    { "Checker_Green", "\u7DD1\u306E\u30C1\u30A7\u30C3\u30AB\u30FC" },
    { "Point_Red", "\u8D64\u306E\u30DD\u30A4\u30F3\u30C8" },
    { "Point_Green", "\u7DD1\u306E\u30DD\u30A4\u30F3\u30C8" },
    { "", "" },
    { "Cancel", "" },
    { "Choose_Gif", "" },
    { "Score", "" },
    { "", "" },
    { "", "" },
    { "", "" },
    { "to_move", " \u304C\u52D5\u304B\u3059\u624B\u756A" },
    { "to_move_or_double", " \u304C\u52D5\u304B\u3059\u304B\u30C0\u30D6\u30EB\u3092\u3059\u308B\u624B\u756A" },

    { "", "\u8272\u306E\u7D44\u307F\u5408\u308F\u305B\u306E\u9078\u629E" },
    { "Select_a_ColorSet", "\u8272\u306E\u7D44\u307F\u5408\u308F\u305B\u306E\u9078\u629E" },
    { "Or_enter_a_new_name", "\u3042\u308B\u3044\u306F\u3001\u65B0\u3057\u3044\u540d\u524d\u3092\u5165\u529b" },

    { "", "\u30C1\u30A7\u30C3\u30AB\u30FC\u901F\u5EA6\u306E\u8ABF\u6574" },
    { "Movement", "Movement" },
    { "Constant", "Constant" },
    { "Dynamic", "Dynamic" },
    { "Very_Dynamic", "Very Dynamic" },
    { "Delay_Time", "Delay Time" },
    { "", "" },
    { "", "" },
    { "", "" },
    { "", "" },

    { "Pixel_Limits", "Pixel Limits" },
    { "Max_Pixel_Slow", "Max Pixel Slow" },
    { "Max_Pixel_Medium", "Max Pixel Medium" },
    { "Absolute_Max_Pixel", "Max Frame" },

    { "SelectTheme", "\u30C6\u30FC\u30DE\u306E\u9078\u629E" },
    { "Select_a_Theme", "\u30C6\u30FC\u30DE\u306E\u9078\u629E:" },
    { "downloadMoreThemes", "\u30C6\u30FC\u30DE\u306E\u30C0\u30A6\u30F3\u30ED\u30FC\u30C9..." },

    { "preview", "" },
};
}
