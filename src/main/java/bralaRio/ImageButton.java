/*
 * Draws an image inside a 3-D border and turns a press followed by a release inside its bounds
 * into an ActionEvent for every registered listener. The pressed flag links mouse handling to
 * painting: processMouseEvent sets or clears it and repaints, and paint draws the border raised or
 * sunken from it.
 */
package bralaRio;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

/**
 * An image in a raised 3-D border, sunken while pressed; a click fires an ActionEvent.
 */
class ImageButton extends Canvas {
  private static final int BORDER = 2;
  private Image image;
  private boolean pressed;
  private ActionListener actionListener;

  ImageButton(Image image) {
    this.image = image;
    // Without this mask processMouseEvent is never called, because no mouse listener is registered
    // on the canvas.
    this.enableEvents(AWTEvent.MOUSE_EVENT_MASK);
  }

  void addActionListener(ActionListener l) {
    // AWTEventMulticaster chains listeners, so each call adds one more instead of replacing the
    // last.
    this.actionListener = AWTEventMulticaster.add(this.actionListener, l);
  }

  public Dimension getPreferredSize() {
    // getWidth and getHeight return -1 while the image is still loading, so the size is right only
    // once it has loaded.
    return new Dimension(this.image.getWidth(this) + 2 * BORDER,
        this.image.getHeight(this) + 2 * BORDER);
  }

  public void paint(Graphics g) {
    Dimension size = this.getSize();
    g.setColor(this.getBackground());
    g.fill3DRect(0, 0, size.width, size.height, !this.pressed);
    g.drawImage(this.image, BORDER, BORDER, this);
  }

  protected void processMouseEvent(MouseEvent e) {
    if (e.getID() == MouseEvent.MOUSE_PRESSED) {
      this.pressed = true;
      this.repaint();
    } else if (e.getID() == MouseEvent.MOUSE_RELEASED && this.pressed) {
      // A release counts only after a press on this canvas; released outside the bounds, it
      // restores the raised look but sends no event.
      this.pressed = false;
      this.repaint();
      if (this.actionListener != null && this.contains(e.getPoint())) {
        this.actionListener.actionPerformed(new ActionEvent(this,
            ActionEvent.ACTION_PERFORMED, null));
      }
    }
    super.processMouseEvent(e);
  }
}
