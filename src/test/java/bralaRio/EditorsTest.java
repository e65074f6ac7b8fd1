/*
 * Checks the editing windows against the demo: the property editor adding, renaming and deleting
 * simulation properties and staying in step with them both ways, saved properties and plot
 * settings loading back, the attribute editor following the clicked agent, and the plot windows
 * and plot dialog. Edits run on the event thread as a user's would, while reads of the substrate
 * run on the test thread.
 */
package bralaRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.io.File;

import org.junit.Test;

import bralaRio.plot.PlotDialog;
import bralaRio.plot.PlotParameters;

public class EditorsTest extends DemoFixture {
  static Spinner spinner(BasicAttributesEditor editor, String name) {
    // A view's second component is its spinner.
    return (Spinner) editor.getView(name).getComponent(1);
  }

  @Test
  public void thePropertyEditorManagesTheSimulationsProperties() throws Exception {
    start(README_ARGS);
    PropertyEditor editor = sim.showPropertyEditor();
    onEventThread(() -> {
      editor.addNewProperty("speed", 0);
      try {
        editor.addNewProperty("speed", 1);
        // Reached only if the duplicate name is accepted.
        fail();
      } catch (RuntimeException e) {
        // Key 53 followed by the quoted name, as rsc.str builds it.
        assertEquals("53 \"speed\"", e.getMessage());
      }
      editor.renameProperty("speed", "velocity");
      assertFalse(sim.hasProperty("speed"));
      assertEquals("velocity", editor.getView("velocity").getName());
      editor.deleteProperty("velocity");
      assertFalse(sim.hasProperty("velocity"));
      assertNull(editor.getView("velocity"));
      spinner(editor, "moves").setValue(7);
    });
    // The spinner edit has changed the simulation property itself.
    assertEquals(7, sim.getProperty("moves"), 0);
    sim.setProperty("moves", 9);
    // The pause gives the editor time to show a change made outside the event thread.
    Thread.sleep(1200);
    assertEquals(9, spinner(editor, "moves").getValue(), 0);
  }

  @Test
  public void savedPropertiesLoadBack() throws Exception {
    start(README_ARGS);
    Attribute moves = sim.getPropertyObject("moves");
    moves.setInput(true);
    moves.getPlotParameters().setMax(40);
    moves.getPlotParameters().setInkColor(Color.red);
    // The ampersand and angle brackets check that saving escapes text and loading restores it
    // unchanged.
    moves.getPlotParameters().setWindowName("Bugs & <walls>");
    sim.setProperty("moves", 12);
    sim.showPropertyEditor().save(new File("target", "saved-properties.xml"));
    // Clearing first proves the values come from the file, not from memory.
    AgentsheetsSubstrate.clearProperties();
    assertTrue(xmlLoader.loadPropertysheet(sim, "target/saved-properties.xml"));
    moves = sim.getPropertyObject("moves");
    assertEquals(12, moves.getFloatval(), 0);
    assertTrue(moves.isInput());
    // moves is plotted in the demo, and the flag survives the round trip.
    assertTrue(moves.getPlotParameters().isPlotterEnabled());
    assertEquals(40, moves.getPlotParameters().getMax(), 0);
    assertEquals(Color.red, moves.getPlotParameters().getInkColor());
    assertEquals("Bugs & <walls>", moves.getPlotParameters().getWindowName());
  }

  @Test
  public void theAttributeEditorFollowsTheCurrentAgent() throws Exception {
    start(README_ARGS);
    AgentsheetsWorksheet worksheet = sim._getWorksheet();
    // After one step, the bug that starts at row 2, column 2 stands at row 2, column 3.
    sim.stepSimulation();
    sim._getTools().setCurrentTool("ATTRIBUTE_TOOL");
    // A press and release on the same cell is a click.
    drag(worksheet, 2, 3, 2, 3);
    AttributeEditor editor = sim.getAttributeEditor();
    assertTrue(editor.isVisible());
    onEventThread(() -> spinner(editor, "moves").setValue(5));
    assertEquals(5, ((ActiveAgent) worksheet.getAgent(2, 3)).getAttribute("moves"), 0);
    // Clicking another agent switches the editor to it, whose moves is 1.
    drag(worksheet, 8, 7, 8, 7);
    assertEquals(1, spinner(editor, "moves").getValue(), 0);
  }

  @Test
  public void enabledPropertiesArePlottedUntilTheWindowsClose() throws Exception {
    start(README_ARGS);
    Attribute moves = sim.getPropertyObject("moves");
    sim.stepSimulation();
    Frame plot = null;
    for (Frame frame : Frame.getFrames()) {
      // Keeps the last displayable frame titled Plot, the window in which moves is plotted.
      plot = frame.isDisplayable() && frame.getTitle().equals("Plot") ? frame : plot;
    }
    assertTrue(plot.isShowing());
    // cleanup closes the plot windows too.
    AgentsheetsSubstrate.cleanup();
    assertFalse(plot.isDisplayable());

    PlotParameters params = moves.getPlotParameters();
    PlotDialog dialog = new PlotDialog(moves);
    // The checkbox and its filler take components 0 and 1, so 3 is the Min field and 5 the Max
    // field.
    Panel fields = (Panel) dialog.getComponent(0);
    ((TextField) fields.getComponent(3)).setText("abc");
    ((TextField) fields.getComponent(5)).setText("10");
    // The command OK stands for pressing the OK button.
    dialog.actionPerformed(new ActionEvent(dialog, 0, "OK"));
    // The unparsable min is skipped and stays 0, while max becomes 10.
    assertEquals(0, params.getMin(), 0);
    assertEquals(10, params.getMax(), 0);
    assertTrue(dialog.isUpdated());
    dialog.dispose();
    dialog = new PlotDialog(moves);
    ((TextField) ((Panel) dialog.getComponent(0)).getComponent(5)).setText("99");
    dialog.actionPerformed(new ActionEvent(dialog, 0, "Cancel"));
    // Cancel leaves max at 10 despite the typed 99, and isUpdated stays false.
    assertEquals(10, params.getMax(), 0);
    assertFalse(dialog.isUpdated());
    dialog.dispose();
  }
}
