package com.ixnebex.ui;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.factory.NewObjectFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import rma.swing.RmaInsets;
import rma.swing.RmaJList;
import rma.swing.list.RmaListModel;

/**
 * The panel in the OpenObjectDialog to display all available NewObjectFactoryS.
 */
class PickObjectPanel extends JPanel
{
	private rma.swing.RmaJList _newObjectTypeList;
	private String _title;
	final OpenObjectDialog dialog;

	/**
	 * Constructor
	 */
	PickObjectPanel(OpenObjectDialog openObjectDialog, String title)
	{
		super(new GridBagLayout());
		dialog = openObjectDialog;
		_title = title;
		buildControls();
	}

	/**
	 * Called by the constructor. Makes the controls and arranges them on the panel.
	 */
	protected void buildControls()
	{
		JLabel listLabel = BrowserI18n.getI18n("NewObjectDIalog.ListLabel").createJLabel();
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.insets = RmaInsets.insets(5, 5, 0, 5);
		add(listLabel, c);

		// Each row's tooltip is the short description of its factory.
		_newObjectTypeList = new RmaJList()
		{
			public String getToolTipText(java.awt.event.MouseEvent e)
			{
				String retval = null;
				Point p = e.getPoint();
				if (p != null)
				{
					// locationToIndex gives the nearest row, so pointing below the last row shows
					// the last row's description.
					int idx = locationToIndex(p);
					RmaListModel model = (RmaListModel) getModel();
					NewObjectFactory factory = (NewObjectFactory) model.elementAt(idx);
					retval = factory.getShortDescription();
				}
				return retval;
			}
		};
		_newObjectTypeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		c.gridx = 1;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.weighty = 1.0;
		JScrollPane js = new JScrollPane(_newObjectTypeList);
		add(js, c);

		_newObjectTypeList.addListSelectionListener(new PickObjectSelectionListener(this));

		_newObjectTypeList.addMouseListener(new PickObjectPanelMouseAdapter(this));

	}

	/**
	 * Fills the list with the Factories
	 */
	void populateFactories(List factories)
	{
		// A new model replaces everything already in the list. The first entry is selected, so an
		// empty list leaves nothing selected.
		RmaListModel model = new RmaListModel(false, factories);
		_newObjectTypeList.setModel(model);
		if (model.getSize() > 0)
		{
			_newObjectTypeList.setSelectedIndex(0);
		}
	}

	/**
	 * Sets which factory is selected.
	 * 
	 * @param factory
	 *            The factory that should be selected
	 * @return <code>true</code> if the factory was found in the object list otherwise <code>false</code> is returned.
	 */
	public boolean setSelectedFactory(NewObjectFactory factory)
	{
		boolean retVal = false;
		RmaListModel model = (RmaListModel) _newObjectTypeList.getModel();
		// An unknown factory leaves the current selection as it is. Passing true scrolls the
		// selected row into view.
		if (model.contains(factory))
		{
			_newObjectTypeList.setSelectedValue(factory, true);
			retVal = true;
		}
		return retVal;
	}

	/**
	 * Returns the NewObjectFactory that is currently selected.
	 */
	NewObjectFactory getSelectedFactory()
	{
		return (NewObjectFactory) _newObjectTypeList.getSelectedValue();
	}

	/**
	 * Returns the title displayed on the panel
	 */
	String getPanelTitle()
	{
		return _title;
	}

	/**
	 * Static accessor so the listeners in this package can reach the list.
	 */
	static RmaJList getNewObjectTypeList(PickObjectPanel panel)
	{
		return panel._newObjectTypeList;
	}
}
