package zennenix.play.tutor;

import zennenix.AppConfig;
import zennenix.DecisionHandler;
import zennenix.hecke.License;

import org.log4j.Category;

/**
 * Holds the configuration for the Tutor mode.
 *
 */
public class TutorConfig {
	/**
	 * Demo users get this many tutor attempts per program run, because attempts is a static
	 * counter and is never stored.
	 */
	private static final int maxDemoAttempts = 2;

	private static Category log = Category.getInstance("TutorConfig");

	/**
	 * The instance is created eagerly when the class loads, so the constructor reads AppConfig at
	 * that moment.
	 */
	private static TutorConfig instance = new TutorConfig();

	/** if true, the program will recommend you a different move if you get lucky
	 * and your moves is close to optimal but another one was actually better
	 */
	private boolean commentMoves;

	/** this option is only considered if <code>commentMoves == true</code>; if set, the program
	 * will only show a hint why this move is bad, not the best one
	 */
	private boolean hintBeforeSolution;

	/** if <code>true</code>, the program will recommend you a different cube decision if you get
	 * lucky and your cube action  is close to optimal but another one was actually better
	 */
	private boolean commentCubes;

	/** if <code>true</code>, the best move is recommended, even if you moved alright */
	private boolean bestMoveAlways;

	/** the maximum error, which is offered on the bestMove box */
	private double tolerance;

	/** the maximum error, which is offered as a second alternative */
	private double toleranceMinor;

	private static DecisionHandler engine;

	/** set to <code>true</code>, if config has been modified */
	private boolean dirty;

	/** counts the number of attempts (cube or move) since program start */
	private static int attempts;

	/** singleton */
	private TutorConfig() {
		// Any failure in here is logged and then ignored, so a malformed number leaves the fields
		// as they were up to that point, including the defaults below.
		try {
			// setting defaults, in case we have an empty config
			tolerance = 0.03;
			toleranceMinor = 0.015;
			commentMoves = AppConfig.getBoolean("tutor", "comment_moves");
			hintBeforeSolution = AppConfig.getBoolean("tutor", "hintBeforeSolution");
			commentCubes = AppConfig.getBoolean("tutor", "comment_cubes");
			bestMoveAlways = AppConfig.getBoolean("tutor", "best_move_always");

			String s = AppConfig.getString("tutor", "err_tolerance");
			if ((s != null) && (s.length() > 0)) {
				// "-0.05" is loaded as 0.05; an empty string or a missing key keeps the 0.03
				// default.
				tolerance = Math.abs(new Double(s).doubleValue()); // negative values are made positive
			}

			s = AppConfig.getString("tutor", "err_tolerance_m");
			if ((s != null) && (s.length() > 0)) {
				toleranceMinor = Math.abs(new Double(s).doubleValue());
			}
		} catch (Exception e) {
			log.warn("TutorConfig", e);
		}
	}

	/** Singleton, to get the instance of TutorConfig */
	public static TutorConfig getInstance() {
		return instance;
	}

	/** saves the changed config data */
	public void save() {
		// dirty is cleared before the writes, so if putString or saveConfig throws, a later save()
		// does nothing until a setter is called again.
		if (!dirty) {
			return;
		}

		dirty = false;
		AppConfig.putString("tutor", "comment_moves", String.valueOf(commentMoves));
		AppConfig.putString("tutor", "comment_cubes", String.valueOf(commentCubes));
		AppConfig.putString("tutor", "hintBeforeSolution", String.valueOf(hintBeforeSolution));
		AppConfig.putString("tutor", "best_move_always", String.valueOf(bestMoveAlways));
		AppConfig.putString("tutor", "err_tolerance", String.valueOf(tolerance));
		// toleranceMinor is always written back, even though nothing in this class reads it except
		// to save it.
		AppConfig.putString("tutor", "err_tolerance_m", String.valueOf(toleranceMinor));
		AppConfig.saveConfig();
	}

	/** @return if <code>true</code>, the program will recommend you a different cube decision if you get
	 * lucky and your cube action  is close to optimal but another one was actually better
	 */
	public boolean isCommentCubes() {
		return commentCubes;
	}

	/** @return if <code>true</code>, the program will recommend you a different move if you get lucky
	 * and your moves is close to optimal but another one was actually better
	 */
	public boolean isCommentMoves() {
		return commentMoves;
	}

	/** this option is only considered if <code>commentMoves == true</code>; if set, the program
	 * will only show a hint why this move is bad, not the best one
	 */
	public boolean isHintBeforeSolution() {
		return hintBeforeSolution;
	}

	/** @return if <code>true</code>, the best move is recommended, even if you moved alright */
	public boolean isBestMoveAlways() {
		return bestMoveAlways;
	}

	/** @return the maximum error, which is offered on the bestMove box */
	public double getTolerance() {
		return tolerance;
	}

	/** if <code>true</code>, the program will recommend you a different cube decision if you get
	 * lucky and your cube action  is close to optimal but another one was actually better
	 */
	public void setCommentCubes(boolean commentCubes) {
		this.commentCubes = commentCubes;
		dirty = true;
	}

	/** if <code>true</code>, the program will recommend you a different move if you get lucky
	 * and your moves is close to optimal but another one was actually better
	 */
	public void setCommentMoves(boolean commentMoves) {
		this.commentMoves = commentMoves;
		dirty = true;
	}

	/** this option is only considered if <code>commentMoves == true</code>; if set, the program
	 * will only show a hint why this move is bad, not the best one
	 */
	public void setHintBeforeSolution(boolean hintBeforeSolution) {
		this.hintBeforeSolution = hintBeforeSolution;
		dirty = true;
	}

	/** if <code>true</code>, the best move is recommended, even if you moved alright */
	public void setBestMoveAlways(boolean bestMoveAlways) {
		this.bestMoveAlways = bestMoveAlways;
		dirty = true;
	}

	/** <code>tolerance</code> is the maximum error, which is offered on the bestMove box */
	public void setTolerance(double tolerance) {
		this.tolerance = tolerance;
		dirty = true;
	}

	/** <code>tolerance</code> is the maximum error, which is offered as a second alternative */
	public void setToleranceMinor(double toleranceMinor) {
		this.toleranceMinor = toleranceMinor;
		dirty = true;
	}

	/** sets the evaluation engine to use */
	public void setEngine(DecisionHandler engine) {
		// engine is static, so setting it on the singleton changes the value every caller sees.
		TutorConfig.engine = engine;
	}

	/** @return the evaluation engine to use */
	public DecisionHandler getEngine() {
		return engine;
	}

	/** increments the number of attempts; this method is used in the demo mode to measure the
	 * number of attempts the user has done.
	 */
	public void incrementAttempts() {
		attempts++;
	}

	/** returns <code>true</code> if the Tutor is available: either fully licensed or demo mode and
	 * fewer than <code>maxDemoAttempts</code> moves or cube decisions so far.
	 */
	public boolean isAvailable() {
		try {
			// always available with license status 3 or above
			if (License.getInstance().getStatus() >= 3) {
				return true;
			}

			// With maxDemoAttempts at 2, attempts 0 and 1 are allowed and the third request is
			// refused.
			if (attempts >= maxDemoAttempts) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			log.warn("exp", e);

			return false;
		}
	}

	/** @return <code>true</code> if the license status grants full access to the Tutor */
	public boolean hasFullAccess() {
		try {
			byte status = License.getInstance().getStatus();

			// Status 17 counts as full access here, but isAvailable does not check for it, so such
			// a license is still limited by the demo attempt count.
			if ((status >= 3) || (status == 17)) {
				return true;
			}

			return false;
		} catch (Exception e) {
			log.warn("exp", e);

			return false;
		}
	}
}
