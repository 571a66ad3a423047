package hec.watershed.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ImpactAreaLocationsWindowAdapter extends WindowAdapter
{
    final ImpactAreaLocationsEditor editor;

    ImpactAreaLocationsWindowAdapter(
            ImpactAreaLocationsEditor editor)
    {
        super();
        this.editor = editor;
    }

    public void windowActivated(WindowEvent e)
    {
        // Make sure all rows in table have been selected that are
        // selected in glyph
        int[] selectedRows = editor.impactAreas.getSelectedRows();
        // An empty selection is skipped, so activation never calls selectRows with nothing
        // selected.
        if (selectedRows.length == 0)
        {
            return;
        }
        editor.selectRows(selectedRows);
    }
}
