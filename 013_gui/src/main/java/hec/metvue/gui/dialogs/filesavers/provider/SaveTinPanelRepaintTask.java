/*
 * Repaints the component given at construction each time it runs, and does nothing if that
 * component is null; a SaveTinPanel reference is held alongside it.
 */
package hec.metvue.gui.dialogs.filesavers.provider;

import java.awt.Component;

class SaveTinPanelRepaintTask implements Runnable
{

    final private SaveTinPanel panel;
    final private Component component;

    SaveTinPanelRepaintTask(SaveTinPanel panel, Component component)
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
