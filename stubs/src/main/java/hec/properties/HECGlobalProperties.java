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
}
