package rma.swing.table;

import com.google.common.flogger.StackSize;

import hec.data.ParamDouble;
import hec.data.Units;
import hec.data.y;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.swing.event.TableModelEvent;

import rma.util.logging.MarkingClassLogger;
import rma.util.logging.marking.UnitsLoggingMarker;

/**
 * The <code>RmaTableModel</code> class is the basis for all
 * RmaTable AbstractTableModels. It's a default implementation
 * of rma.swing.table.RmaTableModelInterface.
*/
public class RmaTableModel
            extends AbstractRmaTableModel
            implements RmaTableModelInterface {

    private static final MarkingClassLogger UNITS_LOGGER = MarkingClassLogger.forMarkingClass(UnitsLoggingMarker.class);
    /**UnitSystem used when a UnitSystem on a column has not been specified yet*/
    public static final int UNDEF_COLUMN_UNIT_SYSTEM = -1;

    String  filename;
    /**Parameter id of each column*/
    protected int[] colParamId = new int[0] ;
    String[] colNames = new String[0];
    String[] _templateColNames = new String[0];
    boolean[] editable = new boolean[0];
    Hashtable _clsTable = new Hashtable();
    /**contains one Vector of cell values per row*/
    protected Vector<Vector<Object>>       rows = new Vector<Vector<Object>>(0);
    Vector editableRows = new Vector();
    IntContainer chkRow = new IntContainer();
    Hashtable _nonEditableCells = new Hashtable();
    StringBuffer chkCell = new StringBuffer();

/*****************************************************
 *
 * CONSTRUCTORS
 *
 *****************************************************/
    public RmaTableModel() {
    }

    public RmaTableModel(String[] columnNames) {
        colNames = columnNames;
        rows = new Vector();
        _templateColNames = columnNames;
        colParamId  = new int[columnNames.length];
        editable = new boolean[columnNames.length];
        m_unitSystem = 0;
        Arrays.fill(colParamId, UNDEF_COLUMN_UNIT_SYSTEM);
    }

    /**
     * This constructor has no vector type, so all values must be
     * converted to ParamDouble or y after creation of this model
     */
    public RmaTableModel(String[] columnNames,
                         Object[][] dataRows,
                         boolean[] editableColumns) {

        this.colNames = columnNames;
        this.editable = editableColumns;
        filename = "";
        rows = new Vector(dataRows == null ? 0 : dataRows.length);
        _templateColNames = columnNames;
        colParamId  = new int[columnNames.length];
        Arrays.fill(colParamId, UNDEF_COLUMN_UNIT_SYSTEM);
        if (dataRows != null){
            for (int r = 0; r < dataRows.length; r++){
                for( int i = 0; i < dataRows[r].length; i++ ) {
                    if( i < getColumnCount() ) {
                        Object value = dataRows[r][i];
                        if (value == null){
                            value = " ";
                        }
                        setValueAt(value, r, i);
                    }
                }
            }
        }

        m_unitSystem = 0;
    }

    /**
     * This constructor has no vector type, so all values must be
     * converted to ParamDouble or y after creation of this model
     */
    public RmaTableModel(String[] columnNames,
                         int rowCount,
                         boolean[] editableColumns,
                         String filename) {

        this.colNames = columnNames;
        this.editable = editableColumns;
        this.filename = filename;
        _templateColNames = columnNames;
        rows = new Vector();
        for( int r = 0; r < rowCount; r++ ) {
            addRow();
        }
        colParamId  = new int[columnNames.length];
        Arrays.fill(colParamId, UNDEF_COLUMN_UNIT_SYSTEM);

        m_unitSystem = 0;
    }


    public RmaTableModel(Vector columnNames, Vector dataRows, Vector editableColumns) {
        rows = (Vector<Vector<Object>>)dataRows.clone();
        colNames = new String[columnNames.size()];
        _templateColNames = new String[columnNames.size()];
        columnNames.copyInto(colNames);
        columnNames.copyInto(_templateColNames);
        if ( editableColumns.size() == 0 ) {
            editable = new boolean[columnNames.size()];
            for (int i=0; i < editable.length; i++) {
                editable[i] = true;
            }
        } else {
            editable = new boolean[editableColumns.size()];
            for (int i=0; i < editableColumns.size(); i++) {
                editable[i] = ((Boolean)editableColumns.elementAt(i)).booleanValue();
            }
        }

        colParamId  = new int[colNames.length];
        Arrays.fill(colParamId, UNDEF_COLUMN_UNIT_SYSTEM);
        m_unitSystem = 0;
    }


    public void setCellEnabled(boolean editable, int row, int col) {
        if( row < 0 || col < 0 ) {
            return;
        }
        String key = cellKey(row, col);
        if( editable ) {
            _nonEditableCells.remove(key);
        }
        else {
            _nonEditableCells.put(key, key);
        }
    }

    /**
     * This method sets all the ceels to editable again.
     */
    public void clearNonEditableCells() {
        _nonEditableCells.clear();
    }

    /**
     * Sets the entire column to (un)editable.
     * @param editable - true/false to set editable/noneditable
     * @param col - column to set whole of.
     */
    public void setColEnabled(boolean editable, int col) {

        if ( this.editable == null ){
            return; }

        if ( col > this.editable.length - 1 ) {
            return; }

        this.editable[col] = editable;
    }

    /**
     * Sets the row to (un)editable.
     * @param enabled - true/false to set editable/noneditable
     * @param row - row to set whole of.
     */
    public void setRowEnabled(boolean enabled, int row) {
        if( row > getRowCount()-1 || row < 0 ) { return; }

        IntContainer cont = new IntContainer(row);

        if( !enabled && !editableRows.contains(cont) ) {
            editableRows.addElement(cont);
            return;
        }

        if( enabled ) { editableRows.removeElement(cont); }
    }

    public void resetRowEnabled() {
        if( editableRows != null ) {
            editableRows.removeAllElements();
        }
    }

    /**
     * Adds a new column at the end of the vector of this model.
     * If the model has 10 rows (0 to 9) and values of size greater
     * than 1, it must have a stuff of values with size=10.
     * If not null this v contains newly added column values.
    */
    public void addColumn(String name) {
        addColumn(name, (Vector)null);
    }

    /**
     * Adds a new column at the end of the vector of this model.
     * If the model has 10 rows (0 to 9) and values of size greater
     * than 1, it must have a stuff of values with size=10.
     * If not null this v contains newly added column values.
    */
    public void addColumn(String name, Vector v) {

        if( name == null  ) {
            throw new IllegalArgumentException("addColumn() - null parameter");
        }

        if( v != null && rows.size() > 0 && v.size() != rows.size() ) {
            throw new IllegalArgumentException
                    ("addColumn() - new column must have equal amount of " +
                     "rows as model");
        }
        int oldl = colNames.length;

        String []tempStr = _templateColNames;
        _templateColNames = new String[oldl+1];
        System.arraycopy(tempStr,0,_templateColNames,0,oldl);
        _templateColNames[_templateColNames.length-1] = name;
        tempStr = colNames;
        colNames = new String[oldl+1];
        System.arraycopy(tempStr, 0, colNames, 0, oldl);
        colNames[colNames.length-1] = name;

        boolean[] tempE = editable;
        editable = new boolean[oldl+1];
        System.arraycopy(tempE, 0, editable, 0, oldl);
        editable[editable.length-1] = true;

        {
        // add column parameter
        int tempId[] = colParamId;
        colParamId = new int[oldl+1];
        System.arraycopy(tempId, 0, colParamId, 0, oldl);
        colParamId[colParamId.length-1] = UNDEF_COLUMN_UNIT_SYSTEM;
        }

        if( rows.size() < 1 && v != null ) {
            Enumeration eNum = v.elements();
            // With no rows in the model the values would be lost,
            // so each value becomes a new row.
            while( eNum.hasMoreElements() ) {
                Vector newVal = new Vector();
                newVal.add(eNum.nextElement());
                rows.add(newVal);
            }
            fireTableStructureChanged();
            return;
        }
        else {
            int cursor = 0;
            for( Enumeration e = rows.elements(); e.hasMoreElements(); ) {
                Object o;
                if( v == null ) {
                    o = null;
                }
                else {
                    o = v.elementAt(cursor);
                }

                Vector tmp = (Vector)e.nextElement();
                tmp.addElement(o);
                if(o instanceof ParamDouble){
                    // replace this column parameter with new one
                    colParamId[colParamId.length-1] = ((ParamDouble)o).getParameterId();
                    m_unitSystem = ((ParamDouble)o).getUnitSystem();
                }
                else if(o instanceof y){
                    // replace this column parameter with new one
                    colParamId[colParamId.length-1] = ((y)o).getParameterId();
                    m_unitSystem = ((y)o).getUnitSystem();
                }

                cursor++;
            }
        }


        fireTableStructureChanged();
    }

    /**
     * Removes a column from the current model. This
     * does not affect other columns. If a column has been
     * removed, the columns above it are shifted and will
     * take the place of the removed one's.
     * @param col Column to remove
     * @throws IllegalArgumentException if column is out of
     * bounds
     */
    public void removeColumn(int col) {

        if( col < 0 ) {
            throw new IllegalArgumentException("removeColumn() - column " +
                                               "number can't be less than 0");
        }
        if( col >= colNames.length ) {
            throw new IllegalArgumentException("removeColumn() - can't remove" +
                             " a column " + col + " past column size" +
                             colNames.length);
        }

        int newLength = colNames.length - 1;
        String[] temp = _templateColNames;
        _templateColNames = new String[newLength];
        for( int tn = 0, f = 0; tn < temp.length; tn++, f++ ) {
            if( tn == col ) {
                f--;
                continue;
            }
            _templateColNames[f] = temp[tn];
        }

        temp = colNames;
        colNames = new String[newLength];
        for( int i = 0, f = 0; i < temp.length; i++, f++ ) {
            if( i == col ) {
                f--;
                continue;
            }
            colNames[f] = temp[i];
        }

        boolean[] temb = editable;
        editable = new boolean[newLength];
        for( int i = 0, f = 0; i < temb.length; i++, f++ ) {
            if( i == col ){
                f--;
                continue;
            }
            editable[f] = temb[i];
        }
        // remove column parameter
        {
        int []tempId = colParamId;
        colParamId = new int[newLength];
        for( int i = 0, f = 0; i < tempId.length; i++, f++ ) {
            if( i == col ){
                f--;
                continue;
            }
            colParamId[f] = tempId[i];
        }
        }

        for( int si = 0; si < rows.size(); si++ ) {
            Vector tmp = (Vector)rows.get(si);
            if( col < tmp.size() ) {
                tmp.remove(col);
            }
        }

        Hashtable oldCls = _clsTable;
        _clsTable = new Hashtable();
        for( Enumeration ke = oldCls.keys(); ke.hasMoreElements(); ) {
            Integer k = (Integer)ke.nextElement();
            if( k.intValue() < col ) {
                _clsTable.put(k, oldCls.get(k));
            }
            else if( k.intValue() > col ) {
                _clsTable.put(new Integer(k.intValue() - 1), oldCls.get(k));
            }
        }

        fireTableStructureChanged();
    }


    /**
     * Returns the model's rows.
     * From this call you may manipulate the rows of the model freely
     * and then fire the notification.
    */
    public Vector getDataVector() {
        return rows;
    }

    /**
     * Adds the vector array as a row at the end of the data structure
     * for this model and fires off the appropriate notification to
     * all linked listeners.
    */
    public void addRow(Vector aVector) {
        for( int i = aVector.size(); i < getColumnCount(); i++ ) { aVector.addElement(new String()); }

        rows.addElement(aVector);
        fireTableRowsInserted(getRowCount()-1, getRowCount()-1);
    }

    /**Inserts a row into the row storage and creates a table model
     * event to notify all listeners that the row is inserted
     * @param insertAtRow Row position where insertion should take place
     * @param newRows Vector of insertion values
     */
    public void insertRow(int insertAtRow, Vector newRows){
        if (newRows == null){
            newRows = new Vector(getColumnCount());
        }
        else{
            newRows.setSize(getColumnCount());
        }
        rows.insertElementAt(newRows, insertAtRow);
        newRowsAdded(new TableModelEvent(this, insertAtRow, insertAtRow, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
    }

    /**
     * Inserts copies of the given row into the row storage structure.
     * After doing so creates a
     * table model event and notifies listeners that the rows have been
     * inserted into the row storage structure.
     * @param firstInsertRow Row at which insertion should take place.
     * @param numOfInsertRows The number of rows to insert.
     * @param newRow Row that is copied for each inserted row.
     */
    public void insertRows(int firstInsertRow, int numOfInsertRows, Vector newRow){
        for (int i = 0; i < numOfInsertRows; i++){
            rows.insertElementAt((Vector)newRow.clone(), firstInsertRow);
        }
        int lastInsertRow = numOfInsertRows <= 0 ? firstInsertRow : firstInsertRow + numOfInsertRows - 1;
        newRowsAdded(new TableModelEvent(this, firstInsertRow, lastInsertRow, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
     }

    /**
     * Makes sure that the rows are the configured size so that
     * they reflect whatever changes were made to column structure.
    */
    public void newRowsAdded(TableModelEvent e) {
        int start = e.getFirstRow();
        int end = e.getLastRow();
        if( start < 0 ) start = 0;
        if( end < 0 ) end = getRowCount() - 1;

        for( int i = start; i <= end; i++ ) {
            rows.elementAt(i).setSize(getColumnCount());
        }

        fireTableChanged(e);
    }

/*****************************************************
 *
 * Interface methods
 *
 *****************************************************/

    public int getColumnCount() {
        return colNames.length;
    }

    public int getRowCount() {
        return rows.size();
    }

    public Object getValueAt(int row, int col) {
        if( row >= getRowCount() || col >= getColumnCount() ||
            row < 0 || col < 0 ) {
            return null;
        }
        else {
            Vector tmpRow = rows.elementAt(row);
            if( col >= tmpRow.size() ) return null;
            return tmpRow.elementAt(col);
        }
    }

    /**
     * Sets an array of columnNames for this table, replacing the
     * current ones. Parameter ids and editable flags of the leading
     * columns both arrays have in common are kept.
    */
    public void setColumnNames(String[] columnNames) {
        if( columnNames == null ) {
            return;
        }
        int iNum;
        if( colNames.length > columnNames.length ) {
            iNum = columnNames.length;
        }
        else {
            iNum = colNames.length;
        }
        colNames = columnNames;
        _templateColNames = columnNames;
        {
        int tId[] = new int[columnNames.length];
        Arrays.fill(tId, UNDEF_COLUMN_UNIT_SYSTEM);
        System.arraycopy(colParamId, 0, tId, 0, iNum);
        colParamId = tId;
        }
        boolean[] tb = new boolean[columnNames.length];
        System.arraycopy(editable, 0, tb, 0, iNum);
        editable = tb;
    }

    public void setColumnNames(Vector columnNames) {
        if( columnNames != null ) {
            String tmp[] = new String[columnNames.size()];
            columnNames.copyInto(tmp);
            setColumnNames(tmp);
        }
    }

    /**Sets the column name at the given index. Nothing is changed
     * if the index is less than 0, not smaller than the number of names
     * associated with this table model, or if the name is null
     * @param index Position to set the new name at
     * @param name Value that the name should be changed to.
     */
    public void setColumnName(int index, String name){
        if (index >= 0 && index < colNames.length && name != null){
            colNames[index] = name;
        }
    }

    public String getColumnName(int col) {
        if( colNames == null ) {
            return "";
        }
        return (col < colNames.length) ? colNames[col] : "" ;
    }

    /**Sets the class for the specific column.*/
    public void setColumnClass(int col, Class clazz ) {
        _clsTable.put(new Integer(col),clazz);
    }

    /**Returns the class for the specific column. */
    public Class getColumnClass(int col) {
        Class cls = (Class)_clsTable.get(new Integer(col));
        if( cls != null ) {
            return cls;
        }
        else {
            return getValueAt(0,col) != null ?
                      getValueAt(0,col).getClass() :
                      new Object().getClass();
        }
    }

    /**Returns true or false depending of whether a specific
     * cell is editable or not.
    */
    public boolean isCellEditable(int row, int col) {

        if( col >= getColumnCount() || col <= -1 ) {
            return true;
        }

        if( editable != null ) {
            if( col < editable.length && !editable[col] ) {
                return false;
            }
        }
        else{
            return true;
        }

        chkRow.value = row;

        if( editableRows.contains(chkRow) ) { return false; }

        String key = cellKey(row, col);
        if( _nonEditableCells.get(key) != null ) { return false; }

        return true;
    }

    /**Sets the value of a cell.*/
    public void setValueAt(Object v, int row, int col) {
        ParamDouble pd;
        y y;
        Object value = v;
        try {
            if(getColumnClass(col).getName().equals("hec.data.ParamDouble") &&
            !(v instanceof ParamDouble)) {
            if ( v == null ){
               value = "";
            }
                pd = new ParamDouble();
                pd.setValue(value.toString());
                pd.setParameterId(getColumnParameter(col));
                pd.setUnitSystem(getUnitSystem());
                value = pd;
            }
            else if(getColumnClass(col).getName().equals("hec.data.y") &&
            !(v instanceof y)) {
            if ( v == null ){
               value = "";
            }
                y = new y();
                y.setValue(value.toString());
                y.setParameterId(getColumnParameter(col));
                y.setUnitSystem(getUnitSystem());
                value = y;
            }
        } catch (Exception e) {
        }

        if(col >= colParamId.length){
            // increase the length of the column parameter
            int tId[] = colParamId;
            colParamId = new int[col+1];
            System.arraycopy(tId, 0, colParamId, 0, tId.length);
        }

        if( value instanceof ParamDouble ){
            if(colParamId.length > 0){
              colParamId[col] = ((ParamDouble)value).getParameterId();
            }
            m_unitSystem = ((ParamDouble)value).getUnitSystem();
        }
        else if( value instanceof y ){
            colParamId[col] = ((y)value).getParameterId();
            m_unitSystem = ((y)value).getUnitSystem();
        }

        // while the rows in the model are less than the row we're trying
        // to command, add new rows.
        while( row+1 > getRowCount() ) {
            addRow();
        }
        if (row < rows.size() ){
          Vector tmp = (Vector)rows.get(row);
          if( col < tmp.size() ) {
              tmp.setElementAt(value, col);
          }
        }
        fireTableCellUpdated(row, col);
    }

/*****************************************************
 *
 * Other stuff
 *
 *****************************************************/

    /**
     * Deletes all rows from thie table.
     * (in effect this deletes everything but column names
     *  and column classes.
    */
    public void clearAll() {

        int numRows = getRowCount();
        {
            rows.removeAllElements();
            if( numRows > 0 ) {
                fireTableRowsDeleted(0,numRows-1);

            }
        }
    }

    public void deleteRow(int i) {
        rows.removeElementAt(i);
        fireTableRowsDeleted(i, i);
    }

    protected void addRow() {
        Vector tmp = new Vector();
        for( int i = 0; i < getColumnCount(); i++ ) {
            tmp.addElement("");
        }
        rows.addElement(tmp);
        int index = rows.size()-1;
        fireTableRowsInserted(index,index);
    }

    /**returns the row of the table
     * @param i row number to return
    */
    public java.util.Vector getRow(int i ){
        if (i < getRowCount() && i >= 0){
            return rows.elementAt(i);
        }
        else{throw new ArrayIndexOutOfBoundsException("Row number "+i+" out of range of 0-"+getRowCount());}
    }

    /**
     * Saves the table's column names and values.
     * @return false when the file could not be written
    */
    public boolean save() {

        try {

            FileOutputStream out = new FileOutputStream(filename);
            GZIPOutputStream zgout = new GZIPOutputStream(out);
            ObjectOutputStream ostream = new ObjectOutputStream(zgout);

            ostream.writeObject(colNames);
            ostream.writeObject(editable);
            ostream.writeObject(rows);
            ostream.flush();
            ostream.close();

        }
        catch (IOException e) {
            System.out.println(e);
            return false;
        }
        return true;
    }


    /**
     * Reads the table's column names and values that save wrote.
     * @return false when the file could not be read
    */
    public boolean load() {

        try {
            FileInputStream in = new FileInputStream(filename);
            GZIPInputStream zgin = new GZIPInputStream(in);
            ObjectInputStream istream = new ObjectInputStream(zgin);

            colNames = (String[])istream.readObject();
            editable = (boolean[])istream.readObject();
            rows = (Vector)istream.readObject();

            istream.close();

        }
        catch (Exception e)
        {
            System.out.println(e);
            return false;
        }
        return true;
    }

    public RmaTableModel getModel() { return this; }

    String cellKey(int row, int col) {
        chkCell.setLength(0);
        chkCell.append(row);
        chkCell.append(",");
        chkCell.append(col);
        return chkCell.toString();
    }

    public int getColumnParameter(int col){
        if(col >= 0 && col < colParamId.length){
            return colParamId[col];
        }

        return -1;
    }

    public void setColumnParameters(int[] colParamIds){
        if(colParamIds == null){
            return;
        }
        else if(colParamId != null && colParamIds != null){
            int copyCnt =
              colParamId.length > colParamIds.length ?
              colParamIds.length : colParamId.length;
            System.arraycopy(colParamIds, 0, colParamId, 0, copyCnt);
        }
        else{
            colParamId = colParamIds;
        }
    }

    /**Sets the Gmt offset of the date that will be displayed in the
     * table
     */
    public void setGmtOffset(int gmtOffset) {
        if( gmtOffset != Integer.MIN_VALUE && ( gmtOffset < -11 || gmtOffset > 14 ) ){
            throw new IllegalArgumentException("ERROR <RmaTableModel.setGmtOffset()> : Invalid Offset "
            + gmtOffset + "! Offest must be either equal to undefinde (RMAConst.UNDEF_INT) or between the values of -11 and +14");
        }
        m_gmtOffset = gmtOffset;
    }

    /**gets the gmtOffset for this table*/
    public int getGmtOffset() { return m_gmtOffset; }

    public void setUnitSystem(int unitSystem){
        if (!Units.isValidUnitsSystem(unitSystem)) {
            UNITS_LOGGER.atFine().withStackTrace(StackSize.FULL).log("Invalid UnitSystem");
        }
        super.setUnitSystem(unitSystem);
    }

}
