/*
 * Lets the user narrow a list of matches by two player name prefixes, a match length condition and
 * a game count condition. The four filters are registered with a MatchFilterList, which the
 * inherited ListBox handler shows. Recalculate copies the field values into the filters, then
 * either recalculates the list or switches filtering off when every field is at its default.
 * getResult turns the row index chosen through the base class into a match id. Escape in the input
 * components closes the dialog.
 */
package zennenix;

import fbut.awt.ComponentConstraint;
import fbut.awt.ConstraintLayout;
import fbut.awt.IntegerField;
import fbut.awt.LayoutConstraint;
import fbut.awt.ListBox;
import fbut.awt.PlatformStyle;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

/** This class implements a selection dialog, which lets the user
    specify a filter for the match selection.
**/
public class MatchSearchDialog extends SelectDialogBase implements ActionListener
{
private static ResourceBundle resources = ResourceBundle.getBundle("zennenix.Res");

/** The first text field for entering the name for the first player.
**/
private TextField player1Field;

/** The second text field for entering the name for the second player.
**/
private TextField player2Field;

/** The filtered list of matches.
**/
private MatchFilterList matchTable;

/** The first operator choice for the match length.
**/
private Choice op1Choice;

/** The field for entering the match length.
**/
private IntegerField lengthField;

/** The second operator choice for the number of games.
**/
private Choice op2Choice;

/** The text field for entering number of games.
**/
private IntegerField gamesField;

/** The recalculate push button of the dialog.
**/
private Button recalculateButton;

/** Filter for player names.
**/
private PlayerFilter nameFilter1 = new PlayerFilter();
/**
 * Filters on the second player name.
 */
private PlayerFilter nameFilter2 = new PlayerFilter();

/** Filter for match length.
**/
private MatchLengthFilter lengthFilter;
/**
 * Filters on the number of games played.
 */
private GameCountFilter gamesFilter;


/** Construct a dialog to show match records.  An {@link
    MatchFilterList} instance is containing the necessary filters.
*/
public MatchSearchDialog(Frame parent)
{
   super(parent, resources.getString("Select_Match_by_Name"));

   Panel topPanel = new Panel();
   ConstraintLayout topLayout = new ConstraintLayout(topPanel);
   topPanel.setLayout(topLayout);
   topLayout.setPadding(new Insets(0, 0, 8, 8));

   Label player1Label = new Label(resources.getString("Player_1"), Label.LEFT);
   topLayout.addConstraint(player1Label, new LayoutConstraint(8, 8));

   // "*" is the default; when both name fields hold it, Recalculate treats the names as
   // unrestricted.
   player1Field = new TextField("*", 15);
   topLayout.addConstraint(player1Field, new LayoutConstraint(player1Label, LayoutConstraint.EAST, LayoutConstraint.CENTER, 5));

   lengthFilter = new MatchLengthFilter();
   Label gamesPlayedLabel = new Label(resources.getString("Games_Played"), Label.LEFT);
   Label matchLengthLabel = new Label(resources.getString("Match_Length1"), Label.LEFT);
   // Both labels get the width of the wider of the two, so the operator choices under them line
   // up.
   Component[] comps = { gamesPlayedLabel, matchLengthLabel };
   topLayout.addConstraints(matchLengthLabel, new LayoutConstraint(player1Field, LayoutConstraint.EAST, LayoutConstraint.CENTER, 10),
   new ComponentConstraint(comps, LayoutConstraint.SIZE_KIND, LayoutConstraint.MIN_WIDTH));

   op1Choice = new Choice();
   // The operator text chosen here is passed as a string to the length filter, and the same list
   // below goes to the games filter.
   op1Choice.addItem("=");
   op1Choice.addItem(">");
   op1Choice.addItem("<");
   op1Choice.addItem(">=");
   op1Choice.addItem("<=");
   topLayout.addConstraint(op1Choice, new LayoutConstraint(matchLengthLabel, LayoutConstraint.EAST, LayoutConstraint.CENTER, 5));

   lengthField = new IntegerField(2, 0);
   topLayout.addConstraint(lengthField, new LayoutConstraint(op1Choice, LayoutConstraint.EAST, LayoutConstraint.CENTER, 5));

   Label player2Label = new Label(resources.getString("Player_2"), Label.LEFT);
   topLayout.addConstraint(player2Label, new LayoutConstraint(player1Label, LayoutConstraint.SOUTH, LayoutConstraint.LEFT, 6));

   player2Field = new TextField("*", 15);
   topLayout.addConstraints(player2Field, new LayoutConstraint(player2Label, LayoutConstraint.EAST, LayoutConstraint.CENTER),
   new LayoutConstraint(player1Field, LayoutConstraint.SOUTH, LayoutConstraint.LEFT));

   gamesFilter = new GameCountFilter();
   topLayout.addConstraints(gamesPlayedLabel, new LayoutConstraint(player2Field, LayoutConstraint.EAST, LayoutConstraint.CENTER),
   new LayoutConstraint(matchLengthLabel, LayoutConstraint.SOUTH, LayoutConstraint.LEFT),
   new ComponentConstraint(comps, LayoutConstraint.SIZE_KIND, LayoutConstraint.MIN_WIDTH));

   op2Choice = new Choice();
   op2Choice.addItem("=");
   op2Choice.addItem(">");
   op2Choice.addItem("<");
   op2Choice.addItem(">=");
   op2Choice.addItem("<=");
   topLayout.addConstraints(op2Choice, new LayoutConstraint(gamesPlayedLabel, LayoutConstraint.EAST, LayoutConstraint.CENTER),
   new LayoutConstraint(op1Choice, LayoutConstraint.SOUTH, LayoutConstraint.LEFT));
   gamesField = new IntegerField(2, 0);
   topLayout.addConstraints(gamesField, new LayoutConstraint(op2Choice, LayoutConstraint.EAST, LayoutConstraint.CENTER),
   new LayoutConstraint(lengthField, LayoutConstraint.SOUTH, LayoutConstraint.LEFT));

   add(topPanel, "North");

   Panel centerPanel = new Panel();
   centerPanel.setLayout(new BorderLayout());
   matchTable = new MatchFilterList();
   // handler is inherited from SelectDialogBase; this dialog registers itself as its listener.
   handler = new ListBox(10, 64, matchTable, false);
   handler.addListener(this);
   centerPanel.add(handler, "Center");
   Label phasesLabel = new Label(resources.getString("No_Player_1_Player_2"), Label.LEFT);
   phasesLabel.setFont(ListBox.getMonoFont());
   centerPanel.add(phasesLabel, "North");
   add(centerPanel, "Center");

   Panel bottomPanel = new Panel();
   bottomPanel.setLayout(new FlowLayout());
   recalculateButton = new Button(resources.getString("Recalculate"));
   // First, last, OK and Cancel buttons come from the base class, and their actions are handled
   // there.
   bottomPanel.add(firstButton);
   bottomPanel.add(lastButton);
   bottomPanel.add(recalculateButton);
   bottomPanel.add(new Label(" "));
   bottomPanel.add(okButton);
   bottomPanel.add(cancelButton);
   add(bottomPanel, "South");

   // All four filters are attached to the list once; Recalculate only updates their settings.
   matchTable.addFilter(nameFilter1);
   matchTable.addFilter(nameFilter2);
   matchTable.addFilter(lengthFilter);
   matchTable.addFilter(gamesFilter);

   // Escape closes the dialog from any of these components

   MatchSearchKeyAdapter mska = new MatchSearchKeyAdapter(this);
   // The same adapter is shared, so Escape closes the dialog from the list, the text fields, the
   // choices or the button.
   handler.addKeyListener(mska);
   player1Field.addKeyListener(mska);
   player2Field.addKeyListener(mska);
   op1Choice.addKeyListener(mska);
   lengthField.addKeyListener(mska);
   op2Choice.addKeyListener(mska);
   gamesField.addKeyListener(mska);
   recalculateButton.addKeyListener(mska);
   PlatformStyle.setComponentFonts(new Component[] {
   player1Field, player2Field, op1Choice,
   lengthField, op2Choice, gamesField,
   recalculateButton, player1Label, gamesPlayedLabel, matchLengthLabel, player2Label });

   addNotify();
   pack();

   recalculateButton.addActionListener(this);
}

/** Get the selected match id.
    @return The match id or -1 if none is selected.
*/
public int getResult()
{
   // result is the row index kept by the base class. -1, or an index beyond the current filtered
   // count, gives -1; for example, with 3 rows, result 3 gives -1.
   if (result == -1 || matchTable.count() <= result) return -1;
   return matchTable.getMatchId(result);
}

/** Handles actions of the recalculate button. Others get forwarded to
 *{@link SelectDialogBase#actionPerformed(ActionEvent)}
 */
public void actionPerformed(ActionEvent evt)
{
   if (evt.getSource() == recalculateButton) {
      String name1 = player1Field.getText().trim();
      // An empty name is written back as "*" so the field shows the wildcard that the filter
      // receives.
      if (name1.equals("")) player1Field.setText(name1 = "*");
      nameFilter1.setPrefix(name1);
      String name2 = player2Field.getText().trim();
      if (name2.equals("")) player2Field.setText(name2 = "*");
      nameFilter2.setPrefix(name2);
      // getIntValue gives the number typed, and 0 counts as "no restriction" in the check below.
      int len = lengthField.getIntValue();
      lengthFilter.setCondition(len, op1Choice.getSelectedItem());
      int games = gamesField.getIntValue();
      gamesFilter.setFilter(games, op2Choice.getSelectedItem());
      // Both names "*", length 0 and games 0 switch the filtered list off; any other value
      // recalculates it before the view reloads.
      if (name1.equals("*") && name2.equals("*") &&
            len == 0 && games == 0) {
         matchTable.setEnabled(false);
         handler.reload();
      }
      else {
         matchTable.setEnabled(true);
         matchTable.recalculate();
         handler.reload();
      }
   }
   else super.actionPerformed(evt);
}
}
