/*
 * The cache is keyed by layer class, so two layers of the same class share one state and one
 * buffer. paint sizes the master buffer to the component and clears the buffers of layers not yet
 * drawn. It then hands the drawing to a BackgroundPaintTask, either on this thread or on a new
 * one. mergeBuffers composes the master buffer, and both forceImageRefresh and BitBltInvoker call
 * it. A CountDownLatch marks whether a render is still running, and quickPaint and paint both test
 * it.
 */
package hec.metvue.gui.bkgdraw2;

import hec.metvue.gui.bkgdraw.AbstractBackgroundPainter;
import hec.metvue.gui.bkgdraw.IBackgroundPaintable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A background painter that keeps one buffer for each layer (by the layer's class): a layer is drawn again
 * only when it was made invalid, and the finished buffers are merged, in paint order, into the master
 * buffer that the component shows. Image editors take a layer's own picture from it.
 */
public class BackgroundLayeredPaint extends AbstractBackgroundPainter {

  /** Each layer class's buffer and whether the layer is drawn in it. */
  final Map<Class<?>, ComponentPaintState> _paintStateCache = new HashMap<>();
  /** True while some layer is still to be drawn. */
  volatile boolean _paintPending = true;
  /** The buffer a layer is being drawn into, null between layers. */
  volatile BufferedImage _activePaintBuffer;

  public BackgroundLayeredPaint() {
  }

  public BackgroundLayeredPaint(Color backColor) {
    super(backColor);
  }

  @Override
  public void setLayerInvalid(int layerId) {
    // An index outside the paint sequence is ignored without an error.
    if (layerId >= 0 && layerId < _componentsToPaint.size()) {
      setLayerInvalid(_componentsToPaint.get(layerId).getClass());
    }
  }

  @Override
  public void setLayerInvalid(Class<? extends Object> layerId) {
    // The state is null when the layer has no buffer yet, or when a resize cleared the cache. The
    // pending flag and the repaint still make the next paint draw the layer.
    ComponentPaintState state = _paintStateCache.get(layerId);
    if (state != null) {
      state.setDrawCompleted(false);
    }
    _paintPending = true;
    forceRepaint();
  }

  /** The layer's own buffer (made for the present size when it has none yet). */
  @Override
  public BufferedImage getPaintBufferForLayer(int layerID) {
    // stateFor sizes a new buffer to the master buffer, or makes it 1x1 when there is no master
    // buffer yet.
    return stateFor(_componentsToPaint.get(layerID)).getImageBuffer();
  }

  @Override
  public void forceImageMerge() {
    for (ComponentPaintState state : _paintStateCache.values()) {
      state.setDrawCompleted(false);
    }
    _paintPending = true;
    forceRepaint();
  }

  @Override
  public boolean quickPaint(Graphics g, Component currentComponent) {
    try {
      // await(0) returns true at once when the latch has reached zero. While a render is still
      // running, a quick paint is refused unless _isOkToQuickPaint allows it.
      if (_renderThreadRunning != null && !_renderThreadRunning.await(0, TimeUnit.MILLISECONDS) && !_isOkToQuickPaint) {
        return false;
      }
      // A forced repaint, a pending layer or a size change makes the master buffer stale. For
      // example, a buffer of 400x300 shown in a component resized to 500x300 fails the width test.
      if (_forceRepaint || _paintPending || _masterPaintBuffer == null
          || _masterPaintBuffer.getWidth() != currentComponent.getWidth()
          || _masterPaintBuffer.getHeight() != currentComponent.getHeight()) {
        return false;
      }
      g.drawImage(_masterPaintBuffer, 0, 0, null);
      return true;
    } catch (Exception e) {
      // After any failure, quick painting stays off until this flag is set again.
      _isOkToQuickPaint = false;
      return false;
    }
  }

  @Override
  public void paint(Graphics g, Component currentComponent) throws Exception {
    // The flag is true only for the duration of this setup, and the finally clause resets it even
    // when paint throws.
    this._initializingAsyncPaint = true;
    try {
      this.adjustPainterCache(currentComponent);
      setGlobalBitBltIndicatorsForClassInstances();
      this.paint(g, false);
    } finally {
      this._initializingAsyncPaint = false;
    }
  }

  /**
   * Draws the layers still to be drawn into their buffers (in this thread when bWaitForPaint is set, else
   * in a new one) and shows the merged picture.
   */
  @Override
  public void paint(Graphics g, boolean bWaitForPaint) throws Exception {
    _isOkToQuickPaint = false;
    // A latch above zero means the previous render has not ended, so no second render is started
    // beside it.
    if (_renderThreadRunning != null && !_renderThreadRunning.await(0, TimeUnit.MILLISECONDS)) {
      throw new Exception("Cannot start painting until the old thread has ended. Call killPaint() first...");
    }
    // This method counts the new latch down itself only on the two early exits below: when nothing
    // is to be drawn, and when the setup fails.
    _renderThreadRunning = new CountDownLatch(1);
    try {
      _killPaint = false;
      for (IBackgroundPaintable layer : _componentsToPaint) {
        // This clears a kill left from a stopped paint, so the layers can draw again.
        layer.kill(false);
      }
      Component owner = getComponent();
      // BufferedImage rejects a zero width or height, so a 0x0 component still gets a 1x1 buffer.
      int width = Math.max(1, owner.getWidth());
      int height = Math.max(1, owner.getHeight());
      if (_masterPaintBuffer == null || _masterPaintBuffer.getWidth() != width || _masterPaintBuffer.getHeight() != height) {
        _masterPaintBuffer = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        // The layer buffers were made for the old size, so they are dropped; stateFor recreates
        // them at the new size and they all count as invalid.
        _paintStateCache.clear();
        _paintPending = true;
      }
      if (_forceRepaint) {
        _paintPending = true;
        _forceRepaint = false;
      }
      _cachedMasterPaintBufferGraphicsDevice = _masterPaintBuffer.createGraphics();
      // The picture as it stands is shown at once, before any layer is drawn again.
      g.drawImage(_masterPaintBuffer, 0, 0, null);
      for (IBackgroundPaintable layer : _componentsToPaint) {
        ComponentPaintState state = stateFor(layer);
        if (!state.isDrawCompleted()) {
          // The buffer of an invalid layer is wiped to transparent, so the new drawing does not
          // land on the old one.
          clear(state.getImageBuffer());
          _paintPending = true;
        }
      }
      if (!_paintPending) {
        // With every layer already drawn, the latch is released here and no thread is started.
        _renderThreadRunning.countDown();
        return;
      }
      BackgroundPaintTask paintHelper = new BackgroundPaintTask(this, this);
      if (bWaitForPaint) {
        // bWaitForPaint draws every layer on the caller's thread before returning.
        paintHelper.run();
      } else {
        new Thread(paintHelper, "PaintHelper - rendering to layer buffers").start();
      }
    } catch (Exception e) {
      // Releasing the latch on a failure keeps the next paint from being refused for ever.
      _renderThreadRunning.countDown();
      throw e;
    }
  }

  /** Merges the enabled layers' buffers into the master buffer and repaints the component. */
  @Override
  public void forceImageRefresh() {
    // The LinkedHashSet keeps the paint order and holds a buffer that layers of the same class
    // share only once. The list is copied so that the loop runs over a fixed set of layers.
    Set<BufferedImage> buffers = new LinkedHashSet<>();
    for (IBackgroundPaintable layer : new ArrayList<>(_componentsToPaint)) {
      ComponentPaintState state = _paintStateCache.get(layer.getClass());
      if (state != null && layer.isEnabled()) {
        buffers.add(state.getImageBuffer());
      }
    }
    mergeBuffers(buffers.toArray(new BufferedImage[0]));
    repaintComponent();
  }

  /** The master buffer becomes the background colour with these buffers drawn over it in order. */
  synchronized void mergeBuffers(BufferedImage[] buffers) {
    // Before the first paint there is no master buffer to merge into.
    if (_masterPaintBuffer == null) {
      return;
    }
    Graphics2D g = _masterPaintBuffer.createGraphics();
    // The background colour is filled first so that transparent parts of the layer buffers show
    // it. The method is synchronized, so merges from the timer and from forceImageRefresh do not
    // overlap.
    g.setColor(getBackgroundColor());
    g.fillRect(0, 0, _masterPaintBuffer.getWidth(), _masterPaintBuffer.getHeight());
    // List.of rejects null elements, so every buffer passed in must be non-null. The set drops a
    // buffer repeated in the array.
    for (BufferedImage buffer : new LinkedHashSet<>(List.of(buffers))) {
      g.drawImage(buffer, 0, 0, null);
    }
    g.dispose();
  }

  void repaintComponent() {
    // This goes to the superclass version, which skips the merge done by the override in this
    // class.
    super.forceImageRefresh();
  }

  private ComponentPaintState stateFor(IBackgroundPaintable layer) {
    ComponentPaintState state = _paintStateCache.get(layer.getClass());
    if (state == null) {
      // Before the first paint there is no master buffer, so the size is 1x1.
      int width = _masterPaintBuffer != null ? _masterPaintBuffer.getWidth() : 1;
      int height = _masterPaintBuffer != null ? _masterPaintBuffer.getHeight() : 1;
      state = new ComponentPaintState(width, height);
      _paintStateCache.put(layer.getClass(), state);
    }
    return state;
  }

  private static void clear(BufferedImage buffer) {
    Graphics2D g = buffer.createGraphics();
    // The Clear composite sets every pixel to fully transparent, which a fill with an opaque
    // colour would not.
    g.setComposite(java.awt.AlphaComposite.Clear);
    g.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
    g.dispose();
  }
}
