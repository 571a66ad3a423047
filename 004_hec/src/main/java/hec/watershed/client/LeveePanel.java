/*
 * Adds a levee's own fields below the common project rows: a follows-stream check box, a left or
 * right bank choice and an integer average offset. fillPanel loads these fields from a Levee after
 * the common fields. savePanel writes them back only when the common save succeeds. Any change to
 * the three fields marks the panel modified, and setFollowsStream enables bank and offset only
 * while the levee follows its stream.
 */
package hec.watershed.client;

import hec.watershed.model.Levee;

import javax.swing.JCheckBox;

import rma.swing.RmaJComboBox;
import rma.swing.RmaJIntegerField;

/**
 * The fields of a levee: those of every project, its bank and, when it follows its stream, its offset from it.
 */
public class LeveePanel extends GenericProjectPanel {
    final JCheckBox followsStreamCB = new JCheckBox("Follows Stream");
    /**
     * Index 0 is the left bank and index 1 the right, and fillPanel and savePanel both rely on
     * this order.
     */
    final RmaJComboBox<String> bankCombo = new RmaJComboBox<>(new String[] {"Left Bank", "Right Bank"});
    final RmaJIntegerField offsetFld = new RmaJIntegerField();

    public LeveePanel() {
        addRow("", followsStreamCB);
        addRow("Bank:", bankCombo);
        addRow("Average Offset:", offsetFld);
        followsStreamCB.addActionListener(new LeveePanelFollowsStreamListener(this));
        bankCombo.addActionListener(e -> setModified(true));
        offsetFld.getDocument().addDocumentListener(new ModifiedListener(this));
    }

    /** The bank and offset apply only to a levee that follows its stream. */
    public void setFollowsStream(boolean follows) {
        followsStreamCB.setSelected(follows);
        bankCombo.setEnabled(follows);
        offsetFld.setEnabled(follows);
        setModified(true);
    }

    @Override
    public void fillPanel(Object obj) {
        super.fillPanel(obj);
        Levee levee = (Levee) obj;
        // Any bank value other than RIGHT_BANK is shown as the left bank at index 0.
        bankCombo.setSelectedIndex(levee.getBank() == Levee.RIGHT_BANK ? 1 : 0);
        offsetFld.setValue(levee.getAveOffset());
        // Called last so that the enabled state of bank and offset matches the loaded flag; it
        // also marks the panel modified.
        setFollowsStream(levee.getFollowsStream());
    }

    @Override
    public boolean savePanel(Object obj) {
        // If the common fields fail to save, the levee's own fields are left untouched.
        if (!super.savePanel(obj)) {
            return false;
        }
        Levee levee = (Levee) obj;
        levee.setFollowsStream(followsStreamCB.isSelected());
        levee.setBank(bankCombo.getSelectedIndex() == 1 ? Levee.RIGHT_BANK : Levee.LEFT_BANK);
        levee.setAveOffset(offsetFld.getValue());
        return true;
    }
}
