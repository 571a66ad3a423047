/*
 * Picks an editor panel from the runtime type of a data object by walking an ordered instanceof
 * chain. The first matching test wins, so order matters whenever an object matches more than one
 * of these types; a null object or an unmatched type yields null.
 */
package hec.watershed.client;

import hec.gui.AbstractEditorPanel;
import hec.model.DataObject;
import hec.watershed.model.ChannelMod;
import hec.watershed.model.ComputationPoint;
import hec.watershed.model.Diversion;
import hec.watershed.model.Levee;
import hec.watershed.model.OtherProject;
import hec.watershed.model.Project;
import hec.watershed.model.Reservoir;

/** Creates the appropriate editor panel for a given object. */
public class PanelFactory
{
	/** Creates the appropriate editor panel for a given object. */
	public static AbstractEditorPanel getPanelForObject(DataObject obj,
		ProjectEditor pe)
	{
		AbstractEditorPanel panel = null;
		if(obj==null) return panel;
		if(obj instanceof Levee)
		{
			panel = new LeveePanel();
		}
		else if (obj instanceof ComputationPoint)
		{
			// Only the computation point panel is given the ProjectEditor.
			panel = new ComputationPointPanel(pe);
		}
		else if (obj instanceof OtherProject)
		{
			panel = new OtherProjectsPanel();
		}
		else if (obj instanceof Diversion)
		{
			DiversionProjectPanel p = new DiversionProjectPanel();
			// Diversion and Reservoir panels are built with the stream list turned off, while a
			// plain Project gets a GenericProjectPanel left as constructed.
			p.setStreamListEnabled(false);
			panel = p;
		}
		else if (obj instanceof Reservoir)
		{
			GenericProjectPanel p = new GenericProjectPanel();
			p.setStreamListEnabled(false);
			panel = p;
		}
		else if (obj instanceof ChannelMod)
		{
			panel = new ChannelModificationPanel();
		}
		else if (obj instanceof Project)
		{
			panel = new GenericProjectPanel();
		}
		return panel;
	}
}
