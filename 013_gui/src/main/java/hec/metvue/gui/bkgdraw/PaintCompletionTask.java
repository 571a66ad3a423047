/*
 * Runs on the event thread after a background pass and refreshes the component only if the painter
 * was not killed and that pass is still the latest.
 */
package hec.metvue.gui.bkgdraw;

class PaintCompletionTask implements Runnable{
	final int sequence;
	final BackgroundPaintTask task;

	PaintCompletionTask(BackgroundPaintTask task, int sequence){
		this.task = task;
		this.sequence = sequence;
	}

	@Override
	public void run() {
		if(this.task.painter.isOkToPaint() && this.sequence == this.task.painter._invokeSequence){
			this.task.painter.getOutputGraphicsDevice().dispose();
			this.task.painter.forceImageRefresh();
		}else{
			// A newer pass has moved the sequence on, so the painter is marked to repaint again.
			if(this.sequence != this.task.painter._invokeSequence)
				this.task.painter.repaintNeeded = true;
		}
	}	
}
