/*
 * Simulates work by sleeping for the execute time between the pre- and post-execute listeners,
 * each of which is given the compute number.
 */
package com.ixnebex.examples.ensemble;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.IntConsumer;

/**
 * A model run in a compute, standing for a program that takes a while: executing it takes its
 * execute time (seconds). Listeners hear the compute number before and after each execution.
 */
public class Plugin
{
	private final String id;
	/**
	 * Volatile so that a time set from another thread is seen by the next execute.
	 */
	private volatile int executeTime;
	/**
	 * Copy-on-write, so listeners may be added while execute is iterating them.
	 */
	private final List<IntConsumer> preExecute = new CopyOnWriteArrayList<>();
	private final List<IntConsumer> postExecute = new CopyOnWriteArrayList<>();

	protected Plugin(String id, int executeTime)
	{
		this.id = id;
		this.executeTime = executeTime;
	}

	public String getID()
	{
		return id;
	}

	/** @param seconds how long an execution takes */
	public void setExecuteTime(int seconds)
	{
		this.executeTime = seconds;
	}

	public int getExecuteTime()
	{
		return executeTime;
	}

	public void addPreExecute(IntConsumer listener)
	{
		preExecute.add(listener);
	}

	public void addPostExecute(IntConsumer listener)
	{
		postExecute.add(listener);
	}

	/** Runs the plugin for the compute (it takes the execute time). */
	public void execute(int computeNum) throws InterruptedException
	{
		preExecute.forEach(l -> l.accept(computeNum));
		try {
			// The seconds are widened to long before multiplying, so large times do not overflow
			// int.
			Thread.sleep(executeTime * 1000L);
		}
		finally {
			// In finally, so the post-execute listeners also run when the sleep is interrupted.
			postExecute.forEach(l -> l.accept(computeNum));
		}
	}
}
