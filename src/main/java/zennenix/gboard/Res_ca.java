/*
 * Catalan counterpart of the Res table: the same keys with Catalan values, handed out through
 * ListResourceBundle.getContents.
 */
package zennenix.gboard;

import java.util.ListResourceBundle;

public class Res_ca extends ListResourceBundle {
    /**
     * Holds 39 of the base table's 40 keys; preview is absent, so a Catalan lookup of it falls
     * back to the parent Res and yields "Preview". Several values, such as OK, ML and T, are
     * identical to the English ones.
     */
    static final Object[][] contents={
	{"Adjust ColorSet", "Ajustar Conjunt de Colors: "},
	{"Color", "Color"},
	{"Bitmap", "Mapa de Bits"},
	{"Background", "Fons"},
	{"Browse", "Personalitzar"},
	{"Board", "Taulell"},
	{"Checker_Red", "Peça Vermella"},
	{"Checker_Green", "Peça Verda"},
	{"Point_Red", "Punxa Vermella"},
	{"Point_Green", "Punxa Verda"},
	{"OK", "  OK  "},
	{"Cancel", "Cancel·lar"},
	{"Choose_Gif", "Sel·leccionar Gif"},

	{"Score", "Puntuació : "},
	{"ML", "  ML: "},
	{"P", "  Pips:"},
	{"T", " T:"},
	{"to_move", " ha de moure"},
	{"to_move_or_double", " ha de moure o doblar"},

	{"Zennenix_Select", "Sel·leccionar Conjunt de Colors"},
	{"Select_a_ColorSet", "Sel·leccioneu un Conjunt de Colors "},
	{"Or_enter_a_new_name", "O bé proporcioneu un altre Nom"},
	{"Zennenix_Customize", "Personalitzar la Velocitat de les Peces"},
	{"Movement", "Movimient"},
	{"Constant", "Constant"},
	{"Dynamic", "Dinàmic"},
	{"Very_Dynamic", "Molt Dinàmic"},
	{"Delay_Time", "Retard"},
	{"0msec", "0 milisegons"}, {"1msec", "1 milisegons"},
	{"3msec", "3 milisegons"}, {"5msec", "5 milisegons"},
	{"Pixel_Limits", "Límits de Pixel"},
	{"Max_Pixel_Slow", "Màx Pixel Lent"},
	{"Max_Pixel_Medium", "Màx Pixel Mitjà"},
	{"Absolute_Max_Pixel", "Màx Fotogrames"}, {"SelectTheme", "Sel·leccionar Tema"},
    {"Select_a_Theme","Sel·leccioneu un Tema:"},
    {"downloadMoreThemes","Descarregar Temes Adicionals..."}

    };

    /**
     * Returns the static array itself; ListResourceBundle reads these rows into its lookup map on
     * the first lookup.
     */
    public Object[][] getContents() {
	return contents;
    }
}
