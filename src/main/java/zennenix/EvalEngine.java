package zennenix;

/**
 * The evaluation engine the tutor uses to answer decisions.
 */
public interface EvalEngine extends DecisionHandler {
}
