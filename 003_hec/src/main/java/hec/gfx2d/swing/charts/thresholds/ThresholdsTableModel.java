/*
 * Table model that exposes a list of Threshold objects, one row per threshold and one column per
 * Column constant, whose ordinal is its column index. The int-based JTable methods map an index
 * through Column.fromIndex, and an index out of range yields a null value, an empty header,
 * Object.class and no editing. Only the Visible column is editable, and setValueAt writes straight
 * into the Threshold through setVisible. The list passed to setThresholds is kept rather than
 * copied, and the add, replace and remove methods change it in place while firing the matching row
 * events.
 */
package hec.gfx2d.swing.charts.thresholds;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import rma.swing.table.AbstractRmaTableModel;

class ThresholdsTableModel extends AbstractRmaTableModel
{
    private List<Threshold> _thresholds = new ArrayList<>();

    void setThresholds(List<Threshold> t)
    {
        // t is kept by reference, so the caller and the model share one list; fireTableDataChanged
        // makes listening tables reload every row.
        _thresholds = t;
        this.fireTableDataChanged();
    }

    /**
     * Add a new threshold
     *
     * @param l The new threshold
     */
    void addThreshold(Threshold l)
    {
        _thresholds.add( l );
        // indexOf returns the first element equal to l, which is the appended last row unless an
        // equal threshold was already in the list.
        int idx = _thresholds.indexOf( l );
        this.fireTableRowsInserted( idx, idx );
    }

    /**
     * Replace a threshold at its current position; if the old threshold does not exist
     * the new one is added to the data set.
     *
     * @param oldTh The threshold to replace
     * @param newTh The replacement threshold
     */
    void replaceThreshold(Threshold oldTh,
                          Threshold newTh)
    {
        if( !_thresholds.contains( oldTh ) )
        {
            addThreshold( newTh );
        }
        else
        {
            // remove(Object) drops the first equal element, the same one indexOf found, so idx is
            // the row being replaced.
            int idx = _thresholds.indexOf( oldTh );
            _thresholds.remove( oldTh );
            // After the removal the list is one shorter and idx is at most its new size, so newTh
            // goes back into the same row; for example, replacing row 2 of 3 leaves size 2 and
            // inserts at index 2.
            if( idx >= 0 && idx <= _thresholds.size() )
            {
                _thresholds.add( idx, newTh );
            }
            else
            {
                _thresholds.add( newTh );
            }
            // The row count is unchanged, so an update event for the one row is enough.
            this.fireTableRowsUpdated( _thresholds.indexOf( newTh ),
                                       _thresholds.indexOf( newTh ) );
        }
    }

    /**
     * Remove the threshold from the data thresholds.
     *
     * @param label The threshold to remove
     */
    void removeThreshold(Threshold label)
    {
        // The index is taken before the removal, because afterwards the element can no longer be
        // found.
        int idx = _thresholds.indexOf( label );
        _thresholds.remove( label );
        this.fireTableRowsDeleted( idx, idx );
    }

    List<Threshold> getThresholds()
    {
        // Returns the live list, so callers can see and change the model's data without any table
        // event being fired.
        return _thresholds;
    }

    @Override
    public String getColumnName(int column)
    {
        return Column.nameOf( column );
    }

    Threshold getThreshold(int row)
    {
        return _thresholds.get( row );
    }

    @Override
    public Class getColumnClass(int columnIndex)
    {
        return Column.classOf( columnIndex );
    }

    Class columnClass(Column column)
    {
        return column.getColumnClass();
    }

    @Override
    public int getColumnCount()
    {
        return Column.values().length;
    }

    @Override
    public int getRowCount()
    {
        return _thresholds.size();
    }

    @Override
    public boolean isCellEditable(int rowIndex,
                                  int columnIndex)
    {
        boolean editable = false;
        Optional<Column> column = Column.fromIndex( columnIndex );
        if( column.isPresent() )
        {
            editable = isEditable( rowIndex, column.get() );
        }
        return editable;
    }

    boolean isEditable(int rowIndex, Column column)
    {
        // The Visible column is editable on every row; rowIndex is not consulted.
        return column == Column.VISIBLE_COL;
    }

    @Override
    public Object getValueAt(int rowIndex,
                             int columnIndex)
    {
        Object value = null;
        Optional<Column> column = Column.fromIndex( columnIndex );
        if( column.isPresent() )
        {
            value = valueAt( rowIndex, column.get() );
        }
        return value;
    }

    Object valueAt(int rowIndex, Column column)
    {
        Threshold current = getThreshold( rowIndex );
        return thresholdValue( current, column );
    }

    private Object thresholdValue(Threshold t, Column column)
    {
        Object value = null;
        switch( column )
        {
            case VISIBLE_COL:
                // Autoboxed to Boolean, which matches the Boolean.class declared for this column.
                value = t.isVisible();
                break;
            case LABEL_COL:
                value = t.getLabelFormat();
                break;
            case TYPE_COL:
                value = t.getType();
                break;
            case VALUE_COL:
                value = t.getValue();
                break;
            case LINE_PROPS_COL:
                value = t.getLineProperties();
                break;
            default:
                break;
        }
        return value;
    }

    @Override
    public void setValueAt(Object value,
                           int rowIndex,
                           int columnIndex)
    {
        Optional<Column> column = Column.fromIndex( columnIndex );
        column.ifPresent( c -> setValue( value, rowIndex, c ) );
    }

    void setValue(Object value, int rowIndex, Column column)
    {
        if( isEditable( rowIndex, column ) )
        {
            Threshold threshold = getThreshold( rowIndex );
            applyValue( value, threshold, column );
        }
    }

    private void applyValue(Object value, Threshold t, Column column)
    {
        switch( column )
        {
        case VISIBLE_COL:
            // The value must be a Boolean, as the Visible column declares; any other type throws
            // ClassCastException.
            t.setVisible( (Boolean)value );
            break;
        default:
            break;
        }
    }

    /**
     * Table columns, in display order, with their header text and value class.
     */
    private enum Column
    {
        /**
         * Declaration order is column order: reordering these constants moves the columns and
         * changes which index maps to the editable Visible column.
         */
        VISIBLE_COL("Visible", Boolean.class),
        LABEL_COL("Label", String.class),
        TYPE_COL("Type", Object.class),
        VALUE_COL("Value", Double.class),
        LINE_PROPS_COL("Line Properties", Object.class);

        private static Optional<Column> fromIndex(int columnIndex)
        {
            // Checks the range before indexing values(), so a negative or too-large index gives an
            // empty Optional instead of ArrayIndexOutOfBoundsException; for example, index 5 with
            // five constants is empty.
            Column[] columns = Column.values();
            if( columnIndex >= 0 && columnIndex < columns.length )
            {
                return Optional.of( columns[columnIndex] );
            }
            return Optional.empty();
        }

        private static String nameOf(int columnIndex)
        {
            return fromIndex( columnIndex ).map( Column::getName ).orElse( "" );
        }

        private static Class classOf(int columnIndex)
        {
            return fromIndex( columnIndex ).map( Column::getColumnClass ).orElse( Object.class );
        }

        private String _name;
        private Class _class;

        Column(String s, Class c)
        {
            _name = s;
            _class = c;
        }

        String getName()
        {
            return _name;
        }

        Class getColumnClass()
        {
            return _class;
        }
    }
}
