package com.ixnebex.factory;

import com.ixnebex.client.PropertiesPage;
import com.ixnebex.command.CommandManager;
import com.ixnebex.ui.ComputeMessageColorPage;

/**
 * Simple factory to create ComputeMessageColorPage instances.
 */
public class ComputeMessageColorPageFactory
    implements PropertyPageFactory
{

    /**
     * Constructor
     */
    public ComputeMessageColorPageFactory()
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
        // Every call builds a new page bound to the given command manager.
        return new ComputeMessageColorPage( manager );
    }


}
