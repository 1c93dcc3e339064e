/*
 * Holds six ColorOrImage values (board, background, two point colors and two checker colors), each
 * either a plain color or an image. The values are stored through AppConfig in a section named
 * after the set. A static registry of set names is read at class load from General/ColorSets0,
 * ColorSets1 and so on, and saveColorSetNames writes it back. setCurrent makes one loaded set the
 * global current set that the painters read. The setters and copyFrom notify Observers with the
 * resource key or with ALL.
 */
package zennenix.gboard;

import java.awt.Color;
import java.awt.Image;
import java.util.Observable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.log4j.Category;

/**
 * A collection of images or colors to be used by the GraphBoard.
 */
public class ColorSet extends Observable implements Cloneable {

	/** ressources that are updated via notify */
	public static final String ALL = "ALL";
	/**
	 * Resource keys. valueFor compares them by reference, so callers must pass these constants; an
	 * equal string built at runtime throws IllegalArgumentException.
	 */
	public static final String BOARD = "BOARD";
	public static final String BACKGROUND = "BACKGROUND";
	public static final String POINTRED = "POINTRED";
	public static final String POINTGREEN = "POINTGREEN";
	public static final String CHECKERRED = "CHECKERRED";
	public static final String CHECKERGREEN = "CHECKERGREEN";

	private static final String DEFAULT_NAME = "Standard";
	private static Category log = Category.getInstance("ColorSet");

	/**
	 * Null until setCurrent is first called; after that getCurrent returns the instance it
	 * created.
	 */
	private static ColorSet current = null;

	private String name;

	private ColorOrImage boardValue;
	private ColorOrImage backgroundValue;
	private ColorOrImage pointRedValue;
	private ColorOrImage pointGreenValue;
	private ColorOrImage checkerRedValue;
	private ColorOrImage checkerGreenValue;

	/** names of all registered color sets */
	public static Vector colorSetNames = new Vector(16, 16);
	static {
		String s;
		int counter = 0;
		String tmp;
		boolean added = false;
		// Reads numbered keys until the first missing one and splits each value on ';' or ','. Any
		// keys after a gap in the numbering are therefore never read.
		while ((s = zennenix.AppConfig.getString("General", "ColorSets" + counter)) != null) {
			StringTokenizer st = new StringTokenizer(s, ";,");
			try {
				while (st.hasMoreTokens()) {
					tmp = st.nextToken();
					colorSetNames.addElement(tmp);
					added = true;
				}
			}
			catch (Exception e) {
			}
			counter++;
		}
		// Keeps the registry from being empty: when no names are stored, only the default set is
		// registered.
		if (!added) {
			colorSetNames.addElement(DEFAULT_NAME);
		}
	}

	static void setCurrent(String newName) {
		// Loads a fresh instance, which starts with no observers, and records the name under
		// Status/ColorSet.
		current = new ColorSet(newName);
		zennenix.AppConfig.putStringAndSave("Status", "ColorSet", newName);
	}

	public static ColorSet getCurrent() {
		return current;
	}

	public ColorSet() {
		this(DEFAULT_NAME);
	}

	public ColorSet(String name) {
		this.name = (name == null ? DEFAULT_NAME : name);
		boardValue = new ColorOrImage();
		backgroundValue = new ColorOrImage();
		pointRedValue = new ColorOrImage();
		pointGreenValue = new ColorOrImage();
		checkerRedValue = new ColorOrImage();
		checkerGreenValue = new ColorOrImage();
		// Each missing or unparsable key falls back to its default RGB triple. Only the result for
		// the board key is used for found.
		boolean found = loadValue(boardValue, name, "board", "36;36;36"); //found effectively checks for existence of section
		loadValue(backgroundValue, name, "background", "144;144;144");
		loadValue(checkerGreenValue, name, "checkerGreen", "0;154;75");
		loadValue(checkerRedValue, name, "checkerRed", "255;0;75");
		loadValue(pointGreenValue, name, "pointGreen", "108;108;108");
		loadValue(pointRedValue, name, "pointRed", "216;216;216");

		// A name already in the registry counts as found even if its section has no board key, so
		// it is not saved again.
		for (int i = 0; i < colorSetNames.size(); i++) {
			String es = (String) colorSetNames.elementAt(i);
			if (this.name.equals(es)) {
				found = true;
			}
		}
		// An unknown name has its default values written, is appended to the registry, and the
		// registry is saved.
		if (!found) {
			// new: is not registered: save now
			save();
			colorSetNames.addElement(this.name);
			saveColorSetNames();
		}
	}

	/** clone values from other colorSet */
	public void copyFrom(ColorSet other) {
		// Shares the other set's ColorOrImage objects instead of copying them. A later setColor or
		// setImage through either set therefore changes both sets.
		name = other.name;
		boardValue = other.boardValue;
		backgroundValue = other.backgroundValue;
		pointRedValue = other.pointRedValue;
		pointGreenValue = other.pointGreenValue;
		checkerRedValue = other.checkerRedValue;
		checkerGreenValue = other.checkerGreenValue;
		setChanged();
		notifyObservers(ALL);
	}

	/** return true if section actually consisted */
	private boolean loadValue(ColorOrImage loadhere, String section, String key, String defaultValue) {
		boolean found;
		// Any exception while reading or parsing, not only a missing key, gives the default value
		// and false.
		try {
			loadhere.parseColor(zennenix.AppConfig.getString(section, key));
			found = true;
		}
		catch (Exception e) {
			// load defaultValues
			loadhere.parseColor(defaultValue);
			found = false;
		}
		return found;
	}

	private void saveValue(ColorOrImage value, String section, String key) {
		try {
			zennenix.AppConfig.putString(section, key, value.toColorString());
		}
		catch (Exception e) {
			log.error("saving colorset:", e);
		}
	}

	void saveColorSetNames() {
		// Joins the names with ';' and writes five per key. For example, seven names give
		// ColorSets0 with five names and ColorSets1 with two.
		String s = "";
		int counter = 0;
		for (int i = 0; i < colorSetNames.size(); i++) {
			if (s.length() > 0) {
				s += ";";
			}
			s += (String) colorSetNames.elementAt(i);
			if ((i + 1) % 5 == 0) {
				zennenix.AppConfig.putString("General", "ColorSets" + counter, s);
				s = "";
				counter++;
			}
		}
		if (s.length() > 0) {
			zennenix.AppConfig.putString("General", "ColorSets" + counter, s);
		}
		// note: the name of the above stuff is not 'ColorSet' !!!
		zennenix.AppConfig.saveConfig();
	}

	/**
	 * Writes all six values under the set's current name, then saves the configuration once.
	 */
	public void save() {
		saveValue(boardValue, name, "board");
		saveValue(backgroundValue, name, "background");
		saveValue(checkerGreenValue, name, "checkerGreen");
		saveValue(checkerRedValue, name, "checkerRed");
		saveValue(pointGreenValue, name, "pointGreen");
		saveValue(pointRedValue, name, "pointRed");
		zennenix.AppConfig.saveConfig();
	}

	/** the clone keeps the current values, this instance gets copies of them */
	public Object clone() throws CloneNotSupportedException {
		ColorSet clone = (ColorSet) super.clone();
		boardValue = (ColorOrImage) boardValue.clone();
		backgroundValue = (ColorOrImage) backgroundValue.clone();
		pointRedValue = (ColorOrImage) pointRedValue.clone();
		pointGreenValue = (ColorOrImage) pointGreenValue.clone();
		checkerRedValue = (ColorOrImage) checkerRedValue.clone();
		checkerGreenValue = (ColorOrImage) checkerGreenValue.clone();
		return clone;
	}

	private ColorOrImage valueFor(String ressource) {
		if (ressource == BOARD) {
			return boardValue;
		}
		if (ressource == BACKGROUND) {
			return backgroundValue;
		}
		if (ressource == POINTRED) {
			return pointRedValue;
		}
		if (ressource == POINTGREEN) {
			return pointGreenValue;
		}
		if (ressource == CHECKERRED) {
			return checkerRedValue;
		}
		if (ressource == CHECKERGREEN) {
			return checkerGreenValue;
		}
		throw new IllegalArgumentException("unknown ressource:" + ressource);
	}

	public Color getColor(String res) {
		return valueFor(res).getColor();
	}

	public Image getImage(String res) {
		return valueFor(res).getImage();
	}

	public void setImage(String res, Image i) {
		valueFor(res).swapImage(i);
		setChanged();
		notifyObservers(res);
	}

	public void setString(String res, String value) {
		valueFor(res).loadImage(value);
		setChanged();
		notifyObservers(res);
	}

	public void setColor(String res, Color c) {
		valueFor(res).setColor(c);
		setChanged();
		notifyObservers(res);
	}

	/** determine whether a color or an image is set */
	public boolean isColor(String res) {
		// True when the value holds no image. The painters then call getColor; otherwise they call
		// getImage.
		return valueFor(res).isNoImage();
	}

	/** return the filename or the rgb color as a string*/
	public String getString(String res) {
		return valueFor(res).getFileName();
	}

	public String getName() {
		return name;
	}

	/**
	 * Renames only in memory. The values are written under the new name on the next save, and the
	 * registry is not updated.
	 */
	public void setName(String name) {
		this.name = name;
	}
}
