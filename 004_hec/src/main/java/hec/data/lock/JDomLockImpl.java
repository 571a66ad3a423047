/*
 * Represents one lock: a lock location, a reference to its project location and five numeric
 * dimensions. These are read from and written to JDom elements and exposed to an entity-bean
 * mapping through annotations. Numeric fields use negative infinity as the unset marker, both
 * initially and when a null Double is set. The ParamDouble setters convert incoming values to unit
 * system 2 before storing. The ParamDouble getters label the stored value as unit system 2 without
 * converting. Whenever a location is assigned by a constructor or setLocation, the name becomes
 * that location's id.
 */
package hec.data.lock;

import hec.data.AbstractJDomDataObject;
import hec.data.DataObjectBuilder;
import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.data.location.Location;
import hec.data.location.LocationTemplate;
import hec.lang.annotation.EntityBean;
import hec.lang.annotation.EntityBeanMap;
import hec.lang.annotation.EntityBeanType;
import hec.util.XMLUtilities;

import org.jdom.Element;

/**
 * JDom implementation of ILock, read from and written to JDom elements.
 * 
 */
@EntityBeanType(beanType = "usace.rowcps.db.oracle.LockObjTUser")
public class JDomLockImpl extends AbstractJDomDataObject implements ILock 
{	

	private Location _lockLocation;	
	private LocationTemplate _projectLocationRef;
	/**
	 * Negative infinity marks a dimension as unset; the Double setters restore it on null.
	 */
	private double _lockWidth = Double.NEGATIVE_INFINITY;
	private double _lockLength = Double.NEGATIVE_INFINITY;	
	private double _normalLockLift = Double.NEGATIVE_INFINITY;	
	private double _volumePerLockage = Double.NEGATIVE_INFINITY;
	private double _minimumDraft = Double.NEGATIVE_INFINITY;

	public JDomLockImpl() 
	{
	}

	public JDomLockImpl(Element e)
	{
		// parse project location ref
		Element prEl = e.getChild("project_location_ref");
		// A missing child element leaves the matching reference null, and the name is set only
		// when a lock location is present.
		if (prEl != null)
		{
			_projectLocationRef = LocationTemplate.parse(prEl);
		}
		
		// parse lock location
		Element llEl = e.getChild("lock_location");
		if(llEl != null)
		{
			_lockLocation = Location.parseElement(llEl);
			this.setName(_lockLocation.getLocationId());
		}
		
		// One ParamDouble is reused for all five reads. Width uses the width parameter id, while
		// length, lift and draft use the length id.
		ParamDouble pd = new ParamDouble();												
		_lockWidth  = this.getXmlValue(pd, e, "lock_width", Parameter.PARAMID_WIDTH);
		_lockLength = this.getXmlValue(pd, e, "lock_length", Parameter.PARAMID_LENGTH);
		_normalLockLift = this.getXmlValue(pd, e, "normal_lock_lift", Parameter.PARAMID_LENGTH);
		_volumePerLockage = this.getXmlValue(pd, e, "volume_per_lockage", Parameter.PARAMID_VOLUME);
		_minimumDraft = this.getXmlValue(pd, e, "minimum_draft", Parameter.PARAMID_LENGTH);
	}

	/**
	 * @param locationRef project location reference
	 * @param location lock location
	 */
	public JDomLockImpl(LocationTemplate locationRef, Location location) 
	{
		// location must be non-null, since its id is read at once for the name.
		_projectLocationRef = locationRef;
		_lockLocation = location;
		this.setName(_lockLocation.getLocationId());
	}
	
	public JDomLockImpl(ILock lock)
	{
		// Serializes the given lock with toXmlString and parses that text back through the Element
		// constructor, so only what the XML carries is taken over.
		this(DataObjectBuilder.getRootElement(lock.toXmlString()));
	}


	@Override
	public void buildElement(Element e) 
	{
		// Build the project location ref element
		Element prEl = XMLUtilities.getOrCreateChild(e, "project_location_ref");
				
		// The child element is obtained before this check, so it is present even when there is no
		// parent reference to write into it.
		if (this.getParentLocationRef() != null)
			this.getParentLocationRef().buildElement(prEl);
				
		// Build the lock location element
		Element llEl = XMLUtilities.getOrCreateChild(e, "lock_location");
		
		if (this.getLocation() != null)
			this.getLocation().buildElement(llEl);
		
		// Element names and parameter ids match those the Element constructor reads, so a built
		// element can be parsed by it.
		ParamDouble pd = new ParamDouble();			
		this.setXmlValue(pd, e, "lock_width", this.getLockWidth(), Parameter.PARAMID_WIDTH);	
		this.setXmlValue(pd, e, "lock_length", this.getLockLength(), Parameter.PARAMID_LENGTH);														
		this.setXmlValue(pd, e, "normal_lock_lift", this.getNormalLockLift(), Parameter.PARAMID_LENGTH);
		this.setXmlValue(pd, e, "volume_per_lockage", this.getVolumePerLockage(), Parameter.PARAMID_VOLUME);
		this.setXmlValue(pd, e, "minimum_draft", this.getMinimumDraft(), Parameter.PARAMID_LENGTH);
	}
	
	
	@EntityBeanMap(attributeName="unitsId")
    public String getUnitsId()
    {
        // Always reports length units for unit system 2, independent of any stored value. The
        // setter below ignores its argument.
        return Parameter.getUnitsStringForSystem(Parameter.PARAMID_LENGTH, 2);
    }
	public void setUnitsId(String units)
	{
		// units id not used here.
	}
	  
	@EntityBeanMap(attributeName="volumeUnitsId")
    public String getVolumeUnitsId()
    {
        // Likewise fixed to volume units for unit system 2.
        return Parameter.getUnitsStringForSystem(Parameter.PARAMID_VOLUME, 2);
    }
    public void setVolumeUnitsId(String units)
    {
    	// units id not used here
    }
    
	@EntityBeanMap(attributeName="lockLength")
	@Override
	public double getLockLength() {
		return _lockLength;
	}

	@EntityBean(attributeName="lockLocation")
	@Override
	public Location getLocation() {
		return _lockLocation;
	}

	@EntityBeanMap(attributeName="lockWidth")
	@Override
	public double getLockWidth() {
		return _lockWidth;
	}

	@EntityBeanMap(attributeName="minimumDraft")	
	@Override
	public double getMinimumDraft() {
		return _minimumDraft;
	}

	@EntityBeanMap(attributeName="normalLockLift")	
	@Override
	public double getNormalLockLift() {
		return _normalLockLift;
	}

	@EntityBean(attributeName="ProjectLocationRef")	
	@Override
	public LocationTemplate getParentLocationRef() {
		return _projectLocationRef;
	}

	@Override
	public void setParentLocationRef(LocationTemplate projLocationRef)
	{
		_projectLocationRef = projLocationRef;
	}
	
	@EntityBeanMap(attributeName="volumePerLockage")	
	@Override
	public double getVolumePerLockage() {
		return _volumePerLockage;
	}

	@Override
	public void setLockLength(Double d)
	{
		// A null Double resets the field to the unset marker instead of failing on unboxing.
		if(d == null)
		{
			_lockLength = Double.NEGATIVE_INFINITY; 
		}
		else
		{
			_lockLength = d;
		}
	}
	
	@Override
	public void setLockWidth(Double d)
	{
		if(d == null)
		{
			_lockWidth = Double.NEGATIVE_INFINITY; 
		}
		else
		{
			_lockWidth = d;
		}
	}

	@Override
	public void setMinimumDraft(Double d)
	{
		if(d == null)
		{
			_minimumDraft = Double.NEGATIVE_INFINITY; 
		}
		else
		{
			_minimumDraft = d;
		}
	}
	
	@Override
	public void setNormalLockLift(Double d)
	{
		if(d == null)
		{
			_normalLockLift = Double.NEGATIVE_INFINITY; 
		}
		else
		{
			_normalLockLift = d;
		}
	}
	
	@Override
	public void setVolumePerLockage(Double d)
	{
		if(d == null)
		{
			_volumePerLockage = Double.NEGATIVE_INFINITY; 
		}
		else
		{
			_volumePerLockage = d;
		}
	}

	@Override
	public String toString()
	{
		// The lock location id serves as the display string; without a location the inherited
		// toString is used.
		if (_lockLocation != null)
		{
			return _lockLocation.getLocationId();
		}
		return super.toString();
	}

	@Override
	public void getLockLength(ParamDouble pd)
	{
		// Fills the caller's ParamDouble rather than returning one. A value stored through
		// setLockLength(Double) is labeled unit system 2 as given, with no conversion.
		pd.setParameterId(Parameter.PARAMID_LENGTH);
        pd.setUnitSystem(2);
		pd.setValue(_lockLength);
	}

    /**
     * Converts the specific ParamDouble from its unit system to unit system 2 and stores in local variable
     * @param pd
     */
	@Override
	public void setLockLength(ParamDouble pd)
	{
		// Converts from whatever unit system pd carries into unit system 2, the system the
		// matching getter reports.
		_lockLength = pd.convertToUnitSystem(2);
	}

	@Override
	public void getLockWidth(ParamDouble pd)
	{
		// Width is tagged with the width parameter id, unlike the length id used for length, lift
		// and draft.
		pd.setParameterId(Parameter.PARAMID_WIDTH);
        pd.setUnitSystem(2);
		pd.setValue(_lockWidth);
	}

    /**
     * Converts the specific ParamDouble from its unit system to unit system 2 and stores in local variable
     * @param pd
     */
	@Override
	public void setLockWidth(ParamDouble pd)
	{
		_lockWidth = pd.convertToUnitSystem(2);
	}

	@Override
	public void getMinimumDraft(ParamDouble pd)
	{
		pd.setParameterId(Parameter.PARAMID_LENGTH);
        pd.setUnitSystem(2);
		pd.setValue(_minimumDraft);
	}
	
    /**
     * Converts the specific ParamDouble from its unit system to unit system 2 and stores in local variable
     * @param pd
     */
	@Override
	public void setMinimumDraft(ParamDouble pd)
	{
		_minimumDraft = pd.convertToUnitSystem(2);
	}
	@Override
	public void getNormalLockLift(ParamDouble pd)
	{
		pd.setParameterId(Parameter.PARAMID_LENGTH);
        pd.setUnitSystem(2);
		pd.setValue(_normalLockLift);
	}
	
    /**
     * Converts the specific ParamDouble from its unit system to unit system 2 and stores in local variable
     * @param pd
     */
	@Override
	public void setNormalLockLift(ParamDouble pd)
	{
		_normalLockLift = pd.convertToUnitSystem(2);
	}

	@Override
	public void getVolumePerLockage(ParamDouble pd)
	{
		// Volume is tagged with the volume parameter id.
		pd.setParameterId(Parameter.PARAMID_VOLUME);
        pd.setUnitSystem(2);
		pd.setValue(_volumePerLockage);
	}
	
	 /**
     * Converts the specific ParamDouble from its unit system to unit system 2 and stores in local variable
     * @param pd
     */
	@Override
	public void setVolumePerLockage(ParamDouble pd)
	{
		
		_volumePerLockage = pd.convertToUnitSystem(2);
	}
	
	@Override
	public void setLocation(Location location)
	{
		// The field is assigned before the name is read from it, so location must be non-null.
		_lockLocation = location;
		this.setName(_lockLocation.getLocationId());
	}
}
