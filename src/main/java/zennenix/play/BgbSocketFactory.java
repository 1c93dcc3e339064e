/*
 * Routes RMI socket creation through a per-port factory. A requested port of 0 is replaced by the
 * factory's fixed port, and every request is passed to the RMI factory that was in place when the
 * first instance was built, or else to the JVM default. install keeps one instance per port in a
 * static table and sets it as the global RMI socket factory. Equality and hashing depend only on a
 * seed built from the class name and the port, so two instances for the same port compare equal.
 */
package zennenix.play;

import java.io.IOException;
import java.io.Serializable;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMISocketFactory;
import java.util.Hashtable;

import org.log4j.Category;

/**
 * This is an alternate socket factory for an RMI connection
 * that redirects default port requests to a fixed port.
 *
 */
public class BgbSocketFactory extends RMISocketFactory implements Serializable {
	private static Category log = Category.getInstance("BGBSocketFactory");
	/**
	 * Captured once, by the first constructor call, which install makes before setting its own
	 * factory; it is shared by all ports.
	 */
	private static RMISocketFactory defaultFactory;
	/**
	 * Maps an Integer port to its factory, so repeated installs for the same port reuse one
	 * instance.
	 */
	private static Hashtable instances = new Hashtable();
	private int port;
	private int hashCodeSeed;
	
	/**
	 * Create and install a BgbSocketFactory to deliver a local port
	 * @param port
	 * @throws IOException
	 */
	public static void install(int port) throws IOException
		{
		Integer key = new Integer(port);
		BgbSocketFactory instance = (BgbSocketFactory) instances.get(key);
		if (instance == null)
			{
			instance = new BgbSocketFactory(port);
			instances.put(key, instance);
			}
		// The JVM lets the global RMI socket factory be set only once; a second successful install
		// attempt fails with a SocketException.
		BgbSocketFactory.setSocketFactory(instance);
		}
	
	protected BgbSocketFactory(int port)
		{
		super();
		// XORing the port into the class name hash gives each port its own seed for equals and
		// hashCode.
		hashCodeSeed = getClass().getName().hashCode() ^ port;
		this.port = port;
		if (defaultFactory == null)
			{
			defaultFactory = RMISocketFactory.getSocketFactory();
			log.debug("BGBSocketFactory - retrieving default RMI socket factory");
			if (defaultFactory == null)
				defaultFactory = RMISocketFactory.getDefaultSocketFactory();
			}
		}
	
	public ServerSocket createServerSocket(int specific) throws IOException
		{
		// RMI passes port 0 when no specific port is required; only that case is redirected.
		if (specific == 0) // this means default.
			log.debug("Default Serv-socket requested - redirecting to port " + port);
		else
			log.debug("Serv-socket requested at " + specific + " chaining!");
		// A nonzero port is passed on unchanged to the captured factory.
		return defaultFactory.createServerSocket(specific == 0 ? port : specific);
		}
	
	public Socket createSocket(String host, int specific) throws IOException
		{
		if (specific == 0) // this means default.
			log.debug("Default client-socket requested - redirecting to port " + host + ":" + port);
		else
			log.debug("client-socket requested at " + host + ":" + specific + " chaining!");
		return defaultFactory.createSocket(host, specific == 0 ? port : specific);
		}
	
	public boolean equals(Object o)
		{
		return o instanceof BgbSocketFactory && hashCodeSeed == ((BgbSocketFactory) o).hashCodeSeed;
		}
	public int hashCode()
		{
		return hashCodeSeed;
		}
	}
