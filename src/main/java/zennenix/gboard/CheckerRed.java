/*
 * Overrides getThemeKey so the inherited circle-image code gets the red key.
 */
package zennenix.gboard;

class CheckerRed extends AbstractCircleImage {
  String getThemeKey() {
    return "CHECKERRED";
  }
}
