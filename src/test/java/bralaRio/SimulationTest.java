/*
 * Checks the substrate end to end through the demo: the window built from applet parameters,
 * depiction registration, gallery and worksheet agents, stepping and the simulation thread,
 * clearing, resetting and switching worksheets, missing files, each worksheet tool, and properties
 * with their listeners. Most tests start from README_ARGS, and the expected counts and positions
 * come from the demo's files and agent classes.
 */
package bralaRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.applet.AppletStub;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Label;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Proxy;
import java.util.Vector;

import org.junit.Test;

public class SimulationTest extends DemoFixture {
  @Test
  public void buildsItsWindowFromTheParameters() throws Exception {
    // Leading spaces and a title over 25 letters test trimming and cutting; the empty name between
    // the two colons tests that it is skipped.
    start("GalleryTitle=  A gallery title of more than 25 letters", "ShowGallery=false",
        "AllWorksheets=demo.xml::maze.xml");
    // Nine tools with the demo, COLOR_TOOL included.
    assertEquals(9, sim._getTools().getComponentCount());
    assertSame(sim, sim.paletteView.getParent());
    // ShowGallery=false leaves the gallery view out of the substrate.
    assertNull(sim.galleryView.getParent());
    // Trimmed, then cut to its first 25 letters.
    assertEquals("A gallery title of more t", ((Label) sim.galleryView.getComponent(0)).getText());
    // Component 3 of the worksheet view is the file menu, holding only the two real names.
    assertEquals(2, ((Choice) sim.worksheetView.getComponent(3)).getItemCount());

    // A substrate started without Demo.main, to check its defaults.
    AgentsheetsSubstrate plain = new AgentsheetsSubstrate() {
      public void init() {
        this.initializeApplet(1, 1, 10, 10);
      }
    };
    // The proxy answers null to every stub call, so each applet parameter reads as missing.
    plain.setStub((AppletStub) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] { AppletStub.class }, (proxy, method, args) -> null));
    plain.init();
    // Without the demo's parameters only eight tools appear, without COLOR_TOOL, and there is no
    // colour.
    assertEquals(8, plain._getTools().getComponentCount());
    assertNull(plain._getColor());
  }

  @Test
  public void depictionsTakeTheirSlotsInOrderUntilTheyAreFull() throws Exception {
    start(README_ARGS);
    // The demo registers bug-left in slot 2, whose family spans slots 1 and 2.
    assertEquals("bug-left", Agent.depictionNames[2]);
    assertEquals(1, Agent.familyStart[2]);
    assertEquals(2, Agent.familyEnd[2]);
    // The registered depiction is the cached image of bug-left.gif, so loadImage returns the same
    // object.
    assertSame(ResLoader.loadImage("bug-left.gif", sim, true), Agent.allDepictions[2]);
    // An unknown name gives -1.
    assertEquals(-1, Agent.depictionIndex("nothing"));
    // A further registration must return normally and leave the simulation thread unstarted.
    sim.registerDepiction("wall.gif", 0, 0, (byte) 0);
    assertNull(sim.simulationThread);
  }

  @Test
  public void galleryAndWorksheetAgents() throws Exception {
    start(README_ARGS);
    // Selecting a depiction makes its agent class current in the gallery.
    sim.setSelectedDepictionInGallery("bug-left");
    assertEquals("Bug", sim._getGallery().getCurrentAgent().getClass().getName());
    // A click on the gallery's first cell picks Wall.
    drag(sim._getGallery(), 0, 0, 0, 0);
    assertEquals("Wall", sim._getGallery().getCurrentAgent().getClass().getName());
    // The demo worksheet starts with a bug at row 2, column 2.
    assertEquals("Bug", sim._getWorksheet().getAgent(2, 2).getClass().getName());
    // Returns the agent it placed, showing the depiction asked for.
    ActiveAgent bug = sim.addActiveWorksheetAgent("Bug", 0, 0, 2);
    assertSame(bug, sim._getWorksheet().getAgent(0, 0));
    assertEquals(2, bug.getCurrentDepiction());
    // An unknown class gives null instead of an agent.
    assertNull(sim.addWorksheetAgent("Brick", 0, 1, 0));
  }

  @Test
  public void aStepRunsEachActiveAgentOnce() throws Exception {
    start(README_ARGS);
    sim.stepSimulation();
    // moves rises from 0 to 3, once for each of the demo's three bugs.
    assertEquals(3, sim.getProperty("moves"), 0);
    // The bug from row 2, column 2 has moved one column right and counted one move.
    assertEquals(1, ((ActiveAgent) sim._getWorksheet().getAgent(2, 3)).getAttribute("moves"), 0);
    // Walls stay where they are.
    assertEquals("Wall", sim._getWorksheet().getAgent(2, 12).getClass().getName());
  }

  @Test
  public void startRunsStepsOnTheThreadUntilStop() throws Exception {
    start(README_ARGS);
    sim.startSimulation();
    // Polls for up to 5 seconds until moves reaches 6, which takes at least two steps.
    for (int i = 0; i < 50 && sim.getProperty("moves") < 6; i++) {
      Thread.sleep(100);
    }
    assertTrue(sim.isRunning());
    assertTrue(sim.getProperty("moves") >= 6);
    sim.stopSimulation();
    // After the pause for a running step to end, moves must hold still over a further 300 ms.
    Thread.sleep(300);
    float moves = sim.getProperty("moves");
    Thread.sleep(300);
    assertFalse(sim.isRunning());
    assertEquals(moves, sim.getProperty("moves"), 0);
  }

  @Test
  public void clearEmptiesAndResetReloads() throws Exception {
    start(README_ARGS);
    Vector commands = new Vector();
    // Records the command of every reset event.
    sim.addResetActionListener(e -> commands.addElement(e.getActionCommand()));
    sim.setProperty("moves", 50);
    // Clearing leaves neither bugs nor walls on the worksheet.
    sim.clearSimulation();
    assertEquals(0, count("Bug") + count("Wall"));
    // Reset reloads demo.xml with its three bugs, sets moves back to 0 and sends Demo.reset to
    // reset listeners.
    sim.resetSimulation();
    assertEquals(3, count("Bug"));
    assertEquals(0, sim.getProperty("moves"), 0);
    assertEquals("Demo.reset", commands.elementAt(0));

    Choice menu = (Choice) sim.worksheetView.getComponent(3);
    // Sends the menu the item event that picking maze.xml would.
    menu.dispatchEvent(new ItemEvent(menu, ItemEvent.ITEM_STATE_CHANGED, "maze.xml",
        ItemEvent.SELECTED));
    // maze.xml brings four walls and a window location of 20, 20.
    assertEquals(4, count("Wall"));
    assertEquals(new Point(20, 20), sim.getAppletWindowLocation());
  }

  @Test
  public void aMissingFileIsReportedAndTheAppletGoesOn() throws Exception {
    start("DefaultWorksheet=nowhere.xml", "SimulationProperties=demo-properties.xml");
    // The failed load shows key 19 with the file name, as rsc.str builds it, and start still
    // completes.
    assertEquals("19 nowhere.xml", message());
    assertFalse(xmlLoader.loadPropertysheet(sim, "missing.xml"));
    // Stepping with no worksheet loaded must not throw.
    sim.stepSimulation();
  }

  @Test
  public void theToolsOnTheWorksheet() throws Exception {
    start(README_ARGS);
    AgentsheetsWorksheet worksheet = sim._getWorksheet();
    ToolPanel tools = sim._getTools();
    tools.setCurrentTool("PENCIL_TOOL");
    // The pencil places the gallery's current agent, a Wall at start.
    drag(worksheet, 0, 0, 0, 0);
    assertEquals("Wall", worksheet.getAgent(0, 0).getClass().getName());
    tools.setCurrentTool("RECTANGLE_TOOL");
    // Dragging backwards, from row 11 to 10 and column 2 to 0, still covers the cells between the
    // two corners.
    drag(worksheet, 11, 2, 10, 0);
    assertEquals(9, count("Wall"));
    // An unknown name is ignored, leaving the rectangle tool current until the next call.
    tools.setCurrentTool("NO_TOOL");
    tools.setCurrentTool("ERASER_TOOL");
    drag(worksheet, 0, 0, 0, 0);
    assertNull(worksheet.getAgent(0, 0));

    Agent bug = worksheet.getAgent(2, 2);
    tools.setCurrentTool("MOVE_TOOL");
    // The move tool carries the same object to the release cell and empties the pressed one.
    drag(worksheet, 2, 2, 3, 3);
    assertSame(bug, worksheet.getAgent(3, 3));
    assertNull(worksheet.getAgent(2, 2));
    tools.setCurrentTool("EYEDROPPER_TOOL");
    drag(worksheet, 3, 3, 3, 3);
    // The eyedropper makes the clicked agent's class current in the gallery.
    assertEquals("Bug", sim._getGallery().getCurrentAgent().getClass().getName());
    tools.setCurrentTool("HAND_TOOL");
    // The hand tool leaves the bug in place, now showing bug-left.
    drag(worksheet, 3, 3, 3, 3);
    assertSame(bug, worksheet.getAgent(3, 3));
    assertEquals(Agent.depictionIndex("bug-left"), bug.getCurrentDepiction());
    // The trigger is -1 again once the click has been handled.
    assertEquals(-1, tools.getCurrentTriggerValue());
    tools.setCurrentTool("ARROW_TOOL");
    drag(worksheet, 3, 3, 3, 3);
    // The arrow tool makes the clicked agent the worksheet's current agent.
    assertSame(bug, worksheet.getCurrentAgent());

    // Clicking row 2 of the palette picks red, which the colour tool then paints on cell 9, 9.
    drag(sim.palette, 2, 0, 2, 0);
    tools.setCurrentTool("COLOR_TOOL");
    drag(worksheet, 9, 9, 9, 9);
    BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
    worksheet.paint(image.getGraphics());
    // Samples 5 pixels into cell 9, 9 of 24-pixel cells: x = y = 9 * 24 + 5 = 221.
    assertEquals(Color.red.getRGB(), image.getRGB(9 * 24 + 5, 9 * 24 + 5));
  }

  @Test
  public void propertiesAndTheirListeners() throws Exception {
    start(README_ARGS);
    Vector names = new Vector();
    sim.addPropertyChangeListener(e -> names.addElement(e.getPropertyName()));
    sim.setProperty("Speed", 2);
    // Names are lowercased: setting Speed reports speed.
    assertEquals("speed", names.elementAt(0));
    // Lookups by the original spelling still find the property.
    assertEquals(2, sim.getProperty("Speed"), 0);
    sim.removeProperty("Speed");
    assertFalse(sim.hasProperty("Speed"));
    // An unknown property reads as 0.
    assertEquals(0, sim.getProperty("unknown"), 0);
  }
}
