// Stand-in for the DSS library (hec.heclib.dss): a pure-Java record store, not the native DSS library.
package hec.heclib.dss;

import hec.heclib.util.HecTime;

import java.io.Serializable;

/** What the file keeps about a record beside its data. */
public class HecDSSRecordInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	public HecTime lastWrittenTime;
	public String programName = "";
	public int recordType;
	public String recordTypeDescription = "";
	public String recordTag = "";
	/** How many times the record was written. */
	public int version;
	public boolean doubles = true;
	public int precision = -1;
	public int timeSeriesCompression;
	public boolean passwordProtected;
	public int numberData;
	/** Space taken in the file, in bytes. */
	public int spaceAllocated;
	public int sizeEachValue = 2;
	public int sizeEachQuality;
	public int sizeEachInote;
	public int lengthCnotes;
}
