/*
 * Sends a window-close request on an AnalyzeLogDialog to its dismiss(false), which stores the
 * player name and disposes the dialog.
 */
package zennenix;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class AnalyzeLogWindowAdapter extends WindowAdapter
{
   private final AnalyzeLogDialog owner;
   
   AnalyzeLogWindowAdapter(AnalyzeLogDialog owner)
   {
      this.owner = owner;
   }

   public void windowClosing(WindowEvent evt)
   {
      owner.dismiss(false);
   }

}
