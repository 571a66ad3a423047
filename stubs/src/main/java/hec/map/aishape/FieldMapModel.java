// Stand-in for the HEC map library's FieldMapModel: which shapefile column fills each attribute of imported objects.
package hec.map.aishape;

import hec.map.importer.ShapeSource;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.table.AbstractTableModel;

/**
 * The attributes of the objects an import makes (column 0) and the shapefile column that fills each (column 1, none
 * when empty), with the column that names them.
 */
public class FieldMapModel extends AbstractTableModel {
    private final String type;
    private final ShapeSource source;
    private final String[] attributes;
    private final Object[] fields;
    private Object nameField;

    /**
     * @param type what is imported, such as "Impact Area"
     * @param attributes the attributes the columns may fill
     */
    public FieldMapModel(String type, ShapeSource source, String[] attributes) {
        this.type = type;
        this.source = source;
        this.attributes = attributes.clone();
        fields = new Object[attributes.length];
        nameField = source.getFieldDescriptors().isEmpty() ? null : source.getFieldDescriptors().get(0);
    }

    public String getType() {
        return type;
    }

    /** A new list of the shapefile's columns (an empty entry first) for a combo box. */
    public ComboBoxModel<Object> getFieldDescriptorComboBoxModel() {
        List<Object> items = new ArrayList<>();
        items.add("");
        items.addAll(source.getFieldDescriptors());
        DefaultComboBoxModel<Object> model = new DefaultComboBoxModel<>(items.toArray());
        model.setSelectedItem(nameField);
        return model;
    }

    public void setNameField(Object field) {
        nameField = field;
    }

    public Object getNameField() {
        return nameField;
    }

    /** The column that fills the attribute, or null. */
    public Object getField(String attribute) {
        for (int i = 0; i < attributes.length; i++) {
            if (attributes[i].equals(attribute)) {
                return fields[i] == null || "".equals(fields[i]) ? null : fields[i];
            }
        }
        return null;
    }

    @Override
    public int getRowCount() {
        return attributes.length;
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public String getColumnName(int col) {
        return col == 0 ? "Attribute" : "Shapefile Field";
    }

    @Override
    public Object getValueAt(int row, int col) {
        return col == 0 ? attributes[row] : fields[row];
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return col == 1;
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        fields[row] = value;
        fireTableCellUpdated(row, col);
    }
}
