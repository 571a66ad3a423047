/*
 * When a new condition is chosen in the mode's combo box, clears the map's study selection,
 * repaints the map and points any open notes editor at that condition.
 */
package hec.watershed.client;

import hec.watershed.model.Condition;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ConditionSelectionListener implements ItemListener
{
    final WatershedConfigMode mode;

    ConditionSelectionListener(WatershedConfigMode mode)
    {
        this.mode = mode;
    }

    public void itemStateChanged(ItemEvent e)
    {
        // A combo box change fires a deselect for the old item and a select for the new one;
        // skipping the deselect makes the work run once per change.
        if (e.getStateChange() == ItemEvent.DESELECTED)
        {
            return;
        }

        StudySystemGlyph studySystemGlyph =
                (StudySystemGlyph)mode._frame.getMapPanel().findGlyphOfClass("hec.watershed.client.StudySystemGlyph");
        if (null != studySystemGlyph)
        {
            studySystemGlyph.clearSelection();
        }
        mode._frame.getMapPanel().paintMap();
        if (mode.conditionNotesEditor != null)
        {
            mode.conditionNotesEditor.setCurrentCondition((Condition)mode.conditionComboBox.getSelectedItem());
        }
    }
}
