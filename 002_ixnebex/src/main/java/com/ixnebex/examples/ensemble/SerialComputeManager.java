/*
 * Runs computes one after another on one worker thread. startCompute seeds the queue with compute
 * 1, and the worker drains it. Each ComputeRun.execute calls queueNextCompute before its first
 * plugin, which appends the following compute, so the loop keeps finding work until the count is
 * reached. The returned future completes when the queue is empty.
 */
package com.ixnebex.examples.ensemble;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**A manager that runs a single series pass at a time.
 */
public class SerialComputeManager implements ComputeManager
{

	private List<ComputeConfig> configs = new ArrayList<>();
	
	private int computeCount;
	
	private Queue<ComputeRun> queue = new ArrayDeque<>();
	
	public SerialComputeManager(int computeCount)
	{
		this.computeCount = computeCount;
	}

	@Override
	public CompletableFuture<Void> startCompute()
	{
		// With no configs or a count below 1, nothing is queued and the returned future completes
		// at once.
		if (!this.configs.isEmpty() && this.computeCount > 0)
		{
			this.queue.add(new ComputeRun(this, this.configs, 1));
		}
		
		ExecutorService executor = Executors.newSingleThreadExecutor();
		CompletableFuture<Void> fut = CompletableFuture.runAsync(() ->
		{
			try
			{
				while(!this.queue.isEmpty())
				{
					ComputeRun run = this.queue.poll();
					if (run != null)
					{
						run.execute();
					}
				}
			}
			catch (Throwable t)
			{
				t.printStackTrace();
			}
		}, executor);
		
		executor.shutdown();
		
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
		// With computeCount 3, compute 3 gives 4, which is not added, so the worker's loop then
		// ends.
		int nextComputeID = previousComputeNum + 1;
		if (nextComputeID <= this.computeCount)
		{
			ComputeRun run = new ComputeRun(this, configs, nextComputeID);
			this.queue.add(run);
		}
	}

}
