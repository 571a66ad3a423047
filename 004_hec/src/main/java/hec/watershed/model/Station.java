/*
 * Models a station as a GeoJSON feature whose values all live in the inherited property map under
 * the typed keys declared below, not in Java fields. Each setter stores a value by key and each
 * getter reads it back, unboxing to a default when the key has no value, so callers never get null
 * for numbers or flags. Getters marked @JsonIgnore are hidden from Jackson as bean properties,
 * leaving the property map as the place their values are written and read.
 */
package hec.watershed.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.ixnebex.geojson.Feature;
import com.ixnebex.geojson.Id;

/**
 * Jackson picks the subtype from the existing "type" property, so a JSON object whose type is
 * "Feature" is built as a Station.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, 
	  property = "type")
	@JsonSubTypes(
	  { @JsonSubTypes.Type(value = Station.class, name = "Feature") })
public class Station extends Feature
{
	// Keys into the inherited property map; each string is the JSON property name, and the label
	// position is stored under the lowercase "labelposition".
	private static final Id<String> NAME = new Id<>("name");
	private static final Id<String> DESCRIPTION = new Id<>("description");
	private static final Id<String> STREAM_NAME = new Id<String>("streamName");
	private static final Id<Double> STREAM_STATION = new Id<Double>("streamStation");
	private static final Id<Double> ELEVATION = new Id<Double>("elevation");
	private static final Id<Double> LATITUDE = new Id<Double>("latitude");
	private static final Id<Double> LONGITUDE = new Id<Double>("longitude");
	private static final Id<Integer> NEAREST_MERIDIAN = new Id<Integer>("nearestMeridian");
	private static final Id<String> LOCATION_ID = new Id<String>("locationId");
	private static final Id<Boolean> OBSERVED_STATION = new Id<Boolean>("isObservedStation");
	private static final Id<Boolean> MET_STATION = new Id<Boolean>("isMetStation");
	private static final Id<Boolean> SNAP_TO_STREAM_ELEMENT = new Id<Boolean>("snapToStreamElement");
	private static final Id<String> LABEL_POSITION = new Id<String>("labelposition");
	private static final Id<Integer> COMPUTATION_PT_ID = new Id<Integer>("computationPointId");
	
	// A new station starts as a met station labelled "EAST", so isMetStation is true until
	// setIsMetStation(false) is called; every other property starts unset.
	public Station()
	{
		super.setProperty(LABEL_POSITION, "EAST");
		super.setProperty(MET_STATION, true);
	}
	
	@JsonIgnore
	public int getComputationPointId()
	{
	  // When no id has been stored this returns -1 instead of null.
	  Integer id = super.getProperty(COMPUTATION_PT_ID);
	  return id != null ? id : -1;
	}
	
	public void setComputationPointId(int computationPointId)
	{
	  super.setProperty(COMPUTATION_PT_ID, computationPointId);
	}
	
	@JsonIgnore
	public String getName()
	{
	  return super.getProperty(NAME);
	}
	
	public void setName(String name)
	{
	  super.setProperty(NAME, name);
	}
	
	@JsonIgnore
	public String getDescription()
	{
	  return super.getProperty(DESCRIPTION);
	}
	
	public void setDescription(String description)
	{
	  super.setProperty(DESCRIPTION, description);
	}
	
	@JsonIgnore
	public String getStreamName()
	{
	  return super.getProperty(STREAM_NAME);
	}
	
	public void setStreamName(String streamName)
	{
	  setProperty(STREAM_NAME, streamName);
	}
	
	@JsonIgnore
	public double getStreamStation()
	{
	  // An unset station reads as 0, the same as one explicitly set to 0, so callers can't tell
	  // the two apart.
	  Double station = super.getProperty(STREAM_STATION);
	  return station != null ? station : 0;
	}
	
	public void setStreamStation(double streamStation)
	{
	  setProperty(STREAM_STATION, streamStation);
	}
	
	@JsonIgnore
	public double getElevation()
	{
	  Double elevation = super.getProperty(ELEVATION);
	  return elevation != null ? elevation : 0;
	}
	
	public void setElevation(double elevation)
	{
	  setProperty(ELEVATION, elevation);
	}
	
	@JsonIgnore
	public int getNearestMeridian()
	{
	  Integer meridian = super.getProperty(NEAREST_MERIDIAN);
	  return meridian != null ? meridian : 0;
	}
	
	public void setNearestMeridian(int nearestMeridian)
	{
	  setProperty(NEAREST_MERIDIAN, nearestMeridian);
	}
	
	@JsonIgnore
	public String getLocationId()
	{
	  return super.getProperty(LOCATION_ID);
	}
	
	public void setLocationId(String locationId)
	{
	  setProperty(LOCATION_ID, locationId);
	}
	
	@JsonIgnore
	public boolean isObservedStation()
	{
	  // Unset flags read as false; among the flags, only the met flag gets a value in the
	  // constructor.
	  Boolean isObserved = super.getProperty(OBSERVED_STATION);
	  return isObserved != null ? isObserved : false;
	}
	
	public void setIsObservedStation(boolean isObservedStation)
	{
	  super.setProperty(OBSERVED_STATION, isObservedStation);
	}
	
	
	@JsonIgnore
	public boolean isMetStation()
	{
	  Boolean isMetStation = super.getProperty(MET_STATION);
	  return isMetStation != null ? isMetStation : false;
	}
	
	public void setIsMetStation(boolean isMetStation)
	{
	  super.setProperty(MET_STATION, isMetStation);
	}
	
	
	@JsonIgnore
	public boolean isSnapToStreamElement()
	{
	  Boolean isSnapToStreamElement = super.getProperty(SNAP_TO_STREAM_ELEMENT);
	  return isSnapToStreamElement != null ? isSnapToStreamElement : false;
	}
	
	public void setSnapToStreamElement(boolean snapToStreamElement)
	{
	  super.setProperty(SNAP_TO_STREAM_ELEMENT, snapToStreamElement);
	}

	// Coordinates read as 0.0 when unset.
	public double getLongitude()
	{
	  Double longitude = super.getProperty(LONGITUDE);
	  return longitude != null ? longitude : 0.0;
	}
	
	public void setLongitude(double longitude)
	{
	  super.setProperty(LONGITUDE, longitude);
	}

	public double getLatitude()
	{
	  Double latitude = super.getProperty(LATITUDE);
	  return latitude != null ? latitude : 0.0;
	}
	
	public void setLatitude(double latitude)
	{
	  super.setProperty(LATITUDE, latitude);
	}

	// Returns the stored string unchecked, since setLabelPosition accepts any string.
	public String getLabelPosition()
	{
		return getProperty(LABEL_POSITION);
	}
	
	public void setLabelPosition(String position)
	{
		setProperty(LABEL_POSITION, position);
	}
	
	@Override
	public String toString()
	{
		// Returns null when no name has been set.
		return getName();
	}
}
