package zennenix.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import zennenix.AppConfig;

import org.junit.Test;

/** Needs a display (xvfb-run). */
public class JdbcParamDialogTest {

  /** OK keeps the settings for the next time, but not the password, which the caller still gets */
  @Test
  public void okKeepsNoPassword() {
    JdbcParamDialog d = new JdbcParamDialog(null);
    d.userField.setText("alice");
    d.passwordField.setText("secret");
    d.dismiss(true);
    String last = AppConfig.getString("JDBC", "last");
    assertTrue(last, last.endsWith("#alice#"));
    assertEquals("secret", d.getParams().getBlobName());
  }
}
