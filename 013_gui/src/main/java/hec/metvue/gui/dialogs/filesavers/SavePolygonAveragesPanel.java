/*
 * Collects the attribute names of every reader and lists them, in the order first met, after a
 * default entry in a combo box. An attribute is marked defined only when every reader has it. The
 * selection can be read or set by name, and apply writes it as the location identifier of every
 * layer of every reader.
 */
package hec.metvue.gui.dialogs.filesavers;

import hec.metvue.util.interfaces.shp.IVectorDataReader;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The settings of a polygon average save: the attribute that names each polygon in the table, chosen from the
 * attributes of the basin average maps ("&lt;default&gt;" searches the default location columns; an attribute that
 * some of the maps lack is shown gray).
 */
public class SavePolygonAveragesPanel extends JPanel {

    /**
     * Kept so that apply writes the choice back to the same readers the names came from.
     */
    private final List<IVectorDataReader> readers;
    private final JComboBox<AverageColumnOption> jComboBoxColumn = new JComboBox<>();

    public SavePolygonAveragesPanel(List<IVectorDataReader> readers) {
        this.readers = readers;
        // The first entry has a null name, stands for the default columns, and is always defined.
        jComboBoxColumn.addItem(new AverageColumnOption(this, null, true));
        List<Set<String>> perReader = new ArrayList<>();
        Set<String> all = new LinkedHashSet<>();
        for (IVectorDataReader reader : readers) {
            Set<String> names = attributeNames(reader);
            perReader.add(names);
            all.addAll(names);
        }
        for (String name : all) {
            // For example, with two readers holding {ID, NAME} and {ID}, ID is defined and NAME is
            // not.
            boolean defined = perReader.stream().allMatch(names -> names.contains(name));
            jComboBoxColumn.addItem(new AverageColumnOption(this, name, defined));
        }
        // The listener is added after all items, so filling the box does not reach it.
        jComboBoxColumn.addActionListener(new SavePolygonAveragesColorListener(this));
        setLayout(new FlowLayout(FlowLayout.LEFT));
        add(new JLabel("Name polygons by attribute:"));
        add(jComboBoxColumn);
    }

    /** The attribute names of the reader's first polygon of each layer. */
    private static Set<String> attributeNames(IVectorDataReader reader) {
        // LinkedHashSet drops duplicate names and keeps the order the attributes were met in,
        // which is the order the combo lists them.
        Set<String> names = new LinkedHashSet<>();
        try {
            for (int layer = 0; layer < reader.getLayerCount(); layer++) {
                List<? extends Object> shapes = reader.getShapesForLayer(layer);
                // Only the first shape of each layer is read, and an empty layer adds nothing.
                if (!shapes.isEmpty()) {
                    names.addAll(reader.getShapeMetadataAsMap(shapes.get(0)).keySet());
                }
            }
        } catch (Exception e) {
            // a map whose attributes can't be read offers none
        }
        // After an exception, the names already read from earlier layers are still returned.
        return names;
    }

    /** The attribute chosen, or null for the default location columns. */
    public String getSelectedColumn() {
        // The cast holds because only AverageColumnOption items are ever added, starting with the
        // default entry.
        return ((AverageColumnOption) jComboBoxColumn.getSelectedItem()).getName();
    }

    public void setSelectedColumn(String column) {
        for (int i = 0; i < jComboBoxColumn.getItemCount(); i++) {
            // Objects.equals matches null to the default entry. A name that matches no item leaves
            // the selection as it was.
            if (java.util.Objects.equals(jComboBoxColumn.getItemAt(i).getName(), column)) {
                jComboBoxColumn.setSelectedIndex(i);
            }
        }
    }

    /** Makes the chosen attribute the location column of every layer of the maps. */
    public void apply() {
        String column = getSelectedColumn();
        for (IVectorDataReader reader : readers) {
            for (int layer = 0; layer < reader.getLayerCount(); layer++) {
                // A null column, from the default entry, is passed on as is for every layer.
                reader.setLocationIdentifierForLayer(layer, column);
            }
        }
    }
}
