/*
 * Unpacks every file entry of a zip archive into the current working directory, creating parent
 * folders as needed. An entry whose canonical path falls outside that directory closes the archive
 * and fails with an IOException. Returns the base name of the last .xml entry, or null when there
 * is none.
 */
package zennenix.gboard;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A simple Zip extractor.
 * Extracts all files into the current directory.
 */
public class ZipExtractor
{
    public static String extractZip(String fileName) throws IOException
    {
        return extractZip(new File(fileName));
    }

    /**
     * @return the name (without extension) of the last extracted .xml file, or null
     */
    public static String extractZip(File zipFile) throws IOException
    {
        int BUFFER = 1024;
        BufferedInputStream is;
        FileOutputStream fos;

        ZipFile zf = new ZipFile(zipFile);
        Enumeration e = zf.entries();
        File topDir = new File(".");
        // The canonical form resolves "." and links, so the containment check compares real paths.
        String topPath = topDir.getCanonicalPath();
        String xmlName = null;
        while (e.hasMoreElements())
        {
            ZipEntry entry = (ZipEntry) e.nextElement();
            String name = entry.getName();
            if (!entry.isDirectory())
            {
                File dest = new File(topDir, name);
                // An entry such as "../x.txt" resolves outside the directory and aborts; files
                // written for earlier entries stay on disk.
                if (!isInside(topPath, dest))
                {
                    zf.close();
                    throw new IOException("Entry is outside of the target directory: " + name);
                }
                File dirs = new File(dest.getParent());

                if (dirs != null)
                {
                    if (!dirs.exists())
                        dirs.mkdirs();
                }
                if (name.endsWith(".xml"))
                {
                    String xmlFile = dest.getName();
                    // Strips the four characters of ".xml", so "maps/level.xml" yields "level"; a
                    // later .xml entry replaces an earlier name.
                    xmlName = xmlFile.substring(0,xmlFile.length() - 4);
                }
                is = new BufferedInputStream(zf.getInputStream(entry));

                fos = new FileOutputStream(dest);
                byte[] buffer = new byte[BUFFER];
                // Copying is bounded by the entry's declared size and stops early when read
                // returns -1; a size of -1, meaning unknown, writes an empty file.
                int left = (int) entry.getSize();
                while (left > 0)
                {
                    int read = Math.min(buffer.length, left);
                    int toWrite = is.read(buffer, 0, read);
                    if (toWrite == -1)
                        break;
                    fos.write(buffer, 0, toWrite);
                    left -= toWrite;
                }
                is.close();
                fos.close();
            }
        }
        zf.close();
        return xmlName;
    }

    private static boolean isInside(String basePath, File file) throws IOException
    {
        String path = file.getCanonicalPath();
        // The trailing separator keeps a sibling such as "/home/app2" from matching the base
        // "/home/app".
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return path.startsWith(prefix);
    }
}
