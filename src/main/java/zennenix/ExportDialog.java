package zennenix;

import fbut.awt.AwtUtil;
import fbut.awt.EscapeClosableDialog;
import fbut.awt.ImageCanvas;
import fbut.awt.LabelledPanel;
import fbut.awt.MessageDialog;
import fbut.awt.MultiLineLabel;
import fbut.awt.PlatformStyle;
import fbut.io.FileUtils;
import fbut.util.InfoDialog;
import fbut.util.PersistentPath;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ResourceBundle;

/**
 * The export dialog box to save the current match as a gam or mat file.
 *
 */
public class ExportDialog extends EscapeClosableDialog implements ActionListener
{
    // remembered directory of the file dialog
    static PersistentPath exportFileHistory=new PersistentPath("ExportBox");

    static ResourceBundle resources=ResourceBundle.getBundle("zennenix.Res");

    // the icon at the left
    private static ImageCanvas icon;

    static
    {
	File f=FileUtils.findFile(System.getProperty("java.class.path"),"system"+File.separator+"export.gif");
	icon=new ImageCanvas(AwtUtil.loadImage(f));
    }

    // the checkboxes
    CheckboxGroup formatGroup  ;
    Checkbox fibsCheckbox      ;
    Checkbox zennenixCheckbox   ;
    Checkbox jellyfishCheckbox ;

    // for the file to read and write
    TextField fileField;
    Button browseButton;

    // the buttons
    Button okButton;
    Button cancelButton;

    // the main frame to which this box is ment to be centered
    private Frame parent;

    // the data belonging to this dialog
    Match md;

    // the constructor
    public ExportDialog(Frame _parent,Match m)
    {
        super(_parent,resources.getString("Zennenix_Export_Match"),true);
        parent=_parent;
        md=m;

	Font f=new Font("Dialog",Font.BOLD,14);
	Panel buttonPanel=new Panel();
	okButton=new Button(resources.getString("OK"));buttonPanel.add(okButton);
	cancelButton=new Button(resources.getString("Cancel"));buttonPanel.add(cancelButton);
	add(buttonPanel,BorderLayout.SOUTH);
	// the titlewindow
	Panel titlePanel=new Panel();
        titlePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
	if (null!=icon) titlePanel.add(icon);
	// The title shows the name of the match being exported.
	MultiLineLabel titleLabel=new MultiLineLabel(resources.getString("Export_from_DB")+m.getDescription());
	titleLabel.setFont(PlatformStyle.getDialogFontAlt(true));
	titlePanel.add(titleLabel);
	add(titlePanel,BorderLayout.NORTH);
	// the outfile-panel
	Panel centerPanel=new Panel();centerPanel.setLayout(new BorderLayout());
	Panel formatPanel=new Panel();
	formatGroup=new CheckboxGroup();
	formatPanel.setLayout(new GridLayout(3,1));
	Label formatLabel=new Label(resources.getString("Export_Format"),Label.CENTER);
	LabelledPanel formatPanel2=new LabelledPanel(formatPanel,formatLabel,Label.LEFT);
	fibsCheckbox=new Checkbox("FIBS-Oldmove",formatGroup,false);formatPanel.add(fibsCheckbox);
	zennenixCheckbox=new Checkbox("ZenneNix",formatGroup,false);formatPanel.add(zennenixCheckbox);
	jellyfishCheckbox=new Checkbox("Jellyfish-Mat",formatGroup,true);formatPanel.add(jellyfishCheckbox);
	centerPanel.add(formatPanel2,BorderLayout.NORTH);
	// the outfile
	Label outFileLabel=new Label(resources.getString("Outfile"));centerPanel.add(outFileLabel,BorderLayout.CENTER);
	Panel outPanel=new Panel();
	fileField=new TextField(40);outPanel.add(fileField);
	browseButton=new Button("...");browseButton.setFont(f);outPanel.add(browseButton);
	centerPanel.add(outPanel,BorderLayout.SOUTH);
	add(centerPanel,BorderLayout.CENTER);
	PlatformStyle.setComponentFonts(new Component[] {
	    fibsCheckbox,zennenixCheckbox,jellyfishCheckbox,fileField,
	    okButton,cancelButton,
	    formatLabel,outFileLabel});

	pack();
	setSize(getPreferredSize());
	addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent evt) { dismiss(false); }
	});

	okButton.addActionListener(this);
        browseButton.addActionListener(this);
	cancelButton.addActionListener(this);
    }

    /**
     * Compute insets. This components top has space of 33 Pixel, the other sides 14 Pixel
     * @return the insets
     */
    public Insets getInsets()
    {
        return new Insets(33,14,14,14);
    }

    /**
     * Show the dialog centered or hide it
     * @param show if true show it or hide it.
     */
    public void setVisible(boolean show)
    {
        // Centred on the owner frame, unlike the convert dialog, which centres with no owner.
        if (show) AwtUtil.centerRelativeTo(this,parent);
        super.setVisible(show);
    }

    /**
     * Solve the export format to the extension.
     * @param star prepend a star if true
     * @return the extension
     */
    private String exportFileExtension(boolean star)
    {
        String extension="*";
        if (formatGroup.getSelectedCheckbox()==fibsCheckbox) extension="*.gam";
        else if (formatGroup.getSelectedCheckbox()==zennenixCheckbox) extension="*.gam";
        else if (formatGroup.getSelectedCheckbox()==jellyfishCheckbox) extension="*.mat";
        if (star) return extension;
        else return extension.substring(1);
    }

    /**
     * Replaces the extension of some file name.
     * All gam and mat extensions at the end of the trimmed file name
     * are removed and the new extension is appended.
     *
     * @param fn
     *            The filename with or without extension that should be changed.
     * @param extension
     *            The extension to append, usually including dot.
     * @return The filename, changed.
     */
    private String replaceExtension(String fn,String extension)
    {
        String s1=fn.trim();
        // Only gam and mat endings are stripped, the two formats this dialog can write; each is
        // removed as often as it repeats.
        String extension2[]={".gam",".mat",".GAM",".MAT"};
        for (int i=0;i<extension2.length;i++)
            while (s1.endsWith(extension2[i]))
                s1=s1.substring(0,s1.length()-extension2[i].length());
        s1+=extension;
        return s1;
    }

    /**
     * Handle buttons.
     * On OK write the file.
     * On Browse let the user select the file.
     * Otherwise, and after OK with a filename given, dismiss the dialog.
     * @param ae ActionEvent
     */
    public void actionPerformed(ActionEvent ae)
    {
        if (ae.getSource()==browseButton)
        {
	    String filename=fileField.getText();
	    String extension=exportFileExtension(false);
	    filename=replaceExtension(filename,extension);
            InfoDialog fd0=new InfoDialog(parent,resources.getString("Export_Game"),exportFileExtension(true),exportFileHistory.toString());
	    // The browse dialog starts with the current name, already given the extension of the
	    // chosen format.
	    fd0.setFile(filename);
	    fd0.setVisible(true);
	    String file;
	    // A null file means the user cancelled; the field and remembered directory stay unchanged.
	    if ((file=fd0.getFile())==null) return;;
	    exportFileHistory.setValue(fd0.getDirectory());
	    fileField.setText(replaceExtension(file,extension));
	    // Returns so that browsing keeps the dialog open.
	    return;
	}
	else if (ae.getSource()==okButton)
	{
            // check that an outfile was specified
	    if (fileField.getText().trim().length()==0)
	    {
		new MessageDialog(parent,3,resources.getString("Please_select_filename"));
		return;
	    }
	    else
	    {
		String filename=exportFileExtension(false);
		// The written file always ends with the extension of the selected format, whatever the
		// user typed.
		filename=replaceExtension(fileField.getText(),filename);
		try
		{
		    File f=new File(filename);
		    PrintStream ps=new PrintStream(new BufferedOutputStream(new FileOutputStream(f)));
		    if (formatGroup.getSelectedCheckbox()==fibsCheckbox) md.printMatch(ps,true);
		    else if (formatGroup.getSelectedCheckbox()==zennenixCheckbox) md.printMatch(ps,false);
		    else if (formatGroup.getSelectedCheckbox()==jellyfishCheckbox)
		    {
                        // Jellyfish output needs this preparation step before writing.
                        md.removeDroppedGames();
                        md.printMatrix(ps);
                    }
		    // Closed only when no exception was thrown.
		    ps.close();
		}
		catch (MatchWriteException mwe)
		{
		    new MessageDialog(parent,3,filename+resources.getString("could_not_be_exported")+mwe);
		}
		catch (IOException ioe)
		{
		    new MessageDialog(parent,3,filename+resources.getString("IO_error2")+ioe);
		}
	    }
        }
	// OK closes the dialog after a write attempt, even a failed one; only an empty filename keeps
	// it open.
	dismiss(false);
    }

    /**
     * Dismiss the dialog
     * @param ok dismiss with ok
     */
    protected void dismiss(boolean ok)
    {
        // finished
        dispose();
    }
}
