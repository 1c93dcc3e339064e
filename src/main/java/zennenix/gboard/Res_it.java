/*
 * Supplies Italian display text for the game's labels as a ListResourceBundle, where callers fetch
 * each label by key through getString.
 */
package zennenix.gboard;

/**
 * ResourceBundle.getBundle chooses this class when the locale's language matches the _it suffix of
 * its name; a key absent here is sought in the parent bundles behind it.
 */
public class Res_it extends java.util.ListResourceBundle {

/** Returns the strings for the Italian language. */
public Object[][] getContents() {
      // Hands back the static table itself, which is read into a key map on first lookup; keys
      // match exactly, so "Adjust ColorSet", with a space, differs from the underscore keys.
      return strings;
}

/** The strings. */
static final Object[][] strings= new String[][] {

    { "Adjust ColorSet", "Regolazione set di colori: " },
    { "Color", "Colore" },
    { "Bitmap", "Bitmap" },
    { "Background", "Sottofondo" },
    { "Browse", "Sfoglia" },
    { "Board", "Tavola" },
    { "Checker_Red", "Pedina rossa" },
    { "Checker_Green", "Pedina verde" },
    { "Point_Red", "Casella rossa" },
    { "Point_Green", "Casella verde" },
    { "", "" },
    { "Cancel", "Annulla" },
    { "Choose_Gif", "Scegli Gif" },
    { "Score", "Punteggio : " },
    { "", "" },
    { "", "" },
    { "", " Thorpe:" },
    { "to_move", " deve muovere" },
    { "to_move_or_double", " deve muovere o raddoppiare" },

    { "", "Selezione set di colori" },
    { "Select_a_ColorSet", "Selezionare set di colori" },
    { "Or_enter_a_new_name", "oppure immettere nuovo nome" },

    { "", "Regolazione velocità pedine" },
    { "Movement", "Movimento" },
    { "Constant", "Costante" },
    { "Dynamic", "Dinamico" },
    { "Very_Dynamic", "Molto dinamico" },
    { "Delay_Time", "Ritardo" },
    { "", "0 msec" },
    { "", "1 msec" },
    { "", "3 msec" },
    { "", "5 msec" },

    { "Pixel_Limits", "Limiti Pixel" },
    { "Max_Pixel_Slow", "Max Pixel lento" },
    { "Max_Pixel_Medium", "Max Pixel Medio" },
    { "Absolute_Max_Pixel", "Max immagini" },

    { "SelectTheme", "Selezione tema" },
    { "Select_a_Theme", "Seleziona un tema:" },
    { "downloadMoreThemes", "Scarica temi aggiuntivi..." },
    { "preview", "Anteprima" },

};
}
