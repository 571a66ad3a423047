/*
 * Property page factory that builds a new threads properties panel for each request, wired to the
 * given command manager.
 */
package com.ixnebex.factory;

import com.ixnebex.client.PropertiesPage;
import com.ixnebex.command.CommandManager;
import com.ixnebex.ui.ThreadsPropertiesPanel;

/**
 * Used to create the threads properties panel
 */
public class ThreadsPropertyPageFactory implements PropertyPageFactory {

    public PropertiesPage createPropertyPage(CommandManager commandManager) {
        return new ThreadsPropertiesPanel(commandManager);
    }
}
