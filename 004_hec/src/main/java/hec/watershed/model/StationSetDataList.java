/*
 * A DefaultDataList for station sets that adds no behaviour; it only passes its constructor
 * arguments to DefaultDataList.
 */
package hec.watershed.model;

import hec.model.DataListContainer;
import hec.model.DefaultDataList;
import hec.rmi.csinterface.RmiDataList;

public class StationSetDataList extends DefaultDataList
{
	/** Creates a new instance of StationSetDataList */
	public StationSetDataList(RmiDataList rmiiDL,
		DataListContainer DL,
		String userClassName)
	{
		super(rmiiDL, DL, userClassName);
	}
	
}
