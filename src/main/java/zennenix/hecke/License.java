package zennenix.hecke;

import cryptix.provider.Cryptix;

import fbut.awt.MessageDialog;
import fbut.io.SuffixFilter;

import java.awt.Frame;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;

import org.log4j.Category;

/**
 * The license record, read from and written to a DSA signed
 * license file.
 */
public
class License {


    /**
     * These constants define level types.
     */
    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_TWO = 2;
    public static final int LEVEL_THREE = 3;
    public static final int LEVEL_SEVENTEEN = 17;
    public static final int LEVEL_SIXTY_THREE = 63;
    public static final int LEVEL_SEVENTY_NINE = 79;
    public static final int LEVEL_ZERO = 0;

    public static final String IP_STATUS_KEY = "IP_1";
    public static final String IL_STATUS_KEY = "IL_17";
    public static final String IRL_STATUS_KEY = "IRL_12";
    public static final String IL_RE_KEY = "IL_RE";
    public static final String L_REDE_KEY = "L_REDE";
    public static final String L_NIX_KEY = "L_NIX";

    /**
     * Registers the Cryptix provider.
     */
    static {
        // Runs once when the class loads, before any signature or digest instance is requested.
        Security.addProvider(new Cryptix());
    }


    private static Category log =
        Category.getInstance("LT");
    /**
     * Sanity check.
     */
    private static final String testModeKey = "testMode";
    /**
     * The singlentron instance of the authorization.
     */
    private static License instance;

    /**
     * Math.random gives [0,1); times 256 and cast yields 0..255, stored as a signed byte.
     */
    private void fillRandom(byte [] buf) {
        for (int i = 0; i < buf.length; i++) {
            buf[i] =  (byte) ((Math.random() * 256));
        }
    }

    /**
     * Loads the license from the named file.
     */
    private 
    License(String filename) 
    throws IOException, SignatureException {
        // Relative names resolve against the current working directory.
        this(new File(filename));
    }

    /**
     * Loads the license from the given file.
     */
    private 
    License(File licenseFile) 
    throws IOException, SignatureException {
        FileInputStream licFIS =
            new FileInputStream(licenseFile);
        DataInputStream licDIS =
            new DataInputStream(new BufferedInputStream(licFIS));
        // Any signature mismatch throws here, so a constructed License has always passed
        // verification.
        this.read(licDIS, Protector.publicKey);
        licDIS.close();
    }
    /**
     * Initialize the internal state of the license record,
     * filling the padding fields with random bytes.
     */
    public
    License() {

        // Every filler field gets fresh random bytes, so two records with equal user data still
        // serialize and digest differently.
        this.fillRandom(this.nonce);

        this.fillRandom(this.flags);

        this.fillRandom(this.tag);

        this.fillRandom(this.blob);

        this.fillRandom(this.pad);

        this.fillRandom(this.serial);

        this.fillRandom(this.ident);

        this.fillRandom(this.trailer);

        this.fillRandom(this.checksum);

    }
    /**
     * Initialize the internal state of the license record
     * with the given code.
     */
    private 
    License(int code) {
        this();
        // Truncated to 16 bits; 250 stands for major 2, minor 50.
        this.code = (short) code;
    }


    /**
     * Returns the license, loading it on first use from a
     * matching file in the current directory.
     */
    public static 
    License getInstance()
    throws SignatureException {
        // Loaded once; later calls return the cached record even if files change.
        if (instance == null) {
            SuffixFilter filter =
                new SuffixFilter(
                    StringCipher.decode("!wtnpyDp")
                );
            // Null if the current directory cannot be listed.
            String [] licenseCandidates =
                new File(".").list(filter);
            String expectedLicenseName =
                StringCipher.decode("mrmwtEK!wtnpyDp");
            // Outside test mode the expected name is moved to the end so other matching files are
            // tried first.
            if (System.getProperty(testModeKey) == null) {
                for (int i = 0; i < licenseCandidates.length; i++) {
                    if (
                        licenseCandidates[i].equalsIgnoreCase(
                            expectedLicenseName
                        )
                    ) {
                        String swap = licenseCandidates[i];
                        licenseCandidates[i] = 
                            licenseCandidates[licenseCandidates.length - 1];
                        licenseCandidates[licenseCandidates.length - 1] =
                            swap;
                        break;
                    }
                }
            }
            else {
                // Test mode tries only the expected name.
                licenseCandidates =
                    new String[] { expectedLicenseName };
            }
            SignatureException tempX = null;
            for (
                int i = 0; 
                i < licenseCandidates.length && instance == null; 
                i++
            ) {
                try {
                    instance = new License(licenseCandidates[i]);
                }
                catch (IOException ioes) {
                    // Only read failures are remembered and only the last one is rethrown; a
                    // signature failure propagates at once.
                    tempX = new SignatureException(ioes.toString());
                }

            }
            // An empty candidate list ends here with the missing-license key as message.
            if (instance == null) {
                if (tempX != null)
                    throw tempX;
                else
                    throw new SignatureException(L_NIX_KEY);
            }
        }
        return instance;
    }

    /**
     * The name that will be displayed in product notices.
     * The name is part of the validation digest.
     */
    
    private String productName =
        StringCipher.decode(
        "MrmwtEK^WtnpyDp");

    /**
     * Random bytes.
     */

    private byte[] nonce = new byte[5];
    /**
     * The license type.
     */

    private byte type;

    /**
     * Random filler byte.
     */

    private byte[] flags = new byte[1];

    /**
     * The name of the user
     */
    private String userName =  "";

    /**
     * The attached organization, if any, enveriblly
     * for readonly diplay.
     */
    
    private String organization = "";

    /**
     * The email address to contact
     */
    private String email = "";
    
    /**
     * Further contact details.
     */
    
    private String contact = "";

    /**
     * The random serial number
     */

    private byte[] serial = new byte[7];

    /**
     * Lowest byte of the license value.
     */

    private byte valueByte0;

    /**
     * Random filler bytes.
     */

    private byte[] tag = new byte[3];

    /**
     * Second byte of the license value.
     */

    private byte valueByte1;

    /**
     * Random filler bytes, not part of the digest.
     */

    private byte[] checksum = new byte[4];

    /**
     * Random filler bytes.
     */

    private byte[] blob = new byte[11];

    /**
     * The version code, major * 100 + minor.
     */

    private short code;

    /**
     * Third byte of the license value.
     */

    private byte valueByte2;

    /**
     * Random filler bytes.
     */

    private byte[] pad = new byte[2];

    /**
     * Highest byte of the license value.
     */
    private byte valueByte3;

    /**
     * Extra data.
     */
    private byte[] extra = new byte[2];

    /**
     * Random filler bytes.
     */

    private byte[] ident = new byte[7];

    /**
     * The digest of the license fields; once set, the
     * license is frozen.
     */

    private byte[] digest;

    /**
     * The flags, one byte each.
     */

    private byte[] flagBits = new byte[20];
    /**
     * Some more smears.
     */

    private byte[] trailer = new byte[17];
    /**
     * The type as read from the license file.
     */

    private byte savedMode;

    /*
     * The cache result to the isValid excecution.
     */

    private transient Boolean validCache;

    /**
     * Returns the product name.
     */

    public 
    String getProductName() {
        return this.productName;
    }

    /**
     * A license value found in the store, or a major code two or more behind the current one,
     * lowers the status to LEVEL_ONE; with code 150 and current major 3, 1 + 1 < 3 downgrades.
     */
    public
    byte getStatus() {
        try {
            if (LicenseStore.isAllowed(this.getValue())) {
                log.error(IL_RE_KEY);
                return License.LEVEL_ONE;
            }
            if ((this.getMajor() + 1) < Protector.getMajorCode()) {
                log.error(L_REDE_KEY);
                return License.LEVEL_ONE;
            }
            return this.type;
        }
        catch (LicenseException licx) {
            Frame f = new Frame();
            f.setBounds(100,100,0,0);
            f.setVisible(true);
            new MessageDialog(f, 5, licx.toString());
        }
        // Reached only when the store cannot be loaded; the dialog is shown and the lowest level
        // returned.
        return License.LEVEL_ONE;
    }
    /**
     * Get the raw type.
     */
    public
    byte getType() {
        return this.type;
    }


    /**
     * Modify the type unless the license is frozen.
     */

    public
    void setType(byte templ) {
        // A non-null digest marks the record frozen; it is set by reading or writing.
        if (this.digest == null) {
            this.type = templ;
        }
        else {
            throw new IllegalAccessError("Frozen");
        }
    }

    /**
     * Get the major the minor digits.
     */

    public
    int getCode() {
        return this.code;
    }

    public 
    int getMajor() {
        // Integer division: 250 gives major 2 and minor 50.
        return this.code / 100;
    }

    public 
    int getMinor() {
        return this.code % 100;
    }


    /**
     * Modify the version code unless the license is frozen.
     */

    public
    void setCode(int codeNum) { 
        if (this.digest == null) 
            this.code = (short) codeNum;
        else
            throw new IllegalAccessError("Frozen");
    }


    /**
     * Set the name of the user.
     */

    public
    void setUserName(String usrname) {
        // Unlike type and code, the contact strings can change after freezing, although they feed
        // the digest.
        this.userName = usrname;
    }
    /**
     * Return the name of the user for displey purposes only.
     */
    public
    String getUserName() {
        return this.userName;
    }

    /**
     * Set the organization.
     */
    public
    void setOrganization(String orgname) {
        this.organization = orgname;
    }
    /**
     * Return the  organization for displey purposes only.
     */
    public
    String getOrganization() {
        return this.organization;
    }
    /**
     * Set the email address.
     */
    public
    void setEmail(String email) {
        this.email = email;
    }
    /**
     * Return the email address.
     */
    public
    String getEmail() {
        return this.email;
    }

    /**
     * Set the contact details.
     */
    public
    void setContact(String contact) {
        this.contact = contact;
    }
    /**
     * Return the contact details.
     */
    public
    String getContact() {
        return this.contact;
    }

    /**
     * Split the license value into its four bytes.
     */
    public
    void setValue(int val) {
        // Little-endian split: 0x01020304 stores 0x04, 0x03, 0x02, 0x01 in bytes 0 to 3.
        this.valueByte0 = (byte) (val & 0xFF);
        this.valueByte1 = (byte) ((val >> 8) & 0xFF);
        this.valueByte2 = (byte) ((val >> 16) & 0xFF);
        this.valueByte3 = (byte) ((val >> 24) & 0xFF);
    }
    /**
     * Get the license value assembled from its four bytes.
     */
    public
    int getValue() {
        // Each byte is masked to 0..255 before shifting so sign extension cannot spill into higher
        // bytes.
        return ((((((((this.valueByte3 & 0xFF)) << 8) +
                 ((this.valueByte2 & 0xFF))) << 8 ) +
                 ((this.valueByte1 & 0xFF))) << 8)) +
                 ((this.valueByte0 & 0xFF));
    }

    public
    void setExtra(byte[]  extra) {
        
        if (this.digest == null) 
            this.extra = extra;
        else
            throw new IllegalAccessError("Frozen");
    }
    public
    byte[]  getExtra() {
        return this.extra;
    }
    /**
     * Return the type as it was read from the license file.
     */
    public
    byte getSavedMode() {
        return this.savedMode;
    }


    /**
     * Read the license from a stream and verify its DSA signature.
     */
    public
    void read(
        DataInput in,
        PublicKey pubKey
    ) throws IOException, SignatureException {
        try {

        // Layout is a length-prefixed data block followed by a length-prefixed DSA signature over
        // exactly that block.
        int dataLen = in.readInt();
        byte[] dataHunk = readBlock(in, dataLen);
        int digestLen = in.readInt();
        byte[] digestValue = readBlock(in, digestLen);
        ByteArrayInputStream baos = new ByteArrayInputStream(dataHunk);
        DataInputStream dis = new DataInputStream(baos);
        // Field order must match write byte for byte; reordering one side breaks every existing
        // license file.
        this.productName =
            dis.readUTF();
        dis.readFully(this.nonce);
        dis.readFully(this.checksum);
        this.type = dis.readByte();
        dis.readFully(this.flags);
        this.userName = dis.readUTF();
        this.organization = dis.readUTF();
        this.email = dis.readUTF();
        this.contact = dis.readUTF();
        dis.readFully(this.serial);
        this.valueByte0 = dis.readByte();
        dis.readFully(this.tag);
        this.valueByte1 = dis.readByte();
        dis.readFully(this.blob);
        this.code = dis.readShort();
        this.valueByte2 = dis.readByte();
        dis.readFully(this.pad);
        this.valueByte3 = dis.readByte();
        dis.readFully(this.ident);
        // Keeps the type as read, so later setType calls cannot hide what the file said.
        this.savedMode = type;
        dis.readFully(this.flagBits);
        this.extra = new byte[dis.readUnsignedShort()];
        dis.readFully(this.extra);
        this.digest = new byte[dis.readUnsignedShort()];
        dis.readFully(this.digest);
        dis.readFully(this.trailer);
        // The signature is checked only after all fields are parsed, so a truncated block fails
        // with an IOException first.
        Signature cipher = Signature.getInstance("DSA");
        cipher.initVerify(pubKey);
        cipher.update(dataHunk);
        boolean sigVer =
            cipher.verify(digestValue);
        if (!sigVer) {
            String why =
                "Invalid Licenses, digest Fails!";
            log.error(why);
            throw new SignatureException(why);
        }
        }
        catch (NoSuchAlgorithmException ruler) {
            throw new SignatureException(ruler.toString());
        }
        catch (InvalidKeyException dissedu) {
            throw new SignatureException(dissedu.toString());
        }
    }
    /**
     * Reads a block of the given length, growing the buffer only
     * as the bytes actually arrive.
     */
    private static byte[] readBlock(DataInput in, int len)
    throws IOException {
        // A negative length from a corrupt file is rejected before any allocation.
        if (len < 0)
            throw new IOException("Invalid block length: " + len);
        // Buffers grow with data actually read, so a huge declared length on a short stream fails
        // at end of input instead of allocating it all up front.
        ByteArrayOutputStream buf =
            new ByteArrayOutputStream(Math.min(len, 8192));
        byte[] chunk = new byte[Math.min(len, 8192)];
        int remaining = len;
        while (remaining > 0) {
            int n = Math.min(remaining, chunk.length);
            in.readFully(chunk, 0, n);
            buf.write(chunk, 0, n);
            remaining -= n;
        }
        return buf.toByteArray();
    }
    public boolean isFlagSet(int pos) {
        // Position must be within 0..19 or an array index exception is thrown.
        return this.flagBits[pos] != 0;
    }
    public void setFlag(int pos, boolean val) {
        if (this.digest != null) {
            /**
             * The stored digest no longer matches once a flag
             * changes, so it is dropped and recomputed on write.
             */
            this.digest = null;
        }
        this.flagBits[pos] = (byte) (val ? 1: 0);
    }
    /**
     * Write the license, signed with the given private key.
     */
    public
    void write(DataOutput out, PrivateKey privateKey) 
    throws IOException, SignatureException {
        try {
        // Computes the digest only if absent, so a record read from a file keeps its stored
        // digest.
        if (this.digest == null) {
            this.digest = this.computeDigest();
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        dos.writeUTF(this.productName);
        dos.write(this.nonce);
        dos.write(this.checksum);
        dos.write(this.type);
        dos.write(this.flags);
        dos.writeUTF(this.userName);
        dos.writeUTF(this.organization);
        dos.writeUTF(this.email);
        dos.writeUTF(this.contact);
        dos.write(this.serial);
        dos.write(this.valueByte0);
        dos.write(this.tag);
        dos.write(this.valueByte1);
        dos.write(this.blob);
        // Masked to the low 16 bits, matching readShort on the reading side.
        dos.writeShort(this.code & 0xFFFF);
        dos.write(this.valueByte2);
        dos.write(this.pad);
        dos.write(this.valueByte3);
        dos.write(this.ident);
        dos.write(this.flagBits);
        // extra and digest lengths are written as unsigned shorts, so each must be under 65536
        // bytes.
        dos.writeShort(this.extra.length);
        dos.write(this.extra);
        dos.writeShort(this.digest.length);
        dos.write(this.digest);
        dos.write(this.trailer);
        byte[] data = baos.toByteArray();
        Signature cipher = Signature.getInstance("DSA");
        cipher.initSign(privateKey);
        cipher.update(data);
        byte[] signature = cipher.sign();
        // Outer framing matches read: data length, data, signature length, signature.
        out.writeInt(data.length);
        out.write(data);
        out.writeInt(signature.length);
        out.write(signature);
        }
        catch (NoSuchAlgorithmException ex) {
            throw new SignatureException(ex.toString());
        }
        catch (InvalidKeyException ex) {
            throw new SignatureException(ex.toString());
        }
    }
    private void hashString(MessageDigest digester, String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Each char contributes its low byte then its high byte, so the digest covers full
            // UTF-16 text, not the UTF-8 written to the file.
            digester.update((byte) (c & 0xFF));
            digester.update((byte) (c >>> 8));
        }
    }
    private byte [] computeDigest() {
        // The algorithm name is XORed together from two strings.
        String textsafe = "MD5";
        String xortext = "\u001e\f" + 't';
        StringBuffer unkeyBuf2 = new StringBuffer();
        for (int i = 0; i < textsafe.length(); i++) {
            unkeyBuf2.append((char) (textsafe.charAt(i) ^ xortext.charAt(i)));
        }
        String hidden = unkeyBuf2.toString();
        try {
            MessageDigest dalg =
                MessageDigest.getInstance(hidden);
            this.hashString(dalg, this.productName);
            dalg.update(this.nonce);
            dalg.update((byte) (this.code &0xFF));

            // The field order here differs from the file order and must stay fixed, or every
            // stored digest stops matching.
            dalg.update((byte) ((this.code & 0xFF00) >> 16));
            dalg.update(this.type);
            dalg.update(this.flags);
            this.hashString(dalg, this.userName);
            this.hashString(dalg, this.organization);
            this.hashString(dalg, this.email);
            this.hashString(dalg, this.contact);
            dalg.update(this.serial);
            dalg.update(this.valueByte0);
            dalg.update(this.tag);
            dalg.update(this.valueByte1);
            dalg.update(this.blob);
            dalg.update(this.valueByte2);
            dalg.update(this.pad);
            dalg.update(this.flagBits);
            dalg.update(this.valueByte3);
            dalg.update(this.ident);
            dalg.update(this.extra);
            dalg.update(this.trailer);
            StringBuffer subTrix = new StringBuffer();
            subTrix.append('l');
            subTrix.append('i');
            subTrix.append('c');
            subTrix.append('e');
            subTrix.append('n');
            subTrix.append('s');
            subTrix.append('e');
            // A fixed suffix string is hashed last.
            this.hashString(dalg, subTrix.toString());
            return dalg.digest();
        }
        catch (NoSuchAlgorithmException e) {
            log.error("sha-1" , e);
            // With a null digest, isValid compares null and fails, and write stores a null digest.
            return null;
        }
    }

    /**
     * Return true if the parsed license specifies as valid.
     * Otherwise return false.
     */
    public
    boolean isValid() {
        // Cached after the first call; changes made later to fields are not reflected.
        if (this.validCache == null) {
            byte[] dalg = this.computeDigest();
            this.validCache =
                new Boolean(
                    MessageDigest.isEqual(dalg, this.digest)
                );
        }
        return this.validCache.booleanValue();
    }
}
