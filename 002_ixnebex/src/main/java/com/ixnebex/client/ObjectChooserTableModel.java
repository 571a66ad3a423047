/*
 * Turns a List of objects into a chooser table with either a name column alone or name and
 * description columns. The mode given at construction fixes the number of columns. setObjectList
 * swaps the list behind the table and fires a data change so views refresh. getObjectAt maps a
 * selected row back to its list entry.
 */
package com.ixnebex.client;

import hec.lang.NamedType;

import java.util.List;

import rma.swing.table.AbstractRmaTableModel;
import rma.swing.table.RmaTableModelInterface;

public class ObjectChooserTableModel extends AbstractRmaTableModel
       implements RmaTableModelInterface {

  private List _objList;

  public static final int NAME_ONLY_MODE = 1;
  public static final int NAME_DESC_MODE = 2;

  private int _mode = NAME_DESC_MODE;

  /**
   * Constructor
   */
  public ObjectChooserTableModel(List objectList) {
    this( objectList, NAME_DESC_MODE);
  }

  public ObjectChooserTableModel(List objectList, int mode) {
    _objList = objectList;
    // Any other mode, such as 0 or 5, falls back to two columns, so the header array always has
    // one or two slots.
    if (mode != NAME_ONLY_MODE && mode != NAME_DESC_MODE)
      mode = NAME_DESC_MODE;
    _mode = mode;
    // The mode constants double as column counts: NAME_ONLY_MODE gives one header slot and
    // NAME_DESC_MODE gives two.
    m_columnNames = new String[_mode];
    m_columnNames[0] =
        BrowserI18n.getI18n("ObjectChooser.NameColumn").getText();

    if (_mode == NAME_DESC_MODE) {
      m_columnNames[1] =
        BrowserI18n.getI18n("ObjectChooser.DescriptionColumn").getText();
    }
  }

  public Object getObjectAt(int row) {
    // Returns null instead of throwing for a null list or an out-of-range row such as -1 or
    // size().
    if (_objList == null || row < 0 || row >= _objList.size())
      return null;
    return _objList.get(row);
  }

  public void setObjectList(List objectList) {
    _objList = objectList;
    fireTableDataChanged();
  }

  /**
   * @param columnIndex the index of the column that you want to know the class type of
   * @return the Class of the column with the specified index
   */

  public Class getColumnClass(int columnIndex) {
    if (columnIndex < 2)
      return String.class;
    else
      return null;
  }

  public int getRowCount() {
    if (_objList != null)
      return _objList.size();
    else
      return 0;
  }

  public Object getValueAt(int row, int col) {

    if (_objList == null || row >= _objList.size())
      return null;


    if (col >= 2)
      return null;

    Object obj = _objList.get(row);
    NamedType nObj = null;

    if (obj instanceof NamedType)
      nObj = (NamedType)obj;

    // An entry that isn't a NamedType shows its toString text with an empty description, and a
    // null entry gives null in every column.
    if (nObj == null) {
      if (obj != null) {
        switch(col){
          case 0:
            return obj.toString();
          case 1:
            return "";
        }
      }
      return null;
    }

    switch(col) {
      case 0:
        // The cell holds the NamedType object itself rather than its name text.
        return nObj;
      case 1:
       String desc = nObj.getDescription();
       // A description equal to the literal text "description" is shown as blank.
       if (desc.equals("description"))
         return "";
       else
         return desc;
    }
    return null;
  }

}
