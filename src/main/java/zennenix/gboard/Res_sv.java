/*
 * Provides Swedish display text for the game's label keys through a ListResourceBundle.
 */
package zennenix.gboard;

/**
 * getBundle loads this class for the sv language by its name suffix; keys such as "Select_a_Theme"
 * must be passed with exactly this spelling and case, or the lookup falls through to parent
 * bundles.
 */
public class Res_sv extends java.util.ListResourceBundle {

/** Returns the strings for the Swedish language. */
public Object[][] getContents() {
      // The same array is returned on each call; the bundle reads it into a key map once, on the
      // first lookup, and serves later getString calls from that map.
      return strings;
}

/** The strings. */
static final Object[][] strings= new String[][] {
    { "Adjust ColorSet", "Justera Färginställning: " },
    { "Color", "" },
    { "Bitmap", "Bitmap" },
    { "Background", "Bakgrund" },
    { "Browse", "..." },
    { "Board", "Bräde" },
    { "Checker_Red", "" },
    { "Checker_Green", "" },
    { "Point_Red", "Tunga Röd" },
    { "Point_Green", "Tunga Grön" },
    { "", "" },
    { "Cancel", "" },
    { "Choose_Gif", "Välj Gif" },
    { "Score", "Poäng : " },
    { "", "" },
    { "", "" },
    { "", "" },
    { "to_move", " att flytta" },
    { "to_move_or_double", " att flytta eller dubbla" },

    { "", "Välj Färginställning" },
    { "Select_a_ColorSet", "Välj en Färginställning" },
    { "Or_enter_a_new_name", "Eller ange ett nytt namn" },

    { "", "Skräddarsy Pjäshastighet" },
    { "Movement", "Förflyttning" },
    { "Constant", "Konstant" },
    { "Dynamic", "Dynamisk" },
    { "Very_Dynamic", "Väldigt Dynamisk" },
    { "Delay_Time", "Väntetid" },
    { "", "" },
    { "", "" },
    { "", "" },
    { "", "" },

    { "Pixel_Limits", "Pixelbegränsningar" },
    { "Max_Pixel_Slow", "Max Pixel Långsam" },
    { "Max_Pixel_Medium", "Max Pixel Medium" },
    { "Absolute_Max_Pixel", "Max antal Bilder" },

    { "SelectTheme", "Välj Tema" },
    { "Select_a_Theme", "Välj ett Tema:" },
    { "downloadMoreThemes", "Ladda ner fler Teman..." },

    { "preview", "Förtitt" },

};
}
