package zennenix.play;

import zennenix.Board;
import zennenix.Move;

import java.net.InetAddress;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote context of a game
 */
public interface IGameContext extends Remote  {
    void _setComment(String s) throws RemoteException;
    void _doubles() throws RemoteException;
    void _resign() throws RemoteException;
    void _moveChoosen(Move move) throws RemoteException;
    void _accept() throws RemoteException;
    /**
     * The stage tells the far end which roll is wanted.
     */
    void _getDice(int stage) throws RemoteException;
    void _refresh() throws RemoteException;
    void otherQuits() throws RemoteException;
    void setReady() throws RemoteException;
    InetAddress getLocalHost() throws RemoteException;
    SmallGameInfo getSmallGameInfo() throws RemoteException;
    /**
     * Relays a concession: asks the other side whether it accepts the resignation of the given
     * level, on the board with the two dice.
     */
    boolean checkMove(int level, Board board, int die1, int die2) throws RemoteException;
}
