package hec.watershed.model;

import hec.event.LockEvent;
import hec.model.AbstractDataObject;
import hec.model.DataStruct;

public class StationSetDataObject extends AbstractDataObject
{
	StationSet stationSet = new StationSet();
	
	public void setStationSet(StationSet set)
	{
		stationSet = set;
	}
	
	public StationSet getStationSet()
	{
		return stationSet;
	}
	
	public void copyInto(DataStruct ds)
	{
		if(ds instanceof StationSetDataObject)
		{
			StationSetDataObject sds = (StationSetDataObject)ds;
			// The other object's StationSet instance is shared, not copied, so edits through
			// either object show in both. Other types are ignored.
			stationSet = sds.stationSet;
		}
	}
	
	public void locked(LockEvent event)
	{
		
	}
	
	
}
