/*
 * Extends the generic new-object panel with a labelled combo box listing every manager of another
 * class in the current project, for new objects that depend on an existing one. The combo is
 * filled during createControls, and an item is preselected in one of two ways. If the active map
 * window has a glyph of that class, the proxy whose name equals the glyph's map name is chosen.
 * Otherwise, when there is exactly one candidate, that candidate is chosen. getSelectedManager
 * loads the chosen proxy on each call.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;

import hec.map.MapGlyph;
import hec.map.MapObjectInterface;

import java.awt.GridBagConstraints;
import java.util.List;

import javax.swing.JLabel;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.list.RmaListModel;

public abstract class AbstractNewObjectNeedsObjectPanel extends GenericNewObjectPanel {

	private RmaJComboBox _managerCombo;

	@Override
	protected void createControls() {
		super.createControls();

		JLabel label = createComboLabel();
		
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		// The label and combo share row 10 of the name panel's grid, with the combo in the second
		// column.
		c.gridy = 10;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.insets = RmaInsets.INSETS5505;
		_namePanel.add(label, c);

		_managerCombo = new RmaJComboBox();
		label.setLabelFor(_managerCombo);

		c.gridx = 1;
		c.weightx = 1.0;
		c.weighty = 0.001;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5500;
		_namePanel.add(_managerCombo, c);

		Class cls = getOtherObjectClass();

		Project project = Project.getCurrentProject();
		// The candidates are all proxies of the subclass-supplied class in the current project.
		List objects = project.getManagerProxyListForType(cls);
		RmaListModel listModel = new RmaListModel(true, objects);
		_managerCombo.setModel(listModel);

		MapSchematic mapWindow = Browser.getBrowserFrame().getActiveMapWindow();
		if (mapWindow != null) {
			// Preselect the manager of the matching glyph on the active map
			MapGlyph glyph = mapWindow.getMapPanel().findGlyphOfClass(cls.getName());
			if (glyph != null) {
				MapObjectInterface man = glyph.getMap();
				// The name is matched against each list entry; if none matches, the combo is left
				// without a preselection.
				for (int i = 0; i < listModel.getSize(); ++i) {
					ManagerProxy p = (ManagerProxy) listModel.getElementAt(i);
					if (p.getName().equals(man.getName())) {
						// found manager
						_managerCombo.setSelectedIndex(i);
						break;
					}
				}
			} else if (objects.size() == 1) {
				_managerCombo.setSelectedIndex(0);
			}
		} else {
			// No active map window
			if (objects.size() == 1) {
				_managerCombo.setSelectedIndex(0);
			}
		}
	}

	public Manager getSelectedManager() {
		// A selected item is required, since the selected item is cast to a proxy and loaded
		// directly.
		return ((ManagerProxy) _managerCombo.getSelectedItem()).loadManager();
	}

	protected abstract JLabel createComboLabel();
	
	protected abstract Class getOtherObjectClass();

	protected RmaJComboBox getManagerCombo() {
		return _managerCombo;
	}

}
