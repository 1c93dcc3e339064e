/*
 * Runs Crypter end to end through its main method, using the -e or -d, -p, -i and -o flags on
 * files in a JUnit temporary folder. One test round-trips 3000 seeded random bytes through
 * encryption and then decryption. The other names an input that does not exist and checks that an
 * output file already holding "keep" is left unchanged.
 */
package zennenix.hecke;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CrypterTest {

  @Rule
  public TemporaryFolder dir = new TemporaryFolder();

  @Test
  public void encryptThenDecryptGivesTheSameBytes() throws Exception {
    byte[] data = new byte[3000];
    // The fixed seed 17 gives the same input on every run, so a failure can be repeated.
    new Random(17).nextBytes(data);
    // Only in.bin is created here; enc.bin and out.bin are bare paths that Crypter must write.
    File in = dir.newFile("in.bin"), enc = new File(dir.getRoot(), "enc.bin"), out = new File(dir.getRoot(), "out.bin");
    Files.write(in.toPath(), data);

    Crypter.main(new String[] { "-e", "-p", "secret", "-i", in.getPath(), "-o", enc.getPath() });
    // Decryption reads the file the first call wrote, so the two calls must run in this order with
    // the same password.
    Crypter.main(new String[] { "-d", "-p", "secret", "-i", enc.getPath(), "-o", out.getPath() });

    // A run that merely copied the bytes would fail here, since the encrypted file must differ
    // from the plain data.
    assertFalse(Arrays.equals(data, Files.readAllBytes(enc.toPath())));
    assertArrayEquals(data, Files.readAllBytes(out.toPath()));
  }

  @Test
  public void missingInputLeavesTheOutputAlone() throws Exception {
    File out = dir.newFile("out.txt");
    Files.write(out.toPath(), "keep".getBytes());

    // The name "none" is never created under the temporary root, so the input is missing.
    Crypter.main(new String[] { "-e", "-p", "secret", "-i", new File(dir.getRoot(), "none").getPath(), "-o", out.getPath() });

    assertArrayEquals("keep".getBytes(), Files.readAllBytes(out.toPath()));
  }
}
