/*
 * German values for every key of the base Res table, so no German lookup needs to fall back to the
 * English parent.
 */
package zennenix.gboard;

import java.util.ListResourceBundle;

public class Res_de extends ListResourceBundle {
    /**
     * Keeps the same leading and trailing spaces as the base table in OK, ML, P, T and the to_move
     * entries, since those spaces are part of what each lookup returns.
     */
    static final Object[][] contents={
	{"Adjust ColorSet", "Farbset einstellen: "},
	{"Color", "Farbe"},
	{"Bitmap", "Bitmap"},
	{"Background", "Hintergrund"},
	{"Browse", "Einstellen"},
	{"Board", "Brett"},
	{"Checker_Red", "Steine Rot"},
	{"Checker_Green", "Steine Grün"},
	{"Point_Red", "Zacken Rot"},
	{"Point_Green", "Zacken Grün"},
	{"OK", "  OK  "},
	{"Cancel", "Abbruch"},
	{"Choose_Gif", "Wähle Gif"},

	{"Score", "Stand : "},
	{"ML", "  ML: "},
	{"P", "  P:"},
	{"T", " T:"},
	{"to_move", " am Zug"},
	{"to_move_or_double", " würfeln oder doppeln?"},

	{"Zennenix_Select", "Auswahl Farb-Set"},
	{"Select_a_ColorSet", "Wählen Sie ein Farb-Set"},
	{"Or_enter_a_new_name", "oder geben Sie einen neuen Namen ein"},
	{"Zennenix_Customize", "Steingeschwindigkeit anpassen"},
	{"Movement", "Bewegung"},
	{"Constant", "Konstant"},
	{"Dynamic", "Dynamisch"},
	{"Very_Dynamic", "Sehr Dynamisch"},
	{"Delay_Time", "Verzögerung"},
	{"0msec", "0 msec"}, {"1msec", "1 msec"},
	{"3msec", "3 msec"}, {"5msec", "5 msec"},
	{"Pixel_Limits", "Pixel Grenzen"},
	{"Max_Pixel_Slow", "Max Pixel Langsam"},
	{"Max_Pixel_Medium", "Max Pixel Mittel"},
	{"Absolute_Max_Pixel", "Max Anz Bilder"},
	{"SelectTheme", "Themenauswahl"},
    {"Select_a_Theme","Wählen Sie ein Thema:"},
    {"downloadMoreThemes","Weitere Themen herunterladen..."},
    {"preview", "Vorschau"}

    };

    /**
     * Hands ListResourceBundle the static array, which it reads into its lookup map on first use.
     */
    public Object[][] getContents() {
	return contents;
    }
}
