/*
 * Runs the watershed data editor's closing logic when a close is requested on its window.
 */
package hec.watershed.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WatershedDataWindowAdapter extends WindowAdapter
{
    final WatershedDataEditor editor;

    WatershedDataWindowAdapter(WatershedDataEditor editor)
    {
        super();
        this.editor = editor;
    }

    public void windowClosing(WindowEvent e)
    {
        editor.windowClosing();
    }
}
