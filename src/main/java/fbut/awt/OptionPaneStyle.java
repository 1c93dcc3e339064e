package fbut.awt;

/** The style used on Windows: the defaults of PlatformStyle. */
public class OptionPaneStyle extends PlatformStyle {
}
