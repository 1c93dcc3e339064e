package zennenix;

import zennenix.audio.AudioManager;
import zennenix.gboard.ColorSet;
import zennenix.gboard.GraphBoard;
import zennenix.jf.PositionFileReader;
import zennenix.play.MoveChoice;
import zennenix.play.PlayEvent;
import zennenix.play.PlayState;
import fbut.awt.AwtUtil;
import fbut.awt.ComponentConstraint;
import fbut.awt.ConstraintLayout;
import fbut.awt.DialogCallback;
import fbut.awt.EscapeClosableDialog;
import fbut.awt.ToggleImage;
import fbut.awt.IntegerField;
import fbut.awt.LayoutConstraint;
import fbut.awt.ListBoxListener;
import fbut.awt.MessageDialog;
import fbut.awt.PlatformStyle;
import fbut.awt.SelectionKindEvent;
import fbut.io.FileUtils;
import fbut.util.InfoDialog;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ResourceBundle;

import org.log4j.Category;

/*  RecorderDialog displays a game/match for review.
    The views are VERTICAL, HORIZONTAL and MINIMAL.
 */
public class RecorderDialog extends EscapeClosableDialog
        implements
            Runnable,
            ListBoxListener,
            ActionListener,
            GameInfo,
            ItemListener

{   
    /* constants.
     */
    final static int TEXT_ROWS = 8;
    static ResourceBundle bundle = ResourceBundle.getBundle("zennenix.Res");
    final static int TEXT_COLUMNS = 20;
    final static int ORIENT_HORIZONTAL_INDEX = 1;
    final static int ORIENT_MINIMAL_INDEX = 2;
    final static int ORIENT_VERTICAL_INDEX = 3;
    private final static String RECORDER_SECTION = "recorder";
    private final static String ORIENT_KEY = "RecorderOrient";
    private final static String FAST_MODE_KEY = "FastMode";
    private final static String VERTICAL_LABEL   =  bundle.getString("Vertical");
    private final static String HORIZONTAL_LABEL =  bundle.getString("Horizontal");
    private final static String MINIMAL_LABEL    =  bundle.getString("Minimal");
    private final static String VERTICAL = "Vertical";
    private final static String HORIZONTAL = "Horizontal";
    private final static String MINIMAL = "Minimal";
    
    private final static int ORIENT_VERTICAL = 0;
    private final static int ORIENT_HORIZONTAL = 1;
    private final static int ORIENT_MINIMAL = 2;

    private final static int VIEW_ALL = 0;
    private final static int VIEW_CUBE = 1;
    private final static int VIEW_PLAY = 2;
    private static String imagesDir 
    = "." + FileUtils.getPathSeparator() + "system" + FileUtils.getPathSeparator()
    + "images";

    static Category log ;

    private Match match ;
    private Game currentGame ;
    private Board board ;
    private Board alternateBoard;
    private Roll dice ;
    private Frame parent ;
    private Label matchLabel ;
    private Label scoreLabel  ;

    private Label matchLengthLabel ;
    private Label scoreDetailLabel ;
    private IntegerField moveSlider ;
    private TextArea commentArea ;
    private Button closeButton ;
    private Button infoButton ;
    private Choice orientationChoice ;
    private String orientation ;
    private Button exportButton ;
    private Checkbox fastCheckbox ;
    private Label moveNoLabel ;
    private Thread playThread ;
    private Panel leftPanel ;
    private Panel rightPanel ;
    private Panel controlPanel ;
    private String originalComment ; 
    private int commentMoveIndex ;
    private boolean readOnly ;
    private boolean fastMode = true ;
    private static final int STATE_IDLE   = 0 ;
    private static final int STATE_FIRST  = 1 ;
    private static final int STATE_SECOND = 2 ;
    private int state = STATE_IDLE ;
    
	// LISTENERS 
    PositionFormatter gameListener ;
    private MoveChoice player ;
    private PlayState playState ;
    private int viewMode ;
    private MoveListener keyHandler ;
    private boolean textFocused ;
    private SelectionKindEvent prevMoveButton2 ;
    private SelectionKindEvent nextMoveButton2 ;
    private ToggleImage prevMoveButton ;
    private ToggleImage nextMoveButton ;
    private ToggleImage firstMoveButton ;
    private ToggleImage lastMoveButton ;
    private ToggleImage prevGameButton ;
    private ToggleImage nextGameButton ;
    private ToggleImage firstGameButton ;
    private ToggleImage lastGameButton ;


    private Dimension minimumSize = new Dimension(40, 40) ;
    
    private static String title = bundle.getString("Zennenix_Recorder") ;



 
    private String windowTitle(){

        if ( match != null && match.fileName != null ){

            return RecorderDialog.title +":" + match.fileName ;
        }else{

            return RecorderDialog.title ;     	
        }
    }
    // refresh the pipcount.
    private final void refreshBoardCube(){
        GraphBoard.getExistingInstance().updatePipCount(board);
    }
    
    /**
     * Sets the read-only mode; comments can only be edited when not read-only.
     */
    public void setReadOnly(boolean boo){

        this.readOnly = boo;
        this.commentArea.setEditable(!this.readOnly);
        setTitle(windowTitle()+(this.readOnly  ?  bundle.getString("_read_only_") :""));
    }
    private static fbut.awt.ToggleImage createNavButton (String name, ListBoxListener parent){

        String imageFileName = name+"_e.gif";

        Image image = fbut.awt.AwtUtil.loadImage(FileUtils.findFile(RecorderDialog.imagesDir, imageFileName));

        String inactiveImgName = name+"_d.gif" ;
        Image image2 = fbut.awt.AwtUtil.loadImage(FileUtils.findFile(RecorderDialog.imagesDir, inactiveImgName));

        fbut.awt.ToggleImage button = new fbut.awt.ToggleImage(image,image2,true);
        // a push button: a click notifies the listener but does not switch to the other image
        button.setToggleEnabled(false);
        if ( parent != null ){

            button.addListener(parent);
        }
        return button ;
    }

    private void createNavButtons(ListBoxListener parent){

        this.prevMoveButton  = createNavButton("pm",parent);
        this.nextMoveButton  = createNavButton("nm",parent);

        this.firstMoveButton = createNavButton("fm",parent);
        this.lastMoveButton  = createNavButton("lm",parent);
 
        this.prevGameButton = createNavButton("pg",parent);
        this.nextGameButton = createNavButton("ng",parent);

        this.firstGameButton = createNavButton("fg",parent);
        this.lastGameButton = createNavButton("lg",parent);

        this.prevMoveButton2 = new fbut.awt.SelectionKindEvent(this.prevMoveButton,1);
        this.nextMoveButton2 = new fbut.awt.SelectionKindEvent(this.nextMoveButton,1);

    }
    /**
     *  Creation of navigation buttons for use in external dialogs.
     */
    public static fbut.awt.ToggleImage  createPrevMoveButton (fbut.awt.ListBoxListener parent){

        return createNavButton("pm", parent);
    }
    public static fbut.awt.ToggleImage  createNextMoveButton (fbut.awt.ListBoxListener parent){

       return createNavButton("nm", parent);
    }
    public static fbut.awt.ToggleImage  createFirstMoveButton (fbut.awt.ListBoxListener parent){

       return createNavButton("fm", parent);
    }
    public static fbut.awt.ToggleImage  createLastMoveButton (fbut.awt.ListBoxListener parent){

            return createNavButton("lm", parent);
    }

     public static fbut.awt.ToggleImage  createPrevGameButton (fbut.awt.ListBoxListener parent){

        return createNavButton("pg", parent);
     }
     public static fbut.awt.ToggleImage  createNextGameButton (fbut.awt.ListBoxListener parent){

        return createNavButton("ng", parent);
     }
     public static fbut.awt.ToggleImage  createFirstGameButton (fbut.awt.ListBoxListener parent){

        return createNavButton("fg", parent);
     }
     public static fbut.awt.ToggleImage  createLastGameButton (fbut.awt.ListBoxListener parent){

        return createNavButton("lg", parent);
    }


    /** creates a new RecorderDialog.
     */
    public RecorderDialog (Frame            dlgParent, Match match,PositionFormatter gListener){

        super(dlgParent,false);

        // obtain a Category instance
        if ( log == null ){

            log = Category.getInstance(getClass().getName());
        }

        this.parent  = dlgParent ;
        this.match   =  match ;
        this.setTitle(windowTitle());
        this.viewMode = VIEW_PLAY ;
        this.player = new MoveChoice();
        this.alternateBoard = new Board() ;

        if ( gListener != null ){
            this.gameListener = gListener ;
            this.gameListener.reset();
        }
       
        //  create components
        this.matchLabel       = new Label("");
        this.scoreLabel       = new Label("");
        this.matchLengthLabel = new Label("");
        this.scoreDetailLabel = new Label("");
        this.moveSlider       = new IntegerField(3,0);
        this.commentArea      = new TextArea(RecorderDialog.TEXT_ROWS, RecorderDialog.TEXT_COLUMNS);
        // close & info buttons
        this.closeButton = new Button(bundle.getString("Close"));
        this.infoButton  = new Button(bundle.getString("Info"));
        this.moveNoLabel = new Label(bundle.getString("Move_No"));

        this.orientationChoice = new Choice();
        this.orientationChoice.add(RecorderDialog.VERTICAL_LABEL);
        this.orientationChoice.add(RecorderDialog.HORIZONTAL_LABEL);
        this.orientationChoice.add(RecorderDialog.MINIMAL_LABEL);
        this.exportButton = new Button(bundle.getString("Export"));

        AppConfig cfg = null ;
        String fastModeStr ;
        try {

            fastModeStr = AppConfig.getString("General",RecorderDialog.FAST_MODE_KEY).toLowerCase();
        }catch (NullPointerException exc){

            fastModeStr = "true";
        }

        this.fastMode = fastModeStr.equals("true");
        this.fastCheckbox = new Checkbox(bundle.getString("Fast"),this.fastMode);

        createNavButtons(this);
        // game info set here
        GraphBoard.getExistingInstance().setNames(this.match.getGreenName(),this.match.getRedName());

        PlatformStyle.setComponentFonts(new Component[] {
                                     matchLabel, scoreLabel,
                                     matchLengthLabel,scoreDetailLabel,
                                     this.moveSlider, this.commentArea, this.closeButton, 
                                     this.infoButton,this.orientationChoice,this.exportButton,
                                     this.fastCheckbox,this.moveNoLabel  });

        // initialization of the listeners
        this.addWindowListener(new WindowAdapter() {
                               public void windowClosing(WindowEvent e) {dismiss(false);}});

        this.infoButton.addActionListener(this);
        this.orientationChoice.addItemListener(this);
        this.exportButton.addActionListener(this);

        this.fastCheckbox.addItemListener(this);
        this.closeButton.addActionListener(this);
        this.addKeyListener(
            new KeyAdapter() {
                public void keyPressed (KeyEvent ev){

                    RecorderDialog.this.keyPressed(ev);
                }
        });

        this.dice = new Roll();

        //  track focus gained/lost to enable
        //  navigation via left/right cursor
        //
        class FocusTracker implements FocusListener{

            public void focusGained ( FocusEvent ev){

                textFocused=false;
            }
            public void focusLost ( FocusEvent ev){

                textFocused=true;
            }
        }

        FocusTracker focusTracker = new FocusTracker();
        this.commentArea.addFocusListener(focusTracker);
        this.moveSlider.addFocusListener(focusTracker);
        //  dialog is initially set to game 0
        showGame(0);
        String orientation ;
        AppConfig cfg2 = null ;
        try {

            orientation = AppConfig.getString("General",RecorderDialog.ORIENT_KEY).toLowerCase();
        }catch (NullPointerException exc){

            orientation = "Vertical" ;
        }

        this.orientationChoice.select(orientationIndex(orientation));

    }
 
    public Game getCurrentGame(){

        return this.currentGame ;
    }
    public int getMatchLength(){

        return this.currentGame.matchlen;
    }
    public int getScoreRed (){

        return this.currentGame.scoreRed ;
    }
    public int getScoreGreen(){

        return this.currentGame.scoreGreen ;
    }
    public String getNameRed(){

        return this.currentGame.getNameRed();
    }
    public String getNameGreen(){

        return this.currentGame.getNameGreen() ;
    }   
    private String toNeutralOrientation(String orient){

        String retVal = null ;

        if ( orient.equalsIgnoreCase(MINIMAL_LABEL) ){

            retVal = MINIMAL ;
        }else if ( orient.equalsIgnoreCase(HORIZONTAL_LABEL) ){

            retVal = HORIZONTAL ;
        }else if ( orient.equalsIgnoreCase(VERTICAL_LABEL) ){

            retVal = VERTICAL ;
        }else {

            log.error("orient2LangNeutral:"+orient+" not recognized!");
            retVal = VERTICAL ;
        }
        return  retVal ;
    }   

    private void saveWindowBounds(String orientation){

        String neutralOrientation = toNeutralOrientation(orientation);
        String key = RECORDER_SECTION + "." + neutralOrientation.toLowerCase();

        AppConfig.putRectangleAndSave("Windows",key,getBounds());
    }

    private void layoutPanels(String orientation){

        this.controlPanel = new Panel();
        this.controlPanel.add(this.orientationChoice,BorderLayout.WEST);
        this.controlPanel.add(this.exportButton,BorderLayout.EAST);
        this.controlPanel.add(this.fastCheckbox,BorderLayout.CENTER);

        if ( orientation.equalsIgnoreCase(MINIMAL_LABEL)){
                
            // left panel for minimal view
            this.leftPanel = new Panel();
            ConstraintLayout layout = new ConstraintLayout(this.leftPanel);
            this.leftPanel.setLayout(layout);
            layout.addConstraint(this.matchLabel,new LayoutConstraint(4,2));

            layout.addConstraint(this.scoreDetailLabel,new LayoutConstraint(this.matchLabel,LayoutConstraint.SOUTH,LayoutConstraint.LEFT,-2));
            layout.addConstraint(this.controlPanel,new LayoutConstraint(this.scoreDetailLabel,LayoutConstraint.SOUTH,LayoutConstraint.LEFT,-2));

            /*  nav buttons for minimal view
            */
            this.rightPanel = new Panel();
            ConstraintLayout rpLayout = new ConstraintLayout(this.rightPanel);
            this.rightPanel.setLayout(rpLayout);

            Component[] labels = new Component[2];

            labels[0] = moveNoLabel;
            labels[1] = closeButton;

            rpLayout.addConstraint(this.firstGameButton,new LayoutConstraint(8,6));
            rpLayout.addConstraint(this.prevGameButton,new LayoutConstraint(this.firstGameButton,LayoutConstraint.EAST,LayoutConstraint.CENTER,5));
            rpLayout.addConstraint(this.nextGameButton,new LayoutConstraint(this.prevGameButton,LayoutConstraint.EAST,LayoutConstraint.CENTER,5));
            rpLayout.addConstraint(this.lastGameButton,new LayoutConstraint(this.nextGameButton,LayoutConstraint.EAST,LayoutConstraint.CENTER,5));

            rpLayout.addConstraints(this.moveNoLabel,new LayoutConstraint(this.lastGameButton,LayoutConstraint.EAST,LayoutConstraint.CENTER,5),
                                 new ComponentConstraint(labels,LayoutConstraint.SIZE_KIND,LayoutConstraint.MIN_WIDTH));

            rpLayout.addConstraint(this.moveSlider,new LayoutConstraint(this.moveNoLabel,LayoutConstraint.EAST,LayoutConstraint.CENTER,5));

            rpLayout.addConstraint(this.firstMoveButton,new LayoutConstraint(this.firstGameButton,LayoutConstraint.SOUTH,LayoutConstraint.LEFT,6));
            rpLayout.addConstraints(this.prevMoveButton,new LayoutConstraint(this.firstMoveButton,LayoutConstraint.EAST,LayoutConstraint.CENTER),
                                                        new LayoutConstraint(this.prevGameButton,LayoutConstraint.SOUTH,LayoutConstraint.LEFT));

            rpLayout.addConstraints(this.nextMoveButton,new LayoutConstraint(this.prevMoveButton,LayoutConstraint.EAST,LayoutConstraint.CENTER),
                                                        new LayoutConstraint(this.nextGameButton,LayoutConstraint.SOUTH,LayoutConstraint.LEFT));

            rpLayout.addConstraints(this.lastMoveButton,new LayoutConstraint(this.nextMoveButton,LayoutConstraint.EAST,LayoutConstraint.CENTER),
                                                        new LayoutConstraint(this.lastGameButton,LayoutConstraint.SOUTH,LayoutConstraint.LEFT));
            rpLayout.addConstraints(this.closeButton,new LayoutConstraint(this.lastMoveButton,LayoutConstraint.EAST,LayoutConstraint.CENTER),
                                                         new LayoutConstraint(this.moveNoLabel,LayoutConstraint.SOUTH,LayoutConstraint.LEFT),
                                                         new ComponentConstraint(labels,LayoutConstraint.SIZE_KIND,LayoutConstraint.MIN_WIDTH));

            rpLayout.addConstraints(this.infoButton,new LayoutConstraint(this.closeButton,LayoutConstraint.EAST,LayoutConstraint.CENTER),
                                                        new LayoutConstraint(this.moveSlider,LayoutConstraint.SOUTH,LayoutConstraint.LEFT));
            
        }else{

            // left panel for vertical and horizontal view
            this.leftPanel = new Panel();
            ConstraintLayout lfLayout = new ConstraintLayout(this.leftPanel);
            this.leftPanel.setLayout(lfLayout);
            lfLayout.addConstraint(this.matchLabel,new LayoutConstraint(8,8));
            lfLayout.addConstraint(this.scoreLabel,new LayoutConstraint(this.matchLabel,LayoutConstraint.SOUTH,LayoutConstraint.LEFT,6));
            lfLayout.addConstraint(this.matchLengthLabel,new LayoutConstraint(this.scoreLabel,LayoutConstraint.SOUTH,LayoutConstraint.LEFT,6));
            lfLayout.addConstraint(this.controlPanel,new LayoutConstraint(this.matchLengthLabel,LayoutConstraint.SOUTH,LayoutConstraint.LEFT,6));

            /*  nav buttons for vertical and horizontal view
            */
            this.rightPanel = new Panel();
            ConstraintLayout rLayout = new ConstraintLayout(this.rightPanel);
            this.rightPanel.setLayout(rLayout);

            rLayout.addConstraint(this.firstGameButton,new LayoutConstraint(8,8));
            rLayout.addConstraint(this.lastGameButton,new LayoutConstraint(this.firstGameButton,LayoutConstraint.EAST,LayoutConstraint.CENTER,5));

            rLayout.addConstraint(this.closeButton,new LayoutConstraint(this.lastGameButton,LayoutConstraint.EAST,LayoutConstraint.CENTER,5));

            rLayout.addConstraint(this.prevGameButton,new LayoutConstraint(this.firstGameButton,LayoutConstraint.SOUTH,LayoutConstraint.LEFT,6));
            rLayout.addConstraints(this.nextGameButton,new LayoutConstraint(this.prevGameButton,LayoutConstraint.EAST,LayoutConstraint.CENTER),
                                                    new LayoutConstraint(this.lastGameButton,LayoutConstraint.SOUTH,LayoutConstraint.LEFT));

            rLayout.addConstraints(this.moveNoLabel,new LayoutConstraint(this.nextGameButton,LayoutConstraint.EAST,LayoutConstraint.CENTER),
                                                 new LayoutConstraint(this.closeButton,LayoutConstraint.SOUTH,LayoutConstraint.LEFT));


            rLayout.addConstraint(this.firstMoveButton,new LayoutConstraint(this.prevGameButton,LayoutConstraint.SOUTH,LayoutConstraint.LEFT,6));
            
            rLayout.addConstraints(this.lastMoveButton,new LayoutConstraint(this.firstMoveButton,LayoutConstraint.EAST,LayoutConstraint.CENTER),
                                                     new LayoutConstraint(this.nextGameButton,LayoutConstraint.SOUTH,LayoutConstraint.LEFT));

            rLayout.addConstraints(this.moveSlider,new LayoutConstraint(this.lastMoveButton,LayoutConstraint.EAST,LayoutConstraint.CENTER),
                                                new LayoutConstraint(this.moveNoLabel,LayoutConstraint.SOUTH,LayoutConstraint.LEFT));

            rLayout.addConstraint(this.prevMoveButton,new LayoutConstraint(this.firstMoveButton,LayoutConstraint.SOUTH,LayoutConstraint.LEFT,6));
                                                    
            rLayout.addConstraints(this.nextMoveButton,new LayoutConstraint(this.prevMoveButton,LayoutConstraint.EAST,LayoutConstraint.CENTER),
                                                    new LayoutConstraint(this.lastMoveButton,LayoutConstraint.SOUTH,LayoutConstraint.LEFT));
                                                    
            rLayout.addConstraints(this.infoButton,new LayoutConstraint(this.nextMoveButton,LayoutConstraint.EAST,LayoutConstraint.CENTER),
                                                        new LayoutConstraint(this.moveNoLabel,LayoutConstraint.SOUTH,LayoutConstraint.LEFT));

            
            
        }
    }
    private void setOrientation(String orientation){

        // save actual layout settings, if there is already an orientation set
        if ( this.orientation != null ){

            this.saveWindowBounds(this.orientation);
        }
        // first remove all existing content
        this.removeAll();
        this.setLayout(new BorderLayout());
        layoutPanels(orientation);

        if ( orientation.equalsIgnoreCase(HORIZONTAL_LABEL) ){

            this.add(this.leftPanel,BorderLayout.WEST);
            this.add(this.commentArea,BorderLayout.CENTER);
            this.add(this.rightPanel,BorderLayout.EAST);

            if (!orientation.equals(this.orientation)){

                this.orientationChoice.select(HORIZONTAL_LABEL);
            }
            AppConfig.putStringAndSave("General",RecorderDialog.ORIENT_KEY,HORIZONTAL);
        }else if ( orientation.equalsIgnoreCase(MINIMAL_LABEL) ){

            this.add(leftPanel,BorderLayout.WEST);
            this.add(rightPanel,BorderLayout.EAST);

            if (!orientation.equals(this.orientation)){

                this.orientationChoice.select(MINIMAL_LABEL);
            }
            AppConfig.putStringAndSave("General",RecorderDialog.ORIENT_KEY,MINIMAL);
        }else{

            this.add(this.leftPanel,BorderLayout.NORTH);
            this.add(this.commentArea,BorderLayout.CENTER);
            this.add(this.rightPanel,BorderLayout.SOUTH);

            if (!orientation.equals(this.orientation)){

                this.orientationChoice.select(VERTICAL_LABEL);
            }
            AppConfig.putStringAndSave("General",RecorderDialog.ORIENT_KEY,VERTICAL);
        }
        Rectangle bounds ;
        if ( (bounds=AppConfig.getRectangle("Windows",RecorderDialog.RECORDER_SECTION+"."+toNeutralOrientation(orientation).toLowerCase())) != null){

            this.setLocation(bounds.x,bounds.y);
        }
        AwtUtil.relayout(this);
        // remember orientation
	this.orientation = orientation ;
    }
    private int orientationIndex(String orientation){

        int retVal = 0 ;
        if ( orientation.equalsIgnoreCase(VERTICAL) ){

            retVal = ORIENT_VERTICAL ;
        }else if ( orientation.equalsIgnoreCase(HORIZONTAL) ){

            retVal = ORIENT_HORIZONTAL ;
        }else if ( orientation.equalsIgnoreCase(MINIMAL) ){

            retVal = ORIENT_MINIMAL ;
        }else {

            log.error(orientation + " is not a valid Orientation. Defaultedt to "+VERTICAL);
            retVal = ORIENT_VERTICAL ;
        }
        return retVal ;
    }
    private void saveComment(){

        if ( this.originalComment == null ){
            return;
        }
        if ( this.readOnly ){
            return;
        }
        String comment = this.commentArea.getText();

        if ( ! comment.equals(this.originalComment) ){

            String trimmed = comment.trim();
            this.currentGame.setCommentAt(trimmed, this.commentMoveIndex) ;
            this.currentGame.dirty = true ;
        }
    }
    void showComment(int moveIndex){


        String text = this.currentGame.getCommentAt(moveIndex) ;
        this.commentArea.setText(text);
        this.originalComment = text ;
        this.commentMoveIndex = moveIndex ;
    }
    void copyDice(Move move){

        this.dice.green = move.green ;
        this.dice.red   = move.red ;
        this.dice.player = move.player ;

        // exception from rule
        if ( move.green == 7 ){
            this.dice.red = move.from[0];
            this.dice.green = move.to[0];
        }
    }
    public boolean isCrawford(){

        if (this.currentGame.scoreRed == this.currentGame.matchlen - 1 ||
           this.currentGame.scoreGreen == this.currentGame.matchlen - 1){

            if ( this.currentGame.scoreRed - this.currentGame.scoreGreen == 0 ){

                return false ;
            }
            if ( this.match.extra >= 1 ){

                Game prevGame = this.match.getGame(this.match.extra -1);

                if ( prevGame.scoreRed != this.currentGame.matchlen-1 &&
                     prevGame.scoreGreen != this.currentGame.matchlen-1 ){

                    return true ;
                }else {

                    return false ;
                }
            }
        }
        return false ;
    }
    public Move getActMove(){

        int index = currentGame.actMove ;
        return (Move)currentGame.moves.elementAt(index);
    }

    //----------------------------------------------------------------------------------------
    // TODO  replace this kludges with getPositionForPlay() and getOracleEntry()
    //----------------------------------------------------------------------------------------
    public Board getPosBoard(){

        int index = currentGame.actMove ;
        /*  with fast mode false view the
            board BEFORE doubling/taking
        */
        if ( !this.fastMode ){

            if ( this.state == STATE_SECOND && index > 0 ){

                index --;
            }
        }
        Move move = (Move)currentGame.moves.elementAt(index);
        if ( this.viewMode == VIEW_ALL ){

            if ( move.green == 7 ){

                if ( move.red == 3 || move.red == 2 ){

                    Board retBoard ;
                    int newCubeVal ;
                    if ( this.fastMode ){

                        retBoard = (Board)this.alternateBoard.clone();
                        newCubeVal = retBoard.getCube() ;

                        if ( move.red == 2 ){

                            newCubeVal = retBoard.getCube() >> 1 ;
                        }
                    }else{

                        retBoard = (Board)this.board.clone();
                        newCubeVal = retBoard.getCube() ;

                        if ( move.red == 2 || ((move.red == 3)&&this.state == STATE_IDLE) ){

                            newCubeVal = retBoard.getCube() >> 1 ;
                        }
                    }
                    retBoard.setCube(newCubeVal);
                    retBoard.setOwner(newCubeVal == 1 ? 0:Board.other(retBoard.getOwner()));

                    return retBoard ;

                }else if ( move.red == 1 ){

                    if ( this.fastMode ){

                        return this.alternateBoard;
                    }else {

                        if ( this.state == STATE_IDLE ){

                            return this.board ;
                        }else {

                            Board retVal = (Board)this.board.clone();
                            int newCube = retVal.getCube();
                            newCube >>= 1 ;
                            retVal.setCube(newCube);
                            retVal.setOwner(newCube == 1 ? 0:Board.other(retVal.getOwner()));
                            return retVal ;
                        }
                    }
                }
            }
            return this.board ;
        }else if (this.viewMode == VIEW_CUBE ){

            return this.alternateBoard ;
        }else {

            return this.state == STATE_IDLE ? this.board : this.alternateBoard ;
        }
    }
    public int getPlayerOnTurn(){

        int index = currentGame.actMove ;
        Move move = (Move)currentGame.moves.elementAt(index);

        int retVal = move.player ;

        if ( this.fastMode ){

            if ( this.viewMode == VIEW_ALL && move.green == 7 &&
                 ( move.red == 5 ||
                   move.red == 3 ||
                   move.red == 2) ){

                retVal = Board.other(retVal);
            }
        }else {

            /*  with slow mode view position after
                taking/dropping a double
             */
            if ( this.state == STATE_SECOND ){

                if ( index > 0 ){

                    index -- ;
                }
                move = (Move)currentGame.moves.elementAt(index);
                retVal = move.player ;
            }

            if ( this.viewMode == VIEW_ALL ){

                if ( move.green == 7 ){

                    if (( move.red == 2 ) ||
                        ( move.red == 3 ) ||
                        ( (move.red == 5) && (this.state!=STATE_IDLE) )){

                        retVal = Board.other(retVal);
                    }
                }else if (this.state == STATE_SECOND ){

                    retVal = Board.other(retVal);
                }
            }
        }
        return retVal ;
    }
    public int getFirstDice(){

        if ( this.fastMode || this.viewMode == VIEW_CUBE || this.state != STATE_IDLE ){

            return this.dice.red ;
        }else {

            return -1 ;
        }
    }
    public int getSecondDice(){

        if ( this.fastMode || this.viewMode == VIEW_CUBE || this.state != STATE_IDLE ){

            return this.dice.green ;
        }else {

            return -1 ;
        }
    }
    //----------------------------------------------------------------------------------------
    // End of TODO kludges
    //----------------------------------------------------------------------------------------
    private void playMove(int index){

        GraphBoard graph = GraphBoard.getExistingInstance();

        Move move = (Move)currentGame.moves.elementAt(index);

        graph.setComment(""); // always clear comment for a new move

        if ( move.green != 7 || move.red == 5 ){
            AudioManager.play("rollDice");
        }

        copyDice(move);

        graph.drawDice(move.player,this.dice.red,this.dice.green,ColorSet.getCurrent(),move.player == 1 ? "CHECKERRED" : "CHECKERGREEN");
        graph.setTurn(move.player);

        // comment of this move
        showComment(index);

        if ( index > 0 ){

            if (AppConfig.getBoolean("General","ShowLastMove")){

                Move prevMove = (Move)this.currentGame.moves.elementAt(index-1);
                graph.setInfo(prevMove.text(this.currentGame.getPlayerName(prevMove.player)));
            }else {

                graph.setInfo("");
            }
        }else {

            graph.setInfo("");
        }
        // comment move
        graph.setComment(move.text(currentGame.getPlayerName(move.player)));

        this.alternateBoard.copyFrom(this.board);
        switch (move.green){

        default:
                this.player.fireGameStateChanged(this.playState =MoveChoice.chooseMoveState);
                break ;
        case 7:
                this.player.fireGameStateChanged(this.playState  = MoveChoice.chooseMoveOrDoubleState);
                switch ( move.red ){

                case 1 :
                        AudioManager.play("double");
                        this.board.doubleVal(move.player);
                        graph.repaintCube();
                        break ;
                case 3 :    this.board.rejectDoubleVal();
                        graph.repaintCube();
                        break ;
                case 5 :
                        AudioManager.play("dance");
                        graph.drawDice(move.player,move.from[0],move.to[0],ColorSet.getCurrent(),move.player == 1 ? "CHECKERRED" : "CHECKERGREEN");
                        break ;
                }
        }
        // update cache values in any case
        this.updateCache();
    }
    private void applyMoveToBoard(int index){
        Move move = (Move)this.currentGame.moves.elementAt(index);

        if ( move.green != 7 ){
            AudioManager.play("move");
            for ( int i = 0 ; i < 4 && move.from[i] != -1; i ++ ){
                GraphBoard.getExistingInstance().moveCheckerQuiet(move.player,move.from[i] , move.to[i]);
            }
        }

    }

    private void updateButtons(){
        if (this.match.extra == 0 ){
            this.prevGameButton.setEnabled(false);
        }else {
            this.prevGameButton.setEnabled(true);
        }
        if (this.match.extra == this.match.refreshGameCount() -1 ){
            this.nextGameButton.setEnabled(false);
        }else {
            this.nextGameButton.setEnabled(true);
        }
        if ( this.currentGame.actMove == 0 ){
            this.prevMoveButton.setEnabled(false);
        }else {
            this.prevMoveButton.setEnabled(true);
        }

        int fastOffset = 0;
        if ( this.fastMode ){
            fastOffset = 1 ;
        }
        if ( this.currentGame.actMove >= (this.currentGame.moves.size()-fastOffset) &&
            this.match.extra == this.match.refreshGameCount() -1  ){

            this.nextMoveButton.setEnabled(false);
        }else {
            this.nextMoveButton.setEnabled(true);
        }
        if ( this.match.getLimit() ){

            this.infoButton.setEnabled(true);
        }else {

            this.infoButton.setEnabled(false);
        }
        Move move = this.currentGame.actMove >= this.currentGame.moves.size() ? null : (Move)this.currentGame.moves.elementAt(this.currentGame.actMove);
        if ( move != null && !this.fastMode && this.state == STATE_SECOND && this.currentGame.actMove > 0 ){
            move = (Move)this.currentGame.moves.elementAt(this.currentGame.actMove-1);
        }
        if ( move != null && ( move.green != 7 || move.red == 1 ) ){

            this.exportButton.setEnabled(true);
        }else {

            this.exportButton.setEnabled(false);
        }
        this.refreshBoardCube();
    }
    private void confirmClose (){

        // if any of the games is dirty, confirm store
        ///////////////////////////////////////////////////////
        boolean dirty = false ;
        for ( int i = 0 ; i < match.refreshGameCount() ; i ++ ){
            if ( match.getGame(i).dirty ){
                dirty = true ;
                break ;
            }
        }

        if ( dirty ){
            if (this.match.fileName != null ){
                String dialogTitle = RecorderDialog.bundle.getString("Save_Game");
                InfoDialog dlg = new InfoDialog(this.parent,dialogTitle,"*.bps",null);
                //     determine path and filename to store file to
                File caseFile = new File(this.match.fileName);
                String fileName = caseFile.getName();
                String path = caseFile.getPath();
                String dir = path.substring(0,Math.max(0,path.length()-fileName.length()-1));
                //     set path & filename
                dlg.setFile(fileName);
                dlg.setDirectory(dir);
                dlg.setVisible(true);
                String fileFullName ;
                if ( (fileFullName= dlg.getFile()) != null ){

                    try {

                        PrintStream out = new PrintStream(new BufferedOutputStream(new FileOutputStream(fileFullName)));
                        this.match.printMatch(out);
                        out.close();

                    }catch ( IOException exc ){
                        log.error("write game:"+exc);
                        MessageDialog dlg3 = new MessageDialog(this.parent,3,RecorderDialog.bundle.getString("storing_match_")+exc);
                    }
                }

            } else if (this.match.getMatchNumber() == -1) {
                
            	log.warn("Save : no Fspec and no Matchnumber!!");
            	
            } else {
            
            	try {

                    BaseManager.getCurrentDatabase().save(this.match);

            	} catch (java.io.IOException ioe){
                    MessageDialog dlg2 = new MessageDialog(this.parent,3,RecorderDialog.bundle.getString("storing_match_")+ioe);
                }
            }
        }
        ///////////////////////////////////////////////////////
        try {
            DialogCallback callback = (DialogCallback)this.parent ;

            callback.dialogFinished(this);

        }catch ( Exception exc ){

        }
    }
    boolean showGame(int indexDelta){

    	String   nameR, nameG ;
                StringBuffer strBu = null;
        if ( this.match.refreshGameCount() > indexDelta && indexDelta >= 0 ){
            this.currentGame =  this.match.getGame(indexDelta);

            this.currentGame.actMove = 0;
            this.match.extra = indexDelta ;
            if ( this.currentGame.getMoveCount() == 0 ){
                MessageDialog dlg = new MessageDialog(this.parent,3,RecorderDialog.bundle.getString("no_moves_in_game"));
                return false ;
            }

            nameR = currentGame.getNameRed();
            nameG = currentGame.getNameGreen() ;

            this.matchLabel.setText(nameG+RecorderDialog.bundle.getString("versus")+nameR);

            strBu =  new StringBuffer(40);
            strBu.append(RecorderDialog.bundle.getString("Game"));
            strBu.append(indexDelta + 1);
            strBu.append(RecorderDialog.bundle.getString("_Score"));
            strBu.append(this.currentGame.scoreGreen);
            strBu.append(" - ");
            strBu.append(this.currentGame.scoreRed);
            if ( indexDelta < 9 ){
                strBu.append(" ");
            }
            if ( this.currentGame.scoreGreen < 10 ){
                strBu.append(" ");
            }
            if ( this.currentGame.scoreRed < 10 ){
                strBu.append(" ");
            }
            strBu.append("  ");
            this.scoreLabel.setText(strBu.toString());

            GraphBoard graph = GraphBoard.getExistingInstance();

            graph.setScore(this.currentGame.scoreGreen,this.currentGame.scoreRed, this.getMatchLength());

            this.matchLengthLabel.setText(RecorderDialog.bundle.getString("in_a")+ this.currentGame.matchlen + RecorderDialog.bundle.getString("Point_Match"));

            // bottom minimal
            strBu.setLength(0);
            strBu.append(("ML:") + this.currentGame.matchlen);
            strBu.append(RecorderDialog.bundle.getString("Ga"));
            strBu.append(indexDelta+1);

            strBu.append(RecorderDialog.bundle.getString("Sc"));
            strBu.append(this.currentGame.scoreGreen);
            strBu.append(" - ");
            strBu.append(this.currentGame.scoreRed);

            this.scoreDetailLabel.setText(strBu.toString()) ;
            graph.setCubeVisible(true);    // CUBE
            graph.setBoard(this.board = (Board)this.currentGame.initial.clone()) ; // a copy of the initial board

            if ( this.fastMode ){

                playMove(0);
            }else {

                this.playMoveSequence(0);
                this.state = STATE_FIRST ;
            }
            this.moveSlider.setIntValue(this.currentGame.moveNo());

            updateButtons();
            graph.repaint() ;
        }else {
            log.error("game "+indexDelta+ " requested valid (0; "+(this.match.refreshGameCount()-1)+")");

            return false ;
        }
        return true ;
    }

    /** Starts the slider polling thread.
     */
    public void setVisible ( boolean bool ){

        super.setVisible(bool);
        if ( bool ){

            this.playThread = new Thread (this);
            this.playThread.start();
            this.player.fireGameStateChanged(this.playState = MoveChoice.chooseMoveState);
            this.setOrientation(this.orientationChoice.getSelectedItem()) ;
        }
    }

    /* Polls the move slider and jumps to the chosen move
       once the slider value has been stable for a while.
    */
    public void run(){

        int sleepTime  = 100 ;  // millis, hardcoded.
        int idleTime   = 800 ;
        int lastNewMove= 0 ;
        long newMove = 0 ;
        long now ;

        for ( ; ; ){
            try {

                Thread.sleep(sleepTime);
                // determine desired move
                int newMoveNo = this.moveSlider.getIntValue();
                if ( newMoveNo == 0 ){
                    newMoveNo = 1 ;
                }
                if ( newMoveNo != this.currentGame.moveNo() ){
                    if ( newMove == 0 || newMoveNo != lastNewMove ){
                        newMove = System.currentTimeMillis();
                    }
                    lastNewMove = newMoveNo ;
                    // check whether slider was idle for at least idleTime millis
                    if ( ((now=System.currentTimeMillis())-newMove) > idleTime ){
                        // set to move shown by slider
                        final int newIntMove = this.currentGame.intMoveNo(newMoveNo);
                        // check for valid move no
                        if ( newIntMove < this.currentGame.moves.size() ){
                            // goToMove includes repaint
                            EventQueue.invokeLater(new Runnable(){
                                public void run(){
                                    RecorderDialog.this.goToMove(newIntMove);
                                }
                            });
                            newMove = 0 ;
                        }
                    }
                }else {
                    newMove = 0 ;
                }
            }catch (InterruptedException ie){
                break ;
            }
        }
    }

    /** ListBoxListener implementation for the navigation buttons
     *  and the left/right arrows.
     */
    public void handle ( SelectionKindEvent ev ){

        this.saveComment();
        Object source = ev.getSource();

        if ( source == this.prevMoveButton ){
            AudioManager.play("move");
            if ( this.currentGame.actMove == 0 ){

                log.warn("WARNING: previous of 0? shouldn't come here!");
            }else {

                int targetMove = this.currentGame.actMove - 1 ;
                if ( !this.fastMode ){

                    // if going backward passes a cube action, skip it as well
                    Move prevMove = (Move)this.currentGame.moves.elementAt(targetMove);
                    if ( prevMove.green == 7 && this.state != STATE_IDLE ) {

                        if ( prevMove.red != 5 || this.state == STATE_SECOND ){

                            targetMove -- ;
                        }
                    }
                }
                this.goToMove(targetMove);
            }
        }else if ( source == this.nextMoveButton ){
            if ( this.fastMode ){

                this.nextMove();
            }else {

                this.advanceState();
            }
        }else if ( source == this.firstMoveButton ){

            AudioManager.play("move");
            this.showGame(this.match.extra);
        }else if ( source == this.lastMoveButton ){

            AudioManager.play("move");
            this.goToMove(this.currentGame.moves.size()-1);
        }else if ( source == this.prevGameButton ){

            this.showGame(this.match.extra-1);
        }else if ( source == this.nextGameButton ){

            this.showGame(this.match.extra+1);
        }else if ( source == this.firstGameButton ){

            this.showGame(0);
        }else if ( source == this.lastGameButton ){

            if ( 1 < this.match.refreshGameCount() ){

                this.showGame(this.match.refreshGameCount()-1);
            }
        }
        this.closeButton.requestFocus();

        this.collectGarbage();

    }
    private void collectGarbage (){

        System.gc();
    }
    /** ItemListener interface for checkbox 'fast' and the orientation choice.
     */
    public void itemStateChanged ( ItemEvent ev ){

        Object source = ev.getSource();

        if ( source == this.fastCheckbox ){
            // switch fast mode on/off
            this.fastMode = !this.fastMode ;
            AppConfig.putStringAndSave("General",RecorderDialog.FAST_MODE_KEY,String.valueOf(this.fastMode));
            this.fastCheckbox.setState(this.fastMode);
            // redisplay current position for the new mode
            this.goToMove( this.currentGame.actMove );

        }else if ( source == this.orientationChoice ){
            this.setOrientation(this.orientationChoice.getSelectedItem()) ;
        }
    }
    /** ActionListener interface for the buttons.
     */
    public void actionPerformed ( ActionEvent ev ){

        this.saveComment();
        Object source = ev.getSource();

        if ( source == this.infoButton ){

            MatchInfoDialog dlg = new MatchInfoDialog(this.parent,this.match);
            dlg.setVisible(true);
        }else if ( source == this.exportButton ){

            PositionFileReader.savePosition(this,this.parent);
        }else if ( source == this.closeButton ){

            this.dismiss(false);
        }
    }
    /** common dismiss method for esc and close button.
     */
    public void dismiss(boolean aborted){

        this.confirmClose();
        if ( this.playThread != null ){

            this.playThread.stop();
            try {

                this.playThread.join();
            }catch (InterruptedException ie){

            }
            this.playThread = null ;
        }
        GraphBoard graph = GraphBoard.getExistingInstance();

        graph.setTurn(0);
        graph.clearPanels();

        this.saveWindowBounds(this.orientationChoice.getSelectedItem());

        this.setVisible(false);
        this.dispose();
    }
    /** Moves one step FORWARD.
     */
    void nextMove(){

        if ( this.currentGame.actMove >= this.currentGame.moves.size()-1 ){

            // game is finished - switch to next game in match
            this.showGame(this.match.extra+1);
        }else {

            GraphBoard graph = GraphBoard.getExistingInstance();

            graph.setComment(""); // clear comment
            applyMoveToBoard(this.currentGame.actMove);
            if ( this.currentGame.actMove < this.currentGame.moves.size()-1 ){

                this.playMove(this.currentGame.actMove+1);
            }
            this.currentGame.actMove ++ ;

            // update board cache
            this.updateCache();

            updateButtons();

            this.moveSlider.setIntValue(this.currentGame.moveNo());
        }
    }

    private void updateCache(){

        if ( gameListener != null ){
            // switch dependent on Position state
            // and calculate Position from game/etc.

            Position posToCache = null ;
         
            if ( this.playState == MoveChoice.chooseMoveState || this.playState == MoveChoice.idleState ){
                posToCache =  this.getPositionForPlay();
            }else if ( this.playState == MoveChoice.chooseMoveOrDoubleState ){
                posToCache = this.getPositionForCubeView();
            }else {

                log.error("cacheGSN neiter BM,BMEP or EP!");
                return ;
            }

            // set up Position
            gameListener.setTitle(""); 
            gameListener.setQuestion(null);
            gameListener.setBoard(posToCache.board);
            gameListener.setNames(this.match.getGreenName(), this.match.getRedName());
            gameListener.setMatchLength(this.match.points);
            gameListener.setScores(this.currentGame.scoreGreen, this.currentGame.scoreRed);
            gameListener.setOnRoll(posToCache.whosOn);
            gameListener.setCrawford(this.isCrawford());
            gameListener.setDirection(GraphBoard.isMirrored());
            gameListener.setDice(posToCache.diceGreen,posToCache.diceRed);
            
           
        }
    }

	void handleCubeState(int index){

        GraphBoard graph = GraphBoard.getExistingInstance();
        boolean newState = true ;
        boolean animCube = false ;
        Move prevMove = null ;

        if ( index > 0 ){

            prevMove = (Move)this.currentGame.moves.elementAt(index-1);

            graph.drawDice(prevMove.player,7,7,ColorSet.getCurrent(),"CHECKERRED");
            graph.setTurn(prevMove.player);
        }

        if ( prevMove != null && prevMove.green == 7 && prevMove.red == 1 ){

            graph.setComment(bundle.getString("Accept"));
            graph.setTurn(Board.other(prevMove.player));
        }else {

            // get prev and next move for
            // analyzing whether automatic switching must be done
            Move prevPrevMove = (Move)this.currentGame.moves.elementAt(index-1);
            Move nextMove     = null ;
            if ( this.currentGame.moves.size() > index ){

                nextMove = (Move)this.currentGame.moves.elementAt(index);
            }

            if ( ! (prevPrevMove.player == this.board.getOwner()) &&
                 ! ( nextMove != null && nextMove.green == 7 && nextMove.red == 4 ) ){

                // this case must be done explicitly by user
                graph.setComment(bundle.getString("CubeAction"));
                if ( nextMove != null ){

                        graph.setTurn(nextMove.player);
                }
                animCube = true ;
            }else {

                this.advanceState();
                newState = false ;
            }
        }
        if ( newState ){

            this.player.fireGameStateChanged(this.playState  = MoveChoice.chooseMoveOrDoubleState);
        }
        if ( animCube ){
            this.updateCache();
        }
        this.updateButtons();
    }
 
    /** Plays a move in slow mode.
     */
    void playMoveSequence(int index){

        GraphBoard graph   = GraphBoard.getExistingInstance();


        this.alternateBoard.copyFrom(this.board); // see this.getPosBoard()

        if  ( this.currentGame.actMove < this.currentGame.moves.size() ){

            Move    move = (Move)this.currentGame.moves.elementAt(index);

            graph.setComment(""); // always clear comment for a new move
            if ( move.green != 7 || move.red == 5 ){
                AudioManager.play("rollDice");
            }
            copyDice(move);

            graph.drawDice(move.player,this.dice.red,this.dice.green,ColorSet.getCurrent(),move.player == 1 ? "CHECKERRED" : "CHECKERGREEN");
            graph.setTurn(move.player);

            // comment of this move
            this.showComment(index);

            if ( index > 0 ){

                if (AppConfig.getBoolean("General","ShowLastMove")){

                    graph.setInfo(((Move)this.currentGame.moves.elementAt(index-1)).toString());
                }else {

                    graph.setInfo("");
                }
            }else {

                graph.setInfo("");
            }

            // comment move
            graph.setComment(move.text(this.currentGame.getPlayerName(move.player)));

           if ( move.green == 7 ){

                this.player.fireGameStateChanged(this.playState  = MoveChoice.chooseMoveOrDoubleState);
                if ( move.red != 4 ){

                    this.advanceState();
                }
            }else {

                this.player.fireGameStateChanged(this.playState  = MoveChoice.chooseMoveState);
                this.updateCache();
            }
        }
    }
    /** Replays a move in slow mode.
     */
    void replayMove (int index){

        GraphBoard graph   = GraphBoard.getExistingInstance();

        if  ( this.currentGame.actMove < this.currentGame.moves.size() ){

            this.showComment(index);

            Move    move = (Move)this.currentGame.moves.elementAt(index);
            PlayState newState = MoveChoice.idleState ;

            graph.setTurn(move.player);

            if ( move.green == 7 ){

                newState = MoveChoice.chooseMoveOrDoubleState ;
                switch ( move.red ){

                case 1 :    this.board.doubleVal(move.player);
                            graph.repaintCube(); // CUBE
                            break ;
                case 2 :    break ;
                case 3 :    this.board.rejectDoubleVal();
                            graph.repaintCube(); // CUBE
                            break ;
                case 5 :    graph.drawDice(move.player,move.from[0],move.to[0],ColorSet.getCurrent(),move.player == 1 ? "CHECKERRED" : "CHECKERGREEN");
                            break ;
                default :   newState = MoveChoice.idleState ;
                }
            }
            this.player.fireGameStateChanged(this.playState = newState);
            this.applyMoveToBoard(this.currentGame.actMove);

            // advance pointer one step
            this.currentGame.actMove ++ ;

            updateButtons();
            this.moveSlider.setIntValue(this.currentGame.moveNo());
        }
    }
    /** callable method to advance one state in slow mode.
     */
    void advanceState(){

        if ( this.currentGame.actMove >= this.currentGame.moves.size() ){

            this.showGame(this.match.extra +1);
        }else {

            switch (this.state){

            case STATE_IDLE   :    // show move
                                this.state = STATE_FIRST ;
                                this.playMoveSequence(this.currentGame.actMove);
                                break ;
            case STATE_FIRST  : 
                                this.state = STATE_SECOND ;
                                this.replayMove(this.currentGame.actMove);
                                break ;
            case STATE_SECOND :
                                this.state = STATE_IDLE ;
                                this.handleCubeState(this.currentGame.actMove);
                                break ;
            default :           log.error("wrong state in advanceState:"+this.state);
                                this.state = STATE_IDLE ;
                                break ;
            }
        }
    }

    /** sets the game to a given move.
     */
    void goToMove(int moveNo){

        Board newBoard ;

        if ( moveNo == 0 ){

            this.showGame(this.match.extra);
        }else {

            newBoard = this.currentGame.clone(moveNo-1);

            GraphBoard graph = GraphBoard.getExistingInstance();

            this.board = newBoard ; // see this.getPosBoard()
            graph.setBoard(newBoard);

            this.moveSlider.setIntValue(this.currentGame.moveNo());
            this.updateButtons();
            if ( this.fastMode ){

                this.playMove(moveNo);
            }else {

                this.state = STATE_FIRST ;

                this.playMoveSequence(moveNo);
            }
            GraphBoard.getExistingInstance().repaint();
        }
    }
    
    public boolean useCube()    {    return true;}
    public boolean useJacoby()  {    return false;}
	public boolean useBeaver()  {    return false;}
    public void addPlayListener(PlayEvent playEv){

        this.player.addListener(playEv);
    }
    public void removePlayListener(PlayEvent playEv){

        this.player.removeListener(playEv);
    }
    /***
     *  Get the position for cube review. 
     */ 
    public Position getPositionForCubeView (){

        this.viewMode = VIEW_ALL;

        Position retVal = new Position(this);
        this.viewMode = VIEW_PLAY ;
        return retVal ;
    }
    /**
     * Get a copy of the Position with the
     * data for displaying the board (for the play or edit routines).
     */

    public Position getPositionForPlay (){

        this.viewMode  = VIEW_CUBE ;
        Position retVal = new Position(this);
        this.viewMode = VIEW_PLAY ;
        return retVal ;
    }
    public void setKeyHandler(MoveListener newKeyHandler){

        this.keyHandler = newKeyHandler ;
    }
    public void keyPressed (KeyEvent ev){

        char keyChar = ev.getKeyChar();

        if ( this.textFocused ){

            if ( ev.getKeyCode() == KeyEvent.VK_LEFT ){

                this.handle(this.prevMoveButton2);
            }else if ( ev.getKeyCode() == KeyEvent.VK_RIGHT ){

                this.handle(this.nextMoveButton2);
            }
        }
        if ( keyChar == 2 && this.keyHandler != null ){
            this.keyHandler.onStart();
        }else if ( keyChar == 5 && this.keyHandler != null ){
            this.keyHandler.onEnd();
        }else {
            super.keyPressed(ev);
        }
    }

    public Dimension getMinimumSize (){

      return this.minimumSize ;
    }
}
