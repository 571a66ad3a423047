/*
 * A modal dialog that lists the map schematics open in the browser frame, with OK and Cancel
 * buttons, so the user can pick maps to remove. The constructor builds the controls, fills the
 * list, wires the listeners and then shows the dialog itself. Because the dialog is modal, the
 * constructor returns only after it closes. The caller then reads isCanceled and
 * getSelectedMapSchematic. With no maps open, the dialog is never shown and only a console message
 * is printed.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.ConfigurationManager;
import com.ixnebex.client.MapSchematic;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.JDialog;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;

/**
 * A dialog for giving the user the ability to remove Map Items,
 * chosen from the open map schematics in the Browser.
 *
 */
public class RemoveMapItemDialog extends RmaJDialog
{
	/**
	 * @param frame owner frame.
	 */
	public RemoveMapItemDialog(Frame frame)
	{
		super(frame, true);
		buildControls();
	}
		
	protected void buildControls()
	{
        // The window's close box does nothing by itself, so closing is left to the
        // WindowCloseListener added in addListeners.
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		this.getContentPane().setLayout(new GridBagLayout());
		setTitle(BrowserI18n.getI18n("RemoveMapItemDialog.Title").getText());
		
		_removeMapPanel = new RemoveMapItemPanel();
		GridBagConstraints gbc = new GridBagConstraints();
	    gbc.gridx = 0;
	    gbc.gridy = 0;
	    gbc.gridheight = 1;
	    gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
	    gbc.weighty = 1;
		gbc.insets = RmaInsets.insets(5,5,0,5);
	    getContentPane().add(_removeMapPanel, gbc);

		// The constraints object is reused: the row moves down by one and weighty becomes 0, so
		// the map panel keeps all extra vertical space.
		_cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);	    
		gbc.gridy++;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		this.getContentPane().add(_cmdPanel, gbc);
		
		// The list is filled before pack so the size reflects the maps. setVisible comes last
		// because, on a modal dialog, it blocks until the dialog closes.
		fillForm();
		pack();
		addListeners();
		
		setResizable(ConfigurationManager.getBoolean("RemoveMapDialog.resizable"));
		setLocationRelativeTo(getParent());
		
		if (_removeMapPanel.getMapCount() == 0)
			System.out.println("There are no open Map windows");
		else
			setVisible(true);				
	}
		
	protected void addListeners()
	{
		_cmdPanel.addCmdPanelListener(new RemoveMapItemCmdListener(this));
        this.addWindowListener(new WindowCloseListener(this));
	}

	protected boolean isValidForm()
	{
		//check _removeMapPanel
		return _removeMapPanel.isValidForm();
	}
	
	public boolean isCanceled()
	{
		return _canceled;
	}
	
	public MapSchematic[] getSelectedMapSchematic()
	{
        // The Object[] is copied into a MapSchematic[]; an empty selection gives an empty array.
        Object[] vals = _removeMapPanel.getSelectedMaps();
        //convert the Object[] to MapSchematic[]
        MapSchematic[] retVals = new MapSchematic[vals.length];
        System.arraycopy(vals, 0, retVals, 0, retVals.length);
		return retVals;
	}	
	
	protected void fillForm()
	{
		List maps = Browser.getBrowserFrame().getMapSchematicList();    
		_removeMapPanel.fillForm(maps);
	}
   
	private RemoveMapItemPanel _removeMapPanel;
    private ButtonCmdPanel _cmdPanel;
	/**
	 * The flag is false by default and is not set anywhere in this class.
	 */
	protected boolean _canceled;
}
