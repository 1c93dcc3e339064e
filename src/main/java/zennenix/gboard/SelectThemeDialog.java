/*
 * A modal dialog that lists installed theme display names sorted alphabetically, shows a thumbnail
 * of the highlighted theme, and reports the choice to the owning frame. Changing the list
 * selection updates the preview. OK or a double-click stores the selected name in selectedTheme
 * and closes the dialog; Cancel clears it first, and closing the window closes without setting it.
 * Closing hides and disposes the dialog, then calls dialogFinished on the parent so the parent can
 * read getSelectedTheme.
 */
package zennenix.gboard;

import zennenix.LinksMenu;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import fbut.awt.AwtUtil;
import fbut.awt.DialogCallback;
import fbut.ui.EscapeDialog;

/** Dialog for selecting theme */
public class SelectThemeDialog extends EscapeDialog 
  implements ActionListener, ListSelectionListener {
     
  private static final int PREVIEW_HEIGHT = 135;
  private static final int PREVIEW_WIDTH = 180;
  private static org.log4j.Category log = org.log4j.Category.getInstance("SelectColorSet");
  private static ResourceBundle resources = ResourceBundle.getBundle("zennenix.gboard.Res");
  private Frame parent;
  JList themeList;
  private String[] themeNames;
  private JButton okButton;
  private JButton cancelButton;
  private JButton downloadButton; 
  String selectedTheme;
  private JLabel previewCaption;
  private JLabel previewLabel;
  private int lastSelectedIndex = -1;
  private PanelBuilder panelBuilder;
  
  /**
    * creates a Dialog to select a theme.
    */
  public SelectThemeDialog(Frame frame) {             
    super(frame, resources.getString("SelectTheme"), true);
    parent = frame;
    // Two columns, list and preview, with a gap between them, and rows for the captions, the list
    // and preview, and a button bar that spans all three columns.
    FormLayout ly = new FormLayout("left:pref, 7dlu, left:pref:grow", "pref, 2dlu, top:pref, 7dlu, pref:grow");
    panelBuilder = new PanelBuilder(ly);
    panelBuilder.setDefaultDialogBorder();
    CellConstraints cc = new CellConstraints();
    this.previewLabel = new JLabel("", SwingConstants.CENTER);
    this.previewLabel.setPreferredSize(new Dimension(PREVIEW_WIDTH, PREVIEW_HEIGHT));
    // The current theme's thumbnail is shown here because the list's initial selection is made
    // before the selection listener is attached.
    showPreview(getCurrentThemeName());
    
    JLabel listCaption = new JLabel(resources.getString("Select_a_Theme"), SwingConstants.CENTER);
    
    this.previewCaption = new JLabel(resources.getString("preview")+":  ", SwingConstants.CENTER);
    this.themeList = createThemeList();
    // A double-click accepts whatever row is selected at that moment, just as OK does.
    themeList.addMouseListener(new MouseAdapter(){
		public void mouseClicked(MouseEvent e) 
		{   
	      if (e.getClickCount() == 2)
	      {
	    	selectedTheme = (String)themeList.getSelectedValue();  
	        onCloseRequest(true);
	      }
   	    }
	});

    
    JScrollPane scrollPane = new JScrollPane(themeList, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    panelBuilder.add(listCaption, cc.xy(1, 1));
    panelBuilder.add(scrollPane, cc.xy(1, 3));
    
    panelBuilder.add(previewCaption, cc.xy(3, 1));
    panelBuilder.add(previewLabel, cc.xy(3, 3));
    
    this.okButton = new JButton(resources.getString("OK"));
    this.cancelButton = new JButton(resources.getString("Cancel"));
    this.downloadButton = new JButton(resources.getString("downloadMoreThemes"));
    ButtonBarBuilder builder = new ButtonBarBuilder();
    builder.addGridded(okButton);
    builder.addRelatedGap();
    builder.addGridded(cancelButton);
    builder.addUnrelatedGap();
    builder.addFixed(downloadButton);
    JPanel dbuttonPanel = builder.getPanel();
    panelBuilder.add(dbuttonPanel, cc.xywh(1, 5, 3, 1));
    // OK is the default button, so Enter accepts the highlighted theme.
    this.getRootPane().setDefaultButton(okButton);
    this.getContentPane().add(panelBuilder.getPanel());
    // Closing through the window frame acts like Cancel.
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        onCloseRequest(false); // same as cancel    
      }
    });
    
    // The listener is attached only after createThemeList has set the initial selection, so that
    // selection does not trigger valueChanged.
    this.themeList.addListSelectionListener(this);
    
    this.okButton.addActionListener(this);
    this.cancelButton.addActionListener(this);
    this.downloadButton.addActionListener(this);
    this.pack();
    // Scrolls the list so the preselected theme is visible when the dialog opens.
    this.themeList.ensureIndexIsVisible(themeList.getSelectedIndex());
  }

  /** shows the thumbnail of the theme
   * @param displayName 
   */
  private void showPreview(String displayName) 
  {  if(displayName==null)
       return;
     Image thumbNail = Theme.getThumbNailByName(displayName);  
     if(thumbNail!=null)       
     {
       ImageIcon previewIcon = new ImageIcon(thumbNail);
       this.previewLabel.setIcon(previewIcon);
     }
  }//showPreview


  
  /** @see Component#setVisible(boolean) */
  public void setVisible(boolean visible) {
    // The dialog is centred on the owning frame each time it is shown.
    if (visible)
      AwtUtil.centerRelativeTo(this, parent);
    super.setVisible(visible);
  }//setVisible

  /** @return a list of all available themes */
  private JList createThemeList() {
    themeNames = Theme.getThemeNames();
    Arrays.sort(themeNames);
    JList result = new JList(themeNames);
    result.setVisibleRowCount(8);
    result.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
   
    String selectedThemeName = getCurrentThemeName();
    // Falls back to the first row when no theme is set or the current name is absent, and with
    // duplicate names the last match wins.
    int selectedIndex = 0;
    for (int i = 0; i < themeNames.length; i++) {
      if (themeNames[i].equals(selectedThemeName))
      {  selectedIndex = i;
      }
    } 
    
    result.setSelectedIndex(selectedIndex);
    return result;    
  }//createThemeList

  /** @return the currently configured theme */
  private String getCurrentThemeName() {
    Theme theme = GraphBoardFactory.getCurrentTheme();
    return theme != null ? theme.getDisplayName() : null;
  }//getCurrentThemeName
  
  protected void onCloseRequest(boolean dummy)      
  {
    // The boolean is not read; acceptance is carried only by selectedTheme. A parent that is not a
    // DialogCallback raises a ClassCastException that is logged, and the dialog still closes.
    this.setVisible(false);
    this.dispose();
    try {
      ((DialogCallback) this.parent).dialogFinished(this);
    }
    catch (Exception e) {
      log.warn("parent is no DialogCaller?", e);
    }
  }//onCloseRequest
  
  // ActionListener implementiation
  public void actionPerformed(ActionEvent e) 
  {
    Object source = e.getSource();
    // selectedTheme is cleared first so only OK leaves a value; the download button opens the
    // themes link and keeps the dialog open.
    selectedTheme = null;
   
     
    if(source == okButton)
    {
      selectedTheme = (String)themeList.getSelectedValue();
   	  onCloseRequest(true);
    }
    else if (source == downloadButton) {
      try {
        LinksMenu.openLink("Zennenix Themes");
      } 
      catch (IOException e1) {
        log.error("Links.showURL", e1);
      }
    }
    else
      onCloseRequest(false);
  }//actionPerformed
  
  public String getSelectedTheme()
  { 
    return selectedTheme;
  }//getSelectedTheme
  
  public void valueChanged(ListSelectionEvent e) {
    // Events from other sources and repeats of the same index are ignored, since one selection
    // change can fire more than one event.
    if (e.getSource() != this.themeList
    || this.lastSelectedIndex == this.themeList.getSelectedIndex()) {
      return;
    }
   this.lastSelectedIndex = this.themeList.getSelectedIndex();
   // The dialog is laid out again because the new thumbnail can change the preview size.
   showPreview((String) themeList.getSelectedValue());
   //relayout after the preview changed
   AwtUtil.relayout(this);
  }//valueChanged
  
}// SelectThemeDialog
