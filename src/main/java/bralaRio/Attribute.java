/*
 * Attribute holds one named float, input and output flags that stay false until set, and plot
 * parameters made on first request.
 */
package bralaRio;

import bralaRio.plot.PlotParameters;

/**
 * A named float value with input/output flags and plot parameters.
 */
public class Attribute {
  private String _identifier;
  private float _floatval;
  private boolean _input;
  private boolean _output;
  private PlotParameters _plotParameters;

  public Attribute(String identifier, float value) {
    _identifier = identifier;
    _floatval = value;
  }

  public String getIdentifier() {
    return _identifier;
  }

  /**
   * Always true: attributes hold floats.
   */
  public boolean getFloatType() {
    return true;
  }

  public float getFloatval() {
    return _floatval;
  }

  public void setFloatval(float value) {
    _floatval = value;
  }

  public boolean isInput() {
    return _input;
  }

  public void setInput(boolean input) {
    _input = input;
  }

  public boolean isOutput() {
    return _output;
  }

  public void setOutput(boolean output) {
    _output = output;
  }

  public synchronized PlotParameters getPlotParameters() {
    // Plot parameters are created lazily and named after the attribute; the lock makes concurrent
    // first calls share one object.
    if (_plotParameters == null) {
      _plotParameters = new PlotParameters(_identifier);
    }
    return _plotParameters;
  }

  public synchronized void setPlotParameters(PlotParameters plotParameters) {
    _plotParameters = plotParameters;
  }
}
