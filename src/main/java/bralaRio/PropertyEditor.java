package bralaRio;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import bralaRio.plot.PlotDialog;
import bralaRio.plot.PlotParameters;

/**A PropertyEditor is a dialog box that allows the user to manage
 * the properties of the simulation. Each property is displayed along 
 * with a dial for reading and writing its value. Each property dial may be
 * selected from among the other property dials. The user can create a name
 * for a new property, rename or delete a selected property, and open a plot
 * dialog for a selected property. The user can also manually set the
 * current value for a property.<P>
 *
 * Property values can be saved to a file.<P>
 *
 * The editor's properties are kept in sync with the simulation's properties.
 */
public class PropertyEditor extends BasicAttributesEditor implements ActionListener, PropertyChangeListener {
  /**
   * The message is padded with two spaces on each side.
   */
  private static final String NO_PROPS_MSG = "  " + rsc.str("38") + "  ";  
  private AgentsheetsSubstrate _simulation;
  private AttributeView _selectedProperty;


  /**
   * Set by user edits (values, new, rename, delete, plot changes); cleared only by a successful
   * save or by close.
   */
  private boolean _modified;
  /**
   * (-1, -1) is the value until setPreferredLocation is called; the getter hands out copies, so
   * callers cannot move this point.
   */
  private final Point _preferredLocation = new Point(-1, -1);


  /**Creates a property editor for theSim.
   */
  public PropertyEditor(AgentsheetsSubstrate theSim) {
    setTitle(rsc.str("34"));
    _simulation = theSim;
    initProperties();
    clearIconImage();
    layoutContents();
  }

  void setSimulation(AgentsheetsSubstrate newSim) {
    _simulation = newSim;
  }
  
  /**Adds a property <code>name</code> with the given <code>value</code>.
   */
  public synchronized AttributeView addProperty(String name, float val) {
    AttributeView view = addAttribute(name, val);
    view.addPropertyChangeListener(this);
    return view;
  }

  
  /**Removes the named property from this editor display.
   * @param name a name of an property.
   */
  public synchronized AttributeView removeProperty(String name) {
    AttributeView view = removeAttribute(name);
    if(view != null) {
      view.removePropertyChangeListener(this);
    }
    return view;
  }
  
  protected String getInfoMessage() {
    return NO_PROPS_MSG;
  }
  
  
  protected Dimension calculateDefaultSize() {
    return new Dimension(370, 190);
  }
  
  /**Callback when any property changes. Either a property selection has
   * changed or the user has manually sets a property's value.
   */
  public void propertyChange(PropertyChangeEvent evt) {
    String propertyName = evt.getPropertyName();
    
    // "view.selection" events only change the selection. Every other event name is taken as the
    // name of a property whose value the user set.
    if(propertyName.equals("view.selection")) {
      updateSelectedProperty(evt); 
    }
    else {
      // For value events the new value must be a Double, or this cast throws ClassCastException;
      // it is narrowed to float for the simulation.
      Double val = (Double) evt.getNewValue();
      _simulation.setProperty(propertyName, (float)val.doubleValue());
      _modified = true;
    }
  }
  
  
  /*
   * @see BasicAttributesEditor.getAttributeUpdate()
   */
  protected float getAttributeUpdate(String propertyName) {
    return _simulation.getProperty(propertyName);
  }
  
  
  private int initProperties() {
    updateAttributes();
    return _attributes.size();
  } 
  
  protected int initAttributes() {
    return initProperties();
  }
  
  
  protected synchronized void updateAttributes() {
    // New simulation properties get views first, so the update that follows also refreshes their
    // values.
    checkForNewProperties(); 
    super.updateAttributes();
  }
  
  
  private void checkForNewProperties() {
    Hashtable currentProps = null;
    Attribute[] properties = null;
    
    // Both the view table and the simulation's list are captured under the lock; adding the views
    // happens outside it, and addProperty takes the lock itself.
    synchronized(this) {
      currentProps = (Hashtable) _attributes.clone(); 
      properties = _simulation.getAllProperties();
    }
    
    for(int i = 0; i < properties.length; i++) {
      Attribute property = properties[i];  
      
      // Only properties the editor has no view for are added; views whose property left the
      // simulation are not removed here.
      if(currentProps.get(property.getIdentifier()) == null) {
        addProperty(property.getIdentifier(), property.getFloatval());
      }
    }
  }
  
  
  protected synchronized void clear() {
    super.clear();
    _selectedProperty = null;
  }
  
  public synchronized void close() {
    _modified = false;
    // After close the editor has no simulation until setSimulation is called, and every path that
    // reaches _simulation needs one.
    _simulation = null;
    super.close();
  }

  public boolean isModified() {
    return _modified;
  }
  
  public void setPreferredLocation(int x, int y) {
    _preferredLocation.setLocation(x, y);
  }
  
  
  public Point getPreferredLocation() {
    // Returns a copy, so the caller cannot change the stored location.
    return new Point(_preferredLocation.x, _preferredLocation.y);
  }
  
  
  public void save(File f) throws IOException {
    FileOutputStream fos = new FileOutputStream(f);
    OutputStreamWriter w = new OutputStreamWriter(fos, "UTF-8");
    try {
      writeProperties(w);
    } finally {
      w.close();
    }
    // Reached only if writing succeeded, so a failed save leaves the editor marked as modified.
    _modified = false;
  }
  
  
  
  void writeProperties(Writer writer) throws IOException {
    BufferedWriter out = new BufferedWriter(writer);
    
    out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    out.write("\n\n");
    // The root element records the dialog's current location and size, along with the application
    // name.
    out.write("<simulation-properties "
        + "version=\"2.0\" "
        + "application=\"" + _simulation.getSimContext().getApplicationName() + "\" "
        + "x=\"" +  getLocation().x + "\" "
        + "y=\"" +  getLocation().y + "\" "
        + "width=\"" +  getSize().width + "\" "
        + "height=\"" +  getSize().height + "\">\n");
    
    // Sorted names give the same element order on every save of the same properties.
    String[] names = getSortedPropertyNames();
    
    for(int i = 0; i < names.length; i++) {
      writeProperty(_simulation.getPropertyObject(names[i]),out);
    }
    
    out.write("</simulation-properties>");
    // Closing the buffered writer flushes it and closes the writer passed in, so callers must not
    // reuse it.
    out.close();
  }
  
  
  private void writeProperty(Attribute prop, Writer out) throws IOException {
    String indent = "  ";
    out.write(indent);
    out.write("<property "
        + "name=\"" + escape(prop.getIdentifier()) + "\" "
        + "value=\"" + prop.getFloatval() + "\" "
        + "input=\"" + prop.isInput() + "\" "
        + "output=\"" + prop.isOutput() + "\">\n");
    
    PlotParameters params = prop.getPlotParameters();
    
    out.write(indent + indent);
    out.write("<plotter"
        + " enabled=\"" + params.isPlotterEnabled() + "\""
        + " min=\"" + params.getMin() + "\""
        + " max=\"" + params.getMax() + "\""
        + " window=\"" + escape(params.getWindowName()) + "\""
        + " representing=\"" + escape(params.getSignalName()) + "\""
        + " color=\"" + rgbValueIgnoreAlpha(params.getInkColor()) + "\"/>\n");  
    
    out.write(indent);
    out.write("</property>\n");
  }
  
  
  /*
   * Escapes the characters that may not stand as such in an XML attribute value.
   */
  private static String escape(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        .replace("\"", "&quot;");
  }


  /**
   * Keeps only the low 24 RGB bits, e.g. opaque red 0xFFFF0000 is written as 0xFF0000 = 16711680.
   */
  private int rgbValueIgnoreAlpha(Color aColor) {
    return aColor.getRGB() & 0xffffff;
  }
  
  
  /**
   * Insertion sort by String.compareTo, which compares UTF-16 code units, so "Zeta" sorts before
   * "alpha". Each insert scans the list, so cost grows with the square of the count.
   */
  private String[] getSortedPropertyNames() {
    // Sort the names so that the properties are
    // written out in a guaranteed order.
    
    // Put the properties in a vector first.
    Vector result = new Vector(_attributes.size());
    Enumeration names = _attributes.keys();
    
    while(names.hasMoreElements()) {
      String name = (String) names.nextElement();
      
      int i;
      // Find the index where the new name should get inserted
      for(i = 0; i < result.size(); i++) {
        if(name.compareTo((String)result.elementAt(i)) < 0) {
          break;
        }
      }
      
      result.insertElementAt(name, i);
    }
    
    String[] resultArr = new String[result.size()];
    
    // Now dump the vector into a regular java array
    result.copyInto(resultArr);
    
    return resultArr;
  }
  
  
  /*
   * Arranges this dialog's controls.
   */
  private void layoutContents() {
    add(createButtonPanel(), "South");   
  }
  
  
  /*
   * Creates a panel containing this dialog's command buttons (New, Edit, Delete, Plot).
   */
  private Panel createButtonPanel() {
    Panel p = new Panel();
    p.setLayout(new FlowLayout(FlowLayout.LEFT));
    
    // Each action command must exactly match a no-argument method declared in this class;
    // actionPerformed looks it up by name.
    p.add(createButton(rsc.str("49"), "newProperty"));
    p.add(createButton(rsc.str("50"), "editSelectedProperty"));
    p.add(createButton(rsc.str("51"), "deleteSelectedProperty"));
    p.add(createButton(rsc.str("52"), "showPlotDialogForSelectedProperty"));
    return p;
  }
  

  /*
   * Creates a button for this dialog.
   */
  private Button createButton(String label, String actionCommand) {
    Button b = new Button(label);
    b.setActionCommand(actionCommand);
    b.addActionListener(this);
    
    return b;
  }
  
  
  
  /*
   * Implements ActionListener.actionPerformed(ActionEvent).
   * The action command names the callback method to invoke.
   */
  public void actionPerformed(ActionEvent evt) {
    try {
      // getDeclaredMethod searches only the runtime class, not inherited methods.
      Method m = getClass().getDeclaredMethod(evt.getActionCommand());
      m.invoke(this);
    }
    catch(Exception ex) {
      // Lookup failures and exceptions thrown inside the callback both end up here. The event
      // source is assumed to be a Button.
      throw new RuntimeException("Unable to invoke callback method '" + 
          evt.getActionCommand() + "' for button: " + 
          ((Button)evt.getSource()).getLabel() + ": " + ex);
    }
  }


  /**Shows a message to the user informing him/her about an error.
   */
  private void notifyUserErrorOccurred(String msg) {
    SimContext context = _simulation.getSimContext();
    
    // Without a context the message goes to the simulation's error output, flattened to one line.
    if(context != null) {
      context.showErrorMessage(msg);
    }
    else {
      _simulation.printError(ensureOneLine(msg));
    }
  }

  private String ensureOneLine(String s) {
    // Replace embedded newlines with blank spaces
    //   so the message stays on one console line.
    return s.replace('\n', ' ');
  }
  
  /*
   * Prompts the user with a dialog to enter a string.
   * Returns null unless the dialog was confirmed.
   */
  private String getInputFromDialog(String title, String label, String initValue) {
    InputDialog d = new InputDialog(title);
    TextField f = d.addInputField(label, initValue);
    
    d.pack();
    
    // Only a result of 1 counts as confirmed; anything else is treated as cancel.
    if(d.showCenteredDialog() != 1) {
      return null;
    }
    
    return f.getText();
  }


  /*
   * ***************************************************************
   *          Property Management
   * ***************************************************************
   */
  /**Adds a new property named <code>name</code> with the given
   * <code>name</code> and <code>value</code>.
   * If <code>name</code> is duplicate of an existing simulation property,
   * then a RuntimeException will be thrown.
   * @param name a non-<code>null</code> non-empty property name.
   * @param value a real number.
   * 
   * @throws RuntimeException if <code>name</code> is duplicated.
   */
  void addNewProperty(String name, float value) {
    // A null name is ignored silently.
    if(name == null) {
      return;
    }

    // Checked before anything changes, so a duplicate leaves both the editor and the simulation
    // untouched.
    checkPropertyAlreadyExist(name);
    
    addProperty(name, value).setSelected(true);
    _simulation.setProperty(name, value);
  }


  
  /**Removes the property <code>name</code> from the simulation
   * if such a property exists. Does nothing if there is no such 
   * property.
   * @param name a non-<code>null</code> non-empty property name.
   */
  void deleteProperty(String name) {
    if(name == null) {
      return;
    }

    // Removed from the simulation first; removeProperty tolerates a name with no view.
    _simulation.removeProperty(name);
    removeProperty(name);
    
    // Clears the selection so it never refers to a deleted view.
    if(_selectedProperty != null && _selectedProperty.getName().equals(name)) {
      _selectedProperty = null;
    }
  }

  
  /**Renames a property <code>before</code> to <code>after</code>.
   * If there is no property named <code>before</code>, then nothing
   * happens. If there is a property named 
   * <code>after</code>, then a RuntimeException is thrown.
   * @param before a non-<code>null</code> property name.
   * @param after a non-<code>null</code> property name.
   * @throws NullPointerException if either of the two property names 
   * is <code>null</code>.
   * @throws RuntimeException if <code>after</code> already exists in the current
   * simulation.
   */
  void renameProperty(String before, String after) {
    if(before == null || after == null) {
      throw new NullPointerException("null property name");
    }

    // Renaming to the same name returns here; otherwise the duplicate check below would reject it.
    if(before.equals(after)) {
      return;
    }
    
    // An unknown old name is a no-op, not an error.
    if(!_simulation.hasProperty(before)) {
      return;
    }
    
    checkPropertyAlreadyExist(after);

    // The value is carried to the new name through setProperty, then the flags and plot parameters.
    _simulation.setProperty(after, _simulation.getProperty(before));
    Attribute old = _simulation.getPropertyObject(before);
    Attribute renamed = _simulation.getPropertyObject(after);
    renamed.setInput(old.isInput());
    renamed.setOutput(old.isOutput());
    renamed.setPlotParameters(old.getPlotParameters());
    _simulation.removeProperty(before);
    
    AttributeView view = getView(before);
    view.setName(after);
    
    // The existing view is re-keyed under the new name instead of being recreated.
    _attributes.put(after, view);
    _attributes.remove(before);
  }
 
  
  /*
   * Checks if a property <code>name</code> exists in the current simulation.
   * If it does exist, then a RuntimeException is thrown.
   */
  private void checkPropertyAlreadyExist(String name) {
    if(_simulation.hasProperty(name)) {
      throw new RuntimeException(rsc.str("53", new Object[]{"\"" + name + "\""}));
    }
  }
  

  /**@return the currently selected property or <code>null</code> if 
   * there is no current selection.
   */
  public AttributeView getSelectedProperty() {
    return _selectedProperty;
  }
  
  
  /*
   * ***************************************************************
   *          PropertyEditor callback methods
   * ***************************************************************
   */
  /*
   * Creates a new property.
   */
  private void newProperty() {
    // Prompts again after each rejected name until a property is added or the dialog is cancelled.
    boolean done = false;
    
    do {
      String newName = getInputFromDialog(
          rsc.str("54"),
          rsc.str("55"), 
          rsc.str("56"));
      
      if(newName == null) {
        return;
      }
      
      // Surrounding blanks are dropped, so " x " and "x" name the same property.
      newName = newName.trim();
      if(newName.length() == 0) {
        continue;
      }
      
      try {
        // New properties always start at 0.
        addNewProperty(newName, 0f);
        done = true;
        _modified = true;
      }
      catch(RuntimeException ex) {
        notifyUserErrorOccurred(ex.getMessage());
      }
    } while(!done);
  }
  

  private void deleteSelectedProperty() {
    if(_selectedProperty == null) {
      notifyUserNoPropertySelected();
      return;
    }
    
    deleteProperty(_selectedProperty.getName());
    _modified = true;
  }
  
  
  /*
   * Changes the name of the current selection.
   */
  private void editSelectedProperty() {
    if(_selectedProperty == null) {
      notifyUserNoPropertySelected();
      return;
    }
    
    boolean done = false;
    
    do {
      String newName = getInputFromDialog(
          rsc.str("57"),
          rsc.str("55"), 
          _selectedProperty.getName());
      
      if(newName == null) {
        return;
      }
      
      newName = newName.trim();
      if(newName.length() == 0) {
        continue;
      }
      
      try {
        // The old name is read again on each pass.
        renameProperty(_selectedProperty.getName(), newName);
        done = true;
        _modified = true;
      }
      catch(RuntimeException ex) {
        notifyUserErrorOccurred(ex.getMessage());
      }
    } while(!done);
  }
  
  
  /*
   * Brings up a PlotDialog for the current selection
   */
  private void showPlotDialogForSelectedProperty() {
    if(_selectedProperty == null) {
      notifyUserNoPropertySelected();
      return;
    }
    
    PlotDialog d = new PlotDialog(_simulation.getPropertyObject(_selectedProperty.getName()));
    Utils.centerOnScreen(d);
    d.show();
    
    // isUpdated is read only after show returns.
    if(d.isUpdated()) {
      _modified = true;
    }
  }
  
  
  private void notifyUserNoPropertySelected() {
    String msg = rsc.str("88");
    SimContext context = _simulation.getSimContext();
    
    if(context != null) {
      context.showInfoMessage(msg);
    }
    else {
      _simulation.printStatus(ensureOneLine(msg));
    }
  }

  /*
   * ***************************************************************
   *          Selection management
   * ***************************************************************
   */
  /*
   * Updates the current selection by finding the property which
   * was selected or unselected.
   */
  private void updateSelectedProperty(PropertyChangeEvent evt) {
    // Only one view is selected at a time; selecting another deselects the current one.
    if(newPropertySelected(evt)) {
      // Unselect the current selected one
      if(_selectedProperty != null) {
        _selectedProperty.setSelected(false);
      }

      // Assigned after deselecting the old view. A nested unselect event for the old view still
      // finds it current, and this line then makes the new view current.
      _selectedProperty = (AttributeView) evt.getSource();
    }
    else if(currentPropertyUnselected(evt)) {
      _selectedProperty = null;
    }
  }
  
  
  private boolean currentPropertyUnselected(PropertyChangeEvent evt) {
    // Selection events carry a Boolean new value.
    return !((Boolean)evt.getNewValue()).booleanValue() &&
           evt.getSource() == _selectedProperty;
  }
  
  
  private boolean newPropertySelected(PropertyChangeEvent evt) {
    return ((Boolean)evt.getNewValue()).booleanValue() &&
            evt.getSource() != _selectedProperty;
  }
}
