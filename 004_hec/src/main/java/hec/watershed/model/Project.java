package hec.watershed.model;

import hec.event.DataChangeEvent;
import hec.event.LockEvent;
import hec.map.MapLabelItem;
import hec.map.WorldPt;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.AbstractDataObject;
import hec.model.DataObject;
import hec.model.DataStruct;
import hec.model.StreamReferenceHolder;

import java.io.Serializable;

/**
 * Base class for all types of levees, reservoirs etc.
 *
 */
public abstract class Project extends AbstractDataObject implements Serializable, StreamReferenceHolder
{
	/**
	 * Stored projects are read back with this value, so changing it breaks reading them.
	 */
	static final long serialVersionUID = 344583493323138333L;
	
  /**
   * These are fully qualified class names, the same strings getType returns for these subclasses.
   */
  public static final String[] KNOWN_PROJECT_TYPES =
	  {
		"hec.watershed.model.Reservoir",
		"hec.watershed.model.Levee",
		"hec.watershed.model.ChannelMod",
		"hec.watershed.model.Diversion",
		"hec.watershed.model.StoragePool",
		"hec.watershed.model.OtherProject"
	  };

	protected boolean _isExisting = false;
	/**
	 * -1 means the project is on no stream.
	 */
	protected int _streamId = -1;
  protected WorldPt _referencePt = new WorldPt();
	protected boolean _isCorpsProject = false;
	protected short _yearInService = 1900;

	/**
	 * Index into MapLabelItem.POSITION_STRINGS. setLabelPosition only accepts in-range values.
	 */
	protected int _labelPosition = 2;
	
	protected String _streamName;
	
	private String _alignmentName;
	/** The user's notes on the project. */
	private String _notes;
	/**
	 * Transient, so it is null after deserialization while _alignmentName survives. The alignment
	 * must be set again.
	 */
	private transient StreamAlignmentIfc streamAlignment;

	public Project()
	{
	}
	
	/**
	 * Sets whether or not this project already exists
	 * @param isExisting true if this project already exists
	 */
	public void setIsExisting(boolean isExisting)
	{
		_isExisting = isExisting;
		setModified(true);
	}
	
	public void setIsCorpsProject(boolean isCorpsProject)
	{
		_isCorpsProject = isCorpsProject;
		setModified(true);
	}
	
	/**
	 * is this corps project (or other)
	 * @return true if this is a corps project
	 */
	public boolean isCorpsProject()
	{
		return _isCorpsProject;
	}
	
	/**
	 * Returns true if this project already exists.
	 * @return true if this project already exists
	 */
	public boolean isExisting()
	{
		return _isExisting;
	}
	
  /**
	 * Sets the stream id on which this project resides
	 * @param streamId the stream id of the stream on which this project resides
	 */
	public void setStreamId(int streamId)
	{
		_streamId = streamId;
		setModified(true);
	}

	/**
	 * returns the stream id of the stream on which this project resides, -1 if there is none.
	 * @return the stream id of the stream on which this project resides
	 */
	public int getStreamId()
	{
		return _streamId;
	}
	
	public void setStreamName(String name)
	{
		_streamName = name;
	}
	public String getStreamName()
	{
		return _streamName;
	}
	
	/**
	 * Set the stream alignment this project is on, and remember its name.
	 * @param alignment the alignment, or null to clear it
	 */
	public void setStreamAlignment(StreamAlignmentIfc alignment)
	{
		// The name and the alignment are always set or cleared together.
		if(alignment != null)
		{
			_alignmentName = alignment.getName();
			streamAlignment = alignment;			
		}
		else
		{
			streamAlignment = null;
			_alignmentName = null;
		}
	}

	public String getStreamAlignmentName()
	{
		return _alignmentName;
	}
	
	public StreamAlignmentIfc getStreamAlignment()
	{
		return streamAlignment;
	}
	
	/** The user's notes on the project, empty when there are none. */
	public String getNotes()
	{
		return _notes == null ? "" : _notes;
	}

	public void setNotes(String notes)
	{
		_notes = notes;
		setModified(true);
	}

	public short getYearInService()
	{
		return _yearInService;
	}
	
	public void setYearInService(short year)
	{
		_yearInService = year;
		setModified(true);
	}


	@Override
	public void copyInto(DataObject dObj)
	{
		if ( !(dObj instanceof Project) )
	  	return;
		
	  Project project = (Project) dObj;

	  // Suppressing modified events stops the field copies from flagging this object. The finally
	  // block turns them back on even if a setter throws.
	  setIgnoreModifiedEvents(true);

	  try
	  {
	  	setName(dObj.getName());
	  	setDescription(dObj.getDescription());

	  	_isExisting = project._isExisting;
	  	_isCorpsProject = project._isCorpsProject;
	  	_streamId = project._streamId;
	  	// The point's values are copied into this project's own WorldPt, so the two projects never
	  	// share one instance.
	  	_referencePt.init(project._referencePt);
		_yearInService = project._yearInService;
		_notes = project._notes;
		_labelPosition = project._labelPosition;
	  }
	  finally
	  {
	  	setIgnoreModifiedEvents(false);
	  }
	}	
	
	public void copyInto(DataStruct ds)
	{
		
	}
	public  void DataChanged(DataChangeEvent e)
	{
		
	}
	
	public void locked(LockEvent event)
	{
		
	}

   public boolean loadId()
  {
  	return true;
  }
	/**
	 * Get the humand friendly class name of this concrete project
	 * @return the human friendly class name
	 */
	public abstract String getUserDisplayedType(); 
	
	public void setLabelPosition(int labelPosition)
	{
		// An out-of-range index is ignored silently and leaves the modified flag untouched.
		if (labelPosition < 0 || labelPosition >= MapLabelItem.POSITION_STRINGS.length)
		{
			return;
		}
		_labelPosition = labelPosition;
		setModified(true);
	}
	
	/**
	 * get the label position for this project, an index into
	 * MapLabelItem.POSITION_STRINGS
	 */
	public int getLabelPosition()
	{
		return _labelPosition;
	}	
	
   
  /**
   * For UI's - shows e.g. (level pool routing <name>), 
   * as opposed to getDescription
   */
  public abstract String getLabelName();
	
	
	public String getType()
	{
		return this.getClass().getName();
	}
	
  public String toString() {
    return getName();
  }

  public void setReferencePt(WorldPt pt)
  {
    if(pt == null)
    {
      // A null point is stored as negative-infinity coordinates. The field keeps its own instance
      // rather than becoming null.
      _referencePt.init(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);
    }
    else
    {
      _referencePt.init(pt);
    }
		setModified(true);
  }

  public WorldPt getReferencePt()
  {
    // This returns the live instance, so changes made through it bypass setModified.
    return _referencePt;
  }
	
	public void computationPointMoved(ComputationPoint cptPt)
	{
		
	}
	public void computationPointDeleted(ComputationPoint cptPt)
	{
		
	}
	
	public boolean hasComputationPoint()
	{
		return false;
	}
}
