/*
 * Agents keep their cell coordinates, their sheet and an index into static image and name tables
 * that the substrate fills for all agents. depictionIndex maps names to indices through a cache,
 * paint draws the indexed image, and moveTo shifts the agent between cells.
 */
package bralaRio;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Hashtable;

/**
 * An agent sits in one cell of an agentsheet and shows one of the depictions that the substrate
 * registered in the static tables below.
 */
public class Agent {
  static Image[] allDepictions = new Image[0];
  static int numberDepictions;
  /**
   * familyStart and familyEnd bound, per depiction index, the range of its family; the gallery
   * matches names against them.
   */
  static int[] familyStart;
  static int[] familyEnd;
  static byte[] Connectivity;
  static String[] depictionNames = new String[0];
  /**
   * Name to index cache of depictionIndex.
   */
  static Hashtable depictions = new Hashtable();

  public boolean highlight;
  protected int row, column;
  protected Agentsheet agentsheet;
  private int currentDepiction;
  private int galleryDepiction;

  /**
   * The index of the depiction registered under name ("wall" for "wall.gif"), -1 when unknown.
   */
  public static int depictionIndex(String name) {
    Integer index = (Integer) depictions.get(name);
    // On a cache miss the names are scanned in order and the loop stops at the first match.
    // Unknown names are never cached, so every lookup for them scans again.
    for (int i = 0; index == null && i < depictionNames.length; i++) {
      if (name.equals(depictionNames[i])) {
        index = new Integer(i);
        depictions.put(name, index);
      }
    }
    return index == null ? -1 : index.intValue();
  }

  void initializeAgent(int row, int column, Agentsheet agentsheet) {
    this.row = row;
    this.column = column;
    this.agentsheet = agentsheet;
  }

  public int getCurrentDepiction() {
    return this.currentDepiction;
  }

  public void setCurrentDepiction(int depiction) {
    this.currentDepiction = depiction;
  }

  int getGalleryDepiction() {
    return this.galleryDepiction;
  }

  void setGalleryDepiction(int depiction) {
    this.galleryDepiction = depiction;
  }

  /**
   * Repaints the given cell of this agent's sheet, at once when now is set.
   */
  public void paintAppearance(boolean now, int row, int column) {
    // A deferred repaint may wait up to 50 ms. The area is the cell's pixels, e.g. row 2, column 3
    // with 24-pixel cells starts at (72, 48).
    this.agentsheet.repaint(now ? 0 : 50, column * this.agentsheet.cellWidth,
        row * this.agentsheet.cellHeight, this.agentsheet.cellWidth, this.agentsheet.cellHeight);
  }

  void paint(Graphics g, int x, int y, int width, int height) {
    g.drawImage(allDepictions[this.currentDepiction], x, y, width, height, this.agentsheet);
    if (this.highlight) {
      g.setColor(Color.red);
      g.drawRect(x, y, width - 1, height - 1);
    }
  }

  public void moveTo(int row, int column) {
    // The old cell is cleared and repainted first. addAgent then updates row and column and
    // replaces whatever agent held the target cell.
    this.agentsheet.removeAgent(this.row, this.column);
    this.paintAppearance(false, this.row, this.column);
    this.agentsheet.addAgent(row, column, this);
    this.paintAppearance(false, row, column);
  }
}
