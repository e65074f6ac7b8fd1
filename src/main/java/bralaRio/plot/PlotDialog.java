/*
 * Shows an attribute's PlotParameters as a checkbox and five text fields, and on OK writes them
 * back into the same PlotParameters object the attribute returns. Min, max and colour are parsed
 * one by one; a value that fails to parse keeps the old setting while the others still apply.
 * Cancel or closing the window changes nothing, and isUpdated tells the caller which happened.
 */
package bralaRio.plot;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import bralaRio.Attribute;

/**
 * A modal dialog editing an attribute's plot parameters; a number that does not parse is ignored.
 */
public class PlotDialog extends Dialog implements ActionListener {
  private Attribute attribute;
  private Panel fields = new Panel(new GridLayout(0, 2, 4, 4));
  private Checkbox enabled;
  private TextField min, max, window, signal, color;
  private boolean updated;

  public PlotDialog(Attribute attribute) {
    super((Frame) null, "Plot " + attribute.getIdentifier(), true);
    this.attribute = attribute;
    PlotParameters p = attribute.getPlotParameters();
    this.enabled = new Checkbox("Plot", p.isPlotterEnabled());
    this.fields.add(this.enabled);
    // The empty label fills the second column, so each later label and its field share a row.
    this.fields.add(new Label());
    this.min = this.addField("Min", "" + p.getMin());
    this.max = this.addField("Max", "" + p.getMax());
    this.window = this.addField("Window", p.getWindowName());
    this.signal = this.addField("Signal", p.getSignalName());
    // Masks off the alpha byte, so the field shows the 24-bit RGB value in decimal, e.g. 255 for
    // the default blue.
    this.color = this.addField("Color (RGB)", "" + (p.getInkColor().getRGB() & 0xffffff));
    Panel buttons = new Panel();
    Button ok = new Button("OK");
    Button cancel = new Button("Cancel");
    ok.addActionListener(this);
    cancel.addActionListener(this);
    buttons.add(ok);
    buttons.add(cancel);
    this.add(this.fields, "Center");
    this.add(buttons, "South");
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        setVisible(false);
      }
    });
    // Sizes the dialog to its fields before anyone shows it.
    this.pack();
  }

  private TextField addField(String label, String value) {
    TextField field = new TextField(value, 16);
    this.fields.add(new Label(label));
    this.fields.add(field);
    return field;
  }

  public void actionPerformed(ActionEvent e) {
    // An AWT Button's action command defaults to its label; any other command, Cancel included,
    // only hides the dialog.
    if ("OK".equals(e.getActionCommand())) {
      PlotParameters p = this.attribute.getPlotParameters();
      p.setPlotterEnabled(this.enabled.getState());
      try {
        p.setMin(Float.parseFloat(this.min.getText().trim()));
      } catch (NumberFormatException ex) {
      }
      try {
        p.setMax(Float.parseFloat(this.max.getText().trim()));
      } catch (NumberFormatException ex) {
      }
      try {
        // new Color(int) reads the low 24 bits as RGB and makes the colour opaque, so 16711680
        // gives red.
        p.setInkColor(new Color(Integer.parseInt(this.color.getText().trim())));
      } catch (NumberFormatException ex) {
      }
      // Names are taken as typed, without trimming, and may be empty.
      p.setWindowName(this.window.getText());
      p.setSignalName(this.signal.getText());
      // Set only on OK and never cleared, so a dialog once confirmed reports true from then on.
      this.updated = true;
    }
    this.setVisible(false);
  }

  public boolean isUpdated() {
    return this.updated;
  }
}
