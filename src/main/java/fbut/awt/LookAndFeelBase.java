package fbut.awt;

/**
 * Base of the styles that install their own Swing look and feel when they are created.
 */
public abstract class LookAndFeelBase extends PlatformStyle {

    protected LookAndFeelBase() {
        super();
        // This runs before a subclass's field initialisers and constructor body, so
        // installLookAndFeel must not rely on them.
        installLookAndFeel();
    }

    protected abstract boolean usesNativeMenus();

    protected abstract void installLookAndFeel();

    protected boolean checkNativeMenuBar() {
        return usesNativeMenus();
    }
}
