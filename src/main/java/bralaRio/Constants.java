/*
 * Flags, once at class load, whether os.name starts with mac.
 */
package bralaRio;

class Constants {
  static final boolean IS_MAC_OS = System.getProperty("os.name").toLowerCase().startsWith("mac");
}
