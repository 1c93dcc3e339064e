package zennenix.chat;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Provides a remote interface to the Chat class.<br>
 * Its methods change the text of a Chat object 
 * without calling back to the remote side.
 */
public interface IChat extends Remote {
	/*Externally called methods.*/	
	public void _appendText (String text) throws RemoteException;
	/**
	 * Replaces the whole history with one line.
	 */
	public void _setText (String text)    throws RemoteException;	
	/**
	 * Tells this side the other window closed; after it, text is no longer sent across.
	 */
	public void _closing()                throws RemoteException;
}
