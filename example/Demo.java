/*
 * Demo sets up the simulation in init: it registers three depictions, two gallery agents and a
 * "moves" property, then resets. main plays the part of a browser. It turns command-line pairs
 * into applet parameters and gives the applet a stub rooted at the working directory. It also
 * supplies a SimContext that prints messages, adds a Simulation menu, and runs init then start
 * before showing the frame.
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

import bralaRio.AgentsheetsSubstrate;
import bralaRio.SimContext;

/**
 * A simulation of walls and bugs, and in main the applet host that runs it in a window:
 * java Demo Name=Value ... (the applet's parameters).
 */
public class Demo extends AgentsheetsSubstrate {
  public void init() {
    this.initializeApplet(1, 2, 12, 16, 24, 24, true);
    this.setDepictArraySize(3);
    this.registerDepiction("wall.gif", 0, 0, (byte) 0);
    this.registerDepiction("bug-right.gif", 1, 2, (byte) 0);
    this.registerDepiction("bug-left.gif", 1, 2, (byte) 0);
    this.registrationComplete();
    this.addGalleryAgent("Wall", 0, 0, 0);
    this.addGalleryAgent("Bug", 0, 1, 1);
    this.setSelectedDepictionInGallery("wall");
    this.registerProperty("moves", 0);
    this.resetSimulation();
  }

  public static void main(String[] args) {
    final Hashtable params = new Hashtable();
    // Each argument is split at its first '=', so "Title=a=b" gives key "Title" and value "a=b".
    for (int i = 0; i < args.length; i++) {
      params.put(args[i].substring(0, args[i].indexOf('=')),
          args[i].substring(args[i].indexOf('=') + 1));
    }
    final Demo demo = new Demo();
    final Frame frame = new Frame("Demo");
    demo.setStub(new AppletStub() {
      public boolean isActive() {
        return true;
      }

      // Both bases are the working directory as a file URL, so relative resources resolve against
      // it.
      public URL getDocumentBase() {
        return this.getCodeBase();
      }

      public URL getCodeBase() {
        try {
          return new File(".").getAbsoluteFile().toURI().toURL();
        } catch (MalformedURLException e) {
          throw new RuntimeException(e);
        }
      }

      public String getParameter(String name) {
        // An unknown name gives null, as Hashtable.get does.
        return (String) params.get(name);
      }

      public AppletContext getAppletContext() {
        // There is no browser here, so no applet context is offered.
        return null;
      }

      public void appletResize(int width, int height) {
      }
    });
    demo.setSimContext(new SimContext() {
      public Class loadClass(String clsName) throws ClassNotFoundException {
        // Class names resolve through Class.forName, so agent classes must be on this JVM's class
        // path.
        return Class.forName(clsName);
      }

      // Sounds and speech are not supported here: clips are null and the speech calls do nothing.
      public AudioClip loadAudioClip(String sndName) {
        return null;
      }

      public void showErrorMessage(String msg) {
        System.err.println(msg);
      }

      public void showInfoMessage(String msg) {
        System.out.println(msg);
      }

      public String getApplicationName() {
        return "Demo";
      }

      public void openBehaviorEditor(String name) {
      }

      public void textToSpeech(String speakThis, boolean queue) {
      }

      public void waitForTextToSpeech() {
      }

      public void addPhraseForSpeechRecognition(String phrase) {
      }

      public void stopAllSounds() {
      }
    });
    ActionListener commands = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // One listener serves both menu items; any command other than Properties saves.
        if (e.getActionCommand().equals("Properties")) {
          demo.showPropertyEditor();
          return;
        }
        FileDialog dialog = new FileDialog(frame, "Save Properties", FileDialog.SAVE);
        dialog.setVisible(true);
        // getFile is null when the dialog is cancelled, and then nothing is saved.
        if (dialog.getFile() != null) {
          try {
            demo.showPropertyEditor().save(new File(dialog.getDirectory(), dialog.getFile()));
          } catch (IOException ex) {
            // A failed save is only printed.
            System.err.println(ex);
          }
        }
      }
    };
    Menu menu = new Menu("Simulation");
    String[] items = { "Properties", "Save Properties" };
    for (int i = 0; i < items.length; i++) {
      MenuItem item = new MenuItem(items[i]);
      item.addActionListener(commands);
      menu.add(item);
    }
    MenuBar menuBar = new MenuBar();
    menuBar.add(menu);
    frame.setMenuBar(menuBar);
    frame.addWindowListener(new WindowAdapter() {
      // The applet is stopped and destroyed and the static substrate cleanup runs before the JVM
      // exits.
      public void windowClosing(WindowEvent e) {
        demo.stop();
        demo.destroy();
        AgentsheetsSubstrate.cleanup();
        System.exit(0);
      }
    });
    // The applet goes into the frame, then through init and start in applet order, before the
    // window appears.
    frame.add(demo);
    demo.init();
    demo.start();
    frame.setSize(620, 520);
    frame.setVisible(true);
  }
}
