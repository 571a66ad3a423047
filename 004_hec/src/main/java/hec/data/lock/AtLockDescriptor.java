/*
 * Turns one tabular row into a lock descriptor. It walks a column list in step with the row,
 * matches column names without regard to case, and copies recognized values into two location
 * references plus the name and description. All parsing happens once, in the constructor. The
 * getters only read the resulting references.
 */
package hec.data.lock;

import hec.data.IColumnDescriptor;
import hec.data.location.LocationTemplate;
import hec.lang.NamedType;

import java.util.List;

/**
 * Lock descriptor built from one catalog row and its column descriptors.
 * Holds the project location reference and the (child) lock location reference.
 */
public class AtLockDescriptor extends NamedType implements Cloneable, ILockDescriptor{
	
	/**
	 * Column name that fills the project reference's location id; compared with equalsIgnoreCase
	 * like the literal names below.
	 */
	private static final String PROJECT_LOCATION_ID = "project_location_id";
	
	/**
	 * Entry i names the value at _row.get(i); the list is read only while the constructor runs.
	 */
	private List<IColumnDescriptor> _columnList;
	
	private List<Object> _row;
	
	private LocationTemplate _projectLocationRef;
	
	private LocationTemplate _projectChildLocationRef;
	
	private String _publicName;
	
	private String _longName;
	
	
	/**
	 * Both lists must be non-null and in matching order, with the row at least as long as the
	 * column list, or _row.get(i) throws IndexOutOfBoundsException.
	 */
	public AtLockDescriptor(List<IColumnDescriptor> columnList, List<Object> row)
	{
		_columnList = columnList;
		_row = row;
		applyRowValues();
	}
	
	private void applyRowValues() 
	{
		// Both references are created before the loop, so the getters below get a non-null
		// reference even when no column matches.
		_projectLocationRef = new LocationTemplate();
		_projectChildLocationRef = new LocationTemplate();
		for(int i = 0; i < _columnList.size(); i++)
		{
			String columnName = _columnList.get(i).getColumnName();
			// Unnamed columns are skipped rather than dereferenced, so their values are ignored.
			if(columnName ==null) continue;
			// Office id is the only value written to both references. A null cell leaves its field
			// untouched, and if a name appears twice the later non-null value overwrites the
			// earlier.
			if( columnName.equalsIgnoreCase("db_office_id"))
			{
				Object o = _row.get(i);
				if( o != null){
					_projectLocationRef.setOfficeId(o.toString());
					_projectChildLocationRef.setOfficeId(o.toString());
				}
			}
			else if(columnName.equalsIgnoreCase("base_location_id"))
			{
				Object o = _row.get(i);
				if( o != null)
					_projectChildLocationRef.setBaseLocationId(o.toString());
			}
			else if(columnName.equalsIgnoreCase("sub_location_id"))
			{
				Object o = _row.get(i);
				if( o != null)
					_projectChildLocationRef.setSubLocationId(o.toString());
			}
			else if(columnName.equalsIgnoreCase("public_name"))
			{
				Object o = _row.get(i);
				if( o != null)
				{
					_publicName = o.toString();
					// The public name also becomes the NamedType name, and long_name below becomes
					// its description.
					this.setName(_publicName);
				}
			}
			else if(columnName.equalsIgnoreCase("long_name"))
			{
				Object o = _row.get(i);
				if( o != null)
				{
					_longName = o.toString();
					this.setDescription(_longName);
				}
			}
			else if(columnName.equalsIgnoreCase(PROJECT_LOCATION_ID))
			{
				Object o = _row.get(i);
				if( o != null)
				{
					String locationId = o.toString();
					_projectLocationRef.setLocationId(locationId);
				}
			}
		}
	}
	
	public LocationTemplate getProjectLocationRef()
	{
		return _projectLocationRef;
	}
	
	public LocationTemplate getProjectChildLocationRef()
	{
		return _projectChildLocationRef;
	}
	
	public String getOfficeId()
	{
		// The null guard returns null instead of throwing when the child reference is absent.
		if(_projectChildLocationRef ==null) return null;
		return _projectChildLocationRef.getOfficeId();
	}
	
	public String getLocationId()
	{
		if(_projectChildLocationRef ==null) return null;
		return _projectChildLocationRef.getLocationId();
	}
	
	public String getBaseLocationId()
	{
		if(_projectChildLocationRef ==null) return null;
		return _projectChildLocationRef.getBaseLocationId();
	}

	public String getSubLocationId()
	{
		if(_projectChildLocationRef ==null) return null;
		return _projectChildLocationRef.getSubLocationId();
	}

	/**
	 * Returns the same row list given to the constructor.
	 */
	public List<Object> getRow() {
		return _row;
	}
	
}
