package com.ixnebex.factory;

import com.ixnebex.client.PropertiesPage;
import com.ixnebex.command.CommandManager;
import com.ixnebex.ui.FileInfoPage;

/**
 * A class which will create a FileInfoPage for the specified CommandManager
 */
public class FileInfoPageFactory
    implements PropertyPageFactory
{

    /**
     * Constructor
     */
    public FileInfoPageFactory()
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
        return new FileInfoPage( manager );
    }


}
