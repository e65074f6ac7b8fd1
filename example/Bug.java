/*
 * Each step the bug looks at the next cell on the side its depiction faces: it moves there and
 * bumps two counters, or else swaps its depiction to face the other way and repaints.
 */
import bralaRio.ActiveAgent;
import bralaRio.AgentsheetsSubstrate;

/**
 * Moves one cell forward when that cell is free and inside the sheet, otherwise turns; run by
 * the hand tool it only turns. Counts its moves, and the simulation's.
 */
public class Bug extends ActiveAgent {
  public void run() {
    AgentsheetsSubstrate sim = this.agentsheet.getSubstrate();
    boolean facingRight = this.getCurrentDepiction() == depictionIndex("bug-right");
    int next = this.column + (facingRight ? 1 : -1);
    // The column bounds are checked here because getAgent also returns null outside the grid,
    // which would otherwise read as a free cell.
    if (sim._getTools().getCurrentTriggerValue() != 6 && next >= 0
        && next < this.agentsheet.columns && this.agentsheet.getAgent(this.row, next) == null) {
      this.moveTo(this.row, next);
      this.setAttribute("moves", this.getAttribute("moves") + 1);
      sim.setProperty("moves", sim.getProperty("moves") + 1);
    } else {
      this.setCurrentDepiction(depictionIndex(facingRight ? "bug-left" : "bug-right"));
      this.paintAppearance(true, this.row, this.column);
    }
  }
}
