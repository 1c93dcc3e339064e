package zennenix.hecke;

import java.io.File;
import java.io.Serializable;
import java.util.Hashtable;

import org.log4j.Category;

/**
 * Signed, serialized set of level values, loaded once from a
 * resource and checked against the license value.
 */
public
class LicenseStore
implements Serializable {

    /**
     * Fixed so serialized store payloads written with this value keep deserializing after class
     * changes.
     */
    static final long serialVersionUID = 1798421051327083949L;
    /**
     * The location of the files to compare to.
     */
    static final String systemDirectory =
        System.getProperty("user.dir", ".") 
        + File.separator
        + "system";
    /**
     * The location of the authorization serialized file.
     */
    static final String licenseResource = "rl.eb";


    /**
     * Passed to the signed-stream reader along with the public key when loading the store.
     */
    static final String userDirKey = "user.dir";
    /**
     * The logging facilty.
     */
    private static Category log = Category.getInstance("ReList");
    /**
     * The cache singleton
     */
    private static LicenseStore instance;
    
    
    /**
     * The sparse collection of level values 
     * held by this store.
     */
    private Hashtable entries = new Hashtable();
    /**
     * When set, every level is reported as contained.
     */
    private boolean unlimited;
    /**
     * The level limit; it can be set only while
     * it is not yet positive.
     */
    private int limit;

    
    /**
     * Creates an empty store.
     */
    LicenseStore() {
        super();
    }
    
    /**
     * Adds a level to the entries of this store.
     */
    void add(Integer level) {
        // Key and value are the same object; only the presence of the key is tested.
        this.entries.put(level, level);
    }
    
    /**
     * Loads the store on first use; a failing load throws instead of returning a default limit.
     */
    static
    int getLimit()
    throws LicenseException {
        if (instance == null) {
            instance = load();
        }
        return instance.limit;
    }

    /**
     * Loads the store first, so the flag lands on the shared instance that later checks read.
     */
    static
    void setUnlimited()
    throws LicenseException {
        if (instance == null) {
            instance = load();
        }
        instance.unlimited = true;
    }

    public
    void setLimit(int limit) {
        // Zero or a negative value counts as unset, so the limit can be set repeatedly until a
        // positive value is stored; after that any call throws.
        if (this.limit <= 0)
            this.limit = limit;
        else
            throw new IllegalAccessError("Frozen");
    }

    /**
     * Same effect as add, for a primitive level.
     */
    void addValue(int level) {
        Integer lvl = new Integer(level);
        this.entries.put(lvl, lvl);
    }
    /**
     * We initalize with the LicenseStore serialized payload
     * read from the signed resource.
     */
    private static 
    LicenseStore load() 
    throws LicenseException {
        // Sets the shared instance even though the caller also assigns the result.
        try {
            instance = (LicenseStore) 
                CryptUtils.readSignedStream(
                        new LicenseStore().getClass().getResourceAsStream(
                                "/system/" + licenseResource
                        ), Protector.publicKey, userDirKey
                );
        }
        catch (Exception e) {
            // The cause goes only to debug logging; callers see a fixed message.
            LicenseStore.log.debug("init", e);
            throw new LicenseException("Fatal Security Error (R2)!");
        }
        return instance;
    }
    /**
     * True when the store is unlimited or holds the exact level; loads the store on first use and
     * throws if that fails.
     */
    public static
    boolean isAllowed(int checkLevel)
    throws LicenseException {
        if (instance == null) {
            load();
        }
        if (instance.unlimited)
            return true;

        Object value =
            instance.entries.get(new Integer(checkLevel));
        if (value == null)
            return false;
        return true;
    }

}
