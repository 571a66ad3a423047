/*
 * Keeps a MoverDialog's Add and Remove buttons in step with list selection. Each button is enabled
 * only while its own list has a selected item.
 */
package hec.gui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class MoverSelectionListener implements ListSelectionListener
{

    final MoverDialog dialog;

    MoverSelectionListener(MoverDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void valueChanged(ListSelectionEvent e)
    {
        // A selected index of -1 means nothing is selected. Events from any other source change
        // nothing.
        if (e.getSource() == dialog.jList_Available)
        {
            dialog.jButton_Add.setEnabled(dialog.jList_Available.getSelectedIndex() != -1);
        }
        else if (e.getSource() == dialog.jList_Selected)
        {
            dialog.jButton_Remove.setEnabled(dialog.jList_Selected.getSelectedIndex() != -1);
        }
    }
}
