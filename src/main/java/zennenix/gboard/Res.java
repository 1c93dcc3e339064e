/*
 * Supplies the default English strings for the colour-set, score-bar, checker-speed and theme
 * dialogs as a ListResourceBundle. When the family is loaded through ResourceBundle.getBundle with
 * base name zennenix.gboard.Res, this class is the parent of each Res_xx locale bundle, so any key
 * a locale omits resolves here.
 */
package zennenix.gboard;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle {
    /**
     * Each row is a key followed by its value; leading and trailing spaces, as in "  OK  " or "
     * ML: ", are part of the string a lookup returns.
     */
    static final Object[][] contents={
	{"Adjust ColorSet", "Adjust Colour-Set: "},
	{"Color", "Colour"},
	{"Bitmap", "Bitmap"},
	{"Background", "Background"},
	{"Browse", "Browse"},
	{"Board", "Board"},
	{"Checker_Red", "Checker Red"},
	{"Checker_Green", "Checker Green"},
	{"Point_Red", "Point Red"},
	{"Point_Green", "Point Green"},
	{"OK", "  OK  "},
	{"Cancel", "Cancel"}, 
	{"Choose_Gif", "Choose Gif"}, 

	{"Score", "Score : "},
	{"ML", "  ML: "},
	{"P", "  P:"},
	{"T", " T:"},
	{"to_move", " to move"},
	{"to_move_or_double", " to move or double"},

	{"Zennenix_Select", "Select Color-Set"},
	{"Select_a_ColorSet", "Select a ColorSet"},
	{"Or_enter_a_new_name", "Or enter a new name"},
	{"Zennenix_Customize", "Customize Checker Speed"},
	{"Movement", "Movement"},
	{"Constant", "Constant"},
	{"Dynamic", "Dynamic"},
	{"Very_Dynamic", "Very Dynamic"},
	{"Delay_Time", "Delay Time"},
	{"0msec", "0 msec"}, {"1msec", "1 msec"},
	{"3msec", "3 msec"}, {"5msec", "5 msec"},
	{"Pixel_Limits", "Pixel Limits"},
	{"Max_Pixel_Slow", "Max Pixel Slow"},
	{"Max_Pixel_Medium", "Max Pixel Medium"},
	{"Absolute_Max_Pixel", "Max Frame"},

    {"SelectTheme", "Select Theme"},
    {"Select_a_Theme","Select a Theme:"},
    {"downloadMoreThemes","Download more Themes..."},
    {"preview", "Preview"},

    };

    
    public Object[][] getContents() {
	return contents;
    }
}
