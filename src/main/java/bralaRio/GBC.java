/*
 * Fills all eight GridBagConstraints layout fields in one call and returns the same object, so one
 * instance can be refilled and passed along for each component.
 */
package bralaRio;

import java.awt.GridBagConstraints;

class GBC extends GridBagConstraints {
  GBC set(int gridx, int gridy, int gridwidth, int gridheight, int fill, int anchor,
      double weightx, double weighty) {
    this.gridx = gridx;
    this.gridy = gridy;
    this.gridwidth = gridwidth;
    this.gridheight = gridheight;
    this.fill = fill;
    this.anchor = anchor;
    this.weightx = weightx;
    this.weighty = weighty;
    return this;
  }
}
