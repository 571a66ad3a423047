package com.ixnebex.editors;

import com.ixnebex.model.Computable;
import com.ixnebex.model.ComputeCompleteListener;

import java.awt.EventQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

/**
 * Take in account that some of this object's functions are run by the main swing event
 * thread, but other parts are run by other threads running the computes.
 */
public class ComputeTask implements Callable<ComputeResult>, ComputeCompleteListener, Runnable {

	// use a latch to hold the Callable.call() function from returning, which will cause ComputeResult to come back to the ExecutorService
	private CountDownLatch completionLatch;
	private ComputeResult result;
	// this is the object we compute; should not be null
	Computable computable;
	// invoked with the computable before its progress dialog is created
	private Consumer<Computable> callback;
	// the compute progress dialog; null until run() has created it
	private ComputeProgressDialog progressDialog;
	// used to pick up other controls
	final ComputeSelectorDialog selectorDialog;

	public ComputeTask(ComputeSelectorDialog selectorDialog, Computable computable, Consumer callback){
		this.selectorDialog = selectorDialog;
		this.callback = callback;
		this.computable = computable;
		// Count of one, so the first computeComplete() releases call(); any later countDown() has
		// no further effect.
		completionLatch = new CountDownLatch(1);

	}
	
	@Override
	public ComputeResult call() {
		// run on threads running the Compute by the ExecutorService
		System.out.println("call:current computing sim = "+ computable +" on thread "+ Thread.currentThread());
		
		// send off the run function for the EventDispatch thread to run
		EventQueue.invokeLater( this );
		
		// wait for the compute to complete
		try{
			// Blocks this executor thread until computeComplete() counts down. call() must not run
			// on the event dispatch thread: run() is queued there, so waiting would stop the
			// dialog from ever being created.
			completionLatch.await();
		}catch(InterruptedException e){
			// Stops the compute and restores the interrupt flag. If computeComplete() has not run
			// yet, result is still null and null is returned.
			computable.cancelCompute();
			Thread.currentThread().interrupt();
		}
		
		// result is set before countDown() in computeComplete(), and the latch makes that write
		// visible here.
		return result;
	}


	/**
	 * This run method is queued by call() and is run by the EventDispatch Thread.
	 */
	@Override
	public void run(){
		System.out.println("run:current computing sim = "+ computable);
		
		// for compute initialization
		callback.accept(computable);
				
		/* setups for compute */

		progressDialog = new ComputeProgressDialog(selectorDialog, computable  );

		selectorDialog.positionWindow(progressDialog);

		// set up so its thread will tell us when its finished
		progressDialog.addComputeCompleteListener(this);

	} // END run
	
	/**
	 * This comes from computeProgressDialog worker thread, when it has performed its finish
	 * activities such as restoring the GUI.
	 */
	@Override
	public void computeComplete(boolean wasCanceled) {

		/* create ComputeResult based on if the compute was canceled or not */
		result = new ComputeResult( selectorDialog, computable, wasCanceled);

		// run after compute complete
		if ( !result.succeeded ){
			// add this compute to failed computes
			selectorDialog._failedComputes.add(result.compute); 
		}
		else {
			selectorDialog._failedComputes.remove(result.compute); // makes sure this simulator is NOT included in the failureList
		}

		// do stuff that gotta wait until compute complete
		EventQueue.invokeLater( new ComputeCompleteHandler(this)  );

		// if batch compute, close progressDialog that just finished
		if ( ( selectorDialog._computeCnt > 1 ) && ( selectorDialog.shouldCloseCompletedComputeWindows()) ){
			if (progressDialog!= null)
				EventQueue.invokeLater( new CloseCompletedWindowTask( this ) );
		}

		// CountDownLatch is used to cause the ComputeTask.call() function (which is run by the ExecutorService to 
		// return the finished ComputeResult, which can then can be read by the cleanup code
		// happy or unhappy, give the cleanup code a shot
		completionLatch.countDown();
		
	}

	/**
	 * Package-level access to the dialog; returns null until run() has executed.
	 */
	static ComputeProgressDialog getProgressDialog(ComputeTask task) {
		return task.progressDialog;
	}
}
