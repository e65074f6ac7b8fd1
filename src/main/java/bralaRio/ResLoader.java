/*
 * Resolves a resource name to a URL, first relative to the given component's class (or this
 * class), then against an applet's code base. Created images are kept in a static table keyed by
 * the URL text. loadImage only starts an asynchronous image load; loadImageFully also blocks until
 * that load has finished.
 */
package bralaRio;

import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

/**
 * Finds resources beside a component's class, else at an applet's code base, and caches images.
 */
class ResLoader {
  private static Hashtable images = new Hashtable();

  static URL getURL(String name, Component c) {
    URL url = (c == null ? ResLoader.class : c.getClass()).getResource(name);
    if (url == null && c instanceof Applet) {
      try {
        url = new URL(((Applet) c).getCodeBase(), name);
      } catch (MalformedURLException ignored) {
      }
    }
    return url;
  }

  static Image loadImage(String name, Component c, boolean cache) {
    URL url = getURL(name, c);
    if (url == null) {
      return null;
    }
    // The table is always consulted, even when cache is false; the flag decides only whether a
    // newly created image is stored.
    Image image = (Image) images.get(url.toString());
    if (image == null) {
      image = Toolkit.getDefaultToolkit().createImage(url);
      if (cache) {
        images.put(url.toString(), image);
      }
    }
    return image;
  }

  static Image loadImageFully(String name, Component c) {
    Image image = loadImage(name, c, true);
    if (image != null) {
      // MediaTracker needs a component; a throwaway Canvas serves when none is given.
      MediaTracker tracker = new MediaTracker(c == null ? new Canvas() : c);
      tracker.addImage(image, 0);
      try {
        // An interrupt ends the wait early, and the image is returned possibly still loading.
        tracker.waitForAll();
      } catch (InterruptedException ignored) {
      }
    }
    return image;
  }

  static void clear() {
    images.clear();
  }
}
