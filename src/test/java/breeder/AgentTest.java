/*
 * Trains a small new net through Agent toward a fixed target on the starting position, then checks
 * that the equity of green rose, that the weights changed, and that the file written by flush
 * reads back into a BackpropNetwork with the same weights.
 */
package breeder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zennenix.Board;
import zennenix.evaluation.Equity;
import zennenix.tachiai.BaseEvaluator;

import fbut.function.BackpropNetwork;
import fbut.function.NeuralNetwork;

public class AgentTest {

  @Rule
  public TemporaryFolder dir = new TemporaryFolder();

  private static double[] weights(NeuralNetwork net) {
    int h = net.getHiddenCount(), o = net.getOutputCount(), k = 0;
    // Both loops run their first index up to and including the count, one row more than the units,
    // so each layer's size adds one to its input side.
    double[] w = new double[(net.getInputCount() + 1) * h + (h + 1) * o];
    for (int i = 0; i <= net.getInputCount(); i++)
      for (int j = 0; j < h; j++) w[k++] = net.getInputToHiddenWeight(i, j);
    for (int i = 0; i <= h; i++)
      for (int j = 0; j < o; j++) w[k++] = net.getHiddenToOutputWeight(i, j);
    return w;
  }

  /** As Breeder -t: a new net learns towards a target, is flushed to disk and read back. */
  @Test
  public void trainingMovesTheNetTowardsTheTargetAndTheSavedNetReadsBackEqual() throws Exception {
    String name = new File(dir.getRoot(), "small").getPath();
    Agent agent = new Agent("zennenix.tachiai.SearchEngine", name, 5);
    agent.setTrainingMode(true);
    agent.setNoise(0.1);
    agent.setSearchPly(1);
    NeuralNetwork cnn = ((BaseEvaluator) agent.engine).getNet(BaseEvaluator.NET_CONTACT);
    cnn.randomizeWeights(2); // fixed start weights
    double[] before = weights(cnn);

    Board board = new Board();
    board.initial();
    Equity start = new Equity(), after = new Equity(), target = new Equity();
    agent.engine.evaluate(board, -1, 1, start);
    target.setWhite(0.0, 1.0); // green, on roll, wins
    // Twenty updates toward the same target make the change large enough for the strict comparison
    // below.
    for (int i = 0; i < 20; i++) agent.evaluatePosition(board, -1, target);
    agent.engine.evaluate(board, -1, 1, after);
    // The saved net lands at name plus ".cnn", the file read back in the last assertion.
    agent.flush();

    assertTrue(start + " -> " + after, after.getWhite(false) > start.getWhite(false));
    assertFalse(Arrays.equals(before, weights(cnn)));
    // A tolerance of 0.0 asks for every weight to come back exactly.
    assertArrayEquals(weights(cnn), weights(new BackpropNetwork(name + ".cnn")), 0.0);
  }
}
