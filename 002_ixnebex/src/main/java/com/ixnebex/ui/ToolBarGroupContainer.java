package com.ixnebex.ui;

import com.ixnebex.client.ToolBarGroup;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JToolBar;

import rma.swing.RmaInsets;

/**
 * Lays group panels out in a single GridBagLayout row (gridy 0, gridx 0, 1, 2, ...). Only the last
 * visible panel carries weights, so it takes the spare space and the others stay packed to the
 * north-west.
 */
public class ToolBarGroupContainer extends JToolBar {

	/**
	 * Constructor method
	 */
	public ToolBarGroupContainer() {
		super();
		this.setLayout(new GridBagLayout());
	}

	/**
	 * Returns a List of ToolbarPanel Objects.
	 * 
	 * 
	 * @return List
	 */
	public List<ToolbarPanel> getToolBarPanels() {
		int num = this.getComponentCount();

		List<ToolbarPanel> panels = new ArrayList<ToolbarPanel>(num);

		// Components that are not ToolbarPanel are skipped. The order follows component order.
		for (int i = 0; i < num; i++) {
			Component c = getComponent(i);
			if (c instanceof ToolbarPanel) {
				panels.add((ToolbarPanel)c);
			}
		}
		return panels;
	}

	/**
	 * Returns a List of ToolBarGroup objects.
	 * 
	 *
	 * @return List
	 */
	public List<ToolBarGroup> getToolBarGroups() {
		// One group per panel, in panel order.
		List<ToolbarPanel> panels = getToolBarPanels();
		List<ToolBarGroup> groups = new ArrayList<ToolBarGroup>();
		for(int i = 0; i < panels.size(); i++) {
			ToolbarPanel pan = panels.get(i);
			groups.add(pan.getToolBarGroup());
		}
		
		return groups;
	}

	/**
	 * Removes the input ToolBarGroup.
	 * 
	 *
	 * @param toolBarGroup
	 *            ToolBarGroup
	 */
	public void removeToolBarGroup(ToolBarGroup toolBarGroup) {
		if (toolBarGroup == null) {
			return;
		}

		int num = this.getComponentCount();
		String name = toolBarGroup.getName();

		// Matches components by getName() against the group's name, which must not be null.
		// Scanning from the end removes only the last panel with that name.
		for (int i = num - 1; i >= 0; i--) {
			Component c = getComponent(i);
			String cname = c.getName();
			if (name.equals(cname) && c instanceof JPanel) {
				this.remove(c);
				if(i == num - 1) {
					// move the weightings to the component preceeding this one (i-1), it was at the
					// end and must now be put in its place
					if(num > 1) {
						// no need to consider this when removing the only toolbar
						updateGridWeights(i, false);
					}
				}
				return;
			}
		}
	}

	/**
	 * Adds the input ToolBarGroup.
	 * 
	 * 
	 * @param toolBarGroup
	 *            ToolBarGroup
	 */
	public void addToolBarGroup(ToolBarGroup toolBarGroup) {
		if (toolBarGroup == null) {
			return;
		}

		ToolbarPanel pan = new ToolbarPanel(toolBarGroup);

    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0; // Initial grid column = 0
    c.fill = GridBagConstraints.NONE; // Don't scale the buttons.
    c.weightx = 0.0; // The buttons aren't scaled with the extra space.
    c.weighty = 0.0; // The buttons aren't vertically scaled.

    GridBagLayout l = (GridBagLayout)getLayout();
    c.gridx = 0;
    c.gridy = 0;
    c.gridheight = 1;
    c.gridwidth = 1;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.NONE; //not growing
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.insets = RmaInsets.insets(0,0,0,0);
    
    //Now find last component in box and move to next slot
		int numComponents = getComponentCount();
    // The new panel goes one column right of the current last component and takes over the
    // weights. For example, with panels at gridx 0 to 2, the new one lands at 3 and the panel at 2
    // loses its weights.
    if(numComponents > 0) {
			Component lastComponent = getComponent(numComponents - 1);
    	GridBagConstraints oldConstraintsLast = l.getConstraints(lastComponent);
    	c.gridx = oldConstraintsLast.gridx + 1;
    	//only last col has weights
    	oldConstraintsLast.weighty = 0.0;
			oldConstraintsLast.weightx = 0.0;
    	l.setConstraints(lastComponent, oldConstraintsLast);
    }
    	
    //now set weights right
    c.weighty = .01; //request any extra vertical space
    c.weightx = .01; 
    this.add(pan, c);
	}

	
	/**
	 * Sets whether the named toolbar group is displayed.
	 * 
	 * 
	 * @param toolBarGroup
	 *            name of the ToolBarGroup
	 * @param visible
	 *            boolean
	 */
	public void setToolBarGroupVisible(String toolBarGroup, boolean visible) {
		int num = this.getComponentCount();
		for (int i = 0; i < num; i++) {
			Component c = getComponent(i);
			
			if (!(c instanceof JPanel)) {
				continue;
			}
			
			// toolBarGroup must not be null. An unknown name changes nothing, and only the first
			// matching panel is affected.
			if (toolBarGroup.equals(c.getName())) {
				c.setVisible(visible);
				//this function doesn't fire an add or remove event so the
				//layout constraints from this panel don't get updated.
				//Do it manually.
				updateGridWeights(i, visible);
				return;
			}
		}
	}

	/**
	 * Sets the layout constraints on panels when you add or remove them.
	 * 
	 * 
	 * @param index
	 *            int
	 * @param show
	 *            boolean
	 */
	private void updateGridWeights(int index, boolean show) {
		// Clears the weights on every component, then gives 0.01 to the last visible one. If no
		// component is visible, none gets any weight.
		int yFillIndex = this.getComponentCount() - 1;
		for (int i = yFillIndex; i >= 0; i--) {
			Component comp = this.getComponent(i);
			GridBagLayout l = (GridBagLayout)this.getLayout();
			GridBagConstraints con = l.getConstraints(comp);
			con.weightx = 0.0d;
			con.weighty = 0.0d;
			l.setConstraints(comp, con);
		}
		
		//now find fill panel
		for (int i = yFillIndex; i >= 0; i--) {
			Component comp = this.getComponent(i);
			if(!comp.isVisible()) {
				continue; //skip all none visible components
			}
			GridBagLayout l = (GridBagLayout)this.getLayout();
			GridBagConstraints con = l.getConstraints(comp);
			con.weightx = 0.01d;
			con.weighty = 0.01d;
			l.setConstraints(comp, con);
			break;//break out of loop
		}
	}
	
	/**
	 * determines if the group is in this toolbar.
	 *
	 * @param group ToolBarGroup
	 * @return boolean true if contained.
	 */
	public boolean hasToolbarGroup(ToolBarGroup group) {
		if(group == null) {
			return false;
		}
		
		String name = group.getName();
		
		int num = getComponentCount();
		for(int i = 0; i < num; i++) {
			Component comp = getComponent(i);
			// Any JPanel with the name counts, not only a ToolbarPanel, the same rule used by
			// removeToolBarGroup and setToolBarGroupVisible.
			if(comp instanceof JPanel) {
				if(name.equals(comp.getName())) {
					return true;
				}
			}
		}
		
		return false;
	}
}
