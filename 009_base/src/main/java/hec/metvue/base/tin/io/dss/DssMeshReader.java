/*
 * Turns a gridded DSS record into a TIN mesh and back. readMeshInternal opens the DSS file and
 * passes it to a subclass, which checks the grid type and builds matching meta data. createMesh
 * lets that meta data lay out the points, then setPointsFromContainer copies each cell value into
 * its point. writeMesh packs point Z values into a new GridContainer. Both directions index points
 * as row times column count plus column, so the point list must match the meta data's rows and
 * columns.
 */
package hec.metvue.base.tin.io.dss;

import hec.heclib.dss.HecDss;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.io.GridContainer;
import hec.metvue.base.tin.TinMessages;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITRNGrid;
import hec.metvue.util.interfaces.tin.ITRNMetaData;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.primitives.TINPoint;
import hec.metvue.util.primitives.XYPoint;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class DssMeshReader
{
	/**
	 * Read from file: opening and closing the DSS file happens in readMeshInternal.
	 */
	public ITINGrid readMesh(boolean add, boolean pointsOnly, DssDataObject dataObject, ITINGrid meshReminder, int loadDecimationFactor, TimeZone timeZone, AtomicBoolean cancelFlag) throws Exception
	{
		ITINGrid retval = null;
		
		retval = readMeshInternal(add, pointsOnly, dataObject, meshReminder, loadDecimationFactor, timeZone, cancelFlag);
		
		return retval;
	}
	
	/**
	 * Read from a container that is already loaded, so no file is opened here.
	 */
	public ITINGrid readMesh(boolean add, boolean pointsOnly, ITRNMetaData metaData, GridContainer container, ITINGrid meshReminder, int loadDecimationFactor, AtomicBoolean cancelFlag) throws Exception
	{
		ITINGrid retval = null;
		
		retval = createMesh(add, pointsOnly, metaData, container, meshReminder, loadDecimationFactor, cancelFlag);
		
		return retval;
	}
	
	public ITINGrid readMeshInternal(boolean add, boolean pointsOnly, DssDataObject dataObject, ITINGrid meshReminder, int loadDecimationFactor, TimeZone timeZone, AtomicBoolean cancelFlag) throws Exception
	{
		ITINGrid retval = null;
		HecDss dss = null;
		
		try {
			// The file is open only for the subclass call below; done() in the finally block
			// releases it whether that call returns or throws.
			dss = HecDss.open(dataObject.getDssFileName(), true);
			
			retval = readMeshInternal(add, pointsOnly, dss, dataObject, meshReminder, loadDecimationFactor, timeZone, cancelFlag);

		} finally {
			try {
				if( dss != null ) 
					dss.done();
			} catch (Exception e) {
				throw wrapException(e);
			}
		}

		return retval;
	}
	
	/**
	 * Each subclass fetches the record at the object's DSS path and throws a localized message
	 * when it is not a grid of its kind.
	 */
	public abstract ITINGrid readMeshInternal(boolean add, boolean pointsOnly, HecDss dss, DssDataObject dataObject, ITINGrid tinGrid, int loadDecimationFactor, TimeZone timeZone, AtomicBoolean cancelFlag) throws Exception;
	
	/**
	 * The Z fill below assumes the returned point list holds one point per cell of the meta data's
	 * rows and columns.
	 */
	public ITINGrid createMesh(boolean add, boolean pointsOnly, ITRNMetaData metaData, GridContainer container, ITINGrid meshReminder, int loadDecimationFactor, AtomicBoolean cancelFlag) throws Exception
	{
		ITRNGrid retval;

		retval = metaData.createTINGridFromMetaData(add, pointsOnly, meshReminder, loadDecimationFactor, cancelFlag);

		setPointsFromContainer(retval, container);

		return retval;
	}
	
	private void setPointsFromContainer( ITINGrid grid, GridContainer container )
	{

		TINDssMetaDataBase metaData = (TINDssMetaDataBase)grid.getTINMetaData();

		// Both return values are dropped. For ShgDssMetaData the first converter call creates and
		// stores the converter.
		metaData.getStorageToLLConverter();
		
		metaData.getXYRange();
		
		List<ITINPoint> tinPointList = grid.getTinPoints();

		// Incremented before use, so ct equals row * columns + col. With 3 columns, row 1 col 2 is
		// point 5.
		int		ct = -1;
		for( int row = 0 ; row < metaData.getNumberOfRows(); ++row){
			for( int col = 0 ; col < metaData.getNumberOfColumns(); ++col){

				++ct;
				// The offsets shift the read window inside the container's cells, so the mesh can
				// cover a sub-rectangle of the stored grid.
				double rZ = container.getGridData().getValueAt( col + metaData.getColumnOffset(), row + metaData.getRowOffset() );
				ITINPoint.POINTSTATUS pointStatus = ITINPoint.POINTSTATUS.Active;
				
				// missing value or the undefined float marker
				if( rZ == metaData.getMissingValue() || rZ == -Float.MAX_VALUE ){
					// These cells are marked OutOfBounds here, while convertToTinPoints marks them
					// Missing. writeMesh later turns the NaN Z back into the missing value.
					pointStatus = ITINPoint.POINTSTATUS.OutOfBounds;
					rZ = Double.NaN;
				}

				tinPointList.get(ct).setPointStatus( pointStatus );

				tinPointList.get(ct).setZ( rZ );
				tinPointList.get(ct).setPointType((short)0);
			}
		}
	}
	
	/**
	 * Builds a GridContainer marked modified and named with the data object's file and path.
	 * Nothing is written to a file here.
	 */
	public GridContainer writeMesh( ITINGrid grid, HecDss ddssOut, DssDataObject meshDataObject) throws Exception
	{
		GridContainer retval = null;
		
		try {
			// Only regular XY grids map onto a DSS cell array, and any other type is rejected
			// before the meta data is touched.
			if( grid.getTINMetaData().getGridType() != ITINGrid.GridType.RegularXYGrid){
				throw new Exception( TinMessages.getI18n("hec.metvue.base.tin.io.dss.unsupportedGridType") );
}
		} catch (Exception e) {
			throw wrapException(e);
		}
		
		TINDssMetaDataBase metaData = (TINDssMetaDataBase)grid.getTINMetaData();
		metaData.updateMetaDataFromGrid(grid);

		metaData.prepareForWrite();


		String pathName =meshDataObject.getDssPath();
		GridInfo gridInfo = metaData.getGridInfoCopy();

		// grid times are stored shifted into the time zone of the data encoding
		int tzOffset = metaData.getTimezoneOfDataEncoding().getOffset(metaData.getImageEndTime().getTime());
			
		// TimeZone.getOffset gives milliseconds for the end time, and that offset is applied to
		// both times. For a zone 6 hours behind UTC, 21,600,000 ms are subtracted from each.
		try{
			gridInfo.setGridTimes(new Date(metaData.getImageBegTime().getTime()+tzOffset), new Date(metaData.getImageEndTime().getTime()+tzOffset));
		} catch(Exception e){
			
		}
		
		gridInfo.setCompressionMethod(GridInfo.getZlibDeflate());

		// One float per cell, in the same row-major order as the point list. Its length must equal
		// the point count, which the assert checks only when assertions are enabled.
		float[] valArray = new float[ gridInfo.getNumberOfCellsX() * gridInfo.getNumberOfCellsY() ];
		GridData gridData = new GridData( valArray, gridInfo );

		retval = new GridContainer();
		try{
			retval.gridData = gridData;

			retval.fullName = pathName;
				
			if( metaData.getDssDataType() != null )
				retval.getGridInfo().setDataType( metaData.getDssDataType().value() );
		} catch (Exception e) {
			throw wrapException(e);
		}
			
		try 
		{
			retval.fileName = meshDataObject.getDssFileName();
				
			retval.modified = true;

			assert retval.gridData.getData().length == grid.getTinPoints().size() : "array bounds issue";
		} catch (Exception e) {
			throw wrapException(e);
		}
			
		double rMean = 0.0;
		
		int pointCount = 0;
		
		try 
		{
			// Deleted and missing (NaN) points are written as the missing value and left out of the
			// mean. For Z values 2 and 4 plus one deleted point, the mean is 3. With no points left,
			// the mean stays 0.
			for( int ii = 0 ; ii < grid.getTinPoints().size(); ++ii ){
				if( grid.isPointDeleted(ii) || Double.isNaN(grid.getTinPointZForPoint(ii)) )
				{
					retval.gridData.getData()[ii] = (float) metaData.getMissingValue();
					continue;
				}
				
				retval.gridData.getData()[ii] = (float) grid.getTinPointZForPoint(ii);
				
				++pointCount;
				
				rMean += retval.gridData.getData()[ii];
			}
			
			if( pointCount > 0 )
				rMean /= pointCount;
			
			// Max and min come from the meta data's Z range, not from the values just written.
			gridInfo.setDataInfo( (float)grid.getTINMetaData().getZRange().getMax(), (float)grid.getTINMetaData().getZRange().getMin(), (float)rMean );

		} catch (Exception e) {
			throw wrapException(e);
		}

		return retval;
	}
	
	/**
	 * Builds a new list of getNumpnt() points, each given its lat/lon position and Z value,
	 * without needing an existing grid.
	 */
	protected ArrayList<ITINPoint> convertToTinPoints( ITRNMetaData metaDataBase, GridContainer container) throws Exception
	{	
		try {
			// Checked only with assertions enabled. Without them, a wrong type fails at the cast
			// below with ClassCastException.
			assert metaDataBase instanceof TINDssMetaDataBase :
					"Error. In TINDataFileBase::ConvertToTinPoints(). " +
					"metaData is not an instance of TINDssMetaDataBase";

		} catch (Exception e) {
			throw wrapException(e);
		}

		TINDssMetaDataBase metaData = (TINDssMetaDataBase) metaDataBase;

		ArrayList<ITINPoint>	retval = new ArrayList<ITINPoint>(metaData.getNumpnt());

		try 
		{
		for( int ctr = 0 ; ctr < metaData.getNumpnt(); ++ctr )
			retval.add( new TINPoint() );
		
		} catch (Exception e) {
			throw wrapException(e);
		}

		ICoordinateConversion converter = metaData.getStorageToLLConverter();

		metaData.getXYRange();

		IXYPoint	xyPoint = new XYPoint();

		int	ct = -1;
		for( int row = 0 ; row < metaData.getNumberOfRows(); ++row){
			for( int col = 0 ; col < metaData.getNumberOfColumns(); ++col){

				++ct;
				double rZ=container.getGridData().getValueAt( col + metaData.getColumnOffset(), row + metaData.getRowOffset() );
				try 
				{
					
				// missing value or the undefined float marker
				if( rZ == metaData.getMissingValue() || rZ == -Float.MAX_VALUE ){
					// Missing cells still get coordinates below. Other points keep the status a
					// new TINPoint starts with.
					retval.get(ct).setPointStatus( ITINPoint.POINTSTATUS.Missing );
					rZ = Double.NaN;
				}

				// idxToGridVal fills the reused XYPoint with the grid position of index ct.
				// getLatLon then converts it and writes the result into the TIN point.
				metaData.idxToGridVal(ct, xyPoint);

				xyPoint.getLatLon(converter, retval.get(ct));

				retval.get(ct).setZ(rZ);

				retval.get(ct).setPointType((short)0);

				} catch (Exception e) {
					throw wrapException(e);
				}
			}
		}

		return retval;
	}

	private static Exception wrapException(Exception e) {
		return e;
	}
}
