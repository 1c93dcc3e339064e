package zennenix.play;

import java.util.TimerTask;

/**
 * Timer task that passes the dice selection of the human player
 * when it fires.
 */
class HumanPlayerTimerTask extends TimerTask {
	private final HumanPlayer hp;
	
	HumanPlayerTimerTask(HumanPlayer hp) { this.hp = hp; }
	
    public void run() {
    	// A null selection is what is handed over when the timer fires instead of a real choice.
    	hp.diceSelected(null);
    }
}
