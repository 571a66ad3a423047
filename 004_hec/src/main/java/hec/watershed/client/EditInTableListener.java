/*
 * Starts table editing in the impact area editor when the bound control fires its action.
 */
package hec.watershed.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditInTableListener implements ActionListener
{
    final ImpactAreaEditor editor;

    EditInTableListener(ImpactAreaEditor editor)
    {
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e)
    {
        editor.editInTable();
    }
}
