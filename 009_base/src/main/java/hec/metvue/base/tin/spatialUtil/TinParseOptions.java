/*
 * Holds the settings for parsing spatial TIN input as public mutable fields that callers read and
 * write directly. The copy constructor duplicates each field, so edits to a copy's lists, dates
 * and durations don't reach the source, while the converter and column entries stay shared.
 * refreshColumnIndices turns the column kinds listed in dataColumns into the x, y, measurement,
 * label and gage-type index fields. It must be called after dataColumns changes for those indices
 * to match.
 */
package hec.metvue.base.tin.spatialUtil;

import hec.metvue.base.tin.spatialUtil.TriangulateTin.DataColumn;
import hec.metvue.util.conversion.ICoordinateConversion;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.xml.datatype.Duration;

/**
 * Class used to store parsing options for spatial TIN input.
 */
public class TinParseOptions {

  public List<String> headers = new ArrayList<>();
  public String dataOrigin = null;
  public String dataType = null;
  public Date begTime = null;
  public Date endTime = null;
  public Duration timeOffset = null;
  public Date imageBegTime = null;
  public Date imageEndTime = null;
  public Duration timeInterval = null;
  public boolean hasTimeZone = false;
  public String zUnits = null;
  public boolean isGridded = false;
  public boolean isLazy = false;
  public boolean hasHeaderLine = false;
  public String projectionName = null;
  public String delimiterText = null;
  /**
   * Defaults to NaN; test it with Double.isNaN, because NaN equals nothing, not even itself.
   */
  public double missingValue = Double.NaN;
  public ICoordinateConversion coordinateConverter = null;
  public int decimalPlaces = 10;
  /**
   * Boxed, so null is a third state separate from true and false.
   */
  public Boolean skipBlankLines = null;
  public Duration gridCellSize = null;
  public boolean useHullExtent = false;
  public boolean isProjected = false;
  public int lazyGridThreshold = 100000;
  

  public List<DataColumn> dataColumns = new ArrayList<>();

  /**
   * -1 marks a column kind that dataColumns does not contain.
   */
  public int xColumnIndex = -1;
  public int yColumnIndex = -1;
  public int measurementColumnIndex = -1;
  public int labelColumnIndex = -1;
  public int gageTypeColumnIndex = -1;//Default to -1.

  /**
   * Regex for one or more whitespace characters, so a run of spaces or tabs splits as a single
   * delimiter.
   */
  public static final String DefaultParsedelimiter = "[\\s]+";
  public static final String DefaultUnits = "INCHES";
  public static final String DefaultDataType = "Precipitation";
  /**
   * Built in the JVM's default time zone; DefaultEndDate is exactly one hour later.
   */
  public static final Date DefaultBegDate = new GregorianCalendar(1900, 0, 1, 0, 0, 0).getTime();
  public static final Date DefaultEndDate = new GregorianCalendar(1900, 0, 1, 1, 0, 0).getTime();

  /**
   * Each pattern joins date and time with a comma, in four-digit and two-digit year forms.
   */
  static String[] dateFormats = new String[]{
    "ddMMMyyyy,HHmmss",
    "ddMMMyy,HHmmss",
    "yyyy/MM/dd,HH:mm:ss",
    "yy/MM/dd,HH:mm:ss"
  };

  /**
   * A null copy throws NullPointerException at the first field read.
   */
  public TinParseOptions(TinParseOptions copy) {
    headers.clear();
    headers.addAll(copy.headers);

    dataOrigin = copy.dataOrigin;
    dataType = copy.dataType;

    // New Date objects are made because Date is mutable, and sharing one would let edits to either
    // options object change the other.
    begTime = copy.begTime == null ? null : new Date(copy.begTime.getTime());
    endTime = copy.endTime == null ? null : new Date(copy.endTime.getTime());
    // multiply(1) yields a Duration equal to the source.
    timeOffset = copy.timeOffset == null ? null : copy.timeOffset.multiply(1);
    imageBegTime = copy.imageBegTime == null ? null : new Date(copy.imageBegTime.getTime());
    imageEndTime = copy.imageEndTime == null ? null : new Date(copy.imageEndTime.getTime());
    timeInterval = copy.timeInterval == null ? null : copy.timeInterval.multiply(1);;

    hasTimeZone = copy.hasTimeZone;
    zUnits = copy.zUnits;
    isGridded = copy.isGridded;
    isLazy = copy.isLazy;
    hasHeaderLine = copy.hasHeaderLine;
    projectionName = copy.projectionName;
    delimiterText = copy.delimiterText;
    missingValue = copy.missingValue;

    coordinateConverter = copy.coordinateConverter;
    decimalPlaces = copy.decimalPlaces;

    skipBlankLines = copy.skipBlankLines;
    gridCellSize = copy.gridCellSize == null ? null : copy.gridCellSize.multiply(1);;
    useHullExtent = copy.useHullExtent;
    isProjected = copy.isProjected;
    lazyGridThreshold = copy.lazyGridThreshold;

    // The list is new, but its DataColumn entries are the same values.
    dataColumns.clear();
    dataColumns.addAll(copy.dataColumns);

    xColumnIndex = copy.xColumnIndex;
    yColumnIndex = copy.yColumnIndex;
    measurementColumnIndex = copy.measurementColumnIndex;
    labelColumnIndex = copy.labelColumnIndex;
    gageTypeColumnIndex = copy.gageTypeColumnIndex;
  }

  public TinParseOptions() {
  }

  /**
   * Walks dataColumns once; if a kind appears twice, the later position wins, and kinds that are
   * absent keep whatever index the field already held, such as -1.
   */
  private void indexColumns(){
    for (int i = 0; i < dataColumns.size(); ++i) {
      switch (dataColumns.get(i)) {
        case x:
          xColumnIndex = i;
          break;
        case y:
          yColumnIndex = i;
          break;
        case measurement:
          measurementColumnIndex = i;
          break;
        case label:
          labelColumnIndex = i;
          break;
        case gagetype:
          gageTypeColumnIndex = i;
          break;
        default:
          break;
      }
    }
  }

  /**
   * Static hook that lets other classes in the package run the private indexing.
   */
  static void refreshColumnIndices(TinParseOptions options){
    options.indexColumns();
  }
}
