/*
 * Forwards a window's closing event to the study properties editor, so the editor's own
 * windowClosing logic runs when the user closes the window.
 */
package hec.watershed.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class AbstractStudyPropertiesWindowAdapter extends WindowAdapter
{
    final AbstractStudyPropertiesEditor editor;

    AbstractStudyPropertiesWindowAdapter(AbstractStudyPropertiesEditor editor)
    {
        super();
        this.editor = editor;
    }

    public void windowClosing(WindowEvent e)
    {
        editor.windowClosing();
    }
}
