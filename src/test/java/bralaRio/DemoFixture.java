/*
 * Gives each test a running example: start calls Demo.main by reflection and picks the substrate
 * out of the displayable frame titled Demo, and tearDown stops, destroys and cleans up that
 * substrate and disposes its frame after every test. The helpers send mouse presses and releases
 * to a sheet's cells on the event thread, count agents of one class on the worksheet, and read the
 * controls' message label.
 */
package bralaRio;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.MouseEvent;

import org.junit.After;

/**
 * Starts the example as its users do, through Demo.main with Name=Value arguments.
 */
public abstract class DemoFixture {
  static final String[] README_ARGS = { "DefaultWorksheet=demo.xml",
      "AllWorksheets=demo.xml:maze.xml", "SimulationProperties=demo-properties.xml" };
  AgentsheetsSubstrate sim;

  void start(String... args) throws Exception {
    // Cast to Object so the array is passed as main's single argument instead of being spread as
    // varargs.
    Class.forName("Demo").getMethod("main", String[].class).invoke(null, (Object) args);
    for (Frame frame : Frame.getFrames()) {
      // getFrames still lists frames of earlier tests; isDisplayable skips the disposed ones.
      if (frame.isDisplayable() && frame.getTitle().equals("Demo")) {
        // The substrate is the frame's first component.
        sim = (AgentsheetsSubstrate) frame.getComponent(0);
      }
    }
  }

  @After
  public void tearDown() {
    Window frame = (Window) sim.getParent();
    sim.stop();
    sim.destroy();
    AgentsheetsSubstrate.cleanup();
    frame.dispose();
  }

  /**
   * Runs on the event thread, as a user's clicks and edits do.
   */
  static void onEventThread(Runnable r) throws Exception {
    EventQueue.invokeAndWait(r);
  }

  static void drag(Agentsheet sheet, int pressRow, int pressColumn, int row, int column)
      throws Exception {
    onEventThread(() -> {
      // Aims one pixel inside the cell's top-left corner: row 2, column 3 with 24-pixel cells
      // gives x 73, y 49.
      sheet.dispatchEvent(new MouseEvent(sheet, MouseEvent.MOUSE_PRESSED, 0, 0,
          pressColumn * sheet.cellWidth + 1, pressRow * sheet.cellHeight + 1, 1, false));
      sheet.dispatchEvent(new MouseEvent(sheet, MouseEvent.MOUSE_RELEASED, 0, 0,
          column * sheet.cellWidth + 1, row * sheet.cellHeight + 1, 1, false));
    });
  }

  int count(String className) {
    int count = 0;
    AgentsheetsWorksheet worksheet = sim._getWorksheet();
    for (int row = 0; row < worksheet.rows; row++) {
      for (int column = 0; column < worksheet.columns; column++) {
        Agent agent = worksheet.getAgent(row, column);
        // Compares full class names, so "Bug" matches only a class named Bug in the default
        // package, as the demo's classes are.
        count += agent != null && agent.getClass().getName().equals(className) ? 1 : 0;
      }
    }
    return count;
  }

  String message() {
    // The controls' second component is the message label.
    return ((Label) sim.getControls().getComponent(1)).getText();
  }
}
