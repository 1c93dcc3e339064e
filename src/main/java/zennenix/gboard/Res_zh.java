package zennenix.gboard;

/**
 * getBundle chooses this class for locales whose language is zh, by the suffix of its name.
 */
public class Res_zh extends java.util.ListResourceBundle {

/** Returns the strings for the zh language. */
public Object[][] getContents() {
      // Returns the static table as is; ListResourceBundle builds its key map from it on first
      // lookup.
      return strings;
}

/** The strings. */
static final Object[][] strings= new String[][] {
    { "Adjust ColorSet", "\u8abf\u6574\u8272\u5f69\u7d44\u5408: " },
    { "Color", "" },
    { "Bitmap", "" },
    { "Background", "" },
    { "Browse", "" },
    { "Board", "" },
    { "Checker_Red", "" },
    { "Checker_Green", "" },
    { "Point_Red", "" },
    { "Point_Green", "" },
    { "", "" },
    { "Cancel", "\u53d6\u6d88" },
    { "Choose_Gif", "" },
    { "Score", "" },
    { "", "" },
    { "", "" },
    { "", "" },
    { "to_move", "" },
    { "to_move_or_double", "" },

    { "", "" },
    { "Select_a_ColorSet", "" },
    { "Or_enter_a_new_name", "" },

    { "", "" },
    { "Movement", "" },
    { "Constant", "Constant" },
    { "Dynamic", "Dynamic \u52d5\u614b" },
    { "Very_Dynamic", "Very Dynamic" },
    { "Delay_Time", "" },
    { "", "" },
    { "", "" },
    { "", "" },
    { "", "" },

    { "Pixel_Limits", "" },
    { "Max_Pixel_Slow", "" },
    { "Max_Pixel_Medium", "" },
    { "Absolute_Max_Pixel", "" },

    { "SelectTheme", "" },
    { "Select_a_Theme", "" },
    { "downloadMoreThemes", "" },
    { "preview", ""},
};
}
