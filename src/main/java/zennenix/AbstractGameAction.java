/*
 * Lets subclasses apply a GameFilter by passing it to the inherited addFilter.
 */
package zennenix;

abstract class AbstractGameAction extends MatchListBase  {
	AbstractGameAction(){
		super();
	
	}

	void applyGame(GameFilter game) {
		
			addFilter(game);
		
	}
	
	
}
