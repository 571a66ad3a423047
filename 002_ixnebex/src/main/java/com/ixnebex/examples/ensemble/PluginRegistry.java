package com.ixnebex.examples.ensemble;

import com.ixnebex.examples.ensemble.plugins.FIAPlugin;
import com.ixnebex.examples.ensemble.plugins.HMSPlugin;
import com.ixnebex.examples.ensemble.plugins.MFPPlugin;
import com.ixnebex.examples.ensemble.plugins.RASPlugin;
import com.ixnebex.examples.ensemble.plugins.ResSimPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**Registry for the plugins. Builds list of plugins on class load.
 */
public class PluginRegistry
{

	private static List<Plugin> plugins = new ArrayList<>();
	
	/**
	 * Filled once at class load, and this order is the order every caller sees. getPlugin returns
	 * these same instances, so locks and listeners keyed on them apply across all computes.
	 */
	static
	{
		plugins.add(new MFPPlugin());
		plugins.add(new HMSPlugin());
		plugins.add(new ResSimPlugin());
		plugins.add(new RASPlugin());
		plugins.add(new FIAPlugin());
	}
	
	/**Returns a plugin based on the id.
	 * 
	 * @param id the plugin ID
	 * @return the matching plugin, or null if there is none
	 */
	public static Plugin getPlugin(String id)
	{
		Plugin plugin = null;
		for (Plugin p : PluginRegistry.plugins)
		{
			// A null id compares without failing. With duplicate ids the first registered one
			// wins.
			if (Objects.equals(p.getID(), id))
			{
				plugin = p;
				break;
			}
		}
		return plugin;
	}
	
	/**Returns a list of all plugins by their ID's.
	 * 
	 * @return a List of string IDs
	 */
	public static List<String> getAllPluginIDs()
	{
		// Builds a new list on each call, in registration order.
		return plugins.stream().map(plugin -> plugin.getID()).collect(Collectors.toList());
	}
}
