/*
 * Danish values for the Res keys, served through ListResourceBundle.
 */
package zennenix.gboard;

import java.util.ListResourceBundle;

public class Res_da extends ListResourceBundle {
    /**
     * Omits SelectTheme and Select_a_Theme, so those two resolve from the parent Res in English
     * when loaded as part of the Res family; the other 38 keys are present, some kept as in
     * English, for example Score and Max Frame.
     */
    static final Object[][] contents={
	{"Adjust ColorSet", "Tilpas farver: "},
	{"Color", "Farver"},
	{"Bitmap", "Billede"},
	{"Background", "Baggrund"},
	{"Browse", "Søg"},
	{"Board", "Bræt"},
	{"Checker_Red", "Røde brikker"},
	{"Checker_Green", "Grønne brikker"},
	{"Point_Red", "Rød spids"},
	{"Point_Green", "Grøn spids"},
	{"OK", "  OK  "},
	{"Cancel", "Annuller"},
	{"Choose_Gif", "Vælg Gif"}, 

	{"Score", "Score : "},
	{"ML", "  ML: "},
	{"P", "  P:"},
	{"T", " T:"},
	{"to_move", " skal trække"},
	{"to_move_or_double", " skal trække eller dobble"},

	{"Zennenix_Select", "Vælg farvesæt"},
	{"Select_a_ColorSet", "Vælg et farvesæt"},
	{"Or_enter_a_new_name", "Eller indtast et nyt navn"},
	{"Zennenix_Customize", "Tilpas brik-hastighed"},
	{"Movement", "Bevægelse"},
	{"Constant", "Konstant"},
	{"Dynamic", "Dynamisk"},
	{"Very_Dynamic", "Meget Dynamisk"},
	{"Delay_Time", "Pause"},
	{"0msec", "0 msek"}, {"1msec", "1 msek"},
	{"3msec", "3 msek"}, {"5msec", "5 msek"},
	{"Pixel_Limits", "Pixel-grænser"},
	{"Max_Pixel_Slow", "Max Pixel Langsom"},
	{"Max_Pixel_Medium", "Max Pixel Medium"},
	{"Absolute_Max_Pixel", "Max Frame"},
    {"downloadMoreThemes","Hent flere temaer..."},
    {"preview", "Visning"}
    };

    /**
     * Returns the shared static array itself, which ListResourceBundle reads on first lookup.
     */
    public Object[][] getContents() {
	return contents;
    }
}
