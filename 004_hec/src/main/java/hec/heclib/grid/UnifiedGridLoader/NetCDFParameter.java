/*
 * Maps NetCDF variable and attribute names to descriptions of their stored data type, parameter
 * kind and the grid property each one supplies. It also parses the cell-size and time strings that
 * such files carry. The table is filled once in a static block and read through getDescription.
 * The keys follow two naming schemes: an amountofprecip one with hrap and shg variants, and a
 * Total_precipitation one with polar-stereographic and time attributes.
 */
package hec.heclib.grid.UnifiedGridLoader;

import hec.heclib.util.HecTime;

import java.util.Date;
import java.util.Hashtable;

public class NetCDFParameter {

	/**
	 * Lookup is by exact, case-sensitive key, and an unknown name yields null from the Hashtable.
	 */
	public static NetCDFParameter$DataDescription getDescription(String var) {
		return metaDataHash.get(var);
	}
	
	public static float parseCellSize(String str){
		// Only these two exact strings are recognized. For example, "4km*4km" gives 4000, while "4
		// km*4 km" falls through to 0, so 0 signals an unrecognized resolution. A null argument
		// throws NullPointerException.
		if (str.equals("4km*4km")) return 4000.0f;
		else if(str.equals("2.0km*2.0km")) return 2000.0f;
		return 0;
		
	}
	
	public static HecTime parseTimeString(String str){
		
		// The first two patterns take compact month-day-year-hour forms with four- or two-digit
		// years; the third expects the literal text "hours since " followed by a dated timestamp.
		String[] formats= new String[] { "MMddyyyyHH","MMddyyHH","'hours since 'yyyy-MM-dd'T'HH:mm:SS" };
		
		Date date = Util.parseTimeString(formats, str);
		
		return Util.javaDateToHecTime(date);
	}
	
	/**
	 * Keys are a variable name alone or a variable name plus ".attribute". The static block must
	 * follow this declaration because static initializers run in textual order, so the table
	 * exists before it is filled.
	 */
	static Hashtable<String, NetCDFParameter$DataDescription> metaDataHash = new Hashtable<String, NetCDFParameter$DataDescription>();
	static {
	
		    metaDataHash.put("amountofprecip",new NetCDFParameter$DataDescription(NetCDFParameter$DataType.SHORT,
		    		NetCDFParameter$ParameterType.PRECIPITATION, NetCDFParameter$InfoType.GridData));
		    metaDataHash.put("amountofprecip.units",new NetCDFParameter$DataDescription(NetCDFParameter$DataType.STRING,
		    		NetCDFParameter$ParameterType.NONE, NetCDFParameter$InfoType.DataUnits));
		    metaDataHash.put("amountofprecip.hrapx",new NetCDFParameter$DataDescription(NetCDFParameter$DataType.INT,
		    		NetCDFParameter$ParameterType.NONE, NetCDFParameter$InfoType.NumberOfCellsX));
		    metaDataHash.put("amountofprecip.hrapy",new NetCDFParameter$DataDescription(NetCDFParameter$DataType.INT,
		    		NetCDFParameter$ParameterType.NONE, NetCDFParameter$InfoType.NumberOfCellsY));
		    // The shg keys map to the same info types as the hrap keys, so files using either grid
		    // fill the cell counts and lower-left coordinates the same way.
		    metaDataHash.put("amountofprecip.shgx",new NetCDFParameter$DataDescription(NetCDFParameter$DataType.INT,
		    		NetCDFParameter$ParameterType.NONE, NetCDFParameter$InfoType.NumberOfCellsX));
		    metaDataHash.put("amountofprecip.shgy",new NetCDFParameter$DataDescription(NetCDFParameter$DataType.INT,
		    		NetCDFParameter$ParameterType.NONE, NetCDFParameter$InfoType.NumberOfCellsY));
		    metaDataHash.put("amountofprecip.resolution",new NetCDFParameter$DataDescription(NetCDFParameter$DataType.STRING,
		    		NetCDFParameter$ParameterType.NONE, NetCDFParameter$InfoType.CellSize));
		    // timeofdata supplies an end time, whereas in the second scheme time.units supplies a
		    // start time.
		    metaDataHash.put("timeofdata",new NetCDFParameter$DataDescription(NetCDFParameter$DataType.STRING,
		    		NetCDFParameter$ParameterType.NONE, NetCDFParameter$InfoType.EndTime));
		    metaDataHash.put("hrap_xor",new NetCDFParameter$DataDescription(NetCDFParameter$DataType.FLOAT,
		    		NetCDFParameter$ParameterType.NONE, NetCDFParameter$InfoType.LowerLeftCellX));
		    metaDataHash.put("hrap_yor",new NetCDFParameter$DataDescription(NetCDFParameter$DataType.FLOAT,
		    		NetCDFParameter$ParameterType.NONE, NetCDFParameter$InfoType.LowerLeftCellY));
		    metaDataHash.put("shg_xor",new NetCDFParameter$DataDescription(NetCDFParameter$DataType.FLOAT,
		    		NetCDFParameter$ParameterType.NONE, NetCDFParameter$InfoType.LowerLeftCellX));
		    metaDataHash.put("shg_yor",new NetCDFParameter$DataDescription(NetCDFParameter$DataType.FLOAT,
		    		NetCDFParameter$ParameterType.NONE, NetCDFParameter$InfoType.LowerLeftCellY));
		    
		    metaDataHash.put("Total_precipitation",new NetCDFParameter$DataDescription(NetCDFParameter$DataType.SHORT,
		    		NetCDFParameter$ParameterType.PRECIPITATION, NetCDFParameter$InfoType.GridData));
		    metaDataHash.put("Total_precipitation.units",new NetCDFParameter$DataDescription(NetCDFParameter$DataType.STRING,
		    		NetCDFParameter$ParameterType.NONE, NetCDFParameter$InfoType.DataUnits));
		    metaDataHash.put("Total_precipitation.x",new NetCDFParameter$DataDescription(NetCDFParameter$DataType.INT,
		    		NetCDFParameter$ParameterType.NONE, NetCDFParameter$InfoType.NumberOfCellsX));
		    metaDataHash.put("Total_precipitation.y",new NetCDFParameter$DataDescription(NetCDFParameter$DataType.INT,
		    		NetCDFParameter$ParameterType.NONE, NetCDFParameter$InfoType.NumberOfCellsY));
		    // The projection-origin longitude and latitude are read as doubles and stand in for
		    // the lower-left cell X and Y.
		    metaDataHash.put("Polar_Stereographic.longitude_of_projection_origin",new NetCDFParameter$DataDescription(NetCDFParameter$DataType.DOUBLE,
		    		NetCDFParameter$ParameterType.NONE, NetCDFParameter$InfoType.LowerLeftCellX));
		    metaDataHash.put("Polar_Stereographic.latitude_of_projection_origin",new NetCDFParameter$DataDescription(NetCDFParameter$DataType.DOUBLE,
		    		NetCDFParameter$ParameterType.NONE, NetCDFParameter$InfoType.LowerLeftCellY));
		    // Grid spacing is read as a string, as amountofprecip.resolution is, and both feed
		    // CellSize.
		    metaDataHash.put("x.grid_spacing",new NetCDFParameter$DataDescription(NetCDFParameter$DataType.STRING,
		    		NetCDFParameter$ParameterType.NONE, NetCDFParameter$InfoType.CellSize));
		    metaDataHash.put("time.units",new NetCDFParameter$DataDescription(NetCDFParameter$DataType.STRING,
		    		NetCDFParameter$ParameterType.NONE, NetCDFParameter$InfoType.StartTime));
	}
	
	


}
