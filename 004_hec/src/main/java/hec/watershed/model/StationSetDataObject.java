package hec.watershed.model;

import com.fasterxml.jackson.databind.ObjectMapper;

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
			// The other object's StationSet is copied through its JSON form, so edits through
			// either object stay its own. Other types are ignored.
			stationSet = new ObjectMapper().convertValue(sds.stationSet, StationSet.class);
		}
	}
	
	public void locked(LockEvent event)
	{
		
	}
	
	
}
