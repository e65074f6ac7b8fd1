/*
 * Agentsheet keeps agents in a rows-by-columns array and maps pixels to cells with fixed cell
 * sizes. Painting walks every cell through paintCell, which subclasses override to draw more.
 * Mouse input becomes a press cell and a release cell handed to cellAction. Grid access is
 * synchronized on the sheet.
 */
package bralaRio;

import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
 * A grid of cells holding at most one agent each; the base of gallery, worksheet and palette.
 */
public abstract class Agentsheet extends Canvas {
  public final int rows, columns;
  final int cellWidth, cellHeight;
  protected AgentsheetsSubstrate substrate;
  /**
   * The panel showing this sheet, set by that panel.
   */
  Component container;
  /**
   * Indexed [row][column]. Unlike getAgent, addAgent and removeAgent do no bounds check.
   */
  private Agent[][] agents;
  private Agent currentAgent;
  /**
   * A pressRow of -1 means the last press was not over a cell.
   */
  private int pressRow = -1, pressColumn;

  public Agentsheet(int rows, int columns, int cellWidth, int cellHeight,
      AgentsheetsSubstrate substrate) {
    this.rows = rows;
    this.columns = columns;
    this.cellWidth = cellWidth;
    this.cellHeight = cellHeight;
    this.substrate = substrate;
    this.agents = new Agent[rows][columns];
    this.enableEvents(AWTEvent.MOUSE_EVENT_MASK);
  }

  public synchronized void addAgent(int row, int column, Agent agent) {
    this.agents[row][column] = agent;
    // The agent's own coordinates follow the array, which moveTo and the worksheet's step rely on.
    agent.row = row;
    agent.column = column;
  }

  /**
   * Null for an empty cell or one outside the grid.
   */
  public synchronized Agent getAgent(int row, int column) {
    if (row < 0 || column < 0 || row >= this.rows || column >= this.columns) {
      return null;
    }
    return this.agents[row][column];
  }

  public synchronized void removeAgent(int row, int column) {
    this.agents[row][column] = null;
  }

  public synchronized void clear() {
    // A fresh array drops every agent at once; the agents keep their old coordinates.
    this.agents = new Agent[this.rows][this.columns];
    this.repaint();
  }

  public Agent getCurrentAgent() {
    return this.currentAgent;
  }

  public void setCurrentAgent(Agent agent) {
    // Only one agent is highlighted at a time, so the old current one is unmarked first.
    if (this.currentAgent != null) {
      this.currentAgent.highlight = false;
    }
    this.currentAgent = agent;
    if (agent != null) {
      agent.highlight = true;
    }
    this.repaint();
  }

  public AgentsheetsSubstrate getSubstrate() {
    return this.substrate;
  }

  public Dimension getPreferredSize() {
    return new Dimension(this.columns * this.cellWidth, this.rows * this.cellHeight);
  }

  public void paint(Graphics g) {
    for (int row = 0; row < this.rows; row++) {
      for (int column = 0; column < this.columns; column++) {
        this.paintCell(g, row, column, column * this.cellWidth, row * this.cellHeight);
      }
    }
  }

  void paintCell(Graphics g, int row, int column, int x, int y) {
    Agent agent = this.getAgent(row, column);
    if (agent != null) {
      agent.paint(g, x, y, this.cellWidth, this.cellHeight);
    }
  }

  protected void processMouseEvent(MouseEvent e) {
    // Integer division gives the cell, e.g. y = 50 with 24-pixel cells is row 2. y = -10 also
    // gives 0, hence the sign check.
    int row = e.getY() / this.cellHeight;
    int column = e.getX() / this.cellWidth;
    boolean overCell = e.getX() >= 0 && e.getY() >= 0 && row < this.rows && column < this.columns;
    if (e.getID() == MouseEvent.MOUSE_PRESSED) {
      this.pressRow = overCell ? row : -1;
      this.pressColumn = column;
    } else if (e.getID() == MouseEvent.MOUSE_RELEASED && overCell && this.pressRow >= 0) {
      // A release acts only when the press began over a cell, so a drag that starts outside does
      // nothing.
      this.cellAction(this.pressRow, this.pressColumn, row, column);
    }
    // Passing the event on lets ordinary mouse listeners still see it.
    super.processMouseEvent(e);
  }

  /**
   * What a press on one cell and a release on another (or the same) does on this sheet.
   */
  abstract void cellAction(int pressRow, int pressColumn, int row, int column);
}
