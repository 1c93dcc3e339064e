/*
 * Carries no state or behaviour; instances differ only by object identity.
 */
package geometry;

public class EmptyMarker {

    public EmptyMarker() {
    }
}
