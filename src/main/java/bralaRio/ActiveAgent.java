/*
 * ActiveAgent adds a private attribute table and an empty run that subclasses fill.
 */
package bralaRio;

/**
 * An agent with behaviour and attributes. Each simulation writes the behaviour in run().
 */
public class ActiveAgent extends Agent {
  private AttributeSet attributes = new AttributeSet();

  /**
   * One step of this agent's behaviour.
   */
  public void run() {
  }

  public float getAttribute(String name) {
    Attribute attribute = this.attributes.getAttribute(name);
    // An unset attribute reads as 0, so Bug's moves counter starts at zero without any setup.
    return attribute == null ? 0 : attribute.getFloatval();
  }

  public void setAttribute(String name, float value) {
    this.attributes.setAttribute(name, value);
  }

  public Attribute[] getAllAttributes() {
    return this.attributes.getAllAttributes();
  }
}
