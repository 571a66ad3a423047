/*
 * Holds a catalog of lock descriptors filled either from JDom lock elements or from a JDBC
 * ResultSet. The element path builds JDomLockImpl objects and flattens each into a row whose order
 * matches a fixed column layout. The ResultSet path takes its layout from the result metadata
 * instead. Both paths wrap each row in an AtLockDescriptor built against the current shared
 * _columnList, so row order and column order must agree. Lookups by index or by name then read the
 * descriptor list.
 */
package hec.data.lock;

import hec.data.AbstractJDomDataObject;
import hec.data.ColumnDescriptor;
import hec.data.DataObjectBuilder;
import hec.data.IColumnDescriptor;
import hec.data.location.Location;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

/**
 * Class that provides a JDom implementation of the ILockCatalog Interface.
 * 
 */
public class JDomLockCatalogImpl extends AbstractJDomDataObject implements ILockCatalog 
{
    	
    private static final Logger logger = Logger.getLogger(JDomLockCatalogImpl.class.getName());

    /**
     * Shared with every AtLockDescriptor built here and refilled by defineColumns or parse;
     * descriptors already built are unaffected, since they read it only when constructed.
     */
    private List<IColumnDescriptor> _columnList = new ArrayList<IColumnDescriptor>();
    
	private List<ILockDescriptor> _lockDescriptorList = new ArrayList<ILockDescriptor>();
    
	public JDomLockCatalogImpl() 
	{		
	}

	public JDomLockCatalogImpl(Element e) 
	{
		DataObjectBuilder<JDomLockImpl> builder = new DataObjectBuilder<JDomLockImpl>(JDomLockImpl.class);
		try {
			List<?> lockList = builder.buildDataObjectList(e.getChildren());
			// Columns must exist before rows are wrapped, because AtLockDescriptor interprets each
			// row through this list by position.
			defineColumns();
			for(int i = 0; i < lockList.size(); i++)
			{
				// convertToRow dereferences the parent location ref and the location, so a lock
				// missing either throws NullPointerException, which the catch below absorbs.
				List<Object> row = convertToRow((ILock) lockList.get(i));
				_lockDescriptorList.add(new AtLockDescriptor(_columnList, row));
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		} 
	}
	
	private ColumnDescriptor newColumnDescriptor(String name_, int type, String typeString) 
	{
		return new ColumnDescriptor(name_, type, typeString);
	}
	
	/**
	 * Defines the fixed column layout used for rows built by convertToRow.
	 */
	private void defineColumns() 
	{
		// Clearing first keeps the layout at exactly fifteen entries if called again.
		_columnList.clear();
		_columnList.add(newColumnDescriptor("db_office_id", java.sql.Types.VARCHAR, "varchar2"));
		_columnList.add(newColumnDescriptor("project_location_id", java.sql.Types.VARCHAR, "varchar2"));

		_columnList.add(newColumnDescriptor("base_location_id", java.sql.Types.VARCHAR, "varchar2"));
		_columnList.add(newColumnDescriptor("sub_location_id", java.sql.Types.VARCHAR, "varchar2"));
		_columnList.add(newColumnDescriptor("time_zone_name", java.sql.Types.VARCHAR, "varchar2"));
		_columnList.add(newColumnDescriptor("latitude", java.sql.Types.NUMERIC, "number"));
		_columnList.add(newColumnDescriptor("longitude", java.sql.Types.NUMERIC, "number"));
		_columnList.add(newColumnDescriptor("horizontal_datum", java.sql.Types.VARCHAR, "varchar2"));
		_columnList.add(newColumnDescriptor("elevation", java.sql.Types.NUMERIC, "number"));
		_columnList.add(newColumnDescriptor("elev_unit_id", java.sql.Types.VARCHAR, "varchar2"));
		_columnList.add(newColumnDescriptor("vertical_datum", java.sql.Types.VARCHAR, "varchar2"));
		_columnList.add(newColumnDescriptor("public_name", java.sql.Types.VARCHAR, "varchar2"));
		_columnList.add(newColumnDescriptor("long_name", java.sql.Types.VARCHAR, "varchar2"));
		_columnList.add(newColumnDescriptor("description", java.sql.Types.VARCHAR, "varchar2"));
		_columnList.add(newColumnDescriptor("active_flag", java.sql.Types.VARCHAR, "varchar2"));
	}

	@SuppressWarnings("deprecation")
	/**
	 * @param lock
	 * @return row values in the column order of defineColumns
	 */
	public List<Object> convertToRow(ILock lock) 
	{
		// Values are appended in exactly the order of defineColumns. Adding one here without the
		// same change there shifts every later column; for example, an extra entry before
		// public_name would make AtLockDescriptor read the long name as the public name.
		List<Object>row = new ArrayList<Object>();
		row.add(lock.getParentLocationRef().getOfficeId());
		row.add(lock.getParentLocationRef().getLocationId());
		Location location = lock.getLocation();
		row.add(location.getBaseLocationId());
		row.add(location.getSubLocationId());
		row.add(location.getTimezoneId());
		row.add(location.getLatitude());
		row.add(location.getLongitude());
		row.add(location.getHorizontalDatum());
		row.add(location.getElevation());
		// Elevation units come from a static Location method, not from this lock's location.
		row.add(Location.getElevationUnits());
		row.add(location.getVerticalDatum());
		row.add(location.getPublicName());
		row.add(location.getLongName());
		row.add(location.getDescription());
		// The active flag is stored as a Boolean object.
		row.add(Boolean.valueOf(location.getActive()));
		return row;
	}

	public void parse(ResultSet rs) throws SQLException 
	{
		// 
		// Get Metadata
		// 
		ResultSetMetaData meta = rs.getMetaData();
		
		// 
		// Extract Columns
		// 
		int numColumns = meta.getColumnCount();
		// Replaces any fixed layout with the result's own columns, so AtLockDescriptor picks up
		// only columns whose names match the ones it recognizes.
		_columnList.clear();
		// JDBC column indexes start at 1, so result column i is described by _columnList entry
		// i-1.
		for(int i=1;i<=numColumns;i++)
		{
			String name = meta.getColumnName(i);
			String typeName = meta.getColumnTypeName(i);
			int colType = meta.getColumnType(i);
			ColumnDescriptor col = new ColumnDescriptor(name, colType, typeName);
			_columnList.add(col);
			if(logger.isLoggable(Level.FINEST))
			{
				StringBuffer sb = new StringBuffer();
				sb.append("column ");
				sb.append(i);
				sb.append(":");
				sb.append(name);
				sb.append(":");
				sb.append(typeName);
				logger.log(Level.FINEST, sb.toString());
			}							
		}
		
		// Descriptors from any earlier load, by either path, are discarded before reading rows.
		_lockDescriptorList.clear();	
		
		// 
		// Now build description for each row
		// 
		while(rs.next())		
		{			
			// One raw getObject value per column, nulls included, keeps each row aligned with
			// _columnList by position.
			List<Object> row = new ArrayList<Object>(numColumns);
			for(int i = 1; i <= numColumns; i++)
			{				
				Object obj = rs.getObject(i);
				if(logger.isLoggable(Level.FINEST))
				{
					StringBuffer sb = new StringBuffer();
					logger.log(Level.FINEST, sb.toString());
				}
				row.add(obj);	
			}
			
			// The cursor is read to its end; this method does not close the ResultSet.
			_lockDescriptorList.add(new AtLockDescriptor(_columnList, row));
		}
		
	}

	@Override
	public void buildElement(Element e) 
	{		
	}

	
	@Override
	/**
	 * @return descriptorList
	 */
	public List<ILockDescriptor> getLockDescriptorList() 
	{
		// Returns the internal list, so callers see later parse calls.
		return _lockDescriptorList;
	}

	@Override
	/**
	 * @param index
	 *            returns null if index is out of range
	 */
	public ILockDescriptor getLockDescriptor(int index) 
	{
		// Bounds Check
		if(index <0 || index >= size()) return null;
		// Valid indexes run 0 to size()-1; with three descriptors, index 3 or -1 yields null
		// instead of throwing.
		return _lockDescriptorList.get(index);
	}

	@Override
	/**
	 * @param name
	 *            Looks for a dataset matching name. returns null if not found.
	 */
	public ILockDescriptor getLockDescriptor(String name) 
	{
		// Null Check
		if(name == null) return null;
		
		// Linear scan comparing each descriptor's toString without regard to case; the first match
		// wins, so a duplicate name hides later entries.
		for(int i = 0; i < _lockDescriptorList.size(); i++)
		{
			ILockDescriptor descriptor = _lockDescriptorList.get(i);
			String tmp = descriptor.toString();
			if( (tmp != null) && tmp.equalsIgnoreCase(name))
			{
				return descriptor;
			}
		}
		return null;		
	}

	@Override
	/**
	 * @return number of datasets described in catalog
	 */
	public int size() 
	{
		return _lockDescriptorList.size();
	}

	/**
	 * @return number of columns in catalog
	 */
	private int getColumnCount() 
	{	
		return _columnList.size();
	}

	@Override
	/**
	 * get metadata for catalog
	 */
	public List<IColumnDescriptor> getColumnList() 
	{
		// Returns the live list, reflecting whichever of defineColumns or parse ran last.
		return _columnList;
	}


}
