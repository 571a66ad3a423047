/*
 * Passes each key release to the station editor panel's longitude handler; key presses and typed
 * keys are ignored.
 */
package hec.watershed.client;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class StationEditorKeyListener extends KeyAdapter
{
    final StationEditorPanel panel;

    StationEditorKeyListener(StationEditorPanel panel)
    {
        super();
        this.panel = panel;
    }

    public void keyReleased(KeyEvent e)
    {
        panel.onLongitudeKeyReleased(e);
    }
}
