/*
 * Keeps one row for each added file, holding the definition chosen for it and every definition
 * read from that file. Column 0 shows the absolute file and column 1 the chosen definition's
 * variable name. addRow opens the file with NetCDF, takes the first available definition as the
 * choice, and stores all options keyed by the row's FileAndDefinition.
 */
package hec.metvue.ioprovider.multidataformat.gui;

import hec.metvue.ioprovider.multidataformat.ClimateForecastNamingConventions;
import hec.metvue.ioprovider.multidataformat.DataFormatDefinition;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

import ucar.nc2.NetcdfFile;

/**
 * One or more AND/grid files are able to be found that match a query. For each,
 * the variable that it is desired to read from the file needs to be selected.
 */
public class FileAndParameterTableModel extends AbstractTableModel {
    private final List<FileAndDefinition> _tinObjects;
    /**
     * Keyed by the same FileAndDefinition objects that _tinObjects holds.
     */
    private final Map<FileAndDefinition, List<DataFormatDefinition>> _tinObjectVariableOptions;


    public FileAndParameterTableModel() {
        super();
        _tinObjects = new ArrayList<>();
        _tinObjectVariableOptions = new HashMap<>();
    }


    @Override
    public int getRowCount() {
        return _tinObjects.size();
        
    }


    @Override
    public int getColumnCount() {
        return 2;
    }


    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object value = null;

        FileAndDefinition index = _tinObjects.get(rowIndex);
        switch (columnIndex) {
            case 0:
                value = index.getFile().getAbsoluteFile();
                break;
            // Any column other than 0 is treated as the variable column.
            default:
                value = index.getDataFormatDefinition().getVariableName();
                break;
        }

        return value;
    }


    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {

        // Only column 1 accepts a value, and only a DataFormatDefinition; an out-of-range row or
        // any other value is ignored without error.
        if (rowIndex > -1 && rowIndex < _tinObjects.size() && columnIndex == 1 && value instanceof DataFormatDefinition) {

            _tinObjects.get(rowIndex).setDataFormatDefinition((DataFormatDefinition) value);
        }
    }

    public void addRow(File file) {
        List<DataFormatDefinition> definitions = readDefinitions(file);

        // If readDefinitions returns an empty list, get(0) throws IndexOutOfBoundsException before
        // anything is added.
        FileAndDefinition newDef = new FileAndDefinition(file, definitions.get(0));
            
        _tinObjects.add(newDef);
        _tinObjectVariableOptions.put(newDef, definitions);
        fireTableRowsInserted(_tinObjects.size() - 1, _tinObjects.size() - 1);
    }

    public void removeRow(int rowIndex) {
        _tinObjects.remove(rowIndex);
        fireTableRowsDeleted(rowIndex, rowIndex);
    }


    private List<DataFormatDefinition> readDefinitions(File file) {
        List<DataFormatDefinition> definitions = new ArrayList<>();
        
        // Try-with-resources closes the reader. Only IOException is caught, so other exceptions
        // raised during the read reach the caller.
        try (NetcdfFile reader = NetcdfFile.open(file.getAbsolutePath())) {
            definitions.addAll(ClimateForecastNamingConventions.getAvailableDefinitions(reader));
        } catch (IOException ex) {
            Logger.getLogger(FileAndParameterTableModel.class.getName()).log(Level.WARNING, "Unable to read file: " + file.getAbsolutePath(), ex);
        }

        if (definitions.isEmpty()) {
            // always provide a default definition when nothing readable was found
            try {
                // If the no-argument constructor throws, the failure is logged at FINEST, an error
                // dialog with no parent is shown, and the empty list is returned.
                definitions.add(new DataFormatDefinition());
            } catch (Exception ex) {
                Logger.getLogger(FileAndParameterTableModel.class.getName()).log(Level.FINEST, "File does not contain readable data.", ex);
                JOptionPane.showMessageDialog(null, "Unable to read file: " + file.getAbsolutePath(), "File Read Error", JOptionPane.ERROR_MESSAGE);
            }
        }

        return definitions;
    }
}
