/*
 * Each button carries its code as the action command. A press first updates which of Start and
 * Stop is enabled, then acts on the substrate's worksheet. Reset reloads the property sheet and
 * the XML worksheet named by the substrate, then fires the reset action.
 */
package bralaRio;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The simulation's buttons and a message line. Codes: 1 start, 0 stop, 2 step, 3 reset, 4 clear.
 */
class ControlPanel extends CustomPanel implements ActionListener {
  private AgentsheetsSubstrate substrate;
  /**
   * Indexed by code, not by position, so buttons[1] is Start and buttons[0] is Stop.
   */
  private Button[] buttons = new Button[5];
  private Label message = new Label();

  ControlPanel(AgentsheetsSubstrate substrate) {
    this.substrate = substrate;
    String[] labels = { "Start", "Stop", "Step", "Reset", "Clear" };
    int[] codes = { 1, 0, 2, 3, 4 };
    Panel buttonPanel = new Panel();
    for (int i = 0; i < labels.length; i++) {
      this.buttons[codes[i]] = new Button(labels[i]);
      this.buttons[codes[i]].setActionCommand(String.valueOf(codes[i]));
      this.buttons[codes[i]].addActionListener(this);
      buttonPanel.add(this.buttons[codes[i]]);
    }
    this.setLayout(new BorderLayout());
    this.add(buttonPanel, "West");
    this.add(this.message, "Center");
  }

  public void actionPerformed(ActionEvent e) {
    int code = Integer.parseInt(e.getActionCommand());
    this.controlPressed(code);
    this.controlClicked(code);
  }

  /**
   * Start is disabled while running, Stop while stopped.
   */
  void controlPressed(int code) {
    // && binds tighter, so running means code 1, or code 2 while already running. For example,
    // Stop gives false, which enables Start and disables Stop.
    boolean running = code == 1 || code == 2 && this.substrate.isRunning();
    this.buttons[1].setEnabled(!running);
    this.buttons[0].setEnabled(running);
  }

  void controlClicked(int code) {
    AgentsheetsWorksheet worksheet = this.substrate._getWorksheet();
    if (code == 1) {
      worksheet.startSimulation();
    } else if (code == 2) {
      worksheet.step();
    } else {
      // Every code other than Start and Step stops the run, so Reset and Clear also halt it.
      worksheet.stopSimulation();
    }
    if (code == 3) {
      // The property sheet loads first, so that its success does not clear a worksheet error.
      this.substrate.loadPropertysheet();
      String name = this.substrate.XMLWorksheet;
      // An empty worksheet name skips loading; a failed load shows an error built from a resource
      // string and the name.
      if (name.length() > 0 && !xmlLoader.loadWorksheet(this.substrate, name)) {
        this.writeErrorMessage(rsc.str("19", new Object[] { name }));
      }
      this.substrate.fireResetAction();
    } else if (code == 4) {
      worksheet.clear();
    }
  }

  boolean isControlVisible() {
    return this.substrate.getBoolParam("ShowControls", true);
  }

  void writeMessage(String msg) {
    this.message.setForeground(Color.black);
    this.message.setText(msg);
  }

  void writeErrorMessage(String msg) {
    this.message.setForeground(Color.red);
    this.message.setText(msg);
  }

  void clearMessage() {
    this.message.setText("");
  }
}
