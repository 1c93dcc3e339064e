package zennenix.bebop;

import java.util.ListResourceBundle;

/**
 * ListResouceBundle which contains the resource strings of localisation
 */
public class Res_zh extends ListResourceBundle {

    static final Object[][] entries = new String[][] {
        {"", "JBebop"},
        {"Build_JBebop_Database", "\u5efa\u7acbJBebop\u8cc7\u6599\u5eab:"},    //$NON-NLS-1$
        {"Cancel", "\u53d6\u6d88"},              //$NON-NLS-1$
        {"Destination_File", ""},           //$NON-NLS-1$
        {"", ""},   //$NON-NLS-1$
        {"Dist_Size_4_26", ""},     //$NON-NLS-1$
        {"Precision", ""},           //$NON-NLS-1$
        {"Close", "\u95dc\u9589"},                //$NON-NLS-1$
        {"Build", ""},                 //$NON-NLS-1$
        {"", ""},   //$NON-NLS-1$
        {"Dist_size_must", ""}, //$NON-NLS-1$
        {"Max_Men_must_between", ""},   //$NON-NLS-1$
        {"Please_enter_a", ""},        //$NON-NLS-1$
        {"JBebop_Database", ""},              //$NON-NLS-1$
        {"Bott_to_Move", "Bott. to Move"},      //$NON-NLS-1$
        {"from_JF_Pos", ""},       //$NON-NLS-1$
        {"from_Board", ""},            //$NON-NLS-1$
        {"Best_Move", ""},                  //$NON-NLS-1$
        {"Dice", ""},            //$NON-NLS-1$
        {"Average_Rolls", "\u5e73\u5747\u64f2\u9ab0\u6b21\u6578"},              //$NON-NLS-1$
        {"Winning_Probability", ""},           //$NON-NLS-1$
        {"Select_Database", ""},                 //$NON-NLS-1$
        {"Clear", ""},                   //$NON-NLS-1$
        {"", "JBebop\u6536\u5b98\u8cc7\u6599\u5eab (\u611f\u8b1dArne Dahlvik)"},       //$NON-NLS-1$
        {"Load_Position", ""},             //$NON-NLS-1$
        {"Please_enter_the_dice", ""}, //$NON-NLS-1$
        {"Please_enter_dice_values", ""}, //$NON-NLS-1$
        {"Error", ""},                             //$NON-NLS-1$
        {"Both_positions_must_valid", ""},   //$NON-NLS-1$
        {"Illegal_position", ""},        //$NON-NLS-1$
        {"not_valid_distrib", ""},             //$NON-NLS-1$
        {"Error_trying_to_find_lowest", ""},    //$NON-NLS-1$
        {"Position", ""},           //$NON-NLS-1$
        {"", ""},                          //$NON-NLS-1$
        {"Pips_", ""},                              //$NON-NLS-1$
        {"Mean_bearoff_time", ""},       //$NON-NLS-1$
        {"throws", ""},                            //$NON-NLS-1$
        {"Called_with_invalid_index", ""},                 //$NON-NLS-1$
        {"is_not_BEBOP_Database", ""},          //$NON-NLS-1$
        {"Database_version_is_newer", ""}, //$NON-NLS-1$
        {"unknown_format", ""},              //$NON-NLS-1$
        {"", ""},             //$NON-NLS-1$
        {"", ""},                        //$NON-NLS-1$
        {"Can_t_compute", ""},         //$NON-NLS-1$
        {"Using_datafile_", ""},             //$NON-NLS-1$
        {"_dataformat_", ""},                        //$NON-NLS-1$
        {"Problem_opening", ""},          //$NON-NLS-1$
        {"for_read", " for read:"},                         //$NON-NLS-1$
        {"bottom", ""},                            //$NON-NLS-1$
        {"top", ""},                              //$NON-NLS-1$
        {"Cubeless_winning", ""},               //$NON-NLS-1$
        {"IO_problem_", ""},                        //$NON-NLS-1$
        {"readRaf_failed", ""},                      //$NON-NLS-1$
        {"effectivePips_", ""}                    //$NON-NLS-1$
    };

    /**
     * Return the message strings
     * @return Message array (consisting of ids and localized messages)
     */
    public Object[][] getContents() {
        return entries;
    }
}
