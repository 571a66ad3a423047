package com.ixnebex.client;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Set;

import rma.util.RMAIO;

/**
 * Static property store: the bundled configuration.properties, with entries from the same file in
 * the browser class's package loaded on top to override them.
 */
public class ConfigurationManager
{
	private static final String CONFIG_FILE_NAME = "configuration.properties";

	/* contains the merged property settings */
	private static Properties properties;
	
	private static final Object lock = new Object();
	
	/**
	 * Set only once a browser exists. Until then, every accessor retries loading the browser file.
	 */
	private static boolean loaded = false;		//flag to load browser specific configuration
	
	static
	{
		initialize();
	}
	
	private ConfigurationManager()
	{
		//prevent auto instantiation
	}
	
	/**
	 * Loads the bundled properties, then the browser specific ones
	 * on top of them.
	 */
	private static void initialize()
	{
		synchronized (lock)
		{
			/* load property file bundled in the jar file */
			loadBundledProperties();
			
	
			/* load browser specific property file - if it exists - to overwrite some entries in bundled one */
			loadBrowserProperties();	
		}

	}
	
	private static void loadBundledProperties()
	{
		String s = "com/ixnebex/client/" + CONFIG_FILE_NAME;
		InputStream in = ConfigurationManager.class.getClassLoader().getResourceAsStream(s);
		
		properties = new Properties();
		
		if (in != null)
		{
			try
			{
				properties.load(in);
			}
			catch(IOException e)
			{
				System.out.println("IOException " + e);
				e.printStackTrace();
			}
		}
	}
	
	private static void loadBrowserProperties()
	{
		Browser b = Browser.getBrowser();
		if (b == null)
		{
			//hold adding of browser specific property values until the browser becomes available
			return;
		}
		// Set before loading, so a missing or unreadable browser file is not retried.
		loaded = true;

		String browserClassName = b.getClass().getName();
		if (browserClassName != null)
		{
			int i = browserClassName.lastIndexOf(".");
			if (i != -1)
			{
				String browserPackagePath = browserClassName.substring(0, i);
				// For example, browser class a.b.MyBrowser gives "a/b/configuration.properties".
				String browserConfigFileName = browserPackagePath.concat("/").replace('.', '/').concat(CONFIG_FILE_NAME);

				InputStream in = ConfigurationManager.class.getClassLoader().getResourceAsStream(browserConfigFileName);
				
				if (in != null)
				{
					try
					{
						properties.load(in);
					}
					catch(IOException e)
					{
						System.out.println("IOException " + e);
						e.printStackTrace();
					}
				}
			}
		}	
	}	
		
	/**
	 * Returns the property's value as a boolean, false if it is missing
	 * or cannot be converted to a boolean
	 * @param property
	 * @return
	 */
	public static boolean getBoolean(String property)
	{
		checkTryLoad();
		
		if (property == null)
		{
			return false;
		}
		
		Object o = properties.get(property);
		
		if (o instanceof Boolean)
		{
			return (Boolean)o;
		}

		if (o instanceof String)
		{
			// Any text other than "true", ignoring case, gives false. The parsed Boolean replaces
			// the string for later calls.
			Boolean b = Boolean.parseBoolean((String )o);
			properties.put(property, b);
			return b;
		}
		return false;
	}
	

	public static int getInt(String property, int defVal)
	{
		checkTryLoad();
		
		if (property == null)
		{
			return defVal;
		}

		Object o = properties.get(property);
		
		if ( o instanceof Integer)
		{
			return ((Integer)o).intValue();
		}

		if ( o instanceof String)
		{
			// Unparsable text caches defVal, so later calls with a different default still get the
			// first one.
			int i = RMAIO.parseInt((String)o, defVal);
			Integer j = i;
			properties.put(property, j);
			return i;
		}
		
		return defVal;
	}
	
	public static String getString(String property) 
	{
		checkTryLoad();
		if (property == null)
		{
			return null;
		}
		
		Object o = properties.get(property);
		if ( o instanceof String)
		{
			return (String)o;
		}
		else if ( o != null)
		{
			return o.toString();
		}
		return null;
	}
	
	public static String getString(String property, String defVal)
	{
		checkTryLoad();
		if (property == null)
		{
			// A null property returns null, not defVal.
			return null;
		}
		
		Object o = properties.get(property);
		if ( o instanceof String)
		{
			return (String)o;
		}
		else if ( o != null)
		{
			return o.toString();
		}
		return defVal;
	}	
			
	
	/**
	 * Does not trigger the browser-specific load.
	 */
	public static Set<Object> keyNames()
	{
		return properties.keySet();
	}
	
	public static Object get(String key)
	{
		checkTryLoad();
		if (key == null)
		{
			return null;
		}
		return properties.get(key);
	}
	
	/**
	 * For example, ("com.x.FooNode", "ManagerContainer", "ignore") gives "FooNode.ignore" if that
	 * key is set, else "ManagerContainer.ignore". The fallback key is returned even when it is
	 * unset.
	 */
	public static String getPropertyName(String className, String defaultClassName, String propertyName)
	{
		checkTryLoad();

		String tempClassName;	//the actual value of the className that we eventually use
		if (className == null)
		{
			tempClassName = defaultClassName;
		}
		else
		{
			int i = className.lastIndexOf(".");
			if (i > -1)
			{
				tempClassName = className.substring(i+1);
			}
			else
			{
				tempClassName = className;
			}
		}
		String key = tempClassName + "." +  propertyName;		//check the actual one first
		if (properties.get(key) != null)
		{
			return key;
		}	

		//going for default
		return defaultClassName + "." +  propertyName;
		
	}
	
	public static void putBoolean(String property, Boolean value)
	{
		checkTryLoad();
		if (property == null || value == null)
		{
			return;
		}

		properties.put(property, value);
	}
	
	public static void putInt(String property, int value)
	{
		checkTryLoad();
		if (property == null)
		{
			return;
		}

		properties.put(property, value);
	}
	
	public static void putString(String property, String value)
	{
		checkTryLoad();
		if (property == null || value == null)
		{
			return;
		}

		properties.put(property, value);
	}
		
	/**
	 * Keeps retrying the browser properties until a browser is available.
	 */
	protected static void checkTryLoad()
	{
		if (loaded == false)
		{
			loadBrowserProperties();
		}
	}
		

}
