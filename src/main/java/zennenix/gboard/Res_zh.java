package zennenix.gboard;

public class Res_zh extends java.util.ListResourceBundle {

/** Returns the strings for the zh language. */
public Object[][] getContents() {
      return strings;
}

/** The strings. */
static final Object[][] strings= new String[][] {
    { "Adjust ColorSet", "\ufffdC\ufffd\ufffd\u057D\u057E\ufffd: " },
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
    { "Cancel", "\ufffd\ufffd\ufffd" },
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
    { "Dynamic", "Dynamic \ufffd\u02BAA" },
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
