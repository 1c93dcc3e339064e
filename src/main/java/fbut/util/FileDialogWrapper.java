/*
 * Wraps either an AWT FileDialog or a Swing JFileChooser behind one set of file-selection calls,
 * choosing once in the constructor from PlatformStyle.isFileDialog(). Each method branches on
 * useAwt and drives only the component that was created; the other field stays null. A caller sets
 * up the dialog with setFilter, setFile and setDirectory, then calls setVisible(true). That call
 * blocks while the dialog is shown and stores the outcome in selectedPath, which getFile returns.
 */
package fbut.util;

import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.UIManager;

public class FileDialogWrapper
{
   private boolean useAwt = false;
   private java.awt.FileDialog awtDialog;
   private javax.swing.JFileChooser swingChooser;
   
   private int dialogType;
   private fbut.io.SuffixFilter filter;
   private String fileName;
   private java.awt.Frame parent;
   private String selectedPath;
   
   protected FileDialogWrapper(java.awt.Frame parent, String title, String pattern, String dir, int type)
   {
      this.parent = parent;
      useAwt = fbut.awt.PlatformStyle.isFileDialog();
      System.out.println("useAWT:"+useAwt);
      if (useAwt)
         awtDialog = new java.awt.FileDialog(parent, title, type);
      else
      {
         swingChooser = new JFileChooser();
         swingChooser.setDialogTitle(title);
         // Maps the AWT mode onto the Swing one: only FileDialog.LOAD gives an open dialog, and
         // any other type gives a save dialog.
         dialogType = type==java.awt.FileDialog.LOAD ? javax.swing.JFileChooser.OPEN_DIALOG : javax.swing.JFileChooser.SAVE_DIALOG;
         swingChooser.setDialogType(dialogType);
      }

      // Runs after the component exists, because setFilter installs the filter on whichever one
      // useAwt selected.
      setFilter(pattern);
      // A null dir falls back to the working directory.
      String dirName = dir!=null ? dir : System.getProperty("user.dir");
      if (useAwt)
         awtDialog.setDirectory(dirName);
         else
            swingChooser.setCurrentDirectory(new File(dirName));
            
      // The Swing branch returns here. The AWT dialog also gets the pattern in its name field
      // unless a custom cursor is active.
      if (fbut.awt.PlatformStyle.isCustomCursor() || (awtDialog == null))
         return;
      awtDialog.setFile(pattern);
   }
   
   /**
    * Shows only the files matching pattern, e.g. "*.mat"; "*.*" shows all files.
    */
   public void setFilter(String pattern)
   {
      // "*.*" in any case installs no filter. Any other pattern keeps the text after its first '*'
      // as the suffix, e.g. "*.mat" gives ".mat", and a pattern with no '*' is used whole.
      if (!pattern.equalsIgnoreCase("*.*"))
      {
         int pos;
         String st;
         if ((pos = pattern.indexOf("*"))>=0) st = pattern.substring(pos+1);
         else st = pattern;
         // The same SuffixFilter is handed to both APIs, so it has to serve both as a
         // FilenameFilter and as a Swing FileFilter.
         filter = new fbut.io.SuffixFilter(st);
         if (useAwt)
            awtDialog.setFilenameFilter(filter);
         else
            swingChooser.setFileFilter(filter);
      }
   }

   public void setVisible(boolean enable) 
   {
      if (enable) 
      {
         if (useAwt)
         {
            awtDialog.setVisible(true);
            // A null name means the dialog was closed without a choice, so nothing new is
            // recorded.
            if (awtDialog.getFile() == null) return;
            fileName = awtDialog.getFile();
            int pos;
            // Strips a trailing wildcard left in the name field: "game.mat.*.*" becomes "game.mat"
            // and "game*.*" becomes "game".
            if (((pos = fileName.lastIndexOf(".*.*")) >= 0) || ((pos=fileName.lastIndexOf("*.*"))>=0))
               fileName = fileName.substring(0, pos);
            // Directory and name are joined as they are, with no separator added.
            if (awtDialog.getDirectory() != null)
               selectedPath = awtDialog.getDirectory() + fileName;
            else
               selectedPath = fileName;
         }
         else
         {
            int result;
            if (dialogType==javax.swing.JFileChooser.OPEN_DIALOG)
               result = swingChooser.showOpenDialog(parent);
            else
               result = swingChooser.showSaveDialog(parent);
            File selectedFile = swingChooser.getSelectedFile();
            // A cancelled dialog or an empty Swing selection stores null, so getFile returns null
            // afterwards.
            selectedPath = (result==JFileChooser.APPROVE_OPTION && selectedFile!=null) ? selectedFile.getAbsolutePath() : null;
         }
      } 
      else 
      {
          if (useAwt)
             awtDialog.setVisible(false);
         else
            swingChooser.setVisible(false);
      }
   }

   public String getFile() { return selectedPath; }

   public void setFile(String file)
   {
      //wildcard patterns are not set when a custom cursor is shown
      if (fbut.awt.PlatformStyle.isCustomCursor() && (file.indexOf("*")>=0))
         return;

      if (useAwt)
         this.awtDialog.setFile(file);
      else
      {
         File selectedFile = null;
         File theFile = new File(file);
         // An absolute name moves the chooser to its parent folder before selecting it, e.g.
         // "/tmp/xyz.mat" opens /tmp. A relative name is resolved against the current folder.
         if (theFile.isAbsolute())
         {
            if (!swingChooser.getCurrentDirectory().equals(theFile.getParentFile()))
            {
               swingChooser.setCurrentDirectory(theFile.getParentFile());
            }
            selectedFile = theFile;
         } else
         {
            selectedFile = new File(swingChooser.getCurrentDirectory(), file);
         }
         swingChooser.setSelectedFile(selectedFile);
      }
   }

   public String getDirectory()
   {
      if (useAwt)
         return awtDialog.getDirectory();
      else
         return swingChooser.getCurrentDirectory().getAbsolutePath();
   }

   public void setDirectory(String directory)
   {
      if (useAwt)
         awtDialog.setDirectory(directory);
      else
         swingChooser.setCurrentDirectory(new File(directory));
      
   }

   /**
    * Manual demo: sets a look and feel by class name, printing and ignoring any failure. It then
    * builds an InfoDialog on user.dir/matches, preselects a file, shows it and prints getFile().
    */
   public static void main(String[] args)
   {
      System.out.println("java.version:"+System.getProperty("java.version"));
      try {
         UIManager.setLookAndFeel("ch.randelshofer.quaqua.QuaquaLookAndFeel");
      } catch (Exception e)
      {
        e.printStackTrace();
      }
      Frame frame = new Frame("jhjh");

      InfoDialog fd = new InfoDialog(frame, "Open Game", ".mat", System.getProperty("user.dir")+"/matches");
      fd.setFile(System.getProperty("user.dir")+"/tmp/xyz__2.mat");
      fd.setVisible(true);
      
      System.out.println("user.dir:"+System.getProperty("user.dir"));
      System.out.println("file:"+fd.getFile());
      System.exit(0);
      System.exit(0);
   }   
}
