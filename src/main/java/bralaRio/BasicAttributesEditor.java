/*
 * The editor frame keeps a name-to-view table in step with a single-column panel inside a scroll
 * pane. Subclasses supply the attribute source through the abstract methods. showIt builds the
 * views, sizes and centres the frame on first display, and starts a daemon timer; close hides the
 * frame and stops that timer. Every change to the views is followed by relayout.
 */
package bralaRio;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A window showing a column of attribute views, or an info message while there are none. While
 * visible, the views show the values of getAttributeUpdate twice a second.
 */
abstract class BasicAttributesEditor extends Frame {
  protected Hashtable _attributes = new Hashtable();
  /**
   * A GridLayout with zero rows and one column grows to any number of rows.
   */
  private Panel _column = new Panel(new GridLayout(0, 1));
  private Label _info = new Label();
  private Timer _timer;

  BasicAttributesEditor() {
    // The column sits at the top of the scrolled area, its rows at their preferred height.
    Panel p = new Panel(new BorderLayout());
    p.add(_column, "North");
    ScrollPane sp = new ScrollPane();
    sp.add(p);
    add(sp, "Center");
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        close();
      }
    });
  }

  protected abstract int initAttributes();

  protected abstract float getAttributeUpdate(String name);

  protected abstract String getInfoMessage();

  protected abstract Dimension calculateDefaultSize();

  synchronized AttributeView addAttribute(String name, float value) {
    AttributeView view = new AttributeView(name, value);
    _attributes.put(name, view);
    _column.add(view);
    relayout();
    return view;
  }

  synchronized AttributeView removeAttribute(String name) {
    AttributeView view = (AttributeView) _attributes.remove(name);
    if (view != null) {
      _column.remove(view);
      relayout();
    }
    return view;
  }

  AttributeView getView(String name) {
    return (AttributeView) _attributes.get(name);
  }

  protected synchronized void updateAttributes() {
    for (Enumeration e = _attributes.keys(); e.hasMoreElements();) {
      String name = (String) e.nextElement();
      getView(name).updateValue(getAttributeUpdate(name));
    }
  }

  protected synchronized void clear() {
    _attributes.clear();
    _column.removeAll();
    relayout();
  }

  /*
   * Shows the info label while there are no views, and lays the column out again.
   */
  private void relayout() {
    // The info label is put into or taken out of the column so that it shows exactly when there
    // are no views.
    _info.setText(getInfoMessage());
    if (_attributes.isEmpty()) {
      _column.add(_info);
    } else {
      _column.remove(_info);
    }
    validate();
  }

  void clearIconImage() {
    setIconImage(null);
  }

  public void showIt() {
    initAttributes();
    relayout();
    // Before the first show the frame has no peer. A width the caller already set is kept;
    // otherwise the default size is used.
    if (!isDisplayable()) {
      if (getWidth() == 0) {
        setSize(calculateDefaultSize());
      }
      Utils.centerOnScreen(this);
    }
    setVisible(true);
    if (_timer == null) {
      // A daemon timer does not keep the JVM alive, and _timer guards against starting a second
      // one while showing.
      _timer = new Timer(true);
      _timer.schedule(new TimerTask() {
        // Runs on the timer thread, which hands it to the event thread.
        public void run() {
          // The task posts itself to the event thread, where this check passes and the views are
          // updated under the editor's lock.
          if (!EventQueue.isDispatchThread()) {
            EventQueue.invokeLater(this);
            return;
          }
          synchronized (BasicAttributesEditor.this) {
            if (isVisible()) {
              updateAttributes();
            }
          }
        }
      }, 500, 500);
    }
  }

  public synchronized void close() {
    setVisible(false);
    // Cancelling and clearing the timer lets the next showIt start a new one.
    if (_timer != null) {
      _timer.cancel();
      _timer = null;
    }
  }
}
