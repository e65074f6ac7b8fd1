/*
 * The editor binds attribute views to one agent. It builds a view per attribute and writes spinner
 * changes back into the agent. On each timer update it adds views for attributes that appeared
 * since, then refreshes values from the agent.
 */
package bralaRio;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Shows and edits the attributes of the current agent.
 */
public class AttributeEditor extends BasicAttributesEditor implements PropertyChangeListener {
  private ActiveAgent _agent;

  public AttributeEditor(ActiveAgent agent) {
    setTitle("Attributes");
    clearIconImage();
    setCurrentAgent(agent);
  }

  public synchronized void setCurrentAgent(ActiveAgent agent) {
    // The previous agent's views are dropped before the new agent's are built.
    clear();
    _agent = agent;
    initAttributes();
  }

  /*
   * Adds views for the agent's attributes that have none yet.
   */
  protected synchronized int initAttributes() {
    if (_agent != null) {
      Attribute[] all = _agent.getAllAttributes();
      for (int i = 0; i < all.length; i++) {
        String name = all[i].getIdentifier();
        // Existing views are kept, so repeated calls only add attributes that are new.
        if (getView(name) == null) {
          addAttribute(name, all[i].getFloatval()).addPropertyChangeListener(this);
        }
      }
    }
    return _attributes.size();
  }

  protected synchronized void updateAttributes() {
    initAttributes();
    super.updateAttributes();
  }

  public void propertyChange(PropertyChangeEvent evt) {
    String name = evt.getPropertyName();
    // Selection toggles arrive on the same listener but carry no value.
    if (!name.equals("view.selection")) {
      _agent.setAttribute(name, ((Double) evt.getNewValue()).floatValue());
    }
  }

  protected float getAttributeUpdate(String name) {
    return _agent.getAttribute(name);
  }

  protected String getInfoMessage() {
    return "  No attributes to show  ";
  }

  protected Dimension calculateDefaultSize() {
    return new Dimension(300, 190);
  }
}
