package com.ixnebex.factory;

import com.ixnebex.client.PropertiesPage;
import com.ixnebex.command.CommandManager;
import com.ixnebex.ui.DebugPanel;

/**
 * Simple factory to create debug pages.
 */
public class DebugPanelFactory
    implements PropertyPageFactory
{

    /**
     * Constructor.
     */
    public DebugPanelFactory()
    {
        // Runs each time this factory is constructed, before any page is created.
        DebugPanel.setDssDebug();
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
        // Every call builds a new page.
        return new DebugPanel( manager );
    }


}
