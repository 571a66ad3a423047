// Stand-in for the HEC client's server-kept properties files (hec.properties.HECRemoteProperties): with no server, the file is kept on this machine.
package hec.properties;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A properties file of the client. It is kept in the folder the system property "hec.properties.dir" names (else
 * ".hec" in the user's home folder); a subclass gives the defaults.
 */
public abstract class HECRemoteProperties
{
	private static final Logger LOGGER = Logger.getLogger(HECRemoteProperties.class.getName());
	/** The properties read or set. */
	protected Properties properties = new Properties();
	/** True while the file has not been read (there was none): the properties are new. */
	protected boolean _newFile = true;
	private final String _fileName;

	/**
	 * @param fileName the file's name in the properties folder
	 * @param type the kind of file (kept by the server; unused here)
	 */
	protected HECRemoteProperties(String fileName, int type)
	{
		_fileName = fileName;
	}

	/** Puts the default properties into props and returns it. */
	public abstract Properties createProperties(Properties props);

	/** Reads what a subclass keeps beside the properties. */
	public abstract void read(BufferedReader br) throws IOException;

	/** Writes what a subclass keeps beside the properties. */
	public abstract void write(BufferedWriter bw) throws IOException;

	/** The file the properties are kept in. */
	public File getFile()
	{
		return new File(System.getProperty("hec.properties.dir",
				new File(System.getProperty("user.home"), ".hec").getPath()), _fileName);
	}

	/** Reads the properties from the file, when there is one. */
	public void loadProperties()
	{
		File file = getFile();
		if (!file.isFile())
		{
			return;
		}
		try (InputStream in = new FileInputStream(file))
		{
			properties.load(in);
			_newFile = false;
		}
		catch (IOException e)
		{
			LOGGER.log(Level.WARNING, "cannot read " + file, e);
		}
	}

	/** Writes the properties to the file. */
	public void saveProperties(int saveCode)
	{
		File file = getFile();
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file))
		{
			properties.store(out, null);
			_newFile = false;
		}
		catch (IOException e)
		{
			LOGGER.log(Level.WARNING, "cannot write " + file, e);
		}
	}

	/** Sets the default properties. */
	public void initializeProperties()
	{
		properties.clear();
		createProperties(properties);
	}

	public void clearProperties()
	{
		properties.clear();
	}

	/** The value of the key, or null. */
	public String getProp(String key)
	{
		return properties.getProperty(key);
	}

	/** The value of the key, or the default given. */
	public String getProp(String key, String defaultValue)
	{
		return properties.getProperty(key, defaultValue);
	}

	public void setProp(String key, String value)
	{
		properties.setProperty(key, value);
	}
}
