/*
 * Edits one player's agent settings as rows of labels and controls: type, name, level, search
 * depth, search width and cube policy. The combo boxes show display strings, and static helpers
 * convert between those strings, stored indices or digit strings, and internal agent type names.
 * loadSettings fills the controls from an AgentDescriptor. getAgent and getCubePolicy read the
 * selection back as internal strings. updateForAgent shows or hides rows to suit the agent
 * currently selected.
 */
package zennenix.play;

import fbut.awt.ComponentConstraint;
import fbut.awt.ConstraintLayout;
import fbut.awt.LayoutConstraint;

import java.awt.Component;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class PlayerSettingsPanel extends JPanel
{
	static ResourceBundle resources = ResourceBundle.getBundle("zennenix.play.Res");

	/**
	 * Some agent display names come from the resource bundle and others are fixed strings. The
	 * same strings are used both to fill agentBox and to match the selection in getAgent.
	 */
	private static final String humanLabel = resources.getString("Human");
	private static final String pubevalAgent = "Pubeval";
	private static final String aigammonAgent = "AIGammon";
	private static final String guruAgent = "Guru";
	private static final String tachiGrazAgent = "TachiAI Graz";
	private static final String tachiIINfAgent = "TachiAI II_nf";
	private static final String tachiTorinoAgent = "TachiAI Torino";
	private static final String delphiAgent = "Delphi";
	private static final String networkLabel = resources.getString("Network");

	private static final String defensiveLabel = resources.getString("Defensive");
	private static final String normalLabel = resources.getString("Normal");
	private static final String aggressiveLabel = resources.getString("Aggressive");

	private static final String player1Label = resources.getString("1P");
	private static final String player2Label = resources.getString("2P");
	private static final String player3Label = resources.getString("3P");

	/**
	 * Internal policy values returned by getCubePolicy, separate from the localized labels shown
	 * in cubePolicyBox.
	 */
	static final String defensivePolicy = "Defensive";
	static final String normalPolicy = "Normal";
	static final String aggressivePolicy = "Aggressive";

	JLabel nameLabel;
	JTextField nameField;
	JLabel searchDepthLabel;
	JComboBox searchDepthBox;
	JLabel searchWidthLabel;
	JComboBox searchWidthBox;
	JLabel cubePolicyLabel;
	JComboBox cubePolicyBox;
	JLabel typeLabel;
	JComboBox agentBox;
	JLabel levelLabel;
	JComboBox levelBox;

	PlayerSettingsPanel()
	{
		ConstraintLayout cl = new ConstraintLayout(this);
		setLayout(cl);

		nameLabel = new JLabel(resources.getString("Name"));
		nameField = new JTextField(10);
		searchDepthLabel = new JLabel(resources.getString("searchdepth"));
		// Entries 0 to 2 hold the labels that depthLabelFromIndex gives for depths 1 to 3.
		searchDepthBox = new JComboBox(new String[] { player1Label, player2Label, player3Label});
		searchWidthLabel = new JLabel(resources.getString("searchwidth"));
		// This order matches widthNameFromIndex, so the box index equals the stored width, 0 to 3.
		searchWidthBox = new JComboBox(new String[] {GameSettings.SIZE_SMALL_LABEL, GameSettings.SIZE_MEDIUM_LABEL, GameSettings.SIZE_NORMAL_LABEL, GameSettings.SIZE_LARGE_LABEL});
		cubePolicyLabel = new JLabel(resources.getString("Cube_Policy"));
		// loadSettings selects this box by raw index, so the order fixes the stored meaning: 0
		// defensive, 1 normal, 2 aggressive.
		cubePolicyBox = new JComboBox(new String[] {defensiveLabel, normalLabel, aggressiveLabel});
		typeLabel = new JLabel(resources.getString("Type"));
		// Agent types are listed in GameSettings enumeration order as display names. Any type
		// agentDisplayName does not know appears as the human label.
		Vector v = new Vector();
		for (Enumeration e=GameSettings.enumerateAgentTypes(); e.hasMoreElements(); )
		{
			String at = (String)e.nextElement();
			v.add(agentDisplayName(at));
		}
		agentBox = new JComboBox(v);
		levelLabel = new JLabel(resources.getString("Level"));
		// loadSettings also selects this box by raw index, from d.level.
		levelBox = new JComboBox(new String[] {GameSettings.BEGINNER_LABEL, GameSettings.INTERMEDIATE_LABEL, GameSettings.ADVANCED_LABEL, GameSettings.EXPERT_LABEL});
		
		// two columns: labels on the left, input controls on the right
		JLabel[] first   = new JLabel[] { typeLabel, nameLabel, levelLabel, 
										 searchDepthLabel, cubePolicyLabel };
		Component[] second = new Component[] { agentBox, nameField, levelBox, 
										 searchDepthBox, cubePolicyBox };

		// typeLabel is anchored at the origin, and agentBox sits 10 pixels east of it. Each later
		// label goes under the previous label and is centred on its own control. Each control goes
		// 6 pixels below the previous control, giving the row order type, name, level, depth,
		// width, cube policy.
		cl.setPaddingAll(8);
		cl.addConstraints(typeLabel,
						  new LayoutConstraint(0, 0),
						  new ComponentConstraint(first, LayoutConstraint.SIZE_KIND, LayoutConstraint.MIN_WIDTH));

		cl.addConstraints(agentBox,
						  new LayoutConstraint(typeLabel, LayoutConstraint.EAST, LayoutConstraint.CENTER, 10),
						  new ComponentConstraint(second, LayoutConstraint.SIZE_KIND, LayoutConstraint.MIN_WIDTH));


		cl.addConstraints(nameLabel,
						  new LayoutConstraint(typeLabel, LayoutConstraint.SOUTH, LayoutConstraint.LEFT),
						  new LayoutConstraint(nameField, LayoutConstraint.WEST, LayoutConstraint.CENTER));
		cl.addConstraints(nameField,
						  new LayoutConstraint(agentBox, LayoutConstraint.SOUTH, LayoutConstraint.LEFT, 6),
						  new ComponentConstraint(second, LayoutConstraint.SIZE_KIND, LayoutConstraint.MIN_WIDTH));

		cl.addConstraints(levelLabel,
						  new LayoutConstraint(nameLabel, LayoutConstraint.SOUTH, LayoutConstraint.LEFT),
						  new LayoutConstraint(levelBox, LayoutConstraint.WEST, LayoutConstraint.CENTER));
		cl.addConstraints(levelBox,
						  new LayoutConstraint(nameField, LayoutConstraint.SOUTH, LayoutConstraint.LEFT, 6),
						  new ComponentConstraint(second, LayoutConstraint.SIZE_KIND, LayoutConstraint.MIN_WIDTH));




		cl.addConstraints(searchDepthLabel,
						  new LayoutConstraint(levelLabel, LayoutConstraint.SOUTH, LayoutConstraint.LEFT),
						  new LayoutConstraint(searchDepthBox, LayoutConstraint.WEST, LayoutConstraint.CENTER));
		cl.addConstraints(searchDepthBox,
						  new LayoutConstraint(levelBox, LayoutConstraint.SOUTH, LayoutConstraint.LEFT, 6),
						  new ComponentConstraint(second, LayoutConstraint.SIZE_KIND, LayoutConstraint.MIN_WIDTH));

		cl.addConstraints(searchWidthLabel,
						  new LayoutConstraint(searchDepthLabel, LayoutConstraint.SOUTH, LayoutConstraint.LEFT),
						  new LayoutConstraint(searchWidthBox, LayoutConstraint.WEST, LayoutConstraint.CENTER));
		cl.addConstraints(searchWidthBox,
						  new LayoutConstraint(searchDepthBox, LayoutConstraint.SOUTH, LayoutConstraint.LEFT, 6),
						  new ComponentConstraint(second, LayoutConstraint.SIZE_KIND, LayoutConstraint.MIN_WIDTH));

		cl.addConstraints(cubePolicyLabel,
						  new LayoutConstraint(searchWidthLabel, LayoutConstraint.SOUTH, LayoutConstraint.LEFT),
						  new LayoutConstraint(cubePolicyBox, LayoutConstraint.WEST, LayoutConstraint.CENTER));
		cl.addConstraints(cubePolicyBox,
						  new LayoutConstraint(searchWidthBox, LayoutConstraint.SOUTH, LayoutConstraint.LEFT, 6),
						  new ComponentConstraint(second, LayoutConstraint.SIZE_KIND, LayoutConstraint.MIN_WIDTH));

	}

	/**
	 * Only the name field and agent box change; the other rows keep their enabled state.
	 */
	public void setEditable(boolean b)
	{
		nameField.setEditable(b);
		agentBox.setEnabled(b);
	}

	/**
	 * Maps the shown label back to a policy constant. No selection counts as normal, and a label
	 * outside the three known ones throws RuntimeException.
	 */
	String getCubePolicy()
	{
		String cps = (String)cubePolicyBox.getSelectedItem();
		if (cps == null || cps.equals(normalLabel))
		{
			return normalPolicy;
		}
		else
		{
			if (cps.equals(defensiveLabel))
			{
				return defensivePolicy;
			}
			else
			{
				if (cps.equals(aggressiveLabel))
				{
					return aggressivePolicy;
				}
				else
				{
					throw new RuntimeException("Haeh, what cubePolicy selected???");
				}
			}
		}
	}

	/**
	 * Maps the selected display name to an internal type, for example "TachiAI Torino" gives
	 * "TachiAI_2a". A null selection gives "Human", and an unknown name throws. This must stay the
	 * exact inverse of agentDisplayName when agent types are added.
	 */
	String getAgent()
	{
		String a = (String)agentBox.getSelectedItem();
		String sa = null;
		if (a == null || a.equals(humanLabel))
		{
			sa = "Human";
		}
		else if (a.equals(pubevalAgent))
		{
			sa = "Pubeval";
		}
		else if (a.equals(aigammonAgent))
		{
			sa = "AIGammon";
		}
		else if (a.equals(guruAgent))
		{
			sa = "Guru";
		}
		else if (a.equals(tachiGrazAgent))
		{
			sa = "TachiAI";
		}
		else if (a.equals(tachiIINfAgent))
		{
			sa = "TachiAI_2";
		}
		else if (a.equals(tachiTorinoAgent))
		{
			sa = "TachiAI_2a";
		}
		else if (a.equals(delphiAgent))
		{
			sa = "Delphi";
		}
		else if (a.equals(networkLabel))
		{
			sa = "Network";
		}
		else
		{
			throw new RuntimeException("Haeh, what Agent selected? "+nameField);
		}
		return sa;
	}

	/**
	 * Depths 1 to 3 map to their labels; any other value, such as 0 or 4, falls back to the first
	 * label.
	 */
	static String depthLabelFromIndex(int i)
	{
		switch (i)
		{
			case 1 : return player1Label;
			case 2 : return player2Label;
			case 3 : return player3Label;
			default : return player1Label;
		}
	}

	/**
	 * Inverse of depthLabelFromIndex. Null, empty or unknown text all give 1.
	 */
	static int depthIndexFromLabel(String s)
	{
		if (s == null || s.length() == 0 || s.equals(player1Label))
		{
			return 1;
		}
		else
		{
			if (s.equals(player2Label))
			{
				return 2;
			}
			else
			{
				if (s.equals(player3Label))
				{
					return 3;
				}
				else
				{
					return 1;
				}
			}
		}
	}

	/**
	 * Matches the exact strings "1" to "3", so " 2" or "02" give 1.
	 */
	static int depthIndexFromDigit(String s)
	{
		if (s == null || s.length() == 0 || s.equals("1"))
		{
			return 1;
		}
		else
		{
			if (s.equals("2"))
			{
				return 2;
			}
			else
			{
				if (s.equals("3"))
				{
					return 3;
				}
				else
				{
					return 1;
				}
			}
		}
	}

	/**
	 * Labels map to 0 to 3. Null, empty or unknown text gives 2, the normal size, not 0.
	 */
	static int widthIndexFromName(String s)
	{
		if (s == null || s.length() == 0 || s.equals(GameSettings.SIZE_NORMAL_LABEL))
		{
			return 2;
		}
		else
		{
			if (s.equals(GameSettings.SIZE_SMALL_LABEL))
			{
				return 0;
			}
			else
			{
				if (s.equals(GameSettings.SIZE_MEDIUM_LABEL))
				{
					return 1;
				}
				else
				{
					if (s.equals(GameSettings.SIZE_LARGE_LABEL))
					{
						return 3;
					}
					else
					{
						return 2;
					}
				}
			}
		}
	}

	/**
	 * Indices outside 0 to 3 fall back to the normal size label.
	 */
	static String widthNameFromIndex(int i)
	{
		switch (i)
		{
			case 0 : return GameSettings.SIZE_SMALL_LABEL;
			case 1 : return GameSettings.SIZE_MEDIUM_LABEL;
			case 2 : return GameSettings.SIZE_NORMAL_LABEL;
			case 3 : return GameSettings.SIZE_LARGE_LABEL;
			default : return GameSettings.SIZE_NORMAL_LABEL;
		}
	}

	/**
	 * Same 0 to 3 mapping for digit strings, with 2 as the fallback.
	 */
	static int widthIndexFromDigit(String s)
	{
		if (s == null || s.length() == 0 || s.equals(String.valueOf(2)))
		{
			return 2;
		}
		else if (s.equals(String.valueOf(0)))
		{
			return 0;
		}
		else if (s.equals(String.valueOf(1)))
		{
			return 1;
		}
		else if (s.equals(String.valueOf(3)))
		{
			return 3;
		}
		else
		{
			return 2;
		}
	}

	/**
	 * Internal type to display name, the inverse of getAgent. An unknown type is logged and shown
	 * as the human label instead of throwing.
	 */
	static String agentDisplayName(String at)
	{
		if (at.equals("Human"))
		{
			return humanLabel;
		}
		if (at.equals("Pubeval"))
		{
			return pubevalAgent;
		}
		else if (at.equals("AIGammon"))
		{
			return aigammonAgent;
		}
		else if (at.equals("Guru"))
		{
			return guruAgent;
		}
		else if (at.equals("TachiAI"))
		{
			return tachiGrazAgent;
		}
		else if (at.equals("TachiAI_2"))
		{
			return tachiIINfAgent;
		}
		else if (at.equals("TachiAI_2a"))
		{
			return tachiTorinoAgent;
		}
		else if (at.equals("Delphi"))
		{
			return delphiAgent;
		}
		else if (at.equals("Network"))
		{
			return networkLabel;
		}
		else
		{
			GameSettings.log.error("Haeh, what Agent to translate? "+at);
			return humanLabel;			
		}
	}

	/**
	 * These row helpers grey out the label and disable the control, but hide only the control; the
	 * label stays visible.
	 */
	private void setNameRowEnabled(boolean tf)
	{
		nameLabel.setEnabled(tf);
		nameField.setEnabled(tf);
		nameField.setVisible(tf);
	}

	private void setDepthRowEnabled(boolean tf)
	{
		searchDepthLabel.setEnabled(tf);
		searchDepthBox.setEnabled(tf);
		searchDepthBox.setVisible(tf);
	}

	private void setWidthRowEnabled(boolean tf)
	{
		searchWidthLabel.setEnabled(tf);
		searchWidthBox.setEnabled(tf);
		searchWidthBox.setVisible(tf);
	}

	private void setPolicyRowEnabled(boolean tf)
	{
		cubePolicyLabel.setEnabled(tf);
		cubePolicyBox.setEnabled(tf);
		cubePolicyBox.setVisible(tf);
	}

	private void setLevelRowEnabled(boolean tf)
	{
		levelLabel.setEnabled(tf);
		levelBox.setEnabled(tf);
		levelBox.setVisible(tf);
	}

	/**
	 * The rows follow the selected agent. Human and Pubeval show only the name row. AIGammon adds
	 * cube policy. Guru shows every row except search width. The TachiAI types and Delphi show all
	 * rows. Network hides the name field and disables every row. getAgent returns one of these
	 * nine types or throws, so every branch is covered.
	 */
	void updateForAgent()
	{
		String a = this.getAgent();
		if (a.equals("Human"))
		{
			setNameRowEnabled(true);
			setDepthRowEnabled(false);
			setPolicyRowEnabled(false);
			setLevelRowEnabled(false);
			setWidthRowEnabled(false);
		}
		else if (a.equals("Pubeval"))
		{
			setNameRowEnabled(true);
			setDepthRowEnabled(false);
			setPolicyRowEnabled(false);
			setLevelRowEnabled(false);
			setWidthRowEnabled(false);
		}
		else if (a.equals("AIGammon"))
		{
			setNameRowEnabled(true);
			setDepthRowEnabled(false);
			setPolicyRowEnabled(true);
			setLevelRowEnabled(false);
			setWidthRowEnabled(false);
		}
		else if (a.equals("Guru"))
		{
			setNameRowEnabled(true);
			setDepthRowEnabled(true);
			setPolicyRowEnabled(true);
			setLevelRowEnabled(true);
			setWidthRowEnabled(false);
		}
		else if (a.equals("Network"))
		{
			setNameRowEnabled(false);
			setDepthRowEnabled(false);
			setPolicyRowEnabled(false);
			setLevelRowEnabled(false);
			setWidthRowEnabled(false);
		}
		else if (a.equals("TachiAI") || a.equals("TachiAI_2a") || a.equals("TachiAI_2") || a.equals("Delphi"))
		{
			setNameRowEnabled(true);
			setDepthRowEnabled(true);
			setPolicyRowEnabled(true);
			setLevelRowEnabled(true);
			setWidthRowEnabled(true);
		}
	}

	/**
	 * The agent type is selected before the other fields. Depth and width are selected by label
	 * lookup, and a label not in the box leaves that selection unchanged. Cube policy and level
	 * are selected by raw index, so an index past the list end makes JComboBox throw
	 * IllegalArgumentException. Row visibility is not refreshed here; that happens only when
	 * updateForAgent is called.
	 */
	public void loadSettings(AgentDescriptor d)
	{
		agentBox.setSelectedItem(PlayerSettingsPanel.agentDisplayName(d.agentType));
		nameField.setText(d.agentName);
		searchDepthBox.setSelectedItem(PlayerSettingsPanel.depthLabelFromIndex(d.searchDepth));
		searchWidthBox.setSelectedItem(PlayerSettingsPanel.widthNameFromIndex(d.searchWidth));
		cubePolicyBox.setSelectedIndex(d.cubePolicy);
		levelBox.setSelectedIndex(d.level);
	}
}
