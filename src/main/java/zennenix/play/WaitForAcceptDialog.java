/*
 * Modal AWT dialog with two cards. The first is a waiting message naming the other player, with a
 * Quit button. The second asks whether to quit, with Quit and Proceed buttons. Quit on the waiting
 * card switches to the question, Proceed switches back, and Quit on the question calls
 * listener.stopGame(true) and closes the dialog. close() hides and disposes the dialog without
 * stopping the game.
 */
package zennenix.play;

import fbut.awt.AwtUtil;
import fbut.awt.ImageCanvas;
import fbut.awt.MultiLineLabel;
import fbut.awt.PlatformStyle;
import fbut.io.FileUtils;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;

import org.log4j.Category;

class WaitForAcceptDialog extends Dialog implements ActionListener
{
    private static Category log =  Category.getInstance("WaitForAcceptBox");
    private static ResourceBundle bundle = ResourceBundle.getBundle("zennenix.play.Res");
    // paint an icon within these dialogs
    private static ImageCanvas waitIcon;
    private static ImageCanvas askIcon;

    static {
        // get icon
        File f = FileUtils.findFile(System.getProperty("java.class.path"),
                                    new StringBuffer().append("system").
                                    append(File.separator).append("network.gif").toString());
        // Both icons show network.gif found on the class path. Two canvases are needed because an
        // AWT component can belong to only one container.
        waitIcon = new ImageCanvas(AwtUtil.loadImage(f));
        askIcon = new ImageCanvas(AwtUtil.loadImage(f));
    }

    private Frame  parent;  // center relative to
    private Panel  waitPanel;
    private Panel  askPanel;
    private Button quitWaitButton;
    private Button quitAskButton;
    private Button proceedButton;
    private GameFrame listener;
    private CardLayout cards;
    /**
     * True while the quit question is showing and false while the waiting card is showing; the
     * window adapter reads it.
     */
    boolean  state;

    WaitForAcceptDialog(Frame frame, String name, GameFrame listener) {
        this(frame, name, listener, false);
    }

    WaitForAcceptDialog(Frame frame,  String name, GameFrame listener,
                        boolean isTarget)
    {
        super(frame, bundle.getString("Waiting_"),true);

        parent = frame;
        this.listener = listener;

        setLayout(cards = new CardLayout(2, 2));

        // setup wait panel
        waitPanel = new Panel();
        waitPanel.setLayout(new BorderLayout(2,2));
        waitPanel.add(waitIcon, BorderLayout.WEST);
        // The message is the Waiting_for text, the name and a suffix chosen by isTarget.
        String append = (isTarget) ? bundle.getString("_to_join") :
            bundle.getString("_to_accept_or_reject");
        MultiLineLabel mlb = new MultiLineLabel(bundle.getString("Waiting_for") +
                                                name + append , 0);
        waitPanel.add(mlb, BorderLayout.CENTER);

        Panel bp = new Panel(new FlowLayout());
        quitWaitButton = new Button(bundle.getString("Quit_Game"));
        bp.add(quitWaitButton);

        waitPanel.add(bp, BorderLayout.SOUTH);
        // Added first, so cards.first shows this card; the question card is added last and
        // cards.last shows it.
        add(waitPanel, "one");

        // fill in ask
        askPanel = new Panel();
        askPanel.setLayout(new BorderLayout(2,2));

        askPanel.add(askIcon, BorderLayout.WEST);
        MultiLineLabel amlb = new MultiLineLabel(bundle.getString("Do_you_really_want_to"),0);
        askPanel.add(amlb, BorderLayout.CENTER);


        Panel abp = new Panel(new FlowLayout());
        quitAskButton = new Button(bundle.getString("Quit_Game"));
        proceedButton = new Button(bundle.getString("Proceed"));
        abp.add(quitAskButton);
        abp.add(proceedButton);

        askPanel.add(abp, BorderLayout.SOUTH);
        add(askPanel, "two");

        PlatformStyle.setComponentFonts
            (new Component[] { quitWaitButton, quitAskButton, proceedButton,
                                            mlb, amlb });

        pack();

        addWindowListener(new WaitForAcceptDialogWindowAdapter(this));
        proceedButton.addActionListener(this);
        quitAskButton.addActionListener(this);
        quitWaitButton.addActionListener(this);
    }

    public void close() {
        closeWindow(true);
    }

    /**
     * Only hides and disposes the dialog; the game is stopped in quitGame before this is called.
     */
    protected void closeWindow(boolean closeCode) {
        setVisible(false);
        dispose();
    }

    final void showWaitPanel() {
        log.debug ("wait selected");
        state = false;
        cards.first(this);
    }
    final void showAskPanel() {
        log.debug ("ask selected");
        state = true;
        cards.last(this);
    }

    private void quitGame() {
        log.debug ("quit selected");
        listener.stopGame(true);
        closeWindow(true);
    }

    /**
     * Recenters on the parent frame every time the dialog is shown.
     */
    public void setVisible(boolean b) {
        if (b) AwtUtil.centerRelativeTo(this, parent);
        super.setVisible(b);
    }

    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        if (source == quitWaitButton) {
            showAskPanel();
        } else if (source == quitAskButton) {
            quitGame();
        } else if (source == proceedButton) {
            showWaitPanel();
        }
    }
}
