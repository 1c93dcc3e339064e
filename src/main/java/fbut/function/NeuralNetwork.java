/*
 * Holds a three-layer feed-forward network with bias units, its weight file reading and writing,
 * and the error terms that training subclasses share. A constructor either loads a file, whose
 * header line gives the counts, a format flag, momentum and up to six algorithm parameters, or
 * allocates fresh random weights. feedForward updates the hidden sums incrementally from the
 * change in inputs and leaves this call's hidden activations in hiddenOut. computeDeltas, called
 * from a subclass's train, reads those activations, so train must follow the feedForward for the
 * same sample. Weights are flat arrays with one row per source unit, the bias row last, and one
 * column per destination unit.
 */
package fbut.function;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StreamTokenizer;
import java.util.StringTokenizer;

import fbut.io.NumberFormatter;
import fbut.random.LcgRandom;
import org.log4j.Category;

public abstract class NeuralNetwork {
    static private Category log = Category.getInstance("NeuralNet");
    static private boolean loaded;
    public static final double defaultRate = 0.1;
    /**
     * Marker for a params slot the file did not supply; save stops writing params at the first
     * slot still equal to it, so any later slots are lost.
     */
    protected static final double unsetValue = -9.99976543;
    protected static final int paramCount = 6;
    protected UnivariateFunction activation;
    // number of hidden learningUnits
    protected int hiddenCount;

    // number of input learningUnits
    protected int inputCount;

    // number of output learningUnits
    protected int outputCount;

    // iterations of training
    protected int iterations;

    // algorithm parameters (meaning depends on learning algorithm)
    protected double params[];

    protected double inputs[];
    protected double hidden[];
    protected double outputs[];
    protected double inputToHiddenWeights[];
    protected double hiddenToOutputWeights[];
    protected double outputErrors[];
    protected double hiddenErrors[];

    // offset added to the sigmoid derivative in computeDeltas
    protected double momentum;

    /**
     * Inputs of the previous feedForward; feedForward swaps this array with inputs instead of
     * copying values.
     */
    double prevInputs[];
    double inputDiffs[];

    // scratch for feed forward
    double hiddenOut[];
    /**
     * Indices of inputs that changed, ended by -1; it is sized inputCount + 2 to hold every input,
     * the bias and the end marker.
     */
    int activeIdx[];
    int spare;
    int callCount;

    protected transient File file;
    protected transient boolean textFormat;

    /**
     * Sizes every array from the three counts, so the counts must be set first; inputs, hidden and
     * hiddenOut get one extra slot for the bias unit.
     */
    protected void allocate() {
	activation = new SigmoidTable();
	inputs = new double[inputCount + 1];
	hidden = new double[hiddenCount + 1];
	outputs = new double[outputCount];
	allocateWeights();
	outputErrors = new double[outputCount];
	hiddenErrors = new double[hiddenCount];
	prevInputs = new double[inputCount + 1];
	inputDiffs = new double[inputCount + 1];
	hiddenOut = new double[hiddenCount + 1];
	activeIdx = new int[inputCount + 2];
    }

    /**
     * Row i holds the weights leaving source unit i; e.g. with 3 inputs and 4 hidden units, the
     * weight from input 2 to hidden 1 sits at 2*4+1 = 9 of 16 entries.
     */
    protected void allocateWeights() {
	inputToHiddenWeights = new double[(inputCount + 1) * hiddenCount];
	hiddenToOutputWeights = new double[(hiddenCount + 1) * outputCount];
    }
    
    protected boolean isCustomFormat() {
        return false;
    }

    /**
	 * Hook method called after the network has been loaded from file.
	 */
    protected void onLoaded() {
    }

    private void initParams() {
	params = new double[paramCount];
	for (int i = 0; i < paramCount; i++)
	    params[i] = unsetValue;
    }

    private void computeDiffs() {
	for (int i = 0; i <= inputCount; i++)
	    inputDiffs[i] = inputs[i] - prevInputs[i];
    }

    /**
     * Zeroing prevInputs and the hidden sums makes the next feedForward treat every input, the
     * bias included, as changed, so the sums are rebuilt from scratch.
     */
    public void clearState() {
	for (int i = 0; i <= inputCount; i++)
	    prevInputs[i] = 0;
	for (int i = 0; i < hiddenCount; i++)
	    hidden[i] = 0;
    }

    protected void initWeights() {
	// Seeds from the clock truncated to int, so each new network starts from different weights.
	randomizeWeights((int) System.currentTimeMillis());
    }

    /**
     * Draws every weight, bias rows included, as nextDouble() * 1.5 - 0.75, so a draw in [0, 1)
     * lands in [-0.75, 0.75). The same seed gives the same weights. It also resets the iteration
     * count.
     */
    public void randomizeWeights(int seed) {
	LcgRandom random = new LcgRandom(seed);
	iterations = 0;
	for (int i = 0; i <= inputCount; i++)
	    for (int j = 0; j < hiddenCount; j++)
		inputToHiddenWeights[i * hiddenCount + j] = random
			.nextDouble()
			* 1.5 - 0.75;
	for (int i = 0; i <= hiddenCount; i++)
	    for (int j = 0; j < outputCount; j++)
		hiddenToOutputWeights[i * outputCount + j] = random
			.nextDouble()
			* 1.5 - 0.75;
    }

    public NeuralNetwork(String file, int input, int hidden, int output) throws IOException {
        this(new File(file), input, hidden, output);
    }
    
    /**
     * An existing file wins over the given counts, which are then ignored; otherwise the network
     * is built in memory and nothing is written until save.
     */
    public NeuralNetwork(File file, int input, int hidden, int output) throws IOException {
        if (file.exists()) {
            load(file);
        } else {
            this.file = file;
            this.hiddenCount = hidden;
            this.inputCount = input;
            this.outputCount = output;
            initParams();
            allocate();
            initWeights();
        }
    }

    public NeuralNetwork(File file) throws IOException {
	load(file);
    }

    public NeuralNetwork(String file) throws IOException {
        this(new File(file));
    }

    /**
     * Reads iterations, input, hidden and output counts, the text flag, momentum and then up to
     * six params from the first line. Arrays are allocated only once the counts are known. Weights
     * are read next unless a subclass reports its own format, and onLoaded runs last.
     */
    private void load(File file) throws IOException {
	initParams();

	this.file = file;
	DataInputStream is = new DataInputStream(new BufferedInputStream(
		new FileInputStream(this.file)));
	String params = is.readLine();
	log.info("net:" + file.getAbsolutePath() + "  param:" + params);
	try {
	    StringTokenizer tokens = new StringTokenizer(params);
	    iterations = Integer.parseInt(tokens.nextToken());
	    inputCount = Integer.parseInt(tokens.nextToken());
	    hiddenCount = Integer.parseInt(tokens.nextToken());
	    outputCount = Integer.parseInt(tokens.nextToken());
	    textFormat = tokens.nextToken().equalsIgnoreCase("true");
	    momentum = NumberFormatter.parseDouble(tokens.nextToken());
	    int i = 0;
	    while (i < paramCount && tokens.hasMoreTokens())
		this.params[i++] = NumberFormatter.parseDouble(tokens.nextToken());
	    allocate();
	    if (!isCustomFormat()) {
	        if (textFormat)
	            readText(is);
	        else
	            readBinary(is);
	    }
	    is.close();
	    onLoaded();
	} catch (NumberFormatException e) {
	    throw new IOException(e.toString());
	}
    }

    public void save() throws IOException {
	save(file, textFormat);
    }

    public void save(boolean isText) throws IOException {
	save(file, isText);
    }

    public void save(String filename) throws IOException {
	save(new File(filename), textFormat);
    }

    public void save(File file) throws IOException {
	save(file, textFormat);
    }

    public void save(String filename, boolean isText) throws IOException {
	save(new File(filename), isText);
    }

    /**
     * Writes the header in the order load reads it, then the weights row by row, either one text
     * line per row or as raw doubles.
     */
    public void save(File file, boolean isText) throws IOException {
	DataOutputStream os = new DataOutputStream(new BufferedOutputStream(
		new FileOutputStream(file)));
	PrintStream ps = new PrintStream(os);
	ps.print(iterations + " " + inputCount + " " + hiddenCount + " "
		+ outputCount + " " + isText + " " + momentum);
	for (int i = 0; i < paramCount && params[i] != unsetValue; i++)
	    ps.print(" " + params[i]);
	ps.println();
	if (isText) {
	    for (int i = 0; i <= inputCount; i++) {
		for (int j = 0; j < hiddenCount; j++) {
		    ps.print(inputToHiddenWeights[i * hiddenCount + j]);
		    ps.print(" ");
		}
		ps.println();
	    }
	    for (int i = 0; i <= hiddenCount; i++) {
		for (int j = 0; j < outputCount; j++) {
		    ps.print(hiddenToOutputWeights[i * outputCount + j]);
		    ps.print(" ");
		}
		ps.println();
	    }
	} else {
	    // Flushing pushes the header through the PrintStream before raw doubles go to os beneath
	    // it, keeping text ahead of binary in the file.
	    ps.flush();
	    for (int i = 0; i <= inputCount; i++)
		for (int j = 0; j < hiddenCount; j++)
		    os
			    .writeDouble(inputToHiddenWeights[i * hiddenCount + j]);
	    for (int i = 0; i <= hiddenCount; i++)
		for (int j = 0; j < outputCount; j++)
		    os
			    .writeDouble(hiddenToOutputWeights[i * outputCount + j]);
	}
	ps.close();
	// PrintStream does not throw on write errors, so checkError after close is the only report of
	// a failed text write.
	if (ps.checkError())
	    throw new IOException("error writing net file " + file);
    }

    public void setFile(File file) {
	this.file = file;
    }

    public void setFile(String filename) {
	this.file = new File(filename);
    }

    public void setActivation(UnivariateFunction activation) {
	this.activation = activation;
    }

    public double[] getInputs() {
	return inputs;
    }

    public double[] getOutputs() {
	return outputs;
    }

    public double[] feedForward() {

	double totals[] = hidden;
	double inhidden[] = inputToHiddenWeights;
	double howeights[] = hiddenToOutputWeights;
	int hcount = hiddenCount;
	int ocount = outputCount;

	// Every 502nd call clears the running state so the hidden sums are rebuilt from full inputs,
	// bounding how long rounding error can accumulate in them.
	if (callCount++ > 500) {
	    clearState();
	    callCount = 0;
	}

	// The bias input is forced to 1; its diff is nonzero only right after a clear, so its weights
	// enter the running sums once.
	inputs[inputCount] = 1.0;
	computeDiffs();
	// compute input to hidden outputs, only for inputs that changed
	
	int ix = 0;
	// Only rows of changed inputs are added; e.g. if input 2 alone moves from 0.3 to 0.5, each
	// hidden sum j gains 0.2 * weight[2*hcount + j].
	for ( int i=0; i<=inputCount; i++ ) {
		if ( inputDiffs[i]!=0 )
			activeIdx[ix++] = i;
	}
	activeIdx[ix] = -1;
	for ( int i=0; i<ix; i++ ) {
		int k = activeIdx[i];
		double v = inputDiffs[k];
		int delta = k*hcount;
		for ( int j=0; j<hcount; j++ ) 
			totals[j] += v * inhidden[delta+j];
	}
	
	for (int i = 0; i < hiddenCount; i++) {
	    hiddenOut[i] = activation.evaluate(totals[i]);
	}
	hiddenOut[hiddenCount] = 1.0; // bias input
	// swap inputs and prevInputs
	double temp[] = hiddenOut;
        hiddenOut = inputs;
        inputs = prevInputs;
        prevInputs = hiddenOut;
        hiddenOut = temp;

	// compute hidden to output outputs

	for (int i = 0; i < outputCount; i++)
	    outputs[i] = 0;

	// Output sums are rebuilt in full each call, with the bias row weighted by
	// hiddenOut[hiddenCount] = 1.
	for (int i = 0; i <= hiddenCount; i++) {
	    int o = i*ocount;
	    double h = hiddenOut[i];
	    for ( int j = 0; j < outputCount; j++)
		outputs[j] += h * howeights[o + j];
	}
	for (int i = 0; i < outputCount; i++)
	    outputs[i] = activation.evaluate(outputs[i]);

	return outputs;
    }

    protected void readBinary(DataInputStream is) throws IOException {
	for (int i = 0; i <= inputCount; i++)
	    for (int j = 0; j < hiddenCount; j++)
		inputToHiddenWeights[i * hiddenCount + j] = is.readDouble();
	for (int i = 0; i <= hiddenCount; i++)
	    for (int j = 0; j < outputCount; j++)
		hiddenToOutputWeights[i * outputCount + j] = is.readDouble();
    }

    protected void readText(DataInputStream is) throws IOException {

	// After resetSyntax only digits, signs, '.', 'e' and 'E' form words, and characters 0 to 32
	// separate them. Any other character, or end of file, gives a non-word token and aborts the
	// load.
	StreamTokenizer tokens = new StreamTokenizer(is);
	tokens.resetSyntax();
	tokens.wordChars('0','9');
	tokens.wordChars('+','+');
	tokens.wordChars('-','-');
	tokens.wordChars('.','.');
	tokens.wordChars('e','e');
	tokens.wordChars('E','E');
	tokens.whitespaceChars(0,32);
	long time = System.currentTimeMillis();
	for (int i = 0; i <= inputCount; i++)
	    for (int j = 0; j < hiddenCount; j++) {
		if (tokens.nextToken() == StreamTokenizer.TT_WORD)
		    inputToHiddenWeights[i * hiddenCount + j] = NumberFormatter
			    .parseDouble(tokens.sval);
		else {
		    log.error("Non recognized data in weight file (wih) ??" + tokens.ttype + "/" + tokens.sval);
		    throw new IOException("network corrupt?");
		}
	    }
	for (int i = 0; i <= hiddenCount; i++)
	    for (int j = 0; j < outputCount; j++) {
		if (tokens.nextToken() == StreamTokenizer.TT_WORD)
		    hiddenToOutputWeights[i * outputCount + j] = NumberFormatter
			    .parseDouble(tokens.sval);
		else {
		    log.error("Non numeric data in weight file (who)??" + tokens.ttype);
		    throw new IOException("network corrupt?");
		}
	    }
	time = System.currentTimeMillis() - time;
	log.info("time:" + time);
    }

    public abstract void train(double currentOutput[], double expected[],
	    double inputDiffs[]);

    public void setMomentum(double momentum) {
	this.momentum = momentum;
    }

    public double getMomentum() {
	return momentum;
    }


    /**
     * Output error is (expected - output) times the sigmoid slope y(1 - y), plus momentum when it
     * is nonzero; e.g. expected 1 and output 0.9 give 0.1 * 0.09 = 0.009, or 0.1 * 0.19 = 0.019
     * with momentum 0.1. Hidden errors sum the output errors over that unit's outgoing weights and
     * use the slope at hiddenOut, so they belong to the latest feedForward.
     */
    protected void computeDeltas(double currentOutput[], double expected[],
	    double inputDiffs[]) {

	if ( momentum == 0 ) {
		for (int i = 0; i < outputCount; i++)
			outputErrors[i] = (expected[i] - currentOutput[i]) * currentOutput[i]
										* (1.0 - currentOutput[i]);
		for (int i = 0; i < hiddenCount; i++) {
			hiddenErrors[i] = 0;
			int k = i*outputCount;
			for (int j = 0; j < outputCount; j++) {
				hiddenErrors[i] += outputErrors[j] * hiddenToOutputWeights[j + k];
			}
			hiddenErrors[i] *= hiddenOut[i] * (1.0 - hiddenOut[i]); 
		}
	} else {
		for (int i = 0; i < outputCount; i++)
			outputErrors[i] = (expected[i] - currentOutput[i])
			* (momentum + currentOutput[i] * (1.0 - currentOutput[i]));
		for (int i = 0; i < hiddenCount; i++) {
			hiddenErrors[i] = 0;
			int k = i*outputCount;
			for (int j = 0; j < outputCount; j++) {
				hiddenErrors[i] += outputErrors[j]
								* hiddenToOutputWeights[j + k];
			}
			hiddenErrors[i] *= momentum + hiddenOut[i] * (1.0 - hiddenOut[i]);
		}
	}
    }

    public void printWeights() {
	printWeights(System.out);
    }

    /**
     * Prints each row as wih[i,j] or who[i,j] with six decimals, one line per source unit, the
     * bias row last.
     */
    public void printWeights(PrintStream ps) {
	NumberFormatter nf = new NumberFormatter("%8.6f");
	ps.println("WIH");
	for (int i = 0; i <= inputCount; i++) {
	    for (int j = 0; j < hiddenCount; j++) {
		ps.print("wih[" + i + "," + j + "]="
			+ nf.format(inputToHiddenWeights[i * hiddenCount + j]));
		ps.print(" ");
	    }
	    ps.println();
	}
	ps.println("WHO");
	for (int i = 0; i <= hiddenCount; i++) {
	    for (int j = 0; j < outputCount; j++) {
		ps.print("who[" + i + "," + j + "]="
			+ nf.format(hiddenToOutputWeights[i * outputCount + j]));
		ps.print(" ");
	    }
	    ps.println();
	}

    }

    public void incrementIterations() {
	iterations++;
    }

    public int getIterations() {
	return iterations;
    }

    public int getHiddenCount() {
	return hiddenCount;
    }

    public int getInputCount() {
	return inputCount;
    }

    public int getOutputCount() {
	return outputCount;
    }

    /**
     * Indices follow the flat layout; hidden may equal hiddenCount to read a bias weight.
     */
    public double getHiddenToOutputWeight(int hidden, int output) {
	return hiddenToOutputWeights[hidden * outputCount + output];
    }

    public double getInputToHiddenWeight(int input, int hidden) {
	return inputToHiddenWeights[input * hiddenCount + hidden];
    }

}
