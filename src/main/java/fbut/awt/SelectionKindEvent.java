package fbut.awt;

import java.awt.AWTEvent;

/**
 *  SelectionKindEvent delivered when next selection of FIRST, SECOND, THIRD and FOURTH kind
 *  is required. Any other kind is treated as SECOND.
 */

public class SelectionKindEvent extends AWTEvent
{

   public static final int KIND_FIRST = 1;
   public static final int KIND_SECOND = 2;
   public static final int KIND_THIRD = 3;
   public static final int KIND_FOURTH = 4;

   /**
    * Custom event id; it must not clash with other AWT event ids in use.
    */
   public static final int EVENT_ID = 2142;

 /**
   * Current selection kind of this event.
   */
   private int kind;
   private int value;

 /**
   * Creates a new event with the specified source and kind of Selection.
   *
   * @param source the object on which the Event initially occurred.
   * @param kind current kind of Selection
   * @param value an integer value that is interpreted by the listener
   */
   public SelectionKindEvent(Object source, int kind, int value) {
	      super(source, EVENT_ID);
         // Any kind other than 1, 3 or 4 is stored as KIND_SECOND, so getKind only ever returns 1
         // to 4.
         if ((kind != KIND_FIRST) && (kind != KIND_THIRD) && (kind != KIND_FOURTH))
            kind = KIND_SECOND;
         this.kind  = kind;
         this.value = value;
   }


 /**
   * Creates a new event with a value of -1.
   *
   * @param source the object on which the Event initially occurred.
   * @param kind current kind of Selection
   */
   public SelectionKindEvent(Object source, int kind) {
         // -1 means the event carries no value.
         this(source, kind, -1);
   }


   /**
    * True for kinds 1 and 3. Invalid kinds were turned into 2, so they are never odd.
    */
   public boolean isOddKind() {
         return ((kind == KIND_FIRST) || (kind == KIND_THIRD));
   }


   public int getKind() {
      return kind;
   }


   public int getValue() {
      return value;
   }
   
}
