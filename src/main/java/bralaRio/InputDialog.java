/*
 * Builds a modal dialog that the caller fills with labelled fields, then blocks in
 * showCenteredDialog until OK, Cancel, Enter or closing hides it. Every button and field reports
 * to actionPerformed, which records 1 unless the source is the Cancel button and then hides the
 * dialog, releasing the blocked setVisible call. Fields must be added before showing; the caller
 * reads them through the returned TextFields.
 */
package bralaRio;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A modal dialog of labelled text fields with OK and Cancel; Enter in a field counts as OK.
 */
class InputDialog extends Dialog implements ActionListener {
  /**
   * Two columns and any number of rows: each addInputField call appends a label, then its field,
   * filling one row.
   */
  private Panel fields = new Panel(new GridLayout(0, 2, 4, 4));
  private Button cancelButton = new Button("Cancel");
  /**
   * Written by actionPerformed before the modal setVisible call returns.
   */
  private int result;

  InputDialog(String title) {
    super((Frame) null, title, true);
    Panel buttons = new Panel();
    Button okButton = new Button("OK");
    okButton.addActionListener(this);
    this.cancelButton.addActionListener(this);
    buttons.add(okButton);
    buttons.add(this.cancelButton);
    this.add(this.fields, "Center");
    this.add(buttons, "South");
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        // Leaves result alone, so the 0 set by showCenteredDialog stands for a closed window.
        setVisible(false);
      }
    });
  }

  TextField addInputField(String label, String initValue) {
    TextField field = new TextField(initValue, 20);
    field.addActionListener(this);
    this.fields.add(new Label(label));
    this.fields.add(field);
    return field;
  }

  public void actionPerformed(ActionEvent e) {
    this.result = e.getSource() == this.cancelButton ? 0 : 1;
    this.setVisible(false);
  }

  /**
   * Returns 1 for OK, 0 for Cancel or a closed window.
   */
  int showCenteredDialog() {
    // Reset before showing, since a dialog reused after an OK would otherwise report 1 again when
    // closed.
    this.result = 0;
    Utils.centerOnScreen(this);
    // Modal, so this blocks until actionPerformed or the window listener hides the dialog.
    this.setVisible(true);
    return this.result;
  }
}
