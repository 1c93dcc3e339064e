package fbut.io;

import java.io.File;
import java.io.FilenameFilter;
import java.util.StringTokenizer;

import javax.swing.filechooser.FileFilter;

/**
 * A file filter for selecting only those files whose names
 * end with one of a list of specified suffixes.
 *
 */
public class SuffixFilter extends FileFilter implements FilenameFilter {

    private String extensions[];
    private String description;

    /**
     * Creates a file filter for those files whose names end with one
     * of a list of specified suffixes.
     *
     * @param  extension  list of extensions separated by the path
     * separator or "*".
     *
     */
    public SuffixFilter(String extension){
        parseExtensions(extension);
    }


    /**
     * Parses String containing a list of suffixes into an array of
     * Strings, each of which is a suffix.
     *
     */
    public void parseExtensions(String input){
        // Both the path separator characters and '*' act as delimiters. Where the separator is
        // ';', "*.java;*.txt" yields ".java" and ".txt".
        StringTokenizer t =
            new StringTokenizer(input, FileUtils.getPathSeparator()+"*");

        int n = t.countTokens();
        // The array is reused only when the token count matches; otherwise it is replaced, so no
        // stale suffixes remain.
        if (extensions == null || extensions.length != n){
            extensions = new String[n];
        }

        int i = 0;
        while (t.hasMoreTokens()){
            extensions[i++] = t.nextToken();
        }
    }

    private boolean matchesExtension(String name){
        // A null list accepts every name, while an empty list from blank input accepts none.
        if (extensions == null){
            return true;
        } else {
            for (int ext = 0; ext < extensions.length; ext++){
                // Only the name is lowercased, so a suffix matches case-insensitively only if it
                // was given in lower case.
                if (name.toLowerCase().endsWith(extensions[ext])){
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Tests if a specified file matches a list of specified
     * extensions.  If the file is a directory, it will always
     * return true.
     *
     * @param  f  The file to test.
     * @return   true if the file is accepted by the filter.
     *
     */
    public boolean accept(File f){
        // Directories are always accepted so a file chooser can still browse into them.
        if (f.isDirectory()){
            return true;
        } else {
            return matchesExtension(f.getName());
        }
    }

    /**
     * Tests if a specified file matches a list of specified
     * extensions.
     *
     * @param  dir   The directory containing the file.
     * @param  name  The name of the file.
     * @return   true if the file is accepted by the filter.
     *
     */
    public boolean accept(File dir, String name){
        if (extensions == null){
            return true;
        } else {
            return matchesExtension(name);
        }
    }

    /**
     * Returns "description" of filter, which is the list of suffixes
     * if they have previously not been set using
     * setDescription.
     */
    public String getDescription(){
        if (description != null){
            return description;
        }
        // For example, ".java" and ".txt" give "*.java,*.txt".
        StringBuffer buff = new StringBuffer();
        appendExtensions(buff, true);
        return buff.toString();
    }


    public String toString(){
        StringBuffer buff = new StringBuffer();

        buff.append(getClass().getName())
            .append("[")
            .append("ext = ");

        // The suffixes are listed without asterisks, e.g. "ext = .java,.txt".
        appendExtensions(buff, false);

        buff.append("]");
        return buff.toString();
    }

    private void appendExtensions(StringBuffer buff,
                                  boolean addAsterisk){
        for(int ext = 0; ext < extensions.length; ext++){
            if (addAsterisk){
                buff.append("*");
            }
            buff.append(extensions[ext]);
            if ((ext+1) < extensions.length){
                buff.append(",");
            }
        }
    }


    /**
     * Sets description of the file filter
     *
     * @param  d  the new description of the file filter.
     *
     */
    public void setDescription(String d){
        description = d;
    }
}
