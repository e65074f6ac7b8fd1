package bralaRio;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**A Spinner is a AWT component that displays a real-number with
 * an incrementer and decrementer buttons.
 * The arrow-up button increments by one every time it's clicked and
 * the arrow-down button decrements instead.
 */
final class Spinner extends CustomPanel implements ActionListener, KeyListener, FocusListener {
  private TextField _valueField;
  
  private ImageButton _incButton;
  private ImageButton _decButton;
  
  /**
   * Events are fired with this spinner as their source.
   */
  private PropertyChangeSupport _pcs = new PropertyChangeSupport(this);
  private double _currentValue;
  
  
  public Spinner(double initVal) {
    _currentValue = initVal;
    
    _valueField = createValueField(initVal);
    _incButton  = createImageButton(loadImage("arrow-up.gif"));
    _decButton  = createImageButton(loadImage("arrow-down.gif"));
    
    layoutContents();
  }
  
  private TextField createValueField(double initVal) {
    TextField field = new TextField(Utils.formatNum(initVal));
    field.setColumns(20);
    field.addKeyListener(this);
    field.addFocusListener(this);
    
    return field;
  }
  
  private ImageButton createImageButton(Image img) {
    ImageButton b = new ImageButton(img);
    b.addActionListener(this);
    
    return b;
  }
  
  private void layoutContents() {
    setInsets(4, 0, 4, 0);
    
    final GBC gbc = new GBC();
    
    setLayout(new GridBagLayout());
    
    add(_valueField, gbc.set(0, 0, 4, 2, 2, GridBagConstraints.EAST, 100, 0));
    add(_incButton, gbc.set(4, 0, 1, 1, 0, GridBagConstraints.WEST, 0, 0));
    add(_decButton, gbc.set(4, 1, 1, 1, 0, GridBagConstraints.WEST, 0, 0));
  }
  
  /*
   * Checks if the user-entered number into _valueField is valid
   * and updates the spinner's value if is satisfies that check.
   * Otherwise restores _valueField with the spinner's value.
   */
  private void checkAndUpdateValue() {
    try {
      setValue(Double.valueOf(_valueField.getText()).doubleValue());
    }
    catch(NumberFormatException ex) {
      // Unparsable text is replaced by the last valid value, and no event fires.
      _valueField.setText(Utils.formatNum(getValue()));
    }
  }
  
  
  
  
  
  /**Changes the value of this spinner and generates PropertyChangeEvent for this
   * spinner.
   * @param newVal a new real number value.
   */
  public void setValue(double newVal) {
    // Captured before setValueInternal overwrites it.
    double oldVal = _currentValue;
    setValueInternal(newVal);
    
    // PropertyChangeSupport fires nothing when the old and new Doubles are equal, so re-committing
    // unchanged text notifies no one.
    fireValueChange(oldVal, newVal);
  }


  public double getValue() {
    return _currentValue;
  }

  
  /*
   * Stores the value and shows it in the text field without notifying listeners.
   */
  void setValueInternal(double newVal) {
    _currentValue = newVal;

    _valueField.setText(Utils.formatNum(newVal));

    // The caret can be moved only once the field has a native peer, i.e. after it is displayed;
    // before that only the text is set.
    if(_valueField.isDisplayable()) {
      _valueField.setCaretPosition(_valueField.getText().length());
    }
  }
  
  
  
  /*
   * Increments the value of this spinner by <code>amount</code>.
   * Make a call to this method is similar to the value changes by pressing the 
   * up arrow button.
   */
  private void incrementValue(int amount) {
    // Pending typed text is committed first, so the step applies to the number the user sees; this
    // may fire two events.
    checkAndUpdateValue();
    setValue(getValue() + amount);
  }
  
  
  /*
   * Decrements the value of this spinner by <code>amount</code>.
   * Make a call to this method is similar to the value changes by pressing the 
   * down arrow button.
   */
  private void decrementValue(int amount) {
    checkAndUpdateValue();
    setValue(getValue() - amount);
  }
  
  private void fireValueChange(double oldVal, double newVal) {
    // The event name is the class name plus ".value", e.g. "bralaRio.Spinner.value".
    _pcs.firePropertyChange(getClass().getName() + ".value", 
                             new Double(oldVal), new Double(newVal));
  }
  
  public void addPropertyChangeListener(PropertyChangeListener l) {
    _pcs.addPropertyChangeListener(l);
  }
  
  public void removePropertyChangeListener(PropertyChangeListener l) {
    _pcs.removePropertyChangeListener(l);
  }
  
  public void setTextForeground(Color c) {
    _valueField.setForeground(c);
  }
  
  // Mouse listeners are forwarded to every component in this container.
  public void addMouseListener(MouseListener l) {
    // The children cover this panel, so listeners are also attached to each child to receive their
    // clicks.
    super.addMouseListener(l);
    _valueField.addMouseListener(l);
    _incButton.addMouseListener(l);
    _decButton.addMouseListener(l);
  }
  
  public void removeMouseListener(MouseListener l) {
    super.removeMouseListener(l);
    _valueField.removeMouseListener(l);
    _incButton.removeMouseListener(l);
    _decButton.removeMouseListener(l);
  }

  public void requestFocus() {
    _valueField.requestFocus();
  }
  
  public void addFocusListener(FocusListener l) {
    super.addFocusListener(l);
    // The field holds the real keyboard focus, so focus listeners must see its events too.
    _valueField.addFocusListener(l);
  }
  
  public void removeFocusListener(FocusListener l) {
    super.removeFocusListener(l);
    _valueField.removeFocusListener(l);
  }
  
  public void actionPerformed(ActionEvent evt) {
    Object src = evt.getSource();
    
    if(src == _incButton) {
      incrementValue(1);
    }
    else if(src == _decButton) {
      decrementValue(1);
    }
    
    // *Always* return the focus to the value field so its keyboard adapter
    // sees the key events.
    _valueField.requestFocus();
  }
  
  public void keyPressed(KeyEvent evt) {
    int keyCode = evt.getKeyCode();
    
    switch(keyCode) {
      case KeyEvent.VK_UP:
        incrementValue(1);
        // Consumed so the text field does not also move its caret on arrow keys.
        evt.consume();
        break;
      case KeyEvent.VK_DOWN:
        decrementValue(1);
        evt.consume();
        break;
      default:
        break;
    }
  }
  
  public void keyReleased(KeyEvent evt) {
    // Enter commits the typed text when the key is released.
    if(evt.getKeyCode() == KeyEvent.VK_ENTER) {
      checkAndUpdateValue();
    }
  }
  
  public void keyTyped(KeyEvent evt) {
    // Do nothing
  }
  
  public void focusLost(FocusEvent evt) {
    // Leaving the field commits the text or reverts invalid input.
    checkAndUpdateValue();
  }
  
  public void focusGained(FocusEvent evt) {
    // Do nothing
  }
  
  /*
   * Loads an image fully.
   */
  private Image loadImage(String name) {
    return ResLoader.loadImageFully(name, null);
  }
}
