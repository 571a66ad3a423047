/*
 * Runs one background paint pass. It paints a snapshot of the painter's layers in order into the
 * master buffer. Off the event thread, it then waits until isOkToBitBlt allows and posts a
 * PaintCompletionTask to refresh the component. The sequence captured at construction labels this
 * pass's events, and the owner's latch is counted down on every exit so killPaint can stop
 * waiting.
 */
package hec.metvue.gui.bkgdraw;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.SwingUtilities;

class BackgroundPaintTask implements Runnable {

	BufferedBackgroundPaint painter;
	int sequence;
	final BufferedBackgroundPaint owner;

	public BackgroundPaintTask(BufferedBackgroundPaint owner, BufferedBackgroundPaint painter) {
		this.owner = owner;
		this.painter = painter;
		// Captured now, so this pass's events carry the value from before the pass increments it.
		this.sequence = this.painter._invokeSequence;
	}

	@Override
	public void run() {
		this.painter._propertyChangeHandler.firePropertyChange("backgroundpaintstarted", null, this.sequence);

		List<IBackgroundPaintable> pincompes = this.painter.getCopyOfPaintComponentSequenceList();

		try {
			if (this.painter.repaintNeeded && pincompes.size() > 0) {
				Graphics maing = this.painter.getMasterPaintBufferGraphicsDevice();
				// Clears the clip area to the background colour before any layer paints.
				Rectangle r = maing.getClipBounds();
				maing.setColor(this.painter.getBackgroundColor());
				maing.fillRect(r.x, r.y, r.width, r.height);

				// Only a pass running off the event thread starts a BitBltTimer thread, given the
				// painter and this pass's sequence.
				if (!SwingUtilities.isEventDispatchThread()) {
					BitBltTimer bltt = new BitBltTimer(this.painter, this.sequence);
					new Thread(bltt, "PaintTimer - bitblt invoke every " + this.painter.getBitBltIntervalInMs() + " ms").start();
				}

				Boolean paintnext = new Boolean(true);
				int count = 1;
				for (IBackgroundPaintable p : pincompes) {
					try {
						if (this.painter.isOkToPaint()) {
							p.paint(maing);
							this.painter._propertyChangeHandler.firePropertyChange("backgroundpaintitemfinished", paintnext, p);
						}
						// A kill stops the loop at this layer and leaves repaintNeeded set, so a
						// later pass paints again.
						if (!this.painter.isOkToPaint() || !paintnext) {
							this.painter.repaintNeeded = true;
							this.painter._propertyChangeHandler.firePropertyChange("backgroundpaintinterrupted", null, this.sequence);
							break;
						}
					} catch (Exception e) {
						this.painter._propertyChangeHandler.firePropertyChange("backgroundpaintfailed", null, e);
					}

				}

				maing.dispose();
			}
			this.painter._invokeSequence++;
			this.painter.setIsOkToQuickPaint(true);
			// The return still runs the finally block, so the latch is counted down.
			if (!this.painter.isOkToPaint()) // dont do below code if tossed
				return;
			this.painter.repaintNeeded = false;
			if (SwingUtilities.isEventDispatchThread()) {
				this.painter.getOutputGraphicsDevice().dispose();
				this.painter.forceImageRefresh();
			} else {
				int seq = this.painter._invokeSequence;
				// Polls once per background interval. It gives up when the painter is killed or a
				// newer pass has moved the sequence, and in the latter case the completion task
				// then sees the mismatch.
				while (!this.painter.isOkToBitBlt()) {
					// stall thread here until bit-blitting is allowed
					if (!this.painter.isOkToPaint() || seq != this.painter._invokeSequence)
						break;
					Thread.sleep(owner.getBackgroundBitBltIntervalInMs());
				}
				if (this.painter.isOkToPaint()) {
					SwingUtilities.invokeLater(new PaintCompletionTask(this, seq));
				}
			}
		} catch (Exception e) {
			this.painter._propertyChangeHandler.firePropertyChange("backgroundpaintfailed", null, e);
		} finally {
			this.painter._propertyChangeHandler.firePropertyChange("backgroundpaintfinished", null, this.sequence);
			// Counts down the owner's latch, not the painter's, even when painting failed.
			this.owner._renderThreadRunning.countDown();
		}
	}
}
