/*
 * Modal dialog for picking position files to roll out and setting rollout options. fillSelect
 * fills the left list with a parent entry, filesystem roots, subdirectories and .pos files, and
 * itemMap maps each displayed string to its File. handle and actionPerformed move between
 * directories and copy chosen files into the right list and chosenFiles, kept in the same order.
 * OK runs dismiss(true): it checks the input, copies the controls into settings and may cap the
 * game count by license status. Callers then read isAccepted, getChosenFiles and getSettings. The
 * static block looks up File.listRoots and File.isHidden by reflection when at least Java 1.2 is
 * available.
 */
package zennenix.play.rollout;

import zennenix.hecke.License;

import fbut.awt.AwtUtil;
import fbut.awt.ComponentConstraint;
import fbut.awt.ConstraintLayout;
import fbut.awt.EscapeClosableDialog;
import fbut.awt.IntegerField;
import fbut.awt.LayoutConstraint;
import fbut.awt.MessageDialog;
import fbut.awt.NumericTextField;
import fbut.awt.PlatformStyle;
import fbut.awt.SelectionKindEvent;
import fbut.awt.ListBoxListener;
import fbut.awt.Sequence;
import fbut.awt.ListBox;
import fbut.util.FVector;
import fbut.util.PersistentPath;
import fbut.util.SystemInfo;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import org.log4j.Category;

/**
 * This class is the dialog for choosing the files to rollout and rollout settings.
 * 
 * Opening a directory stores it as the last directory.
 */
public class RolloutStartBox extends EscapeClosableDialog 
  implements ActionListener, ItemListener, ListBoxListener {

    public static final int LIST_ROWS = 15;
    /**
     * Replaces the requested number of games in dismiss when the license status check calls for a
     * cap or fails.
     */
    public static final int RESTRICTED_LIMIT = 36;
    
    /** The path name of the parent directory. */
    public static final String PARENT_DIR = "..";
    
    private static Category log = Category.getInstance("RolloutStartBox");
    private static ResourceBundle messages = 
      ResourceBundle.getBundle("zennenix.play.Res");

    /** Remembers the last opened directory. */
    private static PersistentPath lastDir = 
      new PersistentPath("RolloutStartBox");

    /** The methods isHidden and listRoots of this class are
     * looked up by reflection. */
    private static Class fileClass = classForName("java.io.File");
    
    /**
     * Empty array used both as the parameter types for getDeclaredMethod and as the arguments for
     * invoke, since both reflected methods take no arguments.
     */
    private static Class[] noArgs = new Class[0];

    /** if Java 1.2 is available the result is the list of filesystems */
    private static File[] roots;
    
    /** if Java 1.2. is available it is used to hide files. */
    private static Method isHiddenMethod;

    private static int listWidth = 108;
    
    private static int fieldWidth = 7;
    
    /** The default settlement limit. */
    private static double defaultSettlement = 0.55;

    /** Peer for the left list. */
    private ListBox leftList;
    
    /** Item management for the left list. */
    private ItemList leftItems;
    
    /** Peer for the right (selected) list. */
    private ListBox rightList;
    
    /** Item management for the right (selected) list. */
    private ItemList rightItems;
    
    private Button okButton;
    private Button cancelButton;
    private Button addButton;
    private Button removeButton;
    private IntegerField gamesField;
    private Choice plyChoice;
    private Checkbox varianceBox;
    private Checkbox truncateBox;
    private Checkbox bebopBox;
    private Checkbox cubefulBox;
    private IntegerField horizonField;
    private IntegerField seedField;
    private NumericTextField settlementField;
    private Checkbox ignoreBox;

    private RolloutConfig settings = new RolloutConfig();
    
    /**
     * Keys are the exact strings shown in the left list: roots unchanged, directories with a
     * leading "/", files with a leading space, so a directory and a file of the same name get
     * different keys. Rebuilt on each fillSelect call.
     */
    private Hashtable itemMap = new Hashtable();
    /**
     * The directory now shown in the left list; the parent entry moves up from here.
     */
    private File currentDir;
    /**
     * Parallel to rightItems: chooseFile appends to both, so index i in one matches index i in the
     * other. The remove branch of actionPerformed relies on this.
     */
    private Vector chosenFiles;
    
    /** if true accept, else cancel */
    private boolean state = false;
    private Frame parent;

    static {
      // If the Java version check fails or a lookup throws, roots stays null and no drive entries
      // are listed, and isHiddenMethod stays null so hidden files are not filtered out.
      if (SystemInfo.atLeastJava12()) {
        try {
          Method method = fileClass.getDeclaredMethod("listRoots",
                      noArgs);
          if(method != null) {
            // Invoked with a null target because listRoots is static.
            Object obj = method.invoke( null, noArgs);
            if(!(obj instanceof File[])) {
              log.error
            ("obj is not from type File[]!"+obj);
            }
            // A result that is not a File[] is logged above and then makes this cast throw, which
            // the catch below logs, so roots stays null.
            roots = (File[])obj;
          }
        }
        catch (Exception e) {
          log.error("invoked listRoots",e);
        }
        try {
          Method method = fileClass.getDeclaredMethod("isHidden",
                    noArgs);
          isHiddenMethod = method;
        }
        catch (Exception e) {
          log.error("static invoked isHidden",e);
        }     
      }
    }

    public RolloutStartBox(Frame parent) {
        super(parent,messages.getString("NewRollout"),true);
        this.parent = parent;

        leftItems = new ItemList();
        rightItems = new ItemList();

        ConstraintLayout lm = new ConstraintLayout(this);
        lm.setPaddingSymmetric(8,8);
        setLayout(lm);

        chosenFiles = new Vector();

        Label selectLabel = new Label(messages.getString("Select:"),Label.LEFT);
        Label chosenLabel = new Label(messages.getString("Chosen:"),Label.LEFT);
        Label gamesLabel = new Label(messages.getString("NumberOfGames:"));
        Label horizonLabel = new Label(messages.getString("horizon:"));
        Label seedLabel = new Label(messages.getString("Set_Seed"));
        Label settlementLabel = new Label(messages.getString("settlementLimit"));
        addButton = new Button(">>");
        removeButton = new Button("<<");

        /* small screens of 800 pixels width or less get a smaller list height. */ 
        int rowHeight=28;
        if(Toolkit.getDefaultToolkit().getScreenSize().width>800)
            rowHeight = 35;
        // leftItems must exist before these lists, and leftList before fillSelect below, because
        // fillSelect reloads leftList.
        leftList = new ListBox(LIST_ROWS, rowHeight,leftItems);
        rightList = new ListBox(LIST_ROWS, rowHeight,rightItems);

        // for now: let program bomb if no user.dir is available.
        String startDirectory = lastDir.toString();
        // With no remembered directory, the listing starts at the working directory.
        if(startDirectory==null || startDirectory.length()==0)
            startDirectory = System.getProperty("user.dir");

        fillSelect( (new File(startDirectory)).getAbsolutePath() );
    
        gamesField = new IntegerField(8, listWidth);
        plyChoice = new Choice();
        plyChoice.add(messages.getString("1Ply"));
        plyChoice.add(messages.getString("2Ply"));
        plyChoice.add(messages.getString("3Ply"));
        varianceBox= new Checkbox(messages.getString("Variance_Reduction"));
        truncateBox= new Checkbox(messages.getString("truncated"));
        bebopBox= new Checkbox(messages.getString("truncateBebop"));
        cubefulBox= new Checkbox(messages.getString("cubeful"));
        horizonField=new IntegerField(8, fieldWidth);
        seedField=new IntegerField(8, 0);
        ignoreBox=new Checkbox(messages.getString("ignoreMatchScore"));
        settlementField = new NumericTextField(8,
                 defaultSettlement,"%6.3f");

        // The two labels and two lists share one minimum width, the two lists share one minimum
        // height, and rightV and buttons align their members' widths in the same way.
        Component[] allAlignments=
        {selectLabel,chosenLabel,leftList,rightList};
        Component[] rightV= {
            gamesLabel,
            horizonLabel,
            seedLabel,
            settlementLabel };
        Component[] leftHand =
        {
            leftList,
            rightList };

        lm.addConstraints(selectLabel, 
          new LayoutConstraint(0,0),
          new ComponentConstraint(allAlignments, LayoutConstraint.SIZE_KIND, LayoutConstraint.MIN_WIDTH));

        lm.addConstraints(leftList, 
            new LayoutConstraint(selectLabel,LayoutConstraint.SOUTH,LayoutConstraint.LEFT,6),
            new ComponentConstraint(allAlignments, LayoutConstraint.SIZE_KIND, LayoutConstraint.MIN_WIDTH),
            new ComponentConstraint(leftHand, LayoutConstraint.SIZE_KIND, LayoutConstraint.MIN_HEIGHT));

        lm.addConstraint(addButton, 
            new LayoutConstraint(leftList,LayoutConstraint.EAST,LayoutConstraint.CENTER,5));
        lm.addConstraint(removeButton, 
            new LayoutConstraint(addButton,LayoutConstraint.SOUTH,LayoutConstraint.LEFT,6));    

        lm.addConstraints(rightList, 
            new LayoutConstraint(addButton,LayoutConstraint.EAST,6),
            new LayoutConstraint(leftList,LayoutConstraint.EAST,LayoutConstraint.CENTER),
            new ComponentConstraint(allAlignments, LayoutConstraint.SIZE_KIND, LayoutConstraint.MIN_WIDTH),
            new ComponentConstraint(leftHand, LayoutConstraint.SIZE_KIND, LayoutConstraint.MIN_HEIGHT));

        lm.addConstraints(chosenLabel, 
            new LayoutConstraint(selectLabel,LayoutConstraint.EAST,LayoutConstraint.CENTER),
            new LayoutConstraint(rightList,LayoutConstraint.NORTH,LayoutConstraint.LEFT),
            new ComponentConstraint(allAlignments, LayoutConstraint.SIZE_KIND, LayoutConstraint.MIN_WIDTH));

        lm.addConstraints(gamesLabel, 
            new LayoutConstraint(rightList,LayoutConstraint.EAST,6),
            new LayoutConstraint(chosenLabel,LayoutConstraint.EAST,LayoutConstraint.CENTER));
        lm.addConstraint(gamesField, 
            new LayoutConstraint(gamesLabel,LayoutConstraint.EAST,LayoutConstraint.CENTER,6));

        lm.addConstraints(ignoreBox, 
            new LayoutConstraint(gamesLabel,LayoutConstraint.SOUTH,LayoutConstraint.LEFT),
            new LayoutConstraint(rightList,LayoutConstraint.EAST,LayoutConstraint.TOP));
        lm.addConstraint(plyChoice, 
            new LayoutConstraint(ignoreBox,LayoutConstraint.SOUTH,LayoutConstraint.LEFT,6));
        lm.addConstraint(varianceBox, 
            new LayoutConstraint(plyChoice,LayoutConstraint.SOUTH,LayoutConstraint.LEFT,6));
        lm.addConstraint(truncateBox, 
            new LayoutConstraint(varianceBox,LayoutConstraint.SOUTH,LayoutConstraint.LEFT,6));    

        lm.addConstraint(horizonLabel, 
            new LayoutConstraint(truncateBox,LayoutConstraint.SOUTH,LayoutConstraint.LEFT,6));
        lm.addConstraints(horizonField, 
            new LayoutConstraint(horizonLabel,LayoutConstraint.EAST,LayoutConstraint.CENTER),
            new LayoutConstraint(gamesField,LayoutConstraint.SOUTH,LayoutConstraint.LEFT));
        lm.addConstraint(bebopBox, 
            new LayoutConstraint(horizonLabel,LayoutConstraint.SOUTH,LayoutConstraint.LEFT,6));
        lm.addConstraint(cubefulBox, 
            new LayoutConstraint(bebopBox,LayoutConstraint.SOUTH,LayoutConstraint.LEFT,6));

        lm.addConstraints(settlementLabel, 
            new LayoutConstraint(horizonLabel,LayoutConstraint.SOUTH,LayoutConstraint.LEFT),
            new LayoutConstraint(cubefulBox,LayoutConstraint.SOUTH,6));
        lm.addConstraints(settlementField, 
            new LayoutConstraint(settlementLabel,LayoutConstraint.EAST,LayoutConstraint.CENTER),
            new LayoutConstraint(horizonField,LayoutConstraint.SOUTH,LayoutConstraint.LEFT));

        lm.addConstraints(seedLabel, 
            new LayoutConstraint(cubefulBox,LayoutConstraint.SOUTH,LayoutConstraint.LEFT),
            new LayoutConstraint(settlementField,LayoutConstraint.SOUTH,6));
        lm.addConstraints(seedField, 
            new LayoutConstraint(seedLabel,LayoutConstraint.EAST,LayoutConstraint.CENTER),
            new LayoutConstraint(settlementField,LayoutConstraint.SOUTH,LayoutConstraint.LEFT));

        lm.addConstraint(gamesLabel, new ComponentConstraint( rightV, LayoutConstraint.SIZE_KIND, LayoutConstraint.MIN_WIDTH ) );
        lm.addConstraint(horizonLabel, new ComponentConstraint( rightV, LayoutConstraint.SIZE_KIND, LayoutConstraint.MIN_WIDTH ) );
        lm.addConstraint(settlementLabel, new ComponentConstraint( rightV, LayoutConstraint.SIZE_KIND, LayoutConstraint.MIN_WIDTH ) );
        lm.addConstraint(seedLabel, new ComponentConstraint( rightV, LayoutConstraint.SIZE_KIND, LayoutConstraint.MIN_WIDTH ) );

        okButton = new Button(messages.getString("OK"));
        cancelButton = new Button(messages.getString("Cancel"));
        Component[] buttons = { okButton, cancelButton };
        lm.addConstraints(okButton, 
            new LayoutConstraint(seedLabel,LayoutConstraint.SOUTH,LayoutConstraint.LEFT,18),
            new ComponentConstraint( buttons, LayoutConstraint.SIZE_KIND, LayoutConstraint.MIN_WIDTH ) );
        lm.addConstraints(cancelButton, 
            new LayoutConstraint(okButton,LayoutConstraint.EAST,LayoutConstraint.CENTER,6),
            new ComponentConstraint( buttons, LayoutConstraint.SIZE_KIND, LayoutConstraint.MIN_WIDTH ) );

        // OK and remove become enabled only once chooseFile adds a file, and add only when a file
        // is selected in the left list.
        okButton.setEnabled(false);
        addButton.setEnabled(false);
        removeButton.setEnabled(false);

        // Closing the window counts as cancel.
        addWindowListener(new WindowAdapter() {
          public void windowClosing( WindowEvent e ) {
            dismiss(false);
          }
        }
        );
                          
        // connect to inputs
        leftList.addListener(this);
        rightList.addListener(this);
            
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        addButton.addActionListener(this);
        removeButton.addActionListener(this);
        plyChoice.addItemListener(this);
        truncateBox.addItemListener(this);
        bebopBox.addItemListener(this);
        cubefulBox.addItemListener(this);
          
        // Runs once with all boxes unchecked: horizon and settlement are disabled and cubeful is
        // enabled.
        updateEnabled();
        PlatformStyle.setComponentFonts(new Component[] {
            leftList, selectLabel,chosenLabel,okButton,cancelButton,
            rightList, addButton, removeButton, gamesField, gamesLabel, plyChoice,
            truncateBox, cubefulBox, varianceBox, horizonField, horizonLabel, seedField, seedLabel, settlementField, settlementLabel, ignoreBox, bebopBox
        });

        pack();
    }

    /** Centers the box before showing it. */
    public void setVisible( boolean visible )  {
        if(visible) AwtUtil.centerRelativeTo(this,null);
        super.setVisible(visible);
    }

    /** En/disables the components depending on type of rollout requested.
    */
    public void updateEnabled() {
        // Two passes: the first sets controls from the cubeful box, then the second overrides
        // horizon, settlement and cubeful from the truncate and bebop boxes. Checking cubeful
        // disables truncate and bebop, and checking either of those disables cubeful, so the two
        // option groups exclude each other. Example: cubeful on and truncate off leaves settlement
        // enabled and horizon disabled.
        if(cubefulBox.getState()) {
            // invariant:  settleField enabled
            horizonField.setEnabled(false);
            truncateBox.setEnabled(false);
            bebopBox.setEnabled(false);
            settlementField.setEnabled(true);
            ignoreBox.setEnabled(false);
            varianceBox.setEnabled(false);
            // Variance reduction is also unchecked, so applySettings passes false for it while
            // cubeful is on.
            varianceBox.setState(false);
        } else {
            truncateBox.setEnabled(true);
            bebopBox.setEnabled(true);            
            horizonField.setEnabled( truncateBox.getState());
            settlementField.setEnabled(false);
            ignoreBox.setEnabled(true);
            varianceBox.setEnabled(true);
        }
        if( truncateBox.getState() || bebopBox.getState() ) {
            settlementField.setEnabled(false);
            cubefulBox.setEnabled(false);
            horizonField.setEnabled(true);
        } else {
            horizonField.setEnabled(false);
            cubefulBox.setEnabled(true);
            settlementField.setEnabled(cubefulBox.getState());
        }
    }

    /** Fills the dialogs left list for the given path. */
    private void fillSelect(String dir) {
        log.debug("fillSelect:"+dir);
        Vector dirs = new Vector();
        Vector files=new Vector();
        
        // A null path or one that is not a directory falls back to the working directory.
        File d = new File(dir!=null ? dir : System.getProperty("user.dir"));
        if(!d.isDirectory()) {
            log.warn("fillSelect:"+dir+" is not a directory!");
            d = new File(System.getProperty("user.dir"));
        }
        currentDir = d;

        // The parent entry is always first, at index 0, and has no itemMap entry.
        itemMap.clear();
        leftItems.clearItems();
        leftItems.addItem(PARENT_DIR);
        String[] ls = d.list();
        // list returns null when the directory cannot be read, which then gives an empty listing.
        if (ls == null) ls = new String[0];
        
        for(int i=0;i<ls.length;i++) {
          File f = new File(d,ls[i]);
          try {
            // Hidden entries are skipped only when the reflected isHidden is available; if the
            // call throws, the error is logged and the entry is kept.
            if(isHiddenMethod!=null) {
              Object obj = 
                isHiddenMethod.invoke( f, noArgs);
              if(obj instanceof Boolean) {
                if(((Boolean)obj).booleanValue()) {
                  continue; // skip hidden files
                }
              } else {
                log.error("hidden is not from type Boolean!"+obj);
              }
            }
          }
          catch (Exception e) {
            log.error("invoked isHidden",e);
          }
          
          if(f.isDirectory()) {
            dirs.addElement(f);
          }
          else files.addElement(f);
        }
        
        // Order in the list: parent entry, roots, directories, then files. Directories appear
        // whatever their name; files appear only if the name ends in .pos in any case, for example
        // "Game1.POS" shows as " Game1.POS".
        for (int i=0; roots!=null && i<roots.length; i++) {
          String rStr = roots[i].toString();
          itemMap.put(rStr,roots[i]);
          leftItems.addItem(rStr);
        }
        
        Enumeration en = dirs.elements();
        while( en.hasMoreElements()) {
                File f= (File)en.nextElement();
                String path = "/"+f.getName();
                itemMap.put(path,f);
                leftItems.addItem(path);
        }

        en = files.elements();
        while( en.hasMoreElements()) {
                File f= (File)en.nextElement();
                if(!f.getName().toLowerCase().endsWith(".pos"))
                    continue;
                String path = " "+f.getName();
                itemMap.put(path,f);
                leftItems.addItem(path);
        }
                
        // The ListBox shows the new items only after reload.
        leftList.reload();
        centerOnParent();
    }


    /** Updates the enabled components when a rollout option changes. */
    public void itemStateChanged(ItemEvent idat) {
        Object source=idat.getSource();
        // These four are the only sources registered with this listener, and each change re-runs
        // updateEnabled.
        if(source == plyChoice || 
            source == truncateBox || 
            source == cubefulBox || 
            source == bebopBox) {
            updateEnabled();
        }
        else if (idat.getStateChange()==ItemEvent.DESELECTED) {
        } else {
        }
    }
    
    /** Marks the dialog as completed. */
    protected void dismiss(boolean flag) {
          // Cancel skips everything and just hides. With OK, invalid input returns without hiding
          // so the user can correct it. applySettings runs before the license check, so the cap of
          // RESTRICTED_LIMIT games overrides gamesField when the status is below 3 or equals 17,
          // and also when the check throws.
          state=flag;
          if(flag) {
             if(!validateInput()) return;
             applySettings();

              try {
                  byte stat = License.getInstance().getStatus();
                  if(stat<3 || stat==17) {
                      settings.setNumberOfGames(RESTRICTED_LIMIT);
                      new MessageDialog(parent,1,
                            messages.getString("restrictedRolloutCount"),0);
                  }
              }
              catch(Exception exc) {
                  log.error("Testing lic",exc);
                  settings.setNumberOfGames(RESTRICTED_LIMIT);
              }
          }
          setVisible(false);
          dispose();

    }

  /** Checks the dialog input for validity.
   @return if valid */
  private boolean validateInput() {
     // Checks run in order and stop at the first error, so only one message shows. The horizon
     // must be at least 1 only when truncate is checked; bebop alone needs none. Settlement must
     // lie between 0.35 and 0.7, both included, only when cubeful is checked, which the default
     // 0.55 meets.
     int hor = horizonField.getIntValue();
     if(truncateBox.getState() && hor<1) {
             new MessageDialog(parent,2,
          messages.getString("horizon_invalid") , 0); 
          return false;
     }
     if(gamesField.getIntValue()<1) {
             new MessageDialog(parent,2,
          messages.getString("noOfGames_invalid") , 0); 
          return false;
     }
     double settle = settlementField.getNumber();
     if(cubefulBox.getState() && (settle<0.35 || settle>0.7)) {
             new MessageDialog(parent,2,
          messages.getString("settlementLevel_invalid") , 0); 
          return false;
     }
     return true;
  }

  /** Transfers the gui settings to RolloutConfig structure
   * accesable by getSettings();
   */
  private void applySettings() {
     // Every control is copied whether enabled or not, so the horizon and settlement are passed
     // even when the chosen options do not use them.
     settings.setHorizon( horizonField.getIntValue() );
     settings.setNumberOfGames(gamesField.getIntValue() );

     // Indices 0 to 2 map to ply 1 to 3; any other index, such as -1 with no selection, gives ply
     // 1.
     switch (plyChoice.getSelectedIndex()) {
      case 0: settings.setPly(1); break;
      case 1: settings.setPly(2); break;
      case 2: settings.setPly(3); break;
      default: settings.setPly(1); break;
     }
     
     settings.setSeed (seedField.getIntValue());
     settings.setSettlementLevel( settlementField.getNumber() );
     settings.setTruncated( truncateBox.getState() );
     settings.setBebopStopsRollout( bebopBox.getState() );
     settings.setUseVarianceReduction( varianceBox.getState() );
     settings.setUseCube( cubefulBox.getState() );
     settings.setIgnoreMatchScore( ignoreBox.getState() );
  }

  public void actionPerformed(ActionEvent ae) {
    Object source = ae.getSource();
    if(source == addButton) {
            // The parent entry has no itemMap entry, so adding it reaches chooseFile with null,
            // which logs and returns.
            String key =  leftItems.get(leftList.getSelectedIndex());
            chooseFile(key, (File)itemMap.get(key));
    } else if(source==okButton) {
            dismiss(true);
    } else if(source==cancelButton) {
            dismiss(false);
    } else if(source==removeButton) {
      // Deselects a file (removes it from the right list).
      String key = rightItems.get(rightList.getSelectedIndex());
      if ( key == null ) {
              log.warn("deselect chosen and no item selected?");
              return;
      }
      File f = null;
      // The key's position in rightItems gives the File at the same position in chosenFiles,
      // relying on both being kept in the same order; the first match wins.
      for (int i = 0; i < rightItems.count(); i++) {
        if (key.equals(rightItems.get(i))) {
          f = (File) chosenFiles.elementAt(i);
          break;
        }
      }
      // The entry leaves the right list even when no File is found for it.
      rightItems.removeItem(key);
      rightList.reload();
      if (f == null) {
              log.error(key+" could not be found in ht!");
              return;
      }
      chosenFiles.removeElement(f);
      // With no files left, remove and OK are disabled, so the dialog cannot be accepted with an
      // empty selection.
      if(chosenFiles.size() ==0 ) {
        removeButton.setEnabled(false);
        okButton.setEnabled(false);
      }
    }
  }

  /** Marks a file as chosen. Records the file and
    transfers displays on client. */
  public void chooseFile(String key, File f) {
    if(f==null) {
        log.error("chosen item not in ht??");
        return;
    }
    // A file already chosen is ignored, compared by File.equals, which compares path names.
    if (chosenFiles.contains(f) ) return;
    rightItems.addItem(key);
    chosenFiles.addElement(f);
    okButton.setEnabled(true);
    rightList.reload();
    removeButton.setEnabled(true);
  }

  /** @return if the dialog has finished and the accept button was hit. */
  public boolean isAccepted() {
    return state;
  }

  /** @return all files the user has chosen to be rollouted. */
  public File[] getChosenFiles() {
    // Returns the files in the order they were chosen.
    File[] rc=new File[chosenFiles.size()];
    for(int i=0;i<chosenFiles.size();i++) {
      rc[i]=  (File)chosenFiles.elementAt(i);
    }
    return rc;
  }

  /** @return parameters for the rollout as submitted by the user. */  
  public RolloutConfig getSettings() {
    // The controls are copied into this only when OK passes validation; otherwise it holds the
    // values of a new RolloutConfig.
    return settings;
  }

  /** Handles keyboard and mouse events in the lists. */
  public void handle(SelectionKindEvent se) {
    if(se.getSource() == leftList) {
      int index = se.getValue();
      String key = leftItems.get(index);
      
      log.debug("se:"+se+
              " source:"+se.getSource());
      // Kind 3 opens a directory or chooses a file; any other kind only updates the add button.
      if(se.getKind()==3) {
        // The entry was executed: open the directory or choose the file
        File f;
                
        // If getParent gives null, the absolute path is tried. At a filesystem root both are null,
        // so nothing happens; for example "/" has no parent either way.
        if( key.equals(PARENT_DIR)) {
          String firstStep = currentDir.getParent();
          if(firstStep == null) {
                  log.error(""+currentDir+" has no parent??");
                  firstStep = 
                  new File(currentDir.getAbsolutePath()).getParent();  
                  if(firstStep == null) return;
          }
          f = new File( firstStep);
          
        } else {
          f = (File) itemMap.get(key);
            if ( f == null ) {
              log.error("actionPerformed:"+key+" not in Hashtab???"+
                        " source:"+se.getSource());
              return;
            }      
        }

        // Root entries and subdirectories both end up here; the new path is remembered in lastDir
        // before the list is refilled.
        if (f.isDirectory()) {
          // go down the tree 
          String newDirName = f.getAbsolutePath();
          lastDir.setValue(newDirName);
          fillSelect(newDirName);
        }
        else {
            System.out.println("XXX 111");
          // A file is chosen directly without pressing the add button.
          addButton.setEnabled(f!=null && !f.isDirectory());
          chooseFile(key, f);    
        }
      } else {
        // The file was only selected, we only enable the move button
        File f = (File) itemMap.get(key);
        if(f==null && !key.equals(PARENT_DIR)) {
          log.error
            ("selected item:"+key+" not in Hashtab???");                    
          return;
        }
        // Add is enabled only for a mapped non-directory entry; the parent entry has no mapping,
        // so it disables add.
        addButton.setEnabled(f!=null && !f.isDirectory());
      }  
    }
    
  }

  /**
   * Returns the one static PersistentPath shared by every instance of this dialog.
   */
  public static PersistentPath getDirPref() {
      return lastDir;
  }

  /** Item management for the lists of the rollout dialog. */
  static class ItemList implements Sequence {    
    /** Vector of all underlying items in the list. */
    private FVector items = new FVector();
    /**
     * Starts at 0 and is moved only by getNext and getPrevious, so the first getNext returns index
     * 1; getFirst and getLast leave it unchanged.
     */
    private int cursor;

    // Adds new key to list.
    void addItem(String item) {
      items.addElement(item);
    }

    // Removes object reference from list.
    void removeItem(String item) {
      // Removes the first equal string; a missing item only logs a warning.
      if(!items.removeElement(item)) {
              log.warn
      ("attempt to remove uncontrained object:"+item);
      }
    }

    void clearItems() {
      items.removeAllElements();
    }
    
    // implement Sequence
    public String getFirst() {
      return get(0);
    }
    
    public String getLast() {
      return get(items.size()-1);
    }
    
    public String getNext() {
      return get(++cursor);
    }
    
    public String getPrevious() {
      return get(--cursor);
    }
    
    public String get(int i) {
      return (String)items.elementAt(i);
    }
    
    public int count() {
      return items.size();
    }

  }

  private void centerOnParent() {
    // Only lays the dialog out again after the list contents change.
    AwtUtil.relayout(this);    
  }
  /** Allows invocation of method Class.forName in a portable way.
   * @param name fully qualified name of a class.
   */
  static Class classForName(String name) {
    // Turns the checked ClassNotFoundException into an unchecked error so this can be used in a
    // static field initializer.
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
