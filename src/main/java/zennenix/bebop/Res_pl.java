/*
 * Provides Polish text for the same message keys used by the other Res_ classes and hands it to
 * Java's ListResourceBundle through getContents. The library turns the returned key and text rows
 * into a lookup map on the first request, and getString then answers each key with its Polish
 * text. ResourceBundle searches from the most specific locale toward the base bundle, so whether a
 * key missing here is answered by a parent bundle depends on how that chain is set up.
 */
package zennenix.bebop;

import java.util.ListResourceBundle;

/**
 * The message resources (i.e. strings for localization)
 */
public class Res_pl extends ListResourceBundle {

    /**
     * Rows follow the same key order as the other language tables in the package, so they can be
     * compared line by line when a key is added. Lookup itself is by key, so the order has no
     * effect at runtime. Values with leading spaces or trailing colons and spaces, such as '
     * (góra)' or ', format danych: ', are returned with that spacing intact. The field is
     * package-private, so other classes in zennenix.bebop can read the table directly without
     * going through the bundle.
     */
    static final Object[][] entries = new String[][] {
        {"", "JBebop"},
        {"Build_JBebop_Database", ""},    //$NON-NLS-1$
        {"Cancel", "Anuluj"},             //$NON-NLS-1$
        {"Destination_File", "Plik docelowy:"},   //$NON-NLS-1$
        {"", "Maksymalna liczba pionów (1-15):"},  //$NON-NLS-1$
        {"Dist_Size_4_26", "Dystans      (4-26):"}, //$NON-NLS-1$
        {"Precision", ""},              //$NON-NLS-1$
        {"Close", ""},                     //$NON-NLS-1$
        {"Build", ""},                     //$NON-NLS-1$
        {"", "Baza wyprowadzania pionów JBebop"},      //$NON-NLS-1$
        {"Dist_size_must", "Dystans musi wynosić pomiędzy 4 a 26!"}, //$NON-NLS-1$
        {"Max_Men_must_between", "Maksymalna liczba pionów musi wynosić pomiędzy 1 a 15!"}, //$NON-NLS-1$
        {"Please_enter_a", "Wprowadź plik docelowy"},    //$NON-NLS-1$
        {"JBebop_Database", "Baza JBebop"},   //$NON-NLS-1$
        {"Bott_to_Move", "Ruch dolnego gracza"},   //$NON-NLS-1$
        {"from_JF_Pos", ""},         //$NON-NLS-1$
        {"from_Board", "z planszy"},         //$NON-NLS-1$
        {"Best_Move", ""},             //$NON-NLS-1$
        {"Dice", ""},                     //$NON-NLS-1$
        {"Average_Rolls", ""},     //$NON-NLS-1$
        {"Winning_Probability", "Prawdopodobieństwo wygranej"},     //$NON-NLS-1$
        {"Select_Database", ""},         //$NON-NLS-1$
        {"Clear", ""},                  //$NON-NLS-1$
        {"", "Baza wyprowadzania pionów JBebop (Arne Dahlvik)"},   //$NON-NLS-1$
        {"Load_Position", ""},  //$NON-NLS-1$
        {"Please_enter_the_dice", "Podaj wartość kości!"},    //$NON-NLS-1$
        {"Please_enter_dice_values", "Wprowadź wartość pomiędzy 1 i 6 dla obu kości!"},   //$NON-NLS-1$
        {"Error", ""},                       //$NON-NLS-1$
        {"Both_positions_must_valid", "Obie pozycje muszą być prawidłowe!"}, //$NON-NLS-1$
        {"Illegal_position", "Nieprawidłowa pozycja!"},  //$NON-NLS-1$
        {"not_valid_distrib", " nie jest prawidłowym ustawieniem do wyprowadzania pionów"}, //$NON-NLS-1$
        {"Error_trying_to_find_lowest", ""}, //$NON-NLS-1$
        {"Position", ""},          //$NON-NLS-1$
        {"", "Piony: "},                         //$NON-NLS-1$
        {"Pips_", ""},                        //$NON-NLS-1$
        {"Mean_bearoff_time", "Czas zachłannego wyprowadzania pionów:  "},           //$NON-NLS-1$
        {"throws", ""},                         //$NON-NLS-1$
        {"Called_with_invalid_index", "Odwołanie do nieprawidłowego indeksu"}, //$NON-NLS-1$
        {"is_not_BEBOP_Database", "Baza danych nie jest plikiem JBEBOP"},          //$NON-NLS-1$
        {"Database_version_is_newer", ""}, //$NON-NLS-1$
        {"unknown_format", "Nieznany format pliku z danymi"},                  //$NON-NLS-1$
        {"", "Plik z danymi Datafile has only positions with up to "},   //$NON-NLS-1$
        {"", ""},                      //$NON-NLS-1$
        {"Can_t_compute", "Niestety, nie można policzyć!"},            //$NON-NLS-1$
        {"Using_datafile_", ""},              //$NON-NLS-1$
        {"_dataformat_", ", format danych: "},                 //$NON-NLS-1$
        {"Problem_opening", "Problem z otwarciem "},             //$NON-NLS-1$
        {"for_read", ""},                     //$NON-NLS-1$
        {"bottom", ""},                          //$NON-NLS-1$
        {"top", " (góra)"},                          //$NON-NLS-1$
        {"Cubeless_winning", ""},             //$NON-NLS-1$
        {"IO_problem_", "Problem wejścia/wyjścia:"},                      //$NON-NLS-1$
        {"readRaf_failed", ""},                //$NON-NLS-1$
        {"effectivePips_", ""}                  //$NON-NLS-1$
    };

    /** return the strings
     *
     * @return the resource string content as an array of string
     */
    public Object[][] getContents() {
        // Hands the library the shared static array without copying it. ListResourceBundle calls
        // this when it first builds the lookup table for an instance, and later lookups go to that
        // table rather than to this method.
        return entries;
    }
}
