package zennenix.tachiai;

/**
 * The weight arrays of one network file, shared by every CachedNetwork loaded from that file.
 */
class CachedWeights {
	/**
	 * The arrays are shared, so writing to one changes every network loaded from the file.
	 */
	double[] inputWeights;
	double[] hiddenWeights;
}
