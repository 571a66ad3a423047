/*
 * Mutable holder for a gage's type code, name and description, with a getter and setter for each
 * field and no validation.
 */
package hec.metvue.util.primitives;

public class GageInfo {

	int gageType;
	String gageName;  
	String gageDescription;

	/**
	 * The no-argument constructor marks the type as unset with -1 and uses empty strings rather
	 * than null for the name and description.
	 */
	public GageInfo() {
		gageType = -1;
		gageName = "";
		gageDescription= "";
	}

	public GageInfo(int iGageType, String sGageName, String sGageDesc) 	{
		this.gageType = iGageType;
		this.gageName = sGageName;
		this.gageDescription = sGageDesc;
	}


	public int getGageType() {
		return this.gageType;
	}

	public void setGageType(int iGageType) {
		this.gageType = iGageType;
	}

	public String getGageName() {
		return this.gageName;
	}

	public void setGageName(String sGageName) {
		this.gageName = sGageName;
	}

	public String getGageDescription() {
		return this.gageDescription;
	}

	public void setGageDescription(String sGageDescription) {
		this.gageDescription = sGageDescription;
	}

}
