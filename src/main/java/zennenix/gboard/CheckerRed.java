package zennenix.gboard;

class CheckerRed extends CircleImage {
  /**
   * The same key supplies the color of CubeMarker's mode A arrow.
   */
  String getThemeKey() {
    return "CHECKERRED";
  }
}
