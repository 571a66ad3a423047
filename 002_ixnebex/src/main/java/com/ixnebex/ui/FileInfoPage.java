/*
 * Read-only Files tab that lists every file in RmaFile's global map with its locked state.
 * fillPanel rebuilds the table from that map on each call, and savePanel changes nothing and
 * returns true.
 */
package com.ixnebex.ui;

import com.ixnebex.client.PropertiesPage;
import com.ixnebex.command.CommandManager;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.ref.SoftReference;
import java.util.Vector;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;

public class FileInfoPage extends PropertiesPage
{
    //******************************************************
    //	Fields
    //******************************************************
	private RmaJTable _fileTable;
	
    //******************************************************
    //	Constructors
    //******************************************************
    public FileInfoPage(CommandManager cmdMgr)
    {
        super(new GridBagLayout());
        
        buildControls();
    }
    
    //******************************************************
    //	Methods
    //******************************************************
	protected void buildControls()
	{
    	String[] headers = {"File", "Locked"};
    	
    	_fileTable = new RmaJTable(this, headers);
    	
    	// The whole table is non-editable, so the column 1 check box only shows the lock state.
    	_fileTable.setEditable(false);
    	_fileTable.setCheckBoxCellEditor(1);
		
		GridBagConstraints c = new GridBagConstraints();
		
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1;
		c.weighty = 1;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = RmaInsets.INSETS5505;
		
		add(_fileTable.getScrollPane(), c);
	}
	
	public void fillPanel(Project project)
	{
		_fileTable.deleteCells();
		
		// The map is keyed by String and holds SoftReferences to RmaFile objects; each value is
		// dereferenced and cast directly.
		java.util.Map files = RmaFile.getAllFiles();
		
		// Loop through all files and remove those that have been garbage collected
		// Add those that have not been garbage collected to the table
		for (java.util.Iterator i = files.keySet().iterator(); i.hasNext();)
		{
			final RmaFile file = (RmaFile) ((SoftReference) files.get((String) i.next())).get();
			if (file == null)
			{
				// A cleared reference means the file was reclaimed, so its entry is removed from
				// the shared map through the iterator, which avoids a
				// ConcurrentModificationException. Filling the panel therefore also prunes
				// RmaFile's global map.
				i.remove();
				continue;
			}
			Vector row = new Vector(2);
			row.add(file);
			row.add(file.isLocked());
			_fileTable.appendRow(row);
		}
	}
	
	public boolean savePanel(Project project)
	{
		return true;
	}
	
	public String getTabName()
	{
		return "Files";
	}
}
