/*
 * Panels take the class-wide default background when constructed and report the insets last set,
 * zero by default.
 */
package bralaRio;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Panel;

/**
 * A panel that takes the background set for all panels when it is made, and settable insets.
 */
public class CustomPanel extends Panel {
  private static Color defaultBackground = Color.lightGray;
  private Insets insets = new Insets(0, 0, 0, 0);

  public CustomPanel() {
    this.setBackground(defaultBackground);
  }

  static void setDefaultBackground(Color c) {
    // Only panels made after this call get the new colour.
    defaultBackground = c;
  }

  void setInsets(int top, int left, int bottom, int right) {
    this.insets = new Insets(top, left, bottom, right);
  }

  public Insets getInsets() {
    return this.insets;
  }
}
