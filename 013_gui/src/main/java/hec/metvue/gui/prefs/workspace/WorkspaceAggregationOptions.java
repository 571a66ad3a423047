/*
 * Workspace aggregation options that add only a public no-argument constructor to
 * DefaultAggregationOptions.
 */
package hec.metvue.gui.prefs.workspace;

import hec.metvue.base.tin.spatialUtil.DefaultAggregationOptions;

public class WorkspaceAggregationOptions extends DefaultAggregationOptions {

	public WorkspaceAggregationOptions () {
		super();
	}
	
	
	 
}
