/*
 * Stacks a title label above a sheet and records this panel as the sheet's container.
 */
package bralaRio;

import java.awt.BorderLayout;
import java.awt.Label;

/**
 * An agentsheet under its title.
 */
class AgentsheetPanel extends CustomPanel {
  AgentsheetPanel(String title, Agentsheet sheet) {
    this.setLayout(new BorderLayout());
    this.add(new Label(title), "North");
    this.add(sheet, "Center");
    sheet.container = this;
  }
}
