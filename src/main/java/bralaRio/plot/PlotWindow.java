/*
 * Keeps one frame per window name in a static table, created and shown the first time an enabled
 * attribute names it. Each plotProperties call appends every enabled attribute's value to the
 * series for its signal name. paint draws each series as a polyline, one pixel per sample with the
 * newest at the right, scaled between that series' min and max, and labels it at the top left.
 * Closing a frame drops it from the table, so a later call creates a new one with empty series.
 */
package bralaRio.plot;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import bralaRio.Attribute;

/**
 * A window plotting named series of attribute values, newest at the right; windows are shared by
 * name.
 */
public class PlotWindow extends Frame {
  /**
   * Window name to PlotWindow.
   */
  private static Hashtable windows = new Hashtable();
  /** Signal name to Vector of Float; its lock guards params too. */
  private final Hashtable series = new Hashtable();
  private final Hashtable params = new Hashtable();

  private PlotWindow(String name) {
    super(name);
    this.setBackground(Color.white);
    this.setSize(300, 200);
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        windows.remove(getTitle());
        dispose();
      }
    });
  }

  /**
   * Synchronized on the class so that two callers cannot create two frames for one name.
   */
  public static synchronized void plotProperties(Attribute[] properties) {
    for (int i = 0; i < properties.length; i++) {
      PlotParameters p = properties[i].getPlotParameters();
      if (!p.isPlotterEnabled()) {
        continue;
      }
      PlotWindow w = (PlotWindow) windows.get(p.getWindowName());
      if (w == null) {
        w = new PlotWindow(p.getWindowName());
        windows.put(p.getWindowName(), w);
        w.setVisible(true);
      }
      // Series and parameters are added under one lock, so paint never finds a series without its
      // parameters.
      synchronized (w.series) {
        Vector v = (Vector) w.series.get(p.getSignalName());
        if (v == null) {
          w.series.put(p.getSignalName(), v = new Vector());
        }
        v.addElement(Float.valueOf(properties[i].getFloatval()));
        // Replaced on every call, so paint draws the whole series with the settings that came with
        // the latest sample.
        w.params.put(p.getSignalName(), p);
      }
      // Only schedules paint on the event thread.
      w.repaint();
    }
  }

  /**
   * Disposes every frame and empties the table, so the next plotProperties starts with new
   * windows.
   */
  public static synchronized void closeAllWindows() {
    for (Enumeration e = windows.elements(); e.hasMoreElements();) {
      ((PlotWindow) e.nextElement()).dispose();
    }
    windows.clear();
  }

  public void paint(Graphics g) {
    Insets in = this.getInsets();
    int w = this.getWidth() - in.left - in.right;
    int h = this.getHeight() - in.top - in.bottom - 1;
    int row = 0;
    synchronized (this.series) {
      for (Enumeration e = this.series.keys(); e.hasMoreElements();) {
        String name = (String) e.nextElement();
        Vector v = (Vector) this.series.get(name);
        PlotParameters p = (PlotParameters) this.params.get(name);
        int n = v.size();
        // Only the last w samples fit: with w = 280 and 300 samples, samples 20 to 299 are drawn.
        int start = Math.max(0, n - w);
        int[] xs = new int[n - start];
        int[] ys = new int[n - start];
        for (int k = start; k < n; k++) {
          float val = ((Float) v.elementAt(k)).floatValue();
          // x = in.left + w - (n - k), so the newest sample (k = n - 1) lands on the last column
          // inside the insets.
          xs[k - start] = in.left + w - n + k;
          // Maps min to the bottom and max to the top: with min 0, max 100 and h = 150, the value
          // 40 gives in.top + 150 - 60 = in.top + 90. Values outside the range land outside the
          // plot area.
          ys[k - start] = in.top + h - (int) ((val - p.getMin()) * h / (p.getMax() - p.getMin()));
        }
        g.setColor(p.getInkColor());
        g.drawPolyline(xs, ys, n - start);
        // row is raised before use, so the first name sits 14 pixels below the top inset and each
        // next one 14 pixels lower.
        g.drawString(name, in.left + 4, in.top + 14 * ++row);
      }
    }
  }
}
