/*
 * Shows a non-modal settings dialog with two agent panels side by side, both built by the shared
 * GameSettings object: sign 1 titled as the red player and sign -1 as the green player. OK first
 * applies the panels' values to GameSettings and then saves them. If either step throws, a message
 * dialog appears and this dialog stays open. Cancel and the window close button only hide and
 * dispose the dialog.
 */
package zennenix.play;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import fbut.awt.AwtUtil;
import fbut.awt.MessageDialog;
import fbut.ui.EscapeDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class ConfigDialog extends EscapeDialog implements ActionListener
{
	static ResourceBundle resources = ResourceBundle.getBundle("zennenix.play.Res");

	private static final int spacing = 5;
	private static final int margin = 8;

	private JButton okButton;
	private JButton cancelButton;
	private Frame parent;
	private JPanel redPanel;
	private JPanel greenPanel;

	private static ImageIcon icon = null;
	private GameSettings owner;

	/**
	 * The panel comes from GameSettings.getAgentPanel, so that object owns its controls; this
	 * method only wraps it in an etched, titled border.
	 */
	static JPanel createPlayerPanel(int sign, GameSettings gset, String playerTitle, boolean enable)
	{
		JPanel aPanel = gset.getAgentPanel(sign, enable);
		aPanel.setBorder(BorderFactory.createTitledBorder((EtchedBorder)BorderFactory.createEtchedBorder(), playerTitle));
		return aPanel;
	}

	public ConfigDialog(Frame parent, GameSettings gset, boolean enable)
	{
		super(parent, resources.getString("Zennenix_Config"), false);

		// Two panel columns with a 7dlu gap and top-aligned contents; the button bar on row 3
		// spans all three columns.
		FormLayout layout = new FormLayout(
			"pref, 7dlu, pref",
			"top:pref, 5dlu, pref");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();

		this.parent = parent;
		owner = gset;
		redPanel = createPlayerPanel(1, gset, resources.getString("Player_Red"), enable);
		builder.add(redPanel, cc.xy(1, 1));
		
		greenPanel = createPlayerPanel(-1, gset, resources.getString("Player_Green"), enable);
		builder.add(greenPanel, cc.xy(3, 1));

		this.okButton = new JButton(resources.getString("OK1"));
		this.cancelButton = new JButton(resources.getString("Cancel"));
		JPanel btnBar = ButtonBarFactory.buildOKCancelBar(okButton, cancelButton);
		// Enter in the dialog triggers OK.
		this.getRootPane().setDefaultButton(okButton);
		builder.add(btnBar, cc.xywh(1, 3, 3, 1));
		this.getContentPane().add(builder.getPanel());
		
		pack();
		
		addWindowListener(new WindowAdapter()
			{
				public void windowClosing(WindowEvent we)
				{
					onCloseRequest(false);
				}
			}
		);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
	}

	public void setVisible(boolean b)
	{
		if (b)
		{
			AwtUtil.centerRelativeTo(this, parent);
		}
		super.setVisible(b);
	}

	protected void onCloseRequest(boolean cancel)
	{
		setVisible(false);
		dispose();
	}

	/**
	 * Both buttons report here. Any source other than OK skips the apply step and just closes. The
	 * early return on failure keeps the dialog and its entries in place so the user can correct
	 * them.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == okButton)
		{
			try
			{
				owner.applyPanels();
				owner.save();
			}
			catch(Exception ex)
			{
				new MessageDialog(parent, 3, ex.getMessage());
				return;
			}
		}
		onCloseRequest(false);
	}
}
