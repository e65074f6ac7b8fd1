/*
 * AttributeSet is a Hashtable keyed by attribute name whose setAttribute creates or updates an
 * entry.
 */
package bralaRio;

import java.util.Hashtable;

/**
 * A table of name -> Attribute.
 */
class AttributeSet extends Hashtable {
  boolean containsAttribute(String name) {
    return containsKey(name);
  }

  Attribute getAttribute(String name) {
    return (Attribute) get(name);
  }

  /**
   * Updates the named attribute, or creates it.
   */
  synchronized void setAttribute(String name, float value) {
    // Lookup and put run under the table's own lock, the one Hashtable's methods use, so another
    // setAttribute cannot slip between them.
    Attribute a = getAttribute(name);
    if (a == null) {
      put(name, new Attribute(name, value));
    } else {
      a.setFloatval(value);
    }
  }

  void removeAttribute(String name) {
    remove(name);
  }

  Attribute[] getAllAttributes() {
    return (Attribute[]) values().toArray(new Attribute[0]);
  }
}
