/*
 * Overrides getThemeKey so the inherited circle-image code gets the green key.
 */
package zennenix.gboard;

class CheckerGreen extends AbstractCircleImage {
  String getThemeKey() {
    return "CHECKERGREEN";
  }
}
