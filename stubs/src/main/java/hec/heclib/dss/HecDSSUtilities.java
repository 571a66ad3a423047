// Stand-in for the DSS library (hec.heclib.dss): a pure-Java record store, not the native DSS library.
package hec.heclib.dss;

import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;
import hec.heclib.util.stringContainer;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * The file-level operations on one DSS file: open and close, catalogs (with pathname masks),
 * record operations (delete, undelete, rename, copy, duplicate), squeeze, checks, the handles of
 * the records and the library's settings.
 */
public class HecDSSUtilities extends HecDssCatalog
{
	private boolean _opened;
	/** The DSS version a new file is made as. */
	private int _newVersion = 7;
	private final Vector<String> _lastDeleted = new Vector<>();
	private boolean _interrupt;
	private int _percentComplete = 100;

	/** Kept for the library's interface: reads return the stored units, and the callers convert them. */
	public static void setUnit(int unitSystem)
	{
	}

	/**
	 * The usable name of a DSS file: trimmed, with the extension ".dss" added when it has none.
	 * False when the name is empty.
	 */
	public static boolean cleanDSSFileName(String dssFileName, stringContainer cleanFileName)
	{
		String name = dssFileName == null ? "" : dssFileName.trim();
		if (name.isEmpty()) {
			cleanFileName.string = "";
			return false;
		}
		int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		if (name.lastIndexOf('.') <= slash) {
			name = name + ".dss";
		}
		cleanFileName.string = name;
		return true;
	}

	public static boolean doesDSSFileExist(String dssFileName)
	{
		stringContainer name = new stringContainer();
		return cleanDSSFileName(dssFileName, name) && new File(name.string).isFile();
	}

	/**
	 * Opens the DSS file, creating it as the version asked for (6, else 7) when it does not exist;
	 * 0 on success, -1 when the file holds something else. Both versions keep the same records.
	 */
	public int setDSSFileName(String dssFileName, boolean temporary, int dssVersion)
	{
		setDSSFileName(dssFileName);
		_newVersion = dssVersion;
		return open();
	}

	/** Opens the file named last; 0 on success. */
	public int open()
	{
		_opened = false;
		File file = new File(_dssFileName);
		if (_dssFileName.isEmpty() || file.exists() && !DssRecordStore.isStoreFile(file) && file.length() > 0) {
			return error("Not a DSS file: " + _dssFileName);
		}
		try {
			store().create(_newVersion);
			_opened = true;
			message(3, " -----DSS--- Open  " + _dssFileName);
			return 0;
		}
		catch (IOException e) {
			return error(e.getMessage());
		}
	}

	public void close()
	{
		if (_opened) {
			message(3, " -----DSS--- Close  " + _dssFileName);
		}
		_opened = false;
	}

	public boolean fileOpened()
	{
		return _opened;
	}

	public boolean fileAccessible()
	{
		return new File(_dssFileName).canRead();
	}

	public boolean writeAccess()
	{
		return new File(_dssFileName).canWrite();
	}

	/** The version of the open file (6 or 7), 0 when none is open. */
	public int getDssFileVersion()
	{
		return _opened ? store().version() : 0;
	}

	/** Kept for the library's interface: the catalog is always made from the file itself. */
	public void setForceNewCatalog(boolean newCatalog)
	{
	}

	/**
	 * Always true in this stub, whatever the file holds; the library checks whether the catalog
	 * still matches the DSS file.
	 */
	public boolean isCatalogValid()
	{
		return true;
	}

	/** Reads the file again. */
	public void loadFileIntoCache()
	{
		numberRecords();
	}

	/**
	 * Does nothing in this stub and always returns 0; the library switches the open file to
	 * multi-user access.
	 */
	public int forceMultiUserAccess()
	{
		return 0;
	}

	/** Writes the catalog file of the open file; returns the number of records. */
	public int createNewCatalog(int mode)
	{
		return catalogFile(_dssFileName, true, getCatalogName(mode));
	}

	public String getCatalogName(int mode)
	{
		return catalogName(_dssFileName);
	}

	public int numberRecords()
	{
		try {
			return store().size();
		}
		catch (IOException e) {
			return error(e.getMessage());
		}
	}

	public boolean recordExists(String pathname)
	{
		try {
			return store().exists(pathname);
		}
		catch (IOException e) {
			error(e.getMessage());
			return false;
		}
	}

	/** The record type (100 regular time series, 110 irregular, 200 paired data, 300 text, 4xx grid, ...); 0 when there is none. */
	public int recordType(String pathname)
	{
		try {
			return store().recordType(pathname);
		}
		catch (IOException e) {
			return error(e.getMessage());
		}
	}

	public Map<String, Integer> recordTypes(String[] pathnames)
	{
		Map<String, Integer> types = new HashMap<>();
		for (String p : pathnames) {
			types.put(p, recordType(p));
		}
		return types;
	}

	/** The pathnames of the records, sorted when asked. */
	public String[] getPathnameList(boolean sort)
	{
		return search("", sort).toArray(new String[0]);
	}

	/** The pathnames that match the mask (see {@link #searchDSSPaths}), sorted when asked. */
	public String[] getCatalog(boolean sort, String mask)
	{
		return search(mask, sort).toArray(new String[0]);
	}

	/**
	 * Adds the pathnames that match the mask to the catalog and returns their number. A mask has
	 * six parts, such as "/*&#47;GAGE/FLOW/*&#47;*&#47;*&#47;": an empty part or "*" matches every
	 * part, and "*" within a part any text; a mask without slashes matches the pathnames that
	 * contain it. Case is ignored.
	 */
	public int searchDSSPaths(String mask, Vector catalog)
	{
		List<String> found = search(mask, true);
		catalog.addAll(found);
		return found.size();
	}

	public int searchDSSCatalog(String mask, Vector catalog)
	{
		return searchDSSPaths(mask, catalog);
	}

	private List<String> search(String mask, boolean sort)
	{
		try {
			return store().search(mask, sort);
		}
		catch (IOException e) {
			error(e.getMessage());
			return new ArrayList<>();
		}
	}

	/** The catalog with the records that differ only by their D part on one line each. */
	public Vector<CondensedReference> getCondensedCatalog()
	{
		Map<String, Vector<String>> groups = new LinkedHashMap<>();
		for (String p : search("", true)) {
			DSSPathname dp = new DSSPathname(p);
			String key = "/" + dp.aPart() + "/" + dp.bPart() + "/" + dp.cPart() + "//" + dp.ePart() + "/" + dp.fPart() + "/";
			groups.computeIfAbsent(key, k -> new Vector<>()).add(p);
		}
		Vector<CondensedReference> refs = new Vector<>();
		for (Vector<String> group : groups.values()) {
			refs.add(new CondensedReference(group));
		}
		return refs;
	}

	/** The condensed catalog, sorted by the pathname parts named in the order given (such as "BCAFED"). */
	public CondensedReference[] getCondensedCatalog(String sort)
	{
		Vector<CondensedReference> refs = getCondensedCatalog();
		if (sort != null && !sort.trim().isEmpty()) {
			String order = sort.trim().toUpperCase(Locale.ROOT);
			refs.sort((a, b) -> {
				Vector<String> pa = DSSPathname.parseDssPath(a.getNominalPathname());
				Vector<String> pb = DSSPathname.parseDssPath(b.getNominalPathname());
				for (char c : order.toCharArray()) {
					int i = c - 'A';
					if (i >= 0 && i < 6) {
						int cmp = pa.get(i).compareTo(pb.get(i));
						if (cmp != 0) {
							return cmp;
						}
					}
				}
				return 0;
			});
		}
		return refs.toArray(new CondensedReference[0]);
	}

	/** The records written since the time (seconds since 1970): their pathnames, times and types. */
	public int recordsUpdated(long seconds1970, Vector<String> foundPathnames, Vector<Long> updatedTimesSeconds1970, Vector<Integer> types)
	{
		try {
			List<DssRecordStore.Record> records = store().updatedSince(seconds1970 * 1000);
			for (DssRecordStore.Record r : records) {
				foundPathnames.add(r.pathname);
				updatedTimesSeconds1970.add(r.lastWriteMillis / 1000);
				types.add(r.recordType);
			}
			return records.size();
		}
		catch (IOException e) {
			return error(e.getMessage());
		}
	}

	/** Deletes the records; they can be restored until the file is squeezed. 0, or -1 when one was missing. */
	public int delete(Vector recordNames)
	{
		_lastDeleted.clear();
		int stat = 0;
		for (Object name : recordNames) {
			try {
				if (store().delete(name.toString())) {
					_lastDeleted.add(name.toString());
					message(3, " -----DSS--- Delete  " + name);
				}
				else {
					stat = error("Record not found: " + name);
				}
			}
			catch (IOException e) {
				stat = error(e.getMessage());
			}
		}
		return stat;
	}

	public Vector getLastDeletePathnames()
	{
		return new Vector<>(_lastDeleted);
	}

	/** Restores deleted records. 0, or -1 when one could not be restored. */
	public int undelete(Vector pathnames)
	{
		int stat = 0;
		for (Object name : new ArrayList<Object>(pathnames)) {
			try {
				if (store().undelete(name.toString())) {
					_lastDeleted.remove(name.toString());
				}
				else {
					stat = error("Cannot restore " + name);
				}
			}
			catch (IOException e) {
				stat = error(e.getMessage());
			}
		}
		return stat;
	}

	/** Restores the records of the last delete. */
	public int undoLastDelete()
	{
		return undelete(new Vector<>(_lastDeleted));
	}

	/** Renames each record to the pathname at the same place; 0, or -1 when one failed. */
	public int renameRecords(Vector oldRecords, Vector newRecords)
	{
		int stat = 0;
		for (int i = 0; i < oldRecords.size() && i < newRecords.size(); i++) {
			try {
				if (!store().rename(oldRecords.get(i).toString(), newRecords.get(i).toString())) {
					stat = error("Cannot rename " + oldRecords.get(i) + " to " + newRecords.get(i));
				}
			}
			catch (IOException e) {
				stat = error(e.getMessage());
			}
		}
		return stat;
	}

	/** Copies each record within the file to the pathname at the same place; 0, or -1 when one failed. */
	public int duplicateRecords(Vector fromPathnames, Vector toPathnames)
	{
		int stat = 0;
		for (int i = 0; i < fromPathnames.size() && i < toPathnames.size(); i++) {
			stat = Math.min(stat, copy(this, fromPathnames.get(i).toString(), this, toPathnames.get(i).toString()));
		}
		return stat;
	}

	/** Copies the records from this file into the target's; 0, or -1 when one failed. */
	public int copyRecordsFrom(HecDSSUtilities target, Vector recordNames)
	{
		int stat = 0;
		for (Object name : recordNames) {
			stat = Math.min(stat, copy(this, name.toString(), target, null));
		}
		return stat;
	}

	/** Copies the records from the source's file into this one; 0, or -1 when one failed. */
	public int copyRecordsInto(HecDSSUtilities source, Vector recordNames)
	{
		return source.copyRecordsFrom(this, recordNames);
	}

	/** Copies every record of this file into the target's. */
	public int copyFile(HecDSSUtilities target)
	{
		return copyRecordsFrom(target, new Vector<>(search("", false)));
	}

	private int copy(HecDSSUtilities from, String pathname, HecDSSUtilities to, String newPathname)
	{
		try {
			if (!from.store().copy(pathname, to.store(), newPathname)) {
				return error("Cannot copy " + pathname);
			}
			return 0;
		}
		catch (IOException e) {
			return error(e.getMessage());
		}
	}

	/** Writes the file again without its deleted records, which can no longer be restored. */
	public int squeeze()
	{
		// Progress in this stub is only 0 while the squeeze runs and 100 once it ends, unlike the
		// library, which reports the percentage as the squeeze goes on.
		_percentComplete = 0;
		try {
			store().squeeze();
			_lastDeleted.clear();
			message(3, " -----DSS--- Squeeze  " + _dssFileName);
			return 0;
		}
		catch (IOException e) {
			return error(e.getMessage());
		}
		finally {
			_percentComplete = 100;
		}
	}

	/** Copies every record into a new file of that name; 0 on success. */
	public int convertVersion(String newFileName)
	{
		HecDSSUtilities target = new HecDSSUtilities();
		if (target.setDSSFileName(newFileName, false, 0) != 0) {
			return -1;
		}
		return copyFile(target);
	}

	public void cancelProcess()
	{
		// Only sets the flag, and no operation in this stub reads it, so unlike the library, a
		// running squeeze or copy is not stopped.
		_interrupt = true;
	}

	public void cancelSqueeze()
	{
		_interrupt = true;
	}

	public void setInterrupt(boolean interrupt)
	{
		_interrupt = interrupt;
	}

	public void clearStatus()
	{
		_interrupt = false;
		_percentComplete = 100;
	}

	/** processFlags[0] is 1 while an operation runs; percentComplete[0] its progress. */
	public void getProcessStatus(int[] processFlags, int[] percentComplete)
	{
		processFlags[0] = _percentComplete < 100 ? 1 : 0;
		percentComplete[0] = _percentComplete;
	}

	/** The number of records whose pathname is not valid. */
	public int checkAllPathnames()
	{
		int bad = 0;
		for (String p : search("", false)) {
			if (DSSPathname.parseDssPath(p) == null) {
				bad++;
			}
		}
		return bad;
	}

	/** The number of records whose data cannot be read. */
	public int checkLinks()
	{
		// This stub has no internal links to follow as a native DSS file has; it only reads each
		// listed record back and counts those that give null or fail.
		int bad = 0;
		for (String p : search("", false)) {
			try {
				if (store().get(p) == null) {
					bad++;
				}
			}
			catch (IOException e) {
				bad++;
			}
		}
		return bad;
	}

	/** The number of records that cannot be found by their pathname. */
	public int checkPathnameBins()
	{
		// This stub has no pathname bins as a native DSS file has; the check only looks up each
		// listed pathname again in the record store.
		int bad = 0;
		for (String p : search("", false)) {
			if (!recordExists(p)) {
				bad++;
			}
		}
		return bad;
	}

	/** Writes the file's statistics to the message unit. */
	public void fileStats()
	{
		try {
			message(0, " File " + _dssFileName + ": " + store().size() + " records, " + store().deletedCount()
					+ " deleted records, " + new File(_dssFileName).length() + " bytes");
		}
		catch (IOException e) {
			error(e.getMessage());
		}
	}

	/** total[0] is the number of records, ngroups[0] the number of deleted ones; the rest are 0. */
	public int fileAccessInfo(int[] total, int[] outside, int[] inside, int[] ngroups, int[] blocks, int[] blksz1)
	{
		try {
			total[0] = store().size();
			ngroups[0] = store().deletedCount();
			outside[0] = inside[0] = blocks[0] = blksz1[0] = 0;
			return 0;
		}
		catch (IOException e) {
			return error(e.getMessage());
		}
	}

	public HecDataManager createTimeSeriesObject(String pathname)
	{
		return handle(new HecTimeSeries(), pathname);
	}

	public HecPairedData createPairedDataObject(String pathname)
	{
		return handle(new HecPairedData(), pathname);
	}

	public HecDssText createTextObject(String pathname)
	{
		return handle(new HecDssText(), pathname);
	}

	public HecDssArray createArrayObject(String pathname)
	{
		return handle(new HecDssArray(), pathname);
	}

	public HecDataManager createStreamRatingObject(String pathname)
	{
		return handle(new HecStreamRating(), pathname);
	}

	public HecDataManager createStreamRatingSeriesObject(String pathname)
	{
		return handle(new HecStreamRatingSeries(), pathname);
	}

	private <T extends HecDataManager> T handle(T manager, String pathname)
	{
		manager.setDSSFileName(_dssFileName);
		manager.setPathname(pathname);
		return manager;
	}

	/** The first and last time and the units of the time series named by the pathname; 0 on success. */
	public int getTSRecordInfo(HecTime firstTime, HecTime lastTime, stringContainer storageTimeUnits, stringContainer units)
	{
		DssRecordStore.Record r = readRecord();
		if (r == null || !(r.data instanceof TimeSeriesContainer)) {
			return -1;
		}
		TimeSeriesContainer tsc = (TimeSeriesContainer) r.data;
		setExtents(tsc, firstTime, lastTime);
		storageTimeUnits.string = "minutes";
		units.string = tsc.units;
		return 0;
	}

	/** The first and last time of the time series; false when there is no such series. */
	public boolean getTimeSeriesExtents(String pathname, HecTime firstTime, HecTime lastTime)
	{
		setPathname(pathname);
		DssRecordStore.Record r = readRecord();
		if (r == null || !(r.data instanceof TimeSeriesContainer) || ((TimeSeriesContainer) r.data).numberValues <= 0) {
			return false;
		}
		setExtents((TimeSeriesContainer) r.data, firstTime, lastTime);
		return true;
	}

	private static void setExtents(TimeSeriesContainer tsc, HecTime firstTime, HecTime lastTime)
	{
		if (tsc.numberValues > 0) {
			firstTime.set(tsc.times[0], 60, 0);
			lastTime.set(tsc.times[tsc.numberValues - 1], 60, 0);
		}
	}

	/** Fills what the file keeps about the record named by the pathname; false when there is none. */
	public boolean getRecordInfo(HecDSSRecordInfo info)
	{
		DssRecordStore.Record r = readRecord();
		if (r == null) {
			return false;
		}
		describe(r, info);
		// The size is that of the record's container written with Java serialization, not the
		// space the record would take in a native DSS file.
		info.spaceAllocated = rawBytes(r).length;
		return true;
	}

	/** The record named by the pathname as it is kept in the file, two bytes to a value. */
	public short[] readRawShorts()
	{
		DssRecordStore.Record r = readRecord();
		if (r == null) {
			return new short[0];
		}
		// These bytes are the Java serialization stream of the record's container, not the words
		// of a native DSS record, so code that decodes DSS record layouts cannot read them.
		byte[] bytes = rawBytes(r);
		short[] shorts = new short[(bytes.length + 1) / 2];
		for (int i = 0; i < bytes.length; i++) {
			shorts[i / 2] |= (short) ((bytes[i] & 0xff) << (i % 2 == 0 ? 8 : 0));
		}
		return shorts;
	}

	private static byte[] rawBytes(DssRecordStore.Record r)
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(r.data);
		}
		catch (IOException e) {
			return new byte[0];
		}
		return bytes.toByteArray();
	}

	/** Keeps the location of the container (its coordinates, datum and time zone) for its A and B parts; 0 on success. */
	public int zlocationStore(DataContainer dc)
	{
		DSSPathname p = new DSSPathname(dc.fullName);
		DataContainer location = new DataContainer();
		dc.clone(location);
		location.fullName = "/" + p.aPart() + "/" + p.bPart() + "/Location Info////";
		return writeContainer(location, DssRecordStore.LOCATION, 1);
	}

	/** Sets the location of the container from what is kept for its A and B parts; 0 on success. */
	public int zlocationRetrieve(DataContainer dc)
	{
		DSSPathname p = new DSSPathname(dc.fullName);
		setPathname("/" + p.aPart() + "/" + p.bPart() + "/Location Info////");
		DssRecordStore.Record r = readRecord();
		if (r == null || !(r.data instanceof DataContainer)) {
			return -1;
		}
		DataContainer location = (DataContainer) r.data;
		dc.coordinateSystem = location.coordinateSystem;
		dc.coordinateID = location.coordinateID;
		dc.horizontalUnits = location.horizontalUnits;
		dc.horizontalDatum = location.horizontalDatum;
		dc.xOrdinate = location.xOrdinate;
		dc.yOrdinate = location.yOrdinate;
		dc.zOrdinate = location.zOrdinate;
		dc.locationTimezone = location.locationTimezone;
		return 0;
	}

	/**
	 * Imports SHEF text into time series records of the destination DSS file: ".A" lines (a
	 * station's values at one time, "/PE value" pairs) go to irregular records (E part IR-MONTH),
	 * ".E" lines (a station's values from a time on, every "DI" interval: DIN15, DIH01, DID01) to
	 * regular ones. A record is /A/STATION/PE//E/SHEF/, unless the control file (the sensor file)
	 * has a line "STATION PE /A/B/C//E/F/" for it. The date is yyyymmdd (or yymmdd), "DH" the hour
	 * (hh or hhmm), in UTC; "M" or "MM" a missing value; ".A1", ".E1" lines continue the one before.
	 * The log tells each line that cannot be read (counted as errors) and each record written.
	 */
	public int importShef(String shefFileName, int option, String destinationFileName, String logFileName,
			String importControlFile, boolean append, int[] errorCount, int[] recordCount)
	{
		// The option argument is not used in this stub, and only the .A and .E forms are decoded;
		// the library's SHEF import also reads .B messages.
		errorCount[0] = 0;
		recordCount[0] = 0;
		java.util.Map<String, String> sensors = new java.util.HashMap<>();
		java.util.Map<String, TreeMap<Integer, Double>> records = new java.util.LinkedHashMap<>();
		StringBuilder log = new StringBuilder();
		try {
			java.io.File control = importControlFile == null ? null : new java.io.File(importControlFile);
			if (control != null && control.isFile()) {
				for (String line : java.nio.file.Files.readAllLines(control.toPath())) {
					String[] t = line.trim().split("\\s+");
					if (t.length == 3 && !line.trim().startsWith("#")) {
						sensors.put(t[0].toUpperCase(Locale.ROOT) + " " + t[1].toUpperCase(Locale.ROOT), t[2]);
					}
				}
			}
			List<String> lines = new ArrayList<>();
			for (String line : java.nio.file.Files.readAllLines(new java.io.File(shefFileName).toPath())) {
				if (line.matches("^\\.[AE]\\d.*") && !lines.isEmpty()) {
					lines.set(lines.size() - 1, lines.get(lines.size() - 1) + "/" + line.substring(line.indexOf(' ') + 1));
				}
				else if (line.startsWith(".A") || line.startsWith(".E")) {
					lines.add(line);
				}
			}
			for (String line : lines) {
				String reason = decodeShef(line, sensors, records);
				if (reason != null) {
					errorCount[0]++;
					log.append("Not decoded (").append(reason).append("): ").append(line).append('\n');
				}
			}
			for (java.util.Map.Entry<String, TreeMap<Integer, Double>> e : records.entrySet()) {
				TimeSeriesContainer tsc = new TimeSeriesContainer();
				tsc.fullName = e.getKey();
				tsc.times = e.getValue().keySet().stream().mapToInt(Integer::intValue).toArray();
				tsc.values = e.getValue().values().stream().mapToDouble(Double::doubleValue).toArray();
				tsc.numberValues = tsc.times.length;
				tsc.startTime = tsc.times[0];
				tsc.endTime = tsc.times[tsc.numberValues - 1];
				tsc.type = "INST-VAL";
				HecTimeSeries ts = new HecTimeSeries();
				ts.setDSSFileName(destinationFileName);
				if (ts.write(tsc) == 0) {
					recordCount[0]++;
					log.append("Stored ").append(tsc.numberValues).append(" values in ").append(tsc.fullName).append('\n');
				}
				else {
					errorCount[0]++;
					log.append("Not stored: ").append(tsc.fullName).append('\n');
				}
			}
			if (logFileName != null && !logFileName.isEmpty()) {
				java.nio.file.Files.write(new java.io.File(logFileName).toPath(), log.toString().getBytes(), java.nio.file.StandardOpenOption.CREATE,
						append ? java.nio.file.StandardOpenOption.APPEND : java.nio.file.StandardOpenOption.TRUNCATE_EXISTING);
			}
		}
		catch (java.io.IOException e) {
			errorCount[0]++;
			return error("SHEF import: " + e.getMessage());
		}
		return recordCount[0] > 0 || errorCount[0] == 0 ? 0 : error("No SHEF data imported from " + shefFileName);
	}

	/** Adds the values of one SHEF line to the records; the reason when it cannot be read, else null. */
	private static String decodeShef(String line, java.util.Map<String, String> sensors, java.util.Map<String, TreeMap<Integer, Double>> records)
	{
		String[] head = line.split("/")[0].trim().split("\\s+");
		if (head.length < 3) {
			return "no station and date";
		}
		String station = head[1].toUpperCase(Locale.ROOT), date = head[2];
		java.time.LocalDate day;
		try {
			day = date.length() == 8 ? java.time.LocalDate.parse(date, java.time.format.DateTimeFormatter.BASIC_ISO_DATE)
					: java.time.LocalDate.parse((Integer.parseInt(date.substring(0, 2)) < 70 ? "20" : "19") + date,
							java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
		}
		catch (RuntimeException e) {
			return "date " + date;
		}
		int minutes = (int) (day.toEpochDay() - java.time.LocalDate.of(1899, 12, 31).toEpochDay()) * 1440;
		int interval = 0;
		List<String> items = new ArrayList<>(List.of(line.split("/")));
		items.set(0, head.length > 4 ? head[4] : "");
		String pe = null;
		for (String item : items) {
			String it = item.trim().toUpperCase(Locale.ROOT);
			if (it.isEmpty()) {
				continue;
			}
			if (it.startsWith("DH")) {
				String hm = (it.substring(2) + "00").substring(0, 4);
				minutes = minutes - minutes % 1440 + Integer.parseInt(hm.substring(0, 2)) * 60 + Integer.parseInt(hm.substring(2, 4));
			}
			else if (it.startsWith("DI") && it.length() > 3) {
				int n = Integer.parseInt(it.substring(3).replace("+", ""));
				interval = n * (it.charAt(2) == 'N' ? 1 : it.charAt(2) == 'H' ? 60 : 1440);
			}
			else if (line.startsWith(".E") && it.matches("[A-Z]{2}[A-Z0-9]*") && !it.matches("MM?")) {
				pe = it.substring(0, 2);
			}
			else {
				String[] pair = it.split("\\s+");
				if (line.startsWith(".A")) {
					if (pair.length != 2) {
						return "item " + it;
					}
					pe = pair[0].substring(0, 2);
				}
				String value = pair[pair.length - 1];
				if (pe == null || line.startsWith(".E") && interval == 0) {
					return "no parameter or interval before " + it;
				}
				double v;
				try {
					v = value.matches("MM?") ? -3.4028234663852886E38 : Double.parseDouble(value);
				}
				catch (NumberFormatException e) {
					return "value " + value;
				}
				String e = interval == 0 ? "IR-MONTH" : interval % 1440 == 0 ? interval / 1440 + "DAY"
						: interval % 60 == 0 ? interval / 60 + "HOUR" : interval + "MIN";
				String path = sensors.getOrDefault(station + " " + pe, "//" + station + "/" + pe + "//" + e + "/SHEF/");
				records.computeIfAbsent(path, k -> new TreeMap<>()).put(minutes, v);
				minutes += interval;
			}
		}
		return null;
	}

	/** A number about the open file: "VERS" its version, "NREC" its number of records; 0 for others. */
	public int zinqir(String parameter)
	{
		String p = parameter.trim().toUpperCase(Locale.ROOT);
		if (p.equals("VERS")) {
			return getDssFileVersion();
		}
		if (p.equals("NREC")) {
			return numberRecords();
		}
		return 0;
	}

	/** A setting of the open file: "NAME" its name in the text; the number as {@link #zinqir(String)}. */
	public void zinqir(String parameter, stringContainer value, int[] number)
	{
		number[0] = zinqir(parameter);
		value.string = parameter.trim().equalsIgnoreCase("NAME") ? _dssFileName : Integer.toString(number[0]);
	}

	public void zset(String parameter, String value, int number)
	{
		Heclib.zset(parameter, value, number);
	}

	public void zquery(String parameter, stringContainer value, int[] number)
	{
		Heclib.zquery(parameter, value, number);
	}
}
