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

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Concede a game: choose a single game, a gammon or a backgammon,
 * or play on.
 */
public class ConcedeDialog extends EscapeDialog implements ActionListener{
	/**
	 * The possible choices. 
	 */
	public static final int NO_CHOICE=-1;
	
	static ResourceBundle bundle=ResourceBundle.getBundle("zennenix.play.Res");
	
	Frame parent;
	
	JButton singleGameButton;
	JButton gammonButton;
	JButton backgammonButton;
	JButton playOnButton;
	
	ImageIcon icon;
	
	/**
	 * Stays NO_CHOICE until a button is pressed; closing the window leaves it unchanged.
	 */
	int choice=NO_CHOICE;
	
	/**
	 * Create the dialog.
	 */
	public ConcedeDialog(Frame parent) {
		// Modal, so setVisible(true) blocks until the dialog closes and getChoice can be read
		// right after.
		super(parent, bundle.getString("concedeTitle"), true);
		this.parent=parent;

		String layoutDef = "left:pref, "
			+ "7dlu, "
			+ "center:pref:grow";
		// Columns hold the icon, a gap and the question; rows hold the question, a gap and the
		// buttons.
		FormLayout layout = new FormLayout(layoutDef, "top:pref, 6dlu, pref");

		// PanelBuilder used to construct the panel
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints c = new CellConstraints();
		JLabel question=new JLabel(bundle.getString("concedeHow"));
		icon=new ImageIcon(MessageDialog.getUnknownImage());
		
		// the options
		singleGameButton=new JButton(bundle.getString("SingleGame"));
		gammonButton=new JButton(bundle.getString("Gammon"));
		backgammonButton=new JButton(bundle.getString("BackGammon"));
		playOnButton=new JButton(bundle.getString("playOn"));
		
		JPanel buttonBar=ButtonBarFactory.buildCenteredBar(singleGameButton, gammonButton, backgammonButton, playOnButton);
		
		// create the image of the question
		builder.add(new JLabel(icon), c.xy(1, 1));
		// create text
		builder.add(question, c.xy(3, 1));
		// buttons to answer
		builder.add(buttonBar, c.xywh(1, 3, 3, 1));

		getContentPane().add(builder.getPanel());
		// play on is the default button
		getRootPane().setDefaultButton(playOnButton);

		// for Windows close
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
					onCloseRequest(false);
			}
		});
		
		// act on pressing
		singleGameButton.addActionListener(this);
		gammonButton.addActionListener(this);
		backgammonButton.addActionListener(this);
		playOnButton.addActionListener(this);
		
		// pack the dialog
		pack();
	}
	

	/**
	 * Centered over the parent each time it is shown, never at a stored position.
	 */
	public void setVisible(boolean b) {
		if (b)
		{
			AwtUtil.centerRelativeTo(this, parent);

			// Focus goes to play on, matching the default button, so Enter never concedes by
			// accident.
			playOnButton.requestFocus();
		}
		
		super.setVisible(b);
	}
	
	/**
	 * A button was pressed. 
	 */
	public void actionPerformed(ActionEvent e) {
		Object src=e.getSource();
		
		// Each choice is fixed by its button: 1 single game, 2 gammon, 3 backgammon, play on
		// NO_CHOICE.
		if (singleGameButton==src)
		{
			choice=1;
		}
		else if (gammonButton==src)
		{
			choice=2;
		}
		else if (backgammonButton==src)
		{
			choice=3;
		}
		else if (playOnButton==src)
		{
			choice=NO_CHOICE;
		}

		// Every button closes the dialog, including play on.
		onCloseRequest(true);
	}
	
	/**
	 * Leave the dialog. 
	 * @param ok Did we leave it via OK? 
	 */
	protected void onCloseRequest(boolean ok) {
		setVisible(false);
		dispose();
	}
	
	/**
	 * Return the user choice.
	 * @return One of the possible user choices. If the dialog is still opened the result
	 * is meaningless
	 */
	public int getChoice()
	{
		return choice;
	}

}
