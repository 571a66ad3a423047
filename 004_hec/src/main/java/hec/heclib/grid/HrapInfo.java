/*
 * Extends the base GridInfo header with a data source string and prints it after the base listing;
 * the constructor fixes the grid type to HRAP.
 */
package hec.heclib.grid;

/**
 * Grid header of an HRAP grid (the NWS polar stereographic grid); adds the data source.
 */
public class HrapInfo extends GridInfo
{
	protected String _dataSource = "";

	public HrapInfo()
	{
		super(HRAP);
	}

	public void setDataSource(String dataSource)
	{
		// A null becomes "", so toString() never prints "null".
		_dataSource = dataSource == null ? "" : dataSource;
	}

	public String getDataSource()
	{
		return _dataSource;
	}

	@Override
	public String toString()
	{
		return super.toString() + "Data Source: " + _dataSource + '\n';
	}
}
