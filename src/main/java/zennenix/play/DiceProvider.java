package zennenix.play;

import zennenix.Roll;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote access to the dice of another DiceMan.
 */
interface DiceProvider extends Remote  {
    /**
     * Returns the next roll held by the far-end DiceMan; the argument is passed along but not used
     * by DiceMan.
     */
    Roll __getDice(int mode) throws RemoteException;    
}
