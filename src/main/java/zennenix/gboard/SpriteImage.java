package zennenix.gboard;

import java.awt.Image;
import java.util.Observer;

import org.log4j.Category;

/**
 * An image controller for sprites.
 */
abstract class SpriteImage implements Observer
{
	/**
	 * One logging category is shared by every sprite image subclass.
	 */
	protected static Category log = Category.getInstance("SpriteImage 'n Co");

	static final int SMALL_SIZE = 10;
	static final int LARGE_SIZE = 35;
	/**
	 * These fields are static, so one cached width, height and index is shared by all sprite
	 * images.
	 */
	static int cachedWidth, cachedHeight, cachedIndex;

	protected java.awt.Image image;

	/**
	 * Returns the image to use.
	 */
	public abstract Image getImage(boolean isOwned);
}
