/*
 * Draws a network's weights as a grid of colored cells, with input-to-hidden weights in an upper
 * block and hidden-to-output weights in a lower block. setNetwork must run before a useful paint;
 * it records the counts and gathers the minimum, maximum and signed means over all weights, bias
 * rows included, which paint uses to scale colors. Negative weights show red and positive weights
 * green. Blue is added for weights past a scale set from twice their sign's mean.
 */
package fbut.function;

import zennenix.tachiai.CachedNetwork;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.io.IOException;

import javax.swing.JPanel;

public class WeightMapPanel extends JPanel {
    private static final int MARGIN = 4;

    private static final int GAP = 6;

    private NeuralNetwork net;

    private int cellSize;

    private Dimension size = new Dimension();

    private double minValue;

    private double maxValue;

    private double negMean;

    private double posMean;

    private double mean;

    private double negScale;

    private double posScale;

    private Insets insets;

    private int rows;

    private int cols;

    private int outputCount;

    public WeightMapPanel() {
    }

    public WeightMapPanel(NeuralNetwork net, int cellSize) {
        setNetwork(net, cellSize);
    }

    /**
     * Min and max start at 0, so minValue is never above 0 and maxValue never below it.
     */
    public void setNetwork(NeuralNetwork net, int cellSize) {
        this.net = net;
        this.cellSize = cellSize;
        insets = new Insets(MARGIN, MARGIN, MARGIN, MARGIN);
        rows = net.getInputCount();
        cols = net.getHiddenCount();
        outputCount = net.getOutputCount();
        maxValue = 0;
        minValue = 0;
        mean = 0;
        negMean = 0;
        posMean = 0;
        int count = 0;
        int posCount = 0;
        int negCount = 0;
        for (int i=0; i<=rows; i++) {
            for (int j=0; j<cols; j++) {
                double val = net.getInputToHiddenWeight(i,j);
                if (val < 0) {
                    negMean += val;
                    negCount++;
                } else {
                    posMean += val;
                    posCount++;
                }
                if (val < minValue) minValue = val;
                if (val > maxValue) maxValue = val;
                mean += val;
                count++;
            }
        }
        for (int i=0; i<=cols; i++) {
            for (int j=0; j<outputCount; j++) {
                double val = net.getHiddenToOutputWeight(i,j);
                if (val < 0) {
                    negMean += val;
                    negCount++;
                } else {
                    posMean += val;
                    posCount++;
                }
                if (val < minValue) minValue = val;
                if (val > maxValue) maxValue = val;
                mean += val;
                count++;
            }
        }
        mean /= count;
        posMean /= posCount;
        negMean /= negCount;
        // Each scale takes whichever of the extreme and twice the mean lies nearer zero; e.g.
        // negatives -0.2 and -1.0 give a mean of -0.6, so negScale = max(-1.0, -1.2) = -1.0.
        negScale = Math.max(minValue, negMean*2);
        posScale = Math.min(maxValue, posMean*2);
    }
    
    public void paint(Graphics g) {
        Dimension pref = getPreferredSize();
        int x0 = (getSize().width - pref.width)/2;
        if (x0 < 0) x0 = 0;
        if (net==null) return;
        int h = 0;
        // The narrower block is shifted by half the width difference so both blocks share a
        // center.
        if (rows < cols)
            h = (cols-rows)*cellSize/2;
        for (int i=0; i<=rows; i++) {
            for (int j=0; j<cols; j++) {
                double val = net.getInputToHiddenWeight(i,j);
                int x = h + insets.left + i*cellSize;
                int y = insets.top + j*cellSize;
                int b = 0;
                // Red grows with val / negScale, capped at 255, and past negScale blue rises
                // toward 255 at the minimum; with negScale -0.5 and minimum -1, -0.25 gives red
                // 127 and no blue, while -0.75 gives red 255 and blue 191.
                if (val < 0) {
                    int r = Math.min(0xff, (int)(255*val/negScale));
                    if (val < negScale) b = (int)(255*val/minValue);
                    g.setColor(new Color(r, 0, b));
                } else {
                    int v = Math.min(0xff, (int)(255*val/posScale));
                    if (val >  posScale) b = (int)(255*val/maxValue);
                    g.setColor(new Color(0, v, b));
                }
                g.fillRect(x0+x, y, cellSize, cellSize);
            }
        }
        // The lower block starts GAP cells below the upper block's cols rows; its loop stops
        // before the bias row, which counts in the statistics but is not drawn.
        int y0 = (cols+GAP)*cellSize;
        h = 0;
        if (rows > cols)
            h = (rows-cols)*cellSize/2;
        for (int i=0; i<cols; i++) {
            for (int j=0; j<outputCount; j++) {
                double val = net.getHiddenToOutputWeight(i,j);
                int x = h + insets.left + i*cellSize;
                int y = y0 + insets.top + j*cellSize;
                int b = 0;
                if (val < 0) {
                    int r = Math.min(0xff, (int)(255*val/negScale));
                    if (val < negScale) b = (int)(255*val/minValue);
                    g.setColor(new Color(r, 0, b));
                } else {
                    int v = Math.min(0xff, (int)(255*val/posScale));
                    if (val >  posScale) b = (int)(255*val/maxValue);
                    g.setColor(new Color(0, v, b));
                }
                g.fillRect(x0+x, y, cellSize, cellSize);
            }
        }
    }

    public Dimension getPreferredSize() {
        if (net != null) {
            // Width fits the wider block plus one column for the bias row, and height fits both
            // blocks plus the gap; the same Dimension object is returned on every call.
            int width = MARGIN*2 + cellSize*(Math.max(net.getInputCount(),net.getHiddenCount())+1);
            int height = MARGIN*2 + cellSize*(net.getHiddenCount()+net.getOutputCount()+GAP);
            size.width = width;
            size.height = height;
        } else {
            size.width = size.height = 200;
        }
        return size;
    }

    public double getMean() {
        return mean;
    }

    public double getNegMean() {
        return negMean;
    }

    public double getPosMean() {
        return posMean;
    }

    public double getMinValue() {
        return minValue;
    }

    public double getMaxValue() {
        return maxValue;
    }

    /**
     * Loads a network file from a fixed relative path and shows its weights with 2-pixel cells in
     * a frame, exiting with status 1 if it cannot be read.
     */
    public static void main(String[] args) {
        Frame f = new Frame();
        CachedNetwork cn = null;
        try {
            cn = new CachedNetwork("system/bot/tachiai/ta_200.cnn");
        } catch (IOException e) {
            System.out.println("not found");
            System.exit(1);
        }
        f.add(new WeightMapPanel(cn,2));
        f.pack();
        f.setVisible(true);

    }

}
