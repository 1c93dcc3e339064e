/*
 * Adds plain backpropagation training to the base network, with one learning rate for
 * input-to-hidden weights and one for hidden-to-output weights. The rates live in the first two
 * slots of the shared params array. This means they are read back from a loaded file and written
 * out again on save. Each constructor sets them after the base class has loaded or built the
 * network.
 */
package fbut.function;

import java.io.File;
import java.io.IOException;

public class BackpropNetwork extends fbut.function.NeuralNetwork {

    private static final double DEFAULT_RATE = 0.1;

    protected static final int RATE_INDEX_I = 0;

    protected static final int RATE_INDEX_K = 1;

    protected double ihRate;

    protected double hoRate;

    public BackpropNetwork(String file, int input, int hidden, int output) throws IOException {
        this(new File(file), input, hidden, output);
    }
    
    public BackpropNetwork(File file, int input, int hidden, int output) throws IOException {
        super(file, input, hidden, output);
        loadRates();
    }

    public BackpropNetwork(File file) throws IOException {
        super(file);
        loadRates();
    }

    public BackpropNetwork(String file) throws IOException {
        this(new File(file));
    }

    /**
     * A slot still holding the unset marker gets the default of 0.1 through its setter, which also
     * writes it into params so the next save records it.
     */
    private void loadRates() {
        if (params[RATE_INDEX_I] != unsetValue)
            ihRate = params[RATE_INDEX_I];
        else
            setIhRate(DEFAULT_RATE);
        if (params[RATE_INDEX_K] != unsetValue)
            hoRate = params[RATE_INDEX_K];
        else
            setHoRate(DEFAULT_RATE);
    }

    public void train(double currentOutput[], double expected[],
	    double inputDiffs[]) {
	computeDeltas(currentOutput, expected, inputDiffs);
	// compute changes in hidden to output weights
	for (int i = 0; i <= hiddenCount; i++) {
	    // Rows run to hiddenCount inclusive so the bias row, fed by hiddenOut[hiddenCount] = 1, is
	    // trained too.
	    int k = i*outputCount;
	    for (int j = 0; j < outputCount; j++) {
		hiddenToOutputWeights[j + k] += hoRate
			* outputErrors[j] * hiddenOut[i];
	    }
	}
	// compute changes in input to hidden weights
	for (int i = 0; i <= inputCount; i++) {
	    // Input rows are scaled by the input's change since the previous feed rather than its
	    // value, and the bias row by 1.0; rows whose input did not change are skipped.
	    double ii = (i == inputCount) ? 1.0 : inputDiffs[i];
	    if (ii != 0.0) {
		int k = i*hiddenCount;
		for (int j = 0; j < hiddenCount; j++)
		    inputToHiddenWeights[j + k] += ihRate
			    * hiddenErrors[j]
			    * ii;
	    }
	}
    }

    public void setIhRate(double ihRate) {
	this.ihRate = ihRate;
	params[RATE_INDEX_I] = ihRate;
    }

    public void setHoRate(double hoRate) {
	this.hoRate = hoRate;
	params[RATE_INDEX_K] = hoRate;
    }

    public double getIhRate() {
	return ihRate;
    }

    public double getHoRate() {
	return hoRate;
    }

}
