/*
 * Carries Swedish display text as a ListResourceBundle. getContents exposes a fixed key and text
 * table, and the Java library indexes it on the first key request so that getString returns the
 * Swedish text for each key. Because entries is package-private, classes in zennenix.bebop can
 * also read the table without going through the bundle.
 */
package zennenix.bebop;

import java.util.ListResourceBundle;

/**
 * Message resources (for localization)
 */
public class Res_sv extends ListResourceBundle {

    /**
     * Each pair is the key, then the text. These rows carry no NON-NLS markers, but those markers
     * are only comments and do not change behaviour. Padding inside a value, as in 'Avstånd
     * (4-26):', is part of the returned string, so removing the spaces changes what the caller
     * receives.
     */
    static final Object[][] entries = new String[][] {
        {"", "JBebop"},
        {"Build_JBebop_Database", "Bygg JBebop-Databas:"},
        {"Cancel", ""},
        {"Destination_File", "Destinationsfil:"},
        {"", "Max Ant. Pjäser (1-15):"},
        {"Dist_Size_4_26", "Avstånd      (4-26):"},
        {"Precision", "Precision"},
        {"Close", "Stäng"},
        {"Build", "Bygg"},
        {"", "JBebop bygg Utflyttningsdatabas"},
        {"Dist_size_must", "Avstånd måste ligga mellan 4 och 26!"},
        {"Max_Men_must_between", "Max Ant. Pjäser måste ligga mellan 1 och 15!"},
        {"Please_enter_a", "Var god ange en destinationsfil!"},
        {"JBebop_Database", "JBebop-Databas"},
        {"Bott_to_Move", "Bott. att Flytta"},
        {"from_JF_Pos", "från JF-Pos"},
        {"from_Board", "från Bräde"},
        {"Best_Move", "Bästa Drag"},
        {"Dice", "Tärningar:"},
        {"Average_Rolls", "Medelslag"},
        {"Winning_Probability", "Sannolikhet för Vinst"},
        {"Select_Database", "Välj Databas"},
        {"Clear", ""},
        {"", "JBebop Utflyttnings-Databas (Tack till Arne Dahlvik)"},
        {"Load_Position", "Hämta Position"},
        {"Please_enter_the_dice", "Var god ange tärningarna!"},
        {"Please_enter_dice_values", "Var god ange värden mellan 1 och 6 för båda tärningarna!"},
        {"Error", ""},
        {"Both_positions_must_valid", "Båda positionerna måste vara giltiga!"},
        {"Illegal_position", "Ogiltig position!"},
        {"not_valid_distrib", " är inte en giltig utflyttningsdistribution"},
        {"Error_trying_to_find_lowest", "Fel: försöker att hitta lägsta pjäsen i tom position!"},
        {"Position", "Position:             \""},
        {"", "Pjäser: "},
        {"Pips_", "Pips:"},
        {"Mean_bearoff_time", "Medeltid för utflyttning:  "},
        {"throws", "kast:"},
        {"Called_with_invalid_index", "Anropad med ogiltigt index"},
        {"is_not_BEBOP_Database", ""},
        {"Database_version_is_newer", "Databasversionen är nyare än den nuvarande koden. Var god att uppgradera!"},
        {"unknown_format", "Datafilen har okänt format"},
        {"", "Datafilen har bara positioner med upp till "},
        {"", " pjäser."},
        {"Can_t_compute", "Förstår ej, tyvärr!"},
        {"Using_datafile_", "Använder datafil: "},
        {"_dataformat_", ", dataformat: "},
        {"Problem_opening", ""},
        {"for_read", " för läsning:"},
        {"bottom", " (botten)"},
        {"top", " (toppen)"},
        {"Cubeless_winning", "Kublös vinstchans: "},
        {"IO_problem_", "IO/problem:"},
        {"readRaf_failed", "readRaf misslyckades"},
        {"effectivePips_", "    effektiva Pips:"}
    };

    /**
     * Return the content of the message resource
     * @return The resource string array
     */
    public Object[][] getContents() {
        // Returns the same static array on every call. The bundle reads it once per instance when
        // it builds its lookup map.
        return entries;
    }
}
