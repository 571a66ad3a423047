/*
 * Property page factory that builds the system properties panel, handing it the caller's command
 * manager.
 */
package com.ixnebex.factory;

import com.ixnebex.client.PropertiesPage;
import com.ixnebex.command.CommandManager;
import com.ixnebex.ui.SystemPropertiesPanel;

public class SystemPropertyPageFactory implements PropertyPageFactory {

    public PropertiesPage createPropertyPage(CommandManager commandManager) {
        return new SystemPropertiesPanel(commandManager);
    }
}
