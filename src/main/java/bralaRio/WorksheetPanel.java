/*
 * Lays out a worksheet in a scroll pane in the centre, optionally with the tool panel on the west
 * side and a menu of worksheet files at the bottom. Picking a file makes the substrate switch to
 * that worksheet and then reset the simulation.
 */
package bralaRio;

import java.awt.Choice;
import java.awt.ScrollPane;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The worksheet in a scroll pane, with the tools on its left and a menu of worksheet files.
 */
class WorksheetPanel extends AgentsheetPanel implements ItemListener {
  private AgentsheetsSubstrate substrate;

  WorksheetPanel(String title, AgentsheetsWorksheet worksheet, ToolPanel tools,
      boolean toolsVisible, boolean menuVisible, String[] worksheetFiles, String currentWs) {
    super(title, worksheet);
    this.substrate = worksheet.getSubstrate();
    ScrollPane scroller = new ScrollPane();
    scroller.add(worksheet);
    this.add(scroller, "Center");
    if (toolsVisible) {
      this.add(tools, "West");
      // Tells the tool panel which panel shows it; set only when the tools are shown here.
      tools.container = this;
    }
    // An empty file list gives no menu, even when menuVisible is true.
    if (menuVisible && worksheetFiles.length > 0) {
      Choice menu = new Choice();
      for (int i = 0; i < worksheetFiles.length; i++) {
        menu.add(worksheetFiles[i]);
      }
      menu.select(currentWs);
      menu.addItemListener(this);
      this.add(menu, "South");
    }
  }

  public void itemStateChanged(ItemEvent e) {
    // The reset follows the switch, so it acts on the newly chosen worksheet.
    this.substrate.setCurrentWorksheet((String) e.getItem());
    this.substrate.resetSimulation();
  }
}
