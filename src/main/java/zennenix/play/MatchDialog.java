/*
 * Modal dialog that edits the match setup held in a GameSettings object: match length, each side's
 * score and the Crawford checkbox. The constructor builds the form, fills it from the settings
 * through loadScores, and routes the OK and Cancel buttons and the window close box (through
 * MatchDialogWindowAdapter) to onCloseRequest. On OK, validateInput checks the entries and keeps
 * the dialog open if any check fails; otherwise applyResult writes the values back into the
 * settings and stores the match length in AppConfig. getState then reports whether the last close
 * request came from OK.
 */
package zennenix.play;

import zennenix.AppConfig;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import fbut.awt.AwtUtil;
import fbut.awt.MessageDialog;
import fbut.awt.PlatformStyle;
import fbut.ui.EscapeDialog;
import fbut.ui.IntegerField;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * Dialog to set the overall match.
 * Settings are in the GameSettings object.
 * Scores are passed with -1 for Green and 1 for Red.
 */
public class MatchDialog extends EscapeDialog implements ActionListener {

    /**
     * Localized texts for the title, labels and error messages, shared by every instance.
     */
    static ResourceBundle bundle = ResourceBundle.getBundle("zennenix.play.Res");


    /**
     * Set from each close request before validation, so it is true after OK even while a failed
     * validation keeps the dialog open.
     */
    boolean state = false;
    /**
     * Settings read by loadScores and written back by applyResult.
     */
    GameSettings matchState;
    Frame parent;
    JButton okButton;
    JButton cancelButton;

    IntegerField matchLength;
    JLabel crawfordLabel;
    JCheckBox crawfordBox;
    JLabel greenScoreLabel, redScoreLabel;
    IntegerField greenScore;
    IntegerField redScore;


    public MatchDialog(Frame parent, GameSettings matchState) {
        super(parent, true);
        this.parent = parent;
        this.matchState = matchState;
        setTitle(bundle.getString("New_Match"));

        // Three columns (label, gap, field); odd rows 1, 3, 5 and 7 hold match length, Green
        // score, Red score and Crawford, and row 9 holds the button bar spanning all three
        // columns.
        FormLayout layout =
           new FormLayout(
              "left:pref, 9dlu, left:pref:grow",
              "pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 5dlu, pref"
        );
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();
        CellConstraints cc = new CellConstraints();

        okButton = new JButton(bundle.getString("OK1"));
        cancelButton = new JButton(bundle.getString("Cancel1"));

        matchLength = new IntegerField(2, 0);
        crawfordBox = new JCheckBox();
        greenScoreLabel = new JLabel();
        redScoreLabel = new JLabel();
        greenScore =  new IntegerField(2, 0);
        redScore = new IntegerField(2, 0);

        matchLength.setClearOnType(true);
        greenScore.setClearOnType(true);
        redScore.setClearOnType(true);

        // The Crawford label must exist before loadScores runs, because loadScores enables or
        // disables it together with the checkbox.
        crawfordLabel = new JLabel(bundle.getString("Crawford"));

        // Fills the label texts and match length before layout, so pack sizes the form with the
        // real texts.
        loadScores();

        JLabel matchLengthLabel = new JLabel(bundle.getString("MatchLength"));


        int sgap = 6 + PlatformStyle.getIconGap();

        builder.add(matchLengthLabel, cc.xy(1,1));
        builder.add(matchLength, cc.xy(3,1));

        builder.add(greenScoreLabel, cc.xy(1,3));
        builder.add(greenScore, cc.xy(3,3));

        builder.add(redScoreLabel, cc.xy(1,5));
        builder.add(redScore, cc.xy(3,5));
        builder.add(crawfordLabel, cc.xy(1,7));
        builder.add(crawfordBox, cc.xy(3,7));

        builder.add(ButtonBarFactory.buildOKCancelBar(okButton, cancelButton), cc.xywh(1, 9, 3, 1));
        // Enter in a field triggers OK, which goes through the same validation as a click.
        getRootPane().setDefaultButton(okButton);

        getContentPane().add(builder.getPanel());
        pack();

        // Closing the window counts as Cancel: the adapter calls onCloseRequest(false), so nothing
        // is validated or applied.
        addWindowListener(new MatchDialogWindowAdapter(this));
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
    }


    /**
     * Both buttons share this listener; the source picks true for OK or false for Cancel.
     */
    public void actionPerformed(ActionEvent evt) {
        Object o = evt.getSource();
        if (o == okButton || o == cancelButton) {
            onCloseRequest(o == okButton);
        }
    }


    /**
     * Centering happens only when showing, so hiding never moves the window.
     */
    public void setVisible(boolean b) {
        if (b) {
            AwtUtil.centerRelativeTo(this, parent);
        }
        super.setVisible(b);

    }


    private void showError(String msg) {
        new MessageDialog(parent, 3, msg);
    }


    /**
     * Validate the input parameters.
     * @return true if the input is valid.
     */
    private boolean validateInput() {
        // Every check runs even after one fails, so several error dialogs can appear in one
        // attempt; r only records whether any failed.
        boolean r = true;
        int matchLength = this.matchLength.getValue();
        boolean crawford = this.crawfordBox.isSelected();
        int greenScore = this.greenScore.getValue();
        int redScore = this.redScore.getValue();


        if (matchLength == 0) {
            showError(bundle.getString("Matchlength_0_not"));
            r = false;
        }

        // Each score must stay below the match length: with length 5, a Green score of 4 passes
        // and 5 fails.
        if (greenScore >= matchLength || redScore >= matchLength) {
            showError(bundle.getString("Both_players_score"));
            r = false;
        }

        // With Crawford ticked exactly one side must be at length minus one: length 5 with scores
        // 4 and 2 gives true XOR false and passes, while 4 and 4 gives true XOR true and shows the
        // error.
        boolean one_away = greenScore == (matchLength - 1);
        // exactly one player must be one away from winning
        if (crawford && !(one_away ^ (redScore == matchLength - 1))) {
            showError(bundle.getString("The_combination_of"));
            r = false;
        }

        return r;
    }


    /**
     * Shared exit path for the buttons and the close box; only an OK request is validated and
     * applied, and a failed validation returns before the dialog is hidden.
     */
    protected void onCloseRequest(boolean state) {
        this.state = state;

        if (this.state) {
            // OK button was pressed
            if (!validateInput()) {
                // don't close dialog, if validation fails.
                return;
            }
            applyResult();
        }
        setVisible(false);
        dispose();
    }


    public boolean getState() {
        return state;
    }

    /**
     * Enables the Crawford controls only when the settings use the Crawford rule, and builds each
     * score label from the localized prefix plus the agent name, with -1 for Green and 1 for Red.
     */
    private void loadScores() {
    	
    	this.crawfordBox.setEnabled(this.matchState.getUseCrawford());
    	this.crawfordLabel.setEnabled(this.matchState.getUseCrawford());
    	
        this.greenScoreLabel.setText(bundle.getString("Score")+matchState.getAgentName(-1)); 
        this.redScoreLabel.setText(bundle.getString("Score")+ matchState.getAgentName(1));
        int length = matchState.getMatchLength();
        
        // A stored length of 0 falls back to the last length saved by applyResult, and to 3 if
        // none was saved or it was 0.
        if(length == 0) {
        	Integer inte = AppConfig.getInteger("Status", "lastMatchlength");
        	if(inte != null) length = inte;
	        if(length == 0) length = 3;
        }
        this.matchLength.setValue(length);
    }

    /**
     * Runs only after validateInput passed, copying the form back into the settings.
     */
    private void applyResult() {

      matchState.setDirty(crawfordBox.isSelected());
      matchState.setSideSetting(-1, greenScore.getValue());
      matchState.setSideSetting(1, redScore.getValue());
      this.matchState.setMatchLength(this.matchLength.getValue());
      
      // Only a nonzero length is remembered, so the fallback in loadScores never reads 0 from the
      // config.
      if (this.matchLength.getValue() != 0)
      {
    	  AppConfig.putString("Status", "lastMatchlength", String.valueOf(this.matchLength.getValue()));    	  
      }
      
    }

}
