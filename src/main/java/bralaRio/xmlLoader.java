/*
 * Parses an XML file found through ResLoader.getURL with the standard DOM parser and copies it
 * into the substrate. A property sheet sets each property's value, its input and output flags and
 * its optional plot settings, then places the property editor. A worksheet clears the current one,
 * sets the window location and size, then adds each agent. Any exception, from a missing file to a
 * bad number, ends the load and shows only as false, keeping whatever was applied before it.
 */
package bralaRio;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import bralaRio.plot.PlotParameters;

/**
 * Reads property sheets (as PropertyEditor.writeProperties writes them) and worksheets. Both
 * loaders return false for a missing or malformed file.
 */
class xmlLoader {
  /**
   * getURL gives null for a resource it cannot find, so toString throws and the caller's catch
   * returns false.
   */
  private static Element parse(AgentsheetsSubstrate sim, String name) throws Exception {
    return DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(ResLoader.getURL(name, sim).toString()).getDocumentElement();
  }

  private static int intOf(Element e, String name) {
    // A missing attribute reads as an empty string, which parseInt rejects, so every numeric
    // attribute is required.
    return Integer.parseInt(e.getAttribute(name));
  }

  private static float floatOf(Element e, String name) {
    return Float.parseFloat(e.getAttribute(name));
  }

  private static boolean booleanOf(Element e, String name) {
    // Anything but "true" in any case, a missing attribute included, reads as false.
    return Boolean.valueOf(e.getAttribute(name)).booleanValue();
  }

  static boolean loadPropertysheet(AgentsheetsSubstrate sim, String name) {
    try {
      Element root = parse(sim, name);
      // Searches all descendants in document order, not only direct children.
      NodeList properties = root.getElementsByTagName("property");
      for (int i = 0; i < properties.getLength(); i++) {
        Element property = (Element) properties.item(i);
        String identifier = property.getAttribute("name");
        // setProperty runs before getPropertyObject, so the attribute exists even when the
        // property was not yet known.
        sim.setProperty(identifier, floatOf(property, "value"));
        Attribute attribute = sim.getPropertyObject(identifier);
        attribute.setInput(booleanOf(property, "input"));
        attribute.setOutput(booleanOf(property, "output"));
        // Only the first plotter element counts; without one, the attribute's plot settings stay
        // as they were.
        Element plotter = (Element) property.getElementsByTagName("plotter").item(0);
        if (plotter != null) {
          PlotParameters params = attribute.getPlotParameters();
          params.setPlotterEnabled(booleanOf(plotter, "enabled"));
          params.setMin(floatOf(plotter, "min"));
          params.setMax(floatOf(plotter, "max"));
          params.setWindowName(plotter.getAttribute("window"));
          params.setSignalName(plotter.getAttribute("representing"));
          // new Color(int) takes the low 24 bits as RGB and makes the colour opaque.
          params.setInkColor(new Color(intOf(plotter, "color")));
        }
      }
      PropertyEditor editor = sim.getPropertyEditor();
      // The root's x and y serve both as the editor's preferred location and as the origin of its
      // bounds.
      editor.setPreferredLocation(intOf(root, "x"), intOf(root, "y"));
      editor.setBounds(intOf(root, "x"), intOf(root, "y"), intOf(root, "width"),
          intOf(root, "height"));
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Reads &lt;worksheet x y width height&gt; holding
   * &lt;agent class="Bug" row="2" column="3" depiction="1"/&gt; elements.
   */
  static boolean loadWorksheet(AgentsheetsSubstrate sim, String name) {
    try {
      Element root = parse(sim, name);
      // Cleared first, so agents of the previous worksheet never mix with those read from this
      // file.
      sim._getWorksheet().clear();
      sim.setAppletWindowLocation(new Point(intOf(root, "x"), intOf(root, "y")));
      sim.setAppletWindowSize(new Dimension(intOf(root, "width"), intOf(root, "height")));
      NodeList agents = root.getElementsByTagName("agent");
      for (int i = 0; i < agents.getLength(); i++) {
        Element agent = (Element) agents.item(i);
        // The returned agent is not used; a class the substrate cannot make, such as Brick, gives
        // null and the load goes on.
        sim.addWorksheetAgent(agent.getAttribute("class"), intOf(agent, "row"),
            intOf(agent, "column"), intOf(agent, "depiction"));
      }
      return true;
    } catch (Exception e) {
      return false;
    }
  }
}
