/*
 * Offers the LFM grid at one of nine mesh fractions, defaulting to 40, and shows beside the combo
 * box the cell size Lfm computes for the chosen fraction. There are no typed values, so it never
 * reports problems and always builds a converter; cue and colour settings are ignored.
 */
package hec.metvue.gui.dialogs.coordsystems;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.Lfm;
import hec.metvue.util.util.ErrorMessage;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The limited-area fine mesh (polar stereographic) grid: its resolution, as the fraction of the
 * 190.5 km mesh (40 gives the 4.7625 km HRAP cells).
 */
public class LFMPanel extends JPanel implements ICoordinateProjectionPanel {

    final JComboBox<Integer> _resolution = new JComboBox<>(new Integer[]{1, 2, 4, 8, 10, 20, 40, 80, 160});
    final JLabel _cellSize = new JLabel();

    public LFMPanel() {
        add(new JLabel("Mesh fraction:"));
        add(_resolution);
        add(_cellSize);
        // The default is selected before the listener is attached, so the label is filled by the
        // direct call below rather than by an event.
        _resolution.setSelectedItem(40);
        _resolution.addActionListener(new LfmPanelActionForwarder(this));
        resolutionActionPerformed(null);
    }

    /** Shows the cell size of the fraction chosen. */
    void resolutionActionPerformed(ActionEvent e) {
        // The size comes in meters, so dividing by 1000 gives kilometres, shown with four
        // decimals.
        _cellSize.setText(String.format("cells of %.4f km", Lfm.getCellSizeInMeters((Integer) _resolution.getSelectedItem()) / 1000));
    }

    @Override
    public void setVisualCues(boolean cues) {
    }

    @Override
    public void setErrorColor(Color c) {
    }

    @Override
    public void setDefaults(ICoordinateConversion converter) {
        if (converter instanceof Lfm) {
            // The fraction is rounded to the nearest integer; a value not among the nine options
            // leaves the current choice, since a non-editable combo box ignores unknown items.
            _resolution.setSelectedItem((int) Math.round(((Lfm) converter).getFraction()));
        }
    }

    @Override
    public ICoordinateConversion getConverter(String coordSysName, List<ErrorMessage> problems) {
        // The selection is always one of the Integer options, so a converter is always built and
        // null is never returned.
        return new Lfm((Integer) _resolution.getSelectedItem());
    }

    @Override
    public List<ErrorMessage> validateCoordInfo(String description, List<ErrorMessage> problems) {
        return problems == null ? new ArrayList<>() : problems;
    }
}
