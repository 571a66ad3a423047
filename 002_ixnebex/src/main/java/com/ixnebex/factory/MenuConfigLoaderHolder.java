package com.ixnebex.factory;

import com.ixnebex.client.DefaultMenuConfigLoader;
import com.ixnebex.client.MenuConfigLoader;

/**
 * Holds the configuration loader for the MENU configuration system.
 * This loader defaults to a DefaultMenuConfigLoader instance if none has
 * been registered.
 *
 */
public class MenuConfigLoaderHolder
{
    /**
     * The config file loader to return.
     */
    private static MenuConfigLoader configFileLoader;

    /**
     * Empty Private Constructor.
     */
    private MenuConfigLoaderHolder()
    {
    }

    /**
     * Returns the instance to use. If one has not been registered, then the
     * default is returned instead.
     *
     * @return  The MenuConfigLoader instance to use.
     */
    public static MenuConfigLoader getConfigFileLoader()
    {
        // Until a loader is registered, every call builds a new DefaultMenuConfigLoader, so
        // callers don't share one instance.
        if( configFileLoader == null )
        {
            return new DefaultMenuConfigLoader();
        }
        return configFileLoader;
    }
}
