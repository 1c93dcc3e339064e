package zennenix.play;

import zennenix.BaseManager;
import zennenix.Database;
import zennenix.Match;
import zennenix.MatchWriteException;
import zennenix.Position;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import fbut.awt.AwtUtil;
import fbut.awt.MessageDialog;
import fbut.ui.EscapeDialog;
import fbut.util.InfoDialog;
import fbut.util.PersistentPath;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import org.log4j.Category;

/**
 * Displaying results of a match.
 * Provide options for evaluating the last position,
 * saving the match to read it later and specify whether
 * the match is regarded final or will be played on.
 */

public class GameOverDialog
    extends EscapeDialog
    implements ActionListener
{
    private static ResourceBundle  playBundle = ResourceBundle.getBundle("zennenix.play.Res");
    private static ResourceBundle  coreBundle = ResourceBundle.getBundle("zennenix.Res");

    /** Persistent path to make it easy to save matches. */
    private static PersistentPath lastSaveDir = new PersistentPath("WinBoxSave");


    private ImageIcon icon;

    private static Category log = Category.getInstance("WinBox");

    private javax.swing.JButton okButton;
    private javax.swing.JButton replayButton;
    private javax.swing.JButton saveFileButton;
    private javax.swing.JButton saveDbButton;
    private javax.swing.JButton evalButton;

    private Frame parent;

    private boolean state;   // friendly return code

    private boolean matchFinal = false;

    private Match match;

    private Position position;

    /**
     * Construct dialog.
     * @param parent the parent frame to pop up before. Must not be <code>null</code>
     * @param winner the winning agent, just used for compositing the information.
     * @param gameFrame data of the last game.
     * @param points the points won in that game.
     */
    public GameOverDialog(
        Frame parent,
        Agent winner,
        GameFrame gameFrame,
        int points,
        RatingSource rating
        )
    {
        super(parent, true);

        this.parent = parent;
        match = gameFrame.getMatch();
        // Fills in any missing match data before it is shown, saved or stored by the buttons
        // below.
        match.fillDefaults();

        FormLayout layout   = new FormLayout("left:pref, 6dlu, pref:grow", "top:pref, 5dlu, pref");
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();

        JPanel buttonPanel = null;
        boolean mainButtons = false;

        CellConstraints cc = new CellConstraints();
        ButtonBarBuilder bbb = new ButtonBarBuilder();

        GameInfoAdapter info = new GameInfoAdapter(gameFrame, false);
        position = new Position(info);

        // Evaluation only makes sense while neither side has borne off; once a side has won, no
        // Eval button exists and evalButton stays null.
        if ( !(position.board.hasWon(-1) || position.board.hasWon(1)) ) {
            evalButton = new javax.swing.JButton(playBundle.getString("Eval"));
            bbb.addGridded(evalButton);
            bbb.addRelatedGap();
            getRootPane().setDefaultButton(evalButton);
        }

        setTitle(playBundle.getString("Zennenix_Game_")+gameFrame.getGameNumber());
        // A money game (length 0), or both scores below the match length, means play goes on, so
        // only an OK button is offered; otherwise the match is over and the save and replay
        // choices appear.
        if(gameFrame.getMatchLength() < 1 || ((gameFrame.getRedScore() < gameFrame.getMatchLength()) && (gameFrame.getGreenScore() < gameFrame.getMatchLength()))) {
            okButton = new javax.swing.JButton(playBundle.getString("OK1"));
            // Without an Eval button OK stands alone in a centered bar; with one, OK joins the
            // Eval button in the shared bar.
            if (evalButton == null) {
                getRootPane().setDefaultButton(okButton);
                buttonPanel = ButtonBarFactory.buildCenteredBar(okButton);
            }
            else {
                bbb.addGridded(okButton);
            }
        }
        else {
            saveFileButton = new javax.swing.JButton(playBundle.getString("Save_as_File"));
            saveDbButton = new javax.swing.JButton(playBundle.getString("Save_in_DB"));
            replayButton = new javax.swing.JButton(playBundle.getString("Replay"));
            okButton = new javax.swing.JButton(playBundle.getString("Dont_Save"));

            bbb.addGridded(saveFileButton);
            bbb.addRelatedGap();
            bbb.addGridded(saveDbButton);
            bbb.addRelatedGap();
            bbb.addGridded(replayButton);
            bbb.addRelatedGap();
            bbb.addGridded(okButton);

            mainButtons = true;
            matchFinal = true;
            // Eval keeps the default button when it exists; otherwise saving to a file is the
            // default action.
            if (evalButton == null) {
                getRootPane().setDefaultButton(saveFileButton);
            }
        }

        // Row 3 spans all three columns, under both the icon and the text.
        builder.add((buttonPanel != null ? buttonPanel : bbb.getPanel()), cc.xywh(1,3,3,1));

        // Compose the information about the current game/match.
        StringBuffer out = new StringBuffer(250);
        out.append("<html>")
            .append("<div align='left'>")
            .append("<table><tr><td colspan='2'>")
            .append(winner.getName())
            .append(playBundle.getString("wins"))
            .append(points)
            .append(playBundle.getString("points"))
            .append(matchFinal ? playBundle.getString("and_the_match_Final") : ".")
            .append("</td></tr><tr><td>")
            .append(gameFrame.getGreenAgent().getName())
            .append(":")
            .append("</td><td>")
            .append(gameFrame.getGreenScore())
            .append("</td></tr><tr><td>")
            .append(gameFrame.getRedAgent().getName())
            .append(": ")
            .append("</td><td>")
            .append(gameFrame.getRedScore())
            .append("</td></tr>")
            ;

        // The rating row appears only for an active rating source; a null source is skipped.
        if (rating != null && rating.isActive()) {
            out.append("<tr><td>")
                .append(playBundle.getString("unreportedErrors"))
                .append("</td><td>")
                .append(playBundle.getString("checker"))
                .append(' ')
                .append(rating.getCheckerMistakes())
                .append("</td><td>")
                .append(coreBundle.getString("Cube"))
                .append(' ')
                .append(rating.getCubeMistakes())
                .append("</td></tr>")
                ;
        }

        out.append("</table>")
            .append("</div>")
            .append("</html>")
            ;

        icon = new ImageIcon(MessageDialog.getMessageImage());
        builder.add(new javax.swing.JLabel(icon), cc.xy(1,1));
        builder.add(new javax.swing.JLabel(out.toString()), cc.xy(3,1));

        getContentPane().add(builder.getPanel());
        pack();
        addWindowListener(new WindowCloseAdapter(this));

        // okButton is set on every path through the constructor, so it needs no null check, unlike
        // the optional buttons.
        okButton.addActionListener(this);
        if (evalButton != null) {
            evalButton.addActionListener(this);
        }
        // The save and replay buttons exist only when the match is over, which mainButtons
        // records.
        if(mainButtons) {
            saveFileButton.addActionListener(this);
            replayButton.addActionListener(this);
            saveDbButton.addActionListener(this);
        }
    }


    /**
     * If requested to show self pop relative to parent.
     */
    public void setVisible( boolean pop ) {
        // Centers only when showing, so hiding does not move the window.
        if (pop) AwtUtil.centerRelativeTo( this, parent );
        super.setVisible(pop);
    }

    /**
     * @return <code>true</code> when a replay was requested.
     */
    public boolean getState()       // friendly return code
    {
        return state;            // true when replay requested
    }

    public Match getMatch() { return match; }

    /** Stores the result and closes the dialog. */
    protected void onCloseRequest(boolean saveMatch) {
        // The flag holds whether a replay was requested, despite the parameter name; getState
        // returns it.
        state = saveMatch;
        setVisible(false);
        dispose();
    }

    /**
     * Stores match into stream.
     * @param out the stream to write the match to. It gets closed at the end
     * of writing.
     * @param binary if <code>true</code> compress match data and apply binary format.
     * Otherwise write plain ASCII text.
     *
     */
    private void writeToStream(
        PrintStream out,
        boolean binary) throws IOException, MatchWriteException
    {
        // The stream is closed by writeMatch.
        writeMatch(match, out, binary);
    }

    /**
     * Stores match into stream.
     * @param out the stream to write the match to. It gets closed at the end
     * of writing.
     * @param binary if <code>true</code> compress match data and apply binary format.
     * Otherwise write plain ASCII text.
     *
     */
    public static void writeMatch(Match match, PrintStream out, boolean binary)
        throws IOException, MatchWriteException
    {

        if(binary) {
            match.printMatrix(out);
        }
        else {
            match.printMatch(out, false);
        }
            // The stream is closed after either format, but not when writing throws, since there
            // is no finally around it.
            out.close();
    }

    /**
     * Shows file selection and saves match to file.
     */
    private boolean saveMatchToFile()
    {
        return chooseAndSaveMatch(parent, GameOverDialog.this, match);
    }

    /**
     *  Shows file selection and saves match to file.
     */
    public static boolean chooseAndSaveMatch(Frame parent, Window ref, Match match)
    {
        boolean ok = false;
        boolean ready = false;

        // The wait cursor goes on the dialog when one is given, otherwise on the frame.
        Window topParent = (ref != null) ? ref : parent;
        // Asks again after any write error and ends only on success or when the user cancels.
        while(!ready) {
            InfoDialog fileDlg = new InfoDialog(
                parent,
                playBundle.getString("Save_Match"),
                "*.*",
                lastSaveDir.toString()
            );
            fileDlg.setFile(match.buildFileName());
            fileDlg.setVisible(true);

            String fileName;

            // A null file name means the chooser was cancelled; returns false at once without
            // writing.
            if((fileName = fileDlg.getFile()) == null) {
                return false;
            }
            lastSaveDir.setValue(fileDlg.getDirectory());

            // A ".mat" ending chooses the compressed binary format; the check ignores case. Any
            // name without ".mat" or ".gam" gets ".gam" added, so "m1" becomes "m1.gam" and is
            // written as text.
            boolean binary = fileName.toLowerCase().endsWith(".mat");
            // default ending .gam
            if(!(binary || fileName.toLowerCase().endsWith(".gam"))) {
                fileName += ".gam";
            }
            try {
                topParent.setCursor(Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR));
                File file = new File(fileName);
                FileOutputStream fo;
                PrintStream out = new PrintStream(
                        new BufferedOutputStream(
                            fo = new FileOutputStream(file)
                            ));
                writeMatch(match, out, binary);
                // Remembers the file name on the match only after a write that did not throw.
                match.fileName = fileName;
                ok = true;
                ready = true;
            }
            catch(MatchWriteException mwx) {
                new fbut.awt.MessageDialog(     // fbut version
                    parent,
                    3,
                    fileName+playBundle.getString("could_not_be_written")+mwx);
            }
            catch(IOException io) {
                new fbut.awt.MessageDialog(
                    parent,
                    3,
                    fileName+playBundle.getString("IO_error_n")+io);
                // provoke reset
                lastSaveDir.setValue(".");
            }
            finally {
                // Restores the cursor whether writing worked or threw.
                topParent.setCursor(Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR));
            }
        }
        return ok;
    }

    public void actionPerformed(ActionEvent e) {
        boolean askReplay = false;
        Object source = e.getSource();
        // Every button except Eval falls through to close the dialog; only Replay sets askReplay
        // to true.
        if(source == okButton) {
            // nothing to be done
        }
        else if(source == replayButton) {
            askReplay = true;
        }
        else if(source == saveFileButton) {
            // The dialog closes afterwards even when saving failed or was cancelled.
            saveMatchToFile();
        }
        else if(source == evalButton) {
            if (position != null) {
                new AgentController(parent, position, false).setVisible(true);
            }
            else log.warn("Haeh, no position???");
            // Returns without closing so the user can still pick a save or replay choice after
            // evaluating.
            return;
        }
        else if(source == saveDbButton) {
            log.debug("saveDB");
            try {
                Database db = BaseManager.getCurrentDatabase();
                if(db == null) {
                    // Opens the default database when none is current.
                    db = BaseManager.openDefaultDatabase();
                }
                // Prepares the match for storage before storing it in the database.
                match.removeDroppedGames();
                db.save(match);
            }
            catch (IOException io) {
                new fbut.awt.MessageDialog(     // fbut version
                    parent,
                    3,
                    playBundle.getString("can_t_store_Match")+io);
            }
        }
        else {
            // Events from unknown sources are logged and leave the dialog open.
            log.error("who's calling me??"+source);
            return;
        }
        // close the dialog, reporting whether a replay was requested
        onCloseRequest(askReplay);
    }

    /**
     * Forwards the closing of the window to the dialog,
     * which then closes without a replay request.
     * <p>
     * Nested here, since the top-level WindowCloseAdapter of this package serves the StartDialog.
     *
     * @see WindowAdapter
     * @see WindowEvent
     */
    static class WindowCloseAdapter extends java.awt.event.WindowAdapter {

        private final GameOverDialog outer;

        /**
         * Holds the dialog that closing the window is forwarded to.
         */
        WindowCloseAdapter( GameOverDialog outerObject ) {
            outer = outerObject;
        }

        public void windowClosing( java.awt.event.WindowEvent e )  {
            // Closing the window counts the same as declining a replay.
            outer.onCloseRequest(false);        // no replay requested
        }
    }

}
