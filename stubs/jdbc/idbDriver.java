/*
 * Stand-in for jdbc.idbDriver, the JDBC driver of the embedded InstantDB database (not served by
 * any registry). It takes the URLs "jdbc:idb:<file>.prp", reads tablePath from that properties
 * file and hands the connection on to an embedded SQLite database (org.xerial:sqlite-jdbc) kept
 * in the tablePath directory next to the .prp file. SQLite stores the "BINARY" blob column of
 * zennenix.jdbc.JdbcGameStore as it is; the syntaxPath file is not needed.
 */
package jdbc;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class idbDriver implements Driver {
  private static final String PREFIX = "jdbc:idb:";

  static {
    try {
      DriverManager.registerDriver(new idbDriver());
    } catch (SQLException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  public Connection connect(String url, Properties info) throws SQLException {
    if (!acceptsURL(url))
      return null;
    File prpFile = new File(url.substring(PREFIX.length())).getAbsoluteFile();
    Properties prp = new Properties();
    try (InputStream in = new FileInputStream(prpFile)) {
      prp.load(in);
    } catch (IOException e) {
      throw new SQLException("InstantDB properties " + prpFile + ": " + e);
    }
    File tables = new File(prpFile.getParentFile(), prp.getProperty("tablePath", "."));
    tables.mkdirs();
    return DriverManager.getConnection("jdbc:sqlite:" + new File(tables, "tables.db"), info);
  }

  public boolean acceptsURL(String url) {
    return url != null && url.startsWith(PREFIX);
  }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
    return new DriverPropertyInfo[0];
  }

  public int getMajorVersion() {
    return 1;
  }

  public int getMinorVersion() {
    return 0;
  }

  public boolean jdbcCompliant() {
    return false;
  }

  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException();
  }
}
