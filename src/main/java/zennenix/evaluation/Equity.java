/*
 * Holds one position's outcome chances from two sides: my win, gammon and backgammon chances and
 * the opponent's. It also holds a derived cubeless equity, a deviation and an optional cube
 * equity. Values arrive through the setters or loadFrom a VisualMessage, and computeEquity derives
 * the equity from them. add, addScaled and scale let callers build weighted sums of several
 * evaluations, and flip swaps the point of view in place. toString and formatValues share one
 * static buffer across all instances.
 */
package zennenix.evaluation;

import zennenix.cube.VisualMessage;
import fbut.io.NumberFormatter;

public class Equity implements Cloneable {
  /**
   * Sentinel for "no cube equity"; passing it to setCubeEquity clears hasCube.
   */
  static final double UNSET_VALUE     = -999.0;
  /**
   * Tolerance applied to each field separately in approxEquals.
   */
  static final double EPSILON         =  1.0E-9;

  private double      equity;

  private double      mw;
  private double      mg;
  private double      mb;

  private double      ow;
  private double      og;
  private double      ob;

  /**
   * Stored from my side; the other side reads it as 1 minus this value.
   */
  private double      cubeEquity      =  UNSET_VALUE;
  private boolean     hasCube;

  private double      deviation;

  /**
   * Each toString or formatValues call clears this buffer and refills it before copying out a
   * String.
   */
  private static StringBuffer buffer = new StringBuffer(50);
  private static NumberFormatter nf   = new NumberFormatter("%6.3f  ");

  public Equity() {
  }

  public Equity(VisualMessage message, int forSide) {
    this();
    loadFrom(message,forSide);
  }

  /**
   * Also clears the cube equity, so getEffectiveEquity falls back to the cubeless equity
   * afterwards.
   */
  public void reset() {
    ob   = ow   = og   = 0.0; // Opponent chances
    mb   = mw   = mg   = 0.0; // My chances
    equity     =  0.0;
    deviation  =  0.0;
    hasCube    = false;
    cubeEquity = UNSET_VALUE;
  }

  /** flip() returns the equity from the poit of view of the opponent. */
  public Equity flip() {
    // Mutates this object and returns it, e.g. mw 0.6, ow 0.3, equity 0.3 becomes mw 0.3, ow 0.6,
    // equity -0.3; cube equity is complemented only when one is set.
    double f;

    equity = -equity;

    f      = mw;
    mw     = ow;
    ow     = f;

    f      = mg;
    mg     = og;
    og     = f;

    f      = mb;
    mb     = ob;
    ob     = f;

    if (hasCube) {
      cubeEquity = 1.0-cubeEquity;
    }

    return this;
  }

  /**
   * The opponent's view is the negation, since the equity is zero-sum.
   */
  public double getEquity(boolean forMe) {
    return (forMe ? equity : -equity);
  }

  public double getWhite(boolean forMe) {
    return (forMe ? mw : ow);
  }

  public double getGammon(boolean forMe) {
    return (forMe ? mg : og);
  }

  public double getBackgammon(boolean forMe) {
    return (forMe ? mb : ob);
  }

  public double getDeviation() {
    return deviation;
  }

  public void setEquity(double v) {
    equity = v;
  }

  /**
   * Wins, gammons and backgammons are summed, so an outcome counted in all three fields weighs 3,
   * e.g. mine 0.5/0.15/0.02 against 0.5/0.1/0.01 gives 0.06.
   */
  public double computeEquity() {
    equity = mw + mg + mb - ow - og - ob;
    return equity;
  }

  /**
   * Ignores gammons and backgammons, e.g. mw 0.55 and ow 0.45 give 0.1.
   */
  public double computeSingleDifference() {
    equity = mw - ow;
    return equity;
  }

  /**
  * Sets the equity values. Following a single-game convention, 'mine' is the
  * chance of winning the game.
  */
  public void setWhite(double mine, double other) {
    mw    = mine;
    ow    = other;
  }

  /**
   * forMe selects my field; false writes the opponent's.
   */
  public void setWhiteOnSide(double e, boolean forMe) {
    if (forMe) {
      mw = e;
    } else {
      ow = e;
    }
  }

  public void setGammonOnSide(double e, boolean forMe) {
    if (forMe) {
      mg = e;
    } else {
      og = e;
    }
  }

  public void setBackgammonOnSide(double e, boolean forMe) {
    if (forMe) {
      mb = e;
    } else {
      ob = e;
    }
  }


  public void setGammon(double mine, double other) {
    mg    = mine;
    og    = other;
  }

  public void setBackgammon(double mine, double other) {
    mb    = mine;
    ob    = other;
  }

  public void setDeviation(double delta) {
    deviation = delta;
  }

  /**
   * Copies every field, including the cube state and deviation, and returns this for chaining.
   */
  public Equity copyFrom(Equity source) {
    deviation  = source.deviation;
    equity     = source.equity;
    mw         = source.mw;
    mg         = source.mg;
    mb         = source.mb;
    ow         = source.ow;
    og         = source.og;
    ob         = source.ob;
    hasCube    = source.hasCube;
    cubeEquity = source.cubeEquity;

    return this;
  }

  /**
   * Accumulates a weighted sum, e.g. a source mw of 0.6 at scale 0.5 raises mw by 0.3; deviation
   * and cube fields are left untouched.
   */
  public void addScaled(Equity source, double scale) {
    equity += (source.equity * scale);
    mw     += (source.mw     * scale);
    mg     += (source.mg     * scale);
    mb     += (source.mb     * scale);
    ow     += (source.ow     * scale);
    og     += (source.og     * scale);
    ob     += (source.ob     * scale);
  }

  public void add(Equity source) {
    equity += source.equity;
    mw     += source.mw;
    mg     += source.mg;
    mb     += source.mb;
    ow     += source.ow;
    og     += source.og;
    ob     += source.ob;
  }

  /**
   * Deviation and cube fields are not scaled.
   */
  public void scale(double scale) {
    equity *= scale;
    mw     *= scale;
    mg     *= scale;
    mb     *= scale;
    ow     *= scale;
    og     *= scale;
    ob     *= scale;
  }

  public String toString() {
    // Every value is padded through the "%6.3f  " pattern; mE appears only when a cube equity is
    // set.
    buffer.setLength(0);

    buffer.append("eq:" + nf.format(equity));
    buffer.append("mW:" + nf.format(mw));
    buffer.append("mG:" + nf.format(mg));
    buffer.append("mB:" + nf.format(mb));

    buffer.append("oW:" + nf.format(ow));
    buffer.append("oG:" + nf.format(og));
    buffer.append("oB:" + nf.format(ob));

    if (hasCube) {
      buffer.append("mE:" + nf.format(cubeEquity));
    }

    return buffer.toString();
  }

  public String formatValues() {
    buffer.setLength(0);

    // Uses Java's default double-to-string conversion, so full precision is shown.
    buffer.append("eq:" + equity);
    buffer.append(" mW:" + mw);
    buffer.append(" mG:" + mg);
    buffer.append(" mB:" + mb);

    buffer.append(" oW:" + ow);
    buffer.append(" oG:" + og);
    buffer.append(" oB:" + ob);

    if (hasCube) {
       buffer.append(" mE:" + cubeEquity);
    }

    return buffer.toString();
  }

  public void loadFrom(VisualMessage msg, int forSide) {
    // forSide 1 takes array index 1 as mine; any other value takes index 0.
    int i1=0,i2=1;

    if (forSide == 1) {
      i1=1;i2=0;
    }
    setWhite(   msg.winChances[i1],    msg.winChances[i2]);
    setGammon(  msg.gammonChances[i1],  msg.gammonChances[i2]);
    setBackgammon(msg.backgammonChances[i1], msg.backgammonChances[i2]);
    // Overwrites equity from the loaded chances; deviation and cube fields keep their earlier
    // values.
    computeEquity();
  }

  public Object clone() {
    try {
      // All fields are primitives, so the field-by-field copy shares no state with this object.
      Equity e = (Equity)super.clone();
      return e;
    } catch (CloneNotSupportedException e) {
      throw new RuntimeException("Clone of " + this + " failed");
    }
  }

  public void setCubeEquity(double d, boolean isMine) {
    // hasCube follows the raw argument; when isMine is false the stored value is complemented to
    // my side.
    hasCube    = (d != UNSET_VALUE);
    cubeEquity = (isMine ? d : 1.0-d);
  }

  public double getCubeEquity(boolean forMe) {
    return (forMe ? cubeEquity : 1.0-cubeEquity);
  }

  public double getEffectiveEquity(boolean forMe) {
    // Returns the cube equity when one is set, otherwise the cubeless equity.
    return (hasCube ? getCubeEquity(forMe) : getEquity(forMe));
  }

  public boolean equals(Object o) {
    if (!(o instanceof Equity)) return false;
    Equity re = (Equity)o;
    // Exact double comparison; cubeEquity is compared only when both objects have one.
    if (mw         != re.mw)         return false;
    if (mg         != re.mg)         return false;
    if (mb         != re.mb)         return false;
    if (ow         != re.ow)         return false;
    if (og         != re.og)         return false;
    if (ob         != re.ob)         return false;
    if (equity     != re.equity)     return false;
    if (deviation  != re.deviation)  return false;
    if (hasCube    != re.hasCube)    return false;
    if (hasCube && cubeEquity != re.cubeEquity)  return false;
    return true;
  }

  public boolean approxEquals(Object o) {
    if (!(o instanceof Equity)) return false;
    Equity re = (Equity)o;
    if (Math.abs(mw      - re.mw)      > EPSILON)  return false;
    if (Math.abs(mg      - re.mg)      > EPSILON)  return false;
    if (Math.abs(mb      - re.mb)      > EPSILON)  return false;
    if (Math.abs(ow      - re.ow)      > EPSILON)  return false;
    if (Math.abs(og      - re.og)      > EPSILON)  return false;
    if (Math.abs(ob      - re.ob)      > EPSILON)  return false;
    if (Math.abs(equity  - re.equity)  > EPSILON)  return false;
    if (Math.abs(deviation  - re.deviation)  > EPSILON)  return false;
    if (hasCube != re.hasCube) return false;
    if (hasCube && Math.abs(cubeEquity - re.cubeEquity)  > EPSILON)  return false;
    return true;
  }

  public double getGammonShare(boolean myChances) {
    // Gammons without backgammons as a fraction of wins, e.g. w 0.5, g 0.15, b 0.05 give 0.2; 0
    // when there are no wins, avoiding division by zero.
    return getWhite(myChances) > 0 ? (getGammon(myChances)-getBackgammon(myChances))/getWhite(myChances) : 0;
  }

  public double getBackgammonShare(boolean myChances) {
    // e.g. b 0.05 over w 0.5 gives 0.1; 0 when there are no wins.
    return getWhite(myChances) > 0 ? (getBackgammon(myChances))/getWhite(myChances) : 0;
  }

}
