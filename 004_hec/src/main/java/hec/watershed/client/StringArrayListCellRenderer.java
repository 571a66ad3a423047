/*
 * List renderer for string array values that shows the second element of each array.
 */
package hec.watershed.client;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class StringArrayListCellRenderer extends DefaultListCellRenderer
{

    StringArrayListCellRenderer()
    {
    }

    public Component getListCellRendererComponent(JList<?> list, Object value,
                                                  int index, boolean isSelected,
                                                  boolean cellHasFocus)
    {
        // Null renders as an empty string; otherwise the value must be a String[] of length two or
        // more, so {"id","Main"} shows "Main".
        String name = value != null ?
                ((String[])value)[1] : "";
        return super.getListCellRendererComponent(list, name, index,
                isSelected,
                cellHasFocus);
    }
}
