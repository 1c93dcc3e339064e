/*
 * Lets the user choose where generated HTML looks for its images: beside the installation,
 * relative current or parent folders, a fixed website, or a typed URL. The static initializer
 * loads the saved type and value from AppConfig section html once per class load. Each radio
 * change runs selectPathType, which fills the field from pathForType and allows editing only for
 * the typed-URL case. On OK, onCloseRequest stores the text in static state, passes it to
 * HtmlService and saves both settings.
 */
package zennenix.html;

import zennenix.AppConfig;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import fbut.awt.AwtUtil;
import fbut.awt.PlatformStyle;
import fbut.ui.EscapeDialog;
import fbut.util.UrlEncoder;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.log4j.Category;

public class HtmlPathDialog extends EscapeDialog implements ActionListener, ItemListener {
    /**
     * Type codes are persisted as htmlPathType, so they must stay within the 0..4 range the static
     * initializer accepts.
     */
    private static final int INSTALL_DIR_TYPE = 0;
    private static final int CURRENT_DIR_TYPE = 1;
    private static final int WEBSITE_TYPE = 2;
    private static final int PARENT_DIR_TYPE = 3;
    private static final int OTHER_URL_TYPE = 4;

    private static final String IMAGE_DIR_NAME = "gfh";
  
    private static final String SECTION_NAME = "html";

    private static Category LOGGER = 
	Category.getInstance("SetHTMLParam");
    private static ResourceBundle BUNDLE =
	ResourceBundle.getBundle("zennenix.play.Res");
    /**
     * Static, so the chosen type and path outlive each dialog instance and getPathValue needs
     * none.
     */
    private static String installDir;
    private static int pathType;
    private static String pathValue;
    private Frame parent;
    private JButton okButton;
    private JButton cancelButton;
    private JRadioButton currentDirRadio;
    private JRadioButton installDirRadio;
    private JRadioButton parentDirRadio;
    private JRadioButton websiteRadio;
    private JRadioButton otherUrlRadio;
    private ButtonGroup pathTypeGroup;
    private JTextField pathField;
    private JButton browseButton;
  
    static {
	String currentDir = new File(".").getAbsolutePath();
	String dir = "file:///"
	    + (currentDir.charAt(0) == '/' ? currentDir.substring(1) : currentDir);
	installDir = UrlEncoder.encode(dir.substring(0, dir.length() - 1) + IMAGE_DIR_NAME + "/");
	Integer i = AppConfig.getInteger(SECTION_NAME, "htmlPathType");
	// A missing setting, or a stored number outside 0..4 (checked next), falls back to the
	// install-directory type.
	pathType = i != null ? i.intValue() : INSTALL_DIR_TYPE;
	if ((pathType < 0) || (pathType > OTHER_URL_TYPE))
	    pathType = INSTALL_DIR_TYPE;
	pathValue = AppConfig.getString(SECTION_NAME, "htmlPathVal");
	// For OTHER_URL_TYPE pathForType returns the pathValue just read, so the saved string is kept;
	// for any other type pathValue becomes that type's fixed path.
	pathValue = pathForType(pathType);
    }

    public HtmlPathDialog(Frame f) {
	super(f, BUNDLE.getString("SetHtmlPath"), true);
	parent = f;
	FormLayout layout = new FormLayout("left:pref", "pref, 3dlu, pref, 2dlu, pref, 2dlu, pref, " +
					   "2dlu, pref, 2dlu, " +
					   "pref, 2dlu, pref, 4dlu, pref");
	PanelBuilder builder = new PanelBuilder(layout);
	builder.setDefaultDialogBorder();
	CellConstraints cc = new CellConstraints();
	JLabel iL = new JLabel(BUNDLE.getString("LookForImages"),
			       SwingConstants.LEFT);
	pathTypeGroup = new ButtonGroup();
        currentDirRadio = new JRadioButton(BUNDLE.getString("currentDir"),
					   pathType == CURRENT_DIR_TYPE);
        parentDirRadio = new JRadioButton(BUNDLE.getString("parentDir"),
					   pathType == PARENT_DIR_TYPE);
        installDirRadio = new JRadioButton(BUNDLE.getString("InstallationDir"),
					   pathType == INSTALL_DIR_TYPE);
        websiteRadio = new JRadioButton(BUNDLE.getString("Website"),
					pathType == WEBSITE_TYPE);
        otherUrlRadio = new JRadioButton(BUNDLE.getString("otherUrl"),
					 pathType == OTHER_URL_TYPE);
	pathField = new JTextField("", 35);
	browseButton = new JButton("...");
	pathTypeGroup.add(currentDirRadio);
        pathTypeGroup.add(installDirRadio);
	pathTypeGroup.add(parentDirRadio);
        pathTypeGroup.add(websiteRadio);
	pathTypeGroup.add(otherUrlRadio);
	JRadioButton sel = installDirRadio;
	switch (pathType) {
	case INSTALL_DIR_TYPE:
	    sel = installDirRadio;
	    break;
	case CURRENT_DIR_TYPE:
	    sel = currentDirRadio;
	    break;
	case PARENT_DIR_TYPE:
	    sel = parentDirRadio;
	    break;
	case WEBSITE_TYPE:
	    sel = websiteRadio;
	    break;
	case OTHER_URL_TYPE:
	    sel = otherUrlRadio;
	    break;
	}
	ButtonModel model = sel.getModel();
	pathTypeGroup.setSelected(model, true);
	okButton = new JButton(BUNDLE.getString("OK"));
	cancelButton = new JButton(BUNDLE.getString("Cancel"));
	getRootPane().setDefaultButton(okButton);
	JPanel btPanel =
            ButtonBarFactory.buildOKCancelBar(okButton, cancelButton);
	builder.add(iL, cc.xy(1, 1));
	builder.add(currentDirRadio, cc.xy(1, 3));
	builder.add(parentDirRadio, cc.xy(1, 5));
	builder.add(installDirRadio, cc.xy(1, 7));
	builder.add(websiteRadio, cc.xy(1, 9));
	builder.add(otherUrlRadio, cc.xy(1, 11));
	builder.add(pathField, cc.xy(1, 13));
	builder.add(btPanel, cc.xy(1, 15));
	getContentPane().add(builder.getPanel());
	// Closing the window from its frame counts as Cancel, so nothing is saved.
	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    onCloseRequest(false);
		}
	    });
	browseButton.addActionListener(this);
	okButton.addActionListener(this);
	cancelButton.addActionListener(this);
	currentDirRadio.addItemListener(this);
	parentDirRadio.addItemListener(this);
	installDirRadio.addItemListener(this);
	websiteRadio.addItemListener(this);
	otherUrlRadio.addItemListener(this);
	PlatformStyle.setComponentFonts(new Component[] {pathField, okButton,
							 cancelButton,
							 iL,
							 currentDirRadio,
							 installDirRadio,
							 websiteRadio,
							 otherUrlRadio,
							 browseButton, parentDirRadio 
							     });
	// The radios were preselected before their item listeners were attached, so no event filled
	// the field; this call sets its text and editability for the loaded type.
	selectPathType(pathType);
	pack();
	sel.requestFocus();
    }

    /**
     * Centres on the parent each time it is shown, before the superclass makes it visible.
     */
    public void setVisible(boolean visible) {
	if (visible) AwtUtil.centerRelativeTo(this, parent);
	super.setVisible(visible);
    }
  
    /**
     * The state change is not checked, so switching radios calls selectPathType for the button
     * being deselected and then for the one being selected; the later call decides what the field
     * shows.
     */
    public void itemStateChanged(ItemEvent e) {
	Object source = e.getSource();
	if (source == installDirRadio) selectPathType(INSTALL_DIR_TYPE);
	else if (source == currentDirRadio) selectPathType(CURRENT_DIR_TYPE);
	else if (source == parentDirRadio) selectPathType(PARENT_DIR_TYPE);
	else if (source == websiteRadio) selectPathType(WEBSITE_TYPE);
	else if (source == otherUrlRadio) selectPathType(OTHER_URL_TYPE);
	else LOGGER.warn("strange item selected?"+source); 
    }

    /**
     * Current, parent and website types return constants, install returns the computed installDir,
     * and OTHER_URL_TYPE returns the last accepted pathValue, which can be a fixed path if OK was
     * last pressed with another type.
     */
    private static String pathForType(int t) {
	switch (t) {
	case INSTALL_DIR_TYPE: return installDir;
	case CURRENT_DIR_TYPE: return "./"+IMAGE_DIR_NAME+"/";
	case WEBSITE_TYPE: return "http://www.boardgame.example/gfh/";
	case PARENT_DIR_TYPE: return "../"+IMAGE_DIR_NAME+"/";
	case OTHER_URL_TYPE: return pathValue;
	}
	return "unknown type";
    }

    private void selectPathType(int t) {
	// Both are switched off first so only the OTHER_URL_TYPE case turns them back on; every other
	// known type leaves the field read-only.
	browseButton.setEnabled(false);
	pathField.setEditable(false);
	switch (t) {
	case INSTALL_DIR_TYPE: 
	case CURRENT_DIR_TYPE: 
	case WEBSITE_TYPE:
	case PARENT_DIR_TYPE:
 	    pathField.setText(pathForType(t));
	    break;
	case OTHER_URL_TYPE:
	    browseButton.setEnabled(true);
	    pathField.setEditable(true);
	    pathField.setText(pathForType(t));
	    break;
	default: LOGGER.warn("select Haeh?"+t);
	}
    }
    
    protected void onCloseRequest(boolean ok) {
	// Hides and disposes before reading the field; on Cancel nothing else happens and the static
	// state stays as it was.
	setVisible(false); 
	dispose();
	if (ok) {
	    // For the read-only types the field holds pathForType's text, so the stored value equals
	    // that type's path; only the typed-URL case can store user text, trimmed.
	    pathValue = pathField.getText().trim();
	    HtmlService.setImagePath(pathValue);
	    // The type is read back from the radios; their shared ButtonGroup keeps at most one
	    // selected.
	    if (currentDirRadio.isSelected()) pathType = CURRENT_DIR_TYPE;
	    else if (parentDirRadio.isSelected()) pathType = PARENT_DIR_TYPE;
	    else if (installDirRadio.isSelected()) pathType = INSTALL_DIR_TYPE;
	    else if (websiteRadio.isSelected()) pathType = WEBSITE_TYPE;
	    else if (otherUrlRadio.isSelected()) pathType = OTHER_URL_TYPE;
	    // Saved under the same section and keys the static initializer reads at the next class
	    // load.
	    AppConfig.putInteger(SECTION_NAME, "htmlPathType", pathType);
	    AppConfig.putString(SECTION_NAME, "htmlPathVal", pathValue);
	}
    }
    
    public void actionPerformed(ActionEvent e) {
	Object source = e.getSource();
	if (source == okButton) onCloseRequest(true);
	else if (source == cancelButton) onCloseRequest(false);
	else if (source == browseButton) { 
	    System.out.println("look for url");
	}
    }
    
    public static String getPathValue() {
	return pathValue;
    }
}
