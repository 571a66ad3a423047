package com.ixnebex.factory;

import com.ixnebex.client.PropertiesPage;
import com.ixnebex.command.CommandManager;
import com.ixnebex.ui.DefaultMapPanel;

/**
 * Simple factory to create DefaultMapPanels.
 */
public class DefaultMapPanelFactory
    implements PropertyPageFactory
{

    /**
     * Constructor.
     */
    public DefaultMapPanelFactory()
    {
    }

    /**
     * Creates a new property page instance.
     *
     * @param manager   The command manager to use.
     *
     * @return The properties page to display.
     */
    @Override
    public PropertiesPage createPropertyPage(
        CommandManager manager )
    {
        // Every call builds a new panel bound to the given command manager.
        return new DefaultMapPanel( manager );
    }


}
