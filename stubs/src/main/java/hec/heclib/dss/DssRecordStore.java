// Stand-in for the DSS library (hec.heclib.dss): a pure-Java record store, not the native DSS library.
package hec.heclib.dss;

import hec.heclib.util.HecTime;
import hec.io.DataContainer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * The records of one DSS file, kept in that file with Java serialization. Records are keyed by
 * their upper-case pathname; time series are kept as one record per series, under their pathname
 * with an empty D part. Deleted records stay in the file (and can be restored) until a squeeze.
 * Every change is written through to the file at once, and a store rereads its file when another
 * program or store changed it.
 */
final class DssRecordStore
{
	/** Record types, as the DSS library numbers them. */
	static final int ARRAY = 90;
	static final int REGULAR_TIME_SERIES = 100;
	static final int IRREGULAR_TIME_SERIES = 110;
	static final int PAIRED_DATA = 200;
	static final int TEXT = 300;
	static final int GRID = 420;
	static final int TIN = 450;
	static final int FILE = 600;
	static final int IMAGE = 610;
	static final int LOCATION = 20;

	/** The value that marks a missing time-series value or grid cell. */
	static final double MISSING = -Float.MAX_VALUE;

	/** The program name stamped on the records written (set through zset "PROGRAM"). */
	static volatile String programName = "";

	/**
	 * Files here begin with this text and then hold serialized Java lists. Real DSS files use the
	 * binary format the native DSS library defines, so this store and that library cannot read
	 * each other's files.
	 */
	private static final String MAGIC = "DSS record store 1";
	private static final Map<String, DssRecordStore> STORES = new HashMap<>();

	/** One record: its pathname as shown in a catalog, its type and its data. */
	static final class Record implements Serializable
	{
		private static final long serialVersionUID = 1L;
		String pathname;
		int recordType;
		Serializable data;
		long lastWriteMillis;
		int version;
		String programName = "";
		int numberData;
	}

	private final File _file;
	private final LinkedHashMap<String, Record> _records = new LinkedHashMap<>();
	private final List<Record> _deleted = new ArrayList<>();
	private long _stamp = -1;
	private int _writes;
	/** The DSS version the file was made as: 6 when asked for, else 7 (the first line of the file tells). */
	private int _version = 7;

	private DssRecordStore(File file)
	{
		_file = file;
	}

	/** The store of the named file; one store per file, shared by every open handle. */
	static DssRecordStore forFile(String fileName)
	{
		String key = canonical(new File(fileName).getAbsoluteFile());
		synchronized (STORES) {
			return STORES.computeIfAbsent(key, k -> new DssRecordStore(new File(k)));
		}
	}

	/** Forgets the store of the named file; a later use reads the file again. */
	static void release(String fileName)
	{
		File file = new File(fileName).getAbsoluteFile();
		synchronized (STORES) {
			STORES.values().removeIf(s -> s._file.equals(file) || s._file.getPath().equals(canonical(file)));
		}
	}

	private static String canonical(File file)
	{
		try {
			return file.getCanonicalPath();
		}
		catch (IOException e) {
			return file.getPath();
		}
	}

	/** The names of the files whose stores are open. */
	static Vector<String> openFiles()
	{
		synchronized (STORES) {
			Vector<String> v = new Vector<>();
			for (DssRecordStore s : STORES.values()) {
				v.add(s._file.getPath());
			}
			return v;
		}
	}

	File file()
	{
		return _file;
	}

	/** True when the file holds a record store (or does not exist yet and can be created). */
	static boolean isStoreFile(File file)
	{
		if (!file.isFile()) {
			return false;
		}
		try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)))) {
			return in.readUTF().startsWith(MAGIC);
		}
		catch (IOException e) {
			return false;
		}
	}

	/** Creates the file, empty, of the DSS version (6 or 7) when it does not exist. */
	synchronized void create(int version) throws IOException
	{
		refresh();
		if (!_file.exists()) {
			_version = version == 6 ? 6 : 7;
			save();
		}
	}

	synchronized int version()
	{
		return _version;
	}

	private void refresh() throws IOException
	{
		long stamp = _file.exists() ? _file.lastModified() * 31 + _file.length() : -1;
		if (stamp == _stamp) {
			return;
		}
		_records.clear();
		_deleted.clear();
		if (_file.exists() && _file.length() > 0) {
			try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(_file)))) {
				String magic = in.readUTF();
				if (!magic.startsWith(MAGIC)) {
					throw new IOException(_file + " is not a DSS file");
				}
				_version = magic.equals(MAGIC) ? 7 : 6;
				@SuppressWarnings("unchecked")
				List<Record> live = (List<Record>) in.readObject();
				@SuppressWarnings("unchecked")
				List<Record> deleted = (List<Record>) in.readObject();
				for (Record r : live) {
					_records.put(key(r.pathname, r.recordType), r);
				}
				_deleted.addAll(deleted);
			}
			catch (ClassNotFoundException | ClassCastException e) {
				throw new IOException(_file + " is not a DSS file", e);
			}
		}
		_stamp = stamp;
	}

	private void save() throws IOException
	{
		File parent = _file.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		File tmp = new File(_file.getPath() + ".tmp");
		try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)))) {
			out.writeUTF(_version == 6 ? MAGIC + " version 6" : MAGIC);
			out.writeObject(new ArrayList<>(_records.values()));
			out.writeObject(new ArrayList<>(_deleted));
		}
		Files.move(tmp.toPath(), _file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		_writes++;
		_stamp = _file.lastModified() * 31 + _file.length();
	}

	/** The key of a pathname: upper case, and without the D part for time series. */
	private static String key(String pathname, int recordType)
	{
		String p = pathname.trim().toUpperCase(Locale.ROOT);
		// Real DSS files keep a time series as several block records, each with its block's start
		// date as D part. Here every block shares one key with the D part dropped, so putting any
		// block's pathname replaces the whole series record.
		if (recordType >= REGULAR_TIME_SERIES && recordType < PAIRED_DATA) {
			DSSPathname dp = new DSSPathname(p);
			p = "/" + dp.aPart() + "/" + dp.bPart() + "/" + dp.cPart() + "//" + dp.ePart() + "/" + dp.fPart() + "/";
		}
		return p;
	}

	private Record find(String pathname)
	{
		if (pathname == null) {
			return null;
		}
		Record r = _records.get(key(pathname, 0));
		if (r == null) {
			r = _records.get(key(pathname, REGULAR_TIME_SERIES));
			if (r != null && (r.recordType < REGULAR_TIME_SERIES || r.recordType >= PAIRED_DATA)) {
				r = null;
			}
		}
		return r;
	}

	/** A copy of the data of a record, or null when there is none. */
	synchronized Record get(String pathname) throws IOException
	{
		refresh();
		Record r = find(pathname);
		if (r == null) {
			return null;
		}
		Record copy = new Record();
		copy.pathname = r.pathname;
		copy.recordType = r.recordType;
		copy.data = copyOf(r.data);
		copy.lastWriteMillis = r.lastWriteMillis;
		copy.version = r.version;
		copy.programName = r.programName;
		copy.numberData = r.numberData;
		return copy;
	}

	/** Stores a record, replacing one of the same pathname. */
	synchronized void put(String pathname, int recordType, Serializable data, int numberData) throws IOException
	{
		refresh();
		Record old = find(pathname);
		if (old != null) {
			_records.remove(key(old.pathname, old.recordType));
		}
		Record r = new Record();
		r.pathname = pathname.trim().toUpperCase(Locale.ROOT);
		r.recordType = recordType;
		r.data = copyOf(data);
		named(r);
		r.lastWriteMillis = System.currentTimeMillis();
		r.version = old == null ? 1 : old.version + 1;
		r.programName = programName;
		r.numberData = numberData;
		_records.put(key(r.pathname, recordType), r);
		save();
	}

	/** Gives a container kept as a record the record's pathname. */
	private static void named(Record r)
	{
		if (r.data instanceof DataContainer) {
			((DataContainer) r.data).fullName = r.pathname;
		}
	}

	/** True when a record of this pathname exists. */
	synchronized boolean exists(String pathname) throws IOException
	{
		refresh();
		return find(pathname) != null;
	}

	/** The type of the record, or 0 when there is none. */
	synchronized int recordType(String pathname) throws IOException
	{
		refresh();
		Record r = find(pathname);
		return r == null ? 0 : r.recordType;
	}

	/** The pathnames of all records, in the order they were first written, or sorted. */
	synchronized List<String> pathnames(boolean sort) throws IOException
	{
		refresh();
		List<String> list = new ArrayList<>(_records.size());
		for (Record r : _records.values()) {
			list.add(r.pathname);
		}
		if (sort) {
			Collections.sort(list);
		}
		return list;
	}

	/** The pathnames that match a mask such as "/*&#47;B/*&#47;*&#47;*&#47;*&#47;"; see {@link #matches}. */
	synchronized List<String> search(String mask, boolean sort) throws IOException
	{
		List<String> list = new ArrayList<>();
		for (String p : pathnames(sort)) {
			if (matches(mask, p)) {
				list.add(p);
			}
		}
		return list;
	}

	/** Records written (or rewritten) at or after the time. */
	synchronized List<Record> updatedSince(long millis) throws IOException
	{
		refresh();
		List<Record> list = new ArrayList<>();
		for (Record r : _records.values()) {
			if (r.lastWriteMillis >= millis) {
				list.add(r);
			}
		}
		return list;
	}

	/** Deletes a record; it can be restored until the file is squeezed. False when there is none. */
	synchronized boolean delete(String pathname) throws IOException
	{
		refresh();
		Record r = find(pathname);
		if (r == null) {
			return false;
		}
		_records.remove(key(r.pathname, r.recordType));
		_deleted.add(r);
		save();
		return true;
	}

	/** Restores the last deleted record of this pathname, unless a record of that name exists again. */
	synchronized boolean undelete(String pathname) throws IOException
	{
		refresh();
		if (find(pathname) != null) {
			return false;
		}
		for (int i = _deleted.size() - 1; i >= 0; i--) {
			Record r = _deleted.get(i);
			if (key(r.pathname, r.recordType).equals(key(pathname, r.recordType))) {
				_deleted.remove(i);
				_records.put(key(r.pathname, r.recordType), r);
				save();
				return true;
			}
		}
		return false;
	}

	/** Renames a record; false when there is none or the new name is taken. */
	synchronized boolean rename(String oldPathname, String newPathname) throws IOException
	{
		refresh();
		Record r = find(oldPathname);
		if (r == null || DSSPathname.parseDssPath(newPathname) == null || find(newPathname) != null) {
			return false;
		}
		_records.remove(key(r.pathname, r.recordType));
		r.pathname = newPathname.trim().toUpperCase(Locale.ROOT);
		named(r);
		_records.put(key(r.pathname, r.recordType), r);
		save();
		return true;
	}

	/**
	 * Copies a record into another store (which may be this one), under a new pathname or its own
	 * when newPathname is null. False when there is no such record.
	 */
	boolean copy(String pathname, DssRecordStore target, String newPathname) throws IOException
	{
		Record r = get(pathname);
		if (r == null) {
			return false;
		}
		String name = newPathname == null ? r.pathname : newPathname;
		if (DSSPathname.parseDssPath(name) == null) {
			return false;
		}
		target.put(name, r.recordType, r.data, r.numberData);
		return true;
	}

	/** Drops the deleted records for good and rewrites the file. */
	synchronized void squeeze() throws IOException
	{
		refresh();
		_deleted.clear();
		save();
	}

	/** The number of live records. */
	synchronized int size() throws IOException
	{
		refresh();
		return _records.size();
	}

	/** The number of deleted records still kept in the file. */
	synchronized int deletedCount() throws IOException
	{
		refresh();
		return _deleted.size();
	}

	/** The number of times this store wrote its file. */
	synchronized int writes()
	{
		return _writes;
	}

	/**
	 * True when the pathname matches the mask. A mask holds six parts; an empty part or "*" matches
	 * any part, and "*" inside a part matches any text. An empty or null mask matches every pathname;
	 * a mask without slashes matches pathnames that contain it. Case is ignored.
	 */
	static boolean matches(String mask, String pathname)
	{
		if (mask == null || mask.trim().isEmpty()) {
			return true;
		}
		String p = pathname.toUpperCase(Locale.ROOT);
		String m = mask.trim().toUpperCase(Locale.ROOT);
		Vector<String> maskParts = DSSPathname.parseDssPath(m);
		if (maskParts == null) {
			return m.indexOf('/') < 0 && p.contains(m);
		}
		Vector<String> parts = DSSPathname.parseDssPath(p);
		if (parts == null) {
			return false;
		}
		for (int i = 0; i < 6; i++) {
			String mp = maskParts.get(i);
			if (mp.isEmpty() || mp.equals("*")) {
				continue;
			}
			StringBuilder regex = new StringBuilder();
			for (String piece : mp.split("\\*", -1)) {
				if (regex.length() > 0 || mp.startsWith("*")) {
					regex.append(".*");
				}
				regex.append(Pattern.quote(piece));
			}
			if (!Pattern.matches(regex.toString(), parts.get(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Copies the fields of a container read from the file into the caller's container (both of the
	 * same class, or the caller's of a parent class), so that a read fills the object it is given.
	 */
	static void copyFields(Object from, Object to)
	{
		for (Class<?> c = from.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			if (!c.isInstance(to)) {
				continue;
			}
			for (java.lang.reflect.Field f : c.getDeclaredFields()) {
				int mod = f.getModifiers();
				if (java.lang.reflect.Modifier.isStatic(mod) || java.lang.reflect.Modifier.isFinal(mod)) {
					continue;
				}
				try {
					f.setAccessible(true);
					f.set(to, f.get(from));
				}
				catch (ReflectiveOperationException | RuntimeException e) {
					// a field that cannot be reached keeps the caller's value
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	static <T extends Serializable> T copyOf(T data) throws IOException
	{
		if (data == null) {
			return null;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(data);
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			return (T) in.readObject();
		}
		catch (ClassNotFoundException e) {
			throw new IOException(e);
		}
	}

	/**
	 * Minutes since 31 Dec 1899 00:00 of a date and time such as "01JAN2000 0100" or
	 * "01Jan2000, 06:00"; Integer.MIN_VALUE when the text is no date.
	 */
	static int parseMinutes(String text)
	{
		HecTime t = new HecTime();
		return t.set(text) == 0 ? t.value(60, 0) : Integer.MIN_VALUE;
	}

	/** The name of a record type. */
	static String describe(int recordType)
	{
		switch (recordType) {
			case LOCATION: return "Location";
			case ARRAY: return "Array";
			case REGULAR_TIME_SERIES: return "Regular time series";
			case IRREGULAR_TIME_SERIES: return "Irregular time series";
			case PAIRED_DATA: return "Paired data";
			case TEXT: return "Text";
			case TIN: return "TIN";
			case FILE: return "File";
			case IMAGE: return "Image";
			default: return recordType >= 400 && recordType < 500 ? "Grid" : "Unknown";
		}
	}

	/** The date of a time in minutes since 31 Dec 1899, as in a D part: "01JAN2000". */
	static String formatDate(int minutes)
	{
		HecTime t = new HecTime();
		t.set(minutes, 60, 0);
		return t.date(4);
	}
}
