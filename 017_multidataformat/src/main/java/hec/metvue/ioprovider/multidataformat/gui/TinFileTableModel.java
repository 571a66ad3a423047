/*
 * Shows TinFileObjects as three columns: the file name, then the start date and end date of the
 * object's timespan, each as toString text; any other column gives null. Row data and everything
 * else come from TinIdentifierSelectionModel.
 */
package hec.metvue.ioprovider.multidataformat.gui;

import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.ioprovider.TinIdentifierSelectionModel;

import java.util.List;
import java.util.TimeZone;

/**
 * Fills out an interface for tins to be shown in JTables and allows filtered
 * selection of tin objects.
 */
public class TinFileTableModel extends TinIdentifierSelectionModel<TinFileObject> {
    public TinFileTableModel(List<TinFileObject> data, TimeZone tz) {
        super(data, tz);
    }

    /**
     * Membership uses the data list's contains, so it depends on TinFileObject's equals.
     */
    public boolean isObjectInTable(TinFileObject grb) {
        return getData().contains(grb);
    }

    public int getColumnCount() {
        return 3;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        String retval = null;

        TinFileObject grb = getData().get(rowIndex);
        switch (columnIndex) {
            case 0:
                retval = grb.getFile().getName();
                break;
            case 1:
                retval = grb.getTinTimespan().getStartDate().toString();
                break;
            case 2:
                retval = grb.getTinTimespan().getEndDate().toString();
                break;
            default:
                break;
        }

        return retval;
    }
}
