package com.ixnebex.factory;

import com.ixnebex.client.PropertiesPage;
import com.ixnebex.command.CommandManager;
import com.ixnebex.ui.AnimationOptionsPanel;

/**
 * A simple factory to create instances of an AnimationOptionsPanel.
 */
public class AnimationOptionsPageFactory
    implements PropertyPageFactory
{

    /**
     * Creates a new property page instance.
     *
     * @param manager   The command manager to use.
     *
     * @return The properties page to display.
     */
    @Override
    public PropertiesPage createPropertyPage( CommandManager manager )
    {
        // The command manager is not used, and a new panel is built on every call.
        return new AnimationOptionsPanel();
    }
}
