/*
 * FileDialogWrapper built from the caller's arguments plus a fixed final argument of 1.
 */
package fbut.util;

import java.awt.Frame;

public class InfoDialog extends FileDialogWrapper {

    
    public InfoDialog(Frame parent, String title, String file,
		      String directory) {
	super(parent, title, file, directory, 1);
    }

}
