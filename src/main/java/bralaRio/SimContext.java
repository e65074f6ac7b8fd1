package bralaRio;

import java.applet.AudioClip;

/**This interface allows the communication with the UI stuff from within a Substrate.
 * This one specifies the common operations that do not depend on the UI.
 */
public interface SimContext {
  /**
   * Loads the class given the class name
   */
  public Class loadClass(String clsName) throws ClassNotFoundException; 
  /**
   * Loads an audio clip with the given name.
   */
  public AudioClip loadAudioClip(String sndName);
  /**
   * Shows an error message.
   */
  public void showErrorMessage(String msg);
  /**
   * Shows an informational message.
   */
  public void showInfoMessage(String msg);

  /**
   * Obtains a String with the Application Name.
   */
  public String getApplicationName();
  /**
   * Opens a behavior editor.
   */
  public void openBehaviorEditor(String name);
  /**
   * Speaks a string.
   */
  public void textToSpeech(String speakThis, boolean queue);
  /**
   * Waits until the speech is done.
   */
  public void waitForTextToSpeech() throws InterruptedException;
  /**
   * Adds a phrase to the speech recognizer.
   */
  public void addPhraseForSpeechRecognition(String phrase);
  /**
   * Stops all sounds that are playing.
   */
  void stopAllSounds();

}
