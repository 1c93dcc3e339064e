/*
 * Holds the match options and the two player descriptors, for green and red, saves them to and
 * loads them from the application configuration, and builds the Agent objects that play. Each
 * player slot is an AgentDescriptor cloned from the static AGENT_TYPES prototype table and later
 * retyped through setAgentType. It is then tuned with name, path, search depth and width, cube
 * policy and level, either from config in load or from the two PlayerSettingsPanel instances in
 * applyPanels. Setters notify registered ActionListeners synchronously, with an action command
 * naming the changed key; bulk updates fire REFRESH_KEY or AGENT_ALL_KEY instead. Public methods
 * take a side of -1 for green or 1 for red, which maps to array slot 0 or 1.
 */
package zennenix.play;

import zennenix.AppConfig;
import zennenix.play.player.PlayerFactory;

import fbut.io.FileUtils;
import fbut.io.NumberFormatter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JPanel;

import org.log4j.Category;

/**
 * This class collects all the possible game options and their settings. Stores settings to the
 * application configuration, loads them from it etc.
 */
public class GameSettings implements Serializable, Cloneable, ItemListener {

	  /**
	   * Static fields initialize top to bottom, so bundle must stay declared above the label
	   * constants that call bundle.getString, or they would read it while it is still null.
	   */
	  private static ResourceBundle bundle = ResourceBundle.getBundle("zennenix.play.Res");

  /**
   * Package-visible so AgentDescriptor.clone can log through the same category.
   */
  static Category log = Category.getInstance("GameInfo");
  static final long serialVersionUID = -754126917498850676L;

  /** Index into the agents array used for green or first player. */
  private final static int GREEN_INDEX = 0;
  /** Index into the agents array used for red or second player. */
  private final static int RED_INDEX = 1;

  /**
   * Serves as the config section for load and save, the log tag when clone fails, and the prefix
   * of each toString line.
   */
  private static final String GAME_INFO_NAME = "GameInfo";

  /**
   * Cube policy values 0 to 2 index CUBE_POLICY_NAMES, are what parseCubePolicy returns, and are
   * the only values AgentDescriptor.normalize keeps.
   */
  public static final int CUBE_DEFENSIVE = 0;
  public static final int CUBE_NORMAL = 1;
  public static final int CUBE_AGGRESSIVE = 2;

  public static final int RED_SIDE = 1;
  public static final int VALUE_TWO = 2;
  public static final int VALUE_THREE = 3;

  /** The label for Beginner level. */
  public static final String BEGINNER_LABEL = bundle.getString("Beginner");
  /** The label for Intermediate level. */  
  public static final String INTERMEDIATE_LABEL = bundle.getString("Intermediate");
  /** The label for Advanced level. */  
  public static final String ADVANCED_LABEL = bundle.getString("Advanced");
  /** The label for Expert level. */  
  public static final String EXPERT_LABEL = bundle.getString("Expert");

  /** LEVEL goes from 0 to 3 */
  public static final int LEVEL_BEGINNER = 0;
  public static final int LEVEL_INTERMEDIATE = 1;
  public static final int LEVEL_ADVANCED = 2;
  /**
   * LEVEL_EXPERT is the level of every new descriptor and the value normalize puts in place of a
   * negative level; load's literal default of 3 equals it.
   */
  public static final int LEVEL_EXPERT = 3;

  /** CUBE_POLICY goes from 0 to 2 */
  static String[] CUBE_POLICY_NAMES = new String[] 
											{"Defensive", "Normal", "Aggressive"};

  /**
   * These strings are stored under "red.type" and "green.type" and compared in setAgentType,
   * findAgent and createPlayer, so changing one makes saved configs fall back to a human player in
   * setAgentType.
   */
  public static final String HUMAN_AGENT = "Human";
  public static final String PUBEVAL_AGENT = "Pubeval";
  public static final String AIGAMMON_AGENT = "AIGammon";
  public static final String GURU_AGENT = "Guru";
  public static final String TACHI_AI_AGENT = "TachiAI";
  public static final String TACHI_AI_2_AGENT = "TachiAI_2";
  public static final String TACHI_AI_2A_AGENT = "TachiAI_2a";
  public static final String DELPHI_AGENT = "Delphi";
  public static final String NETWORK_AGENT = "Network";

  /**
   * These keys become the action command of change events; load and save use literal strings with
   * the same text for the boolean and match length options, so the two must stay in step.
   */
  public static final String USE_CUBE_KEY = "UseCube"; 
  public static final String USE_JACOBY_KEY = "UseJacoby"; 
  public static final String USE_CRAWFORD_KEY = "UseCrawford"; 
  public static final String USE_BEAVER_KEY = "UseBeaver"; 
  public static final String USE_MANUAL_DICE_KEY = "UseManualDice"; 
  public static final String USE_PLAY_KEY = "UsePlay"; 
  public static final String MATCH_LENGTH_KEY = "MatchLength"; 
  public static final String MATCH_PLAY_KEY = "MatchPlay";
  public static final String IS_VISIBLE_KEY = "IsVisible";
  /**
   * Fired after bulk assignments in load and applySmallInfo, which set fields directly and so send
   * no per-field events.
   */
  public static final String REFRESH_KEY = "Refresh";
  public static final String AGENT_NAME_KEY = "AgentName";
  public static final String AGENT_PATH_KEY = "AgentPath";
  public static final String AGENT_ALL_KEY = "AgentAll";
  public static final String NACK_GAMMON_KEY = "nackGammon";
  public static final String EGYPTIAN_KEY = "egyptian";

  /** Indices into the table of agent types */
  public static final int HUMAN_INDEX = 0;
  /**
   * Each index must match the position of its type in AGENT_TYPES, because the constructor and
   * setAgentType pick prototypes by these numbers.
   */
  public static final int PUBEVAL_INDEX = 1;
  public static final int AIGAMMON_INDEX = 2;
  public static final int GURU_INDEX = 3;
  public static final int TACHI_AI_INDEX = 4;
  public static final int TACHI_AI_2_INDEX = 5;
  public static final int TACHI_AI_2A_INDEX = 6;
  public static final int DELPHI_INDEX = 7;
  public static final int NETWORK_INDEX = 8;

  /** Search modes */
  public static final int MODE_FIRST = 0;
  /**
   * New descriptors use MODE_SECOND for depth and MODE_THIRD for width; createPlayer gives a Guru
   * player search style 2 only when depth is MODE_THIRD.
   */
  public static final int MODE_SECOND = 1;
  public static final int MODE_THIRD = 2;

  /** Board size index */
  public static final int SIZE_SMALL_INDEX = 0;
  /** Board size index */
  public static final int SIZE_MEDIUM_INDEX = 1;
  /** Board size index */
  public static final int SIZE_NORMAL_INDEX = 2;
  /** Board size index */
  public static final int SIZE_LARGE_INDEX = 3;
  /** The label for small size. */  
  public static final String SIZE_SMALL_LABEL = bundle.getString("small");
  /** The label for medium size. */  
  public static final String SIZE_MEDIUM_LABEL = bundle.getString("medium");
  /** The label for normal size. */  
  public static final String SIZE_NORMAL_LABEL = bundle.getString("normal");
  /** The label for large size. */  
  public static final String SIZE_LARGE_LABEL = bundle.getString("large");

  /** An array of allowable Agents.
	 * Serves as the prototypes that the agents are cloned or copied from,
	 * and is enumerated by enumerateAgentTypes.
	 */
  private static AgentDescriptor[] AGENT_TYPES = {
    new AgentDescriptor(HUMAN_AGENT, true, true, false, false),
    new AgentDescriptor(PUBEVAL_AGENT, true, false, true, true),
    new AgentDescriptor(AIGAMMON_AGENT, true, true, true, true),
    new AgentDescriptor(GURU_AGENT, true, true, true, true),
    new AgentDescriptor(TACHI_AI_AGENT, true, true, true, false),
    new AgentDescriptor(TACHI_AI_2_AGENT, true, true, true, true),
    new AgentDescriptor(TACHI_AI_2A_AGENT, true, true, true, false),
    new AgentDescriptor(DELPHI_AGENT, true, true, true, true),
    new AgentDescriptor(NETWORK_AGENT, false, true, false, false)
  };

  /** The two players involved in the game. */ 
  private AgentDescriptor[] agents = new AgentDescriptor[2];
  /** Listeners who've asked to be informed of changes to this. */
  private transient Vector listeners;

  /** Whether cube will be used (except that it may be disabled if an agent
   * chosen doesn't use the cube) */
  private boolean useCube;
  /** Whether the Jacoby rule is used. */
  private boolean useJacoby;
  /** Whether the Crawford rule is used. */
  private boolean useCrawford;
  /** Whether beavers are allowed */
  private boolean useBeaver;
  /** Whether user will type in dice results */
  private boolean useManualDice;
  /** Is a gammon or nack gammon required? */
  private boolean nackGammon;
  /** Whether the Egyptian rule is used */
  private boolean egyptian;
  /** The length of the match */
  private int matchLength;
  /** Is bot to bot game updated on screen */
  private boolean isVisible;
  /** Settings panels of the two players. */
  private transient PlayerSettingsPanel[] panels = new PlayerSettingsPanel[2];
  /** Per-side setting values for green and red. */
  private transient int greenSetting;
  /**
   * Both per-side values are transient, so serialization does not write them and they read back as
   * 0.
   */
  private transient int redSetting;
  /** Transient flag set and read by callers. */
  private transient boolean dirty;

  /**
   * Only -1 selects green; any other value, including 0, selects red, unlike toAgentIndex, which
   * rejects everything but -1 and 1.
   */
  public int getSideSetting(int side) {
    return side == -1 ? greenSetting : redSetting;
  }
  
  /**
   * Same side rule as getSideSetting; no change event is fired.
   */
  public void setSideSetting(int side, int value) {
    if (side == -1)
      greenSetting = value;
    else
      redSetting = value;
  }

  /**
   * No other method of this class reads or changes the flag; it only holds what setDirty stored.
   */
  public boolean isDirty() {
    return dirty;
  }
  
  public void setDirty(boolean b) {
    dirty = b;
  }
  
  /**
   * Refreshes the settings panel whose agent selection changed.
   */
  public void itemStateChanged(ItemEvent evt) {
    // getAgentPanel registers this object on each panel's agentBox, so the event source tells
    // which panel changed; index stays -1 for any other source.
    int index = -1;
    Object source = evt.getSource();
    if (panels[0] != null && source == panels[0].agentBox)
      index = 0;
    if (panels[1] != null && source == panels[1].agentBox)
      index = 1;
    // Both panels may be null before getAgentPanel has run, which the null checks above allow for;
    // an unmatched source is ignored.
    if (index >= 0)
      panels[index].updateForAgent();
  }

  /** Convert the green (-1) or red (1) side into an agent index, which is 0 or 1 */
  private int toAgentIndex(int side) {
    // Maps -1 to slot 0 and 1 to slot 1; any other value, such as 0, throws
    // IllegalArgumentException before any array is touched.
    switch (side) {
    case -1:
      return GREEN_INDEX;
    case 1:
      return RED_INDEX;
    }
    throw new IllegalArgumentException("type must be Board.RED or GREEN; it was:" +
                                       side);
  }

  /** Convert 0 or 1 into the green (-1) or red (1) side */
  private int toSideSign(int agentIndex) {
    // Inverse of toAgentIndex; applyPanels uses it to choose the default name for an empty name
    // field.
    switch (agentIndex) {
    case GREEN_INDEX:
      return -1;
    case RED_INDEX:
      return 1;
    }
    throw new IllegalArgumentException("type must be 0 or 1; it was:" +
                                       agentIndex);
  }

  public GameSettings() {
    // Initial capacity 4, growing by 4 as listeners are added.
    listeners = new Vector(4, 4);

    // Each slot gets its own clone because setAgentType later writes into the slot with copyFrom;
    // sharing the prototype object would change AGENT_TYPES for every later use.
    agents[GREEN_INDEX] = (AgentDescriptor)AGENT_TYPES[HUMAN_INDEX].clone();
    agents[GREEN_INDEX].agentName = bundle.getString("Green");
    agents[RED_INDEX] = (AgentDescriptor)AGENT_TYPES[TACHI_AI_2_INDEX].clone();
    agents[RED_INDEX].agentName = bundle.getString("Red");
    // matchLength is not set here and stays 0, so isMatchPlay is false for a new instance.
    useCube = true;
    useJacoby = false;
    useCrawford = true;
    useBeaver = false;
    useManualDice = false;
    isVisible = true;
    nackGammon = false;
    egyptian = false;
  }

  /**
   * Linear search over the prototypes that returns the shared prototype itself, not a copy, so
   * callers must only read it; an unknown name gives null.
   */
  private AgentDescriptor findAgent(String name) {
    for (int i = 0; i < AGENT_TYPES.length; ++i)
      if (AGENT_TYPES[i].agentType.equals(name))
        return AGENT_TYPES[i];
    return null;
  }

  /** Can cube be used right now?  Checks both user preference and whether any
   * of the agents will allow the cube's use. */
  public boolean canUseCube() {
    // All three must hold; for example, the Pubeval prototype has allowCube false, so a game with
    // a Pubeval player reports no cube even when useCube is true.
    return (useCube && agents[GREEN_INDEX].getAllowCube() &&
            agents[RED_INDEX].getAllowCube());
  }

  public boolean getUseJacoby() {
    return useJacoby;
  }

  public boolean getNackGammon() {
    return nackGammon;
  }
  
  public boolean getEgyptian() {
    return egyptian;
  }

  public boolean getUseCrawford() {
    return useCrawford;
  }

  public boolean getUseBeaver() {
    return useBeaver;
  }

  public boolean getIsVisible() {
    return isVisible;
  }

  /** Can manualDice be used right now?  This checks both user preference and
   * whether any of the agents will allow it.
   */
  public boolean canUseManualDice() {
    // All three must hold; the Network prototype disallows manual dice, so any game with a network
    // player returns false here.
    return (useManualDice &&
            agents[GREEN_INDEX].getAllowManualDice() &&
            agents[RED_INDEX].getAllowManualDice());
  }

  /** Is match play in effect?  True when the match length is at least 1. */
  public boolean isMatchPlay() {
    // A length of 0, the default, gives false; 1 or more gives true.
    return matchLength >= 1;
  }

  /** Get the length of the match */
  public int getMatchLength() {
    return matchLength;
  }

  /**
   * Each setter stores the value before firing, so listeners that read back through the getters
   * see the new state.
   */
  public void setUseCube(boolean value) {
    useCube = value;
    fireChange(USE_CUBE_KEY);
  }

  public void setUseJacoby(boolean value) {
    useJacoby = value;
    fireChange(USE_JACOBY_KEY);
  }

  public void setUseCrawford(boolean value) {
    useCrawford = value;
    fireChange(USE_CRAWFORD_KEY);
  }

  public void setNackGammon(boolean value) {
    nackGammon = value;
    fireChange(NACK_GAMMON_KEY);
  }
  
  public void setEgyptian(boolean value) {
    egyptian = value;
    fireChange(EGYPTIAN_KEY);
  }

  public void setUseBeaver(boolean value) {
    useBeaver = value;
    fireChange(USE_BEAVER_KEY);
  }

  /**
   * Visibility and manual dice are coupled: hiding the game clears manual dice. For example,
   * setIsVisible(false) with manual dice on fires IS_VISIBLE_KEY and then USE_MANUAL_DICE_KEY, and
   * the nested call stops because useManualDice is by then false.
   */
  public void setIsVisible(boolean value) {
    isVisible = value;
    fireChange(IS_VISIBLE_KEY);
    if (!isVisible && useManualDice) {
      setUseManualDice(false);
    }
  }

  /**
   * Turning manual dice on forces the game visible; the nested setIsVisible(true) does not call
   * back here because isVisible is then true.
   */
  public void setUseManualDice(boolean flag) {
    useManualDice = flag;
    fireChange(USE_MANUAL_DICE_KEY);
    if (useManualDice && !isVisible)
      setIsVisible(true);
  }

  /**
   * Any int is stored as given; isMatchPlay treats values below 1 as no match.
   */
  public void setMatchLength(int value) {
    matchLength = value;
    fireChange(MATCH_LENGTH_KEY);
  }


  /**
   * If "red.type" is missing or empty nothing changes and no event fires; red is read before
   * green, so a missing "green.type" returns with red already updated but the match options and
   * event skipped.
   */
  public void load() {
    String s = AppConfig.getString(GAME_INFO_NAME, "red.type");
    if (s == null || s.equals(""))
      return;

    // setAgentType copies the prototype's depth, width, policy and level into the slot, so the
    // per-side values must be read after it or they would be overwritten.
    setAgentType(1, s);
    agents[RED_INDEX].agentName = AppConfig.getString(GAME_INFO_NAME, "red.name");
    agents[RED_INDEX].agentPath = AppConfig.getString(GAME_INFO_NAME, "red.path");
    // save writes depth and width as String.valueOf of the index; these PlayerSettingsPanel
    // helpers turn that text back into an index.
    agents[RED_INDEX].searchWidth = PlayerSettingsPanel.widthIndexFromDigit(AppConfig.getString(GAME_INFO_NAME, "red.searchWidth"));
    agents[RED_INDEX].searchDepth = PlayerSettingsPanel.depthIndexFromDigit(AppConfig.getString(GAME_INFO_NAME, "red.searchDepth"));
    String tmp = AppConfig.getString(GAME_INFO_NAME, "red.level");
    // A missing level becomes 3, LEVEL_EXPERT; a negative parsed level is later reset by
    // normalize.
    agents[RED_INDEX].level = (tmp == null ? 3 : NumberFormatter.parseInt(tmp));
    // The catch covers both an unknown policy name and a missing one, since text.equals on a null
    // string throws NullPointerException, an Exception.
    try {
      agents[RED_INDEX].cubePolicy = 
        parseCubePolicy(AppConfig.getString(GAME_INFO_NAME, "red.cubePolicy"));
    } 
    catch (Exception e) {
      agents[RED_INDEX].cubePolicy = CUBE_NORMAL;
    }
    // Replaces a null name or path with "", and resets an out-of-range cube policy or a negative
    // level to the defaults.
    agents[RED_INDEX].normalize();

    s = AppConfig.getString(GAME_INFO_NAME, "green.type");
    if (s == null || s.equals(""))
      return;
    setAgentType(-1, s);
    agents[GREEN_INDEX].agentName = AppConfig.getString(GAME_INFO_NAME, "green.name");
    agents[GREEN_INDEX].agentPath = AppConfig.getString(GAME_INFO_NAME, "green.path");
    agents[GREEN_INDEX].searchWidth = PlayerSettingsPanel.widthIndexFromDigit(AppConfig.getString(GAME_INFO_NAME, "green.searchWidth"));
    agents[GREEN_INDEX].searchDepth = PlayerSettingsPanel.depthIndexFromDigit(AppConfig.getString(GAME_INFO_NAME, "green.searchDepth"));
    tmp = AppConfig.getString(GAME_INFO_NAME, "green.level");
    agents[GREEN_INDEX].level = (tmp == null ? 3 : NumberFormatter.parseInt(tmp));
    try {
      agents[GREEN_INDEX].cubePolicy = 
        parseCubePolicy(AppConfig.getString(GAME_INFO_NAME, "green.cubePolicy"));
    } 
    catch (Exception e) {
      agents[GREEN_INDEX].cubePolicy = CUBE_NORMAL;
    }
    agents[GREEN_INDEX].normalize();
    // The match options are read only after both player types are present.
    useCube = AppConfig.getBoolean(GAME_INFO_NAME, "UseCube");
    useJacoby = AppConfig.getBoolean(GAME_INFO_NAME, "UseJacoby");
    useCrawford = AppConfig.getBoolean(GAME_INFO_NAME, "UseCrawford");
    useBeaver = AppConfig.getBoolean(GAME_INFO_NAME, "UseBeaver");
    useManualDice = AppConfig.getBoolean(GAME_INFO_NAME, "UseManualDice");
    matchLength = NumberFormatter.parseInt(AppConfig.getString(GAME_INFO_NAME, "MatchLength"));
    isVisible = AppConfig.getBoolean(GAME_INFO_NAME, "IsVisible");
    nackGammon = AppConfig.getBoolean(GAME_INFO_NAME, "nackGammon");
    egyptian = AppConfig.getBoolean(GAME_INFO_NAME, "egyptian");

    // One refresh event covers all fields assigned directly above.
    fireChange(REFRESH_KEY);
  }

  /**
   * Writes every option and both slots, then saves the config; load reads the same keys back.
   */
  public void save() {
    AppConfig.putString(GAME_INFO_NAME, "UseCube", String.valueOf(useCube));
    AppConfig.putString(GAME_INFO_NAME, "UseJacoby", String.valueOf(useJacoby));
    AppConfig.putString(GAME_INFO_NAME, "UseCrawford", String.valueOf(useCrawford));
    AppConfig.putString(GAME_INFO_NAME, "UseBeaver", String.valueOf(useBeaver));
    AppConfig.putString(GAME_INFO_NAME, "UseManualDice", String.valueOf(useManualDice));
    AppConfig.putString(GAME_INFO_NAME, "MatchLength", matchLength + "");
    AppConfig.putString(GAME_INFO_NAME, "IsVisible", String.valueOf(isVisible));
    AppConfig.putString(GAME_INFO_NAME, "nackGammon", String.valueOf(nackGammon));
    AppConfig.putString(GAME_INFO_NAME, "egyptian", String.valueOf(egyptian));

    AppConfig.putString(GAME_INFO_NAME, "red.type", agents[RED_INDEX].agentType);
    AppConfig.putString(GAME_INFO_NAME, "red.name", agents[RED_INDEX].agentName);
    AppConfig.putString(GAME_INFO_NAME, "red.path", agents[RED_INDEX].agentPath);
    AppConfig.putString(GAME_INFO_NAME, "red.searchDepth", String.valueOf(agents[RED_INDEX].searchDepth));
    AppConfig.putString(GAME_INFO_NAME, "red.searchWidth", String.valueOf(agents[RED_INDEX].searchWidth));
    // The policy is stored by name so parseCubePolicy can read it back: cubePolicy 2 is written as
    // "Aggressive" and loads as CUBE_AGGRESSIVE.
    AppConfig.putString(GAME_INFO_NAME, "red.cubePolicy", CUBE_POLICY_NAMES[agents[RED_INDEX].cubePolicy]);
    AppConfig.putString(GAME_INFO_NAME, "red.level", String.valueOf(agents[RED_INDEX].level));
    
    AppConfig.putString(GAME_INFO_NAME, "green.type", agents[GREEN_INDEX].agentType);
    AppConfig.putString(GAME_INFO_NAME, "green.name", agents[GREEN_INDEX].agentName);
    AppConfig.putString(GAME_INFO_NAME, "green.path", agents[GREEN_INDEX].agentPath);
    AppConfig.putString(GAME_INFO_NAME, "green.searchDepth", String.valueOf(agents[GREEN_INDEX].searchDepth));
    AppConfig.putString(GAME_INFO_NAME, "green.searchWidth", String.valueOf(agents[GREEN_INDEX].searchWidth));
    AppConfig.putString(GAME_INFO_NAME, "green.cubePolicy", CUBE_POLICY_NAMES[agents[GREEN_INDEX].cubePolicy]);
    AppConfig.putString(GAME_INFO_NAME, "green.level", String.valueOf(agents[GREEN_INDEX].level));

    // Persists all the values put above in one call.
    AppConfig.saveConfig();
  }

  /** Set the player type, whether to use the internal computer player 
    * or some other thing.
    */
  public void setAgentType(int side, String type) {
    // An invalid side throws here, before the slot changes; copyFrom keeps the slot's name, path
    // and allowPlay while replacing its type and settings.
    int index = toAgentIndex(side);
    if (type.equals(HUMAN_AGENT))
      agents[index].copyFrom(AGENT_TYPES[HUMAN_INDEX]);
    else if (type.equals(PUBEVAL_AGENT))
      agents[index].copyFrom(AGENT_TYPES[PUBEVAL_INDEX]);
    else if (type.equals(AIGAMMON_AGENT))
      agents[index].copyFrom(AGENT_TYPES[AIGAMMON_INDEX]);
    else if (type.equals(TACHI_AI_AGENT))
      agents[index].copyFrom(AGENT_TYPES[TACHI_AI_INDEX]);
    else if (type.equals(TACHI_AI_2_AGENT))
      agents[index].copyFrom(AGENT_TYPES[TACHI_AI_2_INDEX]);
    else if (type.equals(TACHI_AI_2A_AGENT))
      agents[index].copyFrom(AGENT_TYPES[TACHI_AI_2A_INDEX]);
    else if (type.equals(DELPHI_AGENT))
      agents[index].copyFrom(AGENT_TYPES[DELPHI_INDEX]);
    else if (type.equals(GURU_AGENT))
      agents[index].copyFrom(AGENT_TYPES[GURU_INDEX]);
    else if (type.equals(NETWORK_AGENT))
      agents[index].copyFrom(AGENT_TYPES[NETWORK_INDEX]);
    else {
      // An unrecognized type, such as a stale saved value, becomes a human player with an error
      // log rather than an exception.
      agents[index].copyFrom(AGENT_TYPES[HUMAN_INDEX]);
      log.error("setAgentType: type not recognized:" + type);
    }
  }

  /**
   * Get the agent for red or green. Legal values for side: 1 (red), -1 (green).
   */
  public String getAgentType(int side) {
    // The per-side getters all go through toAgentIndex, so a side other than -1 or 1 throws
    // IllegalArgumentException.
    int index = toAgentIndex(side);
    return agents[index].agentType;
  }

  public int getSearchDepth(int side) {
    int index = toAgentIndex(side);
    return agents[index].searchDepth;
  }

  public int getSearchWidth(int side) {
    int index = toAgentIndex(side);
    return agents[index].searchWidth;
  }

  public int getLevel(int side) {
    int index = toAgentIndex(side);
    return agents[index].level;
  }

  public int getCubePolicy(int side) {
    int index = toAgentIndex(side);
    return agents[index].cubePolicy;
  }

  public boolean isBot(int side) {
    int index = toAgentIndex(side);
    return agents[index].isBot;
  }

  /**
   * The String overloads read the prototype for that type, not the current slot, so per-slot
   * values play no part.
   */
  public boolean isBot(String type) {
    return findAgent(type).isBot;
  }

  public boolean allowsCube(int side) {
    int index = toAgentIndex(side);
    return agents[index].allowCube;
  }

  public boolean allowsCube(String type) {
    return findAgent(type).allowCube;
  }

  public boolean allowsManualDice(int side) {
    int index = toAgentIndex(side);
    return agents[index].allowManualDice;
  }

  public boolean allowsManualDice(String type) {
    return findAgent(type).allowManualDice;
  }

  /**
   * The name is stored as given, with no trimming or empty-name default as applyPanels does.
   */
  public void setAgentName(int side, String name) {
    int index = toAgentIndex(side);
    agents[index].agentName = name;
    fireChange(AGENT_NAME_KEY);
  }

  public String getAgentName(int side) {
    int index = toAgentIndex(side);
    return agents[index].agentName;
  }

  public void setAgentPath(int side, String path) {
    int index = toAgentIndex(side);
    agents[index].agentPath = path;
    fireChange(AGENT_PATH_KEY);
  }

  public String getAgentPath(int side) {
    int index = toAgentIndex(side);
    return agents[index].agentPath;
  }

  /** 
    Returns the settings panel of one player, filled from its current agent. */
  public JPanel getAgentPanel(int side, boolean editable) {
    // Each panel is created once per side and reused, and the item listener is added only at
    // creation, so this object is registered once per panel.
    int index = toAgentIndex(side);
    if (panels[index] == null) {
      panels[index] = new PlayerSettingsPanel();
      panels[index].agentBox.addItemListener(this);
    }
    panels[index].setEditable(editable);
    // Every call reloads the panel from the slot, so panel edits not yet applied with applyPanels
    // are discarded.
    panels[index].loadSettings(agents[index]);
    // Runs after loadSettings so the panel matches the agent type just loaded.
    panels[index].updateForAgent();
    return panels[index];
  }

  /**
   * Matching is exact and case-sensitive against CUBE_POLICY_NAMES; anything else throws a checked
   * Exception, which load catches and applyPanels passes on.
   */
  private int parseCubePolicy(String text) 
    throws Exception {
    if (text.equals("Defensive"))
      return CUBE_DEFENSIVE;
    else if (text.equals("Normal"))
      return CUBE_NORMAL;
    else if (text.equals("Aggressive"))
      return CUBE_AGGRESSIVE;
    throw new Exception("Cube Strategy " + text + " not understood!");
  }

  /** Copies the values of both settings panels into the agents.
  */
  public void applyPanels()
    throws Exception {
      
    // check whether a bot is involved in game with network player
    if ((panels[0].getAgent().equals(NETWORK_AGENT) && !panels[1].getAgent().equals(HUMAN_AGENT)) ||
      (panels[1].getAgent().equals(NETWORK_AGENT) && !panels[0].getAgent().equals(HUMAN_AGENT)))
        throw new Exception(bundle.getString("NetworkPlayerCombination"));
      
      // Both panels must exist from getAgentPanel beforehand; the network check above throws
      // before any slot changes. Slot 0 is applied as side -1 and slot 1 as side 1.
      for (int i = 0; i <= 1; ++i) {
        // setAgentType runs first because its copyFrom overwrites depth, width, policy and level,
        // which the panel values below then replace.
        setAgentType(i == 0 ? -1 : 1, panels[i].getAgent());
        // A name of only spaces trims to "" and is replaced by the localized "Green" for slot 0 or
        // "Red" for slot 1.
        agents[i].agentName = panels[i].nameField.getText().trim();
        if (agents[i].agentName.equals("")) {
          agents[i].agentName = (toSideSign(i) == -1 ? bundle.getString("Green") : bundle.getString("Red"));
        }
        agents[i].searchDepth = PlayerSettingsPanel.depthIndexFromLabel((String)panels[i].searchDepthBox.getSelectedItem());
        agents[i].searchWidth = PlayerSettingsPanel.widthIndexFromName((String)panels[i].searchWidthBox.getSelectedItem());
        // If parsing throws here for slot 1, slot 0 has already been applied and no event fires.
        agents[i].cubePolicy = parseCubePolicy(panels[i].getCubePolicy());
        // The level is the selected index, so the box entries must be in LEVEL_BEGINNER to
        // LEVEL_EXPERT order, 0 to 3.
        agents[i].level = panels[i].levelBox.getSelectedIndex();
    }

    // Two bots in a hidden game cannot take manual dice; any human or network player forces the
    // game visible. These fields are set directly, so only the AGENT_ALL_KEY event below reports
    // them.
    if (agents[GREEN_INDEX].isBot && agents[RED_INDEX].isBot && !isVisible)
      useManualDice = false;
    if (!(agents[GREEN_INDEX].isBot && agents[RED_INDEX].isBot))
      isVisible = true;
 
    fireChange(AGENT_ALL_KEY);
  }

  /**
   * Enumerates the shared prototypes, not the two player slots.
   */
  public static Enumeration enumerateAgentTypes() {
    return new AgentEnumeration(AGENT_TYPES);
  }

  /**
   * The kind string becomes the event's action command, which listeners use to tell which setting
   * changed.
   */
  public void fireChange(String kind) {
    fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                                        kind));
  }

  /** Notifies all registered listeners synchronously. Only for use by classes
   * in this package.
   */
  void fireActionPerformed(ActionEvent evt) {
    // Listeners run in registration order on the calling thread, and the size is read on each
    // pass.
    for (int i = 0; i < listeners.size(); ++i) {
      ActionListener listener = (ActionListener)listeners.elementAt(i);
      listener.actionPerformed(evt);
    }
  }

  /**
    Adds a listener that wants to be informed of changes to
    these settings.
  */
  public void addActionListener(ActionListener client) {
    listeners.addElement(client);
  }

  public void removeActionListener(ActionListener client) {
    listeners.removeElement(client);
  }

  /**
   * Builds a new Agent from the slot's current descriptor on each call; level becomes an engine
   * value through getSkillLevel, for example expert gives 3 for a TachiAI bot and 4 for Guru.
   */
  public Agent createPlayer(int side, PlayHandler eval) {
    Agent result = null;
    int index = toAgentIndex(side);

    AgentDescriptor type = agents[index];
    if (type.agentType.equals(HUMAN_AGENT)) {
      result = PlayerFactory.createPlayer(type.agentName);
    } 
    else if (type.agentType.equals(PUBEVAL_AGENT)) {
      // The Pubeval player takes no search, cube policy or level settings.
      result = new BasicAgent(type.agentName, eval);
    } 
    else if (type.agentType.equals(AIGAMMON_AGENT)) {
      AIGammonPlayer pi = new AIGammonPlayer(type.agentName, eval);
      pi.setEvalMode(type.cubePolicy);
      result = pi;
    } 
    else if (type.agentType.equals(TACHI_AI_AGENT)) {
      TachiAIBot bp = new TachiAIBot(type.agentName, eval, type.getSkillLevel());
      bp.setSearchLevel(type.searchDepth);
      bp.setCutoffLevel(type.searchWidth);
      bp.setEvalMode(type.cubePolicy);
      // The "bebop" "usedByBot" flag is read from the config on each call, so a config change
      // affects players created afterwards.
      bp.setEvalFlag(AppConfig.getBoolean("bebop", "usedByBot"));
      result = bp;
    } 
    else if (type.agentType.equals(TACHI_AI_2_AGENT)) {
      // TachiAI2Bot is held as TachiAIBot, so the same setters apply as for the first TachiAI
      // branch.
      TachiAIBot bp = new TachiAI2Bot(type.agentName, eval, type.getSkillLevel());
      bp.setSearchLevel(type.searchDepth);
      bp.setCutoffLevel(type.searchWidth);
      bp.setEvalMode(type.cubePolicy);
      bp.setEvalFlag(AppConfig.getBoolean("bebop", "usedByBot"));
      result = bp;
    } 
    else if (type.agentType.equals(TACHI_AI_2A_AGENT)) {
      TachiAIBot bp = new TachiAI2aBot(type.agentName, eval, type.getSkillLevel());
      bp.setSearchLevel(type.searchDepth);
      bp.setCutoffLevel(type.searchWidth);
      bp.setEvalMode(type.cubePolicy);
      bp.setEvalFlag(AppConfig.getBoolean("bebop", "usedByBot"));
      result = bp;
    } 
    else if (type.agentType.equals(DELPHI_AGENT)) {
      // The Delphi player gets depth but no cutoff, so searchWidth has no effect for this type.
      DelphiNet dp = new DelphiNet(type.agentName, eval, type.getSkillLevel());
      dp.setSearchLevel(type.searchDepth);
      dp.setEvalMode(type.cubePolicy);
      dp.setEvalFlag(AppConfig.getBoolean("bebop", "usedByBot"));
      result = dp;
    } 
    else if (type.agentType.equals(GURU_AGENT)) {
      GuruPlayer gp = new GuruPlayer(type.agentName, eval, type.getSkillLevel());
      // Depth MODE_THIRD, value 2, gives search style 2; MODE_FIRST and MODE_SECOND both give
      // style 1.
      gp.setSearchStyle(type.searchDepth == MODE_THIRD ? 2 : 1);
      gp.setEvalMode(type.cubePolicy);
      result = gp;
    } 
    else if (type.agentType.equals(NETWORK_AGENT)) {
      result = new RemotePlayer(type.agentName);
    } else
      throw new RuntimeException("illegal AgentDescriptor-type:" + type.agentType);
    // Every listed type sets result, and any other type throws above, so the value returned here
    // is never null.
    return result;
  }

  /**
   * Need this because cloning doesnt do a deep copy.
   */
  public Object clone() {
    // super.clone copies fields shallowly, so the agents array is replaced with new clones to keep
    // slot edits separate; listeners and panels remain the same objects as in the original.
    try {
      GameSettings clone = (GameSettings)super.clone();
      clone.agents = new AgentDescriptor[2];
      for (int i = 0; i < 2; ++i) {
        clone.agents[i] = (AgentDescriptor)agents[i].clone();
      }
      return clone;
    } catch (CloneNotSupportedException ex) {
      log.error(GAME_INFO_NAME, ex);
      return null;
    }
  }

  /** Apply the relevant settings stored in the SmallGameInfo.
   */
  public void applySmallInfo(SmallGameInfo minInfo) {
    // Copies only the rule options and match length; manual dice is always turned off, and the
    // agents and visibility are left as they were.
    useCube = minInfo.useCube;
    useJacoby = minInfo.useJacoby;
    useCrawford = minInfo.useCrawford;
    useBeaver = minInfo.useBeaver;
    useManualDice = false;
    matchLength = minInfo.matchLength;
    nackGammon = minInfo.nackGammon;
    egyptian = minInfo.ifFlag;
    fireChange(REFRESH_KEY);
  }

  /** This copies the agents from the inGame GameSettings.
   */
  public void copyAgentsFrom(GameSettings inGame) {
    // Clones each descriptor so later setAgentType calls on this object leave inGame unchanged.
    for (int i = 0; i < 2; ++i) 
      agents[i] = (AgentDescriptor)inGame.agents[i].clone();
  }

  /**
   * Each option is written on its own line, followed by both descriptors in their own multi-line
   * format.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer(200);
    sb.append(GAME_INFO_NAME + " _useCube:" + useCube + FileUtils.getLineSeparator());
    sb.append(GAME_INFO_NAME + " _useJacoby:" + useJacoby + FileUtils.getLineSeparator());
    sb.append(GAME_INFO_NAME + " _useCrawford:" + useCrawford + FileUtils.getLineSeparator());
    sb.append(GAME_INFO_NAME + " _useBeaver:" + useBeaver + FileUtils.getLineSeparator());
    sb.append(GAME_INFO_NAME + " _useManualDice:" + useManualDice + FileUtils.getLineSeparator());
    sb.append(GAME_INFO_NAME + " _matchPlay:" + isMatchPlay() + FileUtils.getLineSeparator());
    sb.append(GAME_INFO_NAME + " _matchLength:" + matchLength + FileUtils.getLineSeparator());
    sb.append(GAME_INFO_NAME + " _nackGammon:" + nackGammon + FileUtils.getLineSeparator());
    sb.append(GAME_INFO_NAME + " _egyptian:" + egyptian + FileUtils.getLineSeparator());
    sb.append(GAME_INFO_NAME + " agents[0]:" + agents[0]);
    sb.append(GAME_INFO_NAME + " agents[1]:" + agents[1]);
    return sb.toString();
  }
}
