/*
 * Lists the tools as radio checkboxes in one column, labelled with their constant names, so a
 * box's position is its tool's byte value. setCurrentTool maps a name to that position through
 * NAMES, and getCurrentToolValue maps the selected box back. The trigger value is kept apart from
 * the selection and is only stored and returned here.
 */
package bralaRio;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.Arrays;

/**
 * The tools that a mouse action on the worksheet applies, one of them current.
 */
public class ToolPanel extends CustomPanel {
  public static final byte ARROW_TOOL = 0;
  public static final byte PENCIL_TOOL = 1;
  public static final byte ERASER_TOOL = 2;
  public static final byte RECTANGLE_TOOL = 3;
  public static final byte MOVE_TOOL = 4;
  public static final byte EYEDROPPER_TOOL = 5;
  public static final byte HAND_TOOL = 6;
  public static final byte ATTRIBUTE_TOOL = 7;
  public static final byte COLOR_TOOL = 8;
  /**
   * Indexed by tool value, so the order must match the constants above.
   */
  private static final String[] NAMES = { "ARROW_TOOL", "PENCIL_TOOL", "ERASER_TOOL",
      "RECTANGLE_TOOL", "MOVE_TOOL", "EYEDROPPER_TOOL", "HAND_TOOL", "ATTRIBUTE_TOOL",
      "COLOR_TOOL" };

  /**
   * The panel showing these tools, set by that panel.
   */
  Component container;
  private CheckboxGroup group = new CheckboxGroup();
  private Checkbox[] boxes;
  /**
   * -1 until setCurrentTrigger is called.
   */
  private byte trigger = -1;

  /**
   * count must not exceed NAMES.length; it gives the first count tools, and the first box starts
   * selected, so ARROW_TOOL is current at start.
   */
  ToolPanel(AgentsheetsSubstrate substrate, int count) {
    this.setLayout(new GridLayout(count, 1));
    this.boxes = new Checkbox[count];
    for (int i = 0; i < count; i++) {
      this.boxes[i] = new Checkbox(NAMES[i], this.group, i == 0);
      this.add(this.boxes[i]);
    }
  }

  /**
   * A name that is not one of this panel's tools leaves the current tool.
   */
  void setCurrentTool(String name) {
    int index = Arrays.asList(NAMES).indexOf(name);
    // Also rejects tools beyond count, e.g. COLOR_TOOL (8) when only 8 boxes exist.
    if (index >= 0 && index < this.boxes.length) {
      this.group.setSelectedCheckbox(this.boxes[index]);
    }
  }

  public byte getCurrentToolValue() {
    // Position of the selected box, e.g. 4 while MOVE_TOOL is chosen; -1 if no box is selected.
    return (byte) Arrays.asList(this.boxes).indexOf(this.group.getSelectedCheckbox());
  }

  /**
   * The tool whose click is running an agent now, -1 while the simulation runs it.
   */
  public byte getCurrentTriggerValue() {
    return this.trigger;
  }

  void setCurrentTrigger(byte trigger) {
    this.trigger = trigger;
  }
}
