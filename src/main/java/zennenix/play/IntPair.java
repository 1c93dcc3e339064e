package zennenix.play;

/**
 * This is a very simple class to group arround
 * 2 integer values. Just handy stuff.
 *
 */
class IntPair {
    int column;  
    int row;  
    /**
     * Creates a new <code>IntPair</code> instance.
     *
     */
    public IntPair(int row, int col) {
        this.column=col;  
        this.row=row;  
    }
}
