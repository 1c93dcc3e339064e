package zennenix;

import zennenix.html.HtmlRenderer;
import fbut.awt.AwtUtil;
import fbut.awt.EscapeClosableDialog;
import fbut.awt.ImageCanvas;
import fbut.awt.LabelledPanel;
import fbut.awt.MessageDialog;
import fbut.awt.PlatformStyle;
import fbut.io.FileUtils;
import fbut.util.InfoDialog;
import fbut.util.OpenFileDialog;
import fbut.util.PersistentPath;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Component;
import java.awt.Cursor;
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
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Date;
import java.util.ResourceBundle;

/**
 *
 * The convert dialog box to convert a FIBS/PBEM/ZenneNix/Jellyfish/GamesGrid/MacFibs match
 * to FIBS/ZenneNix/Jellyfish/HTML.
 *
 */
public class ConvertDialog extends EscapeClosableDialog implements ActionListener, FocusListener, ItemListener
{
    // remembered directories of the file dialogs
    static PersistentPath outFileHistory=new PersistentPath("ConverterBox"+"Im");
    static PersistentPath inFileHistory=new PersistentPath("ConverterBox"+"Ex");

    static ResourceBundle resources=ResourceBundle.getBundle("zennenix.Res");

    // the icon at the left
    private static ImageCanvas icon;

    static
    {
	File f=FileUtils.findFile(System.getProperty("java.class.path"),"system"+File.separator+"convert.gif");
	icon=new ImageCanvas(AwtUtil.loadImage(f));
    }

    // the output format checkboxes
    CheckboxGroup outFormatGroup  ;
    Checkbox outFibsCheckbox      ;
    Checkbox outZennenixCheckbox   ;
    Checkbox outJellyfishCheckbox ;
    Checkbox outHtmlCheckbox      ;

    // the input format checkboxes
    CheckboxGroup inFormatGroup   ;
    Checkbox inFibsCheckbox       ;
    Checkbox inPbemCheckbox       ;
    Checkbox inZennenixCheckbox    ;
    Checkbox inJellyfishCheckbox  ;
    Checkbox inCbgCheckbox        ;
    Checkbox inSggCheckbox        ;
    Checkbox inMacFibsCheckbox    ;

    // for the file to read and write
    TextField outFileField;
    Button outBrowseButton;
    TextField inFileField;
    Button inBrowseButton;

    // the buttons
    Button convertButton;
    Button closeButton;

    // the data belonging to this dialog
    Match md;

    // the owner frame of this box
    private Frame parent;

    // the constructor
    public ConvertDialog(Frame _parent)
    {
	super(_parent,resources.getString("Zennenix_Convert"),true);
	parent=_parent;
	int fontsize=PlatformStyle.getFontSize()+2;if (fontsize>16) fontsize-=2;
	Font f=new Font("Dialog",Font.BOLD,fontsize);
        // the input output components
	Panel inoutPanel=new Panel();inoutPanel.setLayout(new BorderLayout());add(inoutPanel,BorderLayout.CENTER);
	Panel outfilePanel=new Panel();outfilePanel.setLayout(new BorderLayout());add(outfilePanel,BorderLayout.SOUTH);
	// the buttons
	Panel buttonPanel=new Panel();
	convertButton=new Button(resources.getString("Convert"));buttonPanel.add(convertButton);
	closeButton=new Button(resources.getString("Close1"));buttonPanel.add(closeButton);
	outfilePanel.add(buttonPanel,BorderLayout.SOUTH);
	// the titlewindow
	Panel titlePanel=new Panel();titlePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
	if (null!=icon) titlePanel.add(icon);
	Label titleLabel=new Label(resources.getString("Convert_a_File"));
	titleLabel.setFont(f);
	titlePanel.add(titleLabel);
	add(titlePanel,BorderLayout.NORTH);
	// the outfile-panel
	Panel outFormatPanel=new Panel();
	outFormatGroup=new CheckboxGroup();
	outFormatPanel.setLayout(new GridLayout(3,1));
	Label outFormatLabel=new Label(resources.getString("Outfile_Format"),Label.CENTER);
        LabelledPanel outFormatPanel2=new LabelledPanel(outFormatPanel,outFormatLabel,Label.LEFT);
        outFibsCheckbox=new Checkbox("FIBS-Oldmove",outFormatGroup,false);outFormatPanel.add(outFibsCheckbox);
        outZennenixCheckbox=new Checkbox("ZenneNix",outFormatGroup,false);outFormatPanel.add(outZennenixCheckbox);
        outJellyfishCheckbox=new Checkbox("Jellyfish-Mat",outFormatGroup,true);outFormatPanel.add(outJellyfishCheckbox);
        outHtmlCheckbox=new Checkbox("HTML",outFormatGroup,false);outFormatPanel.add(outHtmlCheckbox);
	// the infile-panel
	Panel inFormatPanel=new Panel();
	inFormatGroup=new CheckboxGroup();
	inFormatPanel.setLayout(new GridLayout(7,1));
	Label inFormatLabel=new Label(resources.getString("Infile_Format"),Label.CENTER);
        LabelledPanel inFormatPanel2=new LabelledPanel(inFormatPanel,inFormatLabel,Label.LEFT);
        inFibsCheckbox=new Checkbox("FIBS-Oldmove",inFormatGroup,true);inFormatPanel.add(inFibsCheckbox);
        inPbemCheckbox=new Checkbox("PBEM",inFormatGroup,false);inFormatPanel.add(inPbemCheckbox);
        inZennenixCheckbox=new Checkbox("ZenneNix",inFormatGroup,false);inFormatPanel.add(inZennenixCheckbox);
        inJellyfishCheckbox=new Checkbox("Jellyfish-Mat",inFormatGroup,false);inFormatPanel.add(inJellyfishCheckbox);
        inCbgCheckbox=new Checkbox("GamesGrid (cbg)",inFormatGroup,false);inFormatPanel.add(inCbgCheckbox);
        inSggCheckbox=new Checkbox("GamesGrid (sgg)",inFormatGroup,false);inFormatPanel.add(inSggCheckbox);
        inMacFibsCheckbox=new Checkbox("MacFibs",inFormatGroup,false);inFormatPanel.add(inMacFibsCheckbox);
	// the format panel
	Panel inoutFormatPanel=new Panel();
	inoutFormatPanel.setLayout(new FlowLayout());
	inoutFormatPanel.add(inFormatPanel2);
	inoutFormatPanel.add(outFormatPanel2);
	inoutPanel.add(inoutFormatPanel,BorderLayout.SOUTH);
	// the outfile
	Label outFileLabel=new Label(resources.getString("Outfile"));outfilePanel.add(outFileLabel,BorderLayout.NORTH);
	Label inFileLabel=new Label(resources.getString("Infile"));inoutPanel.add(inFileLabel,BorderLayout.NORTH);
	// the filename as text component plus browse button
	Panel inPanel=new Panel();
	inFileField=new TextField(40);inPanel.add(inFileField);
	inBrowseButton=new Button("...");titleLabel.setFont(f);inPanel.add(inBrowseButton);
	inoutPanel.add(inPanel,BorderLayout.CENTER);
	Panel outPanel=new Panel();
	outFileField=new TextField(40);outPanel.add(outFileField);
	outBrowseButton=new Button("...");titleLabel.setFont(f);outPanel.add(outBrowseButton);
	outfilePanel.add(outPanel,BorderLayout.CENTER);
	// fix font and size
	PlatformStyle.setComponentFonts(new Component[] {
            outFibsCheckbox,outZennenixCheckbox,outJellyfishCheckbox,
            inFibsCheckbox,inPbemCheckbox,inZennenixCheckbox,inJellyfishCheckbox,inCbgCheckbox,inSggCheckbox,inMacFibsCheckbox,
            outFileField,outBrowseButton,
            inFileField,
            inBrowseButton,convertButton,closeButton,
            outFormatLabel,inFormatLabel,outFileLabel,inFileLabel,outHtmlCheckbox});
	pack();
	setSize(getPreferredSize());
	addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent evt) { dismiss(false); }
	});
        convertButton.addActionListener(this);
        inFileField.addFocusListener(this);
        outBrowseButton.addActionListener(this);
        inBrowseButton.addActionListener(this);
        closeButton.addActionListener(this);
        outFibsCheckbox.addItemListener(this);
        outZennenixCheckbox.addItemListener(this);
        outJellyfishCheckbox.addItemListener(this);
	outHtmlCheckbox.addItemListener(this);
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
        if (show) AwtUtil.centerRelativeTo(this,null);
        super.setVisible(show);
    }

    /**
     * Solve the output format to the extension.
     * @param star prepend a star if true
     * @return the extension
     */
    private String outFileExtension(boolean star)
    {
        String extension="*";
        if (outFormatGroup.getSelectedCheckbox()==outFibsCheckbox) extension="*.gam";
        else if (outFormatGroup.getSelectedCheckbox()==outZennenixCheckbox) extension="*.gam";
        else if (outFormatGroup.getSelectedCheckbox()==outJellyfishCheckbox) extension="*.mat";
        else if (outFormatGroup.getSelectedCheckbox()==outHtmlCheckbox) extension="*.html";
        if (star) return extension;
        else return extension.substring(1);
    }

    /**
     * Solve window focus lost to fill the out file when in filename given.
     */
    private void autoFillOutFile()
    {
        // if we have an extension set the in-format
        // note: if nothing has to be done we will return
        boolean substituteExtension=true;
        String in=inFileField.getText();
        Checkbox format=inFormatGroup.getSelectedCheckbox();
        // A .gam file may be FIBS, ZenneNix or PBEM, so an already chosen one of these is kept and
        // only another format is switched to ZenneNix.
        if (in.endsWith(".gam")||in.endsWith(".GAM")) { if (!(format==inFibsCheckbox||format==inZennenixCheckbox||format==inPbemCheckbox)) inFormatGroup.setSelectedCheckbox(inZennenixCheckbox); }
        else if (in.endsWith(".mat")||in.endsWith(".MAT")) inFormatGroup.setSelectedCheckbox(inJellyfishCheckbox);
        else if (in.endsWith(".cbg")||in.endsWith(".CBG")) inFormatGroup.setSelectedCheckbox(inCbgCheckbox);
        else if (in.endsWith(".sgg")||in.endsWith(".SGG")) inFormatGroup.setSelectedCheckbox(inSggCheckbox);
        else substituteExtension=false;
        // check if out file was empty and fill with name and new extension
        String out=outFileField.getText();
        // An output name the user already typed is never overwritten; only an empty field is
        // filled.
        if (out.equals(""))
        {
            // A recognised extension always has four characters, so cutting four strips exactly
            // ".gam", ".mat", ".cbg" or ".sgg"; e.g. "m1.cbg" becomes "m1" before the output
            // extension is added.
            if (substituteExtension)
                out=in.substring(0,in.length()-4);
            else  if (format==inMacFibsCheckbox)
            {
                // MacFibs files have no fixed extension, so whatever follows the last dot is
                // dropped; without a dot the full input name is used as the base.
                int dotpos=in.lastIndexOf('.');
                if (dotpos!=-1) out=in.substring(0,dotpos);
                else out=in;
            }
            else return;
            out=out+outFileExtension(false);
            outFileField.setText(out);
        }
    }

    /**
     * Solve the input format to the extension.
     * @param star prepend a star if true
     * @return the extension
     */
    private String inFileExtension(boolean star)
    {
        String extension="*";
        Checkbox selected=inFormatGroup.getSelectedCheckbox();
        if (selected==inFibsCheckbox) extension="*.gam";
        else if (selected==inZennenixCheckbox) extension="*.gam";
        else if (selected==inJellyfishCheckbox) extension="*.mat";
        else if (selected==inPbemCheckbox) extension="*.gam";
        else if (selected==inCbgCheckbox) extension="*.cbg";
        else if (selected==inSggCheckbox) extension="*.sgg";
        else if (selected==inMacFibsCheckbox) extension="*";
        if (star) return extension;
        else return extension.substring(1);
    }

    /**
     * Replaces the extension of some file name.
     * All known match file extensions at the end of the trimmed file name
     * are removed and the new extension is appended.
     *
     * @param fn
     *            The filename with or without extension that should be changed.
     * @param extension
     *            The extension to append, usually including dot.
     * @return The filename, changed.
     */
    static String replaceExtension(String fn,String extension)
    {
        String s1=fn.trim();
        // Each suffix is removed repeatedly, so "a.mat.gam" loses both; ".htm" is tested before
        // ".html", which is why "x.html" only loses ".html" here and keeps "x".
        String extension2[]={".gam",".mat",".cbg",".sgg",".htm",".html",".GAM",".MAT",".CBG",".SGG",".HTM",".HTML"};
        for (int i=0;i<extension2.length;i++)
            while (s1.endsWith(extension2[i]))
                s1=s1.substring(0,s1.length()-extension2[i].length());
        s1+=extension;
        return s1;
    }

    /**
     * Handle Buttons
     * @param ae answer to an action event
     */
    public void actionPerformed(ActionEvent ae)
    {
        Object source=ae.getSource();
        if (source==outBrowseButton)
        {
            String out=outFileField.getText();
            String ext=outFileExtension(false);
            out=replaceExtension(out,ext);
            InfoDialog fd0=new InfoDialog(parent,resources.getString("Outfile"),outFileExtension(true),outFileHistory.toString());
            int dotpos;
            // Only the extension of the current name is offered as the filter, e.g. "out.mat"
            // gives "*.mat".
            if (out.length()>0&&(dotpos=out.lastIndexOf("."))>-1) fd0.setFile("*"+out.substring(dotpos));
            fd0.setVisible(true);
            String file;
            // A null file means the user cancelled, so the history and field stay unchanged.
            if ((file=fd0.getFile())==null) return;;
            outFileHistory.setValue(fd0.getDirectory());
            outFileField.setText(replaceExtension(file,ext));
        }
        else if (source==inBrowseButton)
        {
            String in=inFileField.getText();
            String ext=inFileExtension(false);
            OpenFileDialog fd0=new OpenFileDialog(parent,resources.getString("Infile"),inFileExtension(true),inFileHistory.toString());
            int dotpos;
            if (in.length()>0&&(dotpos=in.lastIndexOf("."))>-1) fd0.setFile("*"+in.substring(dotpos));
            fd0.setVisible(true);
            String file;
            if ((file=fd0.getFile())==null) return;;
            inFileHistory.setValue(fd0.getDirectory());
            inFileField.setText(file);
            // A freshly picked input file may also set the input format and fill an empty output
            // name.
            autoFillOutFile();
        }
        else if (ae.getSource()==closeButton)
        {
            dismiss(false);
        }
        else if (ae.getSource()==convertButton)
        {
            // check that at least an in- and outfile was specified
            String fromfile=inFileField.getText().trim();
            if (outFileField.getText().trim().length()==0)
            {
                new MessageDialog(parent,3,resources.getString("Please_enter_select_a"));
                return;
            }
            if (0==fromfile.length())
            {
                new MessageDialog(parent,3,resources.getString("Please_enter_select_a1"));
                return;
            }
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            md=new Match();
            BaseParser bp=null;
            Checkbox sel=inFormatGroup.getSelectedCheckbox();
            // PBEM and MacFibs files go through the same parser as FIBS and ZenneNix gam files.
            if (sel==inFibsCheckbox||sel==inZennenixCheckbox||sel==inPbemCheckbox||sel==inMacFibsCheckbox) bp=new GamParser(fromfile,md);
            else if (sel==inJellyfishCheckbox) bp=new JellyfishParser(fromfile,md);
            else if (sel==inCbgCheckbox) bp=new CbgParser(fromfile,md);
            else if (sel==inSggCheckbox) bp=new SggParser(fromfile,md);
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            boolean success=false;
            // Without a parser for the selection the conversion is reported as a parse failure.
            if (null!=bp) success=bp.isValid();
            if (!success)
            {
                new MessageDialog(parent,3,fromfile+resources.getString("could_not_be_parsed"));
                return;
            }
            String tofile;
            String ext=outFileExtension(false);
            tofile=replaceExtension(outFileField.getText(),ext);
            try
            {
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                if (outFormatGroup.getSelectedCheckbox()==outHtmlCheckbox)
                {
                    // The HTML renderer gets the name without extension.
                    HtmlRenderer hr=new HtmlRenderer(replaceExtension(tofile,""));
                    hr.renderMatchPlain(md);
                }
                else
                {
                    File f=new File(tofile);
                    // The stream is closed only on the normal path; when a write exception is
                    // thrown it stays open.
                    PrintStream ps=new PrintStream(new BufferedOutputStream(new FileOutputStream(f)));
                    if (outFormatGroup.getSelectedCheckbox()==outFibsCheckbox) md.printMatch(ps,true);
                    else if (outFormatGroup.getSelectedCheckbox()==outZennenixCheckbox) md.printMatch(ps,false);
                    else if (outFormatGroup.getSelectedCheckbox()==outJellyfishCheckbox)
                    {
                        md.removeDroppedGames();
                        md.printMatrix(ps);
                    }
                    ps.close();
                }
            }
            catch (MatchWriteException mwe)
            {
                new MessageDialog(parent,3,tofile+resources.getString("could_not_be_written")+mwe);
            }
            catch (IllegalArgumentException iae)
            {
                new MessageDialog(parent,3,tofile+resources.getString("could_not_be_written")+iae);
            }
            catch (IOException ioe)
            {
                new MessageDialog(parent,3,tofile+resources.getString("IO_error")+ioe);
            }
            finally
            {
                // The output name is cleared after every attempt, successful or not, so the next
                // input file can fill it anew.
                outFileField.setText("");
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }
    }

    /**
     * Handle moving between input and output file field.
     * @param e answer to a focus event
     */
    public void focusLost(FocusEvent e)
    {
        // Leaving the input field derives the format and output name from what was typed.
        autoFillOutFile();
    }

    /**
     * Handle moving between input and output file field.
     * Does nothing.
     * @param e answer to a focus event
     */
    public void focusGained(FocusEvent e)
    {
    }

    /**
     * Swap the gam or mat extension of the output filename when the output format checkbox has changed
     */
    public void itemStateChanged(ItemEvent ie)
    {
        Object source=ie.getSource();
        String out=outFileField.getText();
	// Only a .gam or .mat ending is swapped; an .html name or a name without extension is left
	// alone.
	if (!out.equals(""))
	{
            String lout=out.toLowerCase();
            if (lout.endsWith(".gam")||lout.endsWith(".mat"))
            {
                // Checked on the lower-case copy, so ".GAM" is also cut, but the replacement is
                // always lower case.
                out=out.substring(0,out.length()-4); // remove gam or mat extension
                // Switching to HTML removes the old extension and appends nothing.
                if (source==outFibsCheckbox||source==outZennenixCheckbox) out=out+".gam"; // append .gam if necessary
                else if (source==outJellyfishCheckbox) out=out+".mat"; // append .mat if necessary
                outFileField.setText(out);
            }
	}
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

    /**
     *    Converts a set of match files.
     *    @param in text file with one file name per line; a line naming a
     *              directory sets the directory for the following output files
     *    @param toMat
     *                 false: convert to oldmove (fibs gam).
     *                 true: convert to jellyfish mat.
     *    @return the conversion log
     */
    public static String bulkConvert(String in,boolean toMat)
    {
	String nfile;
	long startTime, endTime;
	File outDir=null;

	StringBuffer log=new StringBuffer(1024);
	log.append(resources.getString("Bulk_conversion"));
	log.append(in);
	log.append(FileUtils.getLineSeparator());

	// each line names a file to convert or a directory for the output files
	try
	{
	    startTime=(new Date()).getTime();
	    DataInputStream dis=new DataInputStream(new BufferedInputStream(new FileInputStream(in)));

	    // DataInputStream.readLine is used to read one name per line; the loop ends at end of
	    // file.
	    while ((nfile=dis.readLine())!=null)
	    {
		nfile=nfile.trim();
                String nfilelower=nfile.toLowerCase();
		Match md=new Match();
		BaseParser bp=null;
		// get parser
		if (nfilelower.endsWith(".mat"))
		{
		    bp=new JellyfishParser(nfile,md);
		}
		else if (nfilelower.endsWith(".cbg"))
		{
		    bp=new CbgParser(nfile,md);
		}
		else if (nfilelower.endsWith(".gam") || nfilelower.endsWith(".txt")
                    || nfilelower.endsWith(".pbm") || nfilelower.endsWith(".pbem"))
		{
		    bp=new GamParser(nfile,md);
		}
		else if (nfilelower.endsWith(".sgg"))
		{
		    bp=new SggParser(nfile,md);
		}
		else
		{
		    // a directory changes the output directory, anything else is reported below
		    File tmp=new File(nfile);

		    // A directory entry only changes where later output goes and writes no log line; a
		    // file with an unknown extension is logged as unsupported.
		    if (tmp.isDirectory())
			{
			    outDir=tmp;
			    continue;
			}
		}

	        log.append(nfile);
		if (null==bp)
		{
		    log.append(resources.getString("file_type_not"));
		    log.append(FileUtils.getLineSeparator());
		    continue;
		}
		if (bp.isValid())
		{
		    File outFile;
		    log.append(resources.getString("parsed_succesfully"));
		    // Cutting four characters assumes a four-character extension; for ".pbem" one
		    // character remains, e.g. "g.pbem" becomes "g..gam".
		    String fname = nfile.substring(0, nfile.length() - 4) +
			(toMat ? ".mat" : ".gam");
		    /* place files in the output directory if given */
		    if (null == outDir)
		    {
			outFile=new File( fname);
		    }
		    else
		    {

			/* strip of pathname from fname and write into
			 * outDir directory
			 */
			File tmpFile = new File(fname);
			// Only the file name is kept, so the output lands in the last directory named earlier
			// in the list.
			outFile = new File(outDir,tmpFile.getName());
		    }

		    PrintStream ps=new PrintStream(new BufferedOutputStream(new FileOutputStream(outFile)));
		    if (toMat)
		    {
			md.removeDroppedGames();
			md.printMatrix(ps);
		    }
		    else
		    {
			md.printMatch(ps,true);
		    }
		    ps.close();
		    log.append(outFile);
		    log.append(FileUtils.getLineSeparator());
		}
		else
		{
		    log.append(resources.getString("could_not_be_parsed"));
		    log.append(FileUtils.getLineSeparator());
		}
	    }
	    endTime=(new Date()).getTime();
	    // Elapsed time in seconds from millisecond timestamps, e.g. 2500 ms gives 2.5.
	    log.append(resources.getString("conversion_takes")+((double) (endTime-startTime)/1000.0)+resources.getString("seconds"));
	    log.append(FileUtils.getLineSeparator());

	    dis.close();
	}
	catch (IOException ioe)
	{
	    // Any read or write error ends the whole batch; files after the failing one are not
	    // converted.
	    log.append(resources.getString("Bulk_conversion1")+ioe);
	    log.append(FileUtils.getLineSeparator());
	}
	catch (MatchWriteException mwe)
	{
	    log.append(resources.getString("Bulk_conversion1")+mwe);
	    log.append(FileUtils.getLineSeparator());
	}
	return log.toString();
    }
}
