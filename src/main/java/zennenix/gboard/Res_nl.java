/*
 * Maps the game's label keys to Dutch display text as a ListResourceBundle, covering color sets,
 * checker speed, pixel limits and theme selection.
 */
package zennenix.gboard;

/**
 * getBundle picks this class for locales whose language is nl, from the suffix of its name; keys
 * not listed below fall through to its parent bundles.
 */
public class Res_nl extends java.util.ListResourceBundle {

/** Returns the strings for the Dutch language. */
public Object[][] getContents() {
      // Values are returned verbatim, including leading or trailing spaces such as the one before
      // "zetten of verdubbelen?" and after "Score :", so spacing around joined text is set by
      // these strings.
      return strings;
}

/** The strings. */
static final Object[][] strings= new String[][] {
    { "Adjust ColorSet", "Kleurenset aanpassen: " },
    { "Color", "Kleur" },
    { "Bitmap", "Bitmap" },
    { "Background", "Achtergrond" },
    { "Browse", "Instellen" },
    { "Board", "Speelbord" },
    { "Checker_Red", "Steen rood" },
    { "Checker_Green", "Steen groen" },
    { "Point_Red", "Punt rood" },
    { "Point_Green", "Punt groen" },
    { "", "" },
    { "Cancel", "Annuleren" },
    { "Choose_Gif", "Kies GIF" },
    { "Score", "Score : " },
    { "", "" },
    { "", "" },
    { "", "" },
    { "to_move", "" },
    { "to_move_or_double", " zetten of verdubbelen?" },

    { "", "Kleurenset kiezen" },
    { "Select_a_ColorSet", "Kies een kleurenset" },
    { "Or_enter_a_new_name", "" },

    { "", "Steensnelheid aanpassen" },
    { "Movement", "Beweging" },
    { "Constant", "Constant" },
    { "Dynamic", "Dynamisch" },
    { "Very_Dynamic", "Zeer dynamisch" },
    { "Delay_Time", "Vertraging" },
    { "", "0 msec" },
    { "", "1 msec" },
    { "", "3 msec" },
    { "", "5 msec" },

    { "Pixel_Limits", "Pixel grenzen" },
    { "Max_Pixel_Slow", "Max pixel langzaam" },
    { "Max_Pixel_Medium", "Max pixel gemiddeld" },
    { "Absolute_Max_Pixel", "Max aantal beelden" },

    { "SelectTheme", "Kies Thema" },
    { "Select_a_Theme", "Kies een Thema:" },
    { "downloadMoreThemes", "Meer Thema's downloaden..." },

    { "preview", "Voorinzage" },

};
}
