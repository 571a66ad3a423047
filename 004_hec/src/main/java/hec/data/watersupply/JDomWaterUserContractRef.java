/*
 * Identifies a water-supply contract by its name and water user, reading both from and writing
 * both into a JDOM element. The contract name also serves as this object's name, and equality and
 * hashing use exactly these two fields.
 */
package hec.data.watersupply;

import hec.data.AbstractJDomDataObject;
import hec.data.DataObjectBuilder;
import hec.lang.annotation.EntityBean;
import hec.lang.annotation.EntityBeanMap;
import hec.lang.annotation.EntityBeanType;
import hec.util.XMLUtilities;

import java.util.logging.Logger;

import org.jdom.Element;

@EntityBeanType(beanType = "usace.rowcps.db.oracle.WaterUserContractRefTUser")
public class JDomWaterUserContractRef extends AbstractJDomDataObject implements IWaterUserContractRef {

	private static final Logger logger = Logger.getLogger(JDomWaterUserContractRef.class.getName());
	
	private String _contractName;
	private JDomWaterUserImpl _waterUser;
	
	public JDomWaterUserContractRef() {
		super();
	}
	
	/**
	 * The water user is stored as given, not copied.
	 */
	public JDomWaterUserContractRef(String contractName, JDomWaterUserImpl waterUser) {
		this._contractName = contractName;
		this.setName(_contractName);
		this._waterUser = waterUser;
	}
	
	/**
	 * A null element leaves both fields null; otherwise a water user is always created, even when
	 * its child is missing.
	 */
	public JDomWaterUserContractRef(Element element) {
		if(element != null) {
			_contractName = element.getChildText("contract_name");
			this.setName(_contractName);
			_waterUser = new JDomWaterUserImpl(element.getChild("contract_water_user"));
		}
	}
	
	public JDomWaterUserContractRef(IWaterUserContractRef contractRef) {
		// Copies through the source's XML string, so later changes to the source are not seen
		// here.
		this(DataObjectBuilder.getRootElement(contractRef.toXmlString()));
	}

	@Override
	public void buildElement(Element element) {
		if(element != null) {
			// The contract name element is written on every build; the water user child only when
			// one is set.
			XMLUtilities.getOrCreateChild(element, "contract_name").setText(getContractName());
			
			JDomWaterUserImpl wu = getWaterUser();
			if(wu != null) {
				wu.buildElement(XMLUtilities.getOrCreateChild(element, "contract_water_user"));
			}
		}

	}

	@Override
	@EntityBeanMap(attributeName = "ContractName")
	public String getContractName() {
		return _contractName;
	}

	@Override
	public void setContractName(String contractName) {
		this._contractName = contractName;
		this.setName(_contractName);
	}

	@Override
	@EntityBean(attributeName = "WaterUser")
	public JDomWaterUserImpl getWaterUser() {
		return _waterUser;
	}

	public void setWaterUser(JDomWaterUserImpl waterUser) {
		this._waterUser = waterUser;
	}
	
	@Override
	public void setWaterUser(IWaterUser waterUser) {
		// A JDom user is kept as the same object; any other value, null included, is passed to the
		// JDomWaterUserImpl constructor.
		if(waterUser instanceof JDomWaterUserImpl) {
			this._waterUser = (JDomWaterUserImpl) waterUser;
		} else {
			this._waterUser = new JDomWaterUserImpl(waterUser);
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((_contractName == null) ? 0 : _contractName.hashCode());
		result = prime * result + ((_waterUser == null) ? 0 : _waterUser.hashCode());
		
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares exact classes, so a subclass instance never equals this class's instance.
		if (getClass() != obj.getClass())
			return false;

		JDomWaterUserContractRef other = (JDomWaterUserContractRef) obj;
		if (_contractName == null) {
			if (other._contractName != null)
				return false;
		} else if (!_contractName.equals(other._contractName))
			return false;

		if (_waterUser == null) {
			if (other._waterUser != null)
				return false;
		} else if (!_waterUser.equals(other._waterUser))
			return false;

		return true;
	}

	
}
