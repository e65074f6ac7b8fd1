/*
 * Drives a Spinner in a packed Frame through typed Enter entries, arrow keys and its down
 * ImageButton, checking the value after each; every step here moves it by 1.
 */
package bralaRio;

import static org.junit.Assert.assertEquals;

import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

public class SpinnerTest {
  @Test
  public void typedTextArrowsAndButtons() {
    Frame frame = new Frame();
    Spinner spinner = new Spinner(1);
    frame.add(spinner);
    frame.pack();
    TextField field = (TextField) spinner.getComponent(0);
    field.setText("2.5");
    spinner.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
    assertEquals(2.5, spinner.getValue(), 0);
    field.setText("abc");
    spinner.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
    // Unparsable text is not accepted, so the field falls back to the last good value.
    assertEquals("2.5", field.getText());
    spinner.keyPressed(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UP, '\0'));
    assertEquals(3.5, spinner.getValue(), 0);
    // Down takes 3.5 to 2.5, and the button below then brings it to 1.5.
    spinner.keyPressed(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DOWN, '\0'));
    // Relies on the Spinner's child order, with the down button at index 2.
    ImageButton down = (ImageButton) spinner.getComponent(2);
    down.dispatchEvent(new MouseEvent(down, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
    down.dispatchEvent(new MouseEvent(down, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false));
    assertEquals(1.5, spinner.getValue(), 0);
    field.setText("0.1");
    spinner.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
    assertEquals(0.1, spinner.getValue(), 0);
    frame.dispose();
  }
}
