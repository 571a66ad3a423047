/*
 * Runnable that calls the held panel's updateComputationPoint() each time run() is invoked.
 */
package hec.watershed.client;

class ComputationPointUpdater implements Runnable {
	final ComputationPointPanel panel;
	ComputationPointUpdater(ComputationPointPanel panel) {
		this.panel = panel;
	}
	@Override
	public void run() {
		panel.updateComputationPoint();
	}
}
