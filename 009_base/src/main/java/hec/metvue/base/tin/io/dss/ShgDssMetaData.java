/*
 * Meta data for DSS grids in the SHG Albers projection, built from an AlbersInfo record. Most
 * values are read from a fresh AlbersInfo copy made by getGridInfoCopy. The storage-to-lat/lon
 * converter is created lazily from the cell size. The version and XY units setters ignore their
 * input, so those values stay fixed.
 */
package hec.metvue.base.tin.io.dss;

import hec.heclib.grid.AlbersInfo;
import hec.heclib.grid.GridInfo;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.StandardHydrologicGridConversion;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITinIo;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.util.UnitConversion;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ShgDssMetaData extends TINDssMetaDataBase
{
	public ShgDssMetaData(DssDataObject dssDataObject, AlbersInfo gridInfo, java.util.TimeZone timeZone)
	{
		super(dssDataObject, gridInfo, timeZone);

	}
	
	public ShgDssMetaData(ShgDssMetaData copyMetaData)
	{
		super(copyMetaData);
	}

	@Override
	public TINDssMetaDataBase clone()
	{
        return new ShgDssMetaData(this);
	}
	
	@Override
	public boolean copyMetaData(ITINMetaData metaDataSrc)
	{
		boolean retval = super.copyMetaData(metaDataSrc);
		
		// A source whose converter is not an SHG projection (isSHGProjection gives NaN) makes the
		// copy count as failed, even though the base copy already ran.
		if( retval )
		{
			// SHG specific
			double shgCode = StandardHydrologicGridConversion.isSHGProjection(metaDataSrc.getStorageToLLConverter());
			
			if( Double.isNaN(shgCode) )
				retval = false;
		}
		
		return retval;
	}
	
	// default is "SHG"
	@Override
	public int getMetaDataVersion()
	{
		return ITinIo.ImageType.DSS_SHG.getImageId();
	}
	/**
	 * Ignored, so the version always reports DSS_SHG.
	 */
	@Override
	public void setMetaDataVersion(int verCode)
	{
	}

	@Override
	public final ICoordinateConversion getStorageToLLConverter()
	{
		ICoordinateConversion retval = super.getStorageToLLConverter();

		// Created on first call from the record's cell size and stored, so later calls return the
		// same converter. Non-standard projection parameters are only logged, and the SHG
		// conversion is used anyway.
		if( retval == null )
		{
			AlbersInfo albersInfo = (AlbersInfo)getGridInfoCopy();
			// the SHG projection expects a central longitude of -96 and a latitude of origin of 23
			if( albersInfo.getCentralMeridian() != -96f || albersInfo.getLatitudeOfProjectionOrigin() != 23f )
			{
				Logger.getLogger(getClass().getName()).log(Level.INFO, "Warning. The SHG Albers coordinate transforms for central longitude and latitude were not used Lon: " + albersInfo.getCentralMeridian() + "   Lat: " + albersInfo.getLatitudeOfProjectionOrigin() + ". Expecting values of -96 and 23 resp.");
			}
			float rCellSize = albersInfo.getCellSize();
			ICoordinateConversion converter = new StandardHydrologicGridConversion( rCellSize );
			setStorageToLLConverter( converter );
			retval = converter;

		}
		return retval;
	}

	@Override
	public void setStorageToLLConverter(ICoordinateConversion converter)
	{
		// Checked only when assertions are enabled.
		assert ! Double.isNaN(StandardHydrologicGridConversion.isSHGProjection(converter)) : "invalid coord converter";
			
		super.setStorageToLLConverter(converter);
	}
	
	@Override
	public String getXYUnits()
	{
		// Reads from a new grid info copy on every call.
		String retval = ((AlbersInfo)getGridInfoCopy()).getProjectionUnits() ;

		if( retval.isEmpty() )
		{
			retval = UnitConversion.METER_NAME;
			Logger.getLogger(getClass().getName()).log(Level.INFO, "Warning. The SHG Units string read from DSS path was empty. Defaulting to 'm' (METERS)");
		}
		return retval;
	}
	
	@Override
	public void setXYUnits(String theXYUnits)
	{
	}
	
	/**
	 * Both increments are fixed at 1.0 whatever the record's cell size is.
	 */
	@Override
	public double getXIncrement()
	{
		return 1.0;
	}
	@Override
	public double getYIncrement()
	{
		return 1.0;
	}
	@Override
	public GridInfo getGridInfoCopy()
	{
		final AlbersInfo _gridInf = (AlbersInfo)_gridInfo;

		// Copied field by field into a new AlbersInfo rather than returning the stored record.
		AlbersInfo retval = new AlbersInfo();
			
		retval.setCentralMeridian(_gridInf.getCentralMeridian());
		retval.setLatitudeOfProjectionOrigin( _gridInf.getLatitudeOfProjectionOrigin() );
		retval.setStandardParallels( _gridInf.getFirstStandardParallel(), _gridInf.getSecondStandardParallel() );
			
		retval.setFalseEastingAndNorthing( _gridInf.getFalseEasting(), _gridInf.getFalseNorthing() );
		
		retval.setCellInfo( _gridInf.getLowerLeftCellX(), _gridInf.getLowerLeftCellY(), _gridInf.getNumberOfCellsX(), _gridInf.getNumberOfCellsY(), _gridInf.getCellSize() );

		// The coordinate of grid cell zero is reset to 0,0 instead of being copied from the
		// record.
		retval.setCoordOfGridCellZero( 0f, 0f );
		
		retval.setProjectionDatum( _gridInf.getProjectionDatum() );
		retval.setProjectionUnits( _gridInf.getProjectionUnits() );
		retval.setDataUnits( _gridInf.getDataUnits() );
		retval.setDataType( _gridInf.getDataType() );
			
		retval.setGridTimes(_gridInf.getStartTime(), _gridInf.getEndTime());
		
		// the DSS data type of this meta data takes precedence
		retval.setDataType(this.getDssDataTypeInt());
		return retval;
	}
}
