/*
 * Reads the DEBUGBUILD system property once at class load, matching the key in any case, and
 * exposes it as a fixed flag that is false when the property is absent.
 */
package hec.metvue.util.util;

import java.util.Map;
import java.util.Properties;

public class DebugBuildFlag
{
	public static boolean DEBUGBUILD()
	{
		return debugBuild;
	}

	private static final Boolean debugBuild;

	static
	{
		boolean debug = false;
		Properties systemProperties = System.getProperties();
		for (Map.Entry<Object, Object> obj : systemProperties.entrySet())
		{
			if (obj.getKey().toString().equalsIgnoreCase("DEBUGBUILD"))
			{
				try
				{
					debug = Boolean.parseBoolean(obj.getValue().toString());
				}
				catch (Exception ex)
				{
					debug = true;
				}
				break;
			}
		}
		debugBuild = debug;
	}
}
