/*
 * Runnable that runs the owner's createTextPanes, used to reach the event thread.
 */
package hec.metvue.gui.maplayer;

class AnnotationPaneSizer implements Runnable {
	
	final AnnotationLayer owner;
	
	AnnotationPaneSizer(AnnotationLayer owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.createTextPanes();
	}
}
