/*
 * Shows a dialog saying the program is under outside control, and runs a DuellerServer on a fixed
 * port for as long as the dialog is open. The constructor lays out an optional picture, a message
 * and a stop button, and creates the server. setVisible(true) then centres the dialog and starts
 * the server. The stop button, the window close box and the Callback method perform all go through
 * dismiss, which hides and disposes the dialog and then stops the server.
 */
package zennenix.dueller;

import fbut.awt.AwtUtil;
import fbut.awt.DialogCallback;
import fbut.awt.EscapeClosableDialog;
import fbut.awt.ImageCanvas;
import fbut.awt.MultiLineLabel;
import fbut.awt.PlatformStyle;

import fbut.io.FileUtils;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ResourceBundle;

import org.log4j.Category;

public class DuellerDialog extends EscapeClosableDialog implements ActionListener, Callback {

    /**
     * Port handed to every DuellerServer that this dialog creates.
     */
    public static final int port = 17386 ;

    private static final String imageFileName = "dueller.gif" ;
    private static ResourceBundle bundle = ResourceBundle.getBundle("zennenix.dueller.Res") ;

    private static Category log =
        Category.getInstance("DuellerBox") ;

    private DuellerServer connection ;
    private ImageCanvas picture ;
    private Button stopButton ;
    private Frame parent ;

    private DialogCallback footer ;

    public DuellerDialog(Frame p, boolean isModal) {
        super(p, bundle.getString("DuellerConnection"), isModal) ;
        parent = p ;

        // picture
        String fname = "." + FileUtils.getFileSeparator() +
                        "system" + FileUtils.getFileSeparator() +
                        imageFileName ;
        // The picture is optional: it is looked up as ./system/dueller.gif relative to the working
        // directory, and if it is absent only an error is logged and no west panel is added.
        File pic = new File(fname) ;
        if (pic.exists()) {
            Panel imagePanel = new Panel() ;
            picture = new ImageCanvas(AwtUtil.loadImage(pic)) ;
            imagePanel.add(picture) ;
            add(imagePanel, BorderLayout.WEST) ;
        } else {
            log.error("DuellerBox:"+fname+" not found!") ;
        }

        // stop button
        Panel buttonPanel = new Panel() ;
        buttonPanel.setLayout(new FlowLayout()) ;
        stopButton = new Button(bundle.getString("StopDuel")) ;
        buttonPanel.add(stopButton) ;
        add(buttonPanel, BorderLayout.SOUTH) ;

        // main label
        MultiLineLabel label = new MultiLineLabel(
                                bundle.getString("UnderControl"), 0);
        add(label, BorderLayout.CENTER) ;




        PlatformStyle.setComponentFonts(
                new Component[] {stopButton, label}) ;

        pack() ;
        setSize(getPreferredSize()) ;

        // Closing the window is handled like the stop button, so the server is stopped on this
        // exit path too.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dismiss(false);
            }
        });

        // register listeners
        stopButton.addActionListener(this) ;

        // The server is created here but started only in setVisible(true), so a dialog that is
        // never shown never starts it.
        connection = new DuellerServer(port, this) ;

    }

    protected void dismiss(boolean isOk) {
        setVisible(false) ;
        dispose() ;
        connection.stop() ;
    }

    /**
     * The server is started before the superclass call because setVisible(true) on a modal dialog
     * blocks until the dialog is closed. Hiding passes straight through, because stopping the
     * server is left to dismiss.
     */
    public void setVisible(boolean b) {
        if (b) {
            AwtUtil.centerRelativeTo(this, parent);
            connection.start() ;
        }
        super.setVisible(b) ;
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == stopButton) {
            dismiss(false) ;
        } else {
            log.warn("DuellerBox: " +
                        "who is calling me?") ;
        }
    }

    public void perform() {
        dismiss(false) ;
    }

}
