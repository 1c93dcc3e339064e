package zennenix.play;

import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

import fbut.util.SystemInfo;

import org.log4j.Category;

/**
 * Manages the creation of rmi registries.
 * Will either create the registry in process, or will start an external rmiregistry.
 * Will try to shut down previous registries first.
 */
public class RegistryManager {

    private static Category log = Category.getInstance("Registry");
    private static Process externalProcess = null;
    private static Registry registry = null;
    private static Registry lastRegistry = null;
    /**
     * Written nowhere in this class; the method parameter of the same name hides it.
     */
    private static int registryPort = 0;


    /**
     * Create new Registry on specified port, no matter what was created before.
     * Finds if a detached Registry is running at this port.
     * @return null if failure
     */
    static Registry findOrCreateRegistry(int registryPort) {
        // A registry answering list() on the port is reused as is; otherwise the one this class
        // made earlier is dropped and a new one created.
        Registry r = null;
        try {
            // if we find a registry on that port, 
            // there is a detached rmiregistry running
            log.info("look for a registry at port:"+registryPort);
            r = LocateRegistry.getRegistry(registryPort);
            // getRegistry only builds a stub without contacting anything, so list() is the call
            // that proves a registry is really running.
            r.list();
            log.info("Found a running registry at port:"+registryPort);
        } catch (Exception ex) {
            try {
                //no previous registry found on appropiate port.
                if (registry != null) {
                    // On Java 1.2 or later the in-process registry is unexported so the port can
                    // be bound again in this process.
                    if (SystemInfo.atLeastJava12()) {
                        log.info("trying unexport:");
                        RMIUtil.unexport(registry);
                        log.info("unexport worked");
                        registry = null;
                    }
                    else if (externalProcess != null) {
                        log.info("trying destroy:");
                        externalProcess.destroy();
                        log.info("destroy o.k.");
                    }
                }
                // Still non-null only when unexport was unavailable; then an external rmiregistry
                // process is started instead.
                if (registry == null) {
                    log.info("trying creat in process:");
                    registry = r = LocateRegistry.createRegistry(registryPort);
                    log.info("creat in process: worked");
                }
                else {
                     // the previous registry could not be unexported,
                     // so run the new one in an extra process.
                     log.info("trying creat external Registry:");
                     String execString = "rmiregistry " + registryPort;
                     externalProcess = Runtime.getRuntime().exec(execString);
                     log.info("worked. trying get Registry:");
                     // Looked up right after exec without waiting, so the process may not be
                     // listening yet; the stub is returned regardless.
                     registry = r = LocateRegistry.getRegistry(registryPort);
                     log.info("trying get Registry worked");
                }
            }
            catch (Exception ex2) {
                // Any failure yields null, and lastRegistry becomes null too.
                r = null;
                log.error("failure in creating registry", ex2);
            }
        }
        // Set on every call, including failures, so getLastRegistry reflects the latest attempt.
        lastRegistry = r;
        return r;
    }


    static Registry getLastRegistry() {
        return lastRegistry;
    }
}
