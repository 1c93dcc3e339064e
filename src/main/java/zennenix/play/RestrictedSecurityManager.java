package zennenix.play;

import java.security.Permission;

/**
 * The security manager installed for network play, since RMI wants one in place. It refuses
 * nothing, so the program keeps every right it has without one.
 */
class RestrictedSecurityManager extends SecurityManager {

    /**
     * Both empty bodies allow every permission check, whatever the context.
     */
    public void checkPermission(Permission perm) {
    }

    public void checkPermission(Permission perm, Object context) {
    }
}
