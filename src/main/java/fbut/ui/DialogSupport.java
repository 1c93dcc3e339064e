package fbut.ui;

/**
 * Hook that EscapeDialog calls before it is shown or hidden; there is nothing to prepare on the
 * supported platforms.
 */
class DialogSupport {
  static void beforeShow() {
  }
}
