/*
 * Adds one row, the reservoir offset, to the generic project panel; filling and saving go through
 * the generic fields first and then the offset.
 */
package hec.watershed.client;

import hec.watershed.model.Diversion;

import rma.swing.RmaJDecimalField;

/**
 * The fields of a diversion: those of every project and how far from its reservoir it leaves.
 */
public class DiversionProjectPanel extends GenericProjectPanel {
    final RmaJDecimalField reservoirOffsetFld = new RmaJDecimalField();

    public DiversionProjectPanel() {
        addRow("Reservoir Offset:", reservoirOffsetFld);
        // Typing an offset marks the panel modified, as the generic fields do.
        reservoirOffsetFld.getDocument().addDocumentListener(new ModifiedListener(this));
    }

    @Override
    public void fillPanel(Object obj) {
        super.fillPanel(obj);
        reservoirOffsetFld.setValue(((Diversion) obj).getReservoirOffset());
    }

    @Override
    public boolean savePanel(Object obj) {
        if (!super.savePanel(obj)) {
            return false;
        }
        ((Diversion) obj).setReservoirOffset(reservoirOffsetFld.getValue());
        return true;
    }
}
