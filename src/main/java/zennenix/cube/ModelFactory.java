package zennenix.cube;

/**
 * Class factory creating the cube model.
 */
public class ModelFactory {
    private ModelFactory() {
        // Only a class factory
    }


    /**
     * Always returns a new DefaultCubeStrategy; no instance is shared.
     */
    public static CubeModel create() {
        final CubeModel result;

        result = new DefaultCubeStrategy();
        
        return result;
    }
}
