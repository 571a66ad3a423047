/*
 * Handles an operating system signal through the sun.misc signal API, with a two-stage exit.
 */
package hec.client;

import sun.misc.Signal;
import sun.misc.SignalHandler;

class ShutdownSignalHandler implements SignalHandler {
	final HecClientFrame frame;
	
	ShutdownSignalHandler(HecClientFrame hecclientframe) {
		this.frame = hecclientframe;
	}
	
	public void handle(Signal signal)
    {
        // The first signal marks the frame as shutting down and runs the normal exit action, and
        // any later signal runs garbage collection and finalization, then calls System.exit(1).
        if(!frame._shuttingDown)
        {
            frame._shuttingDown = true;
            System.out.println("Shutting down");
            frame.menuItemExit_Action(null);
        } else
        {
            System.out.println("Final exit");
            System.gc();
            System.runFinalization();
            System.exit(1);
        }
    }
}
