/*
 * Adds start and end station fields to the generic project panel, and any edit in them marks the
 * panel modified. fillPanel and savePanel both run the superclass step first, and savePanel writes
 * the stations only when the shared project fields were accepted.
 */
package hec.watershed.client;

import hec.watershed.model.ChannelMod;

import rma.swing.RmaJDecimalField;

/**
 * The fields of a channel modification: those of every project and the stations where it starts and ends.
 */
public class ChannelModificationPanel extends GenericProjectPanel {
    final RmaJDecimalField startStationFld = new RmaJDecimalField();
    final RmaJDecimalField endStationFld = new RmaJDecimalField();

    public ChannelModificationPanel() {
        addRow("Start Station:", startStationFld);
        addRow("End Station:", endStationFld);
        ModifiedListener modified = new ModifiedListener(this);
        startStationFld.getDocument().addDocumentListener(modified);
        endStationFld.getDocument().addDocumentListener(modified);
    }

    @Override
    public void fillPanel(Object obj) {
        super.fillPanel(obj);
        // obj must be a ChannelMod; any other type throws ClassCastException, after the superclass
        // has already filled its own fields.
        startStationFld.setValue(((ChannelMod) obj).getStartStation());
        endStationFld.setValue(((ChannelMod) obj).getEndStation());
    }

    @Override
    public boolean savePanel(Object obj) {
        // A refused superclass save returns at once, so the stations are not touched.
        if (!super.savePanel(obj)) {
            return false;
        }
        ((ChannelMod) obj).setStations(startStationFld.getValue(), endStationFld.getValue());
        return true;
    }
}
