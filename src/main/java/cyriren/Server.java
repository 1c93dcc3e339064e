package cyriren;

import server.ZenneNix;

/*
 *  Creates a Server
 *  Inherits everything from ZenneNix
 * 
 */
public class Server extends ZenneNix {

    /*
     * Constructs a ZenneNix-server with an especial port
     */  
    public Server(int port){
        super(port);
    }
    
    public static void main(String args[])
    {
        // Startup is delegated entirely, so this class launches exactly as ZenneNix does.
        ZenneNix.main(args);
    }
}
