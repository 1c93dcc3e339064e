package zennenix.play;

import zennenix.AppConfig;
import zennenix.hecke.License;
import zennenix.tachiai.NetEvaluator;
import zennenix.tachiai.SearchEngine;
import zennenix.tachiai.TachiAINet;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import fbut.awt.AwtUtil;
import fbut.function.NeuralNetwork;
import fbut.function.WeightMapPanel;
import fbut.io.NumberFormatter;
import fbut.ui.EscapeDialog;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.log4j.Category;

/**
 * Display a neural network.
 */
public class NeuralNetDialog extends EscapeDialog implements ActionListener, ItemListener {
	/**
	 * Section and key under which the window position is saved and loaded; saveBounds and
	 * loadBounds must use the same pair.
	 */
	private static final String windowsSection="Windows";
	private static final String netBoxSection="NeuralNetBox";
	/**
	 * Shown in every value label until the first refresh fills in the net's figures.
	 */
	private static final String placeholder="xxx";
	private static final int leftAlign=SwingConstants.LEFT; 

	private static ResourceBundle bundle = ResourceBundle.getBundle("zennenix.play.Res");
    private static Category log = Category.getInstance("NeuralNetBox");
	
	/**
	 * Width 7 with 3 decimals, so -0.5 shows as " -0.500" and the value columns line up.
	 */
	private static NumberFormatter floatFormat=new NumberFormatter("%7.3f");
	private static NumberFormatter intFormat=new NumberFormatter("%3d");
	
	private static String runningNetType=bundle.getString("RunningNetType");
	private static String contactNetType=bundle.getString("ContactNetType");
	
	private JButton okButton;
	private JComboBox netTypeCombo;
	private WeightMapPanel netView;
	private JComboBox netCombo;
	
	private Frame parent;
	private Rectangle savedBounds;
	
	/**
	 * Start empty so the first refresh sees a new selection and fills the labels, as long as no
	 * combo entry is itself empty.
	 */
	private String lastNetType="";
	private String lastNet="";
	// drawing mode handed to the weight map
	private int lineMode=2;

	// parameters of the net
	private JLabel dataLabel;
	private JLabel maxNegLabel;
	private JLabel maxNegValue;
	private JLabel maxPosLabel;
	private JLabel maxPosValue;
	private JLabel avgNegLabel;
	private JLabel avgNegValue;
	private JLabel avgPosLabel;
	private JLabel avgPosValue;
	private JLabel avgAllLabel;
	private JLabel avgAllValue;
	private JLabel noInputLabel;
	private JLabel inputValue;
	private JLabel noHiddenLabel;
	private JLabel hiddenValue;
	private JLabel noOutputLabel;
	private JLabel outputValue;
	
	// the nets that can be shown
	private SearchEngine grazNet;
	private TachiAINet defaultNet;
	private NetEvaluator iiNfNet;
	
	/**
	 * Create a new dialog. 
	 */
	public NeuralNetDialog(Frame parent) {
		// Non-modal, so the main window stays usable while the net is shown.
		super(parent, false);
		
		this.parent=parent;
		
		// create dialog elements
		setTitle(bundle.getString("ShowNeuralNet"));
		String layoutDef = "left:pref, "
			+ "3dlu, "
			+ "right:pref, "
			+ "3dlu, "
			+ "left:pref, "
			+ "3dlu, "
			+ "right:pref, "
			+ "3dlu, "
			+ "left:pref, "
			+ "3dlu, "
			+ "right:pref";
		// Content sits in odd rows and columns 1 to 11; the even ones are the dlu gaps.
		FormLayout layout = new FormLayout(layoutDef, "pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref");

		// PanelBuilder used to construct the panel
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints c = new CellConstraints();
		netView=new WeightMapPanel();
		
		Label label=new Label(bundle.getString("NetType")+":");
		
		// The params of the net
		dataLabel=new JLabel(bundle.getString("NetData"));
		noInputLabel=new JLabel(bundle.getString("NoInput"));
		noHiddenLabel=new JLabel(bundle.getString("NoHidden"));
		noOutputLabel=new JLabel(bundle.getString("NoOutput"));
		maxNegLabel=new JLabel(bundle.getString("MaxNeg"));
		maxPosLabel=new JLabel(bundle.getString("MaxPos"));
		avgNegLabel=new JLabel(bundle.getString("AvgNeg"));
		avgPosLabel=new JLabel(bundle.getString("AvgPos"));
		avgAllLabel=new JLabel(bundle.getString("AvgAll")); 	

		inputValue=new JLabel(placeholder, leftAlign);
		hiddenValue=new JLabel(placeholder, leftAlign);
		outputValue=new JLabel(placeholder, leftAlign);
		maxNegValue=new JLabel(placeholder, leftAlign);
		maxPosValue=new JLabel(placeholder, leftAlign);
		avgNegValue=new JLabel(placeholder, leftAlign);
		avgPosValue=new JLabel(placeholder, leftAlign);
		avgAllValue=new JLabel(placeholder, leftAlign);
		

		// fill in the elements in the report space
		builder.add(dataLabel, c.xywh(1, 1, 5, 1));
		builder.add(noInputLabel, c.xy(1, 3));
		builder.add(inputValue, c.xy(3, 3));
		builder.add(noHiddenLabel, c.xy(5, 3));
		builder.add(hiddenValue, c.xy(7, 3));
		builder.add(noOutputLabel, c.xy(9, 3));
		builder.add(outputValue, c.xy(11, 3));
		builder.add(avgPosLabel, c.xy(1, 5));
		builder.add(avgPosValue, c.xy(3, 5));
		builder.add(maxPosLabel, c.xy(5, 5));
		builder.add(maxPosValue, c.xy(7, 5));
		builder.add(avgNegLabel, c.xy(1, 7));
		builder.add(avgNegValue, c.xy(3, 7));
		builder.add(maxNegLabel, c.xy(5, 7));
		builder.add(maxNegValue, c.xy(7, 7));
		builder.add(avgAllLabel, c.xy(1, 9));
		builder.add(avgAllValue, c.xy(3, 9));

		netTypeCombo = new JComboBox(new String[]{contactNetType, runningNetType});
		// Index 1 selects the running net type at start.
		netTypeCombo.setSelectedIndex(1);
		
		// Entries are matched in refresh by the substrings "graz" and "ii_nf"; any other name
		// shows the default net.
		netCombo=new JComboBox(Engine.getEvaluatorNames());
		
		// preload the nets
		String graz = TachiAIBot.netPath();
		grazNet=new SearchEngine(graz);
		
		String defaultNetName = TachiAI2aBot.netPath();
		defaultNet=new TachiAINet(defaultNetName);
		
		// iiNfNet is loaded only when the license status is 63; otherwise, or if loading throws,
		// it stays null.
		try {
			// optional license
			if (License.getInstance().getStatus()==63)
			{
				String iiNf = TachiAI2Bot.netPath();
				iiNfNet = new NetEvaluator(iiNf);
			}
		} catch (Exception ex) {
			log.warn("No ta2");
		}

		// display the first net
		
		refresh(true);
				
		// buttons at the bottom
		
		okButton=new JButton(bundle.getString("OK1"));
		
		// Controls go in the last row, below the figures.
		builder.add(netCombo, c.xy(1, 11));
		builder.add(label, c.xy(3, 11));
		builder.add(netTypeCombo, c.xywh(5, 11, 3, 1));
		builder.add(okButton, c.xy(9, 11));
		
		// the OK button should be the default button
		getRootPane().setDefaultButton(okButton);
		
		// place to screen
		getContentPane().add(builder.getPanel(), BorderLayout.SOUTH);
		
		// the image explicitly on top
		getContentPane().add(netView, BorderLayout.NORTH);
		
		// Only the saved position is reused; pack sets the size. A non-null savedBounds also stops
		// setVisible from centering.
		if ((savedBounds=loadBounds())!=null)
			setLocation(savedBounds.x, savedBounds.y);
		
		pack();
		
		// for Windows close
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				onCloseRequest(false);
			}
		});
		
		// we listen to actions (buttons pressing)
		okButton.addActionListener(this);
		
		// we listen to state changes 
		netTypeCombo.addItemListener(this);
		// Added last, so setSelectedIndex and the first refresh above do not call back into
		// itemStateChanged.
		netCombo.addItemListener(this);
	}
	
	/**
	 * Completely repaint the diagram data. 
	 */
	private void refresh(boolean showAll)
	{
		// set wait cursor
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		// The finally restores the normal cursor even if a net fails to load.
		try
		{
			// update the data if changed
			String newType = (String) netTypeCombo.getSelectedItem();
			String newNet = (String) netCombo.getSelectedItem();
			
			// A type change compares only the type, a net change only the net name; if nothing
			// differs the whole update is skipped.
			boolean relayout = (showAll)?(!newType.equals(lastNetType)):(!newNet.equals(lastNet));
			
			if (relayout)
			{
				AwtUtil.relayout(this);
				
				// Both are remembered so the next comparison sees the current selection.
				lastNetType=newType;
				lastNet=newNet;
				int type;
				
				// 1 selects the contact net, 0 the running net
				if (newType.equals(contactNetType))
					type=1;
				else
					type=0;
					
				NeuralNetwork net;
				
				// Matched case-insensitively by substring; the first match wins.
				if (newNet.toLowerCase().indexOf("graz")>=0)
					net=grazNet.getNet(type);
				else if (newNet.toLowerCase().indexOf("ii_nf")>=0 && iiNfNet!=null)
					net=iiNfNet.getNet(type);
				else
					net=defaultNet.getNet(type);

				// The min, max and mean figures below are read from the view, so the net must be
				// set first.
				netView.setNetwork(net, lineMode);
				netView.repaint();
				
				inputValue.setText(intFormat.format(net.getInputCount()));
				hiddenValue.setText(intFormat.format(net.getHiddenCount()));
				outputValue.setText(intFormat.format(net.getOutputCount()));
				
				maxNegValue.setText(floatFormat.format(netView.getMinValue()));
				maxPosValue.setText(floatFormat.format(netView.getMaxValue()));
				avgNegValue.setText(floatFormat.format(netView.getNegMean()));
				avgPosValue.setText(floatFormat.format(netView.getPosMean()));
				avgAllValue.setText(floatFormat.format(netView.getMean()));
				
				Dimension dim = getPreferredSize();
				System.out.println("Dim:"+dim.width+" "+dim.height);
				// Nets differ in size, so the dialog is resized to fit the new map.
				setSize(getPreferredSize());
			}
		}
		finally
		{
			// restore cursor
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
			
	/**
	 * Show the dialog at the given location or in the center on top
	 * of the main window.
	 */
	public void setVisible(boolean b) {
		// see if we have to use the already set location information
		// or make center over main window the default behavior
		if (b && savedBounds==null) {
			// center the window if a previous location is not set
			AwtUtil.centerRelativeTo(this, parent);
		}	
		// show the dialog
		super.setVisible(b);
	}


	/**
	 * Handle close. 
	 */
	protected void onCloseRequest(boolean ok) {
		// Saved before dispose so the current bounds are stored for the next dialog.
		saveBounds();
		
		setVisible(false);
		dispose();
	}

	/**
	 * Listen to actions.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource()==okButton)
			onCloseRequest(false);
	}
	
	/**
	 * Save the current window position to the persistent storage. 
	 */
	private void saveBounds()
	{
		AppConfig.putRectangleAndSave(windowsSection, netBoxSection, getBounds());
	}
	
	/**
	 * The constructor treats null as no saved location and centers the dialog instead.
	 */
	private Rectangle loadBounds()
	{
		return AppConfig.getRectangle(windowsSection, netBoxSection);  
	}

	/**
	 * An item was selected.  
	 */
	public void itemStateChanged(ItemEvent e) {
		Object o=e.getSource();
		
		// there are two combo boxes that matter
		if (o==netTypeCombo || o==netCombo)
			refresh(o==netTypeCombo);
	}
}
