/*
 * Edits a Position (title, category, question, solution, player names, match length and score,
 * dice, cube and turn) next to a question board and an optional answer board, using input fields
 * and helpers inherited from BasePositionEditor. loadPosition clones the given position into
 * `position` and fills every field from the clone; collectPosition copies the fields back into
 * that clone, and isPositionValid requires a non-empty title and solution. The showBoard flag
 * picks which board, position.board or position.result, is displayed, flipped and replaced by
 * reinit; the answer board is cloned from the question board the first time it is shown. The inner
 * ButtonListener and ItemChangeListener handle buttons and board checkboxes, and focus listeners
 * on the position and match ID fields reapply their text after an edit.
 */
package zennenix;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import org.log4j.Category;

import zennenix.gboard.GraphBoard;
import zennenix.jf.PositionFileReader;
import fbut.awt.AwtUtil;
import fbut.awt.ComponentConstraint;
import fbut.awt.ConstraintLayout;
import fbut.awt.DialogCallback;
import fbut.awt.LayoutConstraint;
import fbut.awt.MessageDialog;
import fbut.awt.PlatformStyle;

/**
 * Position editor
 */
public class PositionEditDialog extends BasePositionEditor implements DialogCallback {
    /**
     * Column count shared by the title field and the solution area, which are also tied together
     * through components2.
     */
    private static final int WIDTH=60;

    private static Category log = Category.getInstance("PositionEdit");

    private static ResourceBundle bundle = ResourceBundle.getBundle("zennenix.Res");
    /**
     * A placeholder shown in the question field when the position has no question; collectPosition
     * and pushSettings turn it back into an empty question, comparing without regard to case.
     */
    private static String generateAutoText = bundle.getString("generate_auto");

    // top panel
    private Button reinitButton;
    /**
     * questionBoardCheckbox and answerBoardCheckbox form a radio group through boardGroup, and
     * ItemChangeListener switches showBoard when either is chosen.
     */
    private Checkbox questionBoardCheckbox;
    private CheckboxGroup boardGroup;
    private Checkbox answerBoardCheckbox;
    private Button switchLeftRightButton;
    private Button switchTopBotButton;

    // left panel
    private TextField  titleField;

    private TextField  categoryField;

    private TextField  questionField;

    private Button     copyButton;
    private Button     okButton;
    private Button     cancelButton;

    private TextArea  solutionArea;
    private Panel topPanel;
    private Panel scorePanel;

    /**
     * True while the question board (position.board) is shown and edited; false for the answer
     * board (position.result).
     */
    private boolean showBoard=true;

    /**
     * create the dialog
     */
    private PositionEditDialog(Frame parent, boolean modal) {
        // The title starts empty; the three-argument public constructor sets it afterwards.
        super(parent, "", modal);
        
        // create main panel
        Panel mainPanel=new Panel();
        // The main panel is laid out by relative constraints, each component being placed east or
        // south of an earlier one, with 8 pixels of padding.
        ConstraintLayout constraint=new ConstraintLayout(mainPanel);
        mainPanel.setLayout(constraint);
        constraint.setPaddingSymmetric(8,8);
        setLayout(new BorderLayout());
        // add top panel
        topPanel=new Panel();
        topPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        topPanel.add(blackCheckbox);
        topPanel.add(whiteCheckbox);
        reinitButton=new Button();
        reinitButton.setLabel(bundle.getString("Reinit"));
        topPanel.add(reinitButton);
        boardGroup=new CheckboxGroup();
        questionBoardCheckbox=new Checkbox(bundle.getString("Board_Q"),boardGroup,true);
        topPanel.add(questionBoardCheckbox);
        answerBoardCheckbox=new Checkbox(bundle.getString("Board_A"),boardGroup,false);
        topPanel.add(answerBoardCheckbox);
        switchLeftRightButton=new Button(bundle.getString("switchLeftRight"));
        topPanel.add(switchLeftRightButton);
        switchTopBotButton=new Button(bundle.getString("switchTopBot"));
        topPanel.add(switchTopBotButton);
        add(topPanel,BorderLayout.NORTH);


        // add left panel
        // labels
        Label label1=new Label(bundle.getString("Title"));
        Label label2=new Label(bundle.getString("Question"));
        Label label3=new Label(bundle.getString("Category"));
        Label label4=new Label(bundle.getString("Who_s_On"));
        Label label5=new Label(bundle.getString("Matchlength"));
        Label label6=new Label(bundle.getString("Cube"));
        Label label7=new Label(bundle.getString("Solution"));

        // The seven left-column labels are sized as one group through components1, which keeps the
        // fields beside them starting in line.
        Component components1[]={label1,label2,label3,label4,label5,label6,label7};
        constraint.addConstraints(label1,
                                  new LayoutConstraint(0,0),
                                  new ComponentConstraint(components1,LayoutConstraint.SIZE_KIND,LayoutConstraint.MIN_WIDTH));
        solutionArea=new TextArea("");
        titleField=new TextField();
        Component components2[]={solutionArea,titleField};
        titleField.setColumns(WIDTH);
        // The title field sits 5 pixels east of its label and shares its width group with the
        // solution area.
        constraint.addConstraints(titleField,
                                  new LayoutConstraint(label1,LayoutConstraint.EAST,LayoutConstraint.CENTER,5),
                                  new ComponentConstraint(components2,LayoutConstraint.SIZE_KIND,LayoutConstraint.MIN_WIDTH));

        constraint.addConstraints(label2,
                                  new LayoutConstraint(label1,LayoutConstraint.SOUTH,LayoutConstraint.LEFT,6),
                                  new ComponentConstraint(components1,LayoutConstraint.SIZE_KIND,LayoutConstraint.MIN_WIDTH));
        questionField=new TextField(20);
        constraint.addConstraints(questionField,
                                  new LayoutConstraint(label2,LayoutConstraint.EAST,LayoutConstraint.CENTER),
                                  new LayoutConstraint(titleField,LayoutConstraint.SOUTH,LayoutConstraint.LEFT));
        // The green and red name labels and the ID labels form a second label column
        // (components2b), and their fields form a second field column (components3).
        Label nGreen=new Label(bundle.getString("Name_Green"));
        Label nRed=new Label(bundle.getString("Name_Red"));
        Label idLabel=new Label(bundle.getString("positionID"));
        Label codeLabel=new Label(bundle.getString("MatchID"));
        Component components2b[]={nGreen, nRed, idLabel, codeLabel};
        Component components3[]={firstNameField, secondNameField,positionField,codeField};

        // The category label is placed by the east edges of both questionField and cubeCheckbox,
        // 20 apart, so the second column clears both rows.
        Component components2c[]={questionField,cubeCheckbox};
        
        constraint.addConstraints(label3,
                                  new ComponentConstraint(components2c,LayoutConstraint.POSITION_KIND,LayoutConstraint.EAST,20),
                                  new LayoutConstraint(questionField,LayoutConstraint.EAST,LayoutConstraint.CENTER),
                                  new ComponentConstraint(components2b,LayoutConstraint.SIZE_KIND,LayoutConstraint.MIN_WIDTH));
        categoryField=new TextField(20);
        constraint.addConstraints(categoryField,
                                  new LayoutConstraint(label3,LayoutConstraint.EAST,LayoutConstraint.CENTER,10),
                                  new ComponentConstraint(components3,LayoutConstraint.SIZE_KIND,LayoutConstraint.MIN_WIDTH));

        
        constraint.addConstraints(nGreen,
                                  new LayoutConstraint(label2,LayoutConstraint.SOUTH,LayoutConstraint.LEFT,6),
                                  new ComponentConstraint(components1,LayoutConstraint.SIZE_KIND,LayoutConstraint.MIN_WIDTH));
        constraint.addConstraints(firstNameField,
                                  new LayoutConstraint(nGreen,LayoutConstraint.EAST,LayoutConstraint.CENTER),
                                  new LayoutConstraint(questionField,LayoutConstraint.SOUTH,LayoutConstraint.LEFT));

        constraint.addConstraints(nRed,
                                  new LayoutConstraint(firstNameField,LayoutConstraint.EAST,LayoutConstraint.CENTER),
                                  new LayoutConstraint(label3,LayoutConstraint.SOUTH,LayoutConstraint.LEFT),
                                  new ComponentConstraint(components2b,LayoutConstraint.SIZE_KIND,LayoutConstraint.MIN_WIDTH));
        constraint.addConstraints(secondNameField,
                                  new LayoutConstraint(nRed,LayoutConstraint.EAST,LayoutConstraint.CENTER),
                                  new LayoutConstraint(categoryField,LayoutConstraint.SOUTH,LayoutConstraint.LEFT),
                                  new ComponentConstraint(components3,LayoutConstraint.SIZE_KIND,LayoutConstraint.MIN_WIDTH));

        // second row
        constraint.addConstraints(idLabel,
                                  new LayoutConstraint(nGreen,LayoutConstraint.SOUTH,LayoutConstraint.LEFT,6),
                                  new ComponentConstraint(components2b,LayoutConstraint.SIZE_KIND,LayoutConstraint.MIN_WIDTH));
        constraint.addConstraints(positionField,
                                  new LayoutConstraint(idLabel,LayoutConstraint.EAST,LayoutConstraint.CENTER),
                                  new LayoutConstraint(firstNameField,LayoutConstraint.SOUTH,LayoutConstraint.LEFT),
                                  new ComponentConstraint(components3,LayoutConstraint.SIZE_KIND,LayoutConstraint.MIN_WIDTH));

        constraint.addConstraints(codeLabel,
                                  new LayoutConstraint(positionField,LayoutConstraint.EAST,LayoutConstraint.CENTER),
                                  new LayoutConstraint(nRed,LayoutConstraint.SOUTH,LayoutConstraint.LEFT),
                                  new ComponentConstraint(components2b,LayoutConstraint.SIZE_KIND,LayoutConstraint.MIN_WIDTH));
        constraint.addConstraints(codeField,
                                  new LayoutConstraint(codeLabel,LayoutConstraint.EAST,LayoutConstraint.CENTER),
                                  new LayoutConstraint(secondNameField,LayoutConstraint.SOUTH,LayoutConstraint.LEFT),
                                  new ComponentConstraint(components3,LayoutConstraint.SIZE_KIND,LayoutConstraint.MIN_WIDTH));

        // now add components 4 and below
        Component components4[]={turnChoice,firstCountField,cubeChoice};
        // The turn, match length and cube choices (components4) share a width group, and each is
        // placed south of the one above it.
        constraint.addConstraints(label4,
                                  new LayoutConstraint(idLabel,LayoutConstraint.SOUTH,LayoutConstraint.LEFT,6),
                                  new ComponentConstraint(components1,LayoutConstraint.SIZE_KIND,LayoutConstraint.MIN_WIDTH));
        constraint.addConstraints(turnChoice,
                                  new LayoutConstraint(label4,LayoutConstraint.EAST,LayoutConstraint.CENTER),
                                  new LayoutConstraint(positionField,LayoutConstraint.SOUTH,LayoutConstraint.LEFT),
                                  new ComponentConstraint(components4,LayoutConstraint.SIZE_KIND,LayoutConstraint.MIN_WIDTH));
        // The Jacoby, Crawford and Owner labels form a third column (cComp), placed east of
        // turnChoice, firstCountField and cubeChoice.
        Label jacobyLabel=new Label(bundle.getString("Jacoby"));
        Label crawfordLabel=new Label(bundle.getString("Crawford"));
        Label ownerLabel=new Label(bundle.getString("Owner"));
        Component cComp[]={jacobyLabel,crawfordLabel,ownerLabel};

        constraint.addConstraints(jacobyLabel,
                                  new LayoutConstraint(turnChoice,LayoutConstraint.EAST,LayoutConstraint.CENTER,10),
                                  new ComponentConstraint(cComp,LayoutConstraint.SIZE_KIND,LayoutConstraint.MIN_WIDTH));
        constraint.addConstraint(cubeCheckbox,
                                  new LayoutConstraint(jacobyLabel,LayoutConstraint.EAST,LayoutConstraint.CENTER,10));

        constraint.addConstraints(label5,
                                  new LayoutConstraint(label4,LayoutConstraint.SOUTH,LayoutConstraint.LEFT,6),
                                  new ComponentConstraint(components1,LayoutConstraint.SIZE_KIND,LayoutConstraint.MIN_WIDTH));
        constraint.addConstraints(firstCountField,
                                  new LayoutConstraint(label5,LayoutConstraint.EAST,LayoutConstraint.CENTER),
                                  new LayoutConstraint(turnChoice,LayoutConstraint.SOUTH,LayoutConstraint.LEFT),
                                  new ComponentConstraint(components4,LayoutConstraint.SIZE_KIND,LayoutConstraint.MIN_WIDTH));
        constraint.addConstraints(crawfordLabel,
                                  new LayoutConstraint(firstCountField,LayoutConstraint.EAST,LayoutConstraint.CENTER),
                                  new LayoutConstraint(jacobyLabel,LayoutConstraint.SOUTH,LayoutConstraint.LEFT),
                                  new ComponentConstraint(cComp,LayoutConstraint.SIZE_KIND,LayoutConstraint.MIN_WIDTH));
        constraint.addConstraints(flagCheckbox,
                                  new LayoutConstraint(crawfordLabel,LayoutConstraint.EAST,LayoutConstraint.CENTER),
                                  new LayoutConstraint(cubeCheckbox,LayoutConstraint.SOUTH,LayoutConstraint.LEFT));
        
        // second row
        Label diceLabel=new Label(bundle.getString("Dice"));
        Label scoreLabel=new Label(bundle.getString("Score_G_R"));
        Component components5[]={diceLabel, scoreLabel};
        // The score label takes its vertical place from diceLabel, which is placed below it, and
        // it shares a width with diceLabel through components5.
        constraint.addConstraints(scoreLabel,
                                  new LayoutConstraint(flagCheckbox,LayoutConstraint.EAST,LayoutConstraint.CENTER),
                                  new LayoutConstraint(diceLabel,LayoutConstraint.NORTH,LayoutConstraint.LEFT),
                                  new ComponentConstraint(components5,LayoutConstraint.SIZE_KIND,LayoutConstraint.MIN_WIDTH));
        // Shows the green score, a dash, and the red score; collectPosition reads secondCountField
        // as scoreGreen and thirdCountField as scoreRed.
        scorePanel=new Panel();
        scorePanel.add(secondCountField);
        Label tt=new Label("-",Label.CENTER);
        tt.setFont(dialogFont);
        scorePanel.add(tt);
        scorePanel.add(thirdCountField);
        constraint.addConstraint(scorePanel,
                                  new LayoutConstraint(scoreLabel,LayoutConstraint.EAST,LayoutConstraint.CENTER,10));
        constraint.addConstraints(label6,
                                  new LayoutConstraint(label5,LayoutConstraint.SOUTH,LayoutConstraint.LEFT,6),
                                  new ComponentConstraint(components1,LayoutConstraint.SIZE_KIND,LayoutConstraint.MIN_WIDTH));
        constraint.addConstraints(cubeChoice,
                                  new LayoutConstraint(label6,LayoutConstraint.EAST,LayoutConstraint.CENTER),
                                  new LayoutConstraint(firstCountField,LayoutConstraint.SOUTH,LayoutConstraint.LEFT),
                                  new ComponentConstraint(components4,LayoutConstraint.SIZE_KIND,LayoutConstraint.MIN_WIDTH));

        // next line
        constraint.addConstraints(ownerLabel,
                                  new LayoutConstraint(cubeChoice,LayoutConstraint.EAST,LayoutConstraint.CENTER),
                                  new LayoutConstraint(crawfordLabel,LayoutConstraint.SOUTH,LayoutConstraint.LEFT),
                                  new ComponentConstraint(cComp,LayoutConstraint.SIZE_KIND,LayoutConstraint.MIN_WIDTH));
        constraint.addConstraints(ownerChoice,
                                  new LayoutConstraint(ownerLabel,LayoutConstraint.EAST,LayoutConstraint.CENTER),
                                  new LayoutConstraint(flagCheckbox,LayoutConstraint.SOUTH,LayoutConstraint.LEFT));
        
        // add dice panel
        constraint.addConstraints(diceLabel,
                                  new LayoutConstraint(ownerChoice,LayoutConstraint.EAST,LayoutConstraint.CENTER,10),
                                  new ComponentConstraint(cComp,LayoutConstraint.SIZE_KIND,LayoutConstraint.MIN_WIDTH));
        // Shows the green die, a dash, and the red die; fromField is stored as diceGreen and
        // toField as diceRed.
        Panel tPanel=new Panel();
        tPanel.add(fromField);
        tt=new Label("-",Label.CENTER);
        tt.setFont(dialogFont);
        tPanel.add(tt);
        tPanel.add(toField);
        // The dice panel is placed under the score panel, so the score and dice rows line up on
        // the right.
        constraint.addConstraints(tPanel,
                                  new LayoutConstraint(diceLabel,LayoutConstraint.EAST,LayoutConstraint.CENTER),
                                  new LayoutConstraint(scorePanel,LayoutConstraint.SOUTH,LayoutConstraint.LEFT));
        // final row
        solutionArea.setFont(PlatformStyle.getPlainMonoFont());
        // A monospaced font with 8 rows lets column-aligned solution text keep its alignment.
        solutionArea.setRows(8);
        solutionArea.setColumns(WIDTH);
        // The solution area sits 10 pixels below the cube choice; label7 is then centered
        // vertically against it on its west side.
        constraint.addConstraints(solutionArea,
                                  new LayoutConstraint(cubeChoice,LayoutConstraint.SOUTH,LayoutConstraint.LEFT,10),
                                  new ComponentConstraint(components2,LayoutConstraint.SIZE_KIND,LayoutConstraint.MIN_WIDTH));
        constraint.addConstraints(label7,
                                  new LayoutConstraint(label6,LayoutConstraint.SOUTH,LayoutConstraint.LEFT),
                                  new LayoutConstraint(solutionArea,LayoutConstraint.WEST,LayoutConstraint.CENTER),
                                  new ComponentConstraint(components1,LayoutConstraint.SIZE_KIND,LayoutConstraint.MIN_WIDTH));
                       
        add(mainPanel,BorderLayout.CENTER);

        // make button panel
        Panel buttonPanel=new Panel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        copyButton=new Button(bundle.getString("Copy"));
        buttonPanel.add(copyButton);
        okButton=new Button(bundle.getString("OK2"));
        buttonPanel.add(okButton);
        cancelButton=new Button(bundle.getString("Cancel"));
        buttonPanel.add(cancelButton);
        add(buttonPanel,BorderLayout.SOUTH);
        
        // Each ID field gets its own focus listener, which reapplies the field's text only when
        // focus really leaves after the text has changed.
        positionField.addFocusListener(new PositionIdFocusListener(this));
        codeField.addFocusListener(new MatchIdFocusListener(this));
        
        // set fonts
        Component cc[]={label1,label2,label3,label4,label5,label6,label7,
                        nGreen,nRed,
                        idLabel,
                        jacobyLabel,crawfordLabel,ownerLabel,diceLabel,scoreLabel,codeLabel};
        // Labels get the alternate plain dialog font, and the controls listed below get the
        // standard fonts.
        for (int i=0;i<cc.length;i++) {
            cc[i].setFont(PlatformStyle.getPlainDialogFontAlt());
        }
        // set all fonts
        PlatformStyle.setComponentFonts(new Component[] {blackCheckbox,whiteCheckbox,reinitButton,
                                   questionBoardCheckbox,answerBoardCheckbox,
                                   copyButton,okButton,cancelButton,
                                   titleField,questionField,firstNameField,categoryField,secondNameField,
                                   turnChoice,cubeCheckbox,positionField, cubeCheckbox, firstCountField,
                                   flagCheckbox,secondCountField,thirdCountField,cubeChoice,ownerChoice,fromField,
                                   toField,codeField,
                                   switchLeftRightButton,switchTopBotButton});
        // done
        pack();
        // Relayout runs after pack, so the constraints are resolved against the packed component
        // sizes.
        AwtUtil.relayout(this);
        // One listener serves every button; actionPerformed tells them apart by comparing the
        // event source.
        ButtonListener l=new ButtonListener();
        reinitButton.addActionListener(l);
        okButton.addActionListener(l);
        copyButton.addActionListener(l);
        cancelButton.addActionListener(l);
        positionField.addActionListener(l);
        codeField.addActionListener(l);
        switchLeftRightButton.addActionListener(l);
        switchTopBotButton.addActionListener(l);
        // One item listener handles both board checkboxes and switches which board is shown.
        ItemChangeListener ilistener=new ItemChangeListener();
        questionBoardCheckbox.addItemListener(ilistener);
        answerBoardCheckbox.addItemListener(ilistener);
    }

    /**
     * create a new dialog with a position.
     */
    public PositionEditDialog(Frame parent, boolean modal, Position pos) {
        // The private constructor must run first, because loadPosition writes into the fields it
        // creates.
        this(parent,modal);
        loadPosition(pos);
    }
    // the edited position
    Position position;
    
    // which board to return/set. Question or answer?
    protected Board  getBoard() {
        // Null before any position has been loaded.
        if (position==null) {
        	return null;
        } else {
        	// Returns the answer board while it is shown; position.result may still be null if the
        	// answer board was never shown.
        	return (showBoard ? position.board : position.result);
        }
    }

    /**
     * get the entire thingy
     */
    public Position collectPosition() {
        // set all fields in the position
        position.title=titleField.getText().trim();
        // Requires a loaded position. Text fields are trimmed before they are stored.
        position.category=categoryField.getText().trim();
        // The casts to short wrap values out of range; for example, 40000 becomes -25536.
        position.matchLength=(short)firstCountField.getIntValue();
        position.crawford=flagCheckbox.getState();
        position.jacoby=cubeCheckbox.getState();
        position.scoreGreen=(short)secondCountField.getIntValue();
        position.scoreRed=(short)thirdCountField.getIntValue();

        position.question=questionField.getText().trim();
        // hack to disable automatic questions
        if (position.question.equalsIgnoreCase(generateAutoText)) {
            position.question="";
        }
        // Only trailing whitespace is removed, so indented solution lines keep their leading
        // spaces; for example, "24/18\n\n" becomes "24/18".
        StringBuffer temp=new StringBuffer(solutionArea.getText());
        // cut off trailing white space
        while (temp.length()>0 && Character.isWhitespace(temp.charAt(temp.length()-1))) {
            temp.setLength(temp.length()-1);
        }
        position.solution=temp.toString();

        position.diceGreen=(short)fromField.getIntValue();
        position.diceRed=(short)toField.getIntValue();
        
        position.nameGreen=firstNameField.getText().trim();
        // A blank player name falls back to the localized "Green" or "Red".
        if (position.nameGreen.equals("")) {
            position.nameGreen=bundle.getString("Green");
        }
        position.nameRed=secondNameField.getText().trim();
        if (position.nameRed.equals("")) {
            position.nameRed=bundle.getString("Red");
        }
        position.whosOn=getTurnValue();

        // Owner and cube are written onto the board objects too, not only into the position's
        // fields.
        applyOwnerAndCube();
        return position;
    }

    /**
     * Copies the owner and cube choices into the position and onto both boards, so the question
     * and answer stay consistent; the answer board is skipped while it does not exist. The match
     * ID focus listener also calls this after applying new code text.
     */
    protected void applyOwnerAndCube() {
        // owner
        position.cubeOwner=getOwnerValue();
        position.board.setOwner(position.cubeOwner);
        // set owner in result too
        if (position.result!=null) {
            position.result.setOwner(position.cubeOwner);
        }

        // cube
        position.cube=getCubeValue();
        position.board.setCube(position.cube);
        // set cube in result too
        if (position.result!=null) {
            position.result.setCube(position.cube);
        }
    }

    /**
     * validate the fields
     */
    public boolean isPositionValid() {
        // collectPosition runs first so validation checks the current field values; as a side
        // effect, `position` is updated even if it turns out invalid.
        collectPosition();
        return validatePosition(position);        
    }

    /**
     * make sure we have all required info
     */
    private boolean validatePosition(Position pos) {
        // The public path always shows a message for the first missing item.
        return validatePositionWithMessages(pos, true);
    }

    private boolean validatePositionWithMessages(Position pos, boolean showMessages) {
        // make sure we have a title
        if (pos.title.length()<=0) {
            if (showMessages) {
                // The checks stop at the first failure, so a position lacking both title and
                // solution reports only the missing title.
                new MessageDialog(parent, 3, bundle.getString("Please_enter_a_Title"));
            }
            return false;
        }
        // and a solution
        if (pos.solution.length()<=0) {
            if (showMessages) {
                new MessageDialog(parent, 3, bundle.getString("Please_enter_Solution"));
            }
            return false;
        }
        return true;
    }

    /**
     * Without a callback nothing is pushed, and the superclass's settings are skipped as well.
     */
    protected void pushSettings(boolean centralThumb) {
        if (callback==null) {
            return;
        }
        super.pushSettings(centralThumb);
        
        // The same placeholder rule as collectPosition, so the callback never receives the
        // auto-generate text as a question.
        if (questionField.getText().equalsIgnoreCase(generateAutoText)) {
            callback.setQuestion("");
        } else {
            callback.setQuestion(questionField.getText());
        }
    
        callback.setTitle(titleField.getText());
    }

    public void loadPosition(Position pos) {
        // Every load starts on the question board.
        showBoard=true;
        try {
            // The dialog edits the object returned by pos.clone(), not pos itself.
            position=(Position)pos.clone();
        } catch (CloneNotSupportedException x) {
            
        }

        // The fields are filled from the clone in the same groups that collectPosition reads back.
        titleField.setText(position.title);
        categoryField.setText(position.category);

        firstCountField.setIntValue(position.matchLength);
        flagCheckbox.setState(position.crawford);
        cubeCheckbox.setState(position.jacoby);
        secondCountField.setIntValue(position.scoreGreen);
        thirdCountField.setIntValue(position.scoreRed);

        // A null or empty question shows the auto-generate placeholder.
        if (position.question==null
            || position.question.equals("")) {
            questionField.setText(generateAutoText);
        } else {
            questionField.setText(position.question);
        }
        solutionArea.setText(position.solution);
        fromField.setIntValue(position.diceGreen);
        toField.setIntValue(position.diceRed);
        
        firstNameField.setText(position.nameGreen);
        secondNameField.setText(position.nameRed);
        // A cubeOwner of -1 selects green, 1 selects red, and any other value selects the middle
        // entry.
        switch (position.cubeOwner) {
            case -1:
                ownerChoice.select(greenLabel);
                break;
            case 1:
                ownerChoice.select(redLabel);
                break;
            default:
                ownerChoice.select(middleLabel);
        }
        // A whosOn of -1 selects green and 1 selects red; any other value also selects green.
        switch (position.whosOn) {
            case -1:
                turnChoice.select(greenLabel);
                break;
            case 1:
                turnChoice.select(redLabel);
                break;
            default:
                turnChoice.select(greenLabel);
        }
        selectCube(position.cube);

        // preselect dice roll
        position.fillRoll(roll);
        // fillRoll fills `roll` from the position's dice, and the roll is then shown on the
        // existing GraphBoard instance.
        GraphBoard gb=GraphBoard.getExistingInstance();
        gb.showRoll(roll);
        
        // Because showBoard was reset to true, the question board is the one displayed.
        pushBoard(position.board);

        // update the position field
        updatePositionField();
    }
    
    /**
     * create the dialog with a title
     */
    public PositionEditDialog(Frame parent, String title, boolean modal) {
        // Builds the UI without loading a position, so `position` stays null until loadPosition is
        // called.
        this(parent,modal);
        setTitle(title);
    }

    /**
     * position create calls back
     */
    public void dialogFinished(Dialog source) {
        // set as position. (which one?)
        Board b=(showBoard ? position.board : position.result);
        
        // Called when the PositionCreateDialog opened by reinit finishes. Result 1 empties the
        // current board, 2 sets the starting position, and 3 loads the chosen file into the
        // position; any other result returns with no change.
        if (source instanceof PositionCreateDialog) {
            PositionCreateDialog d=(PositionCreateDialog)source;
            switch(d.getResult()) {
                case 1:
                    b.emptyBoard();
                    break;
                case 2:
                    b.initial();
                    break;
                case 3:
                    PositionFileReader.loadPosition(d.getSelectedFile(),position,showBoard);
                    // The board is fetched again after the file is read, because the reader is
                    // handed the whole position, and b could otherwise be stale.
                    b=(showBoard ? position.board : position.result);
                    break;
                default:
                    return;
            }
            // if the question board changed, the answer board is discarded
            if (showBoard) {
            	// Changing the question board drops the answer board, so the next switch to the
            	// answer view clones the new question board.
            	position.result=null;
            }
            // The new board is displayed, and the position ID field is refreshed to match it.
            pushBoard(b);
            updatePositionField();
        } else {
            // Only PositionCreateDialog sources are handled; anything else is logged.
            log.error("unexpected objecttype "+source);
        }
    }

    public void setVisible(boolean flag) {
        if (flag==true) {
            // The dialog is centered each time it is shown, but relative to null rather than to
            // its parent frame.
            AwtUtil.centerRelativeTo(this,null);
        }
        super.setVisible(flag);
    }
    
    /**
     * for the buttons
     */
    class ButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            Object temp = e.getSource();

            // The create dialog is non-modal; its result comes back later through dialogFinished,
            // because this dialog is set as its caller.
            if (temp==reinitButton) {
                PositionCreateDialog dlg=new PositionCreateDialog((Frame)getParent(), false);
                dlg.setDialogCaller(PositionEditDialog.this);
                dlg.setVisible(true);
            } else if (temp==okButton) {
                // OK and Cancel both go through dismiss, which is passed true to commit and false
                // to discard.
                dismiss(true);
            } else if (temp==cancelButton) {
                // discard
                dismiss(false);
            } else if (temp==copyButton) {
                // copy data into callback object
                pushSettings(true);
            } else if (temp==switchLeftRightButton) {
                // Both boards are flipped so the question and answer stay aligned, and then the
                // board currently shown is redisplayed.
                flipBoard(position.board);
                flipBoard(position.result);
                pushBoard(getBoard());
            } else if (temp==switchTopBotButton) {
                // Top and bottom are reversed on both boards, in the same way as the left/right
                // switch.
                reverseBoard(position.board);
                reverseBoard(position.result);
                pushBoard(getBoard());
            }
        }
    }

    /**
     * for the question/answer board checkboxes
     */
    class ItemChangeListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            Object temp = e.getSource();
            // The flag is checked before switching, so an item event that does not change the view
            // does not redisplay the board.
            if (temp==questionBoardCheckbox) {
                if (showBoard==false) {
                    showBoard=true;
                    pushBoard(position.board);
                }
            } else if (temp==answerBoardCheckbox) {
                if (showBoard==true) {
                    showBoard=false;
                    if (position.result==null) {
                    	// The first switch to the answer view creates the answer board as a clone
                    	// of the question board, so the user edits from the question position.
                    	position.result=(Board)position.board.clone();
                    }
                    pushBoard(position.result);
                }
            }
        }
    }

    // implements listener interface
    public void setListener(DialogCallback object) {
        // Stores the callback in dialogCaller.
        dialogCaller=object;
    }

    // can we return sensible values?
    public boolean isReady() {
        // Reports the inherited committed flag.
        return committed;
    }
    
    protected void handleClick(MouseEvent e) {
        super.handleClick(e);
        // After a click edits the board, the position ID field is refreshed so it matches the
        // board.
        updatePositionField();
    }
}
