/*
 * Spanish values for all 40 keys of the base Res table, delivered through ListResourceBundle, so
 * no Spanish lookup falls back to English.
 */
package zennenix.gboard;

import java.util.ListResourceBundle;

public class Res_es extends ListResourceBundle {
    /**
     * Keys must match the base table exactly, including the space in "Adjust ColorSet"; a key
     * spelled differently would add a separate entry and leave the intended key resolving from the
     * parent Res.
     */
    static final Object[][] contents={
	{"Adjust ColorSet", "Ajuste de Conjunto de Colores: "},
	{"Color", "Color"},
	{"Bitmap", "Mapa de Bits"},
	{"Background", "Fondo"},
	{"Browse", "Personalizar"},
	{"Board", "Tablero"},
	{"Checker_Red", "Ficha Roja"},
	{"Checker_Green", "Fich Verde"},
	{"Point_Red", "Pico Rojo"},
	{"Point_Green", "Pico Verde"},
	{"OK", "  OK  "},
	{"Cancel", "Cancelar"},
	{"Choose_Gif", "Elegir Gif"}, 

	{"Score", "Puntuación : "},
	{"ML", "  ML: "},
	{"P", "  P:"},
	{"T", " T:"},
	{"to_move", " debe mover"},
	{"to_move_or_double", " debe mover o doblar"},

	{"Zennenix_Select", "Elegir Conjunto de Colores"},
	{"Select_a_ColorSet", "Elíja un Conjunto de Colores "},
	{"Or_enter_a_new_name", "O proporcione un nevo nombre"},
	{"Zennenix_Customize", "Personalizar Velocidad de Ficha"},
	{"Movement", "Movimiento"},
	{"Constant", "Constante"},
	{"Dynamic", "Dinámico"},
	{"Very_Dynamic", "Muy Dinámico"},
	{"Delay_Time", "Retardo"},
	{"0msec", "0 mseg"}, {"1msec", "1 mseg"},
	{"3msec", "3 mseg"}, {"5msec", "5 mseg"},
	{"Pixel_Limits", "Límites de Pixel"},
	{"Max_Pixel_Slow", "Max Pixel Lento"},
	{"Max_Pixel_Medium", "Max Pixel Medio"},
	{"Absolute_Max_Pixel", "Max Encuadre"},
    {"SelectTheme","Elegir Tema"},
	{"Select_a_Theme","Elíja un Tema:"},
	{"downloadMoreThemes", "Descargar Temas Adicionales..."},
	 {"preview", "Previsualización"}

    };

    /**
     * Returns the static array itself; ListResourceBundle builds its lookup map from it lazily.
     */
    public Object[][] getContents() {
	return contents;
    }
}
