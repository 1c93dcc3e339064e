/*
 * A modal dialog that evaluates a copy of a position and shows win, gammon and backgammon
 * percentages, equity, standard deviation and, when present, match and cube figures in a
 * StatsPanel. The ply combo picks a search depth of 1 to 3; refresh evaluates through
 * evaluateCurrent, which caches one result per depth, so switching back to a depth does not
 * evaluate again. The copy buttons and Ctrl+C write the shown figures to the clipboard as text or
 * HTML. The window location is read from AppConfig when the dialog is built and written back when
 * it closes. With a MoveSource, a warning icon and a button labelled with its description are
 * added; that button closes the dialog and then forwards the event.
 */
package zennenix.play;

import zennenix.AppConfig;
import zennenix.MoveSource;
import zennenix.Position;
import zennenix.PositionFormatter;
import zennenix.cube.CubeAction;
import zennenix.cube.EmgEquity;
import zennenix.evaluation.CubeEquity;
import zennenix.gboard.GraphBoard;
import zennenix.html.HtmlService;
import zennenix.html.ItemState;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import fbut.awt.AwtUtil;
import fbut.awt.ImageCanvas;
import fbut.awt.LabeledValue;
import fbut.awt.MessageDialog;
import fbut.io.NumberFormatter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import org.log4j.Category;

/**
 * Display raw information about position.
 */
public class
AgentController
  extends fbut.ui.EscapeDialog
  implements ActionListener, ItemListener
{
  private static final String WINDOWS_KEY="Windows";
  private static final String EVAL_BOX_KEY="EvalBox";

  private static ResourceBundle messages=ResourceBundle.getBundle("zennenix.play.Res");
  private static NumberFormatter shortFormat=new NumberFormatter("%-4.1f");
  private static NumberFormatter probFormat=new NumberFormatter("%-6.3f");
  private static NumberFormatter equityFormat=new NumberFormatter("%-5.3f");
  private static NumberFormatter numberFormat=new NumberFormatter("%6.3f");
  private static NumberFormatter labelFormat=new NumberFormatter(" %-12s");
  private static NumberFormatter wideLabelFormat=new NumberFormatter(" %-22s");
  private static Category log;

  private Engine evaluator;
  private StatsPanel evalPanel;
  private javax.swing.JButton okButton;
  private javax.swing.JButton customButton=new javax.swing.JButton("");
  private javax.swing.JComboBox plyCombo;
  private javax.swing.JButton copyButton;
  private javax.swing.JButton copyHtmlButton;
  private java.awt.Frame parent;
  private Position position;
  /**
   * True when the caller's position carries no dice pair in the range 1 to 6 and the cube is in
   * use; the evaluation then includes cube action, and the cube action block is added to the text
   * copy.
   */
  private boolean evalWithDiceRolls;
  private CubeEquity evaluation;
  /**
   * Specifies is position being evaluated in context of match.
   */
  private boolean matchPlay;
  private PositionFormatter textReport;
  private MoveSource listener;
  /**
   * Bounds, from config, to use when showing window.
   */
  private java.awt.Rectangle savedBounds;
  /**
   * Search depth in force, always 1 to 3; plies-1 indexes evalCache and the combo.
   */
  private int plies=1;
  /**
   * Set only in match play; otherwise it stays null and is passed to the panel as null.
   */
  private EmgEquity matchInfo;
  /**
   * Cube analysis from the last refresh, or null when the evaluation has none; copyEvaluation uses
   * it to choose which lines to write.
   */
  private CubeAction cubefulEval;
  /**
   * Used for caching evaluation value based on amount of plies.
   * 0-based array => ply-1 is index.
   */
  private CubeEquity[] evalCache;
  private String playerOnRoll;

  public AgentController(java.awt.Frame parent2, Position position, boolean showBoard)
  {
    this(parent2, position, showBoard, null);
  }

  public AgentController(java.awt.Frame parent2, Position position, boolean showBoard, MoveSource listener2)
  {
    super(parent2, true);

    listener=listener2;
    if (log==null)
      log=Category.getInstance(getClass().getName());
    parent=parent2;
    try
    {
      this.position=(Position)position.clone();
      this.position.diceRed=0;
      this.position.diceGreen=0;
    }
    catch (Exception ex)
    {
      log.error(EVAL_BOX_KEY, ex);
      this.position=position;
    }
    setTitle(listener2==null ? messages.getString("Zennenix_Evaluation") : listener2.getName());
    evaluator=Engine.getInstance();
    // show value with no lookahead by default
    evaluator.setSearchDepth(1);
    FormLayout layout=new FormLayout(
      (listener2!=null ? "left:pref, 7dlu, " : "")+"left:pref:grow",
      "top:pref, 6dlu, pref");
    PanelBuilder builder=new PanelBuilder(layout);
    builder.setDefaultDialogBorder();
    CellConstraints cc=new CellConstraints();

    // One slot for each of the three depths.
    evalCache=new CubeEquity[3];
    matchPlay=position.matchLength>=1;
    evalWithDiceRolls=position.diceGreen<1 || position.diceRed<1 || position.diceGreen>6 || position.diceRed>6;
    if (!position.useCube())
      evalWithDiceRolls=false;
    if (matchPlay)
      matchInfo=EmgEquity.fromPosition(position);
    // only if we have to find value of current position here
    if (evalWithDiceRolls)
      evaluateCurrent();
    evalPanel=new StatsPanel(matchPlay ? 7 : 3
      , evaluation!=null ? evaluation.getCube() : null, matchInfo);
    evalPanel.setGreenName(position.nameGreen);
    evalPanel.setRedName(position.nameRed);

    if (listener2!=null)
    {
      // With a listener the layout has three columns, icon, gap and panel, so the button bar below
      // spans all three.
      builder.add(new ImageCanvas(MessageDialog.getWarningImage(), 2, 2), cc.xy(1, 1));
      // because first col is used for icon
      builder.add(evalPanel, cc.xy(3, 1));
    }
    else
    {
      builder.add(evalPanel, cc.xy(1, 1));
    }

    // A whosOn of -1 means green is on roll; any other value is taken as red.
    playerOnRoll=position.whosOn==-1 ? position.nameGreen : position.nameRed;

    okButton=new javax.swing.JButton(messages.getString("OK1"));
    java.util.Vector v=new java.util.Vector();
    v.add(messages.getString("1Ply"));
    v.add(messages.getString("2Ply"));
    if (evaluator.getEvalType()==3)
      v.add(messages.getString("3Ply"));
    plyCombo=new javax.swing.JComboBox(v);
    // A saved depth larger than the number of combo entries is cut down to it; for example, a
    // saved 3 becomes 2 when the third entry was not added because the engine's eval type is not
    // 3.
    plies=Math.min(BestMovesBox.loadPlyDepth(), plyCombo.getItemCount());
    switch(plies)
    {
    case 2:
      evaluator.setSearchDepth(2);
      break;
    case 3:
      evaluator.setSearchDepth(3);
      break;
    default:
      break;
    }
    plyCombo.setSelectedIndex(plies-1);
    copyButton=new javax.swing.JButton(messages.getString("Copy"));
    copyHtmlButton=new javax.swing.JButton(messages.getString("copyAsHTML"));

    ButtonBarBuilder bar=new ButtonBarBuilder();
    bar.addGridded(okButton);
    bar.addRelatedGap();
    bar.addGridded(plyCombo);
    bar.addRelatedGap();
    bar.addGridded(copyButton);
    bar.addRelatedGap();
    bar.addGridded(copyHtmlButton);
    if (listener2!=null && listener2.getDescription()!=null && listener2.getDescription().length()>0)
    {
      customButton=new javax.swing.JButton(listener2.getDescription());
      bar.addRelatedGap();
      bar.addGridded(customButton);
    }
    builder.add(bar.getPanel(), listener2!=null ? cc.xywh(1, 3, 3, 1) : cc.xy(1, 3));

    getContentPane().add(builder.getPanel());
    getRootPane().setDefaultButton(okButton);
    log.debug("pos:"+position.toString());

    savedBounds=loadBounds();
    if (savedBounds!=null)
    {
      setLocation(savedBounds.x, savedBounds.y);
    }

    // Packing before refresh gives the panel its first size; refresh then relays out after the
    // figures are filled in.
    pack();
    refresh();

    if (showBoard)
      setBoardPosition(position);

    this.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent event)
      {
        onCloseRequest(false);
      }
    });

    okButton.addActionListener(this);
    plyCombo.addItemListener(this);
    copyButton.addActionListener(this);
    copyHtmlButton.addActionListener(this);
    customButton.addActionListener(this);

    // Ctrl+C copies the evaluation as text
    java.awt.event.KeyAdapter kl=new java.awt.event.KeyAdapter()
    {
      public void keyReleased(java.awt.event.KeyEvent event)
      {
        if (event.getKeyChar()==(char)3)
        {
          copyEvaluation(false);
        }
      }
    };
    okButton.addKeyListener(kl);
    copyButton.addKeyListener(kl);
    copyHtmlButton.addKeyListener(kl);
    plyCombo.addKeyListener(kl);
  }

  private void refresh()
  {
    // The wait cursor is set on the parent too, because evaluation blocks the event thread.
    setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
    parent.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
    long l=System.currentTimeMillis();

    evaluateCurrent();

    // Beeps once the slower 3-ply evaluation has finished.
    if (plies>=3)
      java.awt.Toolkit.getDefaultToolkit().beep();

    // percentages
    evalPanel.setGreenWins(
      evaluation.getWhite(position.whosOn==-1)*100);
    evalPanel.setRedWins(
      evaluation.getWhite(position.whosOn!=-1)*100);
    evalPanel.setGreenGammons(
      evaluation.getGammon(position.whosOn==-1)*100);
    evalPanel.setRedGammons(
      evaluation.getGammon(position.whosOn!=-1)*100);
    evalPanel.setGreenBgs(
      evaluation.getBackgammon(position.whosOn==-1)*100);
    evalPanel.setRedBgs(
      evaluation.getBackgammon(position.whosOn!=-1)*100);

    // equities
    evalPanel.setEquityWithLabel(evaluation.getEquity(true), playerOnRoll);
    evalPanel.setStdDev(evaluation.getDeviation());
    // reset
    cubefulEval=null;
    if (matchPlay)
    {
      // In match play the cubeful figure is shown as match winning chance and, through matchInfo,
      // as EMG equity.
      double x=evaluation.getCubeEquity(true);

      evalPanel.setMwp(x);
      evalPanel.setEmg(matchInfo.relativeEquity(x));
    }
    if ((cubefulEval=evaluation.getCube())!=null)
      evalPanel.setCandidates(cubefulEval, matchInfo);

    log.debug("time needed for eval:"+(System.currentTimeMillis()-l));
    AwtUtil.relayout(this);
    setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
    parent.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
  }

  /**
   * Results are kept for the lifetime of the dialog and never cleared, because the position it
   * evaluates does not change.
   */
  private void evaluateCurrent()
  {
    // check cache
    if (evalCache[plies-1]!=null)
    {
      evaluation=evalCache[plies-1];
      return ;
    }
    evaluation=evaluator.evalPosition(position, evalWithDiceRolls);
    evalCache[plies-1]=evaluation;
  }

  private void setBoardPosition(Position pos)
  {
    GraphBoard.getExistingInstance().setPosition(pos);
  }

  public void setVisible(boolean visible)
  {
    // Centres on the parent only when no stored location was found; otherwise the location set in
    // the constructor is kept.
    if (visible==true && savedBounds==null)
    {
      AwtUtil.centerRelativeTo(this, parent);
    }
    super.setVisible(visible);
  }

  protected void onCloseRequest(boolean b)
  {
    // The bounds are saved before hiding and disposing, so the next dialog opens at this location.
    saveBounds();
    setVisible(false);
    dispose();
  }

  public void actionPerformed(ActionEvent event)
  {
    Object o=event.getSource();

    if (o==okButton)
      onCloseRequest(false);
    else if (o==copyButton || o==copyHtmlButton)
      copyEvaluation(o==copyHtmlButton);
    else if (o==customButton)
    {
      // The dialog closes before the listener acts, so anything the listener opens appears without
      // this modal dialog on top.
      onCloseRequest(false);
      listener.actionPerformed(event);
    }
  }

  public void itemStateChanged(ItemEvent event)
  {
    if (event.getSource()==plyCombo)
    {
      log.debug("twoPly");
      // Index 0 maps to 1 ply, index 1 to 2 plies, and any other index to 3.
      switch(plyCombo.getSelectedIndex())
      {
      case 0:
        plies=1;
        evaluator.setSearchDepth(1);
        break;
      case 1:
        plies=2;
        evaluator.setSearchDepth(2);
        break;
      default:
        plies=3;
        evaluator.setSearchDepth(3);
      }
      refresh();
    }
  }

  /**
   * Copies the evaluation to the clipboard, as HTML or as plain text.
   */
  final void copyEvaluation(boolean asHTML)
  {
    // The text formatter is built on first use and reused afterwards.
    if (textReport==null)
      textReport=new PositionFormatter(position);
    if (asHTML)
    {
      HtmlService hs=new HtmlService();
      ItemState env=new ItemState();
      env.setOwner(evaluation);
      env.setVisible(true);
      AwtUtil.copyToClipboard(hs.toHtmlDetailed(position, env));
    }
    else
    {
      String nl=System.getProperty("line.separator");
      // A config flag forces a bare newline in place of the platform separator.
      if (AppConfig.getBoolean("General", "dClipLFBoardBug"))
        nl="\n";
      StringBuffer sb=new StringBuffer(1000);
      sb.append(textReport.render(true));
      sb.append(nl);
      // The figures are read back from the panel, so the copy matches what is on screen.
      sb.append(labelFormat.format(""));
      sb.append(messages.getString("Wins_G_BG_BG")).append(nl);
      sb.append(labelFormat.format(position.nameGreen)).append(" ");
      sb.append(shortFormat.format(evalPanel.getGreenWins())).append("  ");
      sb.append(shortFormat.format(evalPanel.getGreenGammons())).append("  ");
      sb.append(shortFormat.format(evalPanel.getGreenBgs())).append(nl);
      sb.append(labelFormat.format(position.nameRed)).append(" ");
      sb.append(shortFormat.format(evalPanel.getRedWins())).append("  ");
      sb.append(shortFormat.format(evalPanel.getRedGammons())).append("  ");
      sb.append(shortFormat.format(evalPanel.getRedBgs())).append(nl).append(" ");
      // remember how long label part was
      int labLength=sb.length();
      String equLab=evalPanel.getEquityLabelText();
      sb.append(equLab);
      // replace a trailing colon of the label with a space
      if (equLab.endsWith(":"))
      {
        sb.setLength(sb.length()-1);
        sb.append(' ');
      }
      if (cubefulEval!=null)
        sb.append('(').append(messages.getString("cubeless").toLowerCase()).append(')');
      sb.append(": ");
      int rvWidth=sb.length();
      sb.append(evalPanel.getEquityText());
      if (evaluation.getDeviation()!=0)
      {
        sb.append(evalPanel.getStdDevLabelText());
        sb.append(evalPanel.getStdDevText());
      }
      sb.append(nl);
      if (cubefulEval!=null)
      {
        StringBuffer sb2=new StringBuffer(80);
        // The cubeful label is padded with spaces, then cut to the cubeless label's width. For
        // example, "Equity " (7 chars) plus "(cubeless)" (10 chars) gives a width of 17.
        sb2.append(" ");
        sb2.append(messages.getString("cubefulEquity"));
        sb2.append("                                                             ");
        sb2.setLength(rvWidth-labLength-2);
        sb.append(sb2).append(": ");
        sb.append(numberFormat.format(cubefulEval.getEquityCubeful())).append(nl);
      }
      sb.append(nl);
      // This block relies on refresh having set cubefulEval from the evaluation's cube analysis.
      if (evalWithDiceRolls)
      {
        sb.append(wideLabelFormat.format(messages.getString("Cube_Action_"))).append(": ").append(cubefulEval.getLocalizedStateName(true));
        sb.append(cubefulEval.getLocalizedStateName(false)).append(nl);
        LabeledValue[] options=cubefulEval.getDefaultOptions();
        for (int i=0; i<options.length; i++)
        {
          sb.append(wideLabelFormat.format(options[i].label)).append(": ").append(numberFormat.format(options[i].value));
          // Each option also shows its difference from the first option; for example, values 0.500
          // and 0.420 give (-0.080) on the second line.
          sb.append("   (").append(numberFormat.format(options[i].value-options[0].value)).append(")");
          sb.append(nl);
        }
      }
      AwtUtil.copyToClipboard(sb.toString());
    }
  }


  /**
   * Saves location
   */
  private void saveBounds()
  {
    // Location and size are both stored, but only the location is restored.
    AppConfig.putRectangleAndSave(WINDOWS_KEY, EVAL_BOX_KEY, getBounds());
  }

  /**
   * Recreate location stored in last saveBounds call
   */
  private java.awt.Rectangle loadBounds()
  {
    return AppConfig.getRectangle(WINDOWS_KEY, EVAL_BOX_KEY);
  }
}
