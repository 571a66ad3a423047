/*
 * Runs computes as a pipeline on a fixed thread pool. Each ComputeRun chains its plugins on the
 * pool and, once its first plugin finishes, calls queueNextCompute, which starts the next compute
 * right away. Computes therefore overlap, while the plugin locks allow one run of each plugin at a
 * time. The returned future completes after the pool, shut down past the last compute, terminates.
 */
package com.ixnebex.examples.ensemble;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**A threaded manager that applies threaded constraints on the interdependent processes.
 */
public class ThreadedComputeManager implements ComputeManager
{

	private List<ComputeConfig> configs = new ArrayList<>();
	
	private int threadCount = 5;
	
	private int computeCount;
	
	private ExecutorService executor;
	
	public ThreadedComputeManager(int computeCount, int threads)
	{
		this.computeCount = computeCount;
		this.threadCount = threads;
	}
	
	@Override
	public CompletableFuture<Void> startCompute()
	{
		ComputeRun firstCompute = new ComputeRun(this, this.configs, 1);
		// Assigned before the first run starts because queueNextCompute submits to this field.
		this.executor = Executors.newFixedThreadPool(this.threadCount);
		//completes once the executor has been shut down and finished its work
		CompletableFuture<Void> fut = CompletableFuture.runAsync(() -> 
		{
			try 
			{
				this.executor.awaitTermination(5000, TimeUnit.DAYS);
			} 
			catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
		});
		
		firstCompute.execute(this.executor);
		
		return fut;
	}

	@Override
	public void addComputeConfig(ComputeConfig config)
	{
		this.configs.add(config);
	}
	
	@Override
	public void queueNextCompute(int previousComputeNum)
	{
		int nextComputeID = previousComputeNum + 1;
		if (nextComputeID <= this.computeCount)
		{
			ComputeRun run = new ComputeRun(this, configs, nextComputeID);
			run.execute(this.executor);
		}
		else
		{
			// With computeCount 5, compute 5 asks for 6 and lands here; work already submitted
			// still finishes.
			this.executor.shutdown();
		}
	}

}
