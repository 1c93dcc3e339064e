package fbut.random;

/**
 * <p>Collects weighted values; result() is their weighted standard deviation, the spread of the
 * values around their weighted mean.</p>
 */
public class WeightedAverage {

    private double weights;
    private double sum;
    private double sumOfSquares;

    public void add(double value, int weight) {
	// Weights may be 0. With no weight at all, result() is 0.
	weights += weight;
	sum += weight * value;
	sumOfSquares += weight * value * value;
    }

    /** adds the values collected by other */
    public void add(WeightedAverage other) {
	weights += other.weights;
	sum += other.sum;
	sumOfSquares += other.sumOfSquares;
    }

    public double result() {
	if (weights == 0)
	    return 0.0;
	double mean = sum / weights;
	// The variance is mean of squares minus squared mean. Rounding can make it slightly negative,
	// hence the clamp before sqrt. E.g. 2 and 4, weight 1 each: 20/2 - 9 = 1, result 1.
	return Math.sqrt(Math.max(0.0, sumOfSquares / weights - mean * mean));
    }

    public void clear() {
	weights = sum = sumOfSquares = 0;
    }
}
