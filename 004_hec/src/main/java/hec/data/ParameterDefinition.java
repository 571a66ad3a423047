package hec.data;

/**
 * class for storing parameter metadata used by data loader plugins.
 */
public class ParameterDefinition {

	private String baseParameter;
	private String subParameter;
	/**
	 * Boxed, so it may be null when the caller passes null.
	 */
	private Integer baseParameterIndex;
	private String siUnits;
	private String englishUnits;
	private String loaderName;
	
	/**
	 * Not set by the constructor, so it stays null until setUnassignedIndex is called.
	 */
	private Integer unassignedIndex;
	
	public ParameterDefinition(String loaderName,Integer baseParameterIndex,String baseParameter,String subParameter,String siUnits,String englishUnits){
		this.loaderName = loaderName;
		this.baseParameterIndex = baseParameterIndex;
		this.baseParameter = baseParameter;
		this.subParameter = subParameter;
		this.siUnits = siUnits;
		this.englishUnits = englishUnits;		
	}
	
	/**
	 * setter for unassignedIndex. unassigned index is the position in a list
	 * of all parameter definitions
	 * @param unassignedIndex
	 */
	public void setUnassignedIndex(Integer unassignedIndex){
		this.unassignedIndex = unassignedIndex;
	}

	/**
	 * @see setUnassignedIndex
	 * @return the unassigned index, or null if it was never set
	 */
	public Integer getUnassignedIndex(){
		return this.unassignedIndex;
	}	
	
	public String getLoaderName(){
		return this.loaderName;
	}
	
	public Integer getBaseParameterIndex(){
		return this.baseParameterIndex;
	}
	
	public String getBaseParameter(){
		return this.baseParameter;
	}	
	
	public String getSubParameter(){
		return this.subParameter;
	}
	
	/**
	 * Null and empty both count as having no sub-parameter.
	 */
	public boolean hasSubParameter(){
		return ((subParameter!=null) && (!subParameter.isEmpty()));
	}
	
	public String getSiUnits(){
		return this.siUnits;
	}
	
	public String getEnglishUnits(){
		return this.englishUnits;
	}
	
	public void setSiUnits(String siUnits){
		this.siUnits = siUnits;
	}
	
	public void setEnglishUnits(String englishUnits){
		this.englishUnits = englishUnits;
	}	
	/**
	 * copies the units of the parameter definition defined by f into 
	 * this object
	 * @param f
	 */
	public void updateDefinition(ParameterDefinition f){
		// "undef" marks a unit as unknown, so it never overwrites a known unit. Units in f must be
		// non-null or equals throws. Names and indexes are never copied.
		String cmp = "undef";
		//only change the unit if they aren't undef
		if(!f.getEnglishUnits().equals(cmp)) englishUnits = f.getEnglishUnits();
		if(!f.getSiUnits().equals(cmp)) siUnits = f.getSiUnits();
	}
}
