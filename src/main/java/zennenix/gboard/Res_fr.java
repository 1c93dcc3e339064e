/*
 * French values for all 40 keys of the base Res table, served as a ListResourceBundle so no French
 * lookup falls back to English.
 */
package zennenix.gboard;

import java.util.ListResourceBundle;

public class Res_fr extends ListResourceBundle {
    /**
     * Values need not mirror the English text: ML maps to "  LP: " and T to " Thorpe:", while each
     * keeps the leading spaces the base table gives that key.
     */
    static final Object[][] contents={
	{"Adjust ColorSet", "Réglage du set de couleurs: "},
	{"Color", "Couleur"},
	{"Bitmap", "Bitmap"},
	{"Background", "Arrière-plan"},
	{"Browse", "Feuilleter"},
	{"Board", "Plateau"},
	{"Checker_Red", "Pion rouge"},
	{"Checker_Green", "Pion vert"},
	{"Point_Red", "Flèche rouge"},
	{"Point_Green", "Flèche verte"},
	{"OK", "  OK  "},
	{"Cancel", "Annuler"}, 
	{"Choose_Gif", "Choisir Gif"},  

	{"Score", "Score : "},
	{"ML", "  LP: "},
	{"P", "  Pips:"},
	{"T", " Thorpe:"},
	{"to_move", " doit jouer"},
	{"to_move_or_double", " doit jouer ou doubler"},

	{"Zennenix_Select", "Sélection du set de couleurs"},
	{"Select_a_ColorSet", "Sélectionnez un set de couleurs"},
	{"Or_enter_a_new_name", "ou introduire un nouveau descriptif"},
	{"Zennenix_Customize", "Réglage vitesse des pions"},
	{"Movement", "Mouvement"},
	{"Constant", "Constant"},
	{"Dynamic", "Dynamique"},
	{"Very_Dynamic", "Très dynamique"},
	{"Delay_Time", "Délai"},
	{"0msec", "0 msec"}, {"1msec", "1 msec"},
	{"3msec", "3 msec"}, {"5msec", "5 msec"},
	{"Pixel_Limits", "Limite pixel"},
	{"Max_Pixel_Slow", "Max Pixel lent"},
	{"Max_Pixel_Medium", "Max Pixel moyen"},
	{"Absolute_Max_Pixel", "Max photogrammes"},
	{"SelectTheme","Choisir un thème"},
    {"Select_a_Theme","Choisissez un thème:"},
    {"downloadMoreThemes","Décharger des autres thèmes ..."},
    {"preview", "Avant-première"}

    };

    /**
     * Returns the shared static array; ListResourceBundle reads it into its lookup map on the
     * first lookup.
     */
    public Object[][] getContents() {
	return contents;
    }
}
