/*
 * Shows a modal dialog of three checkboxes that mirror boolean "General" entries in AppConfig. The
 * constructor reads each checkbox's starting state from the configuration and builds the form. The
 * OK and Cancel buttons both go through actionPerformed into onCloseRequest, and a window close
 * goes there too through ClosingAdapter with false. onCloseRequest always disposes the dialog, and
 * only on OK writes each checkbox back as a "true"/"false" string and saves the configuration. A
 * failed save is logged, not shown to the user.
 */
package zennenix;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import fbut.awt.AwtUtil;
import fbut.ui.EscapeDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.log4j.Category;

public class AutomationSettingsDialog extends EscapeDialog
    implements ActionListener {
    private static Category log=Category.getInstance("AutomationConfig");

    private static ResourceBundle bundle = ResourceBundle.getBundle("zennenix.Res");
    
    private JCheckBox automaticPlayCheckbox;
    private JCheckBox rollIfNoCubeCheckbox;
    private JCheckBox greedyBearoffCheckbox;
    
    private Frame parent;
    private JButton okButton;
    private JButton cancelButton;
    
    /**
     * create the automation settings dialog.
     */
    public AutomationSettingsDialog(Frame parent) {
        // The dialog is modal, so a caller's setVisible(true) blocks until onCloseRequest disposes
        // it.
        super(parent, bundle.getString("Automation_Settings"), true);
        this.parent=parent;

        // build dialog
        FormLayout layout = new FormLayout(
                "left:pref","pref, 2dlu, pref, 2dlu, pref, 4dlu, pref");
        // The layout is one left-aligned column of seven rows: rows 1, 3 and 5 hold the
        // checkboxes, row 7 the button bar, and the even rows are spacing. A new checkbox needs a
        // gap row and a content row here, and the button bar's cc.xy row must shift to match.
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();
        CellConstraints cc = new CellConstraints();

        // The leading space pads the label text away from the check box.
        automaticPlayCheckbox=new JCheckBox(" "+bundle.getString("AutomaticallyPlayForcedMoves"));
        automaticPlayCheckbox.setSelected(AppConfig.getBoolean("General","automaticallyPlayForcedMoves"));
        builder.add(automaticPlayCheckbox,cc.xy(1,1));
        
        rollIfNoCubeCheckbox=new JCheckBox(" "+bundle.getString("RollIfNoCubePossible"));
        rollIfNoCubeCheckbox.setSelected(AppConfig.getBoolean("General","rollIfNoCubePossible"));
        builder.add(rollIfNoCubeCheckbox,cc.xy(1,3));
        
        greedyBearoffCheckbox=new JCheckBox(" "+bundle.getString("GreedyBearoff"));
        greedyBearoffCheckbox.setSelected(AppConfig.getBoolean("General","greedyBearoff"));
        builder.add(greedyBearoffCheckbox,cc.xy(1,5));
        
        okButton=new JButton(bundle.getString("OK"));
        cancelButton=new JButton(bundle.getString("Cancel2"));
        JPanel buttonBar=ButtonBarFactory.buildOKCancelBar(okButton,cancelButton);
        // Enter triggers OK, which saves the current checkbox states.
        getRootPane().setDefaultButton(okButton);
        builder.add(buttonBar,cc.xy(1,7));
        getContentPane().add(builder.getPanel());        
        // The dialog is packed before it is first shown, so setVisible centers a dialog that
        // already has its final size.
        pack();
                
        // done
        this.addWindowListener(new ClosingAdapter(this));
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
    }

    public void setVisible(boolean flag) {
        if (flag==true) {
            // The dialog is re-centered over the parent frame every time it is shown.
            AwtUtil.centerRelativeTo(this,parent);
        }
        super.setVisible(flag);
    }
    
    /**
     * for the buttons
     */
    public void actionPerformed(ActionEvent e) {
        // Any source other than okButton is treated as cancel.
        onCloseRequest(e.getSource()==okButton);
    }

    protected void onCloseRequest(boolean flag) {
        // Disposing first is harmless, because the saved values are read from the checkbox
        // objects, which still hold their state.
        dispose();
        if (flag) {
            try {
                AppConfig.putString("General","automaticallyPlayForcedMoves",String.valueOf(automaticPlayCheckbox.isSelected()));
                AppConfig.putString("General","rollIfNoCubePossible",String.valueOf(rollIfNoCubeCheckbox.isSelected()));
                AppConfig.putString("General","greedyBearoff",String.valueOf(greedyBearoffCheckbox.isSelected()));
                // An exception from any put or from saveConfig is logged and swallowed, so values
                // put before the failure may already be set in AppConfig without being saved.
                AppConfig.saveConfig();
            } catch (Exception exc) {
                log.error("Can't save automation.settings ",exc);
            }
        }
    }
}
