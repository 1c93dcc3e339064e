/*
 * Loads a Properties set from a config file located through FileUtils.findFile, or creates an
 * empty file when none is found, and writes the set back on request. putValue marks the set dirty
 * and saveToFile clears that mark. finalize saves the set if it is still dirty when the object is
 * collected. The resolved location is stored as an absolute File, so later saves go to the same
 * place whatever the working directory.
 */
package fbut.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import fbut.io.FileUtils;
import org.log4j.Category;

public class ConfigFile extends Properties {

    private static Category LOG = Category.getInstance("Configuration");

    File file;
    boolean dirty;

    public ConfigFile(String name) throws IOException {
	this(".", name);
    }

    public ConfigFile(String path, String name) throws IOException {
	File fname = new File(name);
	if (!fname.isAbsolute()) {
	    file = FileUtils.findFile(path, name);
	    // When findFile gives nothing for the default path ".", a plain relative lookup of name is
	    // tried before the file is treated as missing.
	    if (file == null && path.equals(".")) {
		// fall back to the working directory
		File local = new File(name);
		if (local.exists()) { file = local; }
	    }
	} else if (fname.exists()) {
	    file = fname;
	}

	if (file != null) {
	    // keep the absolute path
	    file = new File(file.getAbsolutePath());
	    InputStream in = new BufferedInputStream(new FileInputStream(file));
	    load(in);
	    in.close();
	} else {
	    // file does not exist yet
	    // so determine where to put it
	    String xpath;
	    if (path.equals(".") || fname.isAbsolute()) {
		xpath = "";
	    } else {
		// For path "conf" and name "app.cfg", the new file goes to "conf" plus the FileUtils
		// separator plus "app.cfg".
		xpath=path + FileUtils.getFileSeparator();
	    }

	    // Opening and closing the stream creates an empty file, which the lookup below must then
	    // find, or the constructor throws IOException.
	    FileOutputStream out = new FileOutputStream(xpath + name);
	    out.close();

	    // locate the newly created empty file
	    if (fname.isAbsolute()) {
		file = fname;
	    } else {
		file = FileUtils.findFile(path, name);
		if (file == null) {
		    throw new IOException("can't locate " + name);
		} else {
		    file = new File(file.getAbsolutePath());
		}
	    }
	}
	dirty=false;
    }

    public void saveToFile(String header) throws IOException {
	OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
	save(out, header);
	dirty = false;
	out.close();
    }

    public String putValue(String key, String value) {
	if ((key == null) || (value == null)) {
	    LOG.error("key or value is null "
		      +"key<"+key+"> value<"+value+">");
	    // Null keys or values are logged and dropped, leaving the set and the dirty flag
	    // unchanged; on success the previous value, or null, is returned.
	    return null;
	}
	dirty = true;
	return (String)super.put(key, value);
    }

    public String getValue(String key) {
	return (String)super.get(key);
    }

    protected synchronized void finalize() {
	try {
	    if (dirty) {
		saveToFile("");
	    }
	    super.finalize();
	} catch (Exception ex) {
	} catch (Throwable t) {
	}
    }

    public static void main(String args[]) {
	try {
	    ConfigFile f = new ConfigFile("test.cfg");
	    f.putValue("key1", "val1");
	    f.putValue("key2", "val2");
	    f.putValue("key3", "val3");
	    f.saveToFile("this is a test cfg-file");
	} catch (Exception e) {
	    System.out.println(e);
	}
    }
}
