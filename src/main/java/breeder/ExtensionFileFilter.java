package breeder;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.filechooser.FileFilter;

public class ExtensionFileFilter extends FileFilter {

    private static String UNKNOWN_DESCRIPTION = "Type Unknown";
    private static String HIDDEN_DESCRIPTION = "Hidden File";

    /**
     * Lower-case extensions are the keys; the stored value only marks presence, so adding a
     * duplicate has no effect.
     */
    private Hashtable extensions;
    private String description;
    private String fullDescription;
    /**
     * Despite the name, this only controls whether the extension list is appended to a set
     * description.
     */
    private boolean acceptAll = true;

    /**
     * Creates a file filter without extensions.
     *
     * @see #addExtension
     */
    public ExtensionFileFilter() {
        this.extensions = new Hashtable();
    }

    /**
     * Creates a file filter that accepts files with the given extension.
     * Example: new ExtensionFileFilter("jpg");
     *
     * @see #addExtension
     */
    public ExtensionFileFilter(String extension) {
        this(extension,null);
    }

    /**
     * Creates a file filter that accepts the given file type.
     * Example: new ExtensionFileFilter("jpg", "JPEG Image Images");
     *
     * @see #addExtension
     */
    public ExtensionFileFilter(String extension, String description) {
        this();
        if(extension!=null) addExtension(extension);
        if(description!=null) setDescription(description);
    }

    /**
     * Creates a file filter from the given array of extensions.
     * Example: new ExtensionFileFilter(new String[]{"jpg", "gif"});
     *
     * @param filters array of extensions.
     *
     * @see #addExtension
     */
    public ExtensionFileFilter(String[] filters) {
        this(filters, null);
    }

    /**
     * Creates a file filter from the given array of extensions and
     * description. Example: new ExtensionFileFilter(new
     * String[]{"jpg", "gif"}, "Images").
     *
     * @see #addExtension
     */
    public ExtensionFileFilter(String[] filters, String description) {
        this();
        // A null array throws here; null entries throw in addExtension.
        for (int i = 0; i < filters.length; i++) {
            addExtension(filters[i]);
        }
        if(description!=null) setDescription(description);
    }

    /**
     * Return true if this file should be shown in the directory pane,
     * false if it shouldn't. Directories are always shown.
     *
     * @see #getExtension
     * @see FileFilter#accept
     */
    public boolean accept(File f) {
        if(f != null) {
            if(f.isDirectory()) {
                return true;
            }
            // Matching ignores case because both stored extensions and looked-up ones are
            // lower-cased.
            if( getExtension(f) != null && extensions.get(getExtension(f)) != null ) {
                return true;
            };
        }
        return false;
    }

    /**
     * Return the lower-case extension portion of the file's name,
     * or null if it has none.
     *
     * @see FileFilter#accept
     */
     public String getExtension(File f) {
        if(f != null) {
            String filename = f.getName();
            int i = filename.lastIndexOf('.');
            // A leading dot (i == 0) or a trailing dot has no extension, so ".profile" and "name."
            // both give null.
            if(i>0 && i<filename.length()-1) {
                return filename.substring(i+1).toLowerCase();
            };
        }
        return null;
    }

    /**
     * Adds a filetype extension to filter against.
     *
     * For example: the following code will create a filter that filters
     * out all files except those that end in ".jpg" and ".tif":
     *
     * ExtensionFileFilter filter = new ExtensionFileFilter();
     * filter.addExtension("jpg");
     * filter.addExtension("tif");
     */
    public void addExtension(String extension) {
        // The field is set in every constructor, so this guard only matters if it is cleared
        // later.
        if(extensions == null) {
            extensions = new Hashtable(5);
        }
        extensions.put(extension.toLowerCase(), this);
        // Clearing the cached description forces getDescription to rebuild it with the new
        // extension.
        fullDescription = null;
    }


    /**
     * Returns the human readable description of this filter. For
     * example: "JPEG Image Images (.jpg, .jpeg)"
     *
     * @see #setDescription
     * @see #setAcceptAll
     * @see #isAcceptAll
     * @see FileFilter#getDescription
     */
    public String getDescription() {
        // Built lazily and cached; every setter that changes its input resets it to null.
        if(fullDescription == null) {
            // With acceptAll true, the default, the extension list is appended, e.g. "Neural Net
            // File (.cnn)"; with no description this gives "(.cnn)", and with no extensions it
            // ends in "()".
            if ( description == null || isAcceptAll() ) {
                fullDescription = description==null ? "(" : description + " (";
                // build the description from the extension list
                Enumeration extensions = this.extensions.keys();
                // Hashtable key order is unspecified, so the order of extensions in the text can
                // vary.
                if(extensions.hasMoreElements()) {
                    fullDescription += ("." + (String) extensions.nextElement());
                    while (extensions.hasMoreElements()) {
                        fullDescription += (", " + (String) extensions.nextElement());
                    }
                }
                fullDescription += ")";
            } else {
                fullDescription = description;
            }
        }
        return fullDescription;
    }

    /**
     * Sets the human readable description of this filter. For
     * example: filter.setDescription("Non-Image Text Files");
     *
     * @param description The description to use for this filter.
     *
     * @see #setAcceptAll
     * @see #isAcceptAll
     */
    public void setDescription(String description) {
        this.description = description;
        fullDescription = null;
    }

    /**
     * Sets whether the extension list is appended to the description
     * when a description has been set.
     *
     * @see #setDescription
     * @see #isAcceptAll
     */
    public void setAcceptAll( boolean acceptAll ) {
        this.acceptAll = acceptAll;
        fullDescription = null;
    }

    /**
     * @return true if the extension list is appended to the description.
     * @see #setAcceptAll
     */
    public boolean isAcceptAll() {
        return acceptAll;
    }

}
