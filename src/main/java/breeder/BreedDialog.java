package breeder;

import fbut.awt.ComponentConstraint;
import fbut.awt.ConstraintLayout;
import fbut.awt.LayoutConstraint;
import fbut.awt.PlatformStyle;
import fbut.io.NumberFormatter;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.log4j.PropertyConfigurator;

public class BreedDialog extends JDialog implements ActionListener {
  public static final String CONFIG_EXTENSION = "bcfg";
  public static final String DEFAULT_LAMBDA = "0.0";
  public static final String DEFAULT_ETA = "0.1";
  public static final String DEFAULT_RUNS = "100000";
  public static final String EMPTY_MARKER = "---";
  public static final int    COLUMNS = 10;

  private static final Double etaFallback = new Double(DEFAULT_ETA);
  private static final Double lambdaFallback = new Double(DEFAULT_LAMBDA);

  private JTextField      runsField;
  private JCheckBox       nackgammonBox;
  private JTextField      lambdaField;
  private JTextField      etaField;
  private JTextField      seedField;
  private JTextField      startPositionsField;
  private JCheckBox       cloneGreenBox;
  private JButton         browseButton;
  private AgentPanel      greenConfig;
  private AgentPanel      redConfig;
  private JButton         runButton;
  private JButton         closeButton;
  private JButton         saveParamButton;
  private JButton         loadParamButton;

  public BreedDialog() {
    super();
    setTitle("Breed TachiAI");
    ConstraintLayout l = new ConstraintLayout(getContentPane());
    getContentPane().setLayout(l);
    l.setPaddingSymmetric(8, 8);

    JLabel runsLabel = new JLabel("No. of Games:");
    JLabel lambdaLabel = new JLabel("Lambda [0.0-1.0]:");
    JLabel etaLabel = new JLabel("Eta ]0.0-1.0]:");
    JLabel seedLabel = new JLabel("RNG-Seed:");
    JLabel nackgammonLabel = new JLabel("Nackgammon:");
    JLabel startPositionsLabel = new JLabel("Start Positions:");
    JLabel cloneGreenLabel = new JLabel("Clone Green:");

    greenConfig = new AgentPanel("Green");
    redConfig = new AgentPanel("Red");

    JComponent topLabels[] = { runsLabel, lambdaLabel, seedLabel, startPositionsLabel };
    runsField = new JTextField(DEFAULT_RUNS, COLUMNS);
    lambdaField = new JTextField(DEFAULT_LAMBDA, COLUMNS);
    seedField = new JTextField(COLUMNS);
    startPositionsField = new JTextField(25);
    JComponent fieldRow[] = { runsField, seedField };
    JComponent optionLabels[] = { nackgammonLabel, cloneGreenLabel, etaLabel };

    nackgammonBox = new JCheckBox();
    cloneGreenBox = new JCheckBox();
    etaField = new JTextField( DEFAULT_ETA, COLUMNS);

    l.addConstraints(runsLabel, new LayoutConstraint(0, 0),
		     new ComponentConstraint(topLabels, LayoutConstraint.SIZE_KIND, LayoutConstraint.MIN_WIDTH));
    l.addConstraints(runsField, new LayoutConstraint(runsLabel, LayoutConstraint.EAST, LayoutConstraint.CENTER, 5),
		     new ComponentConstraint(fieldRow, LayoutConstraint.SIZE_KIND, LayoutConstraint.MIN_WIDTH));
    l.addConstraints(nackgammonLabel, new LayoutConstraint(runsField, LayoutConstraint.EAST, LayoutConstraint.CENTER, 10),
		     new ComponentConstraint(optionLabels, LayoutConstraint.SIZE_KIND, LayoutConstraint.MIN_WIDTH));
    l.addConstraint(nackgammonBox, new LayoutConstraint(nackgammonLabel, LayoutConstraint.EAST, LayoutConstraint.CENTER, 10));
    l.addConstraint(lambdaLabel, new LayoutConstraint(runsLabel, LayoutConstraint.SOUTH, LayoutConstraint.LEFT, 6));
    l.addConstraints(lambdaField, new LayoutConstraint(runsField, LayoutConstraint.SOUTH, LayoutConstraint.LEFT),
		                  new LayoutConstraint(lambdaLabel, LayoutConstraint.EAST, LayoutConstraint.CENTER));
    l.addConstraints(etaLabel, new LayoutConstraint(lambdaLabel, LayoutConstraint.EAST, LayoutConstraint.CENTER),
		               new LayoutConstraint(nackgammonLabel, LayoutConstraint.SOUTH, LayoutConstraint.LEFT));
    l.addConstraints(etaField, new LayoutConstraint(etaLabel, LayoutConstraint.EAST, LayoutConstraint.CENTER),
		               new LayoutConstraint(nackgammonBox, LayoutConstraint.SOUTH, LayoutConstraint.LEFT));

    l.addConstraint(seedLabel, new LayoutConstraint(lambdaLabel, LayoutConstraint.SOUTH, LayoutConstraint.LEFT, 6));
    l.addConstraints(seedField, new LayoutConstraint(lambdaField, LayoutConstraint.SOUTH, LayoutConstraint.LEFT),
		                new LayoutConstraint(seedLabel, LayoutConstraint.EAST, LayoutConstraint.CENTER));
    l.addConstraints(cloneGreenLabel, new LayoutConstraint(seedLabel, LayoutConstraint.EAST, LayoutConstraint.CENTER),
		              new LayoutConstraint(etaLabel, LayoutConstraint.SOUTH, LayoutConstraint.LEFT));
    l.addConstraints(cloneGreenBox, new LayoutConstraint(cloneGreenLabel, LayoutConstraint.EAST, LayoutConstraint.CENTER),
		              new LayoutConstraint(etaField, LayoutConstraint.SOUTH, LayoutConstraint.LEFT));

    l.addConstraint(startPositionsLabel, new LayoutConstraint(seedLabel, LayoutConstraint.SOUTH, LayoutConstraint.LEFT, 6));
    l.addConstraints(startPositionsField, new LayoutConstraint(startPositionsLabel, LayoutConstraint.EAST, LayoutConstraint.CENTER),
		     new LayoutConstraint(seedField, LayoutConstraint.SOUTH, LayoutConstraint.LEFT));

    browseButton = new JButton("...");
    l.addConstraint(browseButton, new LayoutConstraint(startPositionsField, LayoutConstraint.EAST, LayoutConstraint.CENTER, 10));

    l.addConstraint(greenConfig, new LayoutConstraint(startPositionsLabel, LayoutConstraint.SOUTH, LayoutConstraint.LEFT, 6));
    l.addConstraint(redConfig, new LayoutConstraint(greenConfig, LayoutConstraint.SOUTH, LayoutConstraint.LEFT, 6));

    JPanel actionPanel = new JPanel();
    runButton = new JButton("Run!");
    actionPanel.add(runButton);
    closeButton = new JButton("Close");
    actionPanel.add(closeButton);
    saveParamButton = new JButton("Save Param");
    actionPanel.add(saveParamButton);
    loadParamButton = new JButton("Load Param");
    actionPanel.add(loadParamButton);

    l.addConstraint(actionPanel, new LayoutConstraint(redConfig, LayoutConstraint.SOUTH, LayoutConstraint.LEFT, 12));

    Component[] allFonts = { runsField, nackgammonBox, lambdaField, seedField, startPositionsField, browseButton,
			     cloneGreenBox, runButton, closeButton, saveParamButton, loadParamButton, runsLabel, lambdaLabel,
			     seedLabel, nackgammonLabel, startPositionsLabel, cloneGreenLabel, etaLabel, etaField }; 
    PlatformStyle.setComponentFonts(allFonts);

    pack();

    cloneGreenBox.addActionListener(this);
    runButton.addActionListener(this);
    closeButton.addActionListener(this);
    browseButton.addActionListener(this);
    saveParamButton.addActionListener(this);
    loadParamButton.addActionListener(this);

    addWindowListener
      (new WindowAdapter() {
          public void windowClosing(WindowEvent winEvt) {
            System.exit(0);
          }
        }
      );
  }

  public static void main(String [ ] args) {
    PropertyConfigurator.configure("logging.property");
    new BreedDialog().setVisible(true);
  }

  private void chooseStartPositions() {
    try {
      JFileChooser chooser = new JFileChooser(System.getProperty("user.dir")); 
      chooser.setFileFilter(new ExtensionFileFilter("txt", "List of Positions"));

      if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
	startPositionsField.setText (chooser.getSelectedFile().getCanonicalPath());
      }
    }
    catch (IOException ioe) {
      System.out.println ("selecting start positions" + ioe);
    }
  }

  public int getRuns() {
    try {
      return new Integer(runsField.getText()).intValue();
    }
    catch (Exception e) {
      return -1;
    }
  }

  public double getLambda() {
    try {
      Double lambda = new Double(lambdaField.getText());
    
      if (lambda < 0 || lambda > 1.0)
	return lambdaFallback.doubleValue();    
      return lambda.doubleValue();
    }
    catch (Exception e) {
      return lambdaFallback.doubleValue();    
    }
  }

  public double getEta() {
    try {
      Double eta = new Double(etaField.getText());
    
      if (eta < 0 || eta > 1.0)
	return etaFallback.doubleValue();    
      return eta.doubleValue();
    }
    catch (Exception e) {
      return etaFallback.doubleValue();    
    }
  }

  private String formatConfig(AgentPanel fg) {
    StringBuffer b = new StringBuffer();

    b.append(fg.getClassName());

    String netFile = fg.getNetFile();
    
    if (netFile.length() > 0) {
      b.append(';').append(netFile);

      if (fg.getHiddenNeurons() > 0) b.append(';').append(fg.getHiddenNeurons());
    }

    return b.toString();
  }
  
  public boolean launchRun() {
    List list = new ArrayList();
    int runs;
    boolean started = false;

    if ((runs = getRuns()) <= 0) {
      JOptionPane.showMessageDialog(this, "Please enter a positive Number of runs!");
      return started;
    }
      
    list.add("-n"); list.add(String.valueOf(runs));
    if (nackgammonBox.isSelected()) list.add("-N");

    double lambda = getLambda();
    list.add("-l"); list.add(String.valueOf(lambda));

    double eta = getEta();
    list.add("-E"); list.add(String.valueOf(eta));

    String seed = seedField.getText().trim();
    if (seed.length() > 0 && !seed.equals("0")) {
      list.add("-s"); list.add(seed);
    }

    if (cloneGreenBox.isSelected()) list.add("-c");

    String startPositions = startPositionsField.getText().trim();
    if (startPositions.length() > 0) {
      list.add("-P"); list.add(startPositions);
    }

    if (cloneGreenBox.isSelected()) {
      list.add("-g"); list.add(formatConfig(greenConfig));      
      if (greenConfig.isTrain()) list.add("-trg");
      if (greenConfig.isTwoPly()) list.add("-2rg");
      if (greenConfig.isBebop()) list.add("-erg");
    } else {
      list.add("-g"); list.add(formatConfig(greenConfig));
      list.add("-r"); list.add(formatConfig(redConfig));
      StringBuffer buffer = new StringBuffer();
      buffer.append("-t");
      if (greenConfig.isTrain()) buffer.append("g");
      if (redConfig.isTrain()) buffer.append("r");
      if (buffer.length() > 2) list.add(buffer.toString());
      buffer.setLength(0);
      buffer.append("-2");
      if (greenConfig.isTwoPly()) buffer.append("g");
      if (redConfig.isTwoPly()) buffer.append("r");
      if (buffer.length() > 2) list.add(buffer.toString());
      buffer.setLength(0);
      buffer.append("-e");
      if (greenConfig.isBebop()) buffer.append("g");
      if (redConfig.isBebop()) buffer.append("r");
      if (buffer.length() > 2) list.add(buffer.toString());
    }

    String[] args = new String[list.size()];

    for (int j = 0; j < list.size(); j++) args[j] = (String)list.get(j);
    
    System.out.println("list:" + list);

    Breeder.main (args);
    started = true;

    return started;
  }

  private void updateRedEnabled() {
      redConfig.setEnabled(!cloneGreenBox.isSelected());
  }

  public void actionPerformed(ActionEvent evt) {
      Object source = evt.getSource();

      if (source == cloneGreenBox) {
	  updateRedEnabled();
      }
      else if (source == closeButton) {
	  System.exit(0);
      }
      else if (source == runButton) {
	  if (launchRun())
	      System.exit(1);
      }
      else if (source == browseButton) {
	  chooseStartPositions();
      }
      else if (source == saveParamButton) {
	  saveParams();
      }
      else if (source == loadParamButton) {
	  loadParams();
      }
  }
      
  public void saveParams() {
    try {
      JFileChooser chooser = new JFileChooser(System.getProperty("user.dir")); 
      chooser.setFileFilter(new ExtensionFileFilter(CONFIG_EXTENSION, "List of Breeder Config"));

      if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
	String s = chooser.getSelectedFile().getCanonicalPath();
	if ( !s.endsWith (CONFIG_EXTENSION))
	    s = s + '.' + CONFIG_EXTENSION;
	FileOutputStream out = new FileOutputStream(s);
	PrintWriter wr = new PrintWriter(out);
	wr.println ( NumberFormatter.parseInt(runsField.getText()));
	wr.println ( nackgammonBox.isSelected());
	wr.println ( NumberFormatter.parseDouble(lambdaField.getText()));
	wr.println ( NumberFormatter.parseInt(seedField.getText()));
	wr.println ( startPositionsField.getText() == null 
		     || startPositionsField.getText().trim().length() == 0 ? EMPTY_MARKER : startPositionsField.getText().trim());
	wr.println ( cloneGreenBox.isSelected());
	// red player settings first, then green
	AgentPanel panel = redConfig;
	while ( true) {
	    wr.println ( panel.getClassName());
	    wr.println ( panel.getNetFile() == null 
			 || panel.getNetFile().trim().length() == 0 ? EMPTY_MARKER : panel.getNetFile().trim());
	    wr.println ( panel.getHiddenNeurons());
	    wr.println ( panel.isTwoPly());
	    wr.println ( panel.isTrain());
	    wr.println ( panel.isBebop());
	    if (panel == greenConfig)
		break;
	    panel = greenConfig;
	  }
	wr.println (NumberFormatter.parseDouble(etaField.getText()));
	wr.close();
      }
    }
    catch (IOException ioe) {
      System.out.println ("selecting start positions" + ioe);
    } 
    
  }

  public void loadParams() {
    try {
      JFileChooser chooser = new JFileChooser(System.getProperty("user.dir")); 
      chooser.setFileFilter(new ExtensionFileFilter(CONFIG_EXTENSION, "List of Breeder Config"));

      if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {        
        BufferedReader rd = 
	  new BufferedReader(new FileReader(chooser.getSelectedFile()));

        runsField.setText (rd.readLine());
	nackgammonBox.setSelected (Boolean.valueOf (rd.readLine()).booleanValue());
        lambdaField.setText (rd.readLine());
	seedField.setText (rd.readLine());
	String rs = rd.readLine();
	if ( !rs.equals (EMPTY_MARKER)) 
	    startPositionsField.setText (rs);
	cloneGreenBox.setSelected ( Boolean.valueOf (rd.readLine()).booleanValue());

	// red player settings first, then green
	AgentPanel panel = redConfig;
	while ( true) {
	    panel.setClassName (rd.readLine());
	    String sf = rd.readLine();
	    if ( !sf.equals ( EMPTY_MARKER))
		panel.setNetFile (sf);
	    panel.setHiddenNeurons ( NumberFormatter.parseInt(rd.readLine()));
	    panel.setTwoPly ( Boolean.valueOf (rd.readLine()).booleanValue());
	    panel.setTrain ( Boolean.valueOf (rd.readLine()).booleanValue());
	    panel.setBebop ( Boolean.valueOf (rd.readLine()).booleanValue());
	    if (panel == greenConfig)
		break;
	    panel = greenConfig;
	  }
	// older files end before the eta line
	try {
	    rs = rd.readLine();
	    etaField.setText ( (rs == null || rs.length() == 0) ? DEFAULT_ETA : rs );
	}
	catch (IOException ioE) {
	    System.out.println ("Olf file: no eta set" + ioE);
	} 
	rd.close();
	updateRedEnabled();
      }
    }
    catch (IOException ioe) {
      System.out.println ("selecting start positions" + ioe);
    } 
  }
}
