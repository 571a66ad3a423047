// Stand-in for the HEC client's global properties (hec.properties.HECGlobalProperties): named values kept for the session.
package hec.properties;

import java.util.Properties;

/** The client's named settings, such as the text viewer's font and colors. */
public class HECGlobalProperties
{
	private final Properties _props = new Properties();

	/** The value under the name, or null. */
	public String getProp(String name)
	{
		return _props.getProperty(name);
	}

	public void setProp(String name, String value)
	{
		_props.setProperty(name, value);
	}

	/** Removes the value under the name. */
	public void removeProp(String name)
	{
		_props.remove(name);
	}

	/** The names that hold a value, sorted. */
	public java.util.List<String> getPropNames()
	{
		java.util.List<String> names = new java.util.ArrayList<>(_props.stringPropertyNames());
		java.util.Collections.sort(names);
		return names;
	}
}
