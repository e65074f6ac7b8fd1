/*
 * Holds one attribute's plot settings as plain fields; setters store values as given, without
 * checks. A new instance plots nothing until enabled, and scales 0 to 100 in blue in the window
 * named Plot. PlotWindow groups signals by windowName and keys each series by signalName.
 */
package bralaRio.plot;

import java.awt.Color;

/**
 * How one attribute is plotted: whether at all, its scale, window, signal name and colour.
 */
public class PlotParameters {
  private boolean plotterEnabled;
  private float min = 0;
  private float max = 100;
  private String windowName = "Plot";
  private String signalName;
  private Color inkColor = Color.blue;

  public PlotParameters(String signalName) {
    this.signalName = signalName;
  }

  public boolean isPlotterEnabled() {
    return this.plotterEnabled;
  }

  public void setPlotterEnabled(boolean enabled) {
    this.plotterEnabled = enabled;
  }

  public float getMin() {
    return this.min;
  }

  public void setMin(float min) {
    this.min = min;
  }

  public float getMax() {
    return this.max;
  }

  public void setMax(float max) {
    this.max = max;
  }

  public String getWindowName() {
    return this.windowName;
  }

  public void setWindowName(String name) {
    this.windowName = name;
  }

  public String getSignalName() {
    return this.signalName;
  }

  public void setSignalName(String name) {
    this.signalName = name;
  }

  public Color getInkColor() {
    return this.inkColor;
  }

  public void setInkColor(Color c) {
    this.inkColor = c;
  }
}
