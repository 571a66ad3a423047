package com.ixnebex.client;

import hec.lang.NamedType;

import java.util.ArrayList;
import java.util.List;

import rma.swing.table.AbstractRmaTableModel;
import rma.swing.table.RmaTableModelInterface;
import rma.util.RMAIO;

/**
 * Table model listing objects with a check box column for selecting them.
 */
public class CheckBoxObjectChooserTableModel<E> extends AbstractRmaTableModel
		implements RmaTableModelInterface
{
	
	public static final int NAME_ONLY_MODE = 1;
	public static final int NAME_DESC_MODE = 2;
	
	private List<E> _objList;
	
	private int _mode = NAME_DESC_MODE;
	
	//selection state of each row
	private List<Boolean> _selectedList ;
		
	public CheckBoxObjectChooserTableModel(List<E> list)
	{
		this(list, NAME_DESC_MODE);
	}
	
	public CheckBoxObjectChooserTableModel(List<E> list, int mode)
	{
		_objList = list;
		
		resetSelection();
		
		// Any unknown mode falls back to NAME_DESC_MODE.
		if (mode != NAME_ONLY_MODE
			&& mode != NAME_DESC_MODE)
		{
			mode = NAME_DESC_MODE;
		}
		
		_mode = mode;
		

		// The column count is mode+1, which relies on the constants being 1 and 2. Name-only mode
		// gives Select and Name; name-description mode adds Description.
		m_columnNames= new String[_mode+1];
		
		m_columnNames[0] = "Select";

		m_columnNames[1]= BrowserI18n.getI18n("ObjectChooser.NameColumn").getText();
		//the description column is only shown in NAME_DESC_MODE
		if (_mode == 2 )
		{
			m_columnNames[2] = BrowserI18n.getI18n("ObjectChooser.DescriptionColumn").getText(); 
		}

	}

	/**
	 * Builds one false entry per object, so the list always matches the object count. Replacing
	 * the object list clears every selection.
	 */
	private void resetSelection()
	{
		int len = 0;
		if (_objList != null)
		{
			len = _objList.size();
		}
		
		//Initialize the selectionList to false;
		_selectedList = new ArrayList<Boolean>(len);
		for (int i= 0; i< len; i++)
		{
			_selectedList.add(i, Boolean.FALSE);
		}
	}
	public E getObjectAt(int row)
	{
		if (_objList != null
				&& row >=0
				&& row < _objList.size())
			{
			return _objList.get(row);
			}
		
		return null;
	}
			
	public void setObjectList(List<E> objList)
	{
		_objList = objList;
		resetSelection();
		fireTableDataChanged();
	}

	
	
	public Class<?> getColumnClass(int col)
	{
		if (col == 0)
		{
			return Boolean.class;
		}
		if (col < 3)
		{
			return String.class;
		}
		return Object.class;
	}

	public int getRowCount()
	{
		if (_objList != null)
		{
			return _objList.size();
		}
		return 0;
	}

	public Object getValueAt(int row, int col)
	{
		Object retval = null;
		
		if (_objList == null 
				|| row >= _objList.size())
		{
			return retval;
		}
		
		if (col >= 3 )
		{
			return retval;
		}
		
		NamedType ntype = null;
		
		Object o = _objList.get(row);
		if ( o instanceof NamedType)
		{
			ntype = (NamedType) o;
		}
		

		// Objects that are not NamedType show toString and an empty description. Null elements
		// return null in every column.
		if (ntype == null)
		{
			if ( o != null)
			{
				switch (col)
				{
					case 0: 
						retval = _selectedList.get(row);
						break;
					case 1: 
						retval = o.toString();
						break;
					case 2: 
						retval = "";
						break;
				}
			
				return retval;
			}
			
			return null;
		}
		

		
		if (col == 0)
		{
			//return a boolean value
			retval = _selectedList.get(row);
		}
		else if (col == 1)
			{
			retval = ntype;
			}
		else if (col == 2)
			{
			String desc = ntype.getDescription();
			// A description equal to the placeholder text "description" is shown as empty.
			if (desc.equals("description") == false)
			{
				retval = desc;
			}
			else
			{
				retval = "";
			}
			}
		

		
		return retval;
	}
	
	public void setValueAt(Object value, int row, int col)
	{
		
		if (col == 0)
		{
			if (value == null)
			{
				// Null is treated as empty text, which parses to false.
				value = "";
			}
			boolean bValue = RMAIO.parseBoolean(value.toString(), false);
			_selectedList.set(row, bValue);
			
			fireTableCellUpdated(row, col);
			
		}
	}
	
	public boolean isCellEditable(int row, int col)
	{
		if (col == 0)
		{
			return true;
		}
		return false;
	}

	
	/**
	 * Scans only between the first and last selected rows. For example, with rows 2, 3 and 5
	 * selected, the scratch array holds 4 slots and {2,3,5} is returned. When nothing is selected,
	 * an empty array is returned.
	 */
	public int[] getSelectedRows()
	{
		
		
		int startIndex = firstSelectedIndex();
		int endIndex   = lastSelectedIndex();

		//init an array for the size
		int[] tempRows = new int[1 + endIndex - startIndex];
		
		//The actual one we will return
		int[] finalRows = null;
		
		int rowCounter = 0;
		
		//Check if we have atleast one selection.
		if (startIndex != -1
			&& endIndex != -1)
		{
		
			//Collect the selected rows only
			for (int row = startIndex; row <= endIndex ; row++)
			{	        	
        		
        		if (isSelected(row) )
        		{
        			tempRows[rowCounter] = row;

        			rowCounter++;
        		}
			}


			finalRows = new int[rowCounter];
			System.arraycopy(tempRows, 0, finalRows, 0, rowCounter);
		}
		else
		{

			finalRows = new int[0];
		}
		
		return finalRows;	
	}
	
	/**
	 * get the boolean value at row from _selectedList
	 * @param row
	 * @return
	 */
	private boolean isSelected(int row)
	{
		return _selectedList.get(row);
	}
	
	/**
	 * iterate from the end of _selectedList and find the last selected index
	 * @return
	 */
	private int lastSelectedIndex() 
	{
		
	    for (int i = this.getRowCount()-1; i >=0 ; i--) 
	    {
	    	boolean selected = _selectedList.get(i);
	    	
	    	if (selected)
	    	{
	    		return i;
	    	}
	    }
	    return -1;
	}
	/**
	 * iterate from the start of _selectedList and find the first selected index
	 * @return
	 */
	private int firstSelectedIndex() 
	{
	    for (int i = 0; i < this.getRowCount(); i++) 
	    {
	    	boolean selected = _selectedList.get(i);
	    	if (selected)
	    	{
	    		return i;
	    	}
	    }
	    return -1;
	}

}
