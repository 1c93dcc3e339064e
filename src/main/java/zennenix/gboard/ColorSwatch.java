/*
 * Small component that shows one resource of a ColorSet, either as a raised 3D rectangle in its
 * color or as its image scaled to fit. It is inset by 5% of its size on each side, so a 40x20
 * swatch draws a 36x18 area at (2,1).
 */
package zennenix.gboard;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

class ColorSwatch extends Component {

  private String colorKey;
	private ColorSet colorSet;

	ColorSwatch(ColorSet cs, String colorKey) {
		this.colorSet = cs;
		this.colorKey = colorKey;
	}

	public void refresh(Graphics g) {
		setVisible(false);
		setVisible(true);
		paint(g);
	}

	public void paint(Graphics g) {
		Dimension d = getSize();
    int xOffset = (int) (d.width * 0.05);
    int yOffset = (int) (d.height * 0.05);
		if (colorSet.isColor(colorKey)) {
			g.setColor(colorSet.getColor(colorKey));
			g.fill3DRect(xOffset, yOffset, d.width - 2 * xOffset, d.height - 2 * yOffset, true);
		}
		else {
			g.drawImage(colorSet.getImage(colorKey), xOffset, yOffset, d.width - 2 * xOffset, d.height - 2 * yOffset, this);
		}
	}

	public Dimension getMinimumSize() {
		return new Dimension(40, 20);
	}
  
  public Dimension getPreferredSize() {
    return getMinimumSize();
  }
}
