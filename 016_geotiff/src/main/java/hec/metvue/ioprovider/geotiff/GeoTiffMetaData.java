package hec.metvue.ioprovider.geotiff;

import hec.heclib.dss.DssDataType;
import hec.metvue.base.tin.io.TRNMetaDataBase;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITRNMetaData;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.util.ErrorMessage;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;

import org.geotools.gce.geotiff.GeoTiffReader;
import org.geotools.geometry.GeneralEnvelope;
import org.opengis.coverage.grid.GridEnvelope;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/**
 * Metadata for GeoTiff files
 */
public class GeoTiffMetaData extends TRNMetaDataBase
  implements ITRNMetaData
{
  /**
   * Stamped as the metadata version on every object built by readHeader.
   */
  private static final int METADATA_VERSION = 1725798276; // Metadata version set when reading a GeoTiff header
  /**
   * GMT is assumed for XML descriptor times when no constraint time zone is given, and for the
   * 1900 default times.
   */
  public final static TimeZone DefaultTimeZoneForRead = TimeZone
                                                    .getTimeZone("GMT");

  /**
   * Indexes stay at -1 and arrays stay null until a header is read or metadata is copied in.
   */
  private String[] gridCoverageNames = null;
  private int      gridCoverageIndex = -1;
  private int      bandCount         = 0;
  private int[]    bandIndexes       = null;
  private Point2D[] gridResolutions  = null;
  private int      gridResolutionIndex = -1;
  /**
   * File dimensions are kept apart from the base-class row and column counts, which readHeader
   * sets to the same values.
   */
  private int      numberOfRowsInFile    = 0;
  private int      numberOfColumnsInFile = 0;

/**
 * Creates empty GeoTiff metadata.
 *
 */
  public GeoTiffMetaData()
  {
    super();
  }

  /**
   * Creates a copy of the given GeoTiff metadata.
   * @param source metadata to copy
   */
  public GeoTiffMetaData(GeoTiffMetaData source)
  {
    super(source);

    // A null array in the source stays null in the copy.
    if (source.gridCoverageNames != null)
      this.gridCoverageNames = Arrays.copyOf(source.gridCoverageNames,
                                             source.gridCoverageNames.length);
    this.gridCoverageIndex = source.gridCoverageIndex;
    this.bandCount         = source.bandCount;
    if (source.bandIndexes != null)
      this.bandIndexes       = Arrays.copyOf(source.bandIndexes,
                                             source.bandIndexes.length);
    if (source.gridResolutions != null)
    {
      // Each Point2D is cloned so the copy never shares mutable points with the source.
      gridResolutions = new Point2D[source.gridResolutions.length];
      for (int idx = 0; idx < gridResolutions.length; idx++)
        gridResolutions[idx] = (Point2D)(source.gridResolutions[idx].clone());
    }
    this.gridResolutionIndex = source.gridResolutionIndex;
    this.numberOfRowsInFile = source.numberOfRowsInFile;
    this.numberOfColumnsInFile = source.numberOfColumnsInFile;
  }

  /**
   * Deep copy through the copy constructor.
   */
  @Override
  public TRNMetaDataBase clone()
  {
    return new GeoTiffMetaData(this);
  }

  @Override
  public boolean copyMetaData(ITINMetaData source)
  {
    // When the base copy fails, false is returned and no GeoTiff field is touched.
    boolean copiedOk = false;
    if (super.copyMetaData(source))
    {
      if (source instanceof GeoTiffMetaData)
      {
        GeoTiffMetaData other = (GeoTiffMetaData) source;

        numberOfRowsInFile     = other.numberOfRowsInFile;
        numberOfColumnsInFile  = other.numberOfColumnsInFile;

        // Unlike the copy constructor, a null array in the source leaves this object's current
        // array in place.
        if (other.gridCoverageNames != null)
          this.gridCoverageNames = Arrays.copyOf(other.gridCoverageNames,
                                                 other.gridCoverageNames.length);
        this.gridCoverageIndex = other.gridCoverageIndex;
        this.bandCount         = other.bandCount;
        if (other.bandIndexes != null)
          this.bandIndexes     = Arrays.copyOf(other.bandIndexes,
                                               other.bandIndexes.length);
        if (other.gridResolutions != null)
        {
          this.gridResolutions = new Point2D[other.gridResolutions.length];
          for (int idx = 0; idx < this.gridResolutions.length; idx++)
            this.gridResolutions[idx] = (Point2D)(other.gridResolutions[idx].clone());
        }
        this.gridResolutionIndex = other.gridResolutionIndex;
      }
      else
      {
        // A non-GeoTiff source must implement ITRNMetaData here, or the cast throws.
        ITRNMetaData other     = (ITRNMetaData) source;

        numberOfRowsInFile     = other.getNumberOfRows();
        numberOfColumnsInFile  = other.getNumberOfColumns();

        // Not GeoTiff metadata: use a single undefined coverage, one band and
        // one resolution taken from the source increments.
        this.gridCoverageNames = new String[1];
        this.gridCoverageNames[0] = "UNDEFINED";
        this.gridCoverageIndex = 0;
        this.bandCount         = 1;
        this.bandIndexes       = new int[1];
        this.bandIndexes[0]    = 0;

        this.gridResolutions   = new Point2D[1];
        // The single resolution is taken from the source cell increments.
        this.gridResolutions[0] =
          new Point2D.Double(other.getXIncrement(), other.getYIncrement());
        this.gridResolutionIndex = 0;
      }
      copiedOk = true;
    }
    return copiedOk;
  }

  /*==========================================================================*/
  /** 
   * This method reads the metadata of a GeoTiff file.  If an XML descriptor
   * with the same base name exists next to the file, its times, title, units,
   * parameter and data type are applied.
   * 
   * Preconditions:
   * 1) reader references a GeoTiff file
   * 
   * Post conditions:
   * 1) ErrorMessage structures will be added to errorList if errors are found.
   * 2) If the GeoTiff file cannot be read, then null is returned.
   * 3) If no begin or end time is known, the times are set to
   *    1900/01/01 0000 to 1900/01/02 0000 in DefaultTimeZoneForRead.
   * 4) If constraints is passed in, the metadata is adjusted to its
   *    rectangle constraint.
   */
  static ITRNMetaData readMetaData(GeoTiffReader reader, ReadConstraints constraints, List<ErrorMessage> errorList)
  {
    ITRNMetaData metaData = null;
    try
    {
      // When readHeader fails it returns null, so the next line throws; the catch below then adds
      // a second error and null is returned.
      GeoTiffMetaData geoTiffMetaData = readHeader(reader, errorList);

      TinFileObject info = (TinFileObject) geoTiffMetaData.getStorageObject();
      if (info != null)
      {
        String fileName = info.getFile().getAbsolutePath();
        // The descriptor shares the base name, e.g. rain.tif is paired with rain.xml.
        int extIdx = fileName.lastIndexOf('.');
        if (extIdx > 0) fileName = fileName.substring(0, extIdx);
        File xmlFile = new File(fileName + ".xml");
        if (xmlFile.exists())
        {
          TimeZone timeZoneOfXmlFile = null;
          TimeZone timeZoneWindow = null;
          // A constraint time zone is passed as the window and leaves the file zone null;
          // otherwise the file times are read as GMT.
          if (constraints != null && constraints.getTzData() != null)
            timeZoneWindow = constraints.getTzData();
          else
            timeZoneOfXmlFile = DefaultTimeZoneForRead;
          hec.metvue.plugins.helpers.prism.PrismXmlMetadata xmlFileReader = new hec.metvue.plugins.helpers.prism.PrismXmlMetadata(xmlFile,
                                                                                                              timeZoneOfXmlFile,
                                                                                                              timeZoneWindow);
          // Errors from reading the descriptor go to a throwaway list and never reach errorList.
          xmlFileReader.readXmlFile(new ArrayList<>());
          if (xmlFileReader.getTimeZoneToUse() != null)
            geoTiffMetaData.setTimezoneOfDataEncoding(xmlFileReader.getTimeZoneToUse());
          // Times are applied only when both begin and end are present.
          if (xmlFileReader.getImageBegTime() != null &&
              xmlFileReader.getImageEndTime() != null   )
          {
            geoTiffMetaData.setImageBegTime(xmlFileReader.getImageBegTime());
            geoTiffMetaData.setImageEndTime(xmlFileReader.getImageEndTime());
          }
          if (xmlFileReader.getTitle()    != null)
            geoTiffMetaData.setTitle(xmlFileReader.getTitle());
          if (xmlFileReader.getZUnits()   != null)
          {
            // The descriptor units become both the original and the current Z units.
            geoTiffMetaData.setZUnitsOriginal(xmlFileReader.getZUnits());
            geoTiffMetaData.setZUnits(xmlFileReader.getZUnits());
          }
          if (xmlFileReader.getParameter()!= null)
            geoTiffMetaData.setDataType(xmlFileReader.getParameter());
          if (xmlFileReader.getDataType() != null)
            geoTiffMetaData.setDssDataType(
              DssDataType.fromString(xmlFileReader.getDataType()));
        }
        info.getTinTimespan().setStartDate(geoTiffMetaData.getImageBegTime());
        info.getTinTimespan().setEndDate(geoTiffMetaData.getImageEndTime());
      }

      if (geoTiffMetaData.getImageBegTime() == null ||
          geoTiffMetaData.getImageEndTime() == null)
      {
        Calendar calendar = new GregorianCalendar(DefaultTimeZoneForRead);

        // This is the default date encoding zero timestamp I am using
        int      year       = 1900;
        int      month      = 1;
        int      day        = 1;
        // clear() drops the current time's hours, seconds and milliseconds, so the value is
        // exactly midnight.
        calendar.clear();
        // Calendar months are zero-based, so month 1 is passed as 0.
        calendar.set(year, month - 1, day, 0, 0);
        geoTiffMetaData.setImageBegTime(new Date(calendar.getTimeInMillis()));
        // 24*60*60*1000 = 86,400,000 ms, one day, which fits in an int.
        geoTiffMetaData.setImageEndTime(new Date(calendar.getTimeInMillis() +
                                              (24*60*60*1000)             ));
        if (info != null)
        {
          info.getTinTimespan().setStartDate(geoTiffMetaData.getImageBegTime());
          info.getTinTimespan().setEndDate(geoTiffMetaData.getImageEndTime());
        }
      }

      if (constraints != null)
      {
        // The rectangle constraint is resolved through this file's storage-to-lat/lon converter.
        geoTiffMetaData.adjustMetadataForRectangleConstraint(
          constraints.getRectConstraint(geoTiffMetaData.getStorageToLLConverter()),
          constraints.isRectIsUnion());
      }
      metaData = geoTiffMetaData;
    }
    catch (Exception exception)
    {
      errorList.add(new ErrorMessage(Level.SEVERE,
                                      "Cannot process the descri[ptor as a GeoTiff file",
                                      exception));
    }
    return metaData;
  }


  /*==========================================================================*/
  /** 
   * adjustMetadata
   * 
   * This method is not implemented.
   * 
   * @return null
   */
  static ITRNMetaData adjustMetadata(GeoTiffMetaData metaData,
                                     int constraints,
                                     int mapPane,
                                     int applyViewSpanModes,
                                     List<ErrorMessage> errorList)
  {
    return null;
  }


  /*==========================================================================*/
  /** 
   * This method reads the header of a GeoTiff file.  An XML file describing
   * the GeoTiff file is not needed.  This method will read in the georeference
   * information.
   * 
   * Preconditions:
   * 1) The reader references a GeoTiff file.
   * 
   * Post-Conditions:
   * 1) If the metadata could be read, it will be returned.
   * 2) null will be returned if the metadata cannot be read.
   * 3) Error messages will be added to errorList if errors are encountered.
   * 
   * @param reader GeoTiff file reader to read file.
   * @param errorList Error messages to return to caller.
   * @return GeoTiff file metadata
   */
  private static GeoTiffMetaData readHeader(GeoTiffReader      reader,
                                            List<ErrorMessage> errorList)
  {
    GeoTiffMetaData metaData = null;

    try
    {
      metaData = new GeoTiffMetaData();

      metaData.setMetaDataVersion(METADATA_VERSION);

      // Only the first coverage is used; an empty name array makes the next line throw, and null
      // is returned.
      metaData.gridCoverageNames   = reader.getGridCoverageNames();
      metaData.gridCoverageIndex   = 0;
      double[][]gridResolutions = reader.getResolutionLevels(metaData.gridCoverageNames[0]);
      metaData.gridResolutions = new Point2D[gridResolutions.length];
      // Any failure here, such as a level holding fewer than two values, reaches the outer catch
      // and makes readHeader return null.
      try
      {
        for (int idx = 0; idx < gridResolutions.length; idx++)
          metaData.gridResolutions[idx] = new Point2D.Double(gridResolutions[idx][0],
                                                            gridResolutions[idx][1]);
      }
      catch (Exception e)
      {
        throw e;
      }
      metaData.gridResolutionIndex = 0;

      // The reader source may be a File or some other object; a non-File source is treated as a
      // path through toString().
      Object source = reader.getSource();
      File   inputFile;
      if( source instanceof File) {
         inputFile = (File) source;
      }
      else {
         inputFile = new File(source.toString());
      }
      metaData.setStorageObject(new TinFileObject(inputFile));
      // Use the file's no-data value as the missing value
      metaData.setMissingValue(reader.getMetadata().getNoData());

      GridEnvelope gridEnvelope = reader.getOriginalGridRange(metaData.gridCoverageNames[metaData.gridCoverageIndex]);
      CoordinateReferenceSystem crs = reader.getCoordinateReferenceSystem(metaData.gridCoverageNames[metaData.gridCoverageIndex]);
      ICoordinateConversion converter = GeotoolsCoordinateConverter.getCoordinateConverter(crs);
      metaData.setStorageToLLConverter(GeotoolsCoordinateConverter.getCoordinateConverter(crs));
      // Span 0 is the column count and span 1 the row count.
      metaData.numberOfColumnsInFile = gridEnvelope.getSpan(0);
      metaData.setNumberOfColumns(metaData.numberOfColumnsInFile);
      metaData.numberOfRowsInFile    = gridEnvelope.getSpan(1);
      metaData.setNumberOfRows(metaData.numberOfRowsInFile);

      GeneralEnvelope envelope       = reader.getOriginalEnvelope(metaData.gridCoverageNames[metaData.gridCoverageIndex]);

      Point2D   gridRes        = metaData.getGridResolutions()[metaData.getGridResolutionCurrentIndex()];
      Rectangle2D rect2D       = envelope.toRectangle2D();
      // Example: envelope x 0..100 with resolution 10 becomes x 5 with width 90, spanning the
      // first to the last cell center.
      try
      {
        // Shrink the envelope by half a cell on each side (cell centers)
        rect2D.setRect(rect2D.getX()+ gridRes.getX() / 2.0,
                       rect2D.getY() + gridRes.getY() / 2.0,
                       rect2D.getWidth() - gridRes.getX(),
                       rect2D.getHeight() - gridRes.getY());
        // Only a degree-based CRS whose left edge is past 180 is shifted, e.g. x 185 becomes -175;
        // width and height are unchanged.
        if (converter.getUnits().toLowerCase().contains("deg") && rect2D.getX() > 180.0)
        {
          rect2D.setRect(rect2D.getX() - 360.0, rect2D.getY(), rect2D.getWidth(), rect2D.getHeight());
        }
      }
      catch (Exception e)
      {
        throw e;
      }
      metaData.setXYRangeAvailable(new MinMaxBox(rect2D));
      // The current range starts as a separate copy of the available range.
      metaData.setXYRange(new MinMaxBox(metaData.getXYRangeAvailable()));

      // Both indexes are 0 at this point, so the increments come from the first resolution level.
      metaData.setXIncrement((metaData.gridResolutions[metaData.gridCoverageIndex].getX()));
      metaData.setYIncrement((metaData.gridResolutions[metaData.gridCoverageIndex].getY()));
    }
    catch (Exception exception)
    {
      metaData = null;
      errorList.add(new ErrorMessage(Level.SEVERE,
                                     "GeoTiff file header could not be processed",
                                     exception));
    }
    return metaData;
  }


  /*==========================================================================*/
  /**
   * writeXml
   *
   * Postconditions:
   * 1) The information in the GeoTiffMetaData will be written to the
   *    file that is passed in.
   * 2) The values are written in tzData; if tzData is null, the timezone of
   *    data encoding is used, and if that is null too, the default timezone.
   */
  public void writeXml(File inputFile, ITINGrid gridData,
                       TimeZone tzData, List<ErrorMessage> errorList)
      throws Exception
  {
    TimeZone timeZoneToUse = (tzData == null ?
                              (getTimezoneOfDataEncoding() == null ?
                                  TimeZone.getDefault() :
                                  getTimezoneOfDataEncoding()) :
                              tzData);


    // The file zone is passed as null and timeZoneToUse as the window, mirroring how readMetaData
    // reads with a constraint zone.
    hec.metvue.plugins.helpers.prism.PrismXmlMetadata xmlFileWriter = new hec.metvue.plugins.helpers.prism.PrismXmlMetadata(inputFile,
                                                                                                           null, timeZoneToUse);

    xmlFileWriter.setImageBegTime(getImageBegTime());
    xmlFileWriter.setImageEndTime(getImageEndTime());
    xmlFileWriter.setTitle(getTitle());
    xmlFileWriter.setZUnits(getZUnits());
    xmlFileWriter.setParameter(getDataType());
    try
    {
      xmlFileWriter.setDataType(getDssDataType().toString());
    }
    catch (Exception e)
    {
      // no DSS data type available; leave it unset
    }
    xmlFileWriter.writeXml(true, true, errorList);
  }

  /*==========================================================================*/
  /**
   * updateMissingValue
   *
   * Make sure that the metaData missing value is less than the minimum
   * value in the data set being read to metaData.
   */
  public void updateMissingValue()
  {
    // Example: min 3.7 floors to 3, so a missing value of 5 becomes 2, while -9999 is left
    // unchanged.
    double zMin = getZRange().getMin();
    zMin = Math.floor(zMin);
    if (getMissingValue() >= (zMin-1.0))
      setMissingValue(zMin-1.0);
  }


  /*==========================================================================*/
  /**
   * Get the grid coverage names contained within the input metadata
   *
   * @return the grid coverage names
   */
  public String[] getGridCoverageNames()
  {
    // Returns the internal array, not a copy, so changes by the caller change this object.
    return gridCoverageNames;
  }

  /*==========================================================================*/
  /**
   * Get the current index within the grid coverage names array which is 
   * associated with the associated datafile
   *
   * @return the current grid coverage index
   */
  public int getGridCoverageCurrentIdx()
  {
    return gridCoverageIndex;
  }

  /*==========================================================================*/
  /**
   * Get the number of bands available for the current grid coverage index
   *
   * @return the band count
   */
  public int getBandCountForCurrentCoverage()
  {
    return bandCount;
  }

  /*==========================================================================*/
  /**
   * Get the set of current band indexes
   *
   * @return the band indexes array
   */
  public int[] getBandCurrentIndexes()
  {
    // Internal array; null until a copy from other metadata sets it.
    return bandIndexes;
  }

  /*==========================================================================*/
  /**
   * Get the set of grid resolutions available
   *
   * @return the resolutions array
   */
  public Point2D[] getGridResolutions()
  {
    // Internal array; its Point2D entries are shared with the caller.
    return gridResolutions;
  }

  /*==========================================================================*/
  /**
   * Get the index of the current grid resolution within the grid
   * resolution array.
   *
   * @return the grid resolution index
   */
  public int getGridResolutionCurrentIndex()
  {
    return gridResolutionIndex;
  }


  /**
   * These return the sizes read from the file header or copied in, not the base-class row and
   * column counts.
   */
  public int getNumberOfRowsInFileForResolution() { return numberOfRowsInFile; }
  public int getNumberOfColumnsInFileForResolution() { return numberOfColumnsInFile; }
  /*==========================================================================*/
  // Helper methods

  public static void UL2LL(Rectangle r, Point p)
  {
    // The same flip serves both directions and undoes itself: with r.y 0 and height 10, y 0
    // becomes 9 and 9 becomes 0.
    p.y = r.y + r.height - p.y - 1;
  }
  public static void LL2UL(Rectangle r, Point p)
  {
    p.y = r.y + r.height - p.y - 1;
  }
}
