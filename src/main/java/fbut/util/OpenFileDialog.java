package fbut.util;

import java.awt.FileDialog;
import java.awt.Frame;

/**
*  Platform and java version independent (StandardDialog style) FileChooser to open a file.
*/
public class OpenFileDialog extends FileDialogWrapper
{
   /**
    * Always uses FileDialog.LOAD, which the Swing path turns into an open dialog.
    */
   public OpenFileDialog(Frame parent, String title, String pattern, String dir)
   {
      super(parent, title, pattern, dir, FileDialog.LOAD);
   }
}
