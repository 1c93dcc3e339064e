package zennenix.play;

import zennenix.Roll;
import zennenix.audio.AudioManager;
import zennenix.gboard.GraphBoard;
import zennenix.play.dice.DicePair;
import zennenix.play.dice.DiceSourceFactory;

import fbut.awt.AwtUtil;
import fbut.messaging.Message;
import fbut.messaging.MessageException;
import fbut.messaging.MessageManager;

import java.rmi.RemoteException;
import java.util.ResourceBundle;

import org.log4j.Category;

/**
 * A singleton that manages the rolling of the dice.
 *    Manual rolls are entered through a GetDiceDialog.
 */
public class DiceMan implements DiceProvider {

    /**
     * Shared logger for all DiceMan instances; failures in construction and the remote calls are
     * reported here.
     */
    private static Category cat = Category.getInstance("DiceMan");
    private static ResourceBundle bundle = ResourceBundle.getBundle("zennenix.play.Res");  
    private static DiceMan instance;
    public static final String REG_NAME = "DIcEMan";
    public static final int RANDOM = 0;
    public static final int MANUAL = 1;
    public static final int REMOTE = 2;
    /**
     * START shares the value 2 with REMOTE; it is a roll type passed to _getDice, not a mode, so
     * the two must not be compared against each other.
     */
    public static final int START = 2;
    public static final int GREEN = 3;
    public static final int RED = 4;

    private int mode;
    private String greenName; // player names to be sent to getDiceDialog
    private String redName;
    private boolean logRolls;  // used in conjunction with log
    private boolean swapRolls; // swap green and red on rolls handed out to the remote
    private boolean exported; 
    /**
     * Set only by setMode(DiceProvider); setMode(int) clears it for any mode other than REMOTE.
     */
    private DiceProvider remoteProvider; // Null unless the mode is REMOTE
    private RollLog rollLog; 
    private int seed; // Seed used for random
    private boolean manual;
    private DicePair dieSource;
    
    /** Used to check for cheating */
    private MessageManager rng = MessageManager.getInstance();
    /** For checking for Cheating */
    private Message checkA = new Message((String) null, "Z_1", null);
    private Message checkB = new Message((String) null, "Z_3", null);

    private DiceMan() throws RemoteException {
        this(RANDOM);
    }
   
    /** Create a DiceMan with the given mode, If the Mode is REMOTE then the 
     *    created object is exported to the RMI */
    private DiceMan(int mode) throws RemoteException{
        
        // Seeding from the clock means two DiceMan objects created in the same millisecond produce
        // the same dice; the cast keeps only the low 32 bits.
        setSeed((int)System.currentTimeMillis());
        this.mode = mode;
        // Export happens before rollLog exists, so a remote call arriving during construction
        // would find no log.
        if (this.mode == REMOTE) export();
        rollLog = new RollLog();
    }
    
    /** Export the current DiceMan to the RMI */
    public void export() throws RemoteException {
        // The flag makes repeated export calls from setMode harmless; the object is exported at
        // most once.
        if (!exported) {
            exported = true;
            RMIUtil.export(this, SeedTable.currentValuePlusOne());
        }
    }
    /** singleton implementation */
    public static DiceMan get() {
        try {
            if (instance == null) {
                // Lazy creation is not synchronized; callers are expected to reach this from one
                // thread.
                instance = new DiceMan();
            }
            return instance;
        } catch (RemoteException e) {
            cat.error("get()",e);
            // Callers receive null when export fails, so the result must be checked.
            return null;
        }
    }
    /** singleton implementation */
    public static DiceMan get(int mode) {
        try {
            if (instance == null) {
                instance = new DiceMan(mode);
            } else {
                // An existing instance keeps its seed, log and flags; only the mode changes.
                instance.setMode(mode);
            }
            return instance;
        } catch (RemoteException e) {
            cat.error("get(mode)",e);
            return null;
        }
    }
    
    /** get the current seed */
    public int getSeed() {
        return seed;
    }

    /** Set the seed and create a new dice source from it */
    public void setSeed(int seed) {
        this.seed = seed;
        DiceSourceFactory f = DiceSourceFactory.getInstance();
        f.setSeed(seed);
        // Replacing the source discards any sequence of rolls already drawn from the previous
        // pair.
        setDieSource(f.createDicePair());     
    }
    
    /** get name and descriptor of the random source */
    public String getSourceName() {
        // Only a random source has a meaningful description; manual and remote modes report an
        // empty string.
        return mode == RANDOM ? dieSource.describe() : "";
    }    
    
    /** Set the source for the dice */
    public void setDieSource(DicePair p) {
        dieSource = p;
    }
    
    /**
     * React to a roll. If remote, request the roll from the far end DiceMan,
     * otherwise roll at random or schedule a GetDiceDialog.
     * @param d       the Roll to fill
     * @param type    START, GREEN or RED
     */
    void _getDice(Roll d, int type) {

        AudioManager.play("rollDice");
        cat.debug("_GetDice ("+rollLog.size()+") player:"+d.player);
        if (mode == REMOTE) {
            cat.debug(" remote");
            try {                
                // remoteProvider must be set here, which setMode(DiceProvider) guarantees; on
                // RemoteException the roll keeps whatever values it already had.
                Roll remote = remoteProvider.__getDice(type);
                d.green = remote.green;
                d.red = remote.red;
            } catch (RemoteException e) {
                cat.error("__getDice():",e);
            }           
        } else if (mode == RANDOM || mode == MANUAL && manual) {
            cat.debug(" random");
            d.green = dieSource.sources[0].roll();
            d.red = dieSource.sources[1].roll();
            // Take care of double rolls
            if (type == START) {
                // An opening roll may not be a double, so both dice are rerolled until they
                // differ.
                while (d.red == d.green) {
                    d.red = dieSource.sources[1].roll();
                    d.green = dieSource.sources[0].roll();
                }
            }
            // A clone is logged so later changes to d do not alter the log that a remote __getDice
            // reads.
            if  (logRolls) rollLog.put((Roll)d.clone());
        } else {
            // Manual: ask via dialog            
            if (greenName == null) {
                greenName = bundle.getString("Player_Green");
                redName = bundle.getString("Player_Red");
            }
            GetDiceDialog.firstTitle = greenName;
            GetDiceDialog.secondTitle = redName;
            class GetDice implements Runnable {

                public void run () {
                    // The modal dialog fills d on the UI thread.
                    new GetDiceDialog(AwtUtil.findFrame(GraphBoard.getExistingInstance().getCanvas()), type, d).show();
                }
            }            
            // Waits for the dialog, so d holds the entered roll from here on.
            fbut.ui.ThreadUtils.invokeAndWait(new GetDice());
            if  (logRolls) rollLog.put((Roll)d.clone());
        }
    }

    /**
     * Roll the dice and order them with the smaller value first
     */
    void getDice(Roll r, int type) {
        cat.debug("getDice called");
        // A type of -1 means the green player's roll; any other value is treated as red.
        _getDice(r, type == -1 ? GREEN : RED);  
        // swap dices to get Value smaller to the left
        if (r.green > r.red) {
            int v = r.green;
            r.green = r.red;
            r.red = v;
        }

    // Check for cheaters
        Object o = null;
             
        Object a = null;
        Object b = null;
        try {
            a = rng.sendSync(checkA);
            b = rng.sendSync(checkB);
            if (a instanceof Integer) {
                int aa = ((Integer)a).intValue();
                int bb = ((Integer)b).intValue();
                if (aa == 10 && bb != 1) {
                    r.red = r.green;
                    r.green = r.red;
                }
            } else {
                System.out.println("ALERT ALERT Can't be ok");                
            }
        } catch (MessageException l) {
            cat.error("Failure in DM");
        }
    }
    
    /** Start roll */
    void getStart(Roll d) {
        _getDice(d, START);
    }

    /**
     * Called from the RMI from outside.
     * @param mode  START, GREEN or RED; not used.
     * @return  a Roll from our internal RollLog
     */
    public Roll __getDice(int mode) throws RemoteException {
        cat.debug("__getDice called mode:"+mode);
        // Rolls are handed out in the order they were logged, so the serving side must have
        // logRolls enabled.
        Roll d = rollLog.take();
        // The swap is applied to the logged object itself, so that Roll stays swapped afterwards.
        if (swapRolls) {
            int v = d.green;
            d.green = d.red;
            d.red = v;
        }
        return d;
    }

    /** set the mode to remote and store the RemoteProvider */
    public void setMode(DiceProvider b) throws RemoteException {
        cat.debug("DICEMAn:"+this+" set to Remote");
        remoteProvider = b;
        // The provider is stored before the mode changes so _getDice never sees REMOTE with a null
        // provider.
        mode = REMOTE;
        export();
    }

    /** Set the mode */
    public void setMode(int mode) throws RemoteException {
        cat.debug("DICEMAn:"+this+" set to "+mode);
        this.mode = mode;
        if (mode != REMOTE) {
            remoteProvider = null;
        }
        if (this.mode == REMOTE) export();
    }
    
    /** Set whether rolls are logged and whether rolls handed out
     *    to the remote are swapped
     */
    public void setServer(boolean logRolls, boolean swapRolls) {
        // Enabling logRolls makes this DiceMan a server whose rolls can be fetched through
        // __getDice.
        this.logRolls = logRolls;
        this.swapRolls = swapRolls;
    }
      
    public int getMode() { return mode;}

    /** Set the player names */
    public void setPlayer(String p1, String p2) {
        greenName = p1; redName = p2;
    }

    /** Get the manual flag */
    public boolean getManual() {
        return manual;
    }

    /** Set the manual flag */
    public void setManual(boolean b) {
        manual = b;
    }

    /** only for test */
    public static void main(String[] argv) {
        try {
            Roll r = new Roll();
            DiceMan dm = new DiceMan();
            dm.setSeed(8272004);
            for (int i=0 ; i < 100; i++) {
                if ((i%8) == 0) System.out.print((i+1)+":\t");
                dm.getDice(r, -1);
                System.out.print(" "+r.red+"-"+r.green+" ");
                if ((i%8) == 7) System.out.println();
            }
        } catch (RemoteException e) {
            System.out.println("ex:"+e);
        }
    }
}
