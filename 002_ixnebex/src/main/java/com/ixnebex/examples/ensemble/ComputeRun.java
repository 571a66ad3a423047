package com.ixnebex.examples.ensemble;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**This class represents a single parallel run for the ensemble and is used to
 * synchronize and mutex threads based on plugins.
 */
public class ComputeRun
{

	private ComputeManager manager;
	
	private List<ComputeConfig> configs = new ArrayList<>();
	
	private int computeNum;
	
	/**Each plugin has a lock. Two threads can't run the same plugin at the same time.
	 */
	private static final Map<Plugin, Lock> locks = new ConcurrentHashMap<>();
	
	static
	{
		initLocks();
	}
	
	/**Constructor
	 * 
	 * @param manager The manager that is asked to queue the next compute.
	 * @param configs The plugins and their configs to execute.
	 * @param computeNum the compute sequence number.
	 */
	public ComputeRun(ComputeManager manager, List<ComputeConfig> configs, int computeNum)
	{
		// Copies the list so configs added to the manager afterwards don't change this run; each
		// entry is the config's own clone().
		configs.stream()
			.map(config -> config.clone())
			.forEach(this.configs::add);
		
		this.computeNum = computeNum;
		this.manager = manager;
	}
	
	/**
	 * Execute this compute using a serial manager.
	 */
	public void execute()
	{
		for (int i = 0; i < this.configs.size(); i++)
		{
			// The next compute is queued once, before the first plugin. The serial manager only
			// enqueues it, so it starts after this run ends. With no configs the loop never runs
			// and nothing is queued.
			if (i == 0)
			{
				//here we queue the next compute 
				//will not happen for the last compute 
				this.manager.queueNextCompute(computeNum);
			}
			
			executePlugin(this.configs.get(i));
		}
	}
	
	/**execute this compute using a threaded manager.
	 * 
	 * @param executor the executor that will handle the asynchronous executions.
	 */
	public void execute(ExecutorService executor)
	{
		//this creates the sequential chain of plugins to be executed
		CompletableFuture<Void> fut = CompletableFuture.runAsync(() -> 
		{
			// The next compute is queued only after the first plugin finishes, and also when there
			// are no configs, so the chain of computes always reaches the manager's shutdown.
			if (!this.configs.isEmpty())
			{
				executePlugin(this.configs.get(0));
			}
			//queue the next compute 
			this.manager.queueNextCompute(computeNum);
		}, executor);
		
		// The remaining plugins are chained onto the future, so within one compute they run
		// strictly in list order, one after another.
		for (int i = 1; i < this.configs.size(); i++)
		{
			// The lambda needs an effectively final copy of the index.
			final int j = i;
			fut = fut.thenRun(() -> 
			{
				executePlugin(this.configs.get(j));
			});
		}
	}
	
	/**Execute a plugin. The plugin executes with a lock on it meaning that no other plugins 
	 * of the same type can run at the same time in the current or future computes.
	 * @param config the plugin and its configuration
	 */
	private void executePlugin(ComputeConfig config)
	{
		Plugin plugin = PluginRegistry.getPlugin(config.getID());
		if (plugin != null)
		{
			// Locks are keyed by the registry's plugin instances. A plugin without a lock still
			// runs, but without exclusion.
			Lock lock = locks.get(plugin);
			if (lock == null)
			{
				System.out.println("Error: No lock for plugin: "+config.getID());
			}
			else lock.lock();
			
			// Any Throwable is caught so a failing plugin doesn't break the chain and later
			// plugins of this compute still run.
			try
			{
				System.out.println(getNumSpaces(this.computeNum) + plugin.getID() + " executing compute " + computeNum + " on thread " + Thread.currentThread().getName());
				plugin.execute(computeNum);
			}
			catch (Throwable t)
			{
				t.printStackTrace();
				System.out.println(getNumSpaces(this.computeNum)+"Error executing plugin: "+config.getID()+" "+t.getMessage());
			}
			finally
			{
				System.out.println(getNumSpaces(this.computeNum) + plugin.getID() + " completed compute " + computeNum + " on thread " + Thread.currentThread().getName());
				if (lock != null)
				{
					lock.unlock();
				}
			}
		}
		else
		{
			System.out.println("Error getting plugin "+config.getID());
		}
	}
	
	private static void initLocks()
	{
		for (String pluginID : PluginRegistry.getAllPluginIDs())
		{
			Plugin plugin = PluginRegistry.getPlugin(pluginID);
			if (plugin != null)
			{
				// A fair lock hands the plugin to the longest-waiting thread, so computes tend to
				// get each plugin in the order they asked for it.
				ReentrantLock lock = new ReentrantLock(true);
				locks.put(plugin, lock);
			}
			else System.out.println("Error creating lock for plugin: "+pluginID);
		}
	}
	
	/**
	 * Indentation for log lines, one space per compute number: 3 gives "   ", and 0 or less gives
	 * "".
	 */
	public static String getNumSpaces(int num)
	{
		StringBuilder s = new StringBuilder();
		for (int i= 0; i < num; i++)
		{
			s.append(' ');
		}
		return s.toString();
	}
}
