package zennenix.hecke;

import cryptix.provider.Cryptix;

import gnu.getopt.Getopt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.Security;

/**
 * Command line tool that encrypts or decrypts a file with a passphrase.
 */
public 
class Crypter {

    /**
     * The passphrase to use.
     */
    private static 
    String passPhrase;
    /**
     * The file to read.
     */
    private static
    File inputFile;
    /**
     * The output of the Cryption/Decryption process.
     */
    private static
    File outputFile;
    /**
     * Flag to determine which way.
     */
    private static
    boolean encrypt;


    /**
     * This method dumps the usage of this executable to stdio
     * and exits.
     */
    public
    static 
    void printUsage() {
        // Also exits with status 1, so any call ends the program.
        System.out.println(
            "zennenix.hecke.Crypter [-e|-d] [-h] -p passPhrase -i input-file -o output-file"
        );
        System.out.println(
            "    -e : encrypt cleartext in input-file, writing ciphertext in output-file"
        );
        System.out.println(
            "    -d : decrypt ciphertext in input-tfile, writing cleartext in output-file"
        );
        System.out.println("    -p : passphrase");
        System.out.println("    -h : usage");
        System.exit(1);
    }

    
    /**
     * This main method simply will encrypt or decrypt an input
     * stream with a passhrase.
     */
    public
    static
    void main(String[] args) {
        Getopt cmd = new Getopt("Crypter", args, "edp:i:o:h?");
        // Unknown options come back as '?' without getopt printing its own error.
        cmd.setOpterr(false);
        // Install the Cryptix JCE provider.
        Security.addProvider(new Cryptix());
        if (args.length == 0) {
            // Exits with status 1 inside printUsage; the exit(0) after it never runs.
            printUsage();
            System.exit(0);
        }
        int c;
        while ((c = cmd.getopt())  != -1) {
            switch (c) {
            case 'i':
                inputFile = new File(cmd.getOptarg());
                break;
            case 'o':
                outputFile = new File(cmd.getOptarg());
                break;
            // When neither -e nor -d is given, the default is to decrypt; the last of the two
            // wins.
            case 'e':
                encrypt = true;
                break;
            case 'd':
                encrypt = false;
                break;
            case 'p':
                passPhrase = cmd.getOptarg();
                break;
            case '?':
            case 'h': 
                printUsage();
                break;
            default:
            System.out.println(
                "Unimplemented option:"
                + (char) c
            );
            printUsage();
            }
        }
        // All of -i, -o and -p are required; printUsage exits, so the work below never runs
        // without them.
        if (    inputFile == null 
             || outputFile == null
             || passPhrase == null
        ) {
            printUsage();
        }
        try {
            // The input is opened first, so a missing input leaves the output untouched.
            FileInputStream fis = new FileInputStream(inputFile);
            FileOutputStream fos = new FileOutputStream(outputFile);
            if (encrypt)
                CryptUtils.encryptStream(passPhrase, fis, fos);
            else
                CryptUtils.decryptStream(passPhrase, fis, fos);
        }
        catch (Exception ieo) {
            // Errors are only printed; the exit status stays zero.
            System.out.println(ieo);
        }
    }

}
