/*
 * Describes one gridded data format: its source, product, data type, interval and parameter type,
 * plus a nested OverridableValues holding time zone, units, duration and cell coordinate rules.
 * Instances come from the no-arg constructor with defaults, from a known-data enum entry, from a
 * NetCDF Variable, or as a copy of another definition. getDefinitionName builds the identity
 * string that toString, hashCode and equals all rely on. isEquivalentVariable matches a Variable
 * by its long name or the last segment of its full name. Duration text and millisecond values
 * convert both ways through getDurationName and parseDuration.
 */
package hec.metvue.ioprovider.multidataformat;

import hec.heclib.dss.DssDataType;
import hec.metvue.ioprovider.multidataformat.ClimateForecastNamingConventions.CELL_COORDINATE_DEFINITION;
import hec.metvue.util.util.DataType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import rma.util.RMAIO;

import ucar.nc2.Variable;

/**
 * Data Definition to hold information about specific vendors data formats
 */

public final class DataFormatDefinition {

  public enum DurationType {BOP, EOP}

  private String Source;
  private String Product;
  private String SupportStartDate;
  private String Interval;
  private String VariableName;
  // Field name is the key used in the serialized JSON definitions
  private String DataType_2;
  private String Website;
  private String Version;
  /**
   * Cache for getDataType, rebuilt on demand from DataType_2; being transient, Gson leaves it out
   * when reading or writing JSON.
   */
  private transient DataType _dataTypeInternal = null;
  private String ParamType;
  private boolean IsSupported;
  private int LayerNumber ;
  private String Notes ;
  private OverridableValues OverridableValues;

  public DataFormatDefinition()
  {
    // The support date defaults to the day of construction, written as MM-dd-yyyy by the shared
    // DATE_FORMAT.
    SupportStartDate = DATE_FORMAT.format(new Date());
    Interval = "1Hour";
    OverridableValues = new OverridableValues();
    IsSupported = true;
    LayerNumber = 1;
    Notes = "";
    VariableName = "No Variable Name";
  }

  public DataFormatDefinition(DataFormatDefinition copy)
  {
    VariableName = copy.VariableName;
    Interval = copy.Interval;
    Version = copy.Version;
    Source = copy.Source;
    Product = copy.Product;
    SupportStartDate = copy.SupportStartDate;
    VariableName = copy.VariableName;
    DataType_2 = copy.DataType_2;
    _dataTypeInternal = copy._dataTypeInternal;
    ParamType = copy.ParamType;
    IsSupported = copy.IsSupported;
    LayerNumber = copy.LayerNumber;
    Notes = copy.Notes;
    Website = copy.Website;
    // Builds a fresh OverridableValues instead of sharing the source's instance, so editing a
    // copy's overrides or exception map leaves the original unchanged.
    setOverridableValues(copy.OverridableValues);
  }

  public String getDefinitionName()
  {
    // Joins the parts with underscores and always emits three separators. For example, Source "S",
    // Product "P", DataType_2 "precip", Interval "1Hour" and ParamType "Inst" with no Version give
    // "S-P_precip_1Hour_Inst"; with Source null they give "_precip_1Hour_Inst".
    StringBuilder sb = new StringBuilder();
    if (this.Source != null)
    {
      sb.append(Source);

      // Product is added only when Source is present, so a product without a source is left out of
      // the name.
      if(Product != null && !Product.isEmpty())
      {
        sb.append("-").append(Product);
      }
    }

    sb.append("_");

    if(DataType_2 != null)
    {
      sb.append(DataType_2);
    }

    sb.append("_");

    if(Interval != null)
    {
      sb.append(Interval);
    }

    sb.append("_");

    if(ParamType != null)
    {
      sb.append(ParamType);
    }

    if(Version != null && !Version.isEmpty())
    {
      sb.append("_").append(Version);
    }

    return sb.toString();
  }

  private void setOverridableValues(DataFormatDefinition.OverridableValues copy)
  {
    // Cell_Coordinate_Exceptions is final and starts empty, so its entries are copied with putAll
    // rather than by assigning the map.
    OverridableValues = new DataFormatDefinition.OverridableValues();
    OverridableValues.TimeZone = copy.TimeZone;
    OverridableValues.Duration = copy.Duration;
    OverridableValues.Units = copy.Units;
    OverridableValues.Cell_Coordinate_Definition = copy.Cell_Coordinate_Definition;
    OverridableValues.Cell_Coordinate_Exceptions.putAll(copy.Cell_Coordinate_Exceptions);
    OverridableValues.OverrideDuration = copy.OverrideDuration;
    OverridableValues.DurationTypeDefinition = copy.DurationTypeDefinition;
    OverridableValues.OverrideTimeZone = copy.OverrideTimeZone;
    OverridableValues.OverrideUnits = copy.OverrideUnits;
  }

  static DataFormatDefinition parseFromKnownData(ClimateForecastNamingConventions.KNOWN_DATA known_data){
    DataFormatDefinition df = new DataFormatDefinition();
    df.Source = known_data._source;
    if(known_data._longName == null)
    {
      // With no long name, the enum constant's own name becomes the variable name that
      // isEquivalentVariable compares against.
      df.VariableName = known_data.name();
    }
    else
    {
      df.VariableName = known_data._longName;
    }

    // Interval and the overridable Duration are both derived from the same millisecond duration,
    // for example 3600000 becomes "1Hour".
    df.Interval = getDurationName(known_data._duration);
    df.DataType_2 = known_data._dataType.name();
    df.SupportStartDate = known_data.getSupportedDate();
    df.ParamType = known_data._parameterType;
    df.IsSupported = known_data.isSupported();
    df.OverridableValues = new OverridableValues();
    df.OverridableValues.TimeZone = known_data.getTimeZone();
    df.OverridableValues.Duration = getDurationName(known_data._duration);
    df.OverridableValues.Units = "";
    df.OverridableValues.Cell_Coordinate_Definition = known_data._coordDefinition;
    df.OverridableValues.Cell_Coordinate_Exceptions.putAll(known_data._coordDefExceptions);
    return df;
  }

  static DataFormatDefinition parseFromVariable(Variable v)
  {
    DataFormatDefinition df = new DataFormatDefinition();
    df.VariableName = getVariableName(v);
    // Looks for a known data type inside the short name; when none is found the definition falls
    // back to precip with instantaneous values.
    DataType dt = DataType.getDataTypeFromNameIfContains(v.getShortName());
    if(dt != null)
    {
      df.DataType_2 = dt.getParameterName();
      df.ParamType = DataType.getDefaultParameterType(dt);
    }
    else{
      df.DataType_2 = "precip";
      df.ParamType = DssDataType.INST_VAL.toString();
    }
    // "N/A" does not fit the MM-dd-yyyy pattern, so getStartDate returns null for definitions
    // built from a variable.
    df.SupportStartDate = "N/A";
    df.IsSupported = true;
    return df;
  }

  //region Version and Date information
  public Date getStartDate()
  {
    Date date = null;
    try {
      // A missing or malformed date is swallowed and the method returns null.
      date = DATE_FORMAT.parse(SupportStartDate);
    } catch (Exception ignored) {
    }
    return date;
  }

  public void setSupportStartDate(Date date)
  {
    SupportStartDate = DATE_FORMAT.format(date);
  }

  @Override
  public String toString() {
    return getDefinitionName();
  }
  //endregion

  //region Variable information
  public boolean isSupported()
  {
    return IsSupported;
  }

  public DataType getDataType()
  {
    if(_dataTypeInternal == null)
    {
      // Resolved lazily from the stored name and cached, so the first call does the lookup.
      _dataTypeInternal = DataType.getDataTypeFromName(DataType_2);
    }

    return _dataTypeInternal;
  }

  public void setDataType(DataType t)
  {
    // A null argument is ignored, leaving both the cached type and DataType_2 unchanged.
    if(t != null)
    {
      _dataTypeInternal = t;
      DataType_2 = t.name();
    }
  }

  public String getParameterType()
  {
    return ParamType;
  }
  public void setParameterType(String value)
  {
    ParamType = value;
  }
  public int getLayerNumber()
  {
    return LayerNumber;
  }
  public void setLayerNumber(int value)
  {
    LayerNumber = value;
  }
  public String getNotes()
  {
    return Notes;
  }
  public void setNotes(String value)
  {
    Notes = value;
  }
  public DssDataType getDssDataType()
  {
    // Normalizes case before matching, for example "INST" becomes "inst" and then "Inst"; "Const"
    // is treated as period average, and any unlisted value gives INVAL.
    String paramType = (ParamType.toLowerCase());
    String firstCharacter = paramType.substring(0, 1);
    paramType = paramType.replaceFirst(firstCharacter, firstCharacter.toUpperCase());

    switch(paramType)
    {
      case "Max":
        return DssDataType.PER_MAX;
      case "Min":
        return DssDataType.PER_MIN;
      case "Ave":
      case "Const":
        return DssDataType.PER_AVER;
      case "Total":
        return DssDataType.PER_CUM;
      case "Inst":
        return DssDataType.INST_VAL;
      default:
        return DssDataType.INVAL;
    }
  }
  //endregion

  //region As used for generating a grid
  CELL_COORDINATE_DEFINITION getCellCoordinateDefinition(Variable variable)
  {
    CELL_COORDINATE_DEFINITION definition;
    // Starts from the default definition and replaces it when a key of the exception map appears
    // in the lower-cased grid mapping name; keys must therefore be lower case to match, and a
    // missing mapping name keeps the default.
    definition = OverridableValues.Cell_Coordinate_Definition;
    String mappingName = ClimateForecastNamingConventions.getGridMappingName(variable.getAttributes());

    for(String key : OverridableValues.Cell_Coordinate_Exceptions.keySet())
    {
     if(mappingName != null && mappingName.toLowerCase().contains(key))
     {
       definition = OverridableValues.Cell_Coordinate_Exceptions.get(key);
     }
    }

    return definition;
  }

  public CELL_COORDINATE_DEFINITION getCellCoordinateDefinition() { return OverridableValues.Cell_Coordinate_Definition; }
  public void setCellCoordinateDefinition(CELL_COORDINATE_DEFINITION definition) { OverridableValues.Cell_Coordinate_Definition = definition;}

  /**
   * Gets the default duration in milliseconds.
   * @return 0 if the OverridableValues does not include a duration. Otherwise, gives the value in milliseconds.
   */
  public long getDuration(){
    // Returns 0 when Duration is empty or has no day, hour or minute unit.
    return parseDuration(OverridableValues.Duration);
  }

  public String getDurationString() {return OverridableValues.Duration;}
  public void setDurationString(String value) { OverridableValues.Duration = value; }

  public DurationType getDurationType()
  {
    return OverridableValues.DurationTypeDefinition;
  }
  public void setDurationType(DataFormatDefinition.DurationType value) { OverridableValues.DurationTypeDefinition = value; }

  private static String getDurationName(long duration)
  {
    String durationName = "Undefined";
    // Tries whole days, then whole hours, then whole minutes. For example, 5400000 ms is 0 days,
    // and 1 hour with 1800000 left over, so the result is "90Minutes"; 0 or 30000 ms stays
    // "Undefined".
    int days = (int)(duration / (MILLISINDAY));
    int mod = (int)(duration % (MILLISINDAY));
    if(days >= 1 && mod == 0)
    {
      durationName = (days == 1) ? days + "Day" : days + "Days";
    }
    else
    {
      int hour = (int)(duration / (MILLISINHOUR));
      int hoursMod = (int)(duration % (MILLISINHOUR));
      if(hour >= 1 && hoursMod == 0)
      {
        durationName = (hour == 1) ? hour + "Hour" : hour + "Hours";
      }
      else
      {
        int minutes = (int)(duration / (MILLISINMINUTE));
        int minuteMod = (int)(duration % (MILLISINMINUTE));
        if(minutes >= 1 && minuteMod == 0)
        {
          durationName = (minutes == 1) ? minutes + "Minute" : minutes + "Minutes";
        }
      }
    }

    return durationName;
  }

  private long parseDuration(String duration)
  {
    long ms_duration = 0;
    int count;
    if(duration != null)
    {
      // Strips every non-digit, so "6Hours" yields "6" and 21600000 ms; the unit words are checked
      // day, then hour, then minute, and text with no digits parses to the default of 0.
      String digits = duration.replaceAll("\\D+", "");
      if (duration.toLowerCase().contains("day"))
      {
        count = RMAIO.parseInt(digits, 0);
        ms_duration = count * (MILLISINDAY);
      }
      else if (duration.toLowerCase().contains("hour"))
      {
        count = RMAIO.parseInt(digits, 0);
        ms_duration = count * (MILLISINHOUR);
      }
      else if (duration.toLowerCase().contains("minute"))
      {
        count = RMAIO.parseInt(digits, 0);
        ms_duration = count * (MILLISINMINUTE);
      }
    }

    return ms_duration;
  }
  //endregion

  //region Matching Logic
  boolean isEquivalentVariable(Variable variable)
  {
    String variableName = getVariableName(variable);
    if(variableName == null)
    {
      return false;
    }
    // The comparison is exact and case-sensitive; a null variable yields a null name and so false.
    return variableName.equals(VariableName);
  }

  private static String getVariableName(Variable variable)
  {
    String varName = null;
    if(variable != null)
    {
      varName = ClimateForecastNamingConventions.getLongName(variable.getAttributes());
      if(varName == null)
      {
        // Without a long-name attribute, the name is the last segment of the full name, for
        // example "group/temp" gives "temp".
        String[] names = variable.getFullName().split("/");
        varName = names[names.length - 1];
      }

    }
    return varName;
  }

  @Override
  public boolean equals(Object obj) {
    // Two definitions count as equal when their definition-name hash codes are equal, so the
    // fields outside getDefinitionName, such as notes or overrides, do not take part.
    return obj != null && obj instanceof DataFormatDefinition && hashCode() == obj.hashCode();
  }

  @Override
  public int hashCode() {
    return getDefinitionName().hashCode();
  }
  //endregion

  //region Object Accessors
  public String getVariableName() {
    return VariableName;
  }

  public void setVariableName(String value){
    VariableName = value;
  }

  public String getWebsite() {
    return Website;
  }
  public void setWebsite(String value){
    Website = value;
  }

  public TimeZone getTimeZone() {
    // TimeZone.getTimeZone falls back to GMT for an ID it does not recognize.
    return TimeZone.getTimeZone(OverridableValues.TimeZone);
  }

  public void setTimeZone(TimeZone timeZone) {
    // Stores only the zone ID string, which getTimeZone turns back into a TimeZone.
    OverridableValues.TimeZone = timeZone.getID();
  }
  public boolean overrideTimeZone()
  {
    return OverridableValues.OverrideTimeZone;
  }

  public void setOverrideTimeZone(boolean value)
  {
    OverridableValues.OverrideTimeZone = value;
  }
  public boolean overrideUnits()
  {
    return OverridableValues.OverrideUnits;
  }
  public void setOverrideUnits(boolean value)
  {
    OverridableValues.OverrideUnits = value;
  }
  public boolean overrideDuration()
  {
    return OverridableValues.OverrideDuration;
  }
  public void setOverrideDuration(boolean value)
  {
    OverridableValues.OverrideDuration = value;
  }
  public String getUnits()
  {
    return OverridableValues.Units;
  }
  public void setUnits(String value)
  {
    OverridableValues.Units = value;
  }

  /**
   * Version Information
   */
  public String getSource()
  {
    return Source;
  }
  public void setSource(String value)
  {
    Source = value;
  }
  /**
   * Sets the version or the number indices that distinguish different formats from the same source
   */
  public void setVersion(String value)
  {
    Version = value;
  }
  public String getVersion()
  {
    return Version;
  }


  public void setInterval(String value)
  {
    Interval = value;
  }
  public String getInterval()
  {
    return Interval;
  }

  public void setProduct(String value)
  {
    Product = value;
  }
  public String getProduct()
  {
    return Product;
  }
  //endregion



  static class OverridableValues {
    /**
     * The defaults are an empty duration and units, beginning-of-period timing, UTC, and center
     * cell coordinates; the private constructor means only the enclosing class creates instances.
     */
    public String Duration = "";
    public DurationType DurationTypeDefinition = DurationType.BOP;
    public String Units = "";
    public String TimeZone = "UTC";
    public CELL_COORDINATE_DEFINITION Cell_Coordinate_Definition = CELL_COORDINATE_DEFINITION.Center;
    public final Map<String, CELL_COORDINATE_DEFINITION> Cell_Coordinate_Exceptions = new HashMap<>();
    public boolean OverrideUnits = false;
    public boolean OverrideDuration = false;
    public boolean OverrideTimeZone = false;

    private OverridableValues() {}
  }


  //region Static
  private static final long MILLISINDAY = 86400000;
  private static final long MILLISINHOUR = 3600000;
  private static final long MILLISINMINUTE = 60000;
  private static final String DATE_PATTERN = "MM-dd-yyyy";
  /**
   * One shared formatter parses and formats every support date, as in the constructor,
   * getStartDate and setSupportStartDate.
   */
  private static final DateFormat DATE_FORMAT = new SimpleDateFormat(DATE_PATTERN);
  //endregion
}
