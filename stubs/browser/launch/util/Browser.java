/*
 * Stand-in for the browser launcher library (not served by any registry), over java.awt.Desktop.
 * isOnline() reads the system property browser.online (default true).
 */
package browser.launch.util;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;

public class Browser {
    public static void openUrl(String url) {
        try {
            showUrl(url);
        } catch (IOException e) {
            System.err.println("Browser: " + e.getMessage());
        }
    }

    public static void showUrl(String url) throws IOException {
        desktop(Desktop.Action.BROWSE).browse(URI.create(url));
    }

    public static void openFile(File file) throws IOException {
        desktop(Desktop.Action.OPEN).open(file);
    }

    public static boolean isOnline() {
        return Boolean.parseBoolean(System.getProperty("browser.online", "true"));
    }

    private static Desktop desktop(Desktop.Action action) throws IOException {
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(action)) {
            throw new IOException("no desktop browser");
        }
        return Desktop.getDesktop();
    }
}
