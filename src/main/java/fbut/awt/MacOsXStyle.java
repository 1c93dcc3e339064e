/*
 * Configures macOS behavior on top of the look-and-feel base, building Dialog and Monospaced fonts
 * at one size and answering platform capability queries. Installing the look and feel selects
 * Quaqua with wrapped tab layout, logging a warning rather than failing if it can't load.
 */
package fbut.awt;

import java.awt.Font;

import javax.swing.UIManager;

import fbut.util.SystemInfo;

public class MacOsXStyle extends LookAndFeelBase {
    static {
        System.setProperty("apple.awt.fileDialogForDirectories", "true");
    }

    protected void applyFontSize(int fontSize) {
        // The alt fonts share the same instances as the primary dialog fonts.
        plainDialogFontAlt = plainDialogFont = new Font("Dialog", Font.PLAIN, fontSize);
        plainMonoFont = new Font("Monospaced", Font.PLAIN, fontSize);
        boldDialogFontAlt = boldDialogFont = new Font("Dialog", Font.BOLD, fontSize);
        boldMonoFont = new Font("Monospaced", Font.BOLD, fontSize);
    }

    protected void initFonts() {
        applyFontSize(fontSize);
    }

    protected boolean usesNativeMenus() {
        return true;
    }

    protected boolean usesTabLayout() {
        return true;
    }

    protected boolean usesSystemAppearance() {
        return true;
    }

    protected int getFileDialogStyle() {
        if (SystemInfo.atLeastJava12() && SystemInfo.getMinor() == 4) {
            return 3;
        }
        return 0;
    }

    protected boolean usesQuaquaDefaults() {
        return false;
    }

    protected void installLookAndFeel() {
        // Set before the look and feel is loaded so Quaqua can read it.
        System.setProperty("Quaqua.tabLayoutPolicy", "wrap");
        try {
            UIManager.setLookAndFeel("ch.randelshofer.quaqua.QuaquaLookAndFeel");
        } catch (Exception e) {
            PlatformStyle.logger.warn("Instantiating L&F", e);
        }
    }

}
