/*
 * A GeoJSON feature collection of Station features that also carries an id, name and description,
 * which Jackson writes and reads as the "id", "name" and "description" fields.
 */
package hec.watershed.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.ixnebex.geojson.FeatureCollection;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, 
  property = "type")
@JsonSubTypes(
		{ 
	// A JSON object whose existing "type" property is "FeatureCollection" is built as a
	// StationSet.
	@JsonSubTypes.Type(
			value = StationSet.class, name = "FeatureCollection")
	}
		)
public class StationSet extends FeatureCollection<Station>
{
	// The id starts at -1, and the name and description start empty rather than null.
	@JsonProperty("id")
	long _id = -1;
	@JsonProperty("name")
	String _name = "";
	@JsonProperty("description")
	String _description = "";
	
	public void readData()
	{
		
	}
	
	public void setId(long id)
	{
		_id = id;
	}
	
	public long getId()
	{
		return _id;
	}
	
	public void setName(String name)
	{
		_name = name;
	}
	
	public String getName()
	{
		return _name;
	}
	
	public String getDescription()
	{
		return _description;
	}
	
	public void setDescription(String description)
	{
		_description = description;
	}
}
