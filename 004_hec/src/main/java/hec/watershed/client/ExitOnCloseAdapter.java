package hec.watershed.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Exits the program if the window is closed
 */
class ExitOnCloseAdapter extends WindowAdapter
{
    final StationEditorDemo frame;

    ExitOnCloseAdapter(StationEditorDemo frame)
    {
        super();
        this.frame = frame;
    }

    /**
     * Closing this window ends the whole JVM with status 0, and every other window goes with it.
     */
    public void windowClosing(WindowEvent e)
    {
        System.exit(0);
    }
}
