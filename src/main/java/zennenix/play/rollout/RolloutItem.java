package zennenix.play.rollout;

import zennenix.Position;

import java.io.File;

/** The context class of the rollout for one move zennenix.Position. */
class RolloutItem {
    
  public static final int STATUS_EMPTY = 0;
  public static final int STATUS_PARTIAL = 1;
  public static final int STATUS_DONE = 2;
  
  /** The position file. */
  File file;
  
  /** This is the context to evaluate. */
  Position position;
  
  int ok;
  
  /** Rollout Output */
  RolloutJob result;
  
  RolloutConfig settings;
  
  String label;

  /** Minimal context implementation to fit into a list. */
  public String toString() {
    StringBuffer sb=new StringBuffer(30);
    sb.append(file.getName());
    // Any nonzero ok shows " ok"; the blank padding keeps names aligned in the list.
    sb.append( (ok == 0 ) ? "   " : " ok" );
    // Caches the rendered text in label as a side effect; file must be non-null or this throws.
    return label=sb.toString();
  }
  
}
