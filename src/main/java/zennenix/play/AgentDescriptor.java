package zennenix.play;

import fbut.io.FileUtils;

import java.io.Serializable;

/**
 * Describes a computer or human player.
 */
class AgentDescriptor implements Cloneable, Serializable {

	static final long serialVersionUID = 1205982835585602731L;

	static final int MAGIC = 0xFBFB;

	String agentType;	
	boolean allowManualDice;
	boolean allowCube;
	boolean isBot;
	boolean allowPlay;
	String agentName;
	int searchDepth,
	searchWidth,
	cubePolicy,
	level;
	String agentPath;

	/** Pass in each agent's type. */
	public AgentDescriptor(String agentType, 
		boolean allowManualDice, boolean allowCube, boolean isBot, boolean allowPlay) {
		// Defaults are the second search mode for depth, the third for width, the normal cube
		// policy and the expert level.
		this.agentType = agentType;
		this.allowManualDice = allowManualDice;
		this.allowCube = allowCube;
		this.allowPlay = allowPlay;

		agentPath = "";
		agentName = "";
		this.isBot = isBot;
		searchDepth = GameSettings.MODE_SECOND;
		searchWidth = GameSettings.MODE_THIRD;
		cubePolicy = GameSettings.CUBE_NORMAL;
		level = GameSettings.LEVEL_EXPERT;
	}

	/**
	 * Get whether the agent will take any non-cancel cube action.
	 */
	public boolean getAllowCube() {
		return allowCube;
	}

	public boolean getAllowPlay() {
		return allowPlay;
	}

	/** Get whether agent allows any dice action except rolling. */
	public boolean getAllowManualDice() {
		return allowManualDice;
	}

	/** Copies type and settings from another descriptor; name, path and allowPlay stay. */
	public void copyFrom(AgentDescriptor from) {
		this.agentType = from.agentType;
		this.allowManualDice = from.allowManualDice;
		this.allowCube = from.allowCube;

		this.searchDepth = from.searchDepth;
		this.searchWidth = from.searchWidth;
		this.cubePolicy = from.cubePolicy;
		this.level = from.level;
		this.isBot = from.isBot;
	}

	public Object clone() {
		try {
			// Shallow copy, but the fields are primitives and immutable strings, so the copy is
			// independent.
			AgentDescriptor copy = (AgentDescriptor)super.clone();
			return copy;
		} catch (CloneNotSupportedException ex) {
			GameSettings.log.error("AgentDescriptor", ex);
			return null;
		}
	}

	/** A string representation. Useful for debugging. */
	public String toString() {
		StringBuffer sb = new StringBuffer(200);
		sb.append("AgentDescriptor type:" + agentType + FileUtils.getLineSeparator());
		sb.append("_allowManualDice:" + allowManualDice + FileUtils.getLineSeparator());
		sb.append("_allowCube:" + allowCube + FileUtils.getLineSeparator());
		sb.append("name:" + agentName + FileUtils.getLineSeparator());
		sb.append("searchDepth:" + searchDepth + FileUtils.getLineSeparator());
		sb.append("searchWidth:" + searchWidth + FileUtils.getLineSeparator());
		// cubePolicy must be 0 to 2 here or the lookup throws.
		sb.append("cubePolicy:" + GameSettings.CUBE_POLICY_NAMES[cubePolicy] + FileUtils.getLineSeparator());
		sb.append("level:" + level + FileUtils.getLineSeparator());
		sb.append("isBot:" + isBot + FileUtils.getLineSeparator());
		return sb.toString();
	}
	

	/** Maps the level to the skill value of the agent's engine, or -1 for other agents. */
	public int getSkillLevel() {
		// Guru gets 1 to 4, and the TachiAI variants and Delphi get 0 to 3. Any level above
		// advanced maps to the top value. For example, level 2 gives Guru 3 and TachiAI 2.
		if (agentType.equals(GameSettings.GURU_AGENT)) {
			if (level == GameSettings.LEVEL_BEGINNER) 
				return 1;
			else if (level == GameSettings.LEVEL_INTERMEDIATE) 
				return 2;
			else if (level == GameSettings.LEVEL_ADVANCED) 
				return 3;
			else 
				return 4;
		} else if (agentType.equals(GameSettings.TACHI_AI_AGENT)
				|| agentType.equals(GameSettings.TACHI_AI_2_AGENT) 
				|| agentType.equals(GameSettings.TACHI_AI_2A_AGENT) 
				|| agentType.equals(GameSettings.DELPHI_AGENT)) {
			if (level == GameSettings.LEVEL_BEGINNER) 
				return 0;
			else if (level == GameSettings.LEVEL_INTERMEDIATE) 
				return 1;
			else if (level == GameSettings.LEVEL_ADVANCED) 
				return 2;
			else 
				return 3;
		} else
			return -1;
	}

	/**
	 * Reset invalid settings to defaults.
	 * For example, make sure level and cubePolicy are within the range.
	 */
	public void normalize() {
		// Only negative levels are reset. A level above 3 stays, and getSkillLevel treats it as
		// expert. Search depth and width are not checked.
		if (agentName == null) 
			agentName = "";

		if (cubePolicy < 0 || cubePolicy > 2) 
			cubePolicy = GameSettings.CUBE_NORMAL;

		if (level < 0) 
			level = GameSettings.LEVEL_EXPERT;

		if (agentPath == null) 
			agentPath = "";
	}

}
