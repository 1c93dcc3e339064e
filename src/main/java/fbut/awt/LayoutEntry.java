/*
 * Holds a component with its grid cell and the number of cells it spans each way.
 */
package fbut.awt;

import java.awt.Component;

class LayoutEntry {
	Component component;

	int gridX, gridY, spanX, spanY;

	LayoutEntry(Component comp, int x, int y, int sx, int sy) {
		component = comp;
		gridX = x;
		gridY = y;
		spanX = sx;
		spanY = sy;
	}
}
