/*
 * Holds two package-visible double values, with no methods or checks.
 */
package geometry;

public class DoublePair {
    double first; 
    double second; 

}
