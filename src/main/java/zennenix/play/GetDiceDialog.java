/*
 * Modal dialog in which the user picks the dice by clicking one of six die images in a green row
 * and one in a red row. The radio buttons are static: they are created once and then added to
 * fresh button groups, a new panel and new listeners by each dialog. Clicks update selectedRoll.
 * OK copies it into the caller's Roll, which the constructor first sets to -1 on both dice, then
 * saves the window bounds and disposes the dialog.
 */
package zennenix.play;

import zennenix.AppConfig;
import zennenix.Roll;
import zennenix.gboard.GraphBoard;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import fbut.awt.AwtUtil;
import fbut.awt.DarkenImageFilter;
import fbut.io.FileUtils;

import java.awt.Frame;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JRadioButton;

import org.log4j.Category;

class GetDiceDialog extends JDialog implements ActionListener
{
    /**
     * Key for the logger and for the window rectangle stored in AppConfig.
     */
    final static String dialogKey = "DGetDice";

    private static ResourceBundle bundle = ResourceBundle.getBundle("zennenix.play.Res");
    private static Category log = Category.getInstance(dialogKey);

    /**
     * Static, so the most recently constructed dialog sets it for any instance still open.
     */
    private static int gameType;
    private static JRadioButton[] greenRadios;
    private static JRadioButton[] redRadios;

    /**
     * Separator titles, read when the layout is built.
     */
    static String  firstTitle;
    static String secondTitle;

    private Frame   owner;
    private Roll targetRoll;
    private Roll selectedRoll;
    private JButton okButton;

    private int turnSide;
    private ButtonGroup greenGroup;
    private ButtonGroup redGroup;

    public GetDiceDialog(Frame frame, int gType, Roll roll)
    {
        super(frame, bundle.getString("Get_Dice"), true);
        
        this.owner = frame;
        gameType=gType;
        targetRoll = roll;
        selectedRoll = new Roll();

        String imgPath = new StringBuffer().append(".").
            append(FileUtils.getPathSeparator()).append("system").
            append(FileUtils.getPathSeparator()).append("images").toString();

        CellConstraints cc = new CellConstraints();
        PanelBuilder builder;
        int secondRow;
        // Type 2 shows two titled sections, green under the first title and red under the second,
        // with OK at row 9. Other types use one title (the second one for type 4), put green at
        // row 3 and red at row 5, and place OK at row 7.
        if (gameType == 2) {        
            FormLayout layout = new FormLayout
                ("right:pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref",
                 "pref, 2dlu, pref, 7dlu, pref, 2dlu, pref, 7dlu, pref");
            secondRow = 7;
            builder = new PanelBuilder(layout);
            builder.addSeparator(firstTitle,  cc.xywh(1,1,11,1));
            builder.addSeparator(secondTitle, cc.xywh(1,5,11,1));
        } else {   
            FormLayout layout = new FormLayout
                ("right:pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref",
                 "pref, 2dlu, pref, 5dlu, pref, 7dlu, pref");
            secondRow = 5;
            builder = new PanelBuilder(layout);
            String t =  (gameType == 4) ?
                secondTitle : firstTitle;
            builder.addSeparator(t, cc.xywh(1,1,11,1));
        }

        builder.setDefaultDialogBorder();

        if (redRadios == null) {
            // static not initialized yet
            redRadios = new JRadioButton[6];
            greenRadios = new JRadioButton[6]; 

            // Die i is loaded from DICE(i+1).jpg under ./system/images, and a darkened copy serves
            // as its selected icon.
            for (int i=0; i<6; i++) {
                Image diceImg =
                    AwtUtil.loadNamedImage("DICE" + (i+1) + ".jpg", imgPath);
                Image diceDark = DarkenImageFilter.darken(diceImg, 40.0);
                
                greenRadios[i] = new JRadioButton(new ImageIcon(diceImg));
                redRadios  [i] = new JRadioButton(new ImageIcon(diceImg));                
                
                // create image that will be used to show selection
                greenRadios[i].setSelectedIcon(new ImageIcon(diceDark));
                redRadios  [i].setSelectedIcon(new ImageIcon(diceDark));
            }
        }

        // must add radio buttons to group to work properly
        greenGroup = new ButtonGroup();
        redGroup = new ButtonGroup();        

        // Die i goes to column 2i+1, e.g. the sixth die to column 11, leaving the 3dlu gap columns
        // between the dice.
        for (int i=0; i<6; i++) {
            builder.add(greenRadios[i], cc.xy((i<<1)+1, 3));
            greenGroup.add(greenRadios[i]);
            
            builder.add(redRadios[i], cc.xy((i<<1)+1, secondRow));
            redGroup.add(redRadios[i]);                        

            // Added on every construction and removed again in accept, because the static buttons
            // outlive this dialog and are reused by later ones.
            greenRadios[i].addActionListener(this);
            redRadios  [i].addActionListener(this);
        }

        // default are selected
        greenRadios[0].setSelected(true);
        redRadios  [0].setSelected(true);

        // now add button bar
        okButton = new JButton(bundle.getString("OK1"));        
        builder.add(ButtonBarFactory.buildOKBar(okButton), 
                    cc.xywh(1,secondRow + 2,11,1));
        
        getContentPane().add(builder.getPanel());
        getRootPane().setDefaultButton(okButton);


        // show untouched position
        turnSide = (gameType == 4) ? 1 : -1;
        
        // turnSide is 1 for type 4 and -1 otherwise. The target roll is reset to -1, so the caller
        // sees no dice until OK is accepted.
        GraphBoard.getExistingInstance().showDice(turnSide, -1, -1);
        targetRoll.green = -1;
        targetRoll.red = -1;
        // default roll
        selectedRoll.green = 1;
        selectedRoll.red = 1;

        pack();
        
        // put this dialog on screen
        Rectangle r = AppConfig.getRectangle("Windows", dialogKey);
        // A rectangle saved by an earlier accept gives the position; without one, the dialog is
        // centered on its owner.
        if (r != null) {
            setLocation(r.x, r.y);
        } else {
            AwtUtil.centerRelativeTo(this, owner);
        }

        // The adapter ignores close requests, so OK is the only way to dismiss the dialog.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new GetDiceDialogWindowAdapter(this));
        okButton.addActionListener(this);
    }

    /**
     * Recenters on the owner every time the dialog is shown.
     */
    public void setVisible(boolean b) {
        if (b) AwtUtil.centerRelativeTo(this, owner);
        super.setVisible(b);
    }

    /**
     * In type 2, equal dice are refused with a beep and the dialog stays open; for example, green
     * 4 and red 4 is rejected.
     */
    protected void accept(boolean explicit)
    {
        if ((gameType == 2) &&
            (selectedRoll.green == selectedRoll.red)) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }

        AppConfig.putRectangleAndSave("Windows", dialogKey, getBounds());

        // be on the safe side and remove listeners
        for (int i=0; i<6; i++) {
            greenRadios[i].removeActionListener(this);
            redRadios  [i].removeActionListener(this);
        }
        
        // hand over roll
        targetRoll.green = selectedRoll.green;
        targetRoll.red   = selectedRoll.red;

        setVisible(false);
        dispose();
    }    

    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        
        if (source == okButton) {
            accept(true);
        }
        else if (source instanceof JRadioButton) {
            JRadioButton jb = (JRadioButton)source;
            int roll = 1;
            
            // Both rows are checked, so a click updates only the colour of its own row; for
            // example, the third green button sets green to 3.
            for (int i=0; i<6; i++) {
                if (greenRadios[i] == jb) {
                    selectedRoll.green = i+1;
                }
                if (redRadios[i] == jb) {
                    selectedRoll.red = i+1;
                } 
            }
        }   
    }    
}
