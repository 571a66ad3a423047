/*
 * Each time the window is activated, asks the study map selection editor to select its object.
 */
package hec.watershed.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class StudyMapSelectionActivationListener extends WindowAdapter
{
    final StudyMapSelectionEditor editor;

    StudyMapSelectionActivationListener(StudyMapSelectionEditor editor)
    {
        super();
        this.editor = editor;
    }

    public void windowActivated(WindowEvent e)
    {
        editor.selectObject();
    }
}
