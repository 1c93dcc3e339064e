/*
 * Stand-in for engine.EngineEquity, the result holder of the outside GammonGuru engine (not
 * served by any registry). It carries the outcome chances as zennenix.cube.VisualMessage does,
 * so Equity can read it.
 */
package engine;

public class EngineEquity extends zennenix.cube.VisualMessage {
}
