/*
 * Extends the base equity record with two flags, one for whether a double was made and one for
 * whether it was taken, plus an attached cube action. Equality and printing call the base versions
 * first and then add the flags. applyJacoby zeroes both sides' gammon and backgammon chances and
 * recomputes the cubeless equity, so only plain wins count.
 */
package zennenix.evaluation;

import zennenix.cube.CubeAction;

public class CubeEquity extends Equity {
   /**
    * Both flags default to false; equals, approxEquals and describe(true) read them.
    */
   private boolean doubled, accepted;
   /**
    * equals, approxEquals and describe do not read this field.
    */
   private CubeAction cube;

   public boolean isDoubled() {
      return doubled;
   }

   public void setDoubled(boolean doubled) {
      this.doubled = doubled;
   }

   public boolean isAccepted() {
      return accepted;
   }

   public void setAccepted(boolean accepted) {
      this.accepted = accepted;
   }

   public String toString() {
      return describe(true);
   }

   /**
    * Always starts from the base Equity text; the flags are added only when verbose, e.g.
    * "...sD:true sA:false".
    */
   public String describe(boolean verbose) {
      StringBuffer sb = new StringBuffer(super.toString());
      if (verbose) {
         sb.append("sD:" + doubled);
         sb.append(" sA:" + accepted);
      }
      return sb.toString();
   }

   /**
    * The base check already requires an Equity with equal numbers; a plain Equity is then rejected
    * by the CubeEquity test.
    */
   public boolean equals(Object o) {
      if (!super.equals(o)) return false;
      if (!(o instanceof CubeEquity)) return false;
      CubeEquity ce = (CubeEquity)o;
      if (doubled != ce.doubled) return false;
      if (accepted != ce.accepted) return false;
      if (accepted != ce.accepted) return false;
      return true;
   }

   public boolean approxEquals(Object o) {
      // The numeric fields only need to match within EPSILON, but the flags must match exactly.
      if (!super.approxEquals(o)) return false;
      if (!(o instanceof CubeEquity)) return false;
      CubeEquity ce = (CubeEquity)o;
      if (doubled != ce.doubled) return false;
      if (accepted != ce.accepted) return false;
      if (accepted != ce.accepted) return false;
      return true;
   }

   public CubeAction getCube() {
      return cube;
   }

   public void setCube(CubeAction cube) {
      this.cube = cube;
   }

   /**
    * Jacoby rule (money game, cube in the middle): gammons and backgammons do not count.
    */
   public void applyJacoby() {
      setGammon(0.0, 0.0);
      setBackgammon(0.0, 0.0);
      // With gammons zeroed the result is mw - ow, e.g. mw 0.6 and ow 0.4 give 0.2.
      computeEquity();
   }

}
