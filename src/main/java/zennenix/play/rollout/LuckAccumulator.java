/*
 * Tracks how far equities have drifted between evaluation points so a later equity can be shifted
 * back by that drift. accumulate adds up after-minus-before differences for the win, gammon and
 * backgammon values, and correct subtracts the running sums from a given equity. The six sums are
 * kept in two groups: one pairs the before values read with true, the other those read with false.
 */
package zennenix.play.rollout;

import zennenix.evaluation.Equity;

import fbut.io.NumberFormatter;

import org.log4j.Category;

/** Accumulates the luck of both sides from the differences of equities
 * and corrects equities by the accumulated luck.
 */
public class LuckAccumulator implements Cloneable {
    private static Category log = Category.getInstance("LuckAccumulator");
    private static NumberFormatter formatter = new NumberFormatter("%6.3f ");
    
  private double m_DmWhite;

  private double m_DmGreen;
  
  private double m_DmBlack;
  
  private double m_DoWhite;

  private double m_DoGreen;
  
  private double m_DoBlack;  

  private long lastTime = System.currentTimeMillis();
  
  /**
   * The m group pairs after read with linerStatus against before read with true; the o group pairs
   * after read with its negation against before read with false. Only the m group is checked
   * against the range -1 to 1, and going outside it only logs a warning.
   */
  public void accumulate(Equity before, Equity after, boolean linerStatus ) {
    
    m_DmWhite += after.getWhite(linerStatus) - before.getWhite(true);
    m_DmGreen += after.getGammon(linerStatus) - before.getGammon(true);
    m_DmBlack += after.getBackgammon(linerStatus) - before.getBackgammon(true);

    m_DoWhite += after.getWhite(! linerStatus) - before.getWhite(false);
    m_DoGreen += after.getGammon(! linerStatus) - before.getGammon(false);
    m_DoBlack += after.getBackgammon(  ! linerStatus) - before.getBackgammon(false);    

    if(m_DmWhite<-1 || m_DmWhite > 1 
       || m_DmGreen<-1 || m_DmGreen > 1 
       || m_DmBlack <-1 || m_DmBlack > 1 ) {
      log.warn("Attention Luck greater 1????"+this);
    }
  }
  
  /**
   * Each value is the before value minus its sum, read with the same flag: before white true 0.6
   * and m_DmWhite 0.1 give 0.5. computeEquity then runs on the new values, and the log shows the
   * milliseconds since the last correct call, or since construction.
   */
  public Equity correct(Equity before) {
    Equity corrected = new Equity();
    corrected.setWhite( 
      before.getWhite(true) - m_DmWhite,
      before.getWhite(false) - m_DoWhite      
    );
    
    corrected.setGammon(
      before.getGammon(true) - m_DmGreen,
      before.getGammon(false) - m_DoGreen      
    );

    corrected.setBackgammon(
      before.getBackgammon(true) - m_DmBlack,
      before.getBackgammon(false) - m_DoBlack      
    );
    
    corrected.computeEquity();
    
    long now = System.currentTimeMillis();
    log.info("time:"+(now-lastTime)+" ori:"+before.toString()+" --- corr:"+corrected.toString());
    lastTime = now;
    
    return corrected;
  }
  
  public String toString() {
      StringBuffer sb = new StringBuffer(100);
      sb.append("DmW:");
      sb.append(formatter.format(m_DmWhite));
      sb.append("DmG:");
      sb.append(formatter.format(m_DmGreen));
      sb.append("DmB:");
      sb.append(formatter.format(m_DmBlack));

      sb.append("DoW:");
      sb.append(formatter.format(m_DoWhite));
      sb.append("DoG:");
      sb.append(formatter.format(m_DoGreen));
      sb.append("DoB:");
      sb.append(formatter.format(m_DoBlack));
      return sb.toString();      
  }

  
}
