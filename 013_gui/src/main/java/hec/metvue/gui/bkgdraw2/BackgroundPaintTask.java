package hec.metvue.gui.bkgdraw2;

import hec.metvue.gui.bkgdraw.IBackgroundPaintable;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/*
 * This class holds the painting work of a BackgroundLayeredPaint. It can be
 * invoked synchronously or run async. Because it is tightly coupled to its
 * parent, it maintains a reference to the parent.
 *
 * NOTE: the paint worker operates on a snapshot of the parent's list of
 * paintables taken when it is constructed: changes to that list after painting
 * has begun will NOT have any effect on the work done by the worker thread.
 */
class BackgroundPaintTask implements Runnable {

  public BackgroundPaintTask(BackgroundLayeredPaint paintOwner, BackgroundLayeredPaint myProxyParent) {
    this.paintOwner = paintOwner;
    this.layeredPaint = myProxyParent;
    this.invokeSequence = layeredPaint._invokeSequence;
    // This is a snapshot copy, so list changes made after construction do not reach this run.
    this.paintables = new ArrayList<>(layeredPaint._componentsToPaint);
    this.componentStates = new HashMap<>();
    for (IBackgroundPaintable bkgdPainterItem : this.paintables) {
      // Paint state is looked up by class, so paintables of the same class share one state.
      this.componentStates.put(bkgdPainterItem,
      layeredPaint._paintStateCache.get(bkgdPainterItem.getClass()));
    }
  }
  private BackgroundLayeredPaint layeredPaint;
  int invokeSequence;
  List<IBackgroundPaintable> paintables;
  Map<IBackgroundPaintable, ComponentPaintState> componentStates;

  @Override
  public void run() {
    layeredPaint._propertyChangeHandler.firePropertyChange("backgroundpaintstarted", null, invokeSequence);

    assert paintables.size() == componentStates.size() : "size mismatch between paint components";
    boolean paintWasCompletedInItsEntirety = true;
    try {
      ArrayDeque<BufferedImage> bufferStack = new ArrayDeque<>();
      BitBltInvoker bitBltInvoker = null;

      // layers are only painted while a paint is pending and there is something to paint
      if (layeredPaint._paintPending && this.paintables.size() > 0) {
        // the interlaced bitblt timer is only started off the EDT
        if (!SwingUtilities.isEventDispatchThread()) {
          bitBltInvoker = new BitBltInvoker(invokeSequence, layeredPaint, bufferStack);

          PaintTimer timer = new PaintTimer(layeredPaint, invokeSequence, bitBltInvoker);
          Thread t = new Thread(timer, "PaintTimer - bitblt invoke every " + layeredPaint.getBitBltIntervalInMs() + " ms");
          t.start();
        }

        Exception e = null;
        Boolean overallFinished = true;
        // the buffers drawn in this run, which later layers of the same class draw into as well
        Set<ComponentPaintState> drawnStates = new HashSet<>();
        for (int i = 0; i < paintables.size(); i++) {

          try {
            IBackgroundPaintable componentToPaint = paintables.get(i);
            ComponentPaintState state = componentStates.get(componentToPaint);

            if (layeredPaint.isOkToPaint() && componentToPaint.isEnabled()) {
              // A layer whose draw was complete before this run is reused without painting it again.
              if (state.isDrawCompleted() && !drawnStates.contains(state)) {
                // the layer is already rendered, its buffer is reused
                bufferStack.add(state.getImageBuffer());
              } else {
                drawnStates.add(state);
                paintOwner._activePaintBuffer = state.getImageBuffer();
                Graphics g = state.getImageBuffer().createGraphics();
                Rectangle rectToPaint = new Rectangle(0, 0, state.getImageBuffer().getWidth(), state.getImageBuffer().getHeight());
                g.setClip(rectToPaint);
                componentToPaint.paint(g);
                g.dispose();
                paintOwner._activePaintBuffer = null;

                bufferStack.add(state.getImageBuffer());

                // only a completed paint marks the buffer as reusable
                if (componentToPaint.paintCompleted()) {
                  state.setDrawCompleted(true);
                }
              }

              layeredPaint._propertyChangeHandler.firePropertyChange("backgroundpaintitemfinished", overallFinished,
              componentToPaint);
            } else if (!componentToPaint.isEnabled()) {
              // disabled layers are skipped
            }

            //check for kill signal
            if (!layeredPaint.isOkToPaint() || !overallFinished) {
              layeredPaint._paintPending = true;
              paintWasCompletedInItsEntirety = false;
              layeredPaint._propertyChangeHandler.firePropertyChange("backgroundpaintinterrupted", null, invokeSequence);
              break;//get up and get out of the painting process entirely
            }
          } catch (Exception ex) {
            // A failing layer does not stop the loop. Only the last exception is reported.
            e = ex;
          }
        }
        if (e != null) {
          paintWasCompletedInItsEntirety = false;
          layeredPaint._propertyChangeHandler.firePropertyChange("backgroundpaintfailed", null, e);
          Logger.getLogger(getClass().getName()).log(Level.SEVERE, "Exception during paint", e);
        }
      }

      // The sequence number is bumped so that pollers holding this run's sequence see the change.
      layeredPaint._invokeSequence++;

      //notify the bitbltinvoker that we've finished all we needed
      if (bitBltInvoker != null) {
        bitBltInvoker.finish();
      }

      if (!layeredPaint.isOkToPaint()) {
        // A stopped paint leaves _paintPending untouched and does no refresh.
        return;
      }

      layeredPaint._paintPending = false;

      if (SwingUtilities.isEventDispatchThread()) {
        layeredPaint.forceImageRefresh();
      } else {
        // This is taken after this run's own increment, so any later difference means a new paint
        // has started.
        int invokeId = layeredPaint._invokeSequence;
        // wait until this painter may bitblt, unless painting was stopped or a new paint has started
        while (!layeredPaint.isOkToBitBlt()) {
          if (!layeredPaint.isOkToPaint()) {
            break;//something changed, the next if statement will prevent bitblt
          } else if (invokeId != layeredPaint._invokeSequence) {
            break;//a NEW paint has started
          } else {
            Thread.sleep(paintOwner.getBackgroundBitBltIntervalInMs());
          }
        }
        if (layeredPaint.isOkToPaint()) {
          layeredPaint.forceImageRefresh();
        } else if (invokeId != layeredPaint._invokeSequence) {
          layeredPaint._paintPending = true;//someone else started painting in the meantime
        }
      }
    } catch (Exception e) {
      paintWasCompletedInItsEntirety = false;
      layeredPaint._propertyChangeHandler.firePropertyChange("backgroundpaintfailed", null, e);
    } finally {

      layeredPaint._propertyChangeHandler.firePropertyChange("backgroundpaintfinished", paintWasCompletedInItsEntirety,
      invokeSequence);
      // This is in finally so that every exit, including the early return, releases the latch that
      // paint() checks.
      paintOwner._renderThreadRunning.countDown();
    }
  }

  final BackgroundLayeredPaint paintOwner;
}
