/*
 * Lets the user choose between creating a new map and picking one from a list of existing maps,
 * stacked in a single GridBagLayout column. The constructor builds the two radio buttons and the
 * scrolling list. fillForm must then be called with the map list: it loads the list model, picks
 * which radio starts selected and decides where focus goes. Both radios share one
 * SelectMapRadioListener, which is given this panel and reaches the controls through the protected
 * getters at the bottom. Callers read the result through isNewMapSelected, getSelectedMap(s) and
 * isValidForm.
 */
package com.ixnebex.ui;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.MapSchematic;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import rma.swing.JButtonGroup;
import rma.swing.RmaInsets;
import rma.swing.RmaJList;
import rma.swing.list.RmaListModel;

public class SelectMapPanel extends JPanel
{
	//---------------------------------------------------------------------------
	//  Data Members
	//---------------------------------------------------------------------------

	private JRadioButton _newMapRadio;
	JRadioButton _existingMapRadio;
	RmaJList _existingMapList;

	//---------------------------------------------------------------------------
	//  Constructor
	//---------------------------------------------------------------------------

	public SelectMapPanel()
	{
		super(new GridBagLayout());

		buildControls();
	}

	//---------------------------------------------------------------------------
	//  Model-View Form Methods
	//---------------------------------------------------------------------------

	protected void buildControls()
	{
		//radio button: create new map
		_newMapRadio = BrowserI18n.getI18n("SelectMapDialog.NewMapRadio").createJRadioButton();
		// One constraints object is reused for every row, so each later add only changes the
		// fields that differ, such as gridy, fill and the weights.
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.insets = RmaInsets.insets(5,5,0,5);
		this.add(_newMapRadio,c);
		
		//radio button: select an existing map
		_existingMapRadio = BrowserI18n.getI18n("SelectMapDialog.ExistingMapRadio").createJRadioButton();
		c.gridy++;
		this.add(_existingMapRadio, c);

		//existing map list
		_existingMapList = new RmaJList()
		{
			// The tooltip is the toString of the list element at the row under the pointer, so
			// long map names can be read in full.
			public String getToolTipText(MouseEvent event) 
			{
				int index = locationToIndex(event.getPoint());
				Object mapObject = getModel().getElementAt(index);
				return mapObject.toString();
			}	
		};
		// The list row is the only one with nonzero weights and BOTH fill, so it takes all extra
		// space when the panel grows while the radios stay at their preferred size.
		c.gridy++;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.weighty = 1.0;
		
		JScrollPane scrollPane = new JScrollPane(_existingMapList);
		this.add(scrollPane,c);
		
		// Grouping the two radios makes selecting one deselect the other.
		JButtonGroup jbg = new JButtonGroup();
		jbg.add(_newMapRadio);
		jbg.add(_existingMapRadio);
		
		SelectMapRadioListener listener = new SelectMapRadioListener(this);
		_newMapRadio.addActionListener(listener);
		_existingMapRadio.addActionListener(listener);
	}

	public int getMapCount() {
		return _existingMapList.getModel().getSize();
	}

	public void selectNewMap() {
		// doClick(0) selects the radio and fires its action listeners at once, with no pressed
		// delay, so the shared listener reacts as it would to a user click.
		_newMapRadio.doClick(0);
	}
	
	public boolean isNewMapSelected()
	{
		return _newMapRadio.isSelected();
	}
	
	public boolean isExistingMapSelected()
	{
		return _existingMapRadio.isSelected();
	}

	/**
	 * Returns false when neither radio is selected, which is the state before fillForm clicks one.
	 * It also returns false when "existing" is chosen but no list row is selected.
	 */
	public boolean isValidForm()
	{
		if (isNewMapSelected()) {
			return true;
		}
		else if (isExistingMapSelected()) {
			if (getSelectedMap() == null) {
				return false;
			}
			return true;
		}

		return false;
	}
	
	public Object getSelectedMap()
	{
		return _existingMapList.getSelectedValue();
	}
	
	public Object[] getSelectedMaps()
	{
		return _existingMapList.getSelectedValues();
	}

	//do this in the event dispatch thread
	public void fillForm(List mapList)
	{
		// Example: with three maps where only the second reports isSelected(), the "new map" radio
		// is clicked, row 1 is preselected and focus goes to the new-map radio.
		RmaListModel listModel = new RmaListModel(true, mapList);
		_existingMapList.setModel(listModel);
		JRadioButton focusButton = null;
		// With exactly one map, that map is preselected and the existing-map radio is chosen.
		if (listModel.size() == 1) {
			_existingMapRadio.doClick(0);
			_existingMapList.setSelectedIndex(0);
			focusButton = _existingMapRadio;
			_existingMapRadio.setEnabled(true);
		}
		else if (listModel.size() > 0) {
			_newMapRadio.doClick(0);
			_existingMapRadio.setEnabled(true);
			focusButton = _newMapRadio;
			for (int i = 0; i < listModel.getSize(); i++){
				MapSchematic ms = (MapSchematic)listModel.get(i);
				if (ms.isSelected()) {
					_existingMapList.setSelectedIndex(i);
					break;
				}
			}
		}
		else {
			_existingMapRadio.setEnabled(false);
			focusButton = _newMapRadio;
		}
		// Focus is requested later through invokeLater, so it runs after the current event has
		// been handled.
		SwingUtilities.invokeLater(new ButtonFocusRunnable(this, focusButton));
	}

	//internal methods for listeners

	protected RmaJList getExistingMapList() {
		return _existingMapList;
	}

	protected JRadioButton getExistingMapRadio() {
		return _existingMapRadio;
	}

	protected JRadioButton getNewMapRadio() {
		return _newMapRadio;
	}

}
