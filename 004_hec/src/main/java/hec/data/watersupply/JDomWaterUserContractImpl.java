/*
 * Holds a water-supply contract's storage amounts, activation percentages, effective and
 * expiration dates, contract type and up to three pumps, and moves them to and from a JDOM
 * element. The contract name and water user are kept in a JDomWaterUserContractRef, which also
 * supplies this object's name and the water user's parent location that pumps are attached to.
 * Building from an element reads the child elements that buildElement writes back, and the copy
 * constructor round-trips another contract through its XML string. Equality and hashing use only
 * the water user and contract name.
 */
package hec.data.watersupply;

import hec.data.AbstractJDomDataObject;
import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.data.location.Location;
import hec.data.location.LocationTemplate;
import hec.data.lookup.ILookupType;
import hec.data.lookup.JDomLookupTypeImpl;
import hec.data.DataObjectBuilder;
import hec.lang.annotation.EntityBean;
import hec.lang.annotation.EntityBeanMap;
import hec.lang.annotation.EntityBeanType;
import hec.util.XMLUtilities;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.jdom.Element;

/**
 * This is the JDom implementation of the IWaterUserContract
 *
 */
@EntityBeanType(beanType="usace.rowcps.db.oracle.WaterUserContractObjTUser")
public class JDomWaterUserContractImpl extends AbstractJDomDataObject implements IWaterUserContract {
	
	/**
	 * Holds the contract name and water user; the ref-replacing setter and setContractName copy
	 * its name into this object's name.
	 */
	private JDomWaterUserContractRef _contractRef;
	/**
	 * Each amount starts at negative infinity and keeps it until a setter or the element
	 * constructor assigns it.
	 */
	private double _contractedStorage = Double.NEGATIVE_INFINITY;
	private double _futureUseAllocation = Double.NEGATIVE_INFINITY;
	private double _futureUsePercentActivated = Double.NEGATIVE_INFINITY;
	private double _initialUseAllocation = Double.NEGATIVE_INFINITY;
	private double _totalAllocPercentActivated = Double.NEGATIVE_INFINITY;
	private Date _effectiveDate;
	private Date _expirationDate;
	private JDomLookupTypeImpl _contractType;
	/**
	 * Pumps stay null until read or set, and each is created against the water user's parent
	 * location as it stood at that moment.
	 */
	private JDomWaterSupplyPump _pumpOutBelow;
	private JDomWaterSupplyPump _pumpOut;
	private JDomWaterSupplyPump _pumpIn;
	
	public JDomWaterUserContractImpl() {
		super();
		this._contractRef = new JDomWaterUserContractRef();
		this.setName(_contractRef.getName());
	}
	
	public JDomWaterUserContractImpl(Element element) {
		
		// The ref is built even for a null element, in which case its name and water user stay
		// null.
		_contractRef = new JDomWaterUserContractRef(element);
		this.setName(_contractRef.getName());
		
		if(element != null) {
			
			// One ParamDouble is reused as scratch for all five reads; each read passes its own
			// parameter id, storage or percent.
			ParamDouble pd = new ParamDouble();
			_contractedStorage = getXmlValue(pd, element, "contracted_storage", Parameter.PARAMID_STOR);
			_futureUseAllocation = getXmlValue(pd, element, "future_use_allocation", Parameter.PARAMID_STOR);
			_futureUsePercentActivated = getXmlValue(pd, element, "future_use_percent_activated", Parameter.PARAMID_PERCENT);
			_initialUseAllocation = getXmlValue(pd, element, "initial_use_allocation", Parameter.PARAMID_STOR);
			_totalAllocPercentActivated = getXmlValue(pd, element, "total_alloc_percent_activated", Parameter.PARAMID_PERCENT);
			
			// Relies on the ref parsed just above; the template stays null when the ref has no
			// water user.
			LocationTemplate template = null;
			JDomWaterUserImpl waterUser = _contractRef.getWaterUser();
			if(waterUser != null) {
				template = waterUser.getParentLocationRef();
			}
			
			Location pumpOutBelowLoc = Location.parseElement(element.getChild("pump_out_below_location"));
			Location pumpOutLoc = Location.parseElement(element.getChild("pump_out_location"));
			Location pumpInLoc = Location.parseElement(element.getChild("pump_in_location"));
			// A pump is created only when its location child parses to a non-null location, so
			// absent children leave the pump null.
			if(pumpOutBelowLoc != null) {
				_pumpOutBelow = new JDomWaterSupplyPump(template, pumpOutBelowLoc, PumpType.PumpOutBelow);
			}
			
			if(pumpOutLoc != null) {
				_pumpOut = new JDomWaterSupplyPump(template, pumpOutLoc, PumpType.PumpOut);
			}
			
			if(pumpInLoc != null) {
				_pumpIn = new JDomWaterSupplyPump(template,pumpInLoc, PumpType.PumpIn);
			}
			
			// Day, abbreviated month and four-digit year, the same pattern buildElement writes.
			_effectiveDate = getXmlDate(element, "ws_contract_effective_date", "ddMMMyyyy");
			_expirationDate = getXmlDate(element, "ws_contract_expiration_date", "ddMMMyyyy");
			
			// Unlike the pumps, the contract type is created whenever the element is non-null,
			// even if its child is missing.
			_contractType = new JDomLookupTypeImpl(element.getChild("ws_contract_type"));
			
		}
	}
	
	public JDomWaterUserContractImpl(IWaterUserContract contract) {
		// Copies by serializing the source to XML and parsing it back, so later changes to the
		// source are not seen here.
		this(DataObjectBuilder.getRootElement(contract.toXmlString()));
	}
	
	@Override
	public void buildElement(Element element) {
		// A null element is ignored and nothing is written.
		if(element != null) {
			//parent water ref element
			if(_contractRef != null) {
				// The ref writes its children straight into this element, not into a nested child,
				// so they sit beside the fields below.
				_contractRef.buildElement(element);
			}
			
			ParamDouble pd = new ParamDouble();
			setXmlValue(pd, element, "contracted_storage", getContractedStorage(), Parameter.PARAMID_STOR);
			setXmlValue(pd, element, "future_use_allocation", getFutureUseAllocation(), Parameter.PARAMID_STOR);
			setXmlValue(pd, element, "future_use_percent_activated", getFutureUsePercentActivated(), Parameter.PARAMID_PERCENT);
			setXmlValue(pd, element, "initial_use_allocation", getInitialUseAllocation(), Parameter.PARAMID_STOR);
			setXmlValue(pd, element, "total_alloc_percent_activated", getTotalAllocPercentActivated(), Parameter.PARAMID_PERCENT);
			
			// A location child is written only for a pump that exists; missing pumps add no
			// element.
			if(getPumpOutBelowLocation() != null) {
				Element e = XMLUtilities.getOrCreateChild(element, "pump_out_below_location");
				getPumpOutBelowLocation().buildElement(e);
			}
			
			if(getPumpOutLocation() != null) {
				Element e = XMLUtilities.getOrCreateChild(element, "pump_out_location");
				getPumpOutLocation().buildElement(e);
			}
			
			if(getPumpInLocation() != null) {
				Element e = XMLUtilities.getOrCreateChild(element, "pump_in_location");
				getPumpInLocation().buildElement(e);
			}
			
			setXmlDate(element, "ws_contract_effective_date", "ddMMMyyyy", getEffectiveDate());
			setXmlDate(element, "ws_contract_expiration_date", "ddMMMyyyy", getExpirationDate());
			
			if(_contractType != null) {
				_contractType.buildElement(XMLUtilities.getOrCreateChild(element, "ws_contract_type"));
			}
		}

	}

	@Override
	@EntityBeanMap(attributeName = "ContractedStorage")
	public double getContractedStorage() {
		return _contractedStorage;
	}

	@Override
	public void setContractedStorage(double contractedStorage) {
		this._contractedStorage = contractedStorage;
	}

	@Override
	@EntityBeanMap(attributeName = "FutureUseAllocation")
	public double getFutureUseAllocation() {
		return _futureUseAllocation;
	}

	@Override
	public void setFutureUseAllocation(double futureUseAllocation) {
		this._futureUseAllocation = futureUseAllocation;
	}

	@Override
	@EntityBeanMap(attributeName = "FutureUsePercentActivated")
	public double getFutureUsePercentActivated() {
		return _futureUsePercentActivated;
	}

	@Override
	public void setFutureUsePercentActivated(double futureUsePercentActivated) {
		this._futureUsePercentActivated = futureUsePercentActivated;
	}

	@Override
	@EntityBeanMap(attributeName = "InitialUseAllocation")
	public double getInitialUseAllocation() {
		return _initialUseAllocation;
	}

	@Override
	public void setInitialUseAllocation(double initialUseAllocation) {
		this._initialUseAllocation = initialUseAllocation;
	}

	@Override
	@EntityBeanMap(attributeName = "TotalAllocPercentActivated")
	public double getTotalAllocPercentActivated() {
		return _totalAllocPercentActivated;
	}

	@Override
	public void setTotalAllocPercentActivated(double totalAllocPercentActivated) {
		this._totalAllocPercentActivated = totalAllocPercentActivated;
	}

	@Override
	public Date getEffectiveDate() {
		return _effectiveDate;
	}

	@Override
	public void setEffectiveDate(Date effectiveDate) {
		this._effectiveDate = effectiveDate;
	}
	
	/**
	 * Timestamp view for entity-bean mapping; a null date gives null, and the new Timestamp holds
	 * its own millisecond value, so changing it leaves the field unchanged.
	 */
	@EntityBeanMap(attributeName = "WsContractEffectiveDate")
	public Timestamp getEffectiveDateObject() {
		Timestamp ts = null;
		
		if(_effectiveDate != null) {
			ts = new Timestamp(getEffectiveDate().getTime());
		}
		
		return ts;
	}

	public void setEffectiveDateObject(Timestamp date) {
		// A Timestamp is a Date, so it is stored as is and getEffectiveDate then returns that same
		// Timestamp.
		this._effectiveDate = date;
	}

	@Override
	public Date getExpirationDate() {
		return _expirationDate;
	}

	@Override
	public void setExpirationDate(Date expirationDate) {
		this._expirationDate = expirationDate;
	}
	
	@EntityBeanMap(attributeName = "WsContractExpirationDate")
	public Timestamp getExpirationDateObject() {
		Timestamp ts = null;
		
		if(_expirationDate != null) {
			ts = new Timestamp(getExpirationDate().getTime());
		}
		
		return ts;
	}

	public void setExpirationDateObject(Timestamp date) {
		this._expirationDate = date;
	}

	@Override
	public IWaterUserContractRef getWaterUserContractRef() {
		return getJDomWaterUserContractRef();
	}

	@Override
	public void setWaterUserContractRef(IWaterUserContractRef contractRef) {
		// A ref of another implementation is converted through its XML string rather than stored.
		if(contractRef instanceof JDomWaterUserContractRef) {
			setJDomWaterUserContractRef((JDomWaterUserContractRef)contractRef);
		} else {
			setJDomWaterUserContractRef(new JDomWaterUserContractRef(contractRef));
		}
	}
	
	@EntityBean(attributeName = "WaterUserContractRef")
	public JDomWaterUserContractRef getJDomWaterUserContractRef() {
		return _contractRef;
	}

	/**
	 * Replacing the ref renames this object and re-attaches existing pumps to the new water user's
	 * parent location; if that location is null, pumps keep their previous parent.
	 */
	public void setJDomWaterUserContractRef(JDomWaterUserContractRef contractRef) {
		this._contractRef = contractRef;
		if(_contractRef != null) {
			this.setName(_contractRef.getName());
			LocationTemplate rootLocation = getParentLocationTemplate();
			if(rootLocation != null) {
				if(_pumpIn != null) {
					this._pumpIn.setParentLocationRef(rootLocation);
				}
				if(_pumpOut != null) {
					this._pumpOut.setParentLocationRef(rootLocation);
				}
				if(_pumpOutBelow != null) {
					this._pumpOutBelow.setParentLocationRef(rootLocation);
				}
			}
		}
	}

	@Override
	public ILookupType getContractType() {
		return getJDomContractType();
	}

	@Override
	public void setContractType(ILookupType contractType) {
		if(contractType instanceof JDomLookupTypeImpl) {
			setJDomContractType((JDomLookupTypeImpl)contractType);
		} else {
			setJDomContractType(new JDomLookupTypeImpl(contractType));
		}
	}

	@EntityBean(attributeName = "WaterSupplyContractType")
	public JDomLookupTypeImpl getJDomContractType() {
		return _contractType;
	}

	public void setJDomContractType(JDomLookupTypeImpl contractType) {
		this._contractType = contractType;
	}

	@Override
	public void setContractName(String name) {
		
		// With no ref, a null or empty name is ignored so no nameless ref is created; otherwise a
		// ref is made with no water user.
		if(_contractRef == null && (name == null || name.isEmpty()) ) {
			//do nothing
			return;
		} else if(_contractRef == null) {
			_contractRef = new JDomWaterUserContractRef(name, null);
		} else {
			_contractRef.setContractName(name);
		}
		
		this.setName(_contractRef.getName());
		
	}

	@Override
	public String getContractName() {
		if(_contractRef == null) {
			return null;
		}
		
		return _contractRef.getContractName();
	}
	
	@Override
	public void setWaterUser(IWaterUser waterUser) {
		
		// With no ref and no user there is nothing to record, so no empty ref is created.
		if(_contractRef == null && waterUser == null) {
			//do nothing
			return;
		}
		
		// The converted user is used only when a new ref is made; an existing ref converts the
		// user itself.
		JDomWaterUserImpl wu = null;
		if(waterUser instanceof JDomWaterUserImpl) {
			wu = (JDomWaterUserImpl) waterUser;
		} else if(waterUser != null) {
			wu = new JDomWaterUserImpl(waterUser);
		}
		
		// Unlike setJDomWaterUserContractRef, this path neither renames this object nor
		// re-attaches pumps.
		if(_contractRef == null) {
			_contractRef = new JDomWaterUserContractRef(null, wu);
		} else {
			_contractRef.setWaterUser(waterUser);
		}
	}

	@Override
	public IWaterUser getWaterUser() {
		// Needs a non-null ref, unlike getContractName; hashCode and equals call this, so they
		// need one too.
		return _contractRef.getWaterUser();
	}

	@Override
	public void getContractedStorage(ParamDouble value) {
		// Fills the caller's holder with the parameter id, unit system 2 and the stored value; the
		// matching setter converts into unit system 2, so the field always stays in that system.
		value.setParameterId(Parameter.PARAMID_STOR);
		value.setUnitSystem(2);
		value.setValue(_contractedStorage);
	}

	@Override
	public void setContractedStorage(ParamDouble value) {
		// Converts the incoming value into unit system 2 before storing, matching what the getter
		// reports.
		_contractedStorage = value.convertToUnitSystem(2);
	}

	@Override
	public void getFutureUseAllocation(ParamDouble value) {
		value.setParameterId(Parameter.PARAMID_STOR);
		value.setUnitSystem(2);
		value.setValue(_futureUseAllocation);
	}

	@Override
	public void setFutureUseAllocation(ParamDouble value) {
		_futureUseAllocation = value.convertToUnitSystem(2);
	}

	@Override
	public void getFutureUsePercentActivated(ParamDouble value) {
		value.setParameterId(Parameter.PARAMID_PERCENT);
		value.setUnitSystem(2);
		value.setValue(_futureUsePercentActivated);
	}

	@Override
	public void setFutureUsePercentActivated(ParamDouble value) {
		_futureUsePercentActivated = value.convertToUnitSystem(2);
	}

	@Override
	public void getInitialUseAllocation(ParamDouble value) {
		value.setParameterId(Parameter.PARAMID_STOR);
		value.setUnitSystem(2);
		value.setValue(_initialUseAllocation);
	}

	@Override
	public void setInitialUseAllocation(ParamDouble value) {
		_initialUseAllocation = value.convertToUnitSystem(2);
	}

	@Override
	public void getTotalAllocPercentActivated(ParamDouble value) {
		value.setParameterId(Parameter.PARAMID_PERCENT);
		value.setUnitSystem(2);
		value.setValue(_totalAllocPercentActivated);
	}

	@Override
	public void setTotalAllocPercentActivated(ParamDouble value) {
		_totalAllocPercentActivated = value.convertToUnitSystem(2);
	}

	@Override
	public int hashCode() {
		// Hashes only the water user and contract name, the same pair equals compares, so equal
		// contracts hash alike.
		final int prime = 31;
		int result = 1;
		
		IWaterUser wu = this.getWaterUser();
		String name = this.getContractName();
		
		result = prime * result + (wu == null ? 0 : wu.hashCode());
		result = prime * result + (name == null ? 0 : name.hashCode());
		
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		
		// Two contracts with the same user and name are equal even if their amounts, dates, pumps
		// or type differ.
		if(obj instanceof JDomWaterUserContractImpl) {
			JDomWaterUserContractImpl contract = (JDomWaterUserContractImpl) obj;
			
			IWaterUser wu = this.getWaterUser();
			String name = this.getContractName();
			
			return Objects.equals(wu, contract.getWaterUser()) && Objects.equals(name, contract.getContractName());
			
		} else {
			return false;
		}
	}
	
	@EntityBean(attributeName = "PumpOutBelowLocation")
	public Location getPumpOutBelowLocation() {
		if(_pumpOutBelow == null) {
			return null;
		}
		
		return this._pumpOutBelow.getLocation();
	}

	public void setPumpOutBelowLocation(Location pumpOutBelow) {
		// The first call creates the pump attached to the current parent location, so setting the
		// ref first gives it a parent; later calls only change the location and keep the parent.
		if(this._pumpOutBelow == null) {
			this._pumpOutBelow = new JDomWaterSupplyPump(getParentLocationTemplate(), pumpOutBelow, PumpType.PumpOutBelow);
		} else {
			this._pumpOutBelow.setLocation(pumpOutBelow);
		}
	}

	@EntityBean(attributeName = "PumpOutLocation")
	public Location getPumpOutLocation() {
		if(_pumpOut == null) {
			return null;
		}
		
		return this._pumpOut.getLocation();
	}

	public void setPumpOutLocation(Location pumpOut) {
		// Same first-call creation as the pump-out-below setter, with type PumpOut.
		if(_pumpOut == null) {
			this._pumpOut = new JDomWaterSupplyPump(getParentLocationTemplate(), pumpOut, PumpType.PumpOut);
		} else {
			this._pumpOut.setLocation(pumpOut);
		}
	}

	@EntityBean(attributeName = "PumpInLocation")
	public Location getPumpInLocation() {
		if(_pumpIn == null) {
			return null;
		}
		
		return this._pumpIn.getLocation();
	}

	public void setPumpInLocation(Location pumpIn) {
		// Same first-call creation as the pump-out-below setter, with type PumpIn.
		if(_pumpIn == null) {
			this._pumpIn = new JDomWaterSupplyPump(getParentLocationTemplate(), pumpIn, PumpType.PumpIn);
		} else {
			this._pumpIn.setLocation(pumpIn);
		}
	}
	
	@Override
	public void setPumpOut(IWaterSupplyPump pump) {
		
		// Null clears the pump; a JDom pump is kept as the same object and its type is
		// overwritten, so the caller's pump changes too.
		if(pump == null) {
			_pumpOut = null;
		} else if(pump instanceof JDomWaterSupplyPump) {
			_pumpOut = (JDomWaterSupplyPump) pump;
			_pumpOut.setPumpType(PumpType.PumpOut);
		} else {
			// Other implementations are copied into a new JDom pump of the fixed type.
			_pumpOut = new JDomWaterSupplyPump(pump, PumpType.PumpOut);
		}
	}

	@Override
	public IWaterSupplyPump getPumpOut() {
		return _pumpOut;
	}

	@Override
	public IWaterSupplyPump getPumpIn() {
		return _pumpIn;
	}

	@Override
	public void setPumpIn(IWaterSupplyPump pump) {
		
		if(pump == null) {
			// Same null, adopt and copy rules as setPumpOut, forcing type PumpIn.
			_pumpIn = null;
		} else if(pump instanceof JDomWaterSupplyPump) {
			_pumpIn = (JDomWaterSupplyPump) pump;
			_pumpIn.setPumpType(PumpType.PumpIn);
		} else {
			_pumpIn = new JDomWaterSupplyPump(pump, PumpType.PumpIn);
		}
	}

	@Override
	public void setPumpOutBelow(IWaterSupplyPump pump) {
		
		if(pump == null) {
			// Same null, adopt and copy rules as setPumpOut, forcing type PumpOutBelow.
			_pumpOutBelow = null;
		} else if(pump instanceof JDomWaterSupplyPump) {
			_pumpOutBelow = (JDomWaterSupplyPump) pump;
			_pumpOutBelow.setPumpType(PumpType.PumpOutBelow);
		} else {
			_pumpOutBelow = new JDomWaterSupplyPump(pump, PumpType.PumpOutBelow);
		}
	}

	@Override
	public IWaterSupplyPump getPumpOutBelow() {
		return _pumpOutBelow;
	}
	
	// parent location of the contract's water user, or null if there is none
	private LocationTemplate getParentLocationTemplate() {
		
		if(_contractRef == null) {
			return null;
		}
		
		JDomWaterUserImpl wuser = _contractRef.getWaterUser();
		if(wuser != null) {
			return wuser.getParentLocationRef();
		}
		
		return null;
	}

	@Override
	public List<IWaterSupplyPump> getPumpList() {
		
		// A new list on each call, in the order in, out, out-below, skipping absent pumps; with no
		// pumps it is empty.
		List<IWaterSupplyPump> pumpList = new ArrayList<IWaterSupplyPump>();
		
		if(getPumpIn() != null) {
			pumpList.add(getPumpIn());
		}
		if(getPumpOut() != null) {
			pumpList.add(getPumpOut());
		}
		if(getPumpOutBelow() != null) {
			pumpList.add(getPumpOutBelow());
		}

		return pumpList;
	}

	@Override
	public void setPump(IWaterSupplyPump pump, PumpType type) {
		
		// Each case delegates to the per-type setter, so the same type forcing and copying apply.
		switch(type) {
		case PumpIn:
			setPumpIn(pump);
			break;
		case PumpOut:
			setPumpOut(pump);
			break;
		case PumpOutBelow:
			setPumpOutBelow(pump);
			break;
		default:
			break;
		}
	}

	@Override
	public IWaterSupplyPump getPump(PumpType type) {
		
		// Null when no pump of that type is set.
		IWaterSupplyPump pump = null;
		switch(type) {
		case PumpIn:
			pump = getPumpIn();
			break;
		case PumpOut:
			pump = getPumpOut();
			break;
		case PumpOutBelow:
			pump = getPumpOutBelow();
			break;
		default:
			break;
		}
		
		return pump;
	}
}
