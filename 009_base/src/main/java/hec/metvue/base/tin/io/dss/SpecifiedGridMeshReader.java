/*
 * Reads a DSS grid record with SpecifiedGridInfo into a TIN mesh. It is called through
 * DssMeshReader.readMesh, which opens and closes the file.
 */
package hec.metvue.base.tin.io.dss;

import hec.heclib.dss.HecDss;
import hec.heclib.grid.SpecifiedGridInfo;
import hec.io.DataContainer;
import hec.io.GridContainer;
import hec.metvue.base.tin.TinMessages;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.ioprovider.DssDataObject;

import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

public class SpecifiedGridMeshReader extends DssMeshReader
{
	@Override
	public ITINGrid readMeshInternal(boolean add, boolean pointsOnly, HecDss dss, DssDataObject dataObject, ITINGrid meshReminder, int loadDecimationFactor, TimeZone timeZone, AtomicBoolean cancelFlag) throws Exception
	{
		ITINGrid retval = null;
		
		DataContainer dc = dss.get( dataObject.getDssPath());

		
		// A record that is not a grid, including a null result, fails with the unrecognized grid
		// type message.
		if( dc	 instanceof GridContainer )
		{
			GridContainer gc = ((GridContainer) dc);

			// Unlike the HRAP and SHG readers, only the GridInfo class is checked, not the stored
			// grid type id.
			if( gc.getGridInfo() instanceof SpecifiedGridInfo ){
				SpecifiedGridDssMetaData metaData = new SpecifiedGridDssMetaData(dataObject, (SpecifiedGridInfo) gc.getGridInfo(), timeZone);
				retval = createMesh(add, pointsOnly, metaData, gc, meshReminder, loadDecimationFactor, cancelFlag);
			}
			else
				throw new Exception(TinMessages.getI18n("hec.metvue.base.tin.io.dss.gridTypeMismatch"));
		} else {
			throw new Exception(TinMessages.getI18n("hec.metvue.base.tin.io.dss.unrecognizedGridType"));
		}
		return retval;
	}
}
