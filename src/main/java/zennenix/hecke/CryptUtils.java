/*
 * Encrypts and decrypts byte streams with RC4 under a key made by hashing a passphrase with MD5,
 * and builds a signed container on top of that. writeSignedStream serializes an object, signs
 * those bytes with DSA, and writes length-prefixed data and signature through the RC4 stream.
 * readSignedStream undoes each step and deserializes only after the signature checks out. Reader
 * and writer must share the same passphrase and a matching DSA key pair. readProtectedFile uses a
 * separate StreamCipher keyed by the file's own name and skips a prefix whose size is taken from
 * another file.
 */
package zennenix.hecke;

import cryptix.provider.cipher.RC4;
import cryptix.provider.key.RawSecretKey;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.security.KeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;

import org.log4j.Category;

import xjava.security.Cipher;
import xjava.security.CipherInputStream;
import xjava.security.CipherOutputStream;

/**
 * This is some util, used in all cryptography/security environment.
 */
public class CryptUtils {

  public static final String ALGORITHM = "RC4";
  private static Category LOG = Category.getInstance("CryptUtils");

  /**
   * The MD5 digest always has 16 bytes, so any passphrase, even an empty one, gives a 128-bit key,
   * and the same string always gives the same key. getBytes() uses the platform default charset,
   * so non-ASCII passphrases can yield different keys on different platforms.
   */
  public static RawSecretKey deriveKey(String theKey, String alg) throws NoSuchAlgorithmException {
    // use a md5-hash to "amplify" given key (string) to digits needed by RC4
    MessageDigest md5 = MessageDigest.getInstance("MD5");
    md5.update(theKey.getBytes());
    return new RawSecretKey(alg, md5.digest());
  }

  public static RawSecretKey rc4Key(String theKey) throws NoSuchAlgorithmException {
    return deriveKey(theKey, ALGORITHM);
  }

  /**
   * Copies until read returns 0 or -1, then closes the cipher stream and the input. Any failure is
   * logged and rethrown unchecked, carrying only the exception's text.
   */
  public static void encryptStream(String theKey, InputStream is, OutputStream os) {

    try {

      Cipher common1 = new RC4();
      common1.initEncrypt(rc4Key(theKey));

      CipherOutputStream ccos = new CipherOutputStream(os, common1);
      byte buffer[] = new byte[1024];
      int bytesRead;
      while ((bytesRead = is.read(buffer)) > 0) {
        ccos.write(buffer, 0, bytesRead);
      }

      ccos.close();
      is.close();
    } catch (Exception e) {
      LOG.error("encryptStream", e);
      throw new RuntimeException(e.toString());
    }

  }

  /**
   * The caller owns the returned stream and must close it. On any setup failure this logs and
   * returns null instead of throwing, so callers have to check for null.
   */
  public static CipherOutputStream getEncryptionStream(String theKey, OutputStream os) {
    try {
      Cipher common1 = new RC4();
      common1.initEncrypt(rc4Key(theKey));
      return new CipherOutputStream(os, common1);
    } catch (Exception e) {
      LOG.error("getEncryptionStream", e);
    }
    return null;
  }

  /**
   * Must be given the same passphrase used by encryptStream, since both derive the key through
   * rc4Key. The output is closed before the cipher input.
   */
  public static void decryptStream(String theKey, InputStream is, OutputStream os) {
    try {
      Cipher common = new RC4();
      common.initDecrypt(rc4Key(theKey));

      CipherInputStream cis = new CipherInputStream(is, common);

      byte buffer[] = new byte[1024];
      int bytesRead;
      while ((bytesRead = cis.read(buffer)) > 0) {
        os.write(buffer, 0, bytesRead);
      }
      os.close();
      cis.close();
    } catch (Exception e) {
      LOG.error("decryptStream", e);
      throw new RuntimeException(e.toString());
    }
  }

  static Object readSignedFile(String filename, PublicKey key, String pass) throws Exception {
    return readSignedStream(new BufferedInputStream(new FileInputStream(filename)), key, pass);
  }

  static Object readSignedFile(File file, PublicKey key, String pass) throws Exception {
    return readSignedStream(new BufferedInputStream(new FileInputStream(file)), key, pass);
  }

  /**
   * Expects, after RC4 decryption, an int length, that many data bytes, an int length and that
   * many signature bytes. A failed verification returns null, while signature, key and algorithm
   * errors become IOException; truncated input fails with the stream's own exception.
   */
  static Object readSignedStream(InputStream bis, PublicKey key, String pass) throws Exception {
    try {
      Cipher common = new RC4();
      common.initDecrypt(deriveKey(pass, ALGORITHM));

      CipherInputStream cis = new CipherInputStream(bis, common);
      DataInputStream in = new DataInputStream(cis);


      // die raw bytes einlesen!
      int size = in.readInt();
      // With a wrong passphrase the decrypted length is arbitrary, so this can be huge or negative
      // and end in an exception rather than a clean mismatch.
      byte data[] = new byte[size];
      in.readFully(data);
      size = in.readInt();


      byte sig[] = new byte[size];
      in.readFully(sig);
      in.close();

      // The algorithm name is fixed here and in writeSignedStream; changing one without the other
      // makes every verification fail.
      Signature sign = Signature.getInstance("DSA");
      sign.initVerify(key);
      sign.update(data);
      if (!sign.verify(sig)) {
        return null;
      }

      // ...und erst _danach_ ein object draus machen
      return fbut.util.Serializer.fromPlainBytes(data);

    } catch (SignatureException e) {
      LOG.info("SignatureException", e);
      throw new IOException(e.toString());
    } catch (KeyException e) {
      LOG.info("KeyException", e);
      throw new IOException(e.toString());
    } catch (NoSuchAlgorithmException e) {
      throw new IOException(e.toString());
    }
  }

  static void writeSignedFile(String filename, Serializable object, PrivateKey key, String pass) throws IOException {
    writeSignedStream(new BufferedOutputStream(new FileOutputStream(filename)), object, key, pass);
  }

  static void writeSignedFile(File file, Serializable object, PrivateKey key, String pass) throws IOException {
    writeSignedStream(new BufferedOutputStream(new FileOutputStream(file)), object, key, pass);
  }

  /**
   * The signature covers only the serialized bytes, not the length fields. For example, 300 data
   * bytes and a 46-byte signature give 4+300+4+46 = 354 plaintext bytes, and RC4 keeps that
   * length.
   */
  static void writeSignedStream(OutputStream bos, Serializable object, PrivateKey key, String pass) throws IOException {
    try {
// Signatur erzeugen
      Signature sign = Signature.getInstance("DSA");

      // erste Schritt:  plainbytes aus object machen - als ein Block!
      byte data[] = fbut.util.Serializer.toPlainBytes(object);
      sign.initSign(key);
      sign.update(data);

      byte sig[] = sign.sign();
      Cipher common = new RC4();
      common.initEncrypt(deriveKey(pass, ALGORITHM));
      CipherOutputStream cos = new CipherOutputStream(bos, common);

      // und dann erst alles die Spur entlang schreiben
      DataOutputStream out = new DataOutputStream(cos);
      out.writeInt(data.length);
      out.write(data);
      out.writeInt(sig.length);
      out.write(sig);
      // Closing the data stream also closes the cipher stream, which must happen before the output
      // is complete.
      out.close();
    } catch (SignatureException e) {
      throw new IOException(e.toString());
    } catch (KeyException e) {
      throw new IOException(e.toString());
    } catch (NoSuchAlgorithmException e) {
      throw new IOException(e.toString());
    }
  }

  /**
   * Only the size of the header file matters: that many leading bytes of the target are skipped,
   * and the header file's contents are never read.
   */
  static Object readProtectedFile(String originalName, String header) throws Exception {
    File file = new File(originalName);
    InputStream fis = new BufferedInputStream(new FileInputStream(file));

    // skip header
    fis.skip(new File(header).length());

    StreamCipher sc = new StreamCipher();
    // The key is the bytes of the last path component only, so renaming the file changes the key
    // and breaks decryption.
    sc.setKey(file.getName().getBytes());

    ByteArrayOutputStream baos = new ByteArrayOutputStream(2048);
    byte[] buf = new byte[2048];
    int read;
    while ((read = fis.read(buf)) > 0) {
      // Chunks are decrypted in file order, and only the first read bytes of each result are kept,
      // because the last read may fill the buffer only partly.
      baos.write(sc.decryptRange(buf, 0, read), 0, read);
    }
    fis.close();
    byte[] contents = baos.toByteArray();

    return fbut.util.Serializer.fromPlainBytes(contents);
  }
}
