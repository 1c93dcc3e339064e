/*
 * Modal dialog for picking a colour with three 0 to 255 sliders, previewed live in a ColorSwatch.
 * Slider moves and the Brighter and Darker buttons change only the swatch. OK, Cancel and closing
 * the window all go through dismiss, which stores the result, hides the dialog and tells the
 * callback. The swatch holds the working colour; the color field is set only on dismissal.
 */
package fbut.awt;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

/**
 * Modal colour picker with red, green and blue sliders. OK and Cancel close it and call the
 * callback; getColor() then gives the chosen colour, or null after Cancel.
 */
public class ColorChooserDialog extends EscapeClosableDialog implements ActionListener, AdjustmentListener {
	private static final ResourceBundle bundle = ResourceBundle.getBundle("fbut.awt.Res");

	private DialogCallback callback;
	private ColorSwatch swatch;
	private Scrollbar[] sliders = new Scrollbar[3];
	private Button brighter, darker, ok, cancel;
	private Color color;

	public ColorChooserDialog(Frame parent, Color color, DialogCallback callback) {
		super(parent, bundle.getString("Choose_Color"), true);
		this.callback = callback;
		String[] names = { "Red", "Green", "Blue" };
		Panel sliderPanel = new Panel(new GridLayout(3, 2));
		for (int i = 0; i < 3; i++) {
			// A visible amount of 1 with a maximum of 256 lets the value reach 255, the full range
			// of one colour channel.
			sliders[i] = new Scrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 256);
			sliders[i].addAdjustmentListener(this);
			sliderPanel.add(new Label(bundle.getString(names[i])));
			sliderPanel.add(sliders[i]);
		}
		swatch = new ColorSwatch(color);
		Panel buttons = new Panel();
		buttons.add(brighter = new Button(bundle.getString("Brighter")));
		buttons.add(darker = new Button(bundle.getString("Darker")));
		buttons.add(ok = new Button(bundle.getString("OK")));
		buttons.add(cancel = new Button(bundle.getString("Cancel")));
		brighter.addActionListener(this);
		darker.addActionListener(this);
		ok.addActionListener(this);
		cancel.addActionListener(this);
		add(sliderPanel, BorderLayout.CENTER);
		add(swatch, BorderLayout.EAST);
		add(buttons, BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dismiss(false);
			}
		});
		// The starting colour must not be null, since its channels are read here.
		setSwatchColor(color);
		pack();
	}

	public Color getColor() {
		return color;
	}

	/**
	 * Scrollbar.setValue fires no adjustment event, so the swatch is set here directly rather than
	 * through adjustmentValueChanged.
	 */
	private void setSwatchColor(Color c) {
		swatch.setColor(c);
		sliders[0].setValue(c.getRed());
		sliders[1].setValue(c.getGreen());
		sliders[2].setValue(c.getBlue());
		swatch.repaint();
	}

	public void adjustmentValueChanged(AdjustmentEvent e) {
		swatch.setColor(new Color(sliders[0].getValue(), sliders[1].getValue(), sliders[2].getValue()));
		swatch.repaint();
	}

	public void actionPerformed(ActionEvent e) {
		// Any source other than Brighter and Darker is OK or Cancel, and only OK keeps the colour.
		Object source = e.getSource();
		if (source == brighter)
			setSwatchColor(swatch.getColor().brighter());
		else if (source == darker)
			setSwatchColor(swatch.getColor().darker());
		else
			dismiss(source == ok);
	}

	/** Closes the dialog; the colour is kept only when ok is true. */
	protected void dismiss(boolean ok) {
		// This is set before hiding and before the callback, so dialogFinished can already read it
		// with getColor().
		color = ok ? swatch.getColor() : null;
		setVisible(false);
		callback.dialogFinished(this);
	}

	public void setVisible(boolean b) {
		// The dialog is re-centred on its owner each time it is shown.
		if (b)
			AwtUtil.centerRelativeTo(this, getOwner());
		super.setVisible(b);
	}
}
