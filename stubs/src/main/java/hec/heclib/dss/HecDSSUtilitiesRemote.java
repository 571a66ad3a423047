// Stand-in for the DSS library (hec.heclib.dss): a pure-Java record store, not the native DSS library.
package hec.heclib.dss;

import hec.csinterface.DSSManager;
import hec.heclib.util.HecTime;
import hec.heclib.util.stringContainer;
import hec.io.DSSIdentifier;
import hec.io.GridContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The file-level operations on a DSS file served to this program. The stand-in has no DSS server:
 * the server is this machine, and every operation works on the file itself, as
 * {@link HecDSSUtilities} does.
 */
public class HecDSSUtilitiesRemote
{
	private final HecDSSUtilities _local = new HecDSSUtilities();

	public static HecDSSUtilitiesRemote createHecDSSUtilitiesRemote()
	{
		return new HecDSSUtilitiesRemote();
	}

	/** The address of the DSS server: this machine's working directory, where the files are served from. */
	public static String getDSSManagerUrl()
	{
		return System.getProperty("user.dir");
	}

	/** The DSS server: this machine. */
	public DSSManager getRemoteDSSManager()
	{
		return new LocalDSSManager();
	}

	/** The names of the DSS files that are open. */
	public static Vector DssFileManagerStatus()
	{
		Vector files = new Vector();
		HecDSSFileDataManager.DssFileManagerStatus(files);
		return files;
	}

	public static boolean cleanDSSFileName(String dssFileName, stringContainer cleanFileName)
	{
		return HecDSSUtilities.cleanDSSFileName(dssFileName, cleanFileName);
	}

	public static boolean doesDSSFileExist(String dssFileName)
	{
		return HecDSSUtilities.doesDSSFileExist(dssFileName);
	}

	public static void setMessageLevel(int level)
	{
		HecDataManager.setMessageLevel(level);
	}

	public static void setUnit(int unitSystem)
	{
		HecDSSUtilities.setUnit(unitSystem);
	}

	public int setDSSFileName(String dssFileName, boolean temporary, int dssVersion)
	{
		return _local.setDSSFileName(dssFileName, temporary, dssVersion);
	}

	public String DSSFileName() { return _local.DSSFileName(); }
	public int open() { return _local.open(); }
	public void close() { _local.close(); }
	public void done() { _local.done(); }
	public boolean fileOpened() { return _local.fileOpened(); }
	public boolean fileAccessible() { return _local.fileAccessible(); }
	public boolean writeAccess() { return _local.writeAccess(); }
	public void fileStats() { _local.fileStats(); }
	public int forceMultiUserAccess() { return _local.forceMultiUserAccess(); }
	public void setForceNewCatalog(boolean newCatalog) { _local.setForceNewCatalog(newCatalog); }
	public boolean isCatalogValid() { return _local.isCatalogValid(); }
	public int createNewCatalog(int mode) { return _local.createNewCatalog(mode); }
	public String getCatalogName(int mode) { return _local.getCatalogName(mode); }
	public int numberRecords() { return _local.numberRecords(); }
	public boolean recordExists(String pathname) { return _local.recordExists(pathname); }
	public int recordType(String pathname) { return _local.recordType(pathname); }
	public Map<String, Integer> recordTypes(String[] pathnames) { return _local.recordTypes(pathnames); }
	public String[] getPathnameList(boolean sort) { return _local.getPathnameList(sort); }
	public int searchDSSCatalog(String mask, Vector catalog) { return _local.searchDSSCatalog(mask, catalog); }
	public int searchDSSPaths(String mask, Vector catalog) { return _local.searchDSSPaths(mask, catalog); }
	public Vector getCondensedCatalog() { return _local.getCondensedCatalog(); }
	public int delete(Vector recordNames) { return _local.delete(recordNames); }
	public int undelete(Vector pathnames) { return _local.undelete(pathnames); }
	public int renameRecords(Vector oldRecords, Vector newRecords) { return _local.renameRecords(oldRecords, newRecords); }
	public int duplicateRecords(Vector from, Vector to) { return _local.duplicateRecords(from, to); }
	public int squeeze() { return _local.squeeze(); }
	public int checkAllPathnames() { return _local.checkAllPathnames(); }
	public int checkLinks() { return _local.checkLinks(); }
	public int checkPathnameBins() { return _local.checkPathnameBins(); }
	public void cancelProcess() { _local.cancelProcess(); }
	public void cancelSqueeze() { _local.cancelSqueeze(); }
	public void setInterrupt(boolean interrupt) { _local.setInterrupt(interrupt); }
	public void clearStatus() { _local.clearStatus(); }
	public void getProcessStatus(int[] processFlags, int[] percentComplete) { _local.getProcessStatus(processFlags, percentComplete); }
	public boolean checkForSevereError() { return _local.checkForSevereError(); }
	public DSSErrorMessage lastSevereErrorMessage() { return _local.lastSevereErrorMessage(); }
	public Vector allSevereErrorMessages() { return _local.allSevereErrorMessages(); }
	public void clearSevereError() { _local.clearSevereError(); }
	public int zinqir(String parameter) { return _local.zinqir(parameter); }
	public void zinqir(String parameter, stringContainer value, int[] number) { _local.zinqir(parameter, value, number); }
	public void zset(String parameter, String value, int number) { _local.zset(parameter, value, number); }
	public void zquery(String parameter, stringContainer value, int[] number) { _local.zquery(parameter, value, number); }

	/** Copies every record of the open file into the target file. */
	public int copyFile(String targetFileName)
	{
		return _local.copyFile(local(targetFileName));
	}

	/** Copies the records of the open file into the target file. */
	public int copyRecordsFrom(String targetFileName, Vector recordNames)
	{
		return _local.copyRecordsFrom(local(targetFileName), recordNames);
	}

	/** Copies the records of the source file into the open file. */
	public int copyRecordsInto(String sourceFileName, Vector recordNames)
	{
		return _local.copyRecordsInto(local(sourceFileName), recordNames);
	}

	private static HecDSSUtilities local(String fileName)
	{
		HecDSSUtilities other = new HecDSSUtilities();
		other.setDSSFileName(fileName, false, 0);
		return other;
	}

	public short[] readRawShorts(String pathname)
	{
		_local.setPathname(pathname);
		return _local.readRawShorts();
	}

	public int getTSRecordInfo(DSSIdentifier id, HecTime firstTime, HecTime lastTime, stringContainer storageTimeUnits, stringContainer units)
	{
		HecDSSUtilities file = local(id.getFileName());
		file.setPathname(id.getDSSPath());
		return file.getTSRecordInfo(firstTime, lastTime, storageTimeUnits, units);
	}

	public boolean getTimeSeriesExtents(DSSIdentifier id, HecTime firstTime, HecTime lastTime)
	{
		return local(id.getFileName()).getTimeSeriesExtents(id.getDSSPath(), firstTime, lastTime);
	}

	/** The records written since the time (seconds since 1970). */
	public List<DSSIdentifier> recordsUpdated(long seconds1970)
	{
		Vector<String> pathnames = new Vector<>();
		Vector<Long> times = new Vector<>();
		Vector<Integer> types = new Vector<>();
		if (_local.recordsUpdated(seconds1970, pathnames, times, types) < 0) {
			return null;
		}
		List<DSSIdentifier> ids = new ArrayList<>();
		for (int i = 0; i < pathnames.size(); i++) {
			ids.add(new DSSIdentifier(_local.DSSFileName(), pathnames.get(i)));
		}
		return ids;
	}

	/** The grid of the identifier: a vector of its GridInfo and its GridData; null when there is none. */
	public Vector getGriddedDataRemote(DSSIdentifier id)
	{
		try {
			String file = id.getFileName() == null || id.getFileName().isEmpty() ? _local.DSSFileName() : id.getFileName();
			Object data = HecDss.open(file, true).get(id.getDSSPath());
			if (!(data instanceof GridContainer)) {
				return null;
			}
			Vector v = new Vector();
			v.add(((GridContainer) data).getGridInfo());
			v.add(((GridContainer) data).getGridData());
			return v;
		}
		catch (Exception e) {
			_local.error(e.getMessage());
			return null;
		}
	}

	/** A handle on the record: a time series unless the file holds another kind under that pathname. */
	public HecDataManagerRemote createObject(String pathname)
	{
		int type = _local.recordType(pathname);
		if (type >= DssRecordStore.PAIRED_DATA && type < DssRecordStore.TEXT) {
			return createPairedDataObject(pathname);
		}
		if (type >= DssRecordStore.TEXT && type < 400) {
			return createTextObject(pathname);
		}
		return new HecTimeSeriesRemote((HecTimeSeries) _local.createTimeSeriesObject(pathname));
	}

	public HecDataManagerRemote createPairedDataObject(String pathname)
	{
		return new HecPairedDataRemote(_local.createPairedDataObject(pathname));
	}

	public HecDataManagerRemote createTextObject(String pathname)
	{
		return new HecDssTextRemote(_local.createTextObject(pathname));
	}

	public HecDataManagerRemote createStreamRatingObject(String pathname)
	{
		return new HecStreamRatingRemote((HecStreamRating) _local.createStreamRatingObject(pathname));
	}

	public HecDataManagerRemote createStreamRatingSeriesObject(String pathname)
	{
		return new HecStreamRatingSeriesRemote((HecStreamRatingSeries) _local.createStreamRatingSeriesObject(pathname));
	}
}
