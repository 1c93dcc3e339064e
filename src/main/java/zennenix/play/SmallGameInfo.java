/*
 * Holds one game's settings and player names as a serializable record whose public fields other
 * code reads and writes directly.
 */
package zennenix.play;

import java.io.Serializable;

public class SmallGameInfo implements Serializable
{
	/**
	 * The serialized form stays readable across builds only while the fields remain compatible.
	 */
	static final long serialVersionUID = 2319307544473690934L;
	// ---------------------------------------------------------------------------
	public int remotePlayer;
	public boolean useCube, useJacoby, useCrawford, useBeaver, nackGammon;
	public boolean matchPlay; // match or money game
	public int matchLength;
	// which opponents are playing
	public String otherName, greenName, redName;
	public boolean ifFlag;
	// --------------------------------------------------------------------------
}
