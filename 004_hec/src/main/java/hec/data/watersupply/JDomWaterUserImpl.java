/*
 * Holds a water user's entity name, water right and project location, and converts them to and
 * from a JDOM element. Each constructor or setter that sets the entity name also passes it to
 * setName, and each that sets the water right passes it to setDescription, so the inherited name
 * and description track these fields. The Element constructor reads the entity_name, water_right
 * and water_user_project_location children that buildElement writes. The copy constructor reuses
 * that path by parsing the source's XML.
 */
package hec.data.watersupply;

import hec.data.AbstractJDomDataObject;
import hec.data.DataObjectBuilder;
import hec.data.location.LocationTemplate;
import hec.lang.annotation.EntityBean;
import hec.lang.annotation.EntityBeanMap;
import hec.lang.annotation.EntityBeanType;
import hec.util.XMLUtilities;

import org.jdom.Element;

/**
 * Simple JDom implementation of the IWaterUser interface.  Provides basic access
 * to the entityName, waterRight and parentLocationRef fields.
 */
@EntityBeanType(beanType = "usace.rowcps.db.oracle.WaterUserObjTUser")
public class JDomWaterUserImpl extends AbstractJDomDataObject implements
        IWaterUser
{
	/**
	 * Mirrored into the inherited name, and one of the two fields that equals and hashCode
	 * compare.
	 */
	private String _entityName = null;
	/**
	 * Mirrored into the inherited description, and ignored by equals and hashCode.
	 */
	private String _waterRight = null;
	private LocationTemplate _waterUserProjectLoc = null;
	
	public JDomWaterUserImpl()
	{
		
	}
	
	public JDomWaterUserImpl(String entityName, String waterRight,
			LocationTemplate location)
	{
		this._entityName = entityName;
		this.setName(this._entityName);
		this._waterRight = waterRight;
		this.setDescription(_waterRight);
		this._waterUserProjectLoc = location;
	}
	
	/**
	 * @see hec.data.watersupply.IWaterUser#getEntityName()
	 */
	@Override
    @EntityBeanMap(attributeName = "EntityName")
	public String getEntityName()
	{
		return _entityName;
	}

	/**
	 * @see hec.data.watersupply.IWaterUser#setEntityName(java.lang.String)
	 */
	@Override
	public void setEntityName(String entityName)
	{
		_entityName = entityName;
		setName(_entityName);
	}

	/**
	 * @see hec.data.watersupply.IWaterUser#getWaterRight()
	 */
	@Override
    @EntityBeanMap(attributeName = "WaterRight")
	public String getWaterRight()
	{
		return _waterRight;
	}

	/**
	 * @see hec.data.watersupply.IWaterUser#setWaterRight(java.lang.String)
	 */
	@Override
	public void setWaterRight(String waterRight)
	{
		_waterRight = waterRight;
		setDescription(_waterRight);
		
	}

	/**
	 * @see hec.data.watersupply.IWaterUser#getParentLocationRef()
	 */
	@Override
	@EntityBean(attributeName = "ProjectLocationRef")
	public LocationTemplate getParentLocationRef()
	{
		return _waterUserProjectLoc;
	}

	/**
	 * @see hec.data.watersupply.IWaterUser#setParentLocationRef(hec.data.location.LocationTemplate)
	 */
	@Override
	public void setParentLocationRef(LocationTemplate location)
	{
		_waterUserProjectLoc = location;
	}

	public JDomWaterUserImpl(Element element)
	{
		// A null element leaves all three fields null, as the no-argument constructor does.
		if (element != null)
		{
			_entityName = element.getChildText("entity_name");
			setName(_entityName);
			_waterRight = element.getChildText("water_right");
			setDescription(_waterRight);
			_waterUserProjectLoc = LocationTemplate.parse(
					element.getChild("water_user_project_location"));
		}
	}

	/**
	 * Copy constructor.
	 * @param user The IWaterUser object to be copied.
	 */
	public JDomWaterUserImpl(IWaterUser user)
	{
		// Copies by serializing the source to XML and parsing it back, so only what the source
		// writes and the Element constructor reads is carried over.
		this(DataObjectBuilder.getRootElement(user.toXmlString()));
	}

	@Override
	public void buildElement(Element element) 
	{
		XMLUtilities.getOrCreateChild(element,
                "entity_name").setText(getEntityName());
		XMLUtilities.getOrCreateChild(element,
        		"water_right").setText(this.getWaterRight());
        // The location child is created even when no location is set, and stays empty in that
        // case.
        Element waterUserLocElem = XMLUtilities.getOrCreateChild(element,
        		"water_user_project_location");
        if(this.getParentLocationRef() != null)
        {
        	this.getParentLocationRef().buildElement(waterUserLocElem);
        }		
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		LocationTemplate loc = getParentLocationRef();
		String name = getEntityName();
		// Hashes the same two fields that equals compares, so the two stay consistent. For
		// example, two users with the same entity name and location but different water rights are
		// equal and hash alike.
		result = prime * result + ((loc == null) ? 0 : loc.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so an instance of a subclass never equals an instance of
		// this class.
		if (getClass() != obj.getClass())
			return false;
		JDomWaterUserImpl other = (JDomWaterUserImpl) obj;
		if (_waterUserProjectLoc == null) {
			if (other._waterUserProjectLoc != null)
				return false;
		} else if (!_waterUserProjectLoc.equals(other._waterUserProjectLoc))
			return false;
		if (_entityName == null) {
			if (other._entityName != null)
				return false;
		} else if (!_entityName.equals(other._entityName))
			return false;
		return true;
	}
}
