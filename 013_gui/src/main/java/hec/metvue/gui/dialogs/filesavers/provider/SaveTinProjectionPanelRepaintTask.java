/*
 * Repaints the component given at construction each time it runs, and does nothing if that
 * component is null; a SaveTinProjectionPanel reference is held alongside it.
 */
package hec.metvue.gui.dialogs.filesavers.provider;

import java.awt.Component;

class SaveTinProjectionPanelRepaintTask implements Runnable
{

    final private SaveTinProjectionPanel panel;
    final private Component component;

    SaveTinProjectionPanelRepaintTask(SaveTinProjectionPanel panel, Component component)
    {
        this.panel = panel;
        this.component = component;
    }

    @Override
    public void run()
    {
        if (component != null)
        {
            component.repaint();
        }
    }

}
