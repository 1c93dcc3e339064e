/*
 * Supplies the English base texts for the program's user-facing messages as a Java
 * ListResourceBundle, so a lookup by key such as "Pips_" returns its paired text. The standard
 * ResourceBundle machinery reads the key-value pairs from the single shared table and answers
 * getString calls from them.
 */
package zennenix.bebop;

import java.util.ListResourceBundle;

/**
 * Message resources, English base texts (for localization)
 */
public class Res extends ListResourceBundle {

    /**
     * Each row is a {key, text} pair, with rows ordered by key in ASCII order so that uppercase
     * keys precede lowercase ones. Because the array's runtime type is String[][], storing a
     * non-String value throws ArrayStoreException. Some texts keep leading spaces, trailing colons
     * or an opening quote, as in "Position", because callers presumably append values directly
     * after them.
     */
    static final Object[][] entries = new String[][] {
        {"Average_Rolls", "Average Rolls"},
        {"Best_Move", "Best Move"},
        {"Both_positions_must_valid", "Both positions must be valid!"},
        {"Bott_to_Move", "Bottom to Move"},
        {"Build", "Build"},
        {"Build_JBebop_Database", "Build JBebop Database:"},
        {"Called_with_invalid_index", "Called with invalid index"},
        {"Cancel", "Cancel"},
        {"Clear", "Clear"},
        {"Close", "Close"},
        {"Cubeless_winning", "Cubeless winning chance: "},
        {"Database_version_is_newer", "Database version is newer than the current code. Please upgrade!"},
        {"Destination_File", "Destination File:"},
        {"Dice", "Dice:"},
        {"Dist_Size_4_26", "Dist. Size   (4-26):"},
        {"Dist_size_must", "Distribution size must be between 4 and 26!"},
        {"Error", "Error:"},
        {"Error_trying_to_find_lowest", "Error: trying to find lowest checker in empty position!"},
        {"IO_problem_", "IO problem:"},
        {"Illegal_position", "Illegal position!"},
        {"JBebop_Database", "JBebop Database"},
        {"Load_Position", "Load Position"},
        {"Max_Men_must_between", "Max. number of men must be between 1 and 15!"},
        {"Max_No_of_men_1_15", "Max. No. of men (1-15):"},
        {"Mean_bearoff_time", "Mean bearoff time:  "},
        {"Men_", "Men:"},
        {"Pips_", "Pips:"},
        {"Please_enter_a", "Please enter a destination file!"},
        {"Please_enter_dice_values", "Please enter values between 1 and 6 for both dice!"},
        {"Please_enter_the_dice", "Please enter the dice!"},
        {"Position", "Position:             \""},
        {"Precision", "Precision"},
        {"Select_Database", "Select Database"},
        {"Winning_Probability", "Winning Probability"},
        {"Zennenix_JBebop", "Zennenix JBebop"},
        {"Zennenix_JBebop1", "Zennenix JBebop"},
        {"Zennenix_JBebop_build", "Zennenix JBebop: build Database"},
        {"bottom", " (bottom)"},
        {"effectivePips_", "    effective Pips:"},
        {"from_Board", "from Board"},
        {"from_JF_Pos", "from JF Pos"},
        {"is_not_BEBOP_Database", "Database is not a JBEBOP file"},
        {"not_valid_distrib", " is not a valid bearoff distribution"},
        {"throws", "throws:"},
        {"top", " (top)"},
    };

    /**
     * Returns the shared table itself rather than a copy. ListResourceBundle calls this once,
     * lazily, to build its lookup map, so later edits to entries are not seen by an already loaded
     * bundle.
     */
    public Object[][] getContents() {
        return entries;
    }
}
