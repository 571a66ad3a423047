package hec.watershed.model;

import hec.lang.UserId;
import hec.model.DataListContainer;
import hec.model.DataObject;
import hec.model.DataObjectProxy;
import hec.model.DefaultDataList;
import hec.rmi.csinterface.RmiDataList;
import hec.watershed.WatershedRmiDataList;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the Condition objects of one study, loaded by init(Study). Once loaded, it always holds a
 * condition named "Study".
 */
public class ConditionDataList extends DefaultDataList implements ConditionContainer
{
	private Condition _currentCondition;
	/** Creates a new instance of ConditionDataList */
	public ConditionDataList(RmiDataList rmiiDL,
		DataListContainer DL,
		String userClassName)
	{
		super(rmiiDL, DL, userClassName);
	}
	
	
	
	/**
	 * Registers this list. The objects are loaded per study by init(Study).
	 */
	@Override
	public boolean init()
	{
		register();
		return true;
	}

	
	/**
	 * check study of list read data into proper owner.
	 * if study is null then clear the list.
	 */
	
	public boolean init(Study study)
	{
		// A null study empties the list and clears _initd, so the next non-null study loads again.
		if(study == null)
		{
			_objects.clear();
			_initd = false;
			return true;
		}
		// Once loaded, later calls return at once, even for a different study, until a null study
		// resets the list.
		if(_initd)
			return true;
		
		Object[] rmiObjects;
		try
  	{
  		// The rmi list must be a WatershedRmiDataList, because only that type can fetch objects by
  		// study id.
  		WatershedRmiDataList rmiDataList = (WatershedRmiDataList) _rmiDataList;
  		rmiObjects = rmiDataList.getObjects(study.getId());
  		_shown  = _rmiDataList.isShown();  
  	}
  	catch(RemoteException e)
  	{
  		System.out.println("WatershedDataList.init(" + study + "): remoteException getting my list of objects " + e);
  		// _initd stays false here, so a later call tries again.
  		return false;
  	}
	
  	boolean fetchFailed = false;
  	if(rmiObjects != null)
  	{
  		long id = 0;
  		for(int i=0; i< rmiObjects.length; i++)
  		{
  			if(rmiObjects[i] instanceof DataObjectProxy)
  			{
  				try
  				{
  					DataObjectProxy pxy = (DataObjectProxy)rmiObjects[i];
  					id = pxy.id;
						DataObject dual = _rmiDataList.getObject(id);
  					addDataObject(dual);
  				}
						catch(RemoteException e)
						{
  					// A failed fetch is logged and only that object is skipped. The rest still
  					// load.
  					System.out.println(_objClass +".init: rmi error getting id "+id);
  					fetchFailed = true;
						}
  			}
  			else
  			{
						// must be locals (no rmi)
						addDataObject((DataObject)rmiObjects[i]);
  			}
  		}
  	}
	
  	_initd = true;
		
  	// make sure the study condition exists, unless a fetch failed and it may exist but be unread
  	if(_initd && !fetchFailed && (_objects.size() == 0 || getObject("Study") == null ) )
  	{
  		createStudyCondition();
  	}
  	else
  		setModified(false);

  	return _initd;
	}

	public Condition getStudyCondition()
	{
		return (Condition) getObject("Study");
	}
	
  /**
   * get the current condition. if current not set then
   * return Study condition.
   */
	public Condition getCurrentCondition()
	{
		if(_currentCondition == null)
			return getStudyCondition();
		return _currentCondition;
	}
	
	public void setCurrentCondition(Condition cnd)
	{
		_currentCondition = cnd;
	}
	
	private void createStudyCondition()
	{
		
		Condition defaultS = (Condition) newDataObject("Study", "Study Condition");
		addNewObject(defaultS);
		saveAll(UserId.getUserId());
	}
	
	public void deleteProject(Project p)
	{
		DataObject[] objs = getObjects();
		for(int i=0; i<objs.length; i++)
		{
			// Every object in this list is taken to be a Condition.
			Condition cnd = (Condition) objs[i];
			if(cnd != null)
				cnd.removeProject(p);
		}
	}

	/**
	 * return list of conditions to which the specified project
	 * is participating. this will NOT include the study condition.
	 * @param p - the project of interest
	 * @return a list of conditions
	 */
	public List getConditionsForProject(Project p)
	{
		List conditions = new ArrayList();
		if(p == null) 
			return conditions;
		DataObject[] objs = getObjects();
		for(int i=0; i<objs.length; i++)
		{
			Condition cnd = (Condition) objs[i];
			if(cnd != null)
			{
				// The study condition is left out even when it holds the project.
				if(cnd.isStudyCondition())
					continue;
				if(cnd.hasProject(p))
					conditions.add(cnd);
			}
		}
		return conditions;	
	}
	
	/**
	 * Cant remove the study condition
	 */
	public boolean removeObject(long id)
	{
		// An unknown id returns false without reaching the base class.
		Condition cnd = (Condition) getObject(id);
		if(cnd == null) 
			return false;
		if(cnd.isStudyCondition())
		{
			System.out.println("Can't remove the Study Condition");
			return false;
		}	
		return super.removeObject(id);
	}
	
}
