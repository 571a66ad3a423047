/*
 * Properties tab that lists the project's maps in a two-column table: a check box marking each
 * default map and a MapRowItem holding the map object. fillPanel rebuilds the rows from the
 * project. savePanel writes each check-box state back to the matching map's identifier, relying on
 * column 1 still holding the MapRowItem placed there by fillPanel. Edits go through a
 * CommandTableModel built on the panel's command manager.
 */
package com.ixnebex.ui;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.PropertiesPage;
import com.ixnebex.command.CommandManager;
import com.ixnebex.model.Project;
import com.ixnebex.swing.table.CommandTableModel;

import hec.map.MapObjectInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;
import java.util.Vector;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.swing.table.RmaTableModelInterface;

public class DefaultMapPanel extends PropertiesPage
{
    //***********************************************
    //	Fields
    //***********************************************
	private RmaJTable _mapsTable;
	
    //***********************************************
    //	Constructors
    //***********************************************
	public DefaultMapPanel(CommandManager cmdMgr)
    {
        super(new GridBagLayout());
        // The command manager must be set before buildControls, which passes getCommandManager()
        // to the CommandTableModel.
        setCommandManager(cmdMgr);
        buildControls();
    }

    //***********************************************
    //	Methods
    //***********************************************
    protected void buildControls()
    {
    	String[] headers = {BrowserI18n.getI18n("DefaultMapPanel.TableHeader1").getText(),
    						BrowserI18n.getI18n("DefaultMapPanel.TableHeader2").getText()};
    	
    	_mapsTable = new RmaJTable(this, headers)
    	{
			// Popup menu actions do nothing in this table.
			protected void popupAction(Vector v, int command)
			{
			}
    	};
    	
    	CommandTableModel model = new CommandTableModel((RmaTableModelInterface)_mapsTable.getModel(), getCommandManager());
    	_mapsTable.setModel(model);
    	// Only column 0 is edited, as a check box; the map column is disabled, and row add/remove
    	// and the sum options are removed.
    	_mapsTable.setCheckBoxCellEditor(0);
    	_mapsTable.setColumnEnabled(false, 1);
    	_mapsTable.setAddRemoveEnabled(false);
    	_mapsTable.removePopupMenuSumOptions();
		
		
		GridBagConstraints c = new GridBagConstraints();
		
		c.gridx = 0;
		c.gridy = 0;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1;
		c.weighty = 1;
		c.insets = RmaInsets.insets(5, 5, 5, 5);
		
		add(_mapsTable.getScrollPane(), c);
	}
    
    public void fillPanel(Project project) 
    {
        List maps = project.getMaps();
        // The old rows are cleared first, so a second fillPanel replaces the rows rather than
        // appending.
        _mapsTable.deleteCells();
        
        for (int i=0; i<maps.size(); i++)
        {
        	Vector row = new Vector(2);
        	
        	MapObjectInterface mapObj = (MapObjectInterface)maps.get(i);
        	row.add(mapObj.getMapIdentifier().isDefaultMap() ? Boolean.TRUE : Boolean.FALSE);
        	row.add(new MapRowItem(this, mapObj));
        	
        	_mapsTable.appendRow(row);
        }
        
        // Read-only projects are shown but locked. The table is switched back to editable for
        // writable projects.
        _mapsTable.setEditable(!project.isReadOnly());
    }

    public boolean savePanel(Project project)
    {
    	for (int i=0; i<_mapsTable.getRowCount(); i++)
    	{
    		MapRowItem row = (MapRowItem)_mapsTable.getValueAt(i, 1);
    		// The cell is compared through toString, so Boolean.TRUE or the string "true" marks
    		// the default and any other value clears it. Several rows may be checked at once,
    		// because nothing here limits the default to one map.
    		row.mapObject.getMapIdentifier().setDefaultMap("true".equals(_mapsTable.getValueAt(i, 0).toString()));
    	}
        return true;
    }

    public String getTabName()
    {
        return BrowserI18n.getI18n("DefaultMapPanel.Name").getText();
    }
}
