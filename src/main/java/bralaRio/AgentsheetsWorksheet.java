/*
 * The worksheet runs the simulation on its own thread, which calls step roughly every 100 ms while
 * running is set; step can also be called directly for a single step. A mouse release acts
 * according to the current tool: it can select, draw, erase, move, inspect, trigger or colour
 * cells. Per-cell colours are painted under the agents.
 */
package bralaRio;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

import bralaRio.plot.PlotWindow;

/**
 * The sheet the simulation runs on, edited with the tools of the substrate's tool panel.
 */
public class AgentsheetsWorksheet extends Agentsheet implements Runnable {
  private Color[][] cellColors;
  /**
   * The loop runs only while this field names the loop's own thread, so clearing or replacing it
   * ends the old loop.
   */
  private volatile Thread thread;
  private volatile boolean running;

  public AgentsheetsWorksheet(int rows, int columns, int cellWidth, int cellHeight,
      AgentsheetsSubstrate substrate) {
    super(rows, columns, cellWidth, cellHeight, substrate);
    this.cellColors = new Color[rows][columns];
  }

  void initializeThread(Thread thread) {
    this.thread = thread;
    thread.start();
  }

  void terminateThread() {
    this.thread = null;
  }

  public void run() {
    // Stopping leaves the thread polling, so a start resumes within one 100 ms sleep.
    while (this.thread == Thread.currentThread()) {
      if (this.running) {
        this.step();
      }
      try {
        Thread.sleep(100);
      } catch (InterruptedException ignored) {
      }
    }
  }

  void startSimulation() {
    this.running = true;
  }

  void stopSimulation() {
    this.running = false;
  }

  public boolean isSimulationRunning() {
    return this.running;
  }

  /**
   * Runs each active agent once, row by row; one that an earlier agent removed is skipped.
   */
  synchronized void step() {
    // All active agents are collected before any runs, so an agent that moves into a later cell is
    // not run twice in one step.
    Vector active = new Vector();
    for (int row = 0; row < this.rows; row++) {
      for (int column = 0; column < this.columns; column++) {
        if (this.getAgent(row, column) instanceof ActiveAgent) {
          active.addElement(this.getAgent(row, column));
        }
      }
    }
    for (int i = 0; i < active.size(); i++) {
      ActiveAgent agent = (ActiveAgent) active.elementAt(i);
      // An agent that an earlier one removed or overwrote no longer sits at its own coordinates
      // and is skipped; one that merely moved still runs.
      if (this.getAgent(agent.row, agent.column) == agent) {
        agent.run();
      }
    }
    this.repaint();
    // After each step the substrate's properties are passed on for plotting.
    PlotWindow.plotProperties(this.substrate.getAllProperties());
  }

  public synchronized void clear() {
    // Clearing also drops the cell colours.
    this.cellColors = new Color[this.rows][this.columns];
    super.clear();
  }

  void paintCell(Graphics g, int row, int column, int x, int y) {
    // The colour fills the cell before the agent is drawn over it.
    if (this.cellColors[row][column] != null) {
      g.setColor(this.cellColors[row][column]);
      g.fillRect(x, y, this.cellWidth, this.cellHeight);
    }
    super.paintCell(g, row, column, x, y);
  }

  synchronized void cellAction(int pressRow, int pressColumn, int row, int column) {
    ToolPanel tools = this.substrate._getTools();
    Agent agent = this.getAgent(row, column);
    switch (tools.getCurrentToolValue()) {
      case ToolPanel.ARROW_TOOL:
        this.setCurrentAgent(agent);
        break;
      case ToolPanel.PENCIL_TOOL:
        // The pencil makes the release cell both corners and falls through into the rectangle
        // case.
        pressRow = row;
        pressColumn = column;
        // the pencil fills the one-cell rectangle
      case ToolPanel.RECTANGLE_TOOL:
        Agent selected = this.substrate._getGallery().getCurrentAgent();
        // Min and max allow a drag in either direction. For example, a press at (5, 2) and a
        // release at (3, 4) fill rows 3 to 5 and columns 2 to 4, nine cells.
        for (int r = Math.min(pressRow, row); r <= Math.max(pressRow, row); r++) {
          for (int c = Math.min(pressColumn, column); c <= Math.max(pressColumn, column); c++) {
            this.substrate.addWorksheetAgent(selected.getClass().getName(), r, c,
                selected.getGalleryDepiction());
          }
        }
        break;
      case ToolPanel.ERASER_TOOL:
        this.removeAgent(row, column);
        this.repaint();
        break;
      case ToolPanel.MOVE_TOOL:
        // The agent under the press cell moves to the release cell.
        if (this.getAgent(pressRow, pressColumn) != null) {
          this.getAgent(pressRow, pressColumn).moveTo(row, column);
        }
        break;
      case ToolPanel.EYEDROPPER_TOOL:
        if (agent != null) {
          this.substrate.setSelectedDepictionInGallery(
              Agent.depictionNames[agent.getCurrentDepiction()]);
        }
        break;
      case ToolPanel.HAND_TOOL:
        if (agent instanceof ActiveAgent) {
          // The trigger is set to the hand tool only around this one run, so the agent can tell
          // how it was started; afterwards it is reset to -1.
          tools.setCurrentTrigger(ToolPanel.HAND_TOOL);
          ((ActiveAgent) agent).run();
          tools.setCurrentTrigger((byte) -1);
          this.repaint();
        }
        break;
      case ToolPanel.ATTRIBUTE_TOOL:
        if (agent instanceof ActiveAgent) {
          this.setCurrentAgent(agent);
          this.substrate.showAttributeEditor();
        }
        break;
      case ToolPanel.COLOR_TOOL:
        this.cellColors[row][column] = this.substrate._getColor();
        this.repaint();
        break;
    }
  }
}
