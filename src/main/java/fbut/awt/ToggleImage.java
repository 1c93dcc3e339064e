/*
 * ImageCanvas that shows image when its state is true and alternateImage when it is false. The
 * alternate image is either given, or built by running an RGBImageFilter over the main image, with
 * DarkenImageFilter(40.0) as the default. A mouse press flips the state if toggling is enabled,
 * repaints at once, takes focus, and sends a SelectionKindEvent to each ListBoxListener in
 * registration order. setState and setStateQuiet change the state without notifying.
 */
package fbut.awt;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;
import java.util.Vector;

public class ToggleImage extends ImageCanvas {
	private boolean state;

	private Image alternateImage;

	boolean filtered = false;

	boolean enabled = false;

	Vector listeners;

	/**
	 * Static nested class with an explicit owner reference.
	 */
	static class ToggleMouseAdapter extends MouseAdapter {
		private final ToggleImage owner;

		ToggleMouseAdapter(ToggleImage o) {
			owner = o;
		}

		public void mousePressed(MouseEvent e) {
			// When toggling is disabled, the press still repaints and notifies with the unchanged
			// state.
			if (owner.enabled)
				owner.state = !owner.state;
			// This draws at once through getGraphics. paint skips the null that getGraphics
			// returns when the component cannot be drawn.
			owner.paint(owner.getGraphics());
			owner.requestFocus();
			SelectionKindEvent ske = new SelectionKindEvent(owner,
					(owner.state ? 1 : 2));
			owner.notifyListeners(ske);
		}
	}

	void notifyListeners(SelectionKindEvent ske) {
		// Listeners run on the thread delivering the mouse event, in the order they were added.
		for (int i = 0; i < listeners.size(); i++) {
			ListBoxListener sl = (ListBoxListener) listeners.elementAt(i);
			sl.handle(ske);
		}
	}

	public void addListener(ListBoxListener listener) {
		listeners.addElement(listener);
	}

	public void removeListener(ListBoxListener listener) {
		listeners.removeElement(listener);
	}

	private void initialize(boolean initialState) {
		// Every constructor calls this first, so the listener list and mouse handler exist before
		// the alternate image is set.
		listeners = new Vector(4, 4);
		state = initialState;
		addMouseListener(new ToggleMouseAdapter(this));
		enabled = true;
	}

	public ToggleImage(Image image, Image alternateImage, boolean initialState) {
		super(image);
		initialize(initialState);
		// An image given directly leaves filtered false, so flushAlternateImage does not touch it.
		this.alternateImage = alternateImage;
	}

	public ToggleImage(Image image, boolean initialState) {
		super(image);
		initialize(initialState);
		setFilter(new DarkenImageFilter(40.0));
	}

	public ToggleImage(Image image, int offsetX, int offsetY, boolean initialState) {
		super(image, offsetX, offsetY);
		initialize(initialState);
		setFilter(new DarkenImageFilter(40.0));
	}

	public ToggleImage(Image image, RGBImageFilter filter, int offsetX, int offsetY, boolean initialState) {
		super(image, offsetX, offsetY);
		initialize(initialState);
		setFilter(filter);
	}

	public ToggleImage(Image image, Image alternateImage, int offsetX, int offsetY, boolean initialState) {
		super(image, offsetX, offsetY);
		initialize(initialState);
		this.alternateImage = alternateImage;
	}

	public ToggleImage(Image image, RGBImageFilter filter, boolean initialState) {
		super(image);
		initialize(initialState);
		setFilter(filter);
	}

	public void setToggleEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	private void setFilter(RGBImageFilter filter) {
		// This reads image, which the superclass constructor already set, so it must be called
		// after super.
		FilteredImageSource fis = new FilteredImageSource(image.getSource(), filter);
		alternateImage = Toolkit.getDefaultToolkit().createImage(fis);
		AwtUtil.ensureLoaded(alternateImage);
		// Marks the alternate image as owned here, so flushAlternateImage may flush it.
		filtered = true;
	}

	public void paint(Graphics g) {
		if (g != null) {
			g.drawImage(state ? image : alternateImage, offsetX, offsetY, this);
		}
	}

	public void setState(boolean newState) {
		state = newState;
		// This repaints immediately but sends no event to listeners.
		paint(getGraphics());
	}

	public void setStateQuiet(boolean newState) {
		// Sets the state without repainting or notifying listeners
		state = newState;
	}

	public boolean getState() {
		return state;
	}

	// Flushes the alternate image if it was created by a filter
	public synchronized void flushAlternateImage() {
		// Flushing frees the image's resources; it can be reconstructed when next drawn.
		if (filtered)
			alternateImage.flush();
	}
}
