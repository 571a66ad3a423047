/*
 * Tree node that groups a project's stream alignment managers, with a localized label and an icon
 * loaded on first use. canCreateNewObject adds a configuration switch to the parent's check: when
 * "StreamAlignment.AllowOneOnly" is true and the node already has a child, creating another is
 * refused.
 */
package com.ixnebex.ui;

import com.ixnebex.client.ConfigurationManager;
import com.ixnebex.model.Project;
import com.ixnebex.model.ProjectI18n;
import com.ixnebex.model.StreamAlignmentContainer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenuItem;

import rma.swing.RmaImage;

public class StreamAlignmentContainerNode extends AbstractContainerNode implements IconNode {
	protected JMenuItem _newMenuItem;
	private Project _project;
	private List _alignmentList = new ArrayList();
	private Icon _icon;
	
	public StreamAlignmentContainerNode(Project project) 
	{
		super(ProjectI18n.getI18n("StreamAlignment.Information").getText());
		_project = project;
	}

	protected List getAlignmentList() {
		return _project.getManagerListForType(StreamAlignmentContainer.class);
	}

	@Override
	public String getManagerType() {
		return StreamAlignmentContainer.class.getName();
	}
	
	@Override
	public Icon getIcon()
	{
	  // The image is loaded once and cached for later calls.
	  if (_icon == null) {
      _icon = RmaImage.getImageIcon("Images/streamAlignments.gif");
	  }
    return _icon;
	}

	@Override
	protected boolean canCreateNewObject() {
		if (!super.canCreateNewObject()) {
			return false;
		}
		// Both conditions must hold to refuse creation, so an empty node can still get its first
		// alignment.
		if ((ConfigurationManager.getBoolean("StreamAlignment.AllowOneOnly")) 
			&& (this.getChildCount() > 0)) {
			return false;
		}
		return true;
	}

}
