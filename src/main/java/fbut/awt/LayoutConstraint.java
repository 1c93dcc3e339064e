package fbut.awt;

import java.awt.Component;

import org.log4j.Category;

/**
 * A layout constraint in one of three modes: attached to a component, a size constraint, or
 * unattached; any other mode value is a custom mode.
 */
public class LayoutConstraint {

	private static Category LOG = Category.getInstance("RC");

	public static final char KIND_1 = 1;

	public static final char KIND_2 = 2;

	public static final char KIND_3 = 3;

	public static final char KIND_4 = 4;

	public static final char KIND_5 = 5;

	public static final char KIND_6 = 6;

	public static final char KIND_7 = 7;

	public static final char KIND_8 = 8;

	public static final char KIND_9 = 9;

	public static final char SIZE_KIND = 10;

	public static final char KIND_11 = 11;

	public static final char KIND_12 = 12;

	public static final int FLAG_1 = 1;

	public static final int FLAG_2 = 2;

	public static final int FLAG_4 = 4;

	public static final int FLAG_8 = 8;

	public static final int FLAG_16 = 16;

	public static final int FLAG_32 = 32;

	public static final int FLAG_64 = 64;

	public static final int FLAG_128 = 128;

	public static final int FLAG_256 = 256;

	public static final int FLAG_512 = 512;

	public static final int FLAG_1024 = 1024;

	public static final int FLAG_2048 = 2048;

	protected static final int SIZE_CONSTRAINT = -1111;

	protected static final int COMPONENT_CONSTRAINT = -2222;

	protected static final int UNATTACHED_CONSTRAINT = -3333;

	protected Component component;

	protected int kind, extent;

	protected int mode;

	protected LayoutConstraint() {
	}

	/**
	 * With a null component the object is left with zero fields and mode 0, which counts as a
	 * custom mode.
	 */
	public LayoutConstraint(Component component, char kind, char extent) {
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
	 * Size constraint covering both width and height: kind and extent both set to FLAG_1.
	 */
	public LayoutConstraint(Component component, char sizeOf) {
		if (sizeOf != SIZE_KIND) {
			LOG.error("Size constraint without SIZE indicator??");
			return;
		}
		if (component == null) {
			LOG.error("Size constraint without Component??");
			return;
		}
		kind = FLAG_1;
		extent = FLAG_1;
		mode = SIZE_CONSTRAINT;
		this.component = component;
	}

	/**
	 * When cons is not SIZE_KIND, the int is stored as the mode, giving a custom-mode constraint
	 * with extent KIND_11.
	 */
	public LayoutConstraint(Component component, char cons,
			int width_or_height) {
		if (component == null) {
			LOG.error("Size constraint without Component??");
			return;
		}
		this.component = component;

		if (cons != SIZE_KIND) {
			kind = cons;
			extent = KIND_11;
			this.mode = width_or_height;
			return;
		}
		// Value 2 marks extent (height bit), 1 marks kind (width bit); any other value logs and
		// yields a size constraint with neither bit.
		if (width_or_height == 2) {
			extent = FLAG_1;
		} else if (width_or_height == 1) {
			kind = FLAG_1;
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

	public boolean isUnattached() {
		return component == null && mode == UNATTACHED_CONSTRAINT;
	}

	public boolean isSizeConstraint() {
		return component != null && mode == SIZE_CONSTRAINT;
	}

	public int getSizeConstraintFlags() {
		if (!isSizeConstraint()) {
			LOG
					.error("getSizeConstraint called on non size constraint!!");
			return 0;
		} else {
			// Packs the size flags: bit 2 from extent, bit 1 from kind, e.g. both set gives 3.
			return (extent == FLAG_1 ? 2 : 0)
					| (kind == FLAG_1 ? 1 : 0);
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

	boolean isCustomMode() {
		// Any mode other than the size and component modes
		return mode != SIZE_CONSTRAINT && mode != COMPONENT_CONSTRAINT;
	}

	public Component getComponent() {
		return component;
	}

	public boolean isFixed() {
		return false;
	}

}
