/*
 * Builds an applet with a gallery grid, a worksheet grid, an optional color palette, tool and
 * control panels, and configures all of them from applet parameters with fallbacks.
 * initializeApplet must run first: it creates the models, lays out the panels and creates the
 * control panel that loadPropertysheet and the simulation methods write to. Agent images are
 * loaded into static arrays on Agent: setDepictArraySize sizes them, registerDepiction fills one
 * slot per call, and registrationComplete waits for loading to finish. start() hands a new thread
 * to the worksheet, stop() and destroy() end it, and a static property table shared by every
 * instance reports changes to registered listeners.
 */
package bralaRio;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import bralaRio.plot.PlotWindow;

public class AgentsheetsSubstrate extends Applet {
  /**
   * The started flag makes start() a no-op until stop() clears it again.
   */
  private boolean initialized = false;
  private boolean started = false;
  /**
   * Chooses the simulation thread's priority in setActivated: 2 when true, Thread.MIN_PRIORITY
   * when false.
   */
  private boolean activated = true;

  /**
   * Name of the current worksheet, set from the DefaultWorksheet parameter and replaced by
   * setCurrentWorksheet.
   */
  String XMLWorksheet;
  String XMLPropertysheet;
  /**
   * Stored window location and size, kept apart from the applet's real bounds; initializeApplet
   * sets them to 10,10 and 100 by 100, and only the window getters and setters below use them.
   */
  int xmlX, xmlY;
  int xmlWidth, xmlHeight;

  transient AgentsheetsGallery gallery;
  transient ToolPanel tools;
  transient AgentsheetsWorksheet worksheet;
  transient ControlPanel controls;
  ColorPalette palette;
  Thread simulationThread;
  AgentsheetPanel galleryView;
  WorksheetPanel worksheetView;
  AgentsheetPanel paletteView;
  boolean resumeFlag;
  /**
   * Index of the next free slot in the Agent depiction arrays, advanced by registerDepiction;
   * setDepictArraySize does not reset it.
   */
  int nextDepictionID= 0;

  /**
   * Listeners told by fireResetAction.
   */
  Vector ResetActionListeners = new Vector();

  /**
   * Listeners told by firePropertyChange of every property set.
   */
  Vector Listeners = new Vector();

  /**
   * Static, so every applet instance using this class reads and writes the same property table
   * until clearProperties or cleanup empties it.
   */
  private static AttributeSet _simProperties = new AttributeSet();

  /**
   * Tracks the images registered one by one in registerDepiction so registrationComplete can wait
   * for them; initializeDepictions uses its own local tracker instead.
   */
  private MediaTracker tracker;
  private SimContext simContext;

  /**
   * One shared editor of each kind, created lazily and released by cleanup.
   */
  private static PropertyEditor propertyEditor;
  private static AttributeEditor attributeEditor;

  /**
   * Worksheet size falls back to 100 by 100 when a parameter is missing or not an integer, and no
   * color palette is made.
   */
  protected void initializeApplet(int galRows, int galCols, int cellWidth,
      int cellHeight) {
    int wsRows = this.getIntParam("WorksheetRows", 100);
    int wsCols = this.getIntParam("WorksheetColumns", 100);
    this.initializeApplet(galRows, galCols, wsRows, wsCols, cellWidth,
        cellHeight, false);

  }
  /**
   * Order matters: the default panel background must be set before any panel exists, palette and
   * tools before initializeInterface uses them, and initializeInterface must create the control
   * panel before loadPropertysheet writes messages to it.
   */
  protected void initializeApplet(int Grows, int Gcols, int Wrows, int Wcols,
      int cellWidth, int cellHeight, boolean colors) {
    this.setDefaultBackgroundForAllPanels();
    Color possibleColors[] = { Color.black, Color.lightGray, Color.gray,
        Color.darkGray, Color.red, Color.green, Color.blue, Color.yellow,
        Color.magenta, Color.cyan, Color.pink, Color.orange, Color.white };
    this.gallery = new AgentsheetsGallery(Grows, Gcols, cellWidth, cellHeight,
        this);
    this.worksheet = new AgentsheetsWorksheet(Wrows, Wcols, cellWidth,
        cellHeight, this);
    if (colors) {
      // With colors, a palette of 7 rows by 2 columns of 8 by 8 pixel cells holds the 13 colors
      // above, and the tool panel is built with 9 instead of 8.
      this.palette = new ColorPalette(7, 2, 8, 8, this, possibleColors,
          13);
      this.tools = new ToolPanel(this, 9);
    } else {
      this.palette = null;
      this.tools = new ToolPanel(this, 8);
    }
    String selectedTool= this.getStringParam("DefaultTool", "ARROW_TOOL");
    this.tools.setCurrentTool(selectedTool);
    this.initializeInterface();
    this.simulationThread = null;
    this.resumeFlag = false;
    this.nextDepictionID = 0;
    this.tracker = new MediaTracker(this);
    // A missing SimulationProperties parameter leaves this null, so loadPropertysheet does
    // nothing.
    this.XMLPropertysheet= this.getStringParam("SimulationProperties", null);
    this.loadPropertysheet();
    this.XMLWorksheet= this.getStringParam("DefaultWorksheet", "");
    this.xmlX= 10;
    this.xmlY= 10;
    this.xmlWidth= 100;
    this.xmlHeight= 100;
  }

  private void setDefaultBackgroundForAllPanels() {
    CustomPanel.setDefaultBackground(this.getColorParam("PanelBackground",
        Color.lightGray));
  }

  public void setCurrentWorksheet(String worksheetName) {
    this.XMLWorksheet= worksheetName;
  }

  /**
   * Shows a loading message keyed by resource "17", clears it if the XML loader succeeds and shows
   * error "19" otherwise, both with the sheet name as argument.
   */
  void loadPropertysheet(){
    if (XMLPropertysheet != null) {
	    Object[] o= {XMLPropertysheet};
      String msg= rsc.str("17", o);
      controls.writeMessage(msg);
      if (xmlLoader.loadPropertysheet(this, XMLPropertysheet)) {
        controls.clearMessage();
      } else {
        msg= rsc.str("19", o);
        controls.writeErrorMessage(msg);
      }
    }
  }

  /**
   * The five simulation methods pass a control index to the control panel: 0 stop, 1 start, 2
   * step, 3 reset, 4 clear; controlPressed is called only when both worksheet and controls exist.
   */
  public void startSimulation() {
    if (this.worksheet != null && this.controls != null) {
      this.controls.controlPressed(1);
    }
    this.controls.controlClicked(1);
  }

  public void stopSimulation() {
    if (this.worksheet != null && this.controls != null) {
      this.controls.controlPressed(0);
    }
    this.controls.controlClicked(0);
  }

  public void stepSimulation() {
    if (this.worksheet != null && this.controls != null) {
      this.controls.controlPressed(2);
    }
    this.controls.controlClicked(2);
  }

  public void resetSimulation() {
    if (this.worksheet != null && this.controls != null) {
      this.controls.controlPressed(3);
    }
    this.controls.controlClicked(3);
  }

  public void clearSimulation() {
    if (this.worksheet != null && this.controls != null) {
      this.controls.controlPressed(4);
    }
    this.controls.controlClicked(4);
  }

  /**
   * False before the worksheet exists and after destroy() has dropped it.
   */
  public boolean isRunning() {
    if(this.worksheet == null) {
      return false;
    } else {
      return this.worksheet.isSimulationRunning();
    }
  }
  public void addResetActionListener(ActionListener l) {
    ResetActionListeners.addElement(l);
  }

  public void removeResetActionListener(ActionListener l) {
    ResetActionListeners.removeElement(l);
  }

  /**
   * Builds one event whose command is the runtime class name plus ".reset", for example
   * "bralaRio.AgentsheetsSubstrate.reset", and delivers it to each listener in registration order
   * on the calling thread.
   */
  protected void fireResetAction() {
    Enumeration enumer = ResetActionListeners.elements();
    ActionEvent actionEvt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
        this.getClass().getName() + ".reset");
    while (enumer.hasMoreElements()) {
      ActionListener l = (ActionListener) enumer.nextElement();
      l.actionPerformed(actionEvt);
    }
  }

  /**
   * The new thread runs the worksheet as its Runnable and is handed to the worksheet; the
   * AutoStart parameter then picks whether the start or the stop control is triggered.
   */
  public void start() {
    if (this.started) {
      return;
    }
    this.started = true;
    this.simulationThread = new Thread(this.worksheet, "AS Simulation Runner");
    this.simulationThread.setPriority(2);
    this.worksheet.initializeThread(this.simulationThread);
    boolean autoStart = this.getBoolParam("AutoStart", false);
    if (autoStart) {
      this.startSimulation();
    } else {
      this.stopSimulation();
    }
  }

  /**
   * Loads the first numberDepictions names of fileNames and waits up to 100000 ms; an interrupt is
   * ignored and success is judged only by isErrorAny, and the shared Agent arrays are replaced
   * only when no image errored, so on failure the earlier depictions stay.
   */
  protected synchronized boolean initializeDepictions(String[] fileNames,
      int numberDepictions) {
    boolean loaderError = false;
    Image[] tempImages = new Image[numberDepictions];
    MediaTracker tracker = new MediaTracker(this);
    boolean returnValue = true;
    for (int loopCounter = 0; loopCounter < numberDepictions; loopCounter++) {
      tempImages[loopCounter]= ResLoader.loadImage(fileNames[loopCounter],
          this, true);
      tracker.addImage(tempImages[loopCounter], loopCounter);
    }
    try {
      loaderError = tracker.waitForAll(100000);
    } catch (InterruptedException ignore) {
    }
    loaderError = tracker.isErrorAny();
    if (!loaderError) {
      Agent.allDepictions = tempImages;
      Agent.numberDepictions = numberDepictions;
    } else {
      returnValue = false;
    }
    return returnValue;
  }
  /**
   * Allocates the parallel per-depiction arrays with num slots and empties the depiction cache; it
   * must run before registerDepiction, which only writes slots below Agent.numberDepictions.
   */
  protected void setDepictArraySize(int num) {
    Agent.allDepictions = new Image[num];
    Agent.familyStart = new int[num];
    Agent.familyEnd = new int[num];
    Agent.Connectivity = new byte[num];
    Agent.depictionNames = new String[num];
    Agent.numberDepictions = num;

    Agent.depictions.clear();

  }

  protected  synchronized void registerDepiction(String filename, int fStart,
      int fEnd, byte conn) {
    if (this.getAppletContext() != null) {
      showStatus("Loading " + filename + "...");
    }
    // Depictions that correspond to the different behaviors of an agent
    // are said to belong to the same family of depictions. The depictions
    // of a family are indexed one after the other.

    // For each depiction we register the first (fStart) and the last (fEnd)
    // index of its family.

    // There can only be Agent.numberDepictions depictions.
    // Strips the last four characters as the file extension, so "wall.gif" is stored as "wall";
    // names shorter than four characters throw here.
    String depictionName = filename.substring(0, filename.length() - 4);
    // A failed load still fills the slot below, with a null image, but is not added to the
    // tracker.
    Image image = ResLoader.loadImage(filename, this, true);
    if (image == null) {
      System.out.println("Error loading image: " + filename);
    } else {
      this.tracker.addImage(image, this.nextDepictionID);
    }

    // Once every slot is taken, the extra depiction is dropped and stop() ends the simulation
    // thread if one exists.
    if (this.nextDepictionID < Agent.numberDepictions) {
      Agent.depictionNames[this.nextDepictionID]= depictionName;
      Agent.allDepictions[this.nextDepictionID]= image;
      Agent.familyStart[this.nextDepictionID]= fStart;
      Agent.familyEnd[this.nextDepictionID]= fEnd;
      Agent.Connectivity[this.nextDepictionID]= conn;
      nextDepictionID++;
    } else {
      this.stop();
    }
  }
  /**
   * Runs at most ten rounds of waitForAll; statusAll(true) also begins loading any image not yet
   * started, and the loop ends early only when no image has errored and none is still loading.
   */
  protected void registrationComplete() {
    if (this.getAppletContext() != null) {
      showStatus("Finishing loading...");
    }
    try {
      int i;
      for (i= 0; i < 10; i++) {
        tracker.waitForAll();
        int retval= tracker.statusAll(true);
        boolean worked= ((retval & MediaTracker.ERRORED) == 0);
        boolean complete= ((retval & MediaTracker.LOADING) == 0);
        if (worked & complete) {
          break;
        }
      }
      if (i == 10) {
        System.out.println("died");
      }
      return;
    } catch (InterruptedException e) {
      System.out.println("yow" + e);
    }
  }

  /**
   * Places the gallery north if ShowGallery allows, the worksheet in the center, the palette east
   * when one exists, and the controls south when visible; titles come from parameters or resource
   * strings and pass through normalizeTitle.
   */
  private void initializeInterface() {
    setLayout(new BorderLayout(2, 2));
    if (!Constants.IS_MAC_OS) {
      setBackground (new Color(212, 208, 200));
    }
    String galleryTitle = this.getStringParam("GalleryTitle", rsc.str("13"));
    galleryTitle = this.normalizeTitle(galleryTitle);
    galleryView = new AgentsheetPanel(galleryTitle, this.gallery);
    boolean showGallery = this.getBoolParam("ShowGallery", true);
    if (showGallery) {
      add(galleryView, "North");
    }

    worksheetView = this.createWorksheetPanel();
    add(worksheetView, "Center");
    if (this.palette != null) {
      paletteView = new AgentsheetPanel("Palette", this.palette);
      add(paletteView, "East");
    }

    controls = new ControlPanel(this);
    if (controls.isControlVisible()) {
      add(controls, "South");
    }
  }

  /**
   * DefaultWorksheet is read again here so the panel can show it as the current choice among the
   * AllWorksheets names.
   */
  private WorksheetPanel createWorksheetPanel() {
    String title = this.getStringParam("WorksheetTitle", rsc.str("14"));
    String currentWs = this.getStringParam("DefaultWorksheet", "");
    String[] worksheetFiles = this.parseAllWorksheetsParam();
    boolean toolsVisible = this.getBoolParam("ShowTools", true);
    boolean menuVisible = this.getBoolParam("ShowDropDownMenu", true);
    return new WorksheetPanel(this.normalizeTitle(title),
        this.worksheet, this.tools, toolsVisible, menuVisible,
        worksheetFiles, currentWs);
  }

  /**
   * Splits on colons, so "a.xml:b.xml" gives two names and "a::b" also gives two, because
   * StringTokenizer skips empty tokens; a missing parameter gives an empty array.
   */
  private String[] parseAllWorksheetsParam() {
    String param = this.getStringParam("AllWorksheets", null);
    if (param == null) {
      return new String[0];
    } else {
      Vector worksheetList = new Vector();
      StringTokenizer st = new StringTokenizer(param, ":");
      while (st.hasMoreTokens()) {
        worksheetList.addElement(st.nextToken());
      }
      String[] result = new String[worksheetList.size()];
      worksheetList.copyInto(result);
      return result;
    }
  }

  /**
   * Trims, then keeps at most 25 characters, so a 30-character title loses its last 5.
   */
  private String normalizeTitle(String title) {
    int maxLen = 25;
    title = title.trim();
    if (title.length() > maxLen) {
      return title.substring(0, maxLen);
    } else {
      return title;
    }
  }

  /**
   * Scans rows then columns; the first non-null agent found becomes highlighted and the gallery's
   * current agent, so the arrangement needs at least one non-null agent or the highlight step
   * throws NullPointerException.
   */
  protected void initializeGallery(Agent[][] agentArrangement, int rowNum,
      int colNum) {
    Agent firstAgent= null;
    for (int counter = 0; counter < rowNum; counter++) {
      for (int colCounter = 0; colCounter < colNum; colCounter++) {
        if (agentArrangement[counter][colCounter] != null) {
          if (firstAgent == null) {
            firstAgent= agentArrangement[counter][colCounter];
          }
          this.gallery.addAgent(counter, colCounter,
              agentArrangement[counter][colCounter]);
        }
      }
    }
    firstAgent.highlight= true;
    this.gallery.setCurrentAgent(firstAgent);
  }

  /**
   * The class is loaded through the SimContext when one is set, otherwise with Class.forName; the
   * agent class needs an accessible no-argument constructor, and any failure leaves the gallery
   * unchanged.
   */
  protected void addGalleryAgent(String className, int row, int column,
      int depiction) {
    Class agentClass = null;
    Agent newAgent = null;

    try {
      if (this.simContext != null) {
        agentClass = this.simContext.loadClass(className);
      } else {
        agentClass = Class.forName(className);
      }
    } catch (ClassNotFoundException ex) {
      System.err.println("IGNORED: Class for gallery agent '" + className
          + "' not found.");
      return;
    }
    try {
      newAgent = (Agent) agentClass.newInstance();
    } catch (InstantiationException ignored) {
      return;
    } catch (IllegalAccessException ignored) {
      return;
    }
    newAgent.initializeAgent(row, column, this.gallery);
    newAgent.setCurrentDepiction(depiction);
    newAgent.setGalleryDepiction(depiction);
    this.gallery.addAgent(row, column, newAgent);
    newAgent.paintAppearance(true, row, column);
  }

  /**
   * Same loading path as addGalleryAgent, but failures are printed and return null, and no gallery
   * depiction is set.
   */
  protected Agent addWorksheetAgent(String className, int row, int column,
      int depiction) {
    Class agentClass = null;
    Agent newAgent = null;
    try {
      if (this.simContext != null) {
        agentClass = this.simContext.loadClass(className);
      } else {
        agentClass = Class.forName(className);
      }
    } catch (ClassNotFoundException ignored) {
      System.out.println("Class not found: " + className);
      return null;
    }

    try {
      newAgent = (Agent) agentClass.newInstance();
    } catch (InstantiationException ignored) {
      System.out
          .println("NewAgent not made");
      return null;
    } catch (IllegalAccessException ignored) {
      System.out
          .println("NewAgent not made 2");
      return null;
    }
    newAgent.initializeAgent(row, column, this.worksheet);
    newAgent.setCurrentDepiction(depiction);
    this.worksheet.addAgent(row, column, newAgent);
    newAgent.paintAppearance(true, row, column);
    return newAgent;
  }

  protected ActiveAgent addActiveWorksheetAgent(String className, int row,
      int column, int depiction) {
    // The class named by className must extend ActiveAgent, otherwise this cast throws.
    return (ActiveAgent) addWorksheetAgent(className, row, column, depiction);
  }

  /**
   * Returns early when there is no thread; otherwise clearing started lets a later start() build a
   * new thread.
   */
  public void stop() {

    if (this.simulationThread == null) {
      return;
    }
    this.started = false;
    this.worksheet.terminateThread();
    this.simulationThread = null;
  }
  public void destroy() {
    // Does nothing once destroyed, otherwise it drops the thread, the shared depictions, the
    // resource cache and the panel back references.
    if (this.worksheet == null) {
      return;
    }
    this.setInitialized(false);
    this.worksheet.terminateThread();
    this.simulationThread = null;
    // Agent.depictions and ResLoader are static, so clearing them here affects every applet
    // sharing these classes.
    Agent.depictions.clear();

    ResLoader.clear();
    gallery.container= null;
    gallery= null;
    worksheet.container= null;
    worksheet= null;
    tools.container= null;
    tools= null;
  }
  public void printStatus(String message) {
    this.controls.writeMessage(message);
  }

  void printError(String message) {
    this.controls.writeErrorMessage(message);
  }

  public ToolPanel _getTools() {
    return this.tools;
  }

  byte _getCurrentTrigger() {
    return this._getTools().getCurrentTriggerValue();
  }

  /**
   * Width follows the controls only, height stacks controls and tools, each plus 4; controls of
   * 300 by 40 and tools 30 high give 304 by 74.
   */
  public Dimension getMinimumSize() {
    Dimension controlsSize = this.controls.getPreferredSize();
    Dimension toolsSize = this.tools.getPreferredSize();
    return new Dimension(controlsSize.width + 4, controlsSize.height
        + toolsSize.height + 4);
  }

  public byte _getCurrentToolValue() {
    return this._getTools().getCurrentToolValue();
  }

  ControlPanel getControls() {
    return this.controls;
  }

  public AgentsheetsGallery _getGallery() {
    return this.gallery;
  }

  public AgentsheetsWorksheet _getWorksheet() {
    return this.worksheet;
  }

  /**
   * Null when the applet was built without colors and so has no palette.
   */
  public Color _getColor() {
    if (this.palette != null) {
      return this.palette.getCurrentColor();
    } else {
      return null;
    }
  }

  public void setSimContext(SimContext context) {
    this.simContext = context;
  }

  SimContext getSimContext() {
    return this.simContext;
  }

  protected void registerProperty(String name, float value) {
    this.setProperty(name, value);
  }

  public synchronized boolean hasProperty(String name) {
    return name != null && _simProperties.containsAttribute(name);
  }

  /**
   * A null or empty name returns 0 without touching the table; a missing or non-float property is
   * stored as 0.0 and returns 0, so a read creates it without firing a change event.
   */
  public synchronized float getProperty(String propertyName) {
    float defaultValue = 0.0f;
    if (propertyName == null || propertyName.length() == 0) {
      return defaultValue;
    }
    Attribute theProperty = _simProperties.getAttribute(propertyName);
    if (theProperty != null && theProperty.getFloatType()) {
      return theProperty.getFloatval();
    } else {
      _simProperties.setAttribute(propertyName, defaultValue);
      return defaultValue;
    }
  }

  public Attribute getPropertyObject(String name) {
    return _simProperties.getAttribute(name);
  }

  Attribute[] getAllProperties() {
    return _simProperties.getAllAttributes();
  }

  /**
   * For a new property the event reports 0.0 as the old value; listeners run while this instance's
   * lock is held.
   */
  public synchronized void setProperty(String name, float newValue) {
    if (_simProperties.containsAttribute(name)) {
      Attribute theProperty = _simProperties.getAttribute(name);
      float oldValue = theProperty.getFloatval();
      theProperty.setFloatval(newValue);
      this.firePropertyChange(name, new Float(oldValue), new Float(newValue));
    } else {
      _simProperties.setAttribute(name, newValue);
      this.firePropertyChange(name, new Float(0.0f), new Float(newValue));
    }
  }

  public synchronized void removeProperty(String name) {
    if (name != null) {
      _simProperties.removeAttribute(name);
    }
  }

  static synchronized void clearProperties() {
    _simProperties.clear();
  }

  public void addPropertyChangeListener(PropertyChangeListener l) {
    Listeners.addElement(l);
  }

  public void removePropertyChangeListener(PropertyChangeListener l) {
    Listeners.removeElement(l);
  }

  /**
   * The event carries the name in lowercase, so setting "Speed" reaches listeners as "speed".
   */
  protected void firePropertyChange(String propertyName, Object oldValue,
      Object newValue) {
    Enumeration enumer = Listeners.elements();
    PropertyChangeEvent e = new PropertyChangeEvent(this,
        propertyName.toLowerCase(), oldValue, newValue);
    while (enumer.hasMoreElements()) {
      ((PropertyChangeListener) enumer.nextElement()).propertyChange(e);
    }
  }

  public void setAppletBounds(Rectangle r) {
    this.setBounds(r);
  }

  public Rectangle getAppletBounds() {
    return this.getBounds();
  }

  protected boolean isInitialized() {
    return this.initialized;
  }

  protected void setInitialized(boolean b) {
    this.initialized = b;
  }

  /**
   * Before layout getSize is zero, so the preferred size is returned instead.
   */
  public Dimension getGalleryViewSize() {
    Dimension galSize = this.galleryView.getSize();
    if (galSize.width == 0 || galSize.height == 0) {
      // not laid out yet: fall back to the preferred size
      galSize = this.galleryView.getPreferredSize();
    }
    return galSize;
  }

  public Dimension getToolViewSize() {
    Dimension size = this.tools.getSize();
    if (size.width == 0 || size.height == 0) {
      // not laid out yet: fall back to the preferred size
      size = this.tools.getPreferredSize();
    }
    return size;
  }

  public Dimension getWorksheetViewSize() {
    Dimension size = this.worksheetView.getSize();
    if (size.width == 0 || size.height == 0) {
      // not laid out yet: fall back to the preferred size
      size = this.worksheetView.getPreferredSize();
    }
    return size;
  }

  public Dimension getControlViewSize() {
    Dimension size = this.controls.getSize();
    if (size.width == 0 || size.height == 0) {
      // not laid out yet: fall back to the preferred size
      size = this.controls.getPreferredSize();
    }
    return size;
  }

  /**
   * Returns the stored window values, not the applet's current bounds.
   */
  public Point getAppletWindowLocation() {
    return new Point(this.xmlX, this.xmlY);
  }

  public void setAppletWindowLocation(Point loc) {
    this.xmlX= loc.x;
    this.xmlY= loc.y;
  }

  public Dimension getAppletWindowSize() {
    return new Dimension(this.xmlWidth, this.xmlHeight);
  }

  public void setAppletWindowSize(Dimension size) {
    this.xmlWidth= size.width;
    this.xmlHeight= size.height;
  }

  public synchronized boolean isActivated() {
    return this.activated;
  }

  /**
   * Only changes the priority when a thread exists; a thread made later by start() gets priority 2
   * no matter what this flag holds.
   */
  public synchronized void setActivated(boolean b) {
    this.activated= b;
    if (this.simulationThread != null) {
      if (this.activated) {
        this.simulationThread.setPriority(2);
      } else {
        this.simulationThread.setPriority(Thread.MIN_PRIORITY);
      }
    }
  }

  /**
   * The single static editor is rebound to this applet on each call, so with several applets it
   * serves whichever asked last.
   */
  PropertyEditor getPropertyEditor() {
    if (propertyEditor == null) {
      propertyEditor= new PropertyEditor(this);
    }
    propertyEditor.setSimulation(this);
    return propertyEditor;
  }

  public PropertyEditor showPropertyEditor() {
    propertyEditor= this.getPropertyEditor();
    propertyEditor.showIt();
    propertyEditor.toFront();
    return propertyEditor;
  }

  /**
   * Created once with the worksheet's current agent, which must be an ActiveAgent or the cast
   * throws; showAttributeEditor rebinds it to the current agent each time.
   */
  AttributeEditor getAttributeEditor() {
    if (attributeEditor == null) {
      attributeEditor= new AttributeEditor(
          (ActiveAgent) this.worksheet.getCurrentAgent());
    }
    return attributeEditor;
  }

  public AttributeEditor showAttributeEditor() {
    attributeEditor= this.getAttributeEditor();
    attributeEditor.setCurrentAgent(
        (ActiveAgent) this.worksheet.getCurrentAgent());
    attributeEditor.showIt();
    attributeEditor.toFront();
    return attributeEditor;
  }

  /**
   * Tears down static state shared by all instances: closes and disposes both editors, empties the
   * property table, the resource and depiction caches, and closes all plot windows.
   */
  public static void cleanup (){
    if (propertyEditor != null) {
      propertyEditor.close();
      propertyEditor.dispose();
      propertyEditor= null;
    }
    if (attributeEditor != null) {
      attributeEditor.close();
      attributeEditor.dispose();
      attributeEditor= null;
    }
    clearProperties();
    ResLoader.clear();
    Agent.depictions.clear();
    PlotWindow.closeAllWindows();
  }

  public void setSelectedDepictionInGallery(String depictionName) {
    this.gallery.setSelectedDepiction(depictionName);
  }

  String getStringParam(String name, String defaultVal) {
    String param= this.getParameter(name);
    if (param == null) {
      param= defaultVal;
    }
    return param;
  }

  /**
   * Boolean.valueOf is true only for "true" in any letter case, so "yes" or "1" give false.
   */
  boolean getBoolParam(String name, boolean defaultVal) {
    String param= this.getParameter(name);
    if (param == null) {
      return defaultVal;
    } else {
      return Boolean.valueOf(param).booleanValue();
    }
  }

  /**
   * Text that parseInt rejects falls back to the default, so "abc" and " 12" with a leading space
   * both return defaultVal.
   */
  int getIntParam(String name, int defaultVal) {
    String param= this.getParameter(name);
    if (param == null) {
      return defaultVal;
    } else {
      try {
        return Integer.parseInt(param);
      } catch (NumberFormatException ex) {
        return defaultVal;
      }
    }
  }

  /**
   * The value must be a decimal integer of packed RGB, so "16711680" is 0xFF0000 and gives red;
   * hex forms such as "#FF0000" fail to parse and return the default.
   */
  Color getColorParam(String name, Color defaultVal) {
    String param= this.getParameter(name);
    if (param == null) {
      return defaultVal;
    } else {
      try {
        return new Color(Integer.parseInt(param));
      } catch (NumberFormatException ex) {
        return defaultVal;
      }
    }
  }
}
