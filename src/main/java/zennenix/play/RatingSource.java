package zennenix.play;

/**
 * Rating data: the checker and cube mistakes that were not reported.
 */
public interface RatingSource {
    public boolean isActive();
    
    public int getCheckerMistakes();
    
    public int getCubeMistakes();
}
