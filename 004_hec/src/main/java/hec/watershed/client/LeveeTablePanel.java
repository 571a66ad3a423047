/*
 * Shows levees as table rows that extend the common project columns with bank, follows-stream and
 * average offset at indices 7 to 9. values builds a row from a Levee and apply writes a row back,
 * each after the common columns. A row's offset cell is enabled only while its follows-stream cell
 * is true: this is set here for the loaded rows and afterwards handled by a listener on the check
 * box editor.
 */
package hec.watershed.client;

import hec.model.DefaultDataList;
import hec.watershed.model.Levee;
import hec.watershed.model.Project;

import javax.swing.JCheckBox;

/**
 * The levees in a table: the columns of every project, the bank, whether the levee follows its stream and, only
 * then, its average offset.
 */
public class LeveeTablePanel extends ProjectTablePanel {
    static final String[] LEVEE_COLUMNS = {"Name", "Description", "Stream", "Existing", "Corps", "Year in Service",
        "Label Position", "Bank", "Follows Stream", "Average Offset"};

    public LeveeTablePanel(DefaultDataList list) {
        super(list, LEVEE_COLUMNS);
        // Bank cells hold the strings Left and Right, which values and apply map to and from the
        // levee's bank constants.
        m_projectTable.setComboBoxEditor(7, new Object[] {"Left", "Right"}, false);
        JCheckBox follows = m_projectTable.setCheckBoxCellEditor(8);
        follows.addActionListener(new LeveeTableEnableCellListener(this, follows));
        for (int row = 0; row < _values.size(); row++) {
            // A null follows-stream value counts as false, so that row's offset cell starts
            // disabled.
            m_projectTable.setCellEnabled(Boolean.TRUE.equals(_values.get(row)[8]), row, 9);
        }
    }

    @Override
    protected Object[] values(Project p) {
        Levee levee = (Levee) p;
        // Pads or trims the common row to exactly the ten columns, so indices 7 to 9 exist before
        // they are filled.
        Object[] v = java.util.Arrays.copyOf(super.values(p), LEVEE_COLUMNS.length);
        v[7] = levee.getBank() == Levee.RIGHT_BANK ? "Right" : "Left";
        v[8] = levee.getFollowsStream();
        v[9] = levee.getAveOffset();
        return v;
    }

    @Override
    protected void apply(Project p, Object[] v) {
        super.apply(p, v);
        Levee levee = (Levee) p;
        levee.setBank("Right".equals(v[7]) ? Levee.RIGHT_BANK : Levee.LEFT_BANK);
        levee.setFollowsStream(Boolean.TRUE.equals(v[8]));
        // The offset cell must hold a Number, and any fractional part is dropped by intValue.
        levee.setAveOffset(((Number) v[9]).intValue());
    }
}
