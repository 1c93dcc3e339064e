package zennenix.tachiai;

/**
 * Slot for one occupied point of one side; unused slots keep position EMPTY.
 */
class Point2 {
  static final int EMPTY = -1;
  
  /** point position, counted from 1 to 25 */
  int position = EMPTY;
  int count;
}
