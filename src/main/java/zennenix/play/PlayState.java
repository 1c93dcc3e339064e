package zennenix.play;

import java.io.Serializable;

/**
 * Current state of the playing machine. This is
 * something like the current state of the whole GUI
 * like what options should be visible or work. 
 *
 */
public class PlayState implements Serializable {

    /**
     * Show stuff saying that the best moves are 
     * possible. If the engine is not connected
     * of there is not a position loaded then
     * its not possible to search for the best moves.
     */
    public final static int BEST_MOVES = 0x0001;  
    
    /**
     * Show options that request evaluation of the
     * given position. 
     */
    public final static int EVAL_POSITION = 0x0002;
    
    /**
     * Show options that request doubling.
     */
    public final static int DOUBLE = 0x0004;  
    
    /**
     * We might need to undo the current game or 
     * switch back to the original position.
     */
    public final static int UNDO = 0x0008;
    
    /**
     * The human player might request new dice.
     */
    public final static int REROLL = 0x0010;
    
	// The type of the state of the game
    private int type;
    
    // the current sub state
    private boolean flag;
    
    /**
     * Creates a new <code>PlayState</code> instance.
     * The type must be DOUBLE, UNDO, EVAL_POSITION or REROLL!
     */
    public PlayState(int type,boolean flag) {
        this.type=type;
        // Only one of the four single types is accepted; BEST_MOVES and combined bits throw here
        // and need the one-argument constructor.
        if(type!=DOUBLE && type!=UNDO && type!=EVAL_POSITION && type!=REROLL)throw 
            new IllegalArgumentException("if used with UNDO or DOUBLE type must be UNDO or DOUBLE ONLY!");
        this.flag=flag;
    }  

    /**
     * Creates a new <code>PlayState</code> instance.
     * @param type a <code>int</code> value
     */
    public PlayState(int type) {
        // No check is made here and flag stays false.
        this.type=type;
    }
    
    /**
     * Return the type of this state. 
     * @return a <code>int</code> value
     */
    public int getType(){
        return type;
    }
    
    /**
     * If the type is DOUBLE, UNDO, EVAL_POSITION or REROLL this
     * can be used to learn the substate. 
     * @return a <code>boolean</code> value
     */
    public boolean isFlag(){
        return flag;
    }  
    
    /**
     * Will produce a nice String for humans. 
     * @return a <code>String</code> value
     */
    public String toString(){
        StringBuffer buff=new StringBuffer(40);
        buff.append("GameStateEvent:");
        // Types are bit values, so a type built by OR-ing several shows each name.
        if((type&BEST_MOVES)!=0){
            buff.append("BEST_MOVES_POSSIBLE ");  
        }
        if((type&EVAL_POSITION)!=0){
            buff.append("EVAL_POSITION_POSSIBLE ");
        }
        if((type&DOUBLE)!=0){
            // The flag follows without a space, e.g. DOUBLE with true gives
            // "GameStateEvent:DOUBLE_POSSIBLE true".
            buff.append("DOUBLE_POSSIBLE "+flag);  
        }    
        if((type&UNDO)!=0){
            buff.append("UNDO_POSSIBLE "+flag);  
        }   
        if((type&REROLL)!=0){
            buff.append("REROLL_POSSIBLE "+flag);  
        }        
        
        return buff.toString();
    }
}
