/*
 * The gallery holds the agents users draw with and tracks the current one, chosen by click or by
 * depiction name.
 */
package bralaRio;

/**
 * The agents a user draws with; a click makes one current.
 */
public class AgentsheetsGallery extends Agentsheet {
  public AgentsheetsGallery(int rows, int columns, int cellWidth, int cellHeight,
      AgentsheetsSubstrate substrate) {
    super(rows, columns, cellWidth, cellHeight, substrate);
  }

  void cellAction(int pressRow, int pressColumn, int row, int column) {
    // Only the release cell counts; a release on an empty cell keeps the current selection.
    if (this.getAgent(row, column) != null) {
      this.setCurrentAgent(this.getAgent(row, column));
    }
  }

  /**
   * Makes current the agent whose gallery depiction's family holds the named depiction.
   */
  void setSelectedDepiction(String name) {
    int index = Agent.depictionIndex(name);
    // The first agent in row order whose family range contains the index wins.
    for (int row = 0; row < this.rows; row++) {
      for (int column = 0; column < this.columns; column++) {
        Agent agent = this.getAgent(row, column);
        if (agent != null && Agent.familyStart[agent.getGalleryDepiction()] <= index
            && index <= Agent.familyEnd[agent.getGalleryDepiction()]) {
          this.setCurrentAgent(agent);
          return;
        }
      }
    }
  }
}
