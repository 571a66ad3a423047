package hec.metvue.gui.bkgdraw;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import hec.metvue.util.util.DebugBuildFlag;

/**
 * This class can be attached to a JComponent to facilitate buffered background painting. "Buffered" means painting still occurs in a background
 * thread, but a master paint buffer is used as the destination buffer for the renderer output. The owner's paint then calls out to the this.paint()
 * method with the graphics device created by the owner, and simply paints the image produced by the background thread.
 */
public class BufferedBackgroundPaint extends AbstractBackgroundPainter {

  boolean repaintNeeded = true;

  /**
   * When false and paint() runs on the event thread, the master buffer is simply copied to the
   * screen and no paint helper is started.
   */
  public BufferedBackgroundPaint() {
  }

  public BufferedBackgroundPaint(Color backColor) {
    super(backColor);
  }

  public BufferedBackgroundPaint(List<IBackgroundPaintable> componentsToPaint) {
    super(componentsToPaint);
  }

  public BufferedBackgroundPaint(Color backColor, List<IBackgroundPaintable> componentsToPaint) {
    super(backColor, componentsToPaint);
  }

  /**
   * Tells the painter to regenerate the buffer associated the layer.
   *
   * @param layerId the unique layer ID
   */
  @Override
  public void setLayerInvalid(int layerId) {
    // There is only one master buffer, so invalidating any layer rebuilds all of it and the layer
    // ID is ignored.
    this.forceImageMerge();
  }

  /**
   * Tells the painter to regenerate the buffer associated the layer.
   *
   * @param layerId the Class of the PaintableObject whose layer should be invalidated
   */
  @Override
  public void setLayerInvalid(Class<? extends Object> layerId) {
    this.forceImageMerge();
  }

  /**
   * returns the master buffer associated with this paint object. The buffer about which this method refers is the buffer to which ALL background
   * drawing occurs BEFORE it is rendered to the JComponent... i.e. it is the buffer onto which the actual IBackgroundPaintable paintables
   * draw themselves
   */
  @Override
  public BufferedImage getPaintBufferForLayer(int layerID) {
    // Every layer ID maps to the same master buffer.
    return this.getMasterPaintBuffer();
  }

  /**
   * forces this painter to rebuild its image buffers and force a repaint
   */
  @Override
  public void forceImageMerge() {
    this.forceRepaint();
  }

  /**
   * draws the master paint buffer directly on a component when it is up to date.
   *
   * @return true if the buffer was drawn, false if a regular paint is needed
   */
  @Override
  public boolean quickPaint(Graphics g, Component currentComponent) {
    try {
      if (_renderThreadRunning != null) {
        // A zero wait only tests the latch: true once the render latch has been counted down.
        boolean threadFinished = _renderThreadRunning.await(0, TimeUnit.MILLISECONDS);
        if (!threadFinished && !_isOkToQuickPaint) {
          return false;
        }
      }
      ((Graphics2D) g).getDeviceConfiguration();

      // A forced repaint must go through the regular paint so that the buffer is redrawn.
      if (_forceRepaint) {
        return false;
      } else if (_masterPaintBuffer == null || _masterPaintBuffer.getWidth() != currentComponent.getWidth()
          || _masterPaintBuffer.getHeight() != currentComponent.getHeight()) {
        // A size mismatch, e.g. after a resize, means the buffer no longer fits the component.
        return false;// just do a regular paint then...
      } else {
        //else we're all good, just draw the image
        g.drawImage(_masterPaintBuffer, 0, 0, null);
        return true;
      }
    } catch (Exception e) {
      // The flag stays false until it is set again, so later quick paints also fall back to a
      // regular paint.
      _isOkToQuickPaint = false;
      return false;
    }
  }

  @Override
  public void paint(Graphics g, Component currentComponent) throws Exception {
    this._initializingAsyncPaint = true;
    try {

      if (DebugBuildFlag.DEBUGBUILD()) {
        Component dbg = currentComponent;
        while (dbg != null) {
          if (dbg instanceof JInternalFrame) {
            this._windowName = ((JInternalFrame) dbg).getTitle();
            break;
          } else {
            dbg = dbg.getParent();
          }
        }
      }

      // This must run before paint(g, false), which looks up the cached painter for this instance.
      this.adjustPainterCache(currentComponent);//make sure the right painters Exist
      setGlobalBitBltIndicatorsForClassInstances();

      // False starts the paint helper on a new thread.
      this.paint(g, false);
    } finally {
      this._initializingAsyncPaint = false;
    }
  }

  /**
   * Starts painting into the master paint buffer. The paint helper runs in the calling thread when bWaitForPaint is set, otherwise in a new thread.
   *
   * @param g the output graphics device
   * @param bWaitForPaint run the paint helper synchronously
   * @throws Exception if the previous paint thread has not ended yet
   */
  @Override
  public void paint(Graphics g, boolean bWaitForPaint) throws Exception {
    // The flag is saved and restored so that a call from paint(Graphics, Component) still sees it
    // set after this method returns.
    boolean oldInAsyncFlag = _initializingAsyncPaint;
    _initializingAsyncPaint = true;
    CountDownLatch startedLatch = null;

    _isOkToQuickPaint = false;
    try {
      if (_renderThreadRunning != null) {
        // This throws instead of waiting. The latch is released by the helper, by the direct-copy
        // branch below, or by the catch block.
        if (!_renderThreadRunning.await(0, TimeUnit.MILLISECONDS)) {
          throw new Exception("Cannot start painting until the old thread has ended. Call killPaint() first...");
        }
      }
      // The sequence number changes, so timers that hold the previous sequence stop.
      this._invokeSequence++;
      _renderThreadRunning = new CountDownLatch(1);
      startedLatch = _renderThreadRunning;

      //initilize vars
      _killPaint = false;
      for (IBackgroundPaintable bkgdPainterItem : _componentsToPaint) {
        bkgdPainterItem.kill(_killPaint);
      }
      // The helper keeps a private copy of the graphics because it may draw after this method
      // returns.
      _cachedOutputGraphicsDevice = (Graphics2D) ((Graphics2D) g).create();
      GraphicsConfiguration graphicsConfig = getOutputGraphicsDevice().getDeviceConfiguration();

      Component maxSizedBkgdPainter = CachedPainters.get(this);

      // The buffer is recreated whenever its size differs from the cached painter, e.g. a 0x0 or
      // resized component.
      if (_masterPaintBuffer == null
      || _masterPaintBuffer.getWidth() != maxSizedBkgdPainter.getWidth()
      || _masterPaintBuffer.getHeight() != maxSizedBkgdPainter.getHeight()) {
        _masterPaintBuffer = graphicsConfig.createCompatibleImage(maxSizedBkgdPainter.getWidth(), maxSizedBkgdPainter.getHeight());

        repaintNeeded = true;//repainting anyway so nothing to abort now
        // A new buffer has nothing worth showing, so the output is filled with the current color
        // of g instead.
        g.fillRect(0, 0, maxSizedBkgdPainter.getWidth(), maxSizedBkgdPainter.getHeight());

      } else if (_forceRepaint) {
        repaintNeeded = true;
        // While the repaint runs, the old buffer stays on screen.
        g.drawImage(_masterPaintBuffer, 0, 0, null);
      } else {
        g.drawImage(_masterPaintBuffer, 0, 0, null);
      }
      _cachedMasterPaintBufferGraphicsDevice = (Graphics2D) _masterPaintBuffer.getGraphics();
      Rectangle rectToPaint = new Rectangle(0, 0, maxSizedBkgdPainter.getWidth(), maxSizedBkgdPainter.getHeight());
      _cachedMasterPaintBufferGraphicsDevice.setClip(rectToPaint);
      _forceRepaint = false;//clear any forceRepaint flags

      if (!repaintNeeded && SwingUtilities.isEventDispatchThread()) {//if there's nothing to paint, just draw the buffer... otherwise, we need to start the async painter and have it finish out in another thread
        _cachedOutputGraphicsDevice.drawImage(_masterPaintBuffer, 0, 0, null);
        // Only this branch disposes the copy, because no helper will use it.
        _cachedOutputGraphicsDevice.dispose();
        _renderThreadRunning.countDown();
      } else {
        BackgroundPaintTask paintHelper = new BackgroundPaintTask(this, this);

        if (bWaitForPaint) {
          paintHelper.run();
        } else {
          Thread painterThread = new Thread(paintHelper, "PaintHelper - rendering to private paintbuffer");
          painterThread.start();
        }
      }
    } catch (Exception e) {
      // This counts down the latch created by this call, so a failed start does not leave later paints
      // refused by the check above.
      if (startedLatch != null) {
        startedLatch.countDown();
      }
      throw e;
    } finally {
      _initializingAsyncPaint = oldInAsyncFlag;
    }
  }
}
