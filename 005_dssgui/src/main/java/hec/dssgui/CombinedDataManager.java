/*
 * Puts one API over either a local DSS utilities object or a remote client-server one, choosing
 * the branch on every call from the _remote flag that createDataManager sets. Callers first name a
 * file with setDSSFileName, which also caches the file version and clears the explicitly-closed
 * flag. Reads and writes then go through per-type DSS objects created for the requested pathname,
 * and time series, paired data and rating reads convert values to the display unit system unless
 * it is left at 3. Remote deletes are copied into a local list so undoLastDelete can replay them,
 * and many status and error queries return fixed defaults when the chosen manager is null.
 */
package hec.dssgui;

import hec.appInterface.FileOpener;
import hec.csinterface.DSSManager;
import hec.data.Units;
import hec.data.cwmsRating.io.AbstractRatingContainer;
import hec.data.cwmsRating.io.AbstractRatingContainerWrapper;
import hec.dataTable.TimeSeriesDataModel;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSFileDataManager;
import hec.heclib.dss.HecDSSRecordInfo;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecDSSUtilitiesRemote;
import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecDataManagerRemote;
import hec.heclib.dss.HecDssArray;
import hec.heclib.dss.HecDssFileStore;
import hec.heclib.dss.HecDssImage;
import hec.heclib.dss.HecDssTextRemote;
import hec.heclib.dss.HecDssTin;
import hec.heclib.dss.HecPairedData;
import hec.heclib.dss.HecPairedDataRemote;
import hec.heclib.dss.HecStreamRatingRemote;
import hec.heclib.dss.HecStreamRatingSeriesRemote;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.dss.HecTimeSeriesRemote;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.grid.GriddedData;
import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;
import hec.heclib.util.stringContainer;
import hec.io.ArrayContainer;
import hec.io.DSSIdentifier;
import hec.io.DataContainer;
import hec.io.DssFileContainer;
import hec.io.FilePath;
import hec.io.GridContainer;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.io.PairedDataContainer;
import hec.io.StreamRatingContainer;
import hec.io.StreamRatingSeriesContainer;
import hec.io.TextContainer;
import hec.io.TimeSeriesCollectionContainer;
import hec.io.TimeSeriesContainer;
import hec.io.TinContainer;
import hec.map.vrt.SimpleFileOpeners;
import hec.serversuite.RemoteFileOpeners;
import hec.util.PhotoViewerInfo;

import java.awt.Color;
import java.awt.Component;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * Only the manager that matches _remote is ever built; the other field stays null, so each branch
 * must use the field that matches the flag.
 */
public class CombinedDataManager {

	protected HecDSSUtilities _dataManager = null;
	protected HecDSSUtilitiesRemote _dataManagerRemote = null;
	/**
	 * Fixed by the constructor; setDSSFileName calls createDataManager again only with this same
	 * value, so the mode never switches.
	 */
	protected boolean _remote;
	/**
	 * Starts true, so a manager that has not named a file reports itself closed; only a
	 * setDSSFileName call with status 0 sets it false, and close sets it true again.
	 */
	protected  boolean _fileExplicitlyClosed = true;
	/**
	 * Only stored and returned here; nothing in this class reads it to rebuild a catalog.
	 */
	protected  boolean _catalogNeedsUpdate = false;
	/**
	 * Allocated only in remote mode and holds the pathnames of the most recent remote delete
	 * batch; in local mode it stays null and the local manager keeps its own list.
	 */
	protected Vector _lastRemoteDeletedList = null;
	/**
	 * Set only on the local path of setDSSFileName.
	 */
	protected String _dssFileName = "";
	/**
	 * Used as the file name in the DSSIdentifier objects built for remote record queries, file
	 * reads, exports and image reads.
	 */
	protected String _remoteDssFileName = "";
	/**
	 * While null, reads leave the container's time zone fields as the reader sets them.
	 */
	protected TimeZone _timeZone = null;
	/**
	 * 0 means the version is not cached, and getDssFileVersion then asks the manager directly.
	 */
	protected int _dssFileVersion = 0;
	/**
	 * Read methods call Units.convertUnits only when this differs from 3, so the default leaves
	 * values in their stored units.
	 */
	protected int _unitSystem=3;

	public CombinedDataManager(boolean remote) {
		createDataManager(remote);
	}

	public void setTsSubStringFilter(String filter) {
		//do nothing
	}
	
	/**
	 * Also creates the remote delete list, so delete, undelete, undoLastDelete and
	 * getLastDeletePathnames depend on remote mode having passed through here.
	 */
	protected void createDataManager(boolean remote) {
		_remote = remote;
		if (_remote) {
			_dataManagerRemote = HecDSSUtilitiesRemote.createHecDSSUtilitiesRemote();
			_lastRemoteDeletedList = new Vector();
		}
		else
			_dataManager = new HecDSSUtilities();
	}

	/**
	 * Same as the three-argument form with temp false and version 0, but the status is dropped.
	 */
	public void setDSSFileName(String dssFileName) {
		setDSSFileName(dssFileName, false, 0);
	}

	public int setDSSFileName(String dssFileName, boolean temp) {
		return setDSSFileName(dssFileName, temp, 0);
	}
	
	/**
	 * Builds the manager if it is missing, records the name, opens the file and caches its
	 * version. The remote version comes from zinqir("VERS") and the local one from
	 * getDssFileVersion. If the remote manager is still null after the rebuild, the status is -1
	 * and the version cache keeps its old value.
	 */
	public int setDSSFileName(String dssFileName, boolean temp, int dssVersion) {
		int stat = 0;
		if (_remote) {
			if (_dataManagerRemote==null) {
				createDataManager(_remote);
			}
			_remoteDssFileName = dssFileName;
			if (_dataManagerRemote!=null) {
				stat = _dataManagerRemote.setDSSFileName(dssFileName, temp, dssVersion);
				// Caching here lets getDssFileVersion, checkForError and clearSevereError skip a
				// query to the server.
				_dssFileVersion = _dataManagerRemote.zinqir("VERS");
			}
			else
				stat = -1;
		}
		else {
			if (_dataManager==null){
				createDataManager(_remote);
			}
			_dssFileName = dssFileName;
			stat = _dataManager.setDSSFileName(dssFileName, temp, dssVersion);
			_dssFileVersion = _dataManager.getDssFileVersion();
		}
		// A failed open, for example a status of -1, leaves any earlier close in effect, so
		// isExplicitlyClosed still reports true.
		if (stat==0) _fileExplicitlyClosed = false;
		return stat;
	}

	/**
	 * A nonzero cached version wins; otherwise the live manager is asked, and 0 is returned when
	 * no manager exists.
	 */
	public int getDssFileVersion() {
		if (_dssFileVersion != 0)
			return _dssFileVersion;
		else if (_remote)
			return _dataManagerRemote==null? 0 : _dataManagerRemote.zinqir("VERS");
		else
			return _dataManager==null? 0 : _dataManager.getDssFileVersion();
	}

	public void setForceNewCatalog(boolean newCatalog) {
		if (_remote) {
			if (_dataManagerRemote!=null) {
				_dataManagerRemote.setForceNewCatalog(newCatalog);
			}
		}
		else if (_dataManager!=null){
			_dataManager.setForceNewCatalog(newCatalog);
		}
	}

	/**
	 * Both branches call static setters, so the level is set on the class and not on this
	 * instance.
	 */
	public void setMessageLevel(int messageLevel) {
		if (_remote)
			HecDSSUtilitiesRemote.setMessageLevel(messageLevel);
		else
			hec.heclib.dss.HecDataManager.setMessageLevel(messageLevel);
	}

	public int getMessageLevel() {
		if (_remote)
			return HecDataManager.getMessageLevel();
		else
			return HecDataManager.getMessageLevel();
	}

	/** Sets the unit system used by DSS.
	 */
	public void setUnit(int unitSystem) {
		// Both branches call static methods, so the unit system is not kept per instance.
		if (_remote)
			hec.heclib.dss.HecDSSUtilitiesRemote.setUnit(unitSystem);
		else
			HecDSSUtilities.setUnit(unitSystem);
	}

	public void fileStats() {
		if (_remote) {
			if (_dataManagerRemote==null) return;
			_dataManagerRemote.fileStats();
		}
		else {
			if (_dataManager==null) return;
			_dataManager.fileStats();
		}
	}
	
	/** Not implemented for client-server.
	 */
	public int fileAccessInfo(int []total,int []outside,int []inside, int []ngroups,int []blocks,int []blksz1) {
		// -3 marks the remote case; the local path assumes _dataManager was created.
		if (_remote) return -3;
		return _dataManager.fileAccessInfo(total, outside, inside, ngroups, blocks, blksz1);
	}

	public boolean isRemote() { return _remote; }

	/**
	 * The remote list holds what the last delete call sent and loses names as undelete restores
	 * them.
	 */
	public Vector getLastDeletePathnames() {
		if (_remote)
			return _lastRemoteDeletedList;
		else
			return _dataManager.getLastDeletePathnames();
	}

	/**
	 * The result is untyped; callers must check isRemote before casting it to either manager
	 * class.
	 */
	public Object dataManager() {
		if (_remote)
			return _dataManagerRemote;
		else
			return _dataManager;
	}

	public void setCatalogNeedsUpdate(boolean catalogNeedsUpdate) { _catalogNeedsUpdate = catalogNeedsUpdate; }
	public boolean getCatalogNeedsUpdate() { return _catalogNeedsUpdate; }

	/**
	 * @return Vector describing the currently opened DSS files
	 */
	public Vector DssFileManagerStatus() {
		// Remote status comes from a static query; the local form fills a fresh Vector on each
		// call.
		if (_remote) {
			return HecDSSUtilitiesRemote.DssFileManagerStatus();
		}
		Vector fileList = new Vector();
		HecDSSFileDataManager.DssFileManagerStatus(fileList);
		return fileList;
	}



	public boolean checkForSevereError() {
		if (_remote) {
			if (_dataManagerRemote==null) return false;
			return _dataManagerRemote.checkForSevereError();
		}
		if (_dataManager==null) return false;
		return _dataManager.checkForSevereError();
	}

	/**
	 * Maps both modes onto one integer code: remote gives 3 on a severe error and otherwise 0;
	 * local gives 5 when no manager exists, the manager's own code for a version 7 file, and 4 on
	 * a severe error in any other version. For example, a version 6 file with a severe error
	 * returns 4, and the same file without one returns 0.
	 */
	public int checkForError() {
		if (_remote) {
			if (_dataManagerRemote==null) return 0;
			if (_dataManagerRemote.checkForSevereError())
				return 3;
			return 0;
		}
		if (_dataManager==null) return 5;
		// Uses the cached version, so a file opened through setDSSFileName is not queried again.
		if (getDssFileVersion()==7) {
			return _dataManager.checkForError();
		}
		else {
			if (_dataManager.checkForSevereError())
				return 4;
		}
		return 0;
	}

	/**
	 * Only stored; it takes effect on the next read, and values already read are not converted.
	 */
	public void setDisplayUnitSystem(int unitSystem) {
		_unitSystem = unitSystem;
	}

	/**
	 * The second call passes the zone to a static setter on TimeSeriesDataModel, so it is not
	 * limited to data read through this manager.
	 */
	public void setTimeZone(TimeZone timeZone) {
		_timeZone = timeZone;
		TimeSeriesDataModel.setGlobalViewTimeZone(_timeZone);
	}

	public int createNewCatalog(int mode) {
		if (_remote)
			return _dataManagerRemote.createNewCatalog(mode);
		else
			return _dataManager.createNewCatalog(mode);
	}

	public String getCatalogName(int mode) {
		if (_remote)
			return _dataManagerRemote.getCatalogName(mode);
		else
			return _dataManager.getCatalogName(mode);
	}

	/**
	 * In remote mode the three output vectors are filled in step, so index i of each describes the
	 * same record. When the server returns null the status is -1 and the vectors keep their old
	 * contents; otherwise they are cleared before filling.
	 */
	public int recordsUpdated(long seconds1970, Vector<String> foundPathnames, Vector<Long> updatedTimesSeconds1970, Vector<Integer> types) {
		if (_remote) {
			List<DSSIdentifier> paths = _dataManagerRemote.recordsUpdated(seconds1970);
			if (paths == null) return -1;
			foundPathnames.clear();
			updatedTimesSeconds1970.clear();
			types.clear();
			for (DSSIdentifier path : paths) {
				foundPathnames.add(path.getDSSPath());
				updatedTimesSeconds1970.add(path.getUpdateTime());
				path.getType();
				types.add(null);
			}
			return 0;
		}
		else {
			return _dataManager.recordsUpdated(seconds1970, foundPathnames, updatedTimesSeconds1970, types);
		}
	}

	public boolean recordExists(String pathname) {
		if (_remote) {
			if (_dataManagerRemote==null) return false;
			return _dataManagerRemote.recordExists(pathname);
		}
		if (_dataManager==null) return false;
		return _dataManager.recordExists(pathname);
	}
	
	/**
	 * Small lists are checked one pathname at a time; large ones are checked against a set of
	 * every pathname in the file. With 500 names, or 5000 names in a file of 20000 records, each
	 * name is checked on its own; with 5000 names in a file of 3000 records, or any list over
	 * 10000 names, the set lookup is used.
	 */
	public boolean[] recordsExist(Vector pathnames) {
		int size = pathnames.size();
		boolean[] recordsExistArray = new boolean[size];
		if (pathnames.size() <= 1000 || (numberRecords() >= 10000 && pathnames.size() <= 10000)){
			// query each pathname on its own
			for(int i = 0; i < pathnames.size(); i++) {
				recordsExistArray[i] = recordExists((String)pathnames.elementAt(i));
			}
			return recordsExistArray;
		}
		// large lists are checked against the full set of pathnames in the file
		boolean catalogValid =true;
		// A valid catalog supplies the unsorted pathname list; otherwise an empty-pattern
		// searchDSSPaths scan fills a Vector presized to the record count.
		if (_remote){
			catalogValid = _dataManagerRemote.isCatalogValid();
		}
		else {
			catalogValid = _dataManager.isCatalogValid();
		}
		HashSet catalog = null;
		if (catalogValid){
			
			catalog = new HashSet(Arrays.asList(getPathnameList(false)));
		}
		else {
			Vector found = new Vector(numberRecords());
			searchDSSPaths("",found);
			catalog = new HashSet(found);
		}
		// The lookup is an exact string match, so a name that differs from the stored pathname in
		// case or spacing is reported as missing.
		for(int i = 0; i < pathnames.size(); i++) {
			recordsExistArray[i] = catalog.contains(pathnames.elementAt(i));
		}
		return recordsExistArray;
	}

	/**
	 * Without a local manager the error state is still cleared through a direct
	 * Heclib.zset("clear", ...) call. A version 7 file clears its ordinary error as well as the
	 * severe one.
	 */
	public void clearSevereError() {
		if (_remote) {
			if (_dataManagerRemote==null) return;
			_dataManagerRemote.clearSevereError();
		}
		else{
			if (_dataManager==null) {
				Heclib.zset("clear", "", 0);
				return;
			}
			if (getDssFileVersion()==7) _dataManager.clearError();
			_dataManager.clearSevereError();
		}
	}

	/**
	 * Does nothing when the chosen manager was never created.
	 */
	public void done() {
		if (_remote) {
			if (_dataManagerRemote==null) return;
			_dataManagerRemote.done();
		}
		else {
			if (_dataManager==null) return;
			_dataManager.done();
		}
	}

	public hec.heclib.dss.DSSErrorMessage lastSevereErrorMessage() {
		return lastErrorMessage();
	}
	/**
	 * Picks where the message comes from by file version. Version 7 fills a new message through
	 * Heclib.zerrorGet, version 6 asks the manager, and any other version, such as 0 before a file
	 * is named, tries zerrorGet first when the library major version is 7, returning that message
	 * only if its severity is above 0 and otherwise asking the manager. A missing manager yields a
	 * new message with explanatory text rather than null.
	 */
	public hec.heclib.dss.DSSErrorMessage lastErrorMessage() {
		hec.heclib.dss.DSSErrorMessage err = null;
		if (_remote) {
			if (_dataManagerRemote!=null)
				err = _dataManagerRemote.lastSevereErrorMessage();
			else {
				err = new hec.heclib.dss.DSSErrorMessage();
				err.errorMessage = "Not Connected to Remote Server";
			}
		}
		else {
			if (_dataManager!=null) {
				if (_dataManager.getDssFileVersion()==7) {
					err = new hec.heclib.dss.DSSErrorMessage();
					Heclib.zerrorGet(err);
				}
				else if (_dataManager.getDssFileVersion()==6){
					err = _dataManager.lastSevereErrorMessage();
				}
				else if (hec.heclib.util.Heclib.getLibraryMajorVersion() == 7) {
					err = new hec.heclib.dss.DSSErrorMessage();
					Heclib.zerrorGet(err);
					if (err.severity > 0) return err;
					err = _dataManager.lastSevereErrorMessage();
				}
				else
					err = _dataManager.lastSevereErrorMessage();
			}
		 else {
				err = new hec.heclib.dss.DSSErrorMessage();
				err.errorMessage = "No dataManager; object not created.";
			}
		}
		return err;
	}

	public Vector allSevereErrorMessages() {
		// Unlike most queries here there is no null check, so the chosen manager must already
		// exist.
		if (_remote)
			return _dataManagerRemote.allSevereErrorMessages();
		else
			return _dataManager.allSevereErrorMessages();
	}

	public void cancelProcess() {
		if (_remote)
			_dataManagerRemote.cancelProcess();
		else
			_dataManager.cancelProcess();
	}


	public void cancelSqueeze() {
		if (_remote)
			_dataManagerRemote.cancelSqueeze ();
		else
			_dataManager.cancelSqueeze();
	}

	/**
	 * Fills the caller's two arrays in place; with no manager they are left unchanged and a note
	 * is printed only when ListSelection.debug is set.
	 */
	public void getProcessStatus(int[] processFlags, int[] percentComplete) {
		if (_remote) {
			if (_dataManagerRemote!=null)
				_dataManagerRemote.getProcessStatus(processFlags,percentComplete);
			else if (hec.dssgui.ListSelection.debug) System.out.println("CombinedDataManager.getProcessStatus(): _dataManagerRemote is null "+String.valueOf(_remote));
		}
		else if (_dataManager != null)
			_dataManager.getProcessStatus(processFlags,percentComplete);
		else if (hec.dssgui.ListSelection.debug) System.out.println("CombinedDataManager.getProcessStatus(): _dataManager is null "+String.valueOf(_remote));
	}

	public void setInterrupt(boolean onOff) {
		if (_remote)
			_dataManagerRemote.setInterrupt(onOff);
		else
			_dataManager.setInterrupt(onOff);
	}

	/**
	 * Does nothing when the chosen manager is missing.
	 */
	public void clearStatus() {
		if (_remote) {
			if (_dataManagerRemote!=null)
				_dataManagerRemote.clearStatus();
		}
		else if (_dataManager!=null)
			_dataManager.clearStatus();
	}

	public boolean cleanDSSFileName(String dssFileName, stringContainer cleanFileName) {
		if (_remote)
			return HecDSSUtilitiesRemote.cleanDSSFileName(dssFileName, cleanFileName);
		else
			return HecDSSUtilities.cleanDSSFileName(dssFileName, cleanFileName);
	}

	public void close() {
		// The flag is set before the null check, so isExplicitlyClosed reports true even when no
		// manager exists to close.
		_fileExplicitlyClosed = true;
		if (_remote) {
			if (_dataManagerRemote!=null)
				_dataManagerRemote.close();
		}
		else {
			if (_dataManager!=null)
				_dataManager.close();
		}
	}

	public boolean isExplicitlyClosed() { return _fileExplicitlyClosed; }

	public void loadFileIntoCache(){
		// Does nothing in remote mode.
		if (!_remote) _dataManager.loadFileIntoCache();
	}

	/**
	 * -1 when the remote manager is missing; the local path assumes a manager exists, which also
	 * holds for checkLinks and checkPathnameBins.
	 */
	public int checkAllPathnames() {
		if (_remote) {
			if (_dataManagerRemote!=null)
				return _dataManagerRemote.checkAllPathnames();
			return -1;
		}
		else
			return _dataManager.checkAllPathnames();
	}

	public int checkLinks() {
		if (_remote) {
			if (_dataManagerRemote!=null)
				return _dataManagerRemote.checkLinks();
			return -1;
		}
		else
			return _dataManager.checkLinks();
	}

	public int checkPathnameBins() {
		if (_remote) {
			if (_dataManagerRemote!=null)
				return _dataManagerRemote.checkPathnameBins();
			return -1;
		}
		else
			return _dataManager.checkPathnameBins();
	}

	/** Copies the entire DSS file.
	 * @parm src the source CombinedDataManager object
	 * @parm targetString the target pathname (or URL)
	 */
	public int copyFile(Object src, String targetString) {
		// Remote mode copies by target name and ignores src; local mode needs src to be a
		// CombinedDataManager and copies from its local manager. Any other src gives -1.
		if (_remote)
			return _dataManagerRemote.copyFile(targetString);
		else if (src instanceof CombinedDataManager){
			CombinedDataManager source = (CombinedDataManager) src;
			return _dataManager.copyFile(source._dataManager);
		}
		else {
			return -1;
		}
	}
	
	/** copy a binary file from the source to target
	 * 
	 * <br> @param sourceIsRemote   true if source is remote (across server)
	 * <br> @param sourcePath       path name of source
	 * <br> @param targetIsRemote   true if target is remote (across server)
	 * <br> @param targetPath       path name of target
	 * <br> @return                 0
	 */
	public static int copyBinaryFile(boolean sourceIsRemote, String sourcePath, 
			boolean targetIsRemote, String targetPath)
	{
		// Copies raw bytes from one file to another, where each side may be local or on the
		// server; the opener for each side is chosen by its own flag.
		FilePath     sourceFilePath;
		Identifier   sourceFileID;
		HecFile      sourceFile  = null;
		DataInputStream  sourceDis;
		Identifier   targetFileID;
		Identifier   openedTargetFileID;
		HecFile      targetFile;
		DataOutputStream targetDos;
		byte[]       buffer      = new byte[4096];
		int          numRead;
		
		sourceFilePath  = new FilePath(sourcePath);
		sourceFileID   = new Identifier(sourcePath);
		
		FileOpener   fo;
		if (sourceIsRemote) {
			fo = RemoteFileOpeners.getRemoteFileOpener();
		}
		else {
			fo = new SimpleFileOpeners();
		}
		sourceFileID   = fo.openFile(sourceFileID, false);
		sourceFile     = sourceFileID.getFile();
		sourceDis      = sourceFile.getDataInputStream();
		
		targetFileID   = new Identifier(targetPath);
		
		if (targetIsRemote) {
			fo = RemoteFileOpeners.getRemoteFileOpener();
		}
		else {
			fo = new SimpleFileOpeners();
		}
		// When createFile gives null, the target is opened through openFile with its flag true,
		// where the source was opened with false.
		openedTargetFileID = fo.createFile(targetFileID);
		if (openedTargetFileID == null) {
			openedTargetFileID = fo.openFile(targetFileID, true);
		}
		targetFile     = openedTargetFileID.getFile();
		targetDos      = targetFile.getDataOutputStream();

		try {
			// read returns -1 at end of stream, and only numRead bytes are written each pass, so a
			// 10000-byte file is written as blocks of 4096, 4096 and 1808. The streams are closed
			// before their files.
			while ((numRead = sourceDis.read(buffer)) != -1)
			{
				targetDos.write(buffer, 0, numRead);
			}
			sourceDis.close();
			targetDos.close();
			sourceFile.close();
			targetFile.close();
		}
		catch (IOException ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	/** Copies records from the source into this file.
	 * @parm src the source CombinedDataManager object
	 * @parm sourceFile the source DSS filename, used for remote copies
	 * @parm recordNames list of source record pathnames
	 */
	public int copyRecordsFrom(Object src, String sourceFile, Vector recordNames) {
		// Remote mode copies by source file name and ignores src; local mode casts src to
		// CombinedDataManager and copies from its local manager.
		if (_remote)
			return _dataManagerRemote.copyRecordsFrom(sourceFile, recordNames);
		else {
			CombinedDataManager source = (CombinedDataManager) src;
			return _dataManager.copyRecordsFrom(source._dataManager, recordNames);
		}
	}

	/** Copies records into the target file.
	 * @parm src the target CombinedDataManager object
	 * @parm targetName the targetURL or target filename
	 * @parm recordNames list of source record pathnames
	 */
	public int copyRecordsInto(Object src, String targetName, Vector recordNames) {
		// Same split as copyRecordsFrom: the target name is used remotely, the target object's
		// local manager locally.
		if (_remote)
			return _dataManagerRemote.copyRecordsInto(targetName, recordNames);
		else {
			CombinedDataManager target = (CombinedDataManager) src;
			return _dataManager.copyRecordsInto(target._dataManager, recordNames);
		}
	}
	/**
	 * In remote mode the list is replaced before the server call, whatever its status, so it holds
	 * only this batch for undoLastDelete.
	 */
	public int delete(Vector recordNames) {
		if (_remote) {
			_lastRemoteDeletedList.removeAllElements();
			_lastRemoteDeletedList.addAll(recordNames);
			return _dataManagerRemote.delete(recordNames);
		}
		else
			return _dataManager.delete(recordNames);
	}

	/**
	 * Both branches use static checks, so no file needs to be open.
	 */
	public boolean doesDSSFileExist(String fileName) {
		if (_remote)
			return HecDSSUtilitiesRemote.doesDSSFileExist(fileName);
		else
			return HecDSSUtilities.doesDSSFileExist(fileName);
	}

	/**
	 * In Windows, a local file uses a drive letter and the backslash used
	 * as the path separator.  In a URL, a forward slash is used as the
	 * path separator.  This function returns true if the file is a remote file.
	 * @param fileName pathname to the file.
	 */
	public boolean isRemoteFileName(String fileName) {
		// On systems whose separator is "/", no name counts as remote. Otherwise one leading slash
		// marks a remote name and a double slash does not: "/server/a.dss" gives true, while
		// "//host/share/a.dss" and "C:\data\a.dss" give false.
		if (File.separator.equals("/"))
			return false;
		if (fileName.startsWith("/")
			&& !fileName.startsWith("//"))
			return true;
		else
			return false;
	}

	public int duplicateRecords(Vector fPathnames, Vector tPathnames) {
		if (_remote)
			return _dataManagerRemote.duplicateRecords(fPathnames, tPathnames);
		else
			return _dataManager.duplicateRecords(fPathnames, tPathnames);
	}

	public String DSSFileName() {
		if (_remote)
			return _dataManagerRemote.DSSFileName();
		else
			return _dataManager.DSSFileName();
	}

	/**
	 * Same name as DSSFileName with the directory removed by RMAIO.getFileFromPath.
	 */
	public String getTitle() {
		String title;
		if (_remote)
			title = _dataManagerRemote.DSSFileName();
		else
			title = _dataManager.DSSFileName();
		return RMAIO.getFileFromPath(title);
	}

	public boolean isSameFile(String fileName) {
		// Compares without case and with backslashes turned into slashes, so "C:\Data\A.dss"
		// matches "c:/data/a.DSS".
		return fileName.toUpperCase().replace('\\','/').equals(DSSFileName().toUpperCase().replace('\\','/'));
	}

	public boolean fileOpened() {
		if (_remote) {
			if (_dataManagerRemote!=null)
				return _dataManagerRemote.fileOpened();
			return false;
		}
		else {
			if (_dataManager!=null)
				return _dataManager.fileOpened();
			return false;
		}
	}

	public int open() {
		if (_remote) {
			if (_dataManagerRemote!=null)
				return _dataManagerRemote.open();
			return -1;
		}
		else {
			if (_dataManager!=null)
				return _dataManager.open();
			return -1;
		}
	}

	public boolean	fileAccessible() {
		if (_remote) {
			if (_dataManagerRemote!=null)
				return _dataManagerRemote.fileAccessible();
			return false;
		}
		else {
			if (_dataManager!=null)
				return _dataManager.fileAccessible();
			return false;
		}
	}

	/**
	 * The remote query names the file and pathname in a new identifier; the local query first sets
	 * the pathname on the shared manager, which changes its current pathname for later calls.
	 */
	public int getTSRecordInfo(String pathname, HecTime firstTime, HecTime lastTime,
			stringContainer storageTimeUnits, stringContainer units) {
		if (_remote) {
			if (_dataManagerRemote!=null) {
				DSSIdentifier dssIdentifier = new DSSIdentifier();
				dssIdentifier.setFileName(_remoteDssFileName);
				dssIdentifier.setDSSPath(pathname);
				return _dataManagerRemote.getTSRecordInfo(dssIdentifier, firstTime, lastTime, storageTimeUnits, units);
			}
			return -1;
		}
		else {
			if (_dataManager!=null) {
				_dataManager.setPathname(pathname);
				return _dataManager.getTSRecordInfo(firstTime, lastTime, storageTimeUnits, units);
			}
			return -1;
		}
	}

	/**
	 * Fills firstTime and lastTime with the record's time range; false when no manager exists.
	 */
	public boolean getTimeSeriesExtents(String pathname, HecTime firstTime,
			HecTime lastTime) {
		if (_remote) {
			if (_dataManagerRemote!=null) {
				DSSIdentifier dssIdentifier = new DSSIdentifier();
				dssIdentifier.setFileName(_remoteDssFileName);
				dssIdentifier.setDSSPath(pathname);
				return _dataManagerRemote.getTimeSeriesExtents(dssIdentifier, firstTime, lastTime);
			}
			return false;
		}
		if (_dataManager!=null)
			return _dataManager.getTimeSeriesExtents(pathname, firstTime, lastTime);
		return false;
	}

	/**
	 * 0 when the chosen manager was never created.
	 */
	public int numberRecords() {
		if (_remote) {
			if (_dataManagerRemote==null) return 0;
			return _dataManagerRemote.numberRecords();
		}
		else {
			if (_dataManager==null) return 0;
			return _dataManager.numberRecords();
		}
	}

	/**
	 * Same as the three-argument read with interpolation allowed.
	 */
	public int readData(DataReference dataReference, TimeSeriesContainer tsc) {
		return readData(dataReference, tsc, true);
	}
	
	/**
	 * The two lists run in step, so tsc must have at least as many entries as dataReferences;
	 * stats[i] is the status for entry i.
	 */
	public int[] readData(ArrayList<DataReference> dataReferences, ArrayList<TimeSeriesContainer> tsc, boolean allowInterpolation) {
		int stats[] = new int[dataReferences.size()];
		for (int i=0; i<dataReferences.size(); i++)
			stats[i] = readData(dataReferences.get(i), tsc.get(i), allowInterpolation);
		return stats;
	}
	
	/**
	 * Reads one time series over the reference's time window. The time zone is copied into the
	 * container before the read, and -2 means the pathname did not yield a time series object.
	 */
	public int readData(DataReference dataReference, TimeSeriesContainer tsc, boolean allowInterpolation) {
		HecTime startTime = new HecTime();
		HecTime endTime = new HecTime();
		if (_timeZone!=null) {
			tsc.timeZoneID = _timeZone.getID();
			tsc.timeZoneRawOffset = _timeZone.getRawOffset();
		}
		int stat = 0;
		if (_remote) {
			HecDataManagerRemote hecDataManager = _dataManagerRemote.createObject(dataReference.getPath());
			if (hecDataManager instanceof HecTimeSeriesRemote) {
				dataReference.getTimeWindow(hecDataManager, startTime, endTime);
				hecDataManager.setTimeWindow(startTime, endTime);
				stat = ((HecTimeSeriesRemote)hecDataManager).read(tsc, allowInterpolation);
				// Only the remote path stores the window in the container; the local path sets
				// fullName instead.
				tsc.startHecTime = startTime;
				tsc.endHecTime = endTime;
			}
			else
				stat = -2;
		}
		else {
			hec.heclib.dss.HecDataManager hecDataManager = _dataManager.createTimeSeriesObject(dataReference.getPath());
			if (hecDataManager instanceof hec.heclib.dss.HecTimeSeries) {
				dataReference.getTimeWindow(hecDataManager, startTime, endTime);
				hecDataManager.setTimeWindow(startTime, endTime);
				tsc.fullName = dataReference.pathname(0);
				stat = ((hec.heclib.dss.HecTimeSeries)hecDataManager).read(tsc, allowInterpolation);
				// Blank zone names are made null, so "  " and "" both become null.
				if (tsc.timeZoneID!=null) {
					tsc.timeZoneID = tsc.timeZoneID.trim();
					if (tsc.timeZoneID.isEmpty()) tsc.timeZoneID = null;
				}
			}
			else
				stat = -2;
		}
		// A successful read with no values becomes -1, and unit conversion still runs on that
		// container when the display unit system is not 3.
		if (stat==0) {
			if (tsc.numberValues<=0)
				stat = -1;
			if (_unitSystem!=3)
				Units.convertUnits(tsc, _unitSystem);
		}
		return stat;
	}

	/**
	 * Reads several series at once into one collection. The local path sets fileName and fullName
	 * on the collection before reading, and after a successful read each member series is
	 * converted on its own.
	 */
	public int readData(DataReference dataReference, TimeSeriesCollectionContainer tscc, boolean allowInterpolation) {
		HecTime startTime = new HecTime();
		HecTime endTime = new HecTime();
		if (_timeZone!=null) {
		}
		int stat = 0;
		if (_remote) {
			HecDataManagerRemote hecDataManager = _dataManagerRemote.createObject(dataReference.getPath());
			if (hecDataManager instanceof HecTimeSeriesRemote) {
				dataReference.getTimeWindow(hecDataManager, startTime, endTime);
				hecDataManager.setTimeWindow(startTime, endTime);
				stat = ((HecTimeSeriesRemote)hecDataManager).read(tscc, allowInterpolation);
			}
			else
				stat = -2;
		}
		else {
			hec.heclib.dss.HecDataManager hecDataManager = _dataManager.createTimeSeriesObject(dataReference.getPath());
			if (hecDataManager instanceof hec.heclib.dss.HecTimeSeries) {
				dataReference.getTimeWindow(hecDataManager, startTime, endTime);
				tscc.fileName = dataReference.getFilename();
				hecDataManager.setTimeWindow(startTime, endTime);
				tscc.fullName = dataReference.pathname(0);
				stat = ((hec.heclib.dss.HecTimeSeries)hecDataManager).read(tscc, allowInterpolation);
			}
			else
				stat = -2;
		}
		if (stat==0 && _unitSystem!=3) {
			TimeSeriesContainer tsc[] = tscc.get();
			for (TimeSeriesContainer x : tsc){
				Units.convertUnits(x, _unitSystem);				
			}
		}
		return stat;
	}

	/**
	 * -2 means the pathname did not yield a paired data object; a successful read with no
	 * ordinates becomes -1.
	 */
	public int readData(DataReference dataReference, PairedDataContainer pdc) {
		int stat = 0;
		if (_remote) {
			HecDataManagerRemote hecDataManager = _dataManagerRemote.createPairedDataObject(dataReference.getPath());
			if (hecDataManager instanceof HecPairedDataRemote)
				stat = ((HecPairedDataRemote)hecDataManager).read(pdc);
			else
				stat = -2;
		}
		else {
			hec.heclib.dss.HecPairedData hecDataManager = _dataManager.createPairedDataObject(dataReference.getPath());
			if (hecDataManager instanceof hec.heclib.dss.HecPairedData) {
				stat = hecDataManager.read(pdc);
			}
			else
				stat = -2;
		}
		if (stat==0) {
			if (pdc.numberOrdinates<=0)
				stat = -1;
			if (_unitSystem!=3)
				Units.convertUnits(pdc, _unitSystem);
		}
		return stat;
	}

	/**
	 * Unit conversion runs whatever the read status is; -1 means the pathname did not yield a
	 * stream rating object.
	 */
	public int readData(DataReference dataReference, StreamRatingContainer src) {
		if (_remote) {
			HecDataManagerRemote hecDataManager = _dataManagerRemote.createStreamRatingObject(dataReference.getPath());
			if (hecDataManager instanceof HecStreamRatingRemote) {
				int stat = ((HecStreamRatingRemote)hecDataManager).read(src);
				if (_unitSystem!=3)
					Units.convertUnits(src, _unitSystem);
				return stat;
			}	
		}
		else {
			hec.heclib.dss.HecDataManager hecDataManager = _dataManager.createStreamRatingObject(dataReference.getPath());
			if (hecDataManager instanceof hec.heclib.dss.HecStreamRating){
				int stat = ((hec.heclib.dss.HecStreamRating)hecDataManager).read(src);
				if (_unitSystem!=3)
					Units.convertUnits(src, _unitSystem);
				return stat;
			}
		}
		return -1;	
	}
	
	public int readData(DataReference dataReference, StreamRatingSeriesContainer src) {
		// Undefined or missing reference times are passed as Long.MIN_VALUE; defined ones are
		// passed in milliseconds.
		if (dataReference.startTime != null && dataReference.startTime.isDefined())
			src.startTime = dataReference.startTime.getTimeInMillis();
		else
			src.startTime = Long.MIN_VALUE;
		if (dataReference.endTime != null && dataReference.endTime.isDefined())
			src.endTime = dataReference.endTime.getTimeInMillis();
		else
			src.endTime = Long.MIN_VALUE;
		if (_remote) {
			HecDataManagerRemote hecDataManager = _dataManagerRemote.createStreamRatingSeriesObject(dataReference.getPath());
			if (hecDataManager instanceof HecStreamRatingSeriesRemote){
				int stat = ((HecStreamRatingSeriesRemote)hecDataManager).read(src);
				if (_unitSystem!=3)
					Units.convertUnits(src, _unitSystem);
				return stat;
			}
		}
		else {
			hec.heclib.dss.HecDataManager hecDataManager = _dataManager.createStreamRatingSeriesObject(dataReference.getPath());
			if (hecDataManager instanceof hec.heclib.dss.HecStreamRatingSeries) {
				int stat = ((hec.heclib.dss.HecStreamRatingSeries) hecDataManager).read(src);
				if (_unitSystem != 3)
					Units.convertUnits(src, _unitSystem);
				return stat;
			}
		}
		return -1;
	}

	/**
	 * Text is not unit-converted; -1 means the pathname did not yield a text object.
	 */
	public int readData(DataReference dataReference, TextContainer tsc) {
		if (_remote) {
			HecDataManagerRemote hecDataManager = _dataManagerRemote.createTextObject(dataReference.getPath());
			if (hecDataManager instanceof HecDssTextRemote)
				return ((HecDssTextRemote)hecDataManager).read(tsc);
		}
		else {
			hec.heclib.dss.HecDssText hecDataManager = _dataManager.createTextObject(dataReference.getPath());
			if (hecDataManager instanceof hec.heclib.dss.HecDssText) {
				return hecDataManager.read(tsc);
			}
		}
		return -1;
	}
	
	/**
	 * Array reads exist only locally. A read status of 0 is returned as 1, and any other status is
	 * passed through, so callers see 1 for a successful read.
	 */
	public int readData(DataReference dataReference, ArrayContainer ac) {
		if (_remote) {
			return -1;
		}
		else {
			hec.heclib.dss.HecDssArray hecDataManager = _dataManager.createArrayObject(dataReference.getPath());
			if (hecDataManager instanceof hec.heclib.dss.HecDssArray) {
				int stat = hecDataManager.read(ac);
				if (stat == 0)
					return 1;
				return stat;
			}
		}
		return -1;
	}

	public int readData(DataReference dataReference, DssFileContainer fc) {
		// The server's container is cloned into the caller's one. A null result or any exception,
		// which is printed, gives -1.
		if (_remote) {
			DSSIdentifier id = new DSSIdentifier(dataReference.getFilename(), dataReference.getPathname());
			DSSManager dssManager = _dataManagerRemote.getRemoteDSSManager();
			try {
				DssFileContainer dfc = dssManager.readFileData(id);
				if (dfc == null) return -1;
				fc.clone(dfc);
				return 0;
			}
			catch (Exception ex) {
				System.out.println(ex);
				return -1;
			}
		}
		else {
			hec.heclib.dss.HecDssFileStore hecDataManager = new hec.heclib.dss.HecDssFileStore();
			// An empty file name in the reference means the currently named file.
			if (dataReference.getFilename().length() == 0) {
				hecDataManager.setDSSFileName(_dataManager.DSSFileName());
			}
			else {
				hecDataManager.setDSSFileName(dataReference.getFilename());
			}
			
			hecDataManager.setPathname(dataReference.getPathname());
			return hecDataManager.read(fc);
		}
	}
	
	/**
	 * readGriddedData returns the header, the grid data and the pathname, so fewer than two
	 * elements means the read failed. The file name falls back to the current file, and element 1
	 * must be GridData for a status of 0.
	 */
	public int readData(DataReference dataReference, GridContainer gc) {
		Vector dss = readGriddedData(new DSSIdentifier(dataReference.getFilename(), dataReference.getPathname()));
		if (dss == null) return -1;
		if (dss.size() < 2) return -1;
		String fileName = dataReference.getFilename();
		if (fileName == null || fileName.length() == 0) fileName = DSSFileName();
		gc.fileName = fileName;
		gc.fullName = dataReference.getPathname();
		Object o = dss.get(1);
		if (o instanceof GridData) {
			gc.gridData = (GridData) o;
			return 0;
		}
		return -1;
	}

	/**
	 * The tin is read straight into tc; readTinData returns tc and the pathname, and gives null in
	 * remote mode, so that case returns -1.
	 */
	public int readData(DataReference dataReference, TinContainer tc) {
		Vector dss = readTinData(new DSSIdentifier(dataReference.getFilename(), dataReference.getPathname()), tc);
		if (dss == null) return -1;
		if (dss.size() < 2) return -1;
		String fileName = dataReference.getFilename();
		if (fileName == null || fileName.length() == 0) fileName = DSSFileName();
		Object o = dss.get(0);
		if (o instanceof TinContainer && o!=null)
			return 0;
		return -1;
	}

	public short[] readRawShorts(String pathname) {
		if (_remote) {
			return _dataManagerRemote.readRawShorts(pathname);
		}
		else {
			// Sets the pathname on the shared manager, which changes its current pathname.
			_dataManager.setPathname(pathname);
			return _dataManager.readRawShorts();
		}
	}
	
	/**
	 * Remote mode gives false. Locally the shared manager is pointed at the reference's pathname
	 * and file; this calls the manager directly, so _dssFileName and the cached version here are
	 * not updated.
	 */
	public boolean getRecordInfo(DataReference dssPath, HecDSSRecordInfo rec) {
		if (_remote) {
			return false;
		}
		else {
			String fullPath = dssPath.pathname(0);
			String filepath = dssPath.getFilename();
			_dataManager.setPathname(fullPath);
			_dataManager.setDSSFileName(filepath);
			return _dataManager.getRecordInfo(rec);
		}
	}

	/**
	 * -1 means the pathname did not yield a text object; any status of 0 or more clears the
	 * container's modified flag.
	 */
	public int writeData(TextContainer tc) {
		int stat = 0;
		if (_remote) {
			HecDataManagerRemote hecDataManager = _dataManagerRemote.createTextObject(tc.fullName);
			if (hecDataManager instanceof HecDssTextRemote)
				stat = ((HecDssTextRemote)hecDataManager).write(tc);
			else
				stat = -1;
		}
		else {
			hec.heclib.dss.HecDssText hecDataManager = _dataManager.createTextObject(tc.fullName);
			if (hecDataManager instanceof hec.heclib.dss.HecDssText)
				stat = hecDataManager.write(tc);
			else
				stat = -1;
		}
		if (stat >= 0)
			tc.modified = false;
		return stat;
	}
	
	/**
	 * The start and end times of the identifier are overwritten from the pathname's D and E parts.
	 * The pathname is appended last, so a local result is the header, then the grid data, then the
	 * pathname.
	 */
	public Vector readGriddedData(DSSIdentifier dssPath) {
		if (dssPath == null) return null;
		DSSPathname pathname = new DSSPathname(dssPath.getDSSPath());
		dssPath.setStartTime(new HecTime(pathname.dPart()));
		dssPath.setEndTime(new HecTime(pathname.ePart()));
		Vector readGriddedData = null;
		if (_remote) {
			readGriddedData = _dataManagerRemote.getGriddedDataRemote(dssPath);
		}
		else {
			readGriddedData = getGriddedDataLocal(dssPath);
		}
		if (readGriddedData == null) return null;
		readGriddedData.addElement(pathname);
		return readGriddedData;
	}
	
	/**
	 * Only the local path reads; a read status of 0 gives the container followed by the pathname,
	 * and anything else gives null.
	 */
	private Vector readTinData(DSSIdentifier dssPath, TinContainer tin) {
		if (dssPath == null) return null;
		Vector ret = null;
		DSSPathname pathname = new DSSPathname(dssPath.getDSSPath());
		if (!_remote) { //no remote method
			HecDssTin hecTIN = new HecDssTin();
			hecTIN.setDSSFileName(dssPath.getFileName());
			hecTIN.setPathname(pathname.pathname());
			if(hecTIN.read(tin, true) == 0) {
				ret = new Vector();
				ret.addElement(tin);
			}
		}
		if(ret == null) return null;
		ret.addElement(pathname);
		return ret;
	}

	protected Vector getGriddedDataLocal(DSSIdentifier dssPath) {
		if (dssPath == null) return null;
		String dssFileName = dssPath.getFileName();
		hec.heclib.grid.GriddedData gd = new hec.heclib.grid.GriddedData();
		gd.setDSSFileName(dssFileName);
		
		//Check for and set DSS Pathname if C/D part were parsed
		String path = dssPath.getDSSPath();
		// A path with no "/" is taken as parts and passed to setPathnameParts.
		if (path.indexOf("/") > -1)
			gd.setPathname(path);
		else
			gd.setPathnameParts(path);
		
		// A defined end time asks for a time window; otherwise the grid time is set from the start
		// time, which is skipped only when the D part contains ":0000".
		if (dssPath.getEndTime() != null && dssPath.getEndTime().isDefined() )
			gd.setGriddedTimeWindow(dssPath.getStartTime(), dssPath.getEndTime());
		else {
			String dPart = new DSSPathname(dssPath.getDSSPath()).getDPart();
			if (dPart == null || dPart.trim() == "" || dPart.indexOf(":0000") < 0)
				gd.setGridTime(dssPath.getStartTime());
		}
		
		hec.heclib.grid.GridData gridData = new hec.heclib.grid.GridData();
		int returnCode[] = new int[1];
		// done is called whether or not the read worked. Success needs both a non-negative return
		// code and a header; anything else prints the file and pathname and gives null.
		hec.heclib.grid.GridInfo gridHeader = gd.retrieveGriddedData(true, gridData, returnCode);
		gd.done();
		if (returnCode[0] >= 0 && gridHeader != null) {
			Vector v = new Vector(2);
			v.addElement(gridHeader);
			v.addElement(gridData);
			return v;
		}
		System.out.println("Error in Retrieving Gridded Data");
		System.out.println("Trying to read file: " + dssPath.getFileName());
		System.out.println("Trying to read Pathname: " + dssPath.getDSSPath());
		return null;
	}
	
	public int recordType(String pathname) {
		if (_remote) {
			return _dataManagerRemote.recordType(pathname);
		}
		return _dataManager.recordType(pathname);
	}

	/**
	 * Passes the whole array in one call to the chosen manager.
	 */
	public Map<String, Integer> recordTypes(String[] pathnames) {
		if (_remote) {
			return _dataManagerRemote.recordTypes(pathnames);
		}
		return _dataManager.recordTypes(pathnames);
	}

	public int renameRecords(Vector oldRecords, Vector newRecords) {
		if (_remote) {
			return _dataManagerRemote.renameRecords(oldRecords, newRecords);
		}
		else {
			return _dataManager.renameRecords(oldRecords, newRecords);
		}
	}

	public String[] getPathnameList(boolean sort) {
		if (_remote) {
			return _dataManagerRemote.getPathnameList(sort);
		}
		else {
			return _dataManager.getPathnameList(sort);
		}
	}

	/**
	 * Remote mode ignores sort and type, builds the manager if it is missing and returns the
	 * unsorted pathname list; local mode passes both arguments on.
	 */
	public String[] getCatalog(boolean sort, String type) {
		if (_remote) {
			if (_dataManagerRemote == null)
				createDataManager(_remote);
			return _dataManagerRemote.getPathnameList(false);
		}
		else {
			return _dataManager.getCatalog(sort, type);
		}
	}

	public int searchDSSCatalog(String pattern, Vector catalog) {
		if (_remote) {
			return  _dataManagerRemote.searchDSSCatalog(pattern, catalog);
		}
		else {
			return _dataManager.searchDSSCatalog(pattern, catalog);
		}
	}

	public int searchDSSPaths(String searchPattern, Vector catalog) {
		if (_remote) {
			return _dataManagerRemote.searchDSSPaths(searchPattern, catalog);
		}
		else {
			return _dataManager.searchDSSPaths(searchPattern, catalog);
		}
	}

	public Vector<hec.heclib.dss.CondensedReference> getCondensedCatalog() {
		if (_remote) {
			return _dataManagerRemote.getCondensedCatalog();
		}
		else {
			return _dataManager.getCondensedCatalog();
		}
	}
	
	/**
	 * Remote mode ignores sort and gives an empty array when the manager or its vector is null.
	 * toArray given a zero-length array allocates one of the right type and size.
	 */
	public hec.heclib.dss.CondensedReference[] getCondensedCatalog(String sort) {
		hec.heclib.dss.CondensedReference []catalog = new hec.heclib.dss.CondensedReference[0];
		if (_remote) {
			if (_dataManagerRemote != null) {
				Vector vector = _dataManagerRemote.getCondensedCatalog();
				if (vector!= null) {
					catalog = (hec.heclib.dss.CondensedReference[]) vector.toArray(catalog);
				}
			}
		}
		else {
			catalog = _dataManager.getCondensedCatalog(sort);
		}
		return catalog;
	}

	public int forceMultiUserAccess() {
		if (_remote)
			return _dataManagerRemote.forceMultiUserAccess();
		else {
			return _dataManager.forceMultiUserAccess();
		}
	}

	public int squeeze() {
		if (_remote)
			return _dataManagerRemote.squeeze();
		else {
			return _dataManager.squeeze();
		}
	}

	/**
	 * @param path
	 * @return -1 for remote files, otherwise the conversion status
	 */
	public int convertVersion(String path) {
		if (_remote) {
			System.out.println("DSS Version Conversion not implemented for remote files");
			return -1;
		}
		else {
			return _dataManager.convertVersion(path);
		}
	}
	/**
	 * Restored names are taken off the remote delete list whatever the status, so undoLastDelete
	 * will not restore them again.
	 */
	public int undelete(Vector pathnames) {
		if (_remote) {
			int stat = _dataManagerRemote.undelete(pathnames);
			_lastRemoteDeletedList.removeAll(pathnames);
			return stat;
		}
		else
			return _dataManager.undelete(pathnames);
	}
	/**
	 * The remote list is emptied after replay, so a second call sends an empty list.
	 */
	public int undoLastDelete() {
		if (_remote) {
			int stat = _dataManagerRemote.undelete(_lastRemoteDeletedList);
			_lastRemoteDeletedList.removeAllElements();
			return stat;
		}
		else
			return _dataManager.undoLastDelete();
	}

	/**
	 * The remote branch checks for null but the local one assumes a manager exists.
	 */
	public boolean	writeAccess() {
		if (_remote) {
			if (_dataManagerRemote==null) return false;
			return _dataManagerRemote.writeAccess();
		}
		else {
			return _dataManager.writeAccess();
		}
	}

	/**
	 * Locally, data types 90 to 92 are stored through HecDssArray and all others through
	 * HecPairedData, each in the current file. Any status of 0 or more clears modified.
	 */
	public int writeData(PairedDataContainer pdc) {
		int stat = 0;
		if (_remote) {
			HecDataManagerRemote hecDataManager = _dataManagerRemote.createPairedDataObject(pdc.fullName);
			stat = ((HecPairedDataRemote)hecDataManager).write(pdc);
		}
		else {
			if (pdc.dataType>=90 && pdc.dataType<=92){
				HecDssArray array = new HecDssArray();
				array.setDSSFileName(_dataManager.DSSFileName());
				stat = array.write(pdc);
			}
			else {
				HecPairedData hecDataManager = new HecPairedData();
				hecDataManager.setDSSFileName(_dataManager.DSSFileName());
				stat = hecDataManager.write(pdc);
			}
		}
		if (stat >=0 )
			pdc.modified = false;
		return stat;
	}

	/**
	 * The container's file name is set to the current file only for the write and restored
	 * afterwards, so the caller sees its old value. A null remote object leaves the status at -1.
	 */
	public int writeData(StreamRatingContainer src) {
		int stat = -1;
		String oldFileName = src.fileName;
		if (_remote) {
			HecDataManagerRemote hecDataManager = _dataManagerRemote.createStreamRatingObject(src.fullName);
			if (hecDataManager != null) {
				src.fileName = _dataManagerRemote.DSSFileName();
				src.fileName = this.DSSFileName();
				stat = ((HecStreamRatingRemote)hecDataManager).write(src);
			}
		}
		else {
			src.fileName = _dataManager.DSSFileName();
			hec.heclib.dss.HecStreamRating hecDataManager = new hec.heclib.dss.HecStreamRating();
			stat = hecDataManager.write(src);
		}
		src.fileName = oldFileName;
		return stat;
	}
	
	/**
	 * Same file-name swap and restore as the stream rating write.
	 */
	public int writeData(StreamRatingSeriesContainer src) {
		int stat = -1;
		String oldFileName = src.fileName;
		if (_remote) {
			src.fileName = _dataManagerRemote.DSSFileName();
			HecDataManagerRemote hecDataManager = _dataManagerRemote.createStreamRatingSeriesObject(src.fullName);
			if (hecDataManager != null) {
				stat = ((HecStreamRatingSeriesRemote)hecDataManager).write(src);
			}
		}
		else {
			src.fileName = _dataManager.DSSFileName();
			hec.heclib.dss.HecStreamRatingSeries hecDataManager = new hec.heclib.dss.HecStreamRatingSeries();
			stat = hecDataManager.write(src);
		}
		src.fileName = oldFileName;
		return stat;
	}

	
	public int writeData(AbstractRatingContainer src) {
		return -1;
	}
		
	/**
	 * The time window comes from the GridInfo inside the grid data. A RemoteException leaves the
	 * status at -1.
	 */
	public int writeData(GridContainer gc) {
		int stat = -1;
		GridData gridData = gc.getGridData();
		GridInfo gridInfo = gridData.getGridInfo();
		HecTime startTime = new HecTime();
		HecTime endTime = new HecTime();
		startTime.set(gridInfo.getStartTime());
		endTime.set(gridInfo.getEndTime());
		GriddedData gd = new GriddedData();
		if (_remote) {
			DSSIdentifier id = new DSSIdentifier(_dataManagerRemote.DSSFileName(), gc.fullName);
			id.setStartTime(startTime);
			id.setEndTime(endTime);
			try {
				stat = _dataManagerRemote.getRemoteDSSManager().storeGriddedData(id, gc.getGridInfo(), gc.getGridData());
			} catch (RemoteException e) {}
		}
		else {
			gd.setDSSFileName(_dataManager.DSSFileName());
			gd.setPathname(gc.fullName);
			gd.setTimeWindow(startTime, endTime);
			stat = gd.storeGriddedData(gridInfo, gridData);
		}
		return stat;
	}
	
	/**
	 * Checked in order; a container that matches none of these types goes to writeLocation, which
	 * uses the local manager.
	 */
	public int writeData(DataContainer dc) {
		if (dc instanceof TimeSeriesContainer)
			return writeData((TimeSeriesContainer) dc);
		else if (dc instanceof PairedDataContainer)
			return writeData((PairedDataContainer) dc);
		else if (dc instanceof TextContainer)		
			return writeData((TextContainer) dc);
		else if (dc instanceof StreamRatingContainer)
			return writeData((StreamRatingContainer) dc);
		else if (dc instanceof StreamRatingSeriesContainer)
			return writeData((StreamRatingSeriesContainer) dc);
		else if (dc instanceof TextContainer)
			return writeData((TextContainer) dc);
		else if (dc instanceof GridContainer)
			return writeData((GridContainer) dc);
		else if (dc instanceof AbstractRatingContainerWrapper)
			return writeData(((AbstractRatingContainerWrapper)dc).getAbstractRatingContainer());
		return writeLocation(dc);
	}

	/**
	 * Uses the local manager in either mode, so it needs _dataManager to exist.
	 */
	public int writeLocation(DataContainer dc) {
		return _dataManager.zlocationStore(dc);
	}
	
	public int writeData(TimeSeriesContainer tsc) {
		// Writes with store plan 3 and irregular flag 1.
		return writeData(tsc, 3, 1);
	}
	/**
	 * The remote path sets tsc.fileName to the server file name and does not restore it. The local
	 * path writes through a new HecTimeSeries on the current file and calls done afterwards. Any
	 * status of 0 or more clears modified.
	 */
	public int writeData(TimeSeriesContainer tsc, int storePlan, int irregularOn) {
		int stat = 0;
		if (_remote) {
			HecDataManagerRemote hecDataManager = _dataManagerRemote.createObject(tsc.fullName);
			tsc.fileName = _dataManagerRemote.DSSFileName();
			if (hecDataManager instanceof HecTimeSeriesRemote) {
				((HecTimeSeriesRemote)hecDataManager).setRegularIntervalStorePlan(storePlan);
				((HecTimeSeriesRemote)hecDataManager).setIrregularIntervalInFlag(irregularOn);
				stat = ((HecTimeSeriesRemote)hecDataManager).write(tsc);
			}
			else
				stat = -1;
		}
		else {
			HecTimeSeries hecDataManager = new HecTimeSeries();
			hecDataManager.setDSSFileName(_dataManager.DSSFileName());
			hecDataManager.setRegularIntervalStorePlan(storePlan);
			hecDataManager.setIrregularIntervalInFlag(irregularOn);
			stat = hecDataManager.write(tsc);
			hecDataManager.done();
		}
		if (stat >= 0)
			tsc.modified = false;
		return stat;
	}

	/**
	 * print picks HecDssImage instead of HecDssFileStore. Remotely the file is loaded into a
	 * container, an empty or missing array gives -10, and 0 is returned once writeFileData
	 * finishes without throwing; locally the write status is returned.
	 */
	public int writeFile(File file, DSSPathname pathname, boolean print) throws Exception {
		int dssErrorFlag = 0;

		HecDssFileStore hecDataManager;
		if (print){
			hecDataManager = new HecDssImage();
		}
		else {
			hecDataManager = new HecDssFileStore();
		}
		if (_remote) {
			DSSManager dssManager = _dataManagerRemote.getRemoteDSSManager();
			DssFileContainer dfc =  hecDataManager.getFileContainer(file);
		  // if there is anything in the file
		  if (dfc.fileArray == null) return -10;
		  if (dfc.fileArray.length <= 0) return -10;
		  dfc.fullName = pathname.pathname();
		  dfc.fileName = _remoteDssFileName;
		  dssManager.writeFileData(dfc);
			dssErrorFlag = 0;
		}
		else {
		  hecDataManager.setDSSFileName(_dataManager.DSSFileName());
		  dssErrorFlag = hecDataManager.write(file, pathname);
		}
	  return dssErrorFlag;		
	}

	/** Export an HecDssFileStore / HecDssImage to a file.
	 * 
	 * @param pathname
	 * @param file
	 * @return 0 if successful, -10 if the DSS record has no data, otherwise the export status.
	 * @throws Exception
	 */
	public int exportFile(String pathname, File file, String print) throws Exception {
		int dssErrorFlag = 0;
		// Remotely the record is fetched from the server and exported from that container; locally
		// the export reads the record from the current file by pathname.
		if (_remote) {
			DSSManager dssManager = _dataManagerRemote.getRemoteDSSManager();
      DSSIdentifier id = new DSSIdentifier(_remoteDssFileName, pathname);
      DssFileContainer dfc = dssManager.readFileData(id);
      // if there is anything in the file
      if (dfc.fileArray == null) return -10;
      else if (dfc.fileArray.length <= 0) return -10;
      HecDssFileStore hecDataManager = new HecDssFileStore();
      hecDataManager.export(dfc, file, print);
			dssErrorFlag = 0;
		}
		else {
			HecDssFileStore hecDataManager = new HecDssFileStore();
			hecDataManager.setDSSFileName(_dataManager.DSSFileName());
			hecDataManager.setPathname(pathname);
			dssErrorFlag = hecDataManager.export(file, print);
		}
	  return dssErrorFlag;		
	}

	/**
	 * Loads an image record into photoViewerInfo. Remotely an empty record gives -10 and a loaded
	 * one 0; locally the read status is returned.
	 */
	public int readImage(DataReference dssPath, PhotoViewerInfo photoViewerInfo) throws Exception {
		int dssErrorFlag = 0;

		if (_remote) {
			DSSManager dssManager = _dataManagerRemote.getRemoteDSSManager();
			DSSIdentifier id = new DSSIdentifier(_remoteDssFileName, dssPath.getPathname());
			DssFileContainer dfc = dssManager.readFileData(id);
			// if there is anything in the file
			if (dfc.fileArray == null) return -10;
			else if (dfc.fileArray.length <= 0) return -10;
			HecDssImage hecDataManager = new HecDssImage();
			hecDataManager.loadImage(photoViewerInfo, dfc);
			dssErrorFlag = 0;
		}
		else {
			HecDssImage hecDataManager = new HecDssImage();
			hecDataManager.setDSSFileName(_dataManager.DSSFileName());
			hecDataManager.setPathname(dssPath.getPathname());
			dssErrorFlag = hecDataManager.read(photoViewerInfo);
		}
		return dssErrorFlag;		
	}
	public int readLocation(DataContainer dc) throws Exception {
		// -10 in remote mode; locally it reads through zlocationRetrieve.
		if (_remote) return -10;
		return _dataManager.zlocationRetrieve(dc);
	}

	/**
	 * Remote mode prints a note and gives -1. Locally every backslash in the four file names
	 * becomes a slash, so "C:\in\a.shef" is passed as "C:/in/a.shef", and the counts are returned
	 * through the two arrays.
	 */
	public int importShef(String shefFilename, int option,
			String destinationFilename, String logFilename,
			String importControlFile, int errorCount[], int recordCount[]) {
		if (_remote) {
			System.out.println("importShef not implemented in client-server mode.");
			return -1;
		}
		else {
			String newShefFilename = shefFilename.replace('\\', '/');
			String newDestinationFilename = destinationFilename.replace('\\', '/');
			String newLogFilename = logFilename.replace('\\', '/');
			String newImportControlFile = importControlFile.replace('\\', '/');
			return _dataManager.importShef(newShefFilename, option, newDestinationFilename, newLogFilename, newImportControlFile, true, errorCount, recordCount);
		}
	}

	/**
	 * 0 when the chosen manager was never created.
	 */
	public int zinqir(String type) {
		if (_remote) {
			if (_dataManagerRemote==null) return 0;
			return _dataManagerRemote.zinqir(type);
		}
		else {
			if (_dataManager==null) return 0;
			return _dataManager.zinqir(type);
		}
	}

	/**
	 * Fills value and size in place; both are left unchanged when no manager exists.
	 */
	public void zinqir(String type, stringContainer value, int []size) {
		if (_remote) {
			if (_dataManagerRemote==null) return;
			_dataManagerRemote.zinqir(type, value, size);
		}
		else {
			if (_dataManager==null) return;
			_dataManager.zinqir(type, value, size);
		}
	}

	/**
	 * Does nothing when the chosen manager was never created.
	 */
	public void zset(String type, String value, int intval) {
		if (_remote) {
			if (_dataManagerRemote==null) return;
			_dataManagerRemote.zset(type, value, intval);
		}
		else {
			if (_dataManager==null) return;
			_dataManager.zset(type, value, intval);
		}
	}

	public int readData(DataReference dataReference, List<AbstractRatingContainer> ratings) {
		return 0;
	}

	public Color getColor(int plot) { return Color.BLACK; }

	public int getTabNum() { return 1; }

	/**
	 * loc is ignored; the current file name is returned for any value.
	 */
	public String DSSFileName(int loc) { return DSSFileName(); }

	public Component getComponent(int loc) { return null; }

	public boolean isCwmsDb() { return false; }

	/**
	 * Fills value and size in place through the chosen manager; both are left unchanged when it is
	 * missing.
	 */
	public void zquery(String msg, stringContainer value, int[] size) {
		if (_remote) {
			if (_dataManagerRemote==null) return;
			_dataManagerRemote.zquery(msg, value, size);
		}
		else {
			if (_dataManager==null) return;
			_dataManager.zquery(msg, value, size);
		}
	}
}
