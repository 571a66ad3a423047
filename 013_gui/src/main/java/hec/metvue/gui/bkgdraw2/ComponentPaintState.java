/*
 * Holds the buffer a layer is drawn into and a completion flag; both paint and invalidation read
 * and write the flag.
 */
package hec.metvue.gui.bkgdraw2;

import java.awt.image.BufferedImage;

/**
 * A layer's own buffer in a BackgroundLayeredPaint and whether the layer is drawn in it.
 */
class ComponentPaintState {

  private BufferedImage imageBuffer;
  /**
   * The field is volatile, so a flag set on one thread is seen on the others.
   */
  private volatile boolean drawCompleted;

  ComponentPaintState(int width, int height) {
    // A width or height of zero or less becomes 1, because BufferedImage rejects zero sizes.
    imageBuffer = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_ARGB);
  }

  BufferedImage getImageBuffer() {
    return imageBuffer;
  }

  boolean isDrawCompleted() {
    return drawCompleted;
  }

  void setDrawCompleted(boolean drawCompleted) {
    this.drawCompleted = drawCompleted;
  }
}
