/*
 * Describes one layout constraint, in one of several modes held in the mode field. A component
 * constraint ties a component to a position and extent given as char codes. A size constraint
 * marks width and/or height by setting kind and/or extent to 1, and getSizeConstraintFlags turns
 * these into the WIDTH and HEIGHT bits. An unattached constraint has no component. Any other mode
 * counts as custom.
 */
package fbut.awt;

import java.awt.Component;

import org.log4j.Category;

public class LayoutConstraint {

	private static Category LOG = Category.getInstance("RC");

	public static final char NORTH = 1;

	public static final char WEST = 2;

	public static final char EAST = 3;

	public static final char SOUTH = 4;

	public static final char CENTER = 5;

	public static final char LEFT = 6;

	public static final char RIGHT = 7;

	public static final char TOP = 8;

	public static final char BOTTOM = 9;

	public static final char SIZE_KIND = 10;

	public static final char NONE = 11;

	public static final char POSITION_KIND = 12;

	/**
	 * These int flags are distinct powers of two, so they can be OR-ed together.
	 */
	public static final int WIDTH = 1;

	public static final int HEIGHT = 2;

	public static final int MIN_WIDTH = 4;

	public static final int MIN_HEIGHT = 8;

	public static final int MAX_WIDTH = 16;

	public static final int MAX_HEIGHT = 32;

	public static final int CENTER_X = 64;

	public static final int CENTER_Y = 128;

	public static final int MIN_X = 256;

	public static final int MAX_X = 512;

	public static final int MIN_Y = 1024;

	public static final int MAX_Y = 2048;

	/**
	 * These negative mode values cannot clash with the positive flags or char codes.
	 */
	protected static final int SIZE_CONSTRAINT = -1111;

	protected static final int COMPONENT_CONSTRAINT = -2222;

	protected static final int UNATTACHED_CONSTRAINT = -3333;

	protected Component component;

	protected int kind, extent;

	protected int mode;

	protected LayoutConstraint() {
	}

	public LayoutConstraint(Component component, char kind, char extent) {
		// On this early return every field keeps its default: null component, and zero kind,
		// extent and mode.
		if (component == null) {
			LOG.error("Constraint without Component??");
			return;
		}
		this.component = component;
		this.kind = kind;
		this.extent = extent;
		this.mode = COMPONENT_CONSTRAINT;
	}

	public LayoutConstraint(Component component, char kind, char extent,
			int mode) {
		this(component, kind, extent);
		this.mode = mode;
	}

	public LayoutConstraint(int kind, int extent) {
		this.kind = kind;
		this.extent = extent;
		component = null;
		mode = UNATTACHED_CONSTRAINT;
	}

	/**
	 * Size constraint covering both width and height: kind and extent both set to 1.
	 */
	public LayoutConstraint(Component component, char sizeOf) {
		// Each early return leaves the fields at their defaults, like the component constructor
		// does.
		if (sizeOf != SIZE_KIND) {
			LOG.error("Size constraint without SIZE indicator??");
			return;
		}
		if (component == null) {
			LOG.error("Size constraint without Component??");
			return;
		}
		kind = 1;
		extent = 1;
		mode = SIZE_CONSTRAINT;
		this.component = component;
	}

	/**
	 * When cons is not SIZE_KIND, the int is stored as the mode, giving a custom-mode constraint
	 * with extent NONE.
	 */
	public LayoutConstraint(Component component, char cons,
			int width_or_height) {
		if (component == null) {
			LOG.error("Size constraint without Component??");
			return;
		}
		this.component = component;

		// Any cons other than SIZE_KIND becomes a custom-mode constraint, with the int taken as
		// the mode.
		if (cons != SIZE_KIND) {
			kind = cons;
			extent = NONE;
			this.mode = width_or_height;
			return;
		}
		// Only one flag is set here. HEIGHT gives extent 1 and kind 0, so the flags are HEIGHT
		// (2). WIDTH gives kind 1, so the flags are WIDTH (1). Any other value still yields a size
		// constraint, with flags 0.
		if (width_or_height == HEIGHT) {
			extent = 1;
		} else if (width_or_height == WIDTH) {
			kind = 1;
		} else {
			LOG.error("Size constraint specifier must be WIDTH  or HEIGHT??");
		}
		mode = SIZE_CONSTRAINT;
	}

	public int getKind() {
		return kind;
	}

	public int getExtent() {
		return extent;
	}

	/**
	 * Both conditions must hold.
	 */
	public boolean isUnattached() {
		return component == null && mode == UNATTACHED_CONSTRAINT;
	}

	public boolean isSizeConstraint() {
		return component != null && mode == SIZE_CONSTRAINT;
	}

	/**
	 * For example, the two-argument size constructor sets kind and extent to 1, giving HEIGHT |
	 * WIDTH = 3.
	 */
	public int getSizeConstraintFlags() {
		if (!isSizeConstraint()) {
			LOG
					.error("getSizeConstraint called on non size constraint!!");
			return 0;
		} else {
			return (extent == 1 ? HEIGHT : 0)
					| (kind == 1 ? WIDTH : 0);
		}
	}

	public int getKindInt() {
		return kind;
	}

	public int getExtentInt() {
		return extent;
	}

	public int getMode() {
		return mode;
	}

	/**
	 * Custom covers UNATTACHED_CONSTRAINT and any mode passed in through the int constructors.
	 */
	boolean isCustomMode() {
		// Any mode other than the size and component modes
		return mode != SIZE_CONSTRAINT && mode != COMPONENT_CONSTRAINT;
	}

	public Component getComponent() {
		return component;
	}

	/**
	 * This class always reports false.
	 */
	public boolean isFixed() {
		return false;
	}

}
