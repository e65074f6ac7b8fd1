/*
 * The view sits between a Spinner and the editor. Spinner events are fired again under the label
 * text. Selection lives in _selected and shows as label colours, and updateValue lets the editor
 * refresh the spinner from outside.
 */
package bralaRio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Label;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * One row of an attributes editor: a name label and a spinner. A click on the label toggles the
 * selection ("view.selection" events); spinner changes are fired on named after the attribute.
 */
class AttributeView extends CustomPanel implements PropertyChangeListener {
  /**
   * Own support, so AWT's own property events never reach the listeners.
   */
  private PropertyChangeSupport _pcs = new PropertyChangeSupport(this);
  private Label _label;
  private Spinner _spinner;
  private boolean _selected;

  AttributeView(String name, float value) {
    _label = new Label(name);
    _label.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        setSelected(!_selected);
      }
    });
    _spinner = new Spinner(value);
    _spinner.addPropertyChangeListener(this);
    setLayout(new BorderLayout());
    add(_label, "Center");
    add(_spinner, "East");
  }

  /**
   * Overrides Component's name with the label text, which is also the event name used in
   * propertyChange.
   */
  public String getName() {
    return _label.getText();
  }

  public void setName(String name) {
    _label.setText(name);
  }

  void setSelected(boolean selected) {
    boolean old = _selected;
    _selected = selected;
    // null: back to the panel's colours
    _label.setBackground(selected ? new Color(0, 0, 160) : null);
    _label.setForeground(selected ? Color.white : null);
    // PropertyChangeSupport skips events whose old and new values are equal, so setting the same
    // selection again notifies no one.
    _pcs.firePropertyChange("view.selection", old, selected);
  }

  /**
   * Shows the value without firing an event.
   */
  void updateValue(float value) {
    // Equal values are skipped so the spinner is not touched on every refresh.
    if (value != _spinner.getValue()) {
      _spinner.setValueInternal(value);
    }
  }

  public void propertyChange(PropertyChangeEvent e) {
    // Old and new values pass through unchanged; only the name changes, so listeners can tell
    // which attribute changed.
    _pcs.firePropertyChange(getName(), e.getOldValue(), e.getNewValue());
  }

  public void addPropertyChangeListener(PropertyChangeListener l) {
    _pcs.addPropertyChangeListener(l);
  }

  public void removePropertyChangeListener(PropertyChangeListener l) {
    _pcs.removePropertyChangeListener(l);
  }
}
