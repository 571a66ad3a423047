// Stand-in for the DSS library (hec.heclib.dss): a pure-Java record store, not the native DSS library.
package hec.heclib.dss;

import hec.csinterface.DSSManager;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.io.DSSIdentifier;
import hec.io.DssFileContainer;
import hec.io.GridContainer;

/** The DSS server of the stand-in: this machine, serving its own files. */
final class LocalDSSManager implements DSSManager
{
	@Override
	public String getServerUrl()
	{
		return "rmi://localhost:0/" + HecDSSUtilitiesRemote.getDSSManagerUrl();
	}

	@Override
	public DssFileContainer readFileData(DSSIdentifier id)
	{
		HecDssFileStore store = new HecDssFileStore();
		store.setDSSFileName(id.getFileName());
		store.setPathname(id.getDSSPath());
		DssFileContainer dfc = new DssFileContainer();
		return store.read(dfc) == 0 ? dfc : null;
	}

	@Override
	public int writeFileData(DssFileContainer dfc)
	{
		HecDssFileStore store = new HecDssFileStore();
		return store.writeContainer(dfc, DssRecordStore.FILE, dfc.fileArray == null ? 0 : dfc.fileArray.length);
	}

	@Override
	public int storeGriddedData(DSSIdentifier id, GridInfo info, GridData data)
	{
		GridContainer gc = new GridContainer();
		gc.fullName = id.getDSSPath();
		gc.gridData = data;
		if (info != null) {
			data.setGridInfo(info);
		}
		try {
			HecDss.open(id.getFileName(), false).put(gc);
			return 0;
		}
		catch (Exception e) {
			return new HecDataManager().error(e.getMessage());
		}
	}
}
