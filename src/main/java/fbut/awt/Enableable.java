package fbut.awt;

/** PlatformStyle whose checkDecorated() always answers true.
 */
public class Enableable extends PlatformStyle
{
    /**
     * Always reports the style as decorated.
     */
    protected boolean checkDecorated()
    {
	return true;
    }
}
