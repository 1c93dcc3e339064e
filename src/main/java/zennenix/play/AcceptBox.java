/*
 * Modal dialog that tells the player the opponent has doubled and asks whether to accept or
 * resign. The constructor lays out an icon, two lines of text and four buttons in a FormLayout
 * grid, and the dialog itself listens to every button. Accept and resign store a result code and
 * close the box, which then notifies a DialogCallback: either the one given to setDialogCaller or
 * the parent frame cast to that type. The caller reads getResult after that notice. Save and eval
 * leave the box open; they save the game position or open an analysis window on it.
 */
package zennenix.play;

import zennenix.GameInfo;
import zennenix.Position;
import zennenix.jf.PositionFileReader;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import fbut.awt.AwtUtil;
import fbut.awt.DialogCallback;
import fbut.awt.MessageDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class AcceptBox extends JDialog implements ActionListener {
    /**
     * Result codes read through getResult; result holds 0 until accept or resign is clicked.
     */
    public static final int MOVE_ACCEPT = 1;
    public static final int MOVE_RESIGN = 2;
    public static final int MOVE_OTHER = 3;
    private static org.log4j.Category log = org.log4j.Category.getInstance(
            "AcceptBox");

    private static ResourceBundle bundle = ResourceBundle.getBundle(
            "zennenix.play.Res");
    int result;
    Frame parent;
    DialogCallback dialogCaller;
    GameInfo game;

    JButton acceptButton;
    JButton resignButton;
    JButton savePositionButton;
    JButton evalPositionButton;

    public AcceptBox(Frame parent, Agent agent, GameInfo game) {
        super(parent, bundle.getString("Zennenix_Cube_Action"), true);
        this.parent = parent;
        this.game = game;

        FormLayout layout = new FormLayout("left:pref, 4dlu, left:pref:grow, 4dlu, pref:grow",
                "pref, 3dlu, pref, 3dlu, pref, 3dlu, pref");
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();

        CellConstraints cc = new CellConstraints();

        // The message names the opponent, looked up through the game context of the agent that
        // must answer.
        Agent otherAgent = agent.getGameContext().getOtherAgent(agent);
        ImageIcon img = new ImageIcon(MessageDialog.getUnknownImage());
        JLabel icon = new JLabel(img);
        JLabel message = new JLabel(otherAgent.getName() +
                bundle.getString("doubles_"), SwingConstants.CENTER);
        JLabel question = new JLabel(bundle.getString("Do_you_accept_"),
                SwingConstants.CENTER);

        acceptButton = new JButton(bundle.getString("Accept"));
        resignButton = new JButton(bundle.getString("Resign"));
        evalPositionButton = new JButton(bundle.getString("Eval_Pos"));
        savePositionButton = new JButton(bundle.getString("Save_Pos"));

        // The icon spans rows 1 to 3 of the first column and the text sits in column 3. The
        // buttons stack down column 5 on rows 1, 3, 5 and 7, because the even rows are 3dlu gaps.
        builder.add(icon, cc.xywh(1, 1, 1, 3, CellConstraints.LEFT,
                CellConstraints.TOP));
        builder.add(message, cc.xy(3, 1));
        builder.add(question, cc.xy(3, 3));
        builder.add(acceptButton, cc.xy(5, 1));
        builder.add(evalPositionButton, cc.xy(5, 3));
        builder.add(savePositionButton, cc.xy(5, 5));
        builder.add(resignButton, cc.xy(5, 7));

        acceptButton.addActionListener(this);
        resignButton.addActionListener(this);
        savePositionButton.addActionListener(this);
        evalPositionButton.addActionListener(this);

        // The window frame's close control does nothing, so only the accept and resign buttons end
        // this dialog, each after setting result.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        getContentPane().add(builder.getPanel());
        pack();
    }                   // AcceptBox()

    public void setVisible(boolean aVisible) {
        if (aVisible) {
            AwtUtil.centerRelativeTo(this, parent);
        }

        super.setVisible(aVisible);
    }

    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();

        if (src == acceptButton) {
            result = MOVE_ACCEPT;
            close(true);
        } else if (src == resignButton) {
            result = MOVE_RESIGN;
            close(true);
        } else if (src == savePositionButton) {
            PositionFileReader.savePosition(game, parent);
        } else if (src == evalPositionButton) {
            // Analysis runs on a Position built from the game in its own AgentController window,
            // while this box stays open.
            Position pos = new Position(game);

            new AgentController(parent, pos, false).setVisible(true);
        }
    }          // actionPerformed()

    /**
     * Hides and disposes before notifying, so the callback sees a closed box whose result is
     * already set. With no caller set, the parent is cast to DialogCallback; if it isn't one, the
     * exception is logged and no one is notified.
     */
    protected void close(boolean aIsOk) {
        setVisible(false);
        dispose();

        try {
            if (dialogCaller == null) {
                dialogCaller = (DialogCallback) parent;
            }

            dialogCaller.dialogFinished(this);
        } catch (Exception ex) {
            log.error("AB:No DialogCaller as parent?", ex);
        }
    }

    public void setDialogCaller(DialogCallback call) {
        dialogCaller = call;
    }

    public int getResult() {
        return result;
    }
}
