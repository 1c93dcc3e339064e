/*
 * Keeps a registry of selectable position evaluators and a lazily created shared Engine, and
 * declares the evaluation operations every evaluator implements. A static initializer fills
 * evaluatorNames with display names and evaluatorClasses with a two-way mapping between each
 * display name and its implementing class name. Two more pairs are added only when the license
 * status is 63. The class name set in AppConfig, or TachiAIPosEvaluator when none is set, is
 * loaded by reflection in createInstance, and getInstance caches that object until the configured
 * name changes. Subclasses supply moves, position equity and cube decisions; the non-abstract
 * hooks here are inert defaults for evaluators without those features.
 */
package zennenix.play;

import zennenix.AppConfig;
import zennenix.Move;
import zennenix.Position;
import zennenix.cube.ProbabilityTable;
import zennenix.evaluation.CubeEquity;
import zennenix.hecke.License;

import fbut.util.FVector;

import java.security.SignatureException;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import org.log4j.Category;

public abstract class Engine
{
    static final int DEFAULT_BEST_MOVES = 5;

    public final static String EVAL_NAME = "PosEvaluator";
    public final static String CLASS_KEY = "class";

    private static Category log = Category.getInstance(EVAL_NAME);

    /**
     * Holds both directions in one table, so callers can look up either side. For example, the
     * TachiAI display name maps to zennenix.play.TachiAIPosEvaluator, and that class name maps
     * back to the display name.
     */
    private static Hashtable evaluatorClasses;
    /**
     * Order matters: the static initializer reads entries back by index 0 to 3 right after adding
     * them, so each add must come before the get that pairs it with a class name.
     */
    private static Vector evaluatorNames = new Vector();

    static
    {
        evaluatorNames.add(PlayerSettingsPanel
                           .agentDisplayName("TachiAI"));

        evaluatorNames.add(PlayerSettingsPanel
                           .agentDisplayName("TachiAI_2a"));

        evaluatorClasses = new Hashtable();

        String str = (String) evaluatorNames.get(0);
        String clazz = "zennenix.play.TachiAIPosEvaluator";
        evaluatorClasses.put(str, clazz);
        evaluatorClasses.put(clazz, str);

        str = (String) evaluatorNames.get(1);
        clazz = "zennenix.play.TachiAIPosEvaluator2a";
        evaluatorClasses.put(str, clazz);
        evaluatorClasses.put(clazz, str);

        // A SignatureException from the license is only logged, which leaves just the first two
        // evaluators registered.
        try
        {
            License lic = License.getInstance();
            switch (lic.getStatus())
            {
            case 63:
                evaluatorNames.add(PlayerSettingsPanel
                                   .agentDisplayName("TachiAI_2"));

                evaluatorNames.add(PlayerSettingsPanel
                                   .agentDisplayName("Delphi"));

                str = (String) evaluatorNames.get(2);
                clazz = "zennenix.play.TachiAIPosEvaluator2";
                evaluatorClasses.put(str, clazz);
                evaluatorClasses.put(clazz, str);

                str = (String) evaluatorNames.get(3);
                clazz = "zennenix.play.BasicPosEvaluator";
                evaluatorClasses.put(str, clazz);
                evaluatorClasses.put(clazz, str);
                break;

            default:
                break;
            }
        }
        catch (SignatureException e)
        {
            log.error("strange lic");
        }
    }

    /**
     * Returns null when loading, instantiating or casting the configured class fails, because
     * every Exception is caught and logged. The class needs an accessible no-argument constructor
     * for newInstance to succeed.
     */
    public static Engine createInstance()
    {
        Engine engine = null;
        try
        {
            String className
                = AppConfig.getString(EVAL_NAME, CLASS_KEY);

            if (className == null || className.length() == 0)
            {
                className = "zennenix.play.TachiAIPosEvaluator";
            }

            engine = (Engine) Class.forName(className).newInstance();
        }
        catch (Exception e)
        {
            log.error("getPosEvaluator", e);
        }

        return engine;
    }

    /**
     * Applies the same default as createInstance, so both agree on which class an empty or absent
     * setting means.
     */
    public static String getConfiguredClassName()
    {
        String result
            = AppConfig.getString(EVAL_NAME, CLASS_KEY);

        if (result == null || result.length() == 0)
        {
            result = "zennenix.play.TachiAIPosEvaluator";
        }

        return result;
    }

    /**
     * Read-only view over the live table; both the name-to-class and the class-to-name keys appear
     * in it.
     */
    public static Map getClassMap()
    {
        return Collections.unmodifiableMap(evaluatorClasses);
    }

    /**
     * Returns the shared Vector itself, so any change a caller makes is seen by every later
     * reader.
     */
    public static Vector getEvaluatorNames()
    {
        return evaluatorNames;
    }

    /**
     * Shared by all callers of getInstance; it is replaced whenever the configured class name
     * differs from lastClassName.
     */
    protected static Engine instance;

    protected static String lastClassName;
    /*
     * Get Instance of the PosEvaluator if the engine type
     * has changed since the last call, a new instance will be
     * created else the instance of the last call is returned
     */
    public static Engine getInstance()
    {
        // A failed createInstance leaves instance null, so the next call tries again.
        if (instance == null ||
            !getConfiguredClassName().equals(lastClassName))
        {
            lastClassName = getConfiguredClassName();
            instance = createInstance();
        }

        return instance;
    }

    /**
     * Starts at 5 until a subclass's setNumberOfBestMoves changes it; TachiAIPosEvaluator uses it
     * to cap how many moves a move search keeps.
     */
    protected int numBestMoves = DEFAULT_BEST_MOVES;

    protected boolean isDisabled;

    /**
     * sets depth of search tree
     */
    public abstract void setSearchDepth(int depth);

    public abstract int getSearchDepth();

    public abstract int getEvalType();

    public abstract void setNumberOfBestMoves(int num);

    public abstract FVector getBestMoves(Position pos);

    public abstract FVector findBestMoves(Position pos, Move mv);

    public abstract CubeEquity evalPosition(Position pos, boolean cube);

    public boolean isDisabled()
    {
        return isDisabled;
    }

    public void setDisabled(boolean flag)
    {
        isDisabled = flag;
    }

    /**
     * These defaults report nothing evaluated and ignore flag changes; TachiAIPosEvaluator
     * overrides them to reach its Executor.
     */
    public boolean isAllEvaluated()
    {
        return false;
    }

    public void setEvaluatorFlag(boolean value)
    {
    }

    public boolean isEvaluatorFlag()
    {
        return false;
    }

    public void resetEvaluator()
    {
    }

    public double getEvaluatorValue()
    {
        return 0.0;
    }

    /**
     * Null by default, so callers must handle evaluators that have no probability table.
     */
    public ProbabilityTable getCubeHelper()
    {
        return null;
    }

    public abstract boolean isEvaluatorOk();

    public abstract boolean isEvaluatorDone();

    public abstract void setEvaluatorDone(boolean value);

    public abstract void setEvaluatorSkip(boolean value);

    public abstract boolean isSupported();

    public abstract int getEvaluatorCount();

    public abstract void clearEvaluator();

    public abstract void setEvaluatorCache(boolean value);
}
