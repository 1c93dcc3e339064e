/*
 * Treats a mouse release as a click and adds the release event to the shared Vector only when the
 * pointer moved less than 5 pixels since the press.
 */
package zennenix;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

// helper class: catches mouse clicks and stores them in the supplied list
public class MouseRecorder extends MouseAdapter
{
   int pressX;
   int pressY;

   Vector clicks;

   public MouseRecorder(Vector clicks)
   {
      super();
      this.clicks=clicks;
   }

   public void mousePressed(MouseEvent me)
   {
      pressX = me.getX();
      pressY = me.getY();
   }

   public void mouseReleased(MouseEvent me)
   {
      int dx = me.getX()-pressX;
      int dy = me.getY()-pressY;
      // The distance is truncated to an int: a move of (3,3) gives 4 and is kept, while (3,4)
      // gives 5 and counts as a drag.
      int distance = (int)Math.sqrt(dx*dx+dy*dy);
      if(distance < 5)
      {
         clicks.addElement( me );
      }
   }

}
