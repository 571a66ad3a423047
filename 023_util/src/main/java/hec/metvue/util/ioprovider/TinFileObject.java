/*
 * Identifies a TIN data source by a file plus an optional time range, with the range held in
 * TinObjectBase. Objects can be built from a path, a File, or the delimited text that
 * toString(..., true, ...) writes, so they can round-trip through strings. Equality and hashing
 * use only the absolute path. The file's last-modified time is cached lazily. getTinStorageObject
 * expands '%' date patterns into a concrete path for a date range.
 */
package hec.metvue.util.ioprovider;

import hec.metvue.client.interfaces.IDateTimeHelper$DURATIONCHOICES;
import hec.metvue.client.util.DateTimePatternUtil;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.util.DateRange;
import hec.metvue.util.util.FileHelper;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.TimeZone;

public class TinFileObject extends TinObjectBase
  implements Serializable
{
  /**
   * This can be null when the newRootPath copy constructor gets null. getDisplayName and
   * getTooltip check for that case.
   */
  private final File _file;
  /**
   * Null means not read yet; getLastWrittenTimeMs fills it on demand.
   */
  private Long _lastWrittenTime = null;

  public TinFileObject(String filePath)
  {
    // The null first argument selects the (File, String) overload, so the path is parsed and may
    // use the delimited form.
    this(null, filePath);
  }

  public TinFileObject(String filePath, Date startDate, Date endDate)
  {
    this(new File(filePath), startDate, endDate);
  }

  public TinFileObject(String filePath, DateRange tinTimespan) {
    this(new File(filePath), tinTimespan);
  }

  public TinFileObject(File tinFileObj) {
    // The cast picks the (File, DateRange) overload rather than (File, String).
    this(tinFileObj, (DateRange)null);
  }

  public TinFileObject(File tinFileObj, Date startDate, Date endDate) {
    this(tinFileObj, new DateRange(startDate, endDate));
  }

  public TinFileObject(File tinFileObj, DateRange tinTimespan) {
    super(tinTimespan);

    this._file = tinFileObj;
  }

  // Parses "path|start|end|lastWritten[|provider]" as written by toString(..., true, ...), or a plain path
  public TinFileObject(File parentFile, String objStr) {
    try {
      File file = null;
      if (objStr.contains("|")) {
        String[] parts = objStr.split("\\|");
        // With fewer than four parts, file stays null. getCanonicalPath then throws, which is
        // reported as IllegalArgumentException. For example, "a.tin|1000|null|2000" gives a start
        // of 1000 ms, no end, and a last-written time of 2000.
        if (parts.length >= 4)
        {
          file = new File(parts[0]);

          Date startDate = null; Date endDate = null;
          if (!parts[1].equalsIgnoreCase("null")) startDate = new Date(Long.parseLong(parts[1]));
          if (!parts[2].equalsIgnoreCase("null")) endDate = new Date(Long.parseLong(parts[2]));
          super.setTinTimespan(new DateRange(startDate, endDate));

          this._lastWrittenTime = parts[3].equalsIgnoreCase("null") ? null : Long.valueOf(Long.parseLong(parts[3]));
          // A failed or empty provider lookup is ignored and leaves the provider class unset.
          if (parts.length >= 5)
            try {
              ITINProvider provider = TinProviderContainer.getIOProvider(parts[4]);
              if (provider != null)
                super.setTinProviderClass(provider.getClass());
            }
            catch (Exception e) {
            }
        }
      } else {
        // A string without '|' is taken as a bare path with no time range.
        file = new File(objStr);
        super.setTinTimespan(null);
      }
      // throws for an invalid path
      file.getCanonicalPath();

      // Relative paths are resolved against parentFile.
      objStr = FileHelper.getAbsolutePath(parentFile, file);
      this._file = new File(objStr);
    } catch (Exception e) {
      throw new IllegalArgumentException(objStr + " is not a valid string representation of a TinFileObject");
    }
  }

  public TinFileObject(TinFileObject copyObject)
  {
    // Delegates to the (String, TinFileObject) constructor, which keeps the range, provider and
    // cached write time.
    this(copyObject._file.getAbsolutePath(), copyObject);
  }

  public TinFileObject(String newRootPath, TinFileObject copyObject) {
    super(copyObject);
    this._file = (newRootPath == null ? null : new File(newRootPath));
    this._lastWrittenTime = copyObject._lastWrittenTime;
  }

  @Override
  public boolean equals(Object obj)
  {
    if (obj == null) return false;
    if (!(obj instanceof TinFileObject)) return false;
    // The time range and write time are ignored, so two objects for one file with different ranges
    // are equal. hashCode matches this.
    if (!((TinFileObject)obj).getFile().getAbsolutePath().equals(this._file.getAbsolutePath())) return false;

    return true;
  }

  @Override
  public int hashCode()
  {
    return this._file.getAbsolutePath().hashCode();
  }

  @Override
  public long getLastWrittenTimeMs(boolean bForceRefresh)
  {
    // File.lastModified returns 0 for a file that does not exist. Any exception thrown stores
    // Long.MIN_VALUE instead, and that value is then cached.
    if ((this._lastWrittenTime == null) || (bForceRefresh)) {
      try
      {
        this._lastWrittenTime = Long.valueOf(this._file.lastModified());
      } catch (Exception e) {
        this._lastWrittenTime = Long.valueOf(-9223372036854775808L);
      }
    }
    return this._lastWrittenTime.longValue();
  }

  public void setLastWrittenTimeMs(long lastWriteTimeMs)
  {
    this._lastWrittenTime = Long.valueOf(lastWriteTimeMs);
  }

  public File getFile() {
    return this._file;
  }

  @Override
  public String getDisplayName(ITINIdentifier sensorID, ITINIdentifier measureID, TimeZone tz) {
    StringBuilder sb = new StringBuilder();
    DateRange timespan = getTinTimespan();
    if ((timespan != null) && (timespan.getStartDate() != null) && (timespan.getEndDate() != null))
    {
      // A zero-length range appends "0 Dur " plus the space below, leaving two spaces before the
      // file name.
      if (timespan.getEndDate().getTime() - timespan.getStartDate().getTime() == 0L)
        sb.append("0 Dur ");
      else
        sb.append(IDateTimeHelper$DURATIONCHOICES.toPrettyFormat(timespan.getEndDate().getTime() - timespan.getStartDate().getTime()));
      sb.append(' ');
    }
    sb.append(this._file == null ? "" : this._file.getName());
    return sb.toString();
  }

  @Override
  public String getTooltip(ITINIdentifier sensorID, ITINIdentifier measureID, TimeZone tz)
  {
    return this._file == null ? "" : this._file.getAbsolutePath();
  }

  @Override
  public ITINIdentifier getTinStorageObject(Date startDate, Date endDate, int iMpeType, TimeZone tz)
  {
    return getTinStorageObject(this._file.getAbsolutePath(), startDate, endDate, iMpeType, tz);
  }

  public static ITINIdentifier getTinStorageObject(String rootFilespec, Date startDate, Date endDate, int iMpeType, TimeZone tz) {
    // Only paths containing '%' are expanded; others are used as-is for the new object.
    if (rootFilespec.indexOf('%') >= 0) {
      rootFilespec = DateTimePatternUtil.getStringFromPattern(rootFilespec, startDate, endDate, iMpeType, tz, false);
    }
    return new TinFileObject(rootFilespec, startDate, endDate);
  }

  @Override
  public int compareTo(ITINIdentifier id) {
    return ITINIdentifier.compareTo(this, id);
  }

  @Override
  public String toString()
  {
    return toString(null, "|", false, false);
  }

  /**
   * With chopRange the time range must be non-null, and getLastWrittenTimeMs(false) may read the
   * disk on first use. The parsing constructor splits only on '|', so text written with another
   * delimiter does not parse back.
   */
  public String toString(File relativePath, String delimiterStr, boolean chopRange, boolean addProvider)
  {
    if (delimiterStr == null)
      delimiterStr = "|";
    StringBuilder sb = new StringBuilder();
    sb.append(FileHelper.getRelativePath(relativePath, getFile()));
    if (chopRange)
    {
      sb.append(delimiterStr).append(getTinTimespan().getStartDate() == null ? "null" : Long.valueOf(getTinTimespan().getStartDate().getTime()));
      sb.append(delimiterStr).append(getTinTimespan().getEndDate() == null ? "null" : Long.valueOf(getTinTimespan().getEndDate().getTime()));
      sb.append(delimiterStr).append(getLastWrittenTimeMs(false));
    }
    if (addProvider)
      sb.append(delimiterStr).append(getTinProviderClass() == null ? "null" : getTinProviderClass().getCanonicalName());
    return sb.toString();
  }
}
