/*
 * Supplies Dutch display text to Java's resource bundle lookup. The class extends
 * ListResourceBundle, whose getContents hands over a fixed table of key and text pairs, and the
 * library builds its lookup map from that table the first time a key is requested. A call to
 * getString or getObject for a key returns the Dutch text stored beside it. A key not in the table
 * falls through to the parent bundle if one is set, and otherwise raises MissingResourceException.
 * The class holds no other state and needs no setup before use.
 */
package zennenix.bebop;

import java.util.ListResourceBundle;

/**
 * Message resources (supporting localization
 */
public class Res_nl extends ListResourceBundle {

    /**
     * Each row is a two-element array with the key first and the text second, which is the shape
     * ListResourceBundle requires; row order does not matter for lookup. Because the array is
     * created as String[][], every value is a String, so getString can cast it without a
     * ClassCastException. Spacing and punctuation inside values come back exactly as written: ' is
     * geen geldige verdeling' keeps its leading space and the 'Positie:' text keeps its trailing
     * opening quote. The ranges 1-15 and 4-26 appear both in the labels and in the matching error
     * texts, so changing a range means editing both entries.
     */
    static final Object[][] entries = new String[][] {
        {"", "JBebop"},
        {"Build_JBebop_Database", "Creëer JBebop database:"},       //$NON-NLS-1$
        {"Cancel", "Afbreken"},                                     //$NON-NLS-1$
        {"Destination_File", "Doelbestand:"},                       //$NON-NLS-1$
        {"", "Max. nr. stenen (1-15):"},                            //$NON-NLS-1$
        {"Dist_Size_4_26", "Grootte verdeling (4-26):"},            //$NON-NLS-1$
        {"Precision", "Precisie"},                                  //$NON-NLS-1$
        {"Close", "Sluiten"},                                       //$NON-NLS-1$
        {"Build", "Creëren"},                                       //$NON-NLS-1$
        {"", "JBebop creëert eindspel-database"},                   //$NON-NLS-1$
        {"Dist_size_must", "Verdeling moet tussen 4 en 26 zijn!"},  //$NON-NLS-1$
        {"Max_Men_must_between", "Max. nr. stenen moet tussen 1 en 15 zijn!"},
        {"Please_enter_a", "Geef a.u.b. een doelbestand op!"}, //$NON-NLS-1$
        {"JBebop_Database", "JBebop-database"},                     //$NON-NLS-1$
        {"Bott_to_Move", ""},                                       //$NON-NLS-1$
        {"from_JF_Pos", ""},                                        //$NON-NLS-1$
        {"from_Board", "van speelbord"},                            //$NON-NLS-1$
        {"Best_Move", "Beste zet"},                                 //$NON-NLS-1$
        {"Dice", "Dobbelstenen:"},                                  //$NON-NLS-1$
        {"Average_Rolls", "Gemiddelde worpen"},                     //$NON-NLS-1$
        {"Winning_Probability", "Winstkans"},                       //$NON-NLS-1$
        {"Select_Database", "Keuze database"},                      //$NON-NLS-1$
        {"Clear", "Wissen"},                                        //$NON-NLS-1$
        {"", "JBebop eindspel-database (met dank aan Arne Dahlvik)"},//$NON-NLS-1$
        {"Load_Position", "Inlezen positie"},                       //$NON-NLS-1$
        {"Please_enter_the_dice", "Voer a.u.b. de worp in!"}, //$NON-NLS-1$
        {"Please_enter_dice_values", "Voer a.u.b. waarden tussen 1 en 6 voor beide dobbelstenen in!"}, //$NON-NLS-1$
        {"Error", "Fout:"},                                         //$NON-NLS-1$
        {"Both_positions_must_valid", "Beide posities moeten geldig zijn!"}, //$NON-NLS-1$
        {"Illegal_position", "Ongeldige positie!"},                 //$NON-NLS-1$
        {"not_valid_distrib", " is geen geldige verdeling"},        //$NON-NLS-1$
        {"Error_trying_to_find_lowest", "Fout: probeer laagste steen in een vrije positie te vinden!"}, //$NON-NLS-1$
        {"Position", "Positie:              \""},                   //$NON-NLS-1$
        {"", "Stenen:"},                                            //$NON-NLS-1$
        {"Pips_", "Punten:"},                                       //$NON-NLS-1$
        {"Mean_bearoff_time", "Gemiddeld aantal worpen:  "},        //$NON-NLS-1$
        {"throws", "Worp:"},                                        //$NON-NLS-1$
        {"Called_with_invalid_index", "Aangeroepen met ongeldige index"}, //$NON-NLS-1$
        {"is_not_BEBOP_Database", "Database is geen JBEBOP-bestand"},   //$NON-NLS-1$
        {"Database_version_is_newer", "Database-versie is nieuwer dan de ingebouwde. Updaten a.u.b.!"}, //$NON-NLS-1$
        {"unknown_format", "Database heeft een onbekend formaat"},   //$NON-NLS-1$
        {"", "Database heeft alleen posities met tot "},                //$NON-NLS-1$
        {"", " stenen."},                                           //$NON-NLS-1$
        {"Can_t_compute", "Kan niet berekenen, sorry!"},            //$NON-NLS-1$
        {"Using_datafile_", "Gebruik bestand: "},                   //$NON-NLS-1$
        {"_dataformat_", ", data formaat: "},                       //$NON-NLS-1$
        {"Problem_opening", "Probleem bij openen van "},            //$NON-NLS-1$
        {"for_read", " om te lezen:"},                              //$NON-NLS-1$
        {"bottom", " (onder)"},                                     //$NON-NLS-1$
        {"top", " (boven)"},                                        //$NON-NLS-1$
        {"Cubeless_winning", "Winstkans zonder verdubbelsteen: "},  //$NON-NLS-1$
        {"IO_problem_", "IO/Probleem:"},                            //$NON-NLS-1$
        {"readRaf_failed", "readRaf mislukt"},                      //$NON-NLS-1$
        {"effectivePips_", "    effectieve punten:"}                //$NON-NLS-1$
    };

    /**
     * Provide the resources
     * @return the resource content as an object array
     */
    public Object[][] getContents() {
        // Returns the shared static array itself rather than a copy. ListResourceBundle reads it
        // when it first loads its lookup table, so for a given bundle instance, edits made to the
        // array after that first lookup do not change what the bundle returns.
        return entries;
    }
}
