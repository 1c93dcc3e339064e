/*
 * Builds and runs a modal dialog that edits a ColorSet in place, with one row for each of the keys
 * BACKGROUND, BOARD, CHECKERRED, CHECKERGREEN, POINTRED and POINTGREEN, and each row holding a
 * color/bitmap radio pair, a ColorSwatch preview and a Browse button. Radio and Browse events go
 * through selectTarget, which maps the source component to a key and swatch. They then open either
 * a ColorChooserDialog, whose result arrives later through dialogFinished, or a GIF FileDialog
 * that is handled inline. While the picker is showing, ignoreEvents drops item, action and
 * window-close events. OK saves the set, while Cancel or closing the window restores it from the
 * clone taken at construction, and then the listener, or else the parent, is told through
 * dialogFinished.
 */
package zennenix.gboard;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import fbut.awt.AwtUtil;
import fbut.awt.ColorChooserDialog;
import fbut.awt.DialogCallback;
import fbut.awt.EscapeClosableDialog;
import fbut.awt.PlatformStyle;
import fbut.io.SuffixFilter;

/**
 * Launches a dialog that allows you to pick the colors
 * used by the Board.
 */
public class ColorSetDialog2 extends EscapeClosableDialog
    implements DialogCallback, ActionListener, ItemListener
{
    /**
     * Localized labels and titles, loaded once and shared by all instances; every visible string
     * in the dialog comes from this bundle.
     */
    private static ResourceBundle strings = ResourceBundle.getBundle(
	"zennenix.gboard.Res");

    /**
     * One radio group per row, so choosing color or bitmap in a row deselects only the other box
     * of that same row.
     */
    CheckboxGroup background;
    CheckboxGroup boardGroup;
    CheckboxGroup checkerRedGroup;
    CheckboxGroup pointRedGroup;
    CheckboxGroup checkerGreenGroup;
    CheckboxGroup pointGreenGroup;

    Button okButton;
    Button cancelButton;

    /**
     * In each row the On box sits under the Color title (column 1) and the Off box under the
     * Bitmap title (column 2); On starts selected when the key currently holds a color.
     */
    Checkbox backgroundOn;
    Checkbox backgroundOff;
    Checkbox boardOn;
    Checkbox boardOff;
    Checkbox checkerRedOn;
    Checkbox checkerRedOff;
    Checkbox checkerGreenOn;
    Checkbox checkerGreenOff;
    Checkbox pointRedOn;
    Checkbox pointRedOff;
    Checkbox pointGreenOn;
    Checkbox pointGreenOff;

    /**
     * Browse keeps the row's current mode: on a color row it opens the color picker, on a bitmap
     * row the GIF file dialog.
     */
    Button backgroundBrowse;
    Button boardBrowse;
    Button checkerRedBrowse;
    Button checkerGreenBrowse;
    Button pointRedBrowse;
    Button pointGreenBrowse;

    ColorSwatch backgroundSwatch;
    ColorSwatch boardSwatch;
    ColorSwatch checkerRedSwatch;
    ColorSwatch checkerGreenSwatch;
    ColorSwatch pointRedSwatch;
    ColorSwatch pointGreenSwatch;

    /**
     * Non-null from showPicker until dialogFinished clears it; dismiss uses it to find a picker
     * that is still open.
     */
    ColorChooserDialog pickerDialog;
    /**
     * Receives dialogFinished when this dialog closes; if left null, dismiss falls back to the
     * parent frame.
     */
    DialogCallback listener;

    /**
     * selectedKey and selectedSwatch name the row of the current event; selectTarget sets them in
     * every handler after the ignoreEvents test, and the swatch is only used while the key is non-null.
     */
    String selectedKey;
    ColorSwatch selectedSwatch;
    /**
     * Last color returned by the picker; when it is null, nothing is written to the set.
     */
    Color chosenColor=null;
    /**
     * Static, so the directory last picked in any instance is where the next file dialog opens.
     */
    static String lastDirectory;

    /**
     * colorSet is edited live as the user picks; originalColorSet is the snapshot that is copied
     * back on Cancel or close.
     */
    ColorSet colorSet;
    ColorSet originalColorSet;

    Frame parent;

    /**
     * Cleared by the first setVisible call, so the swatch repaint there happens only once.
     */
    boolean firstShow=true;

    /**
     * Set by showPicker and cleared by dialogFinished; while it is true, the item, action and
     * window-closing handlers return at once.
     */
    boolean ignoreEvents=false;

    /**
     * Shared filter that limits the file dialog to names ending in .gif.
     */
    static SuffixFilter gifFilter=new SuffixFilter(".gif");

    public ColorSetDialog2(Frame parent,ColorSet colorSet)
    {
	// The title is the localized prefix followed by the set's name; the final true makes the
	// dialog modal.
	super(parent,strings.getString("Adjust ColorSet")+
	    colorSet.getName(),true);

	this.parent=parent;

	addNotify();

	try
	{
	    // The snapshot must be taken here, before any edit, for Cancel to undo every change made
	    // through this dialog.
	    originalColorSet=(ColorSet)colorSet.clone();
	    this.colorSet=colorSet;
	}
	catch (Exception cnse) {}

	GridBagLayout gbl=new GridBagLayout();

	GridBagConstraints gbc=new GridBagConstraints();
	gbc.weightx=1.0;
	gbc.weighty=1.0;
	gbc.insets=new Insets(2,3,2,3);

	// Cloned before the anchor is set to WEST, so the radio boxes and the swatch (cloned from
	// this) keep the default centered anchor, while labels and Browse buttons align to the west
	// edge.
	GridBagConstraints gbcRadioCB=(GridBagConstraints)gbc.clone();
	gbcRadioCB.weightx=-1.0;
	gbc.anchor=GridBagConstraints.WEST;

	// The swatch takes the largest share of extra width (weight 3) and fills its cell both ways;
	// RELATIVE places it right after the radio boxes.
	GridBagConstraints gbcSwatch=(GridBagConstraints)gbcRadioCB.clone();
	gbcSwatch.weightx=3.0;
	gbcSwatch.fill=GridBagConstraints.BOTH;
	gbcSwatch.gridx=GridBagConstraints.RELATIVE;

	Panel choices=new Panel();
	choices.setLayout(gbl);
	
	background=new CheckboxGroup();
	boardGroup=new CheckboxGroup();
	checkerRedGroup=new CheckboxGroup();
	pointRedGroup=new CheckboxGroup();
	checkerGreenGroup=new CheckboxGroup();
	pointGreenGroup=new CheckboxGroup();

	// The title labels
	Label colorTitle=new Label(strings.getString("Color"));
	// Row 0 holds only the two column titles, at columns 1 and 2, above the On and Off boxes of
	// the rows below.
	gbc.gridx=1;
	gbc.gridy=0;
	gbl.setConstraints(colorTitle,gbc);
	choices.add(colorTitle);

	Label fileTitle=new Label(strings.getString("Bitmap"));
	gbc.gridx=2;
	gbc.gridy=0;
	gbl.setConstraints(fileTitle,gbc);
	choices.add(fileTitle);

	// Background
	Label backgroundLabel=new
	    Label(strings.getString("Background"));
	// Each row repeats this pattern: the label is pinned to column 0, then the radio boxes, swatch
	// and Browse button follow through RELATIVE placement; all three constraint objects need the
	// new gridy, or components land on the previous row.
	gbc.gridx=0;
	gbc.gridy=1;
	gbcRadioCB.gridy=1;
	gbcSwatch.gridy=1;
	gbl.setConstraints(backgroundLabel,gbc);
	choices.add(backgroundLabel);

	boolean isColor=this.colorSet.isColor("BACKGROUND");

	backgroundOn=new Checkbox("",background,isColor);
	gbl.setConstraints(backgroundOn,gbcRadioCB);
	choices.add(backgroundOn);

	backgroundOff=new Checkbox("",background,!isColor);
	gbl.setConstraints(backgroundOff,gbcRadioCB);
	choices.add(backgroundOff);

	backgroundSwatch=new ColorSwatch(this.colorSet,"BACKGROUND");
	gbl.setConstraints(backgroundSwatch,gbcSwatch);
	choices.add(backgroundSwatch);

	backgroundBrowse=new Button(strings.getString("Browse"));
	// Switched to RELATIVE so the Browse button follows the swatch; the next row resets gridx to 0
	// for its label.
	gbc.gridx=GridBagConstraints.RELATIVE;
	gbl.setConstraints(backgroundBrowse,gbc);
	choices.add(backgroundBrowse);

	// Board
	Label boardLabel=new
		Label(strings.getString("Board"));
	gbc.gridx=0;
	gbc.gridy=2;
	gbcRadioCB.gridy=2;
	gbcSwatch.gridy=2;
	gbl.setConstraints(boardLabel,gbc);
	choices.add(boardLabel);

	isColor=this.colorSet.isColor("BOARD");

	boardOn=new Checkbox("",boardGroup,isColor);
	gbl.setConstraints(boardOn,gbcRadioCB);
	choices.add(boardOn);

	boardOff=new Checkbox("",boardGroup,!isColor);
	gbl.setConstraints(boardOff,gbcRadioCB);
	choices.add(boardOff);

	boardSwatch=new ColorSwatch(this.colorSet,"BOARD");
	gbl.setConstraints(boardSwatch,gbcSwatch);
	choices.add(boardSwatch);

	boardBrowse=new Button(strings.getString("Browse"));
	gbc.gridx=GridBagConstraints.RELATIVE;
	gbl.setConstraints(boardBrowse,gbc);
	choices.add(boardBrowse);

	// Checker Red
	Label checkerRedLabel=new
	    Label(strings.getString("Checker_Red"));
	gbc.gridx=0;
	gbc.gridy=3;
	gbcRadioCB.gridy=3;
	gbcSwatch.gridy=3;
	gbl.setConstraints(checkerRedLabel,gbc);
	choices.add(checkerRedLabel);

	isColor=this.colorSet.isColor("CHECKERRED");

	checkerRedOn=new Checkbox("",checkerRedGroup,isColor);
	gbl.setConstraints(checkerRedOn,gbcRadioCB);
	choices.add(checkerRedOn);

	checkerRedOff=new Checkbox("",checkerRedGroup,!isColor);
	gbl.setConstraints(checkerRedOff,gbcRadioCB);
	choices.add(checkerRedOff);

	checkerRedSwatch=new ColorSwatch(this.colorSet,"CHECKERRED");
	gbl.setConstraints(checkerRedSwatch,gbcSwatch);
	choices.add(checkerRedSwatch);

	checkerRedBrowse=new Button(strings.getString("Browse"));
	gbc.gridx=GridBagConstraints.RELATIVE;
	gbl.setConstraints(checkerRedBrowse,gbc);
	choices.add(checkerRedBrowse);

	// Checker Green
	Label checkerGreenLabel=new
	    Label(strings.getString("Checker_Green"));
	gbc.gridx=0;
	gbc.gridy=4;
	gbcRadioCB.gridy=4;
	gbcSwatch.gridy=4;
	gbl.setConstraints(checkerGreenLabel,gbc);
	choices.add(checkerGreenLabel);

	isColor=this.colorSet.isColor("CHECKERGREEN");

	checkerGreenOn=new Checkbox("",checkerGreenGroup,isColor);
	gbl.setConstraints(checkerGreenOn,gbcRadioCB);
	choices.add(checkerGreenOn);

	checkerGreenOff=new Checkbox("",checkerGreenGroup,!isColor);
	gbl.setConstraints(checkerGreenOff,gbcRadioCB);
	choices.add(checkerGreenOff);

	checkerGreenSwatch=new ColorSwatch(this.colorSet,"CHECKERGREEN");
	gbl.setConstraints(checkerGreenSwatch,gbcSwatch);
	choices.add(checkerGreenSwatch);

	checkerGreenBrowse=new Button(strings.getString("Browse"));
	gbc.gridx=GridBagConstraints.RELATIVE;
	gbl.setConstraints(checkerGreenBrowse,gbc);
	choices.add(checkerGreenBrowse);

	// Point Red
	Label pointRedLabel=new Label(strings.getString("Point_Red"));
	gbc.gridx=0;
	gbc.gridy=5;
	gbcRadioCB.gridy=5;
	gbcSwatch.gridy=5;
	gbl.setConstraints(pointRedLabel,gbc);
	choices.add(pointRedLabel);

	isColor=this.colorSet.isColor("POINTRED");

	pointRedOn=new Checkbox("",pointRedGroup,isColor);
	gbl.setConstraints(pointRedOn,gbcRadioCB);
	choices.add(pointRedOn);

	pointRedOff=new Checkbox("",pointRedGroup,!isColor);
	gbl.setConstraints(pointRedOff,gbcRadioCB);
	choices.add(pointRedOff);

	pointRedSwatch=new ColorSwatch(this.colorSet,"POINTRED");
	gbl.setConstraints(pointRedSwatch,gbcSwatch);
	choices.add(pointRedSwatch);

	pointRedBrowse=new Button(strings.getString("Browse"));
	gbc.gridx=GridBagConstraints.RELATIVE;
	gbl.setConstraints(pointRedBrowse,gbc);
	choices.add(pointRedBrowse);

	// Point Green
	Label pointGreenLabel=new Label(strings.getString("Point_Green"));
	gbc.gridx=0;
	gbc.gridy=6;
	gbcRadioCB.gridy=6;
	gbcSwatch.gridy=6;
	gbl.setConstraints(pointGreenLabel,gbc);
	choices.add(pointGreenLabel);

	isColor=this.colorSet.isColor("POINTGREEN");

	pointGreenOn=new Checkbox("",pointGreenGroup,isColor);
	gbl.setConstraints(pointGreenOn,gbcRadioCB);
	choices.add(pointGreenOn);

	pointGreenOff=new Checkbox("",pointGreenGroup,!isColor);
	gbl.setConstraints(pointGreenOff,gbcRadioCB);
	choices.add(pointGreenOff);

	pointGreenSwatch=new ColorSwatch(this.colorSet,"POINTGREEN");
	gbl.setConstraints(pointGreenSwatch,gbcSwatch);
	choices.add(pointGreenSwatch);

	pointGreenBrowse=new Button(strings.getString("Browse"));
	gbc.gridx=GridBagConstraints.RELATIVE;
	gbl.setConstraints(pointGreenBrowse,gbc);
	choices.add(pointGreenBrowse);

	// The dialog's BorderLayout puts the grid in the center and the OK/Cancel row below it.
	add(choices,"Center");
	
	// The buttons
	Panel buttons=new Panel();
	buttons.setLayout(new FlowLayout());

	okButton=new Button(strings.getString("OK"));
	buttons.add(okButton);

	cancelButton=new Button(strings.getString("Cancel"));
	buttons.add(cancelButton);

	add(buttons,"South");

	// Gotta tie 'em all together!
	Checkbox cbOff[]=new Checkbox[] {
	    backgroundOff,boardOff,
	    checkerRedOff,checkerGreenOff,
	    pointRedOff, pointGreenOff};
	Checkbox cbOn[]=new Checkbox[] {
	    backgroundOn,boardOn,
	    checkerRedOn,checkerGreenOn,
	    pointRedOn, pointGreenOn };
	Button button[]=new Button[] {
	    backgroundBrowse,boardBrowse,
	    checkerRedBrowse,checkerGreenBrowse,
	    pointRedBrowse,pointGreenBrowse};
	// The three arrays list the rows in the same order and the bound 6 matches their length; each
	// radio box reports to itemStateChanged and each Browse button to actionPerformed.
	for (int i=0; i<6; i++)
	{
	    cbOff[i].addItemListener(this);
	    cbOn[i].addItemListener(this);
	    button[i].addActionListener(this);
	}
	// OK and Cancel share actionPerformed; selectTarget leaves the key null for them, so only the
	// closing test there acts on them.
	okButton.addActionListener(this);
	cancelButton.addActionListener(this);

	// Apply the platform fonts
	Component fontList[]=new Component[]
	{
	    colorTitle,okButton,cancelButton,backgroundBrowse,
	    boardBrowse,checkerRedBrowse,checkerGreenBrowse,
	    pointRedBrowse,pointGreenBrowse, fileTitle,
	    backgroundLabel,boardLabel,checkerRedLabel,
	    checkerGreenLabel, pointRedLabel, pointGreenLabel
	};
	// The radio boxes and swatches are left out of this list and keep their default fonts.
	PlatformStyle.setComponentFonts(fontList);

	// pack lays out the grid, then the window is fixed at its preferred size.
	pack();
	setSize(getPreferredSize());

	 // Window events we care about
	addWindowListener(new WindowAdapter()
	    {
		public void windowClosing(WindowEvent we)
		{
		    // A close request while the color picker is up is dropped, so the dialog is not
		    // dismissed under an open picker.
		    if (ignoreEvents)
			return;

		    // Closing the window counts as Cancel: the set is restored from the snapshot.
		    dismiss(false);
		}
	    }
	);
    }

    /**
     * Must be set before the dialog closes for the callback to go somewhere other than the parent.
     */
    public void setListener(DialogCallback dc)
    {
	listener=dc;
    }
    
    public void setVisible(boolean value)
    {
	// Centering happens on every show, including the re-show after a file dialog.
	if (value)
	    AwtUtil.centerRelativeTo(this,parent);
	super.setVisible(value);
	// Runs on the first call only, whatever its argument, and repaints all six swatches.
	if (firstShow)
	{
	    firstShow=false;
	    pointGreenSwatch.repaint();
	    backgroundSwatch.repaint();
	    boardSwatch.repaint();
	    checkerRedSwatch.repaint();
	    checkerGreenSwatch.repaint();
	    pointRedSwatch.repaint();
	}
    }

    public void dialogFinished(Dialog source)
    {
	// Only picker results are handled; finished callbacks from any other dialog are ignored.
	if (source instanceof ColorChooserDialog)
	{
	    // We got a color
	    chosenColor=((ColorChooserDialog)source).getColor();
	    if (chosenColor!=null)
	    {
		colorSet.setColor(selectedKey,chosenColor);
		selectedSwatch.refresh(getGraphics());
	    }
	    // Clearing ignoreEvents lets the handlers run again; nulling pickerDialog keeps dismiss
	    // from disposing a picker that has already finished.
	    toFront();
	    ignoreEvents=false;
	    pickerDialog=null;
	}
    }

    /** Puts up a file chooser dialog for GIFs */
    FileDialog openFileDialog(String initialFile)
    {
	// Hides this dialog while the file dialog is up; each caller calls setVisible(true) afterward
	// to bring it back.
	setVisible(false);
	FileDialog fd=new FileDialog(AwtUtil.findFrame(this),
	    strings.getString("Choose_Gif"),FileDialog.LOAD);
	fd.setFilenameFilter(gifFilter);
	// Starts in the last directory chosen, or in the working directory if none has been chosen
	// yet.
	if (lastDirectory!=null)
	    fd.setDirectory(lastDirectory);
	else
	    fd.setDirectory(System.getProperty("user.dir"));
	// When the stored string is the literal "(null)", the pattern *.gif is offered as the file
	// name instead.
	fd.setFile(!initialFile.equals("(null)") ? initialFile : "*.gif");
	// An AWT FileDialog is modal, so this returns after the user picks or cancels; getFile() is
	// null on cancel.
	fd.setVisible(true);

	return fd;
    }
    
    /**
     * Identity checks against the six row buttons; OK and Cancel are Buttons too but give false.
     */
    private boolean isBrowseButton(Object obj)
    {
	if (!(obj instanceof Button))
	    return false;

	if (obj==backgroundBrowse || obj==boardBrowse
	    || obj==checkerRedBrowse || obj==pointRedBrowse
	    || obj==checkerGreenBrowse || obj==pointGreenBrowse)
	    return true;
	else
	    return false;
    }

    /**
     * True only for the six On (color) boxes.
     */
    private boolean isOnCheckbox(Object obj)
    {
	if (!(obj instanceof Checkbox))
	    return false;

	if (obj==backgroundOn || obj==boardOn
	    || obj==checkerRedOn || obj==pointRedOn
	    || obj==checkerGreenOn || obj==pointGreenOn)
	    return true;
	else
	    return false;
    }

    /**
     * True only for the six Off (bitmap) boxes.
     */
    private boolean isOffCheckbox(Object obj)
    {
	if (!(obj instanceof Checkbox))
	    return false;

	if (obj==backgroundOff || obj==boardOff
	    || obj==checkerRedOff || obj==pointRedOff
	    || obj==checkerGreenOff || obj==pointGreenOff)
	    return true;
	else
	    return false;
    }

    /** For checkboxes */
    public void itemStateChanged(ItemEvent ie)
    {
	// Ignore swaps between bitmap/color while dialogs are up
	if (ignoreEvents)
	    return;
	// Runs after the ignoreEvents test, so a dropped event leaves selectedKey naming the row the
	// open picker edits.
	selectTarget(ie);

	// Null when the source matched no row.
	if (selectedKey!=null)
	{
	    // Key currently holds a color: only a click on the Off box, a switch to bitmap, does
	    // anything; a click on On is the mode already in force.
	    if (colorSet.isColor(selectedKey))
	    {
		if (!isOnCheckbox(ie.getSource()))
		{
		    // It's a browse checkbox, open a file requestor
		    FileDialog fd=openFileDialog(
			colorSet.getString(selectedKey));
		    // On success the directory plus the name replaces the key's value, the directory is
		    // remembered, and the swatch is redrawn.
		    if (fd.getFile()!=null)
		    {
			String name=fd.getFile();
			String fullName;
			// OK button
			if (fd.getDirectory()!=null)
			{
			    lastDirectory=fd.getDirectory();
			    fullName=fd.getDirectory()+name;
			}
			else
			    fullName=name;
			colorSet.setString(selectedKey,fullName);
			selectedSwatch.refresh(getGraphics());
			toFront();
		    }
		    else
		    {
			// Cancel button
			// Didn't pick a name, reset the radiobutton
			Checkbox cb=(Checkbox)ie.getSource();

			// No file was picked, so the group is put back on the row's On box to match the key,
			// which still holds a color.
			if (cb==backgroundOff)
			    background.
				setSelectedCheckbox(backgroundOn);
			else if (cb==boardOff)
			    boardGroup.setSelectedCheckbox(boardOn);
			else if (cb==checkerRedOff)
			    checkerRedGroup.setSelectedCheckbox(checkerRedOn);
			else if (cb==checkerGreenOff)
			    checkerGreenGroup.setSelectedCheckbox(
				checkerGreenOn);
			else if (cb==pointRedOff)
			    pointRedGroup.setSelectedCheckbox(pointRedOn);
			else if (cb==pointGreenOff)
			    pointGreenGroup.setSelectedCheckbox(pointGreenOn);
		    }
		    // Re-shows the dialog hidden by openFileDialog on both outcomes, then frees the file
		    // dialog.
		    setVisible(true);
		    toFront();
		    fd.dispose();
		}
	    }
	    else
	    {
		// Key currently holds a bitmap: only a click on On asks for a color; Off is the mode
		// already in force.
		if (!isOffCheckbox(ie.getSource()))
		{
		    // It's a color checkbox, open a colorpicker
		    showPicker();
		}
	    }
	}
    }

    private void showPicker()
    {
	// The picker starts at the key's current color and reports back to this dialog through
	// dialogFinished.
	pickerDialog=new ColorChooserDialog(AwtUtil.findFrame(this),
	    colorSet.getColor(selectedKey),this);
	// Set before showing, so events that arrive while the picker is up are dropped; dialogFinished
	// clears it.
	ignoreEvents=true;
	pickerDialog.setVisible(true);
    }

    public void actionPerformed(ActionEvent ae)
    {
	if (ignoreEvents)
	    return;
	selectTarget(ae);

	if (selectedKey!=null)
	{
	    if (colorSet.isColor(selectedKey))
	    {
		// Color
		if (isBrowseButton(ae.getSource()))
		    showPicker();
	    }
	    else
	    {
		// File name
		if (isBrowseButton(ae.getSource()))
		{
		    // Unlike the radio path, a cancelled choice here needs no radio reset, because the
		    // row's mode never changed.
		    FileDialog fd=openFileDialog(
			colorSet.getString(selectedKey));
		    if (fd.getFile()!=null)
		    {
			String name=fd.getFile();
			String fullName;
			// OK button
			if (fd.getDirectory()!=null)
			{
			    lastDirectory=fd.getDirectory();
			    fullName=fd.getDirectory()+name;
			}
			else
			    fullName=name;
			colorSet.setString(selectedKey,fullName);
			selectedSwatch.refresh(getGraphics());
			toFront();
		    }
		    setVisible(true);
		    toFront();
		    fd.dispose();
		}
	    }
	}

	// Handle the OK/Cancel buttons
	if ((ae.getSource()==okButton) || (ae.getSource()==cancelButton))
	    dismiss(ae.getSource()==okButton);
    }

    /** Close the dialog.  Call dialogFinished on the listener, or on
	the parent if no listener was set
	@param apply Are we fixing the changes, or bailing out?
    */
    protected void dismiss(boolean apply)
    {
	// OK persists the edited set; Cancel copies the snapshot back, undoing every live edit made
	// while the dialog was open.
	if (apply)
	    colorSet.save();
	else
	    colorSet.copyFrom(originalColorSet);

	parent.toFront();

	// Hides and disposes any picker still referenced before this dialog goes away.
	if (pickerDialog!=null)
	{
	    pickerDialog.setVisible(false);
	    pickerDialog.dispose();
	}

	dispose();
	// Without a listener, the parent is cast to DialogCallback; any exception from the cast or
	// from the callback is swallowed.
	try
	{
	    if (listener==null)
		listener=(DialogCallback)parent;
	    listener.dialogFinished(this);
	}
	catch (Exception ex) {}
    }

    private void selectTarget(AWTEvent ae)
    {
	// Cleared first, so a source outside the six rows, such as OK or Cancel, leaves the key null
	// while selectedSwatch keeps its old value.
	selectedKey=null;
	Object source=ae.getSource();
	// Each branch matches a row's On box, Off box or Browse button and picks that row's key and
	// swatch.
	if (source==backgroundOn || source==backgroundOff
	    || source==backgroundBrowse)
	{
	    // Background
	    selectedKey="BACKGROUND";
	    selectedSwatch=backgroundSwatch;
	}
	else if (source==boardOn || source==boardOff
		 || source==boardBrowse)
	{
	    // Board
	    selectedKey="BOARD";
	    selectedSwatch=boardSwatch;
	}
	else if (source==checkerRedOn || source==checkerRedOff
		 || source==checkerRedBrowse)
	{
	    // Checker Red
	    selectedKey="CHECKERRED";
	    selectedSwatch=checkerRedSwatch;
	}
	else if (source==checkerGreenOn || source==checkerGreenOff
		 || source==checkerGreenBrowse)
	{
	    // Checker Green
	    selectedKey="CHECKERGREEN";
	    selectedSwatch=checkerGreenSwatch;
	}
	else if (source==pointRedOn || source==pointRedOff
		 || source==pointRedBrowse)
	{
	    // Point Red
	    selectedKey="POINTRED";
	    selectedSwatch=pointRedSwatch;
	}
	else if (source==pointGreenOn || source==pointGreenOff
		 || source==pointGreenBrowse)
	{
	    // Point Green
	    selectedKey="POINTGREEN";
	    selectedSwatch=pointGreenSwatch;
	}
    }
}
