package com.ixnebex.examples.ensemble;

import java.util.concurrent.CompletableFuture;

public class Main
{
	public static void main(String[] args)
	{
		//set the execute time of the RAS plugin
		PluginRegistry.getPlugin("RAS").setExecuteTime(15);
		
		long start = System.currentTimeMillis();	
		// 5 computes sharing 4 threads.
		ComputeManager manager = new ThreadedComputeManager(5, 4);
		manager.addComputeConfig(new ComputeConfig("MFP"));
		manager.addComputeConfig(new ComputeConfig("HMS"));
		manager.addComputeConfig(new ComputeConfig("ResSim"));
		manager.addComputeConfig(new ComputeConfig("RAS"));
		manager.addComputeConfig(new ComputeConfig("FIA"));
		
		CompletableFuture<Void> fut = manager.startCompute();
		// main waits for the ensemble: the future's waiting runs on a daemon thread of the common
		// pool, which would not keep the process alive.
		fut.thenRun(() -> 
		{
			long time = System.currentTimeMillis() - start;
			System.out.println("ensemble time (ms): "+time);
			System.exit(0);
		}).join();
	}
}
