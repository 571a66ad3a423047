/*
 * Runs ensemble computes through a SerialComputeManager and a ThreadedComputeManager. A log that
 * each plugin writes before executing shows whether every compute ran its plugins in the order
 * they were added. The plugin registry is shared, so each plugin's execute time is saved and set
 * to zero before each test and restored after it.
 */
package com.ixnebex.examples.ensemble;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The ensemble managers run every compute's plugins in order, serially or on threads. */
class EnsembleComputeTest
{
	/**
	 * Each plugin's original execute time, by plugin id, for restore to put back.
	 */
	private final Map<String, Integer> times = new HashMap<>();
	/**
	 * Synchronized because the threaded manager's computes add entries from several threads.
	 */
	private final List<String> runs = Collections.synchronizedList(new ArrayList<>());

	@BeforeEach
	void quickPlugins()
	{
		for (String id : PluginRegistry.getAllPluginIDs()) {
			Plugin plugin = PluginRegistry.getPlugin(id);
			times.put(id, plugin.getExecuteTime());
			plugin.setExecuteTime(0);
			// Each entry is the compute number, a space and the plugin id, for example "2 RAS".
			plugin.addPreExecute(i -> runs.add(i + " " + id));
		}
	}

	@AfterEach
	void restore()
	{
		times.forEach((id, t) -> PluginRegistry.getPlugin(id).setExecuteTime(t));
	}

	/**
	 * Keeps one compute's entries in their logged order and strips the number: for compute 2, the
	 * log "1 HMS", "2 HMS", "2 RAS" gives [HMS, RAS].
	 */
	private static List<String> inOrder(List<String> runs, int compute)
	{
		List<String> ids = new ArrayList<>();
		for (String run : runs) {
			if (run.startsWith(compute + " ")) {
				ids.add(run.substring(run.indexOf(' ') + 1));
			}
		}
		return ids;
	}

	@Test
	void eachComputeRunsItsPluginsInOrder() throws Exception
	{
		// Serial running puts every plugin of compute 1 before any plugin of compute 2.
		ComputeManager serial = new SerialComputeManager(2);
		serial.addComputeConfig(new ComputeConfig("HMS"));
		serial.addComputeConfig(new ComputeConfig("RAS"));
		serial.startCompute().get(20, TimeUnit.SECONDS);
		assertEquals(List.of("1 HMS", "1 RAS", "2 HMS", "2 RAS"), runs);

		runs.clear();
		ComputeManager threaded = new ThreadedComputeManager(3, 2);
		threaded.addComputeConfig(new ComputeConfig("MFP"));
		threaded.addComputeConfig(new ComputeConfig("ResSim"));
		threaded.addComputeConfig(new ComputeConfig("FIA"));
		threaded.startCompute().get(20, TimeUnit.SECONDS);
		// Three computes of three plugins make nine runs. Threads may interleave the computes, so
		// only the order within each compute is checked.
		assertEquals(9, runs.size());
		for (int compute = 1; compute <= 3; compute++) {
			assertEquals(List.of("MFP", "ResSim", "FIA"), inOrder(runs, compute));
		}
	}
}
