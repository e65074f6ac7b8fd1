/*
 * The palette maps cells row-major to the first count colours and paints them as filled cells with
 * a frame on the current one. Clicks choose the current colour, which starts at index 0.
 */
package bralaRio;

import java.awt.Color;
import java.awt.Graphics;

/**
 * The colours of the colour tool, row by row, one a cell; a click selects one.
 */
class ColorPalette extends Agentsheet {
  private Color[] colors;
  private int count;
  private int current;

  ColorPalette(int rows, int columns, int cellWidth, int cellHeight,
      AgentsheetsSubstrate substrate, Color[] colors, int count) {
    super(rows, columns, cellWidth, cellHeight, substrate);
    this.colors = colors;
    this.count = count;
  }

  void paintCell(Graphics g, int row, int column, int x, int y) {
    // Row-major index, e.g. row 1, column 2 on an 8-column sheet is colour 10.
    int index = row * this.columns + column;
    if (index < this.count) {
      g.setColor(this.colors[index]);
      g.fillRect(x, y, this.cellWidth, this.cellHeight);
      // A white frame and a black frame, one inside the other, keep the mark visible on both light
      // and dark colours.
      if (index == this.current) {
        g.setColor(Color.white);
        g.drawRect(x, y, this.cellWidth - 1, this.cellHeight - 1);
        g.setColor(Color.black);
        g.drawRect(x + 1, y + 1, this.cellWidth - 3, this.cellHeight - 3);
      }
    }
  }

  void cellAction(int pressRow, int pressColumn, int row, int column) {
    if (row * this.columns + column < this.count) {
      this.current = row * this.columns + column;
      this.repaint();
    }
  }

  Color getCurrentColor() {
    return this.colors[this.current];
  }
}
