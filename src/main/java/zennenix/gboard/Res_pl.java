/*
 * Holds Polish display text for the game's label keys in a ListResourceBundle that getString
 * consults by key.
 */
package zennenix.gboard;

/**
 * Chosen by getBundle when the locale's language is pl, matched against the suffix of the class
 * name.
 */
public class Res_pl extends java.util.ListResourceBundle {

/** Returns the strings for the Polish language. */
public Object[][] getContents() {
      // Returns the static table without copying; it is typed Object[][] as getContents requires
      // but built as String[][], so storing anything other than a String in a row throws
      // ArrayStoreException, and a null in any row makes the first lookup throw
      // NullPointerException.
      return strings;
}

/** The strings. */
static final Object[][] strings= new String[][] {
    { "Adjust ColorSet", "Dostosuj zestaw kolorów: " },
    { "Color", "Kolor" },
    { "Bitmap", "Bitmapa" },
    { "Background", "" },
    { "Browse", "Przeglądaj" },
    { "Board", "Plansza" },
    { "Checker_Red", "Czerwony pion" },
    { "Checker_Green", "Zielony pion" },
    { "Point_Red", "Czerwony punkt" },
    { "Point_Green", "Zielony punkt" },
    { "", "" },
    { "Cancel", "Anuluj" },
    { "Choose_Gif", "" },
    { "Score", "" },
    { "", "" },
    { "", "" },
    { "", "" },
    { "to_move", " - ruch pionów" },
    { "to_move_or_double", " - ruch pionów lub podwojenie" },

    { "", "Wybierz zestaw kolorów" },
    { "Select_a_ColorSet", "Wybierz zestaw kolorów" },
    { "Or_enter_a_new_name", "Lub wprowadź nową nazwę" },

    { "", "Dostosuj prędkość pionów" },
    { "Movement", "Ruch" },
    { "Constant", "Stały" },
    { "Dynamic", "" },
    { "Very_Dynamic", "" },
    { "Delay_Time", "Czas opóźnienia" },
    { "", "0 msek" },
    { "", "1 msek" },
    { "", "3 msek" },
    { "", "5 msek" },

    { "Pixel_Limits", "Granica punktu" },
    { "Max_Pixel_Slow", "Maks. punkt wolny" },
    { "Max_Pixel_Medium", "Maks. punkt średni" },
    { "Absolute_Max_Pixel", "Maks. ramka" },

    { "SelectTheme", "" },
    { "Select_a_Theme", "" },
    { "downloadMoreThemes", "Pobierz więcej tematów..." },

    { "preview", "Podgląd" },
};
}
