/*
 * Sets 10-point SansSerif sizes before initFonts builds the fonts, and declines Quaqua defaults.
 */
package fbut.awt;

public class LinuxStyle extends PlatformStyle {

    public LinuxStyle() {
        super();
        fontSize = 10;
        smallFontSize = 10;
        fontFamily="SansSerif";
        initFonts();
    }

    protected boolean usesQuaquaDefaults(){
        return false;
    }
}
