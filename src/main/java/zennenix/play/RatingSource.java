package zennenix.play;

/**
 * Rating data; the shown code gives the meaning of level and weight no units.
 */
public interface RatingSource {
    public boolean isActive();
    
    public int getLevel();
    
    public int getWeight();
}
