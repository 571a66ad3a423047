/*
 * Specializes the new-object panel to pick a StreamAlignmentContainer: getOtherObjectClass
 * supplies that class, the combo is labeled with the localized stream alignment type without its
 * icon, and getSelectedStreamAlignment casts the selected manager.
 */
package com.ixnebex.ui;

import com.ixnebex.model.ProjectI18n;
import com.ixnebex.model.StreamAlignmentContainer;

import javax.swing.JLabel;

public class StreamAlignmentObjectPanel extends
		AbstractNewObjectNeedsObjectPanel {

	public StreamAlignmentObjectPanel() {
		super();
	}
	
	
	/**
	 * Gets the selected StreamAlignmentContainer.
	 * 
	 *
	 * @return StreamAlignmentContainer
	 */
	public StreamAlignmentContainer getSelectedStreamAlignment() {
		return (StreamAlignmentContainer)getSelectedManager();
	}

	
	protected JLabel createComboLabel() {
		JLabel comboLabel = ProjectI18n.getI18n("ManagerType.StreamAlignment")
				.createJLabel();
		comboLabel.setIcon(null);
		return comboLabel;
	}
	
	protected Class getOtherObjectClass() {
		return StreamAlignmentContainer.class;
	}

	
}
