package com.ixnebex.factory;

import com.ixnebex.client.AppConfigLoader;
import com.ixnebex.client.DefaultAppConfigLoader;

/**
 * Class used to hold an instance of the AppConfigLoader class.
 *
 */
public class ConfigFileLoaderHolder
{
    /**
     * The config file loader to return.
     */
    private static AppConfigLoader configFileLoader;

    /**
     * Empty Private Constructor.
     */
    private ConfigFileLoaderHolder()
    {
    }

    /**
     * Returns the instance to use. If one has not been registered, then the
     * default is returned instead.
     *
     * @return  The AppConfigLoader instance to use.
     */
    public static AppConfigLoader getConfigFileLoader()
    {
        // Until a loader is registered, every call builds a new DefaultAppConfigLoader, so callers
        // don't share one instance.
        if( configFileLoader == null )
        {
            return new DefaultAppConfigLoader();
        }
        return configFileLoader;
    }
}
