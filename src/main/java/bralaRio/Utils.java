/*
 * Two static helpers: locale-independent number formatting and centring a window on the screen.
 */
package bralaRio;

import java.awt.Dimension;
import java.awt.Window;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

class Utils {
  /**
   * At most 4 decimals and a '.' whatever the locale, so that Float.valueOf reads it back.
   */
  static String formatNum(double value) {
    // 2.5 gives "2.5", 1/3 gives "0.3333", and 3.0 gives "3".
    return new DecimalFormat("0.####", new DecimalFormatSymbols(Locale.US)).format(value);
  }

  static void centerOnScreen(Window w) {
    Dimension screen = w.getToolkit().getScreenSize();
    Dimension size = w.getSize();
    // Uses the window's current size, so size it first.
    w.setLocation((screen.width - size.width) / 2, (screen.height - size.height) / 2);
  }
}
