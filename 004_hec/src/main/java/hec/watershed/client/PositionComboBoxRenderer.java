/*
 * Renders a table cell holding a label position index as a one-item combo box that shows that
 * position's text.
 */
package hec.watershed.client;

import hec.map.MapLabelItem;

import java.awt.Component;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

import rma.swing.table.ComboBoxRenderer;

public class PositionComboBoxRenderer extends ComboBoxRenderer
{

    public PositionComboBoxRenderer()
    {
    }

    // implements javax.swing.table.TableCellRenderer
    public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column)
    {
        JComboBox renderer =
                (JComboBox)super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
        // Only Integer values are rewritten; any other value keeps whatever the superclass
        // renderer set up.
        if (value instanceof Integer)
        {
            renderer.removeAllItems();
            // The integer is used directly as an index, so it must lie from zero to the array
            // length minus one or the lookup throws; a value of 2 shows POSITION_STRINGS[2].
            String positionString = hec.map.MapLabelItem.POSITION_STRINGS[((Integer)value).intValue()];
            // A fresh single-item model with index 0 selected makes the combo box display only
            // this position.
            renderer.setModel(new DefaultComboBoxModel(new String[]{positionString}));
            renderer.setSelectedIndex(0);
        }
        return renderer;
    }

}
