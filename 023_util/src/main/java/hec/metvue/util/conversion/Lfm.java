/*
 * Maps longitude and latitude to and from a north-polar stereographic grid on a sphere, centered
 * on 105°W with true scale at 60°N, whose coordinates are cells of a 190.5 km mesh divided by a
 * fraction. The fraction is the only configurable state: each constructor fixes it (default 40)
 * and then calls initialize, which derives the pole offsets and radius terms that LLToXY and
 * XYToLL both read. Static helpers recognise an equivalent Geotools converter, pick a fraction for
 * a target resolution and build HrapInfo grid descriptions.
 */
package hec.metvue.util.conversion;

import hec.heclib.grid.HrapInfo;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.primitives.LatLonPoint;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.primitives.XYPoint;
import hec.metvue.util.util.DateRange;

import java.awt.geom.AffineTransform;
import java.util.List;

import org.geotools.parameter.Parameter;
import org.geotools.referencing.operation.projection.PolarStereographic;
import org.geotools.referencing.operation.transform.ConcatenatedTransform;
import org.opengis.parameter.GeneralParameterValue;
import org.opengis.referencing.operation.MathTransform;

public class Lfm extends BaseCoordinateConversion implements
		ICoordinateConversion
{
	public static final double MESHLEN = 190.5;
	public static final double EARTHRADIUSMETERSLFM = 6371200d;


	public static final double XPOLE = 11,
			YPOLE = 41,
			STDLON = 105,
			STDLAT = 60;
	

	/**
	 * Subdivision of the 190.5 km mesh; 40 gives 4.7625 km cells. Only the constructors assign it,
	 * which keeps the cached WKT consistent.
	 */
	private double fraction=40d;
	/**
	 * Built lazily by getWKT and reused afterwards.
	 */
	private String wkt = null;

	private double cellSizeKm;
	/**
	 * Grid position of the North Pole, set by initialize.
	 */
	private double falseEasting;
	private double falseNorthing;
	/**
	 * Sphere radius times (1 + sin 60°), expressed in cells; radiusSquared holds its square for
	 * the inverse.
	 */
	private double radiusScale;
	private double radiusSquared;

	@Override
	public ICoordinateConversion clone()
	{
		return new Lfm(fraction);
	}

	public Lfm()
	{
		initialize();
	}

	/**
	 * Finds the field naming this projection and reads the fraction two fields later, skipping the
	 * units field, so the "Lfm,<units>,<fraction>" text from toString parses back to the same
	 * fraction; units are reset to null. With no matching field the fraction stays 40, and a
	 * missing or non-numeric fraction becomes an IllegalArgumentException.
	 */
	public Lfm(String description)
	{
		try
		{
			String[] parts = description.split(",");
			for(int i=0;i< parts.length;i++)
			{
				try
				{
					if(parts[i].trim().equalsIgnoreCase(this.getProjectionType().name()))
					{
						this.setUnits(null);
						this.fraction = Double.parseDouble(parts[i+2]);
						break;
					}
					if(parts[i].trim().equalsIgnoreCase(this.getProjectionType().toString()))
					{
						this.setUnits(null);
						this.fraction = Double.parseDouble(parts[i+2]);
						break;
					}
				}
				catch(Exception ex)
				{
					throw ex;
				}
			}

			initialize();
		}
		catch(Exception ex)
		{
			throw new IllegalArgumentException("Cannot constuct a " + this.getClass().getName() + " coordinate converter instance using the constructor argument '" + description + "'. Original error was " + ex.getMessage(), ex);
		}
	}

	public Lfm(double fraction)
	{
		this.fraction = fraction;
		initialize();
	}

	private void initialize()
	{

		// For fraction 40, cells are 4.7625 km and the pole sits at (401, 1601); fraction 1 gives
		// (11, 41), matching XPOLE and YPOLE.
		cellSizeKm = MESHLEN / fraction;
		falseEasting = fraction*10d+1d;
		falseNorthing = fraction*40d+1d;

		// earth radius in km, since the cell size is in km
		radiusScale = 6371.2 * (1d + Math.sin(STDLAT * (Math.PI/180d))) / cellSizeKm;
		radiusSquared = 6371.2 * (1d + Math.sin(STDLAT * (Math.PI/180d))) / cellSizeKm;
		radiusSquared *= radiusSquared;
	}

	@Override
	public IXYPoint LLToXY(double lon, double lat, IXYPoint place)
	{
		if(place==null) place = new XYPoint();

		// Negating makes west longitudes positive; adding 180 - STDLON then puts 105°W at 180°,
		// where sin is 0 and cos is -1, so that meridian lies straight below the pole at x =
		// falseEasting.
		lon = -1d * lon;

    double clat=lat * (Math.PI/180d);
    lon = lon + 180d - STDLON;
    lon = lon * (Math.PI/180d);

    // Distance from the pole in cells: 0 at 90°N, and at 60°N radiusScale * 0.5 / 1.866, about 669
    // cells for fraction 40.
    double radius = radiusScale * Math.cos(clat) / (1d + Math.sin(clat));
    
    place.setX(radius * Math.sin(lon) + falseEasting);
    place.setY(radius * Math.cos(lon) + falseNorthing);

		return place;
	}

	@Override
	public ILatLonPoint XYToLL(double x, double y, ILatLonPoint place)
	{
		if(place==null) place = new LatLonPoint();

		// Undoes LLToXY: the angle from the pole given by atan2 is turned back into a
		// west-positive longitude, where 375 is 360 plus the 15° left after the 90° quadrant shift
		// and the 75° meridian rotation. A point straight below the pole gives -90°, normalised to
		// 270°, then 105, negated to -105.
		double a=x-falseEasting, b=y-falseNorthing;
		double mag = a*a+b*b;
		double lon = Math.atan2(b, a);
		lon *= (180d/Math.PI);
		if(lon<0) lon+=360d;

		lon = 375d - lon;
    if(lon<0) lon+=360d;
    else if(lon>360d) lon-=360d;

    lon *= -1.0;

		// (R² - d²)/(R² + d²) equals sin(lat) for the radius formula used in LLToXY, so a point at
		// the pole (d = 0) gives 90°.
		double lat = (radiusSquared-mag) / (mag+radiusSquared);
    lat = Math.asin(lat);
    lat *= (180d/Math.PI);
		place.setLonLat(lon, lat);
		return place;
	}



	@Override
	public boolean equals(Object o)
	{
		if(o instanceof Lfm)
		{
			Lfm p=(Lfm)o;
			if(this.fraction == p.fraction) return true;
		}
		return false;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(this.getProjectionType().name()).append(",").append(this.getUnits() == null ? "" : this.getUnits()).append(",").append(this.fraction);
		return sb.toString();
	}


	public double getFraction()
	{
		return this.fraction;
	}

	public double getCellSizeInMeters()
	{
		return getCellSizeInMeters(this.fraction);
	}

	public static double getCellSizeInMeters(double fraction)
	{
		return 1000d * MESHLEN / fraction;
	}

	@Override
	public PROJECTION getProjectionType()
	{
		return PROJECTION.Lfm;
	}

	@Override
	public boolean isEqualArea()
	{
		return false;
	}

	@Override
	public double getUnitMultiplier()
	{
		// Meters per grid unit: 4762.5 for fraction 40.
		return 1000d * Lfm.MESHLEN / fraction;
	}

	@Override
	public String getWKT()
	{
		// Describes the same sphere, pole offsets and 105°W / 60°N parameters, with the linear
		// unit scaled by getUnitMultiplier so one unit is one grid cell.
		if(wkt==null)
		{
			StringBuilder b = new StringBuilder();
			b.append("PROJCS[\"").append("1/" + this.fraction + " LFM").append("\",");
			b.append("GEOGCS[\"").append("NOT SPECIFIED").append("\",");
			b.append("DATUM[\"").append("SPHERE").append("\",");
			b.append("SPHEROID[\"").append("SPHERE").append("\",");
			b.append((float)Lfm.EARTHRADIUSMETERSLFM).append(",").append(0f).append("]],");
			b.append("PRIMEM[\"Greenwich\",0.0],UNIT[\"Degree\",0.0174532925199433]],");
			b.append("PROJECTION[\"Stereographic_North_Pole\"],");
			b.append("PARAMETER[\"False_Easting\",").append(this.fraction*10d+1d).append("],");
			b.append("PARAMETER[\"False_Northing\",").append(this.fraction*40d+1d).append("],");
			b.append("PARAMETER[\"Central_Meridian\",").append(-STDLON).append("],");
			b.append("PARAMETER[\"Standard_Parallel_1\",").append(STDLAT).append("],");
			b.append("PARAMETER[\"Scale_Factor\",").append(1).append("],");
			b.append("UNIT[\"").append(this.getUnitMultiplier()).append(" meters").append("\",").append(this.getUnitMultiplier()).append("]]");
			wkt = b.toString();
		}
		return wkt;
	}

	/**
	 * Returns the Lfm fraction a converter represents, or NaN when that cannot be shown. Lfm
	 * instances answer directly; a Geotools converter qualifies only if its forward transform is a
	 * polar stereographic step on the Lfm sphere at 105°W and 60°N with scale 1, followed by a
	 * uniform affine scale. Any exception also yields NaN.
	 */
	public static double isLfmProjection(hec.metvue.util.conversion.ICoordinateConversion coordinateConverter)
	{
		try
		{
			if(coordinateConverter instanceof Lfm)
			{
				return ((Lfm)coordinateConverter).getFraction();
			}

			//approach this cautiously. Check the parameters to ensure the assumptions are valid.

			GeotoolsCoordinateConverter gc = null;
			MathTransform ll2XYTransformer = null;

			//assumptions:
			//1. Transform is a ConcatenatedTransform
			//2. transform1 is PolarStereographic
			//3. transform2 is an affine transform.

			double falseEasting = Double.NaN;
			double falseNorthing = Double.NaN;
			double semi_major = Double.NaN;
			double semi_minor = Double.NaN;
			double central_meridian = Double.NaN;
			double standard_parallel_1 = Double.NaN;
			double scale_factor = Double.NaN;

			if(coordinateConverter instanceof GeotoolsCoordinateConverter)
			{
				gc = (GeotoolsCoordinateConverter) coordinateConverter;
				ll2XYTransformer = gc.getLL2XYTransformer();
			}
			else
			{
				return Double.NaN;
			}

			if (ll2XYTransformer instanceof ConcatenatedTransform)
			{
				ConcatenatedTransform c = (ConcatenatedTransform) ll2XYTransformer;
				MathTransform t = c.transform1;

				if (!(t instanceof PolarStereographic))
				{
					return Double.NaN;
				}

				PolarStereographic n = (PolarStereographic) t;

				List<GeneralParameterValue> toSearch = n.getParameterValues().values();
				for (GeneralParameterValue v : toSearch)
				{
					if (v instanceof Parameter)
					{
						Parameter p = (Parameter) v;
						String paramName = p.getDescriptor().getName().getCode().toLowerCase();
						switch (paramName)
						{
							case "semi_major":
								semi_major = p.doubleValue();
								if (Math.abs(semi_major - EARTHRADIUSMETERSLFM) > 0.000001)
								{
									return Double.NaN;
								}
								break;
							case "semi_minor":
								semi_minor = p.doubleValue();
								if (Math.abs(semi_minor - EARTHRADIUSMETERSLFM) > 0.000001)
								{
									return Double.NaN;
								}
								break;
							case "central_meridian":
								central_meridian = p.doubleValue();
								if (Math.abs(central_meridian + Lfm.STDLON) > 0.000001)
								{
									return Double.NaN;
								}
								break;
							case "standard_parallel_1":
								standard_parallel_1 = p.doubleValue();
								if (Math.abs(standard_parallel_1 - Lfm.STDLAT) > 0.000001)
								{
									return Double.NaN;
								}
								break;
							case "scale_factor":
								scale_factor = p.doubleValue();
								if (Math.abs(scale_factor - 1d) > 0.000001)
								{
									return Double.NaN;
								}
								break;
							case "false_easting":
								falseEasting = p.doubleValue();
								break;
							case "false_northing":
								falseNorthing = p.doubleValue();
								break;
						}
					}
				}

				// Every expected parameter must have been present, not just consistent where
				// present.
				if(Double.isNaN(falseEasting)) return Double.NaN;
				if(Double.isNaN(falseNorthing)) return Double.NaN;
				if(Double.isNaN(semi_major)) return Double.NaN;
				if(Double.isNaN(semi_minor)) return Double.NaN;
				if(Double.isNaN(central_meridian)) return Double.NaN;
				if(Double.isNaN(standard_parallel_1)) return Double.NaN;
				if(Double.isNaN(scale_factor)) return Double.NaN;

				t = c.transform2;

				if (!(t instanceof AffineTransform))
				{
					return Double.NaN;
				}

				AffineTransform aft = (AffineTransform) t;

				if (aft.getType() != AffineTransform.TYPE_UNIFORM_SCALE)
				{
					return Double.NaN;
				}

				double scale_factor_x_y = aft.getScaleX();

				if (Math.abs(scale_factor_x_y - aft.getScaleY()) > 0.000001)
				{
					return Double.NaN;
				}

				// convert the scale to the Lfm fraction
				scale_factor_x_y*=Lfm.MESHLEN * 1000d;

				double centerPoint_falseEasting = 10d * scale_factor_x_y + 1d;
				double centerPoint_falseNorthing = 40d * scale_factor_x_y + 1d;

				// The false easting in meters must equal the pole's cell offset times the cell
				// size: for fraction 40, 401 × 4762.5 = 1,909,762.5 m.
				if (Math.abs((falseEasting / centerPoint_falseEasting) - (Lfm.MESHLEN * 1000d / scale_factor_x_y)) > 0.000001)
				{
					return Double.NaN;
				}

				if (Math.abs((falseNorthing / centerPoint_falseNorthing) - (Lfm.MESHLEN * 1000d / scale_factor_x_y)) > 0.000001)
				{
					return Double.NaN;
				}

				//if we get here, then coordinateConverter is a conversion that is really defined as a Lfm grid, so return that.

				return scale_factor_x_y;
			}
		}
		catch(Exception ex)
		{
			return Double.NaN;
		}


		//if you get here, then coordinateConverter is not a conversion that can be extracted to look like a Lfm grid, so return NaN.
		return Double.NaN;
	}

	/**
	 * Builds the DSS grid description: origin and size are the rounded box corners and extents in
	 * grid cells, and the cell size is the fraction's cell size in meters. A NaN fraction gives
	 * null, and any fraction other than 40 is rejected.
	 */
	public static HrapInfo constructHrapInfoFromInfo(double fraction, MinMaxBox hrapTamBox, String csvUnits, DateRange period, int dssCompatibleDataType)
	{
		if(Double.isNaN(fraction)) return null;

		//only do 4762.5m grids at this point.
		if(fraction!=40d) throw new IllegalArgumentException("Dss grids currently do not support HRAP grids that aren't at 4762.5m resolution.");

		double dblRes = getCellSizeInMeters(fraction);
		HrapInfo rc = new HrapInfo();
		rc.setCellInfo((int)Math.round(hrapTamBox.min().getX()), (int)Math.round(hrapTamBox.min().getY()), (int)Math.round(hrapTamBox.max().getX()-hrapTamBox.min().getX()), (int)Math.round(hrapTamBox.max().getY()-hrapTamBox.min().getY()), (float)dblRes);
		rc.setDataUnits(csvUnits);
		rc.setDataType(dssCompatibleDataType);
		rc.setGridTimes(period.getStartDate(), period.getEndDate());
		return rc;
	}

	public static HrapInfo makeSkeletonHrapInfo(MinMaxBoxLL proposedExtent, double lfmFractionDesired, String unit, DateRange dateRange, int dssCompatibleDataType)
	{
		// The extent is snapped in this projection's grid, with a step and a half-step offset both
		// taken from the desired fraction, before delegating.
		MinMaxBox aligned = proposedExtent.roundToStepSizeInGivenCoodinateSystem(true, true, new Lfm(lfmFractionDesired), new XYPoint(lfmFractionDesired, lfmFractionDesired), new XYPoint(lfmFractionDesired/2d, lfmFractionDesired/2d));
		return makeSkeletonHrapInfo(aligned, lfmFractionDesired, unit, dateRange, dssCompatibleDataType);
	}

	public static HrapInfo makeSkeletonHrapInfo(MinMaxBox alignedExtent, double lfmFractionDesired, String unit, DateRange dateRange, int dssCompatibleDataType)
	{
		// The fraction passes unchanged through a new Lfm, so the 40-only rule of
		// constructHrapInfoFromInfo applies here too.
		return Lfm.constructHrapInfoFromInfo(new Lfm(lfmFractionDesired).getFraction(), alignedExtent, unit,  dateRange, dssCompatibleDataType);
	}

	/**
	 * Rounds 190500 divided by the requested meters to a whole fraction, so the actual cell size
	 * can differ: 4000 m gives 47.625, rounded to 48, which yields 3968.75 m cells.
	 */
	public static double getLfmDivisor(double desiredResolutionInMeters)
	{
		//go from 190.5km to n meters. n=190500/desired resolution
		return Math.round((1000d * Lfm.MESHLEN)/desiredResolutionInMeters);
	}

	/**
	 * The resulting cell size is the closest that the rounded divisor allows.
	 */
	public static Lfm getLfm(double desiredResolutionInMeters)
	{
		return new Lfm(getLfmDivisor(desiredResolutionInMeters));
	}
}
