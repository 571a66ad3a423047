/*
 * List renderer that shows each station by its name, turning the list value into text before the
 * default label rendering.
 */
package hec.watershed.client;

import hec.watershed.model.Station;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class StationListCellRenderer extends DefaultListCellRenderer
{

    StationListCellRenderer()
    {
    }

    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        // A null value renders as an empty string; any non-null value must be a Station or the
        // cast throws.
        String name = value != null
                ? ((Station)value).getName()
                : "";
        return super.getListCellRendererComponent(list, name, index,
                isSelected, cellHasFocus);
    }
}
