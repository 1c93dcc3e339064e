package zennenix.play;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import fbut.util.SystemInfo;

import org.log4j.Category;

/**
 * Common RMI utilities. In particular when and how to export.
 * There is a problem if we use the default approach in Java 1.1.
 */
public class RMIUtil {
    private static Category log = Category.getInstance("RMIUtil");
	
	/**
	 * Export as in Java 1.2 or later or what is available. 
	 */
	public static void export(Remote obj, int port) throws RemoteException
	{
		log.info("export:"+obj.getClass().getName()+" to:"+port);
		// Java 1.1 has no exportObject with a port, so there the port argument is ignored and an
		// anonymous port is used.
		if (SystemInfo.atLeastJava12())
			UnicastRemoteObject.exportObject(obj, port);
		else
		{
			log.warn("can't export to a special port in Java 1.1");
			UnicastRemoteObject.exportObject(obj);
		}
	}

	/**
	 * Force the registry to be unexported.
	 */
	public static void unexport(Registry reg) throws RemoteException
	{
		// With force true the registry is unexported even while calls are pending or in progress.
		UnicastRemoteObject.unexportObject(reg, true);
	}

}
