/*
 * Treats longitude and latitude as the planar coordinates themselves, so both conversions copy
 * values straight across, with X as longitude and Y as latitude in degrees. The only state is the
 * datum, which defaults to NAD83 and drives the WKT, toString and equality; the string constructor
 * parses a "type,datum" description into it.
 */
package hec.metvue.util.conversion;

import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.primitives.LatLonPoint;
import hec.metvue.util.primitives.XYPoint;

public class Geographic extends BaseCoordinateConversion implements
		ICoordinateConversion
{
	private static Datum defaultDatum = Datum.NAD83;
	private Datum datum;

	@Override
	public ICoordinateConversion clone()
	{
		return new Geographic(this.datum);
	}

	public Geographic()
	{
		this.datum = defaultDatum;
	}
	
	public Geographic(Datum datum)
	{
		this.datum = datum;
	}

	/**
	 * Accepts text such as "Geographic,<datum>". The second field is tried first as a numeric
	 * datum id, then as a datum name, and falls back to the default. The first field must match
	 * the projection type, ignoring case and surrounding spaces, and any mismatch or failure,
	 * including a null description, ends as an IllegalArgumentException.
	 */
	public Geographic(String description)
	{
		try
		{
			String[] parts = description.split(",");
			if(parts.length>1)
			{
				try
				{
					this.datum = Datum.getType(Integer.parseInt(parts[1]));
				}
				catch(Exception ex)
				{}
				try
				{
					if(this.datum == null) this.datum = Datum.getType(parts[1]);
				}
				catch(Exception ex)
				{
					throw ex;
				}
			}
			try
			{
				if(this.datum == null) this.datum = defaultDatum;
			}
			catch(Exception ex)
			{
				throw ex;
			}
			try
			{
				// A description made only of commas splits to no fields and is accepted with the
				// default datum.
				if(parts.length==0) return;
				
				try
				{
					if(parts[0].trim().equalsIgnoreCase(this.getProjectionType().name()))
					{
						return;
					}
					if(parts[0].trim().equalsIgnoreCase(this.getProjectionType().toString()))
					{
						return;
					}
				
				}
				catch(Exception ex)
				{
					throw ex;
				}
			}
			catch(Exception ex)
			{
				throw ex;
			}
			// Thrown inside the outer try, so it is caught below and rewrapped with this message
			// appended.
			throw new IllegalArgumentException("Cannot constuct a " + this.getClass().getName() + " coordinate converter instance using the constructor argument '" + description + "'.");
		}
		catch(Exception ex)
		{
			throw new IllegalArgumentException("Cannot constuct a " + this.getClass().getName() + " coordinate converter instance using the constructor argument '" + description + "'. Original error was " + ex.getMessage(), ex);
		}
	}


	@Override
	public IXYPoint LLToXY(double lon, double lat, IXYPoint place)
	{
		if(place==null) place = new XYPoint();
		place.setX(lon);
		place.setY(lat);
		return place;
	}

	@Override
	public ILatLonPoint XYToLL(double x, double y, ILatLonPoint place)
	{
		if(place==null) place = new LatLonPoint();
		place.setLonLat(x,y);
		return place;
	}



	@Override
	public boolean equals(Object o)
	{
		if(o instanceof Geographic)
		{
			Geographic p=(Geographic)o;
			// Equality depends only on the datum names.
			return p.getDatum().getName().equals(this.getDatum().getName());
		}
		return false;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(this.getProjectionType().name()).append(",").append(this.datum.getName());

		return sb.toString();
	}

	@Override
	public final PROJECTION getProjectionType()
	{
		return PROJECTION.Geographic;
	}

	@Override
	public String getWKT()
	{
		return this.datum.getWKT();
	}

	public Datum getDatum()
	{ return this.datum; }

	@Override
	public boolean isEqualArea()
	{
		return false;
	}

	@Override
	public String getUnits()
	{
		return "degrees";
	}
	
}
