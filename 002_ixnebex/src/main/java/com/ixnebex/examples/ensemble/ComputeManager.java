package com.ixnebex.examples.ensemble;

import java.util.concurrent.CompletableFuture;

/**
 * Runs a number of computes, each running the plugins of its configs in order.
 */
public interface ComputeManager
{
	/** Adds a plugin (by its config) to every compute; the order of adding is the order of running. */
	void addComputeConfig(ComputeConfig config);

	/** Starts the first compute; the future completes when the last compute has finished. */
	CompletableFuture<Void> startCompute();

	/** Called by a compute when the next compute may start. */
	void queueNextCompute(int previousComputeNum);
}
