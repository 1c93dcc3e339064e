package fbut.awt;

import java.awt.Component;
import java.util.Vector;

/** A simple class for expressing GUI constraints on Components.
    See {@link fbut.awt.LayoutConstraint LayoutConstraint} for a
    description of that variables and functions!
    Kinds: 10 = size, 5 = center, 12 = position.
*/

public class ComponentConstraint extends LayoutConstraint
{
  /** Category to do log output to */
  private static org.log4j.Category LOG = org.log4j.Category.getInstance("RCAR");  

  /** The components we relate to */
  Component [] components;
  /**
   * Specifier constant checked against the kind in applyConstraint.
   */
  int value;
  /**
   * Distance used with position constraints; 0 unless given.
   */
  int offset;


  /** Define a Constraint on Components from a Vector.
    See the other constructors for an explanation.
    */
  public ComponentConstraint( Vector components, char kind, int value)
  {
    // Every Vector element must be a Component, or a ClassCastException is thrown.
    Component [] comp  = new Component[components.size()];
    for(int i = 0; i < components.size();i++)
    {
      comp[i] = (Component)components.elementAt(i);
    }
    applyConstraint(comp, kind, value, 0);
  }

  /** Define a Constraint on Components.
    <b>Size Constraint:</b><p>
    Currently supports:
    (MIN|MAX)WIDTH<br>
    (MIN|MAX)HEIGHT
    <p>
    */
  public ComponentConstraint( Component [] components, char kind, int value)
  {
    applyConstraint(components, kind, value, 0);
  }
  
  /** Define a Constraint on Components from a Vector.
    See other constructor for details.
    */
  public ComponentConstraint( Vector components, char kind, int value, int offset)
  {
    Component [] comp  = new Component[components.size()];
    for (int i = 0; i < components.size();i++)
    {
      comp[i] = (Component)components.elementAt(i);
    }
    applyConstraint(comp, kind, value, offset);
  }
  

  /** Define a Constraint on Components.
    <b>Position Constraint:</b><p>
    Currently supports:
    MAX_X, MAX_Y, MIN_X, MIN_Y<br>
    And relative distances:<br>
    EAST, SOUTH<br>
    <p><p>
    <b>Center Constraint:</b><p>
    Currently supports CENTER_X and CENTER_Y.
    */
  public ComponentConstraint( Component [] components, char kind, int value, int offset)
  {
    applyConstraint(components, kind, value, offset);
  }


  
  /** Construct a  ComponentConstraint of type kind from Components with
    a value
    */
  private void applyConstraint( Component [] components, char kind, int value, int offset)
  {
    // Only kinds 10 (size), 5 (center) and 12 (position) are kept; anything else leaves every
    // field at its default.
    if ((kind != SIZE_KIND) && (kind != CENTER) && (kind != POSITION_KIND))
    {
      LOG.error("Other than Size, Pos and Center constraints currently not supported. Call jd(5555)!");
      return;
    }

    // Null or empty component lists are rejected the same way, before any field is set.
    if (components == null || components.length == 0)
    {
      LOG.error("Size constraint without Component??");
      return;
    }

    this.offset = offset;
    // Mode is always set to -1111 for component constraints.
    mode = -1111;
    this.components = components;
    this.kind = kind;

    this.value = value;

    if (kind == SIZE_KIND)
    {
      // A bad specifier is only logged; the constraint still keeps the value.
      if (!(value == MAX_WIDTH ||
            value == MAX_HEIGHT ||
            value == MIN_WIDTH ||
            value == MIN_HEIGHT))
      {
        LOG.error("Size constraint specifier must be (MIN|MAX)WIDTH  or (MIN|MAX)HEIGHT??");
      }
    }
    else if (kind == CENTER)
    {
      if (!((value == CENTER_X) || (value == CENTER_Y)))
      {
        LOG.error("Center constraint specifier must be CENTER_X or CENTER_Y!");
      }
    }
    else if (kind == POSITION_KIND)
    {
      // Value 4 passes both the size and the position check.
      if (!((value == MAX_X) || (value == MAX_Y) ||
            (value == MIN_X) || (value == MIN_Y) ||
            (value == EAST) || (value == SOUTH)))
      {
        LOG.error("Center constraint specifier must be MAX_X, MAX_Y, MIN_X, MIN_Y, EAST or SOUTH !");
      }
    }
  }



  /** Query if this is a Constraint relating 2 coordinates
    */
  public boolean isUnattached() { return false; }

  /** Query if constraint is a size relation
    */
  public boolean isSizeConstraint()
  {
    if (kind == SIZE_KIND)
      return true;
    else
      return false;
  }

  /** Query if constraint is a dock to fixed position
    */
  public boolean isFixed()
  {
    if (kind == POSITION_KIND)
      return true;
    else
      return false;
  }

  /** getSizeConstraint returns only on condition that dir is equal
    to SIZE, otherwise an !invalid!  Integer!
    */
  public int getSizeConstraintFlags()
  {
    // The value is returned even for other kinds, so callers must check the kind first.
    if (kind != SIZE_KIND)
      LOG.warn("getSizeConstraint called when dir == "+kind);
    return value;
  }

  /** getComponents() Methods gets Component whose values are used to build 
    a resulting position of this Components
    */ 
  public Component [] getComponents()
  {
    return components;
  }
 
  /** Returns the value of a center constraint.
    */
  public int getExtentInt()
  {
    if (kind != CENTER)
      LOG.warn("getAdjustment called when dir == "+kind);
    return value;
  }

  /** Returns the value passed by the ComponentConstraint, equal to the 
    specifying constant, as:
    MIN_X 	MAX_X 	MIN_Y 	MAX_Y 
    */
  public int getPosConstraint()
  {
    if (kind != POSITION_KIND)
      LOG.warn("getPosConstraint called when dir == "+kind);
    return value;
  }

  public int getOffset()
  {
    // Outside position constraints this warns but still returns the stored offset.
    if (kind != POSITION_KIND)
      LOG.warn("getOffset called when dir == "+kind);
    return offset;
  }

}
