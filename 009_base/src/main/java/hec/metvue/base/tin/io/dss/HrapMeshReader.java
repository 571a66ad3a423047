/*
 * Reads an HRAP-projection DSS grid record into a TIN mesh. It is called through
 * DssMeshReader.readMesh, which opens and closes the file around the call.
 */
package hec.metvue.base.tin.io.dss;

import hec.heclib.dss.HecDss;
import hec.heclib.grid.HrapInfo;
import hec.io.DataContainer;
import hec.io.GridContainer;
import hec.metvue.base.tin.TinMessages;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITinIo;
import hec.metvue.util.ioprovider.DssDataObject;

import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

public class HrapMeshReader extends DssMeshReader
{
	@Override
	public ITINGrid readMeshInternal(boolean add, boolean pointsOnly, HecDss dss, DssDataObject dataObject, ITINGrid meshReminder, int loadDecimationFactor, TimeZone timeZone, AtomicBoolean cancelFlag) throws Exception
	{
		ITINGrid retval = null;
		
		DataContainer dc = dss.get( dataObject.getDssPath());

		
		// Any other record kind, including a null result, fails with the unrecognized grid type
		// message.
		if( dc	 instanceof GridContainer )
		{
			GridContainer gc = ((GridContainer) dc);

			try
			{
			// Both the stored grid type id and the GridInfo class must be HRAP. Either mismatch
			// throws, and the catch rethrows that exception unchanged.
			if( gc.getGridInfo().getGridType() == ITinIo.ImageType.DSS_HRAP.getImageId()
					&& (gc.getGridInfo() instanceof HrapInfo) ){
				HrapDssMetaData metaData = new HrapDssMetaData(dataObject, (HrapInfo) gc.getGridInfo(), timeZone);
				retval = createMesh(add, pointsOnly, metaData, gc, meshReminder, loadDecimationFactor, cancelFlag);
			}
			else
				throw new Exception(TinMessages.getI18n("hec.metvue.base.tin.io.dss.gridTypeMismatch"));
			} catch(Exception e)
			{
				throw wrapException2( e);
			}
		} else {
			throw new Exception(TinMessages.getI18n("hec.metvue.base.tin.io.dss.unrecognizedGridType"));
		}
		return retval;
	}

	private static Exception wrapException2(Exception e) {
		return e;
	}

}
