/*
 * Supplies Turkish display text for the game's label keys as a ListResourceBundle.
 */
package zennenix.gboard;

/**
 * getBundle selects this class when the requested locale's language is tr, taken from the class
 * name's suffix; keys not listed below go to the parent bundles.
 */
public class Res_tr extends java.util.ListResourceBundle {

/** Returns the strings for the Turkish language. */
public Object[][] getContents() {
      // Returns the shared table, whose rows are looked up by key text rather than position;
      // values keep their spacing, so the leading space in " oynamak zorunda" and the trailing one
      // in "Skor : " reach the caller as written.
      return strings;
}

/** The strings. */
static final Object[][] strings= new String[][] {
    { "Adjust ColorSet", "Renk Setini Ayarla: " },
    { "Color", "Renk" },
    { "Bitmap", "Bitmap" },
    { "Background", "Arka Plan" },
    { "Browse", "Tara" },
    { "Board", "Tahta" },
    { "Checker_Red", "" },
    { "Checker_Green", "" },
    { "Point_Red", "" },
    { "Point_Green", "" },
    { "", "  Tamam  " },
    { "Cancel", "Vazgeç" },
    { "Choose_Gif", "Gif Seç" },
    { "Score", "Skor : " },
    { "", "" },
    { "", "" },
    { "", "" },
    { "to_move", " oynamak zorunda" },
    { "to_move_or_double", " oynamak ya da vido çekmek zorunda" },

    { "", "Renk Seti Seç" },
    { "Select_a_ColorSet", "Renk Seti Seç" },
    { "Or_enter_a_new_name", "" },

    { "", "Taş Hızını Kişiselleştir" },
    { "Movement", "Hareket" },
    { "Constant", "Durağan" },
    { "Dynamic", "Dinamik" },
    { "Very_Dynamic", "Çok Dinamik" },
    { "Delay_Time", "Gecikme Süresi" },
    { "", "" },
    { "", "" },
    { "", "" },
    { "", "" },

    { "Pixel_Limits", "Piksel Sınırları" },
    { "Max_Pixel_Slow", "Maksimum Piksel Yavaş" },
    { "Max_Pixel_Medium", "Maksimum Piksel Orta" },
    { "Absolute_Max_Pixel", "Maksimum Çerçeve" },

    { "SelectTheme", "Tema Seçin" },
    { "Select_a_Theme", "Bir Tema Seçin:" },
    { "downloadMoreThemes", "Daha fazla tema indirin..." },

    { "preview", "Önizleme" },

};
}
