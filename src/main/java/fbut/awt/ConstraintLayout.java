/*
 * Lays out a container's children from per-component LayoutConstraint lists instead of from add
 * order. Constraints are filed per component in one of two tables: size and unattached (absolute)
 * constraints in sizeConstraints, and relative position constraints in positionConstraints.
 * computeLayout starts each child at its preferred size with an unplaced position of -1. It then
 * runs the size constraints and after them the position constraints, repeating each until no bound
 * changes or 500 passes are reached, and caches preferred sizes so an unchanged, clean layout is
 * not recomputed. preferredLayoutSize measures the extent of the resulting bounds plus insets and
 * padding, and layoutContainer scales positions and optionally sizes to the container's real size
 * according to fitMode.
 */
package fbut.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.log4j.Category;

/**
* the normal LayoutManager
*/

public class ConstraintLayout implements LayoutManager2 {

    /**
     * Thrown by computeLayout and invalidateLayout when they are handed a container other than the
     * one given to the constructor.
     */
    private static final String TARGET_MISMATCH_MSG = "RLayout: target different from Constuctor";

    /**
     * Receives every warning and error of the layout; the silent flag suppresses only some of
     * them.
     */
    private static Category logger = Category.getInstance("RLayout");

    // LayoutConstraint constants

    public static final int ALIGN_CENTER = 5;
    public static final int ALIGN_LEFT = 6;
    public static final int ALIGN_TOP = 8;

    public static final int SIDE_NORTH = 1;
    public static final int SIDE_WEST = 2;
    public static final int SIDE_EAST = 3;

    public static final int ALIGN_MIDDLE = 5;
    public static final int ANCHOR_OFFSET = 10;

    /**
     * One rectangle per child, in the index order of container.getComponents(), in coordinates
     * without insets. An x or y of -1 means the child is not placed yet on that axis. The array is
     * only reallocated when it is shorter than the child count, so it may be longer than children.
     */
    Rectangle[] bounds;

    /**
     * Container insets plus padding, rebuilt by applyInsets before each preferred-size or layout
     * computation.
     */
    int insetLeft, insetTop, insetRight, insetBottom;
    /**
     * Written only by computePreferredSize; layoutContainer reuses these last values to compute
     * its scale factors.
     */
    int preferredWidth, preferredHeight;

    // Stuff used for the fitting of the components in layoutContainer:
    /** No fitting to the Panel */
    public static final int FIT_NONE = 0;
    /** fit both in x and y direction */
    public static final int FIT_BOTH = 3;
    /** fit all possible values */
    public static final int FIT_ALL = 15;
    /**
     * Bit in fitMode that, when set, keeps widths at their computed size while x positions are
     * still scaled; FIT_ALL sets it together with this class's other three bits.
     */
    private static final int SIZE_MAX_WIDTH = 4;
    /**
     * Same as SIZE_MAX_WIDTH, but it keeps heights unscaled.
     */
    private static final int SIZE_MAX_HEIGHT = 8;
    
    /**
     * Snapshot of the container's components taken at the start of every computeLayout; its
     * indices match bounds and cachedPreferredSizes.
     */
    Component[] children;
    /**
     * Preferred size of each child from the last full computation. When the layout is not dirty it
     * is compared with the current sizes to decide whether to recompute. It is reallocated with
     * all nulls whenever the child count changes, which forces a recompute.
     */
    Dimension[] cachedPreferredSizes;

    /**
     * Bit field read by layoutContainer: 1 scales horizontally, 2 vertically, 4 and 8 keep widths
     * and heights unscaled.
     */
    int fitMode;

    /**
     * Extra margin added on top of the container insets; null means no padding.
     */
    Insets padding;

    /**
     * The only container this layout accepts in computeLayout and invalidateLayout.
     */
    Container container;

    /**
     * Maps each component to a Vector of its relative position constraints, applied in insertion
     * order.
     */
    Hashtable positionConstraints = new Hashtable();
    /**
     * Maps each component to a Vector of its size constraints and unattached constraints, applied
     * in insertion order.
     */
    Hashtable sizeConstraints = new Hashtable();

    /**
     * Set by every constraint change and by invalidateLayout; cleared at the end of a full
     * computeLayout, even when a pass hit the iteration cap.
     */
    boolean layoutDirty;
    /**
     * Set by setLeft, setTop, setWidth and setHeight only when a value really changes; the two
     * fixed-point loops in computeLayout repeat while it is true.
     */
    boolean boundsChanged;

    /**
     * Suppresses the warnings about external or missing reference components and unpositioned
     * children, but not the other log messages.
     */
    boolean silent;

    public ConstraintLayout(Container container) {
        // The layout is bound to this container for its whole life; computeLayout throws for any
        // other target.
        this.container = container;
        // fit in x direction only
        this.fitMode = 1;
    }

    /**
    *  specifies the properties of the container when the components are resized
    *  @param fitMode the property of the resize operation
   */
    public void setFitMode(int fitMode) {
        // The value is not checked; it takes effect at the next layoutContainer call.
        this.fitMode = fitMode;
    }

    /** Convenient wrapper: 
        set the FitMode to FIT_NONE or to FIT_BOTH
    
        @param fit for the true case the value FIT_BOTH is set, the false case has the value FIT_NONE
    */
    public void setFitBoth(boolean fit) {
        setFitMode(fit==true ? FIT_BOTH : FIT_NONE);
    }

    /** Return the current fitMode

        @return the actual fitMode
    */
    public int getFitMode() {
        return fitMode;
    }

    /**
    *  specifies the padding
    *  @param insets the padding as an Insets
   */
    public void setPadding(Insets insets) {
        // The Insets object is stored as given and null disables padding; applyInsets reads it on
        // every layout.
        this.padding = insets;
    }

    public void setPaddingSymmetric(int h, int v) {
        // Insets take top, left, bottom, right, so setPaddingSymmetric(4, 2) gives 2 above and
        // below and 4 on the left and right.
        padding = new Insets(v, h, v, h);
    }

    public void setPaddingAll(int p) {
        padding = new Insets(p, p, p, p);
    }

    public void setDefaultPadding() {
        padding = new Insets(8, 8, 8, 8);
    }

    /**
    *  Add an empty Constraint to place and size a component in our container. This
    *   component has to be in the container
    * @param comp a component which with no constraints attached
   */
    public void addComponent(Component comp) {
        // Goes through addConstraint, so a component not yet tracked in either table is also added
        // to the container.
        addConstraint(comp, new LayoutConstraint(0, 0));
    }

    /**
    *  Adds the specified component to the layout. Not used by this class.
    * @param name the name of the component
    * @param comp the component
   */
    public void addLayoutComponent(String name, Component comp) {

    }

    /**
    *  this component has to be in the container.
    *  @param comp  a component to which a layout constraint is attached
    *  @param rc    a LayoutConstraint for this component
   */
    public void addConstraint(Component comp, LayoutConstraint rc) {

        Component ref2 = null;
        Component ref1 = null;

        Hashtable actConstraints;
        Hashtable otherConstraints;
        // sort ComponentSizeConstraints and unattached constraints (NONE/NONE) in the
        // sizeConstraints
        if (((rc.isUnattached() == true) || (rc.isSizeConstraint() == true)) == true) {
            // Unattached and size constraints share sizeConstraints because computeLayout runs
            // them in its first, absolute pass; everything else is run in the relative pass.
            actConstraints = sizeConstraints;
            otherConstraints = positionConstraints;
        } else {
            actConstraints = positionConstraints;
            otherConstraints = sizeConstraints;
        }

        Vector comp_constraints = (Vector) actConstraints.get(comp);

        Vector otherComp_constraints = (Vector) otherConstraints.get(comp);

        // This is the component's first constraint of this kind.
        if (comp_constraints == null) {
            comp_constraints = new Vector();
            // container.add runs only when the component has no entry in either table, so a
            // component is added once, with its first constraint. An entry emptied by
            // removeConstraints still counts, so re-adding constraints then does not add it again.
            if (otherComp_constraints == null)
                container.add(comp);
            actConstraints.put(comp, comp_constraints);
        }
        // Duplicates are not checked; the same constraint added twice is applied twice in each
        // pass.
        comp_constraints.addElement(rc);
        layoutDirty = true;


    }

    public void removeConstraints(Component comp) {
        Vector v;
        // Empties the vectors but leaves the table entries, so addConstraint will not add the
        // component to the container again. Constraints of other components that refer to this one
        // stay in place.
        v = (Vector) sizeConstraints.get(comp);
        if (v != null) {
            v.removeAllElements();
        }
        v = (Vector) positionConstraints.get(comp);
        if (v != null) {
            v.removeAllElements();
        }
        layoutDirty = true;
    }

    /**
    *  for App with 2 Constraints a comfort method
    *  @param comp the component to which the following two constraint are attached
    *  @param rc1 the first constrains
    *  @param rc2 the second constrains
    */
    public void addConstraints(Component comp, LayoutConstraint rc1, LayoutConstraint rc2) {
        // The constraints are stored in argument order; within one pass a later constraint can
        // overwrite a position or size set by an earlier one.
        addConstraint(comp, rc1);
        addConstraint(comp, rc2);
    }

    /**
    *  for App with 3 Constraints a comfort method
    *  @param comp the component to which the following three constraint are attached
    *  @param rc1 the first constrains
    *  @param rc2 the second constrains
    *  @param rc3 the third constrains
    */
    public void addConstraints(Component comp, LayoutConstraint rc1, LayoutConstraint rc2, LayoutConstraint rc3) {
        addConstraint(comp, rc1);
        addConstraint(comp, rc2);
        addConstraint(comp, rc3);
    }

    public void addConstraints(Component comp, LayoutConstraint rc1, LayoutConstraint rc2, LayoutConstraint rc3, LayoutConstraint rc4) {
        addConstraint(comp, rc1);
        addConstraint(comp, rc2);
        addConstraint(comp, rc3);
        addConstraint(comp, rc4);
    }

    /**
    *  Not used by this class
    */
    public void addLayoutComponent(Component comp, Object constraints) {

    }

    /**
    *  Removes the specified component and all constraints referring to it from the layout.
    *  @param comp the component
    */
    public void removeLayoutComponent(Component comp) {
        // First drops the component's own constraint lists. Then the do-while scans
        // sizeConstraints and afterwards positionConstraints, removing every constraint whose
        // getComponent() is this component.
        positionConstraints.remove(comp);
        sizeConstraints.remove(comp);
        Hashtable ht = sizeConstraints;
        do {
            Enumeration ht_elements = ht.elements();

            while (ht_elements.hasMoreElements()) {
                Vector v = (Vector) ht_elements.nextElement();

                for (int i = 0; i < v.size(); i++) {
                    if (((LayoutConstraint) v.elementAt(i)).getComponent() == comp) {
                        // The i-- keeps the loop index on the element that slid into the removed
                        // slot, so it is not skipped.
                        v.removeElementAt(i--);
                    }
                }
            }
            if (ht == sizeConstraints) {
                ht = positionConstraints;
            } else {
                break;
            }
        } while (true);
        layoutDirty = true;
    }

    /**
    *  fixed maximum of 1000x1000
    *  @param container
    */
    public Dimension maximumLayoutSize(Container container) {
        // The same fixed size is returned whatever the container holds.
        return new Dimension(1000, 1000);
    }

    /**
    *  same perferred as minimum
    *  @param container
    */
    public Dimension minimumLayoutSize(Container container) {
        // Minimum equals preferred, so this also runs computeLayout.
        return preferredLayoutSize(container);
    }

    /**
     * Starts again from the container's current insets on each call, so padding is never added
     * twice.
     */
    private void applyInsets(Container container) {
        Insets insets = container.getInsets();
        this.insetLeft = insets.left;
        this.insetTop = insets.top;
        this.insetRight = insets.right;
        this.insetBottom = insets.bottom;

        if (padding != null) {
            insetLeft += padding.left;
            insetTop += padding.top;
            insetRight += padding.right;
            insetBottom += padding.bottom;
        }
    }

    /**
     * Takes the right and bottom edges of all child bounds, without insets, and adds the insets.
     * Example: children at (0,0,50x20) and (60,30,40x10) with 8 on every side give prefx 100 and
     * prefy 40, so the preferred size is 116 x 56.
     */
    private void computePreferredSize() {
        int prefx = 0;
        int prefy = 0;

        int x;
        int y;

        for (int i = 0; i < children.length; i++) {
            Rectangle r = bounds[i];

            x = r.x + r.width;
            y = r.y + r.height;
            if (x > prefx)
                prefx = x;
            if (y > prefy)
                prefy = y;
        }

        preferredWidth = prefx + insetLeft + insetRight;
        preferredHeight = prefy + insetTop + insetBottom;
    }

    public Dimension preferredLayoutSize(Container container) {
        // computeLayout has to come first because computePreferredSize reads the bounds it fills
        // in, and the insets must be current before they are added.
        computeLayout(container);
        applyInsets(container);
        computePreferredSize();

        return new Dimension(preferredWidth, preferredHeight);
    }

    /**
     * Compares by identity and returns -1 when the component is not a child; many constraint
     * branches skip their work or log on -1.
     */
    private int indexOfComponent(Component[] array, Component searchFor) {
        int index = -1;
        for (int i = 0; i < array.length; i++) {
            if (array[i] == searchFor) {
                index = i;
                break;
            }
        }
        return index;
    }

    private void setLeft(int index, int val) {
        // Negative positions are clamped to 0, so after any set the marker -1 is gone. For
        // example, a component placed west of a neighbour at x 10 with width 40 ends at 0, not at
        // -30.
        if (val < 0) val = 0;
        // boundsChanged is raised only on a real change, which lets the fixed-point loops stop
        // once a pass changes nothing.
        if (bounds[index].x != val) boundsChanged = true;
        bounds[index].x = val;
    }
    private void setTop(int index, int val) {
        if (val < 0) val = 0;
        if (bounds[index].y != val) boundsChanged = true;
        bounds[index].y = val;
    }
    private void setWidth(int index, int val) {
        // Unlike positions, sizes are not clamped.
        if (bounds[index].width != val) boundsChanged = true;
        bounds[index].width = val;
    }
    private void setHeight(int index, int val) {
        if (bounds[index].height != val) boundsChanged = true;
        bounds[index].height = val;
    }

    public void markDirty() {
        layoutDirty = true;
    }
    /**
     * Only marks the layout dirty; the next preferredLayoutSize or layoutContainer recomputes it.
     */
    public void invalidateLayout(Container target) {
        if (container != target) {
            throw new IllegalArgumentException(TARGET_MISMATCH_MSG);
        }
        markDirty();
    }

    public float getLayoutAlignmentX(Container target) {
        // The container is always reported as centred on both axes.
        return 0.5f;
    }
    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    /**
    *  compute the layout of the compomente to their container.
    *  This is the Heart of all operations.
    *  @param target the container with our layout manager
    */
    private void computeLayout(Container target) {

        LayoutConstraint constraint1;
        Dimension dim;

        if (container != target) {
            throw new IllegalArgumentException(TARGET_MISMATCH_MSG);
        }

        // Re-read on every call, so children added or removed since the last layout are picked up.
        children = container.getComponents();
        int nb = children.length;

        // A changed child count leaves only null entries, which the clean-layout check below
        // treats as a size change.
        if ((cachedPreferredSizes == null) || (cachedPreferredSizes.length != nb)) {
            cachedPreferredSizes = new Dimension[nb];
        }

        // When no constraint changed, the previous bounds are reused unless some child's current
        // preferred size differs from the cached one. The scan stops at the first difference.
        if (layoutDirty == false) {

            boolean sizeChanged = false;

            for (int i = 0; (i < cachedPreferredSizes.length) && (sizeChanged == false); i++) {
                dim = cachedPreferredSizes[i];

                if (dim == null) {

                    sizeChanged = true;

                } else if (children[i].getPreferredSize().equals(dim) == false) {

                    sizeChanged = true;

                }
            }

            // We don't need to compute the layout since it hasn't changed
            // we can be sure that we calculated the preffered size
            if (sizeChanged == false) {
                return;
            }
        }

        // Step: We try to read the preffered size of the comp, and setting them default position
        // for inital

        if ((bounds == null) || (bounds.length < nb)) {

            // The array is only grown, never shrunk, so earlier Rectangle objects are reused when
            // the count is the same or smaller.
            bounds = new Rectangle[nb];
            for (int i = 0; i < nb; i++) {
                bounds[i] = new Rectangle();
            }
        }

        // Each full computation restarts from unplaced positions and preferred sizes, so results
        // of the last layout do not carry over.
        for (int i = 0; i < nb; i++) {
            Rectangle b = bounds[i];

            bounds[i].y = -1;
            b.x = -1;
            
            Dimension dprefSize = children[i].getPreferredSize();
            // we store a copy of every preffered size
            cachedPreferredSizes[i] = dprefSize;
            bounds[i].height = dprefSize.height;
            bounds[i].width = dprefSize.width;


        }

        Vector constraints;

        // Step: If some Components have SizeConstraints with other components, we must commit them:
        //  now only absolut component sizing

        int iterations = 0;
        // Caps each of the two fixed-point loops. Constraints that keep moving each other stop
        // after this many passes and an error is logged.
        final int MAX_ITER = 500;

        // Forced to true so the loop runs at least one pass.
        boundsChanged = true;

        while ((boundsChanged == true) && (iterations++ < MAX_ITER)) {
            boundsChanged = false;
            for (int i = 0; i < nb; i++) {
                Component comp = this.children[i];
                constraints = (Vector) sizeConstraints.get(comp);

                if (constraints != null) {
                    for (int c = 0; c < constraints.size(); c++) {
                        constraint1 = (LayoutConstraint) constraints.elementAt(c);

                        // An unattached constraint sets an absolute position: its kind is used as
                        // x and its extent as y, and a negative value leaves that axis untouched.
                        if (constraint1.isUnattached() == true) { // just place them ...
                            if (constraint1.getKind() >= 0)
                                setLeft(i, constraint1.getKind());
                            if (constraint1.getExtent() >= 0)
                                setTop(i, constraint1.getExtent());
                        }
                        else if (constraint1.isSizeConstraint() == true) {
                            Dimension dSizeValue;
                            int sizeFlags = constraint1.getSizeConstraintFlags();
                            Component[] array;
                            // An array constraint bounds this child's width or height by each
                            // referenced component's preferred size, not by its computed bounds.
                            // Example: own width 80 with MIN_WIDTH against a component of
                            // preferred width 120 gives 120, and MAX_WIDTH against 60 then gives
                            // 60. With several references, MIN keeps the largest and MAX the
                            // smallest.
                            if (constraint1 instanceof ComponentConstraint) {
                                array = ((ComponentConstraint) constraint1).getComponents();
                                for (int k = 0; k < array.length; k++) {
                                                        if (array[k] == null) {
                                    logger.warn("RLayout: null component in Array constraint!");
                                    continue;
                                                        }
                                    dSizeValue = array[k].getPreferredSize();
                                                        // A component outside the container only causes a
                                                        // warning; its preferred size is still applied.
                                                        if (indexOfComponent(children, array[k]) == -1) {
                                        if (silent == false) logger.warn("RLayout: external component " + array[k] + " for RCAR!1");
                                                        }
                                    switch (sizeFlags) {
                                    case LayoutConstraint.MIN_WIDTH: // at least the width of the other component
                                        if (dSizeValue.width > bounds[i].width)
                                            setWidth(i, dSizeValue.width);
                                        break;
                                    case LayoutConstraint.MIN_HEIGHT: // at least the height of the other component
                                        if (dSizeValue.height > bounds[i].height)
                                            setHeight(i, dSizeValue.height);
                                        break;
                                    case LayoutConstraint.MAX_WIDTH: // at most the width of the other component
                                        if (dSizeValue.width < bounds[i].width)
                                            setWidth(i, dSizeValue.width);
                                        break;
                                    case LayoutConstraint.MAX_HEIGHT: // at most the height of the other component
                                        if (dSizeValue.height < bounds[i].height)
                                            setHeight(i, dSizeValue.height);
                                        break;
                                    default:
                                        logger.warn("RLayout: RCAR sizetype unknown!");
                                        break;
                                    }
                                }
                            } else {
                                // A single-reference size constraint copies the referenced
                                // component's preferred width and/or height, as selected by the
                                // WIDTH and HEIGHT bits; a later constraint in the list overwrites
                                // an earlier one.
                                if (indexOfComponent(children, constraint1.getComponent()) == -1)
                                    logger.warn("RLayout: external component " + constraint1.getComponent() + " for sizing used!");

                                dSizeValue = constraint1.getComponent().getPreferredSize();
                                // bit 1: take the width, bit 2: take the height
                                if ((sizeFlags & LayoutConstraint.WIDTH) != 0) {
                                    setWidth(i, dSizeValue.width);
                                }
                                if ((sizeFlags & LayoutConstraint.HEIGHT) != 0) {
                                    setHeight(i, dSizeValue.height);
                                }
                            }
                        }
                    }
                }
            }
        }
        if (iterations >= MAX_ITER)
            logger.error("RLayout-Absolut: more than MAX_ITER Iterations");

        // Step: relative components
        boundsChanged = true;
        iterations = 0;
        // The relative pass starts from the sizes fixed in the absolute pass and the positions set
        // by unattached constraints, and repeats until no position changes.
        while ((boundsChanged == true) && (iterations++ < MAX_ITER)) {
            boundsChanged = false;
            for (int i = 0; i < nb; i++) {
                Component comp = this.children[i];
                constraints = (Vector) positionConstraints.get(comp);

                if (constraints != null) {
                    for (int c = 0; c < constraints.size(); c++) {
                        LayoutConstraint constraint = (LayoutConstraint) constraints.elementAt(c);
                        Component refComp = constraint.getComponent();

                        // Array constraints use each referenced child's computed position and
                        // preferred size. A reference that is still unplaced is ignored in this
                        // pass and tried again in a later one.
                        if (constraint instanceof ComponentConstraint) {
                            ComponentConstraint cc = (ComponentConstraint) constraint;

                            Component[] array = ((ComponentConstraint) constraint).getComponents();
                            // In fixed mode every reference contributes one bound. EAST and SOUTH
                            // push this child past the reference's far edge plus the offset, and
                            // MIN_X/MIN_Y or MAX_X/MAX_Y keep the smallest or largest reference
                            // position plus the offset.
                            if (cc.isFixed()) {
                                for (int k = 0; k < array.length; k++) {
                                                        if (array[k] == null) {
                                    logger.warn("RLayout: null component in Array constraint!");
                                    continue;
                                                        }
                                    dim = array[k].getPreferredSize();
                                    int index = indexOfComponent(children, array[k]);
                                    if (index == -1) {
                                        if (silent == false) logger.warn("RLayout: external component " + array[k] + " for RCAR!2");
                                    } else {
                                        int offset = cc.getOffset();
                                        switch (cc.getPosConstraint()) {
                                        // Example: a reference at x 10 with preferred width 50 and
                                        // offset 5 gives x 65. A second reference giving 90 wins
                                        // because only larger values replace the current x, so the
                                        // child ends right of all its references.
                                        case LayoutConstraint.EAST: // right of the other component
                                            if ((bounds[index].x > -1) && ((bounds[i].x == -1) || ((bounds[index].x + dim.width + offset) > bounds[i].x))) {
                                                setLeft(i,  bounds[index].x + dim.width + offset);
                                            }
                                            break;
                                        case LayoutConstraint.SOUTH: // below the other component
                                            if ((bounds[index].y > -1) && ((bounds[i].y == -1) || ((bounds[index].y + dim.height + offset) > bounds[i].y))) {
                                                setTop(i, bounds[index].y + dim.height + offset);
                                            }
                                            break;
                                        case LayoutConstraint.MIN_X:
                                            if ((bounds[index].x > -1) && ((bounds[i].x == -1) || ((bounds[index].x + offset) < bounds[i].x))) {
                                                setLeft(i, bounds[index].x + offset);
                                            }
                                            break;
                                        case LayoutConstraint.MAX_X:
                                            if ((bounds[index].x > -1) && ((bounds[i].x == -1) || ((bounds[index].x + offset) > bounds[i].x))) {
                                                setLeft(i, bounds[index].x + offset);
                                            }
                                            break;
                                        case LayoutConstraint.MIN_Y:
                                            if ((bounds[index].y > -1) && ((bounds[i].y == -1) || ((bounds[index].y + offset) < bounds[i].y))) {
                                                setTop(i, bounds[index].y + offset);
                                            }
                                            break;
                                        case LayoutConstraint.MAX_Y:
                                            if ((bounds[index].y > -1) && ((bounds[i].y == -1) || ((bounds[index].y + offset) > bounds[i].y))) {
                                                setTop(i, bounds[index].y + offset);
                                            }
                                            break;
                                        default:
                                            logger.warn("RLayout: RCAR sizetype unknown!");
                                            break;
                                        }
                                    }
                                }
                            } else {
                                    // In the non-fixed mode, only the first two array entries are
                                    // used, and the array must hold at least two. This child is
                                    // centred between the outer edges of the two references,
                                    // horizontally for CENTER_X and vertically for any other
                                    // extent.
                                    int k = 0;
                                    // we have to verify that 2 components exist
                                    int index = indexOfComponent(children, array[k]);
                                    int index2 = indexOfComponent(children, array[1-k]);
                                    if (index == -1) {
                                        if (silent == false) logger.error("RLayout: doesn't find in childs:" + index);
                                    } else if (index2 == -1) {
                                        if (silent == false) logger.error("RLayout: doesn't find in childs:" + index);
                                    } else if (cc.getExtentInt() == LayoutConstraint.CENTER_X) { // horizontal alignment mode
                                        // Nothing happens until both references have an x; a later
                                        // pass retries once they are placed.
                                        if ((bounds[index].x == -1) || (bounds[index2].x == -1)) {
                                        } else {
                                            // whe have a shot at the center
                                            if (bounds[index].x > bounds[index2].x) {
                                                // The swap makes index the reference further left,
                                                // so w runs from its left edge to the right edge of
                                                // the other.
                                                int t = index;
                                                index = index2;
                                                index2 = t;
                                            }
                                            // x-position is also know now we will center the component
                                            // between index and index2
                                            int w = bounds[index2].x + bounds[index2].width - bounds[index].x;
                                            // Example: references at x 10 (width 30) and x 100
                                            // (width 40) give w = 100 + 40 - 10 = 130, so a child
                                            // of width 50 gets x = 10 + (130 - 50) / 2 = 50.
                                            setLeft(i, bounds[index].x + (w - bounds[i].width) / 2);
                                        }
                                    } else { // Vertical alignment mode
                                        if ((bounds[index].y == -1) || (bounds[index2].y == -1)) {
                                        } else {
                                            // whe have a shot at the center
                                            if (bounds[index].y > bounds[index2].y) {
                                                int t = index;
                                                index = index2;
                                                index2 = t;
                                            }
                                            // y-position is also know now we will center the component
                                            // between index and index2
                                            int h = bounds[index2].y + bounds[index2].height - bounds[index].y;
                                            // Same centring vertically. For example, references at
                                            // y 0 (height 20) and y 80 (height 20) span 100, so a
                                            // child of height 30 gets y 35.
                                            setTop(i, bounds[index].y + (h - bounds[i].height) / 2);
                                        }
                                    }
                            }

                        } else {

                            // A plain constraint refers to one component, which must be a child;
                            // otherwise it is skipped with an error unless silent.
                            int otherIndex = indexOfComponent(children, refComp);
                            if (otherIndex == -1) {
                                if (silent == false) logger.error("RLayout: doesn't find in childs:" + refComp);
                            } else {
                                switch (constraint.getKindInt()) {
                                    // NORTH and SOUTH set the horizontal alignment from the extent
                                    // and need the reference's x. Example: a reference at x 20
                                    // with width 100 and a child of width 40 give x 20 for LEFT,
                                    // 80 for RIGHT and 20 + 50 - 20 = 50 for CENTER.
                                    case LayoutConstraint.NORTH: // north
                                    case LayoutConstraint.SOUTH: // south
                                    if (bounds[otherIndex].x != -1) {

                                        if (constraint.getExtentInt() == LayoutConstraint.LEFT) { // left
                                            setLeft(i, bounds[otherIndex].x);
                                        } else if (constraint.getExtentInt() == LayoutConstraint.RIGHT) { // right
                                            setLeft(i, bounds[otherIndex].x + bounds[otherIndex].width - bounds[i].width);
                                        } else if (constraint.getExtentInt() == LayoutConstraint.CENTER) { // center
                                            setLeft(i, bounds[otherIndex].x + bounds[otherIndex].width / 2 - bounds[i].width / 2);
                                        } else if (constraint.getExtentInt() == LayoutConstraint.NONE) { // none
                                            // do nothing
                                        } else {
                                            logger.error("North/South-constrain neither with LEFT/RIGHT/CENTER/NONE!"+constraint.getExtentInt());
                                        }

                                        // In custom mode the mode value is the vertical gap,
                                        // applied only once the reference has a y. Example: a
                                        // reference at y 100 with height 20 and mode 5 gives a
                                        // child of height 30 y 65 for NORTH, or 100 + 5 + 20 = 125
                                        // for SOUTH.
                                        if (constraint.isCustomMode()) {
                                            if (bounds[otherIndex].y != -1) {
                                                if (constraint.getKindInt() == LayoutConstraint.NORTH) {
                                                    setTop(i, bounds[otherIndex].y - constraint.getMode() - bounds[i].height);
                                                } else {
                                                    setTop(i, bounds[otherIndex].y + constraint.getMode() + bounds[otherIndex].height);
                                                }
                                            }
                                        }
                                    }
                                    break;
                                // Mirror of the NORTH/SOUTH case: the extent sets the vertical
                                // alignment from the reference's y, and custom mode sets x with
                                // the mode as the horizontal gap. WEST puts the child's right edge
                                // that gap left of the reference, and EAST puts its left edge that
                                // gap right of the reference's right edge.
                                case LayoutConstraint.WEST: // west
                                case LayoutConstraint.EAST: // east
                                    if (bounds[otherIndex].y != -1) {
                                        if (constraint.getExtentInt() == LayoutConstraint.TOP) { // top
                                            setTop(i, bounds[otherIndex].y);
                                        } else if (constraint.getExtentInt() == LayoutConstraint.BOTTOM) { // bottom
                                            setTop(i, bounds[otherIndex].y + bounds[otherIndex].height - bounds[i].height);
                                        } else if (constraint.getExtentInt() == LayoutConstraint.CENTER) { // center
                                            setTop(i, bounds[otherIndex].y + bounds[otherIndex].height / 2 - bounds[i].height / 2);
                                        } else if (constraint.getExtentInt() == LayoutConstraint.NONE) { // none
                                            // do nothing
                                        } else {
                                            logger.error("West/East-constrain neither with TOP/BOTTOM/CENTER/NONE!"+constraint.getExtentInt());
                                        }

                                        if (constraint.isCustomMode()) {
                                            if (bounds[otherIndex].x != -1) {
                                                if (constraint.getKindInt() == LayoutConstraint.WEST) {
                                                    setLeft(i, bounds[otherIndex].x - constraint.getMode() - bounds[i].width);
                                                } else {
                                                    setLeft(i, bounds[otherIndex].x + constraint.getMode() + bounds[otherIndex].width);
                                                }
                                            }
                                        }

                                    }
                                    break;
                                // Any other kind is ignored without a message.
                                default:
                                    break;

                                }

                            }

                        }

                    }
                }
            }
        }
        if (iterations >= MAX_ITER)
            logger.error("RLayout-Relativ: more than MAX_ITER Iterations");

        // Cleared even when a loop hit MAX_ITER, so the same result is reused until something
        // changes again.
        layoutDirty = false;

        // Children still carrying -1 on an axis keep that value and are placed at that coordinate
        // by layoutContainer; this only reports them.
        for (int i = 0; i < this.children.length; i++) {
            if ((bounds[i].x == -1 || bounds[i].y == -1) && (silent == false))
            logger.warn("not enough constraints to position:" + this.children[i] + " x:" + bounds[i].x + " y:" + bounds[i].y);
        }
    }

    /**
     * Scales the computed layout to the container. Each scale factor is the container size divided
     * by the preferred size from the last computePreferredSize, which is recomputed here only when
     * it is zero or negative. Example: preferred 200x100, container 300x100 and fitMode 1 give
     * scalex 1.5, so a child at x 20 with insetLeft 8 is placed at 28 * 1.5 = 42 and its width 40
     * becomes 60.
     */
    public void layoutContainer(Container container) {
        computeLayout(container);
        applyInsets(container);
        Rectangle pbounds = container.getBounds();
        double scalex = 1.0;
        double scaley = 1.0;

        if ((fitMode != FIT_NONE) && ((preferredWidth <= 0) || (preferredHeight <= 0))) {
                computePreferredSize(); // compute a new preferred size
        }

        if ((fitMode & 1) != 0) {
            scalex = (float)pbounds.width / preferredWidth;
        }
        if ((fitMode & 2) != 0) {
            scaley = (float)pbounds.height / preferredHeight;
        }

        for (int i = 0; i < this.children.length; i++) {
            Rectangle rect1 = bounds[i];

            // Bits 4 and 8 keep the computed width and height, while the position is still scaled.
            double width = rect1.width * ((fitMode & SIZE_MAX_WIDTH) == 0 ? scalex : 1.0);
            double height = rect1.height * ((fitMode & SIZE_MAX_HEIGHT) == 0 ? scaley : 1.0);

            // Insets are scaled together with the position, and every value is truncated to int.
            children[i].setBounds((int)((rect1.x + insetLeft) * scalex), (int)((rect1.y + insetTop) * scaley), (int)width ,(int)height);
        }

    }

    /** set if the layout should be silent on possible warnings 
     
    */
    public void setSilent(boolean silent) {
        // Takes effect at the next computeLayout.
        this.silent = silent;
    }


}
