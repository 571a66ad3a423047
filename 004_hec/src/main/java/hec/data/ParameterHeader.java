package hec.data;

/**
 * A simple class for holding information contained in the parameter header information.
 */
public class ParameterHeader
{
  private boolean valid;
  private Integer overwritePriority;
  final AbstractParameterLoader owner;
  
  /**
   * A new header is valid with no overwrite priority until readHeader changes it.
   */
  protected ParameterHeader(AbstractParameterLoader loader)
  {
    owner = loader;
      valid = true;
      overwritePriority = null;
  }
  
  /**
   * Gets the overwrite priority for this header, or null if the priority is unset.
   * Unit loaders with higher overwrite priority values 
   * (i.e. greater then other loader priorities) 
   * will have the ability to replace previously loaded ParameterDefinitions if there
   * is a conflict in the existing base parameter and sub parameter combination existence.
   * 
   * @return the overwrite priority
   */
  public Integer getOverwritePriority()
  {
    return overwritePriority;
  }

  /**
   * Determines whether this header contains valid information.
   * 
   * @return true if the header is valid
   */
  public boolean isValid()
  {
    return valid;
  }

  /**
   * Setting null clears the priority, so getOverwritePriority(int) then uses its default.
   */
  public void setOverwritePriority(Integer overwritePriority)
  {
    this.overwritePriority = overwritePriority;
  }

  public void setValid(boolean valid)
  {
    this.valid = valid;
  }
}
