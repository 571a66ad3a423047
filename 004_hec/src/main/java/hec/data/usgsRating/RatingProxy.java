/*
 * Holds a gage datum elevation and a rating serial number for a rating editor's tree nodes. It
 * provides getters and setters without checks.
 */
package hec.data.usgsRating;

/**
 * The rating a USGS rating editor works on, as its tree nodes see it: the gage datum (elevation
 * of the gage's zero; -Float.MAX_VALUE when not known) and the rating's serial number.
 */
public class RatingProxy
{
	/**
	 * The double value of -Float.MAX_VALUE marks "unknown", so compare against that same
	 * expression, not -Double.MAX_VALUE; the serial number starts at 0.
	 */
	private double _datumElevation = -Float.MAX_VALUE;
	private int _serialNumber;

	public double getDatumElevation()
	{
		return _datumElevation;
	}

	public void setDatumElevation(double datumElevation)
	{
		_datumElevation = datumElevation;
	}

	public int getSerialNumber()
	{
		return _serialNumber;
	}

	public void setSerialNumber(int serialNumber)
	{
		_serialNumber = serialNumber;
	}
}
