package hec.watershed.model;

import hec.appInterface.AppDaddy;
import hec.client.ClientApp;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.DataListContainer;
import hec.model.DataObject;
import hec.model.DataObjectProxy;
import hec.model.DefaultDataList;
import hec.model.StreamAlignment;
import hec.rmi.csinterface.RmiDataList;

import java.rmi.RemoteException;

/**
 *  Lists Study elements.
 */
public class StudyDataList extends DefaultDataList implements StudyContainer
{
	/**
	 * The study that the dependent data lists were last initialised for.
	 */
	Study _currentStudy = null;

	StreamAlignmentIfc _alignment;

	/** Creates a new instance of StudyDataList */
	public StudyDataList( RmiDataList rmiDataList
	                    , DataListContainer DL
	                    , String userClassName
	)
	{
		super( rmiDataList, DL, userClassName );
	}

	/****************************************************************************
	  Asks the rmi data list for its objects, recvd as Object[], and adds them
	  to the internal object list. Creates the default study if there is none
	  for the workspace, then registers this list and sets init'd = true.
	 ****************************************************************************/
	@Override
	public boolean init()
	{
		Object[] rmiObjects;
		try
		{
			rmiObjects = _rmiDataList.getObjects();
			_shown  = _rmiDataList.isShown();
		}
		catch( RemoteException e )
		{
			System.out.println( "StudyDataList.init(): remoteException getting my list of objects " + e );
			return false;
		}

		/* should never be empty but...*/
		boolean fetchFailed = false;
		if( rmiObjects != null )
		{
			long id = 0;
			for( int i = 0; i < rmiObjects.length; i++ )
			{
				if( rmiObjects[ i ] instanceof DataObjectProxy )
				{
					try
					{
						DataObjectProxy pxy = (DataObjectProxy) rmiObjects[ i ];
						id = pxy.id;
						DataObject dual = _rmiDataList.getObject(id);
						addDataObject( dual );
					}
					catch( RemoteException e )
					{
						System.out.println( _objClass + ".init: rmi error getting id " + id );
						fetchFailed = true;
					}
				}
				else
				{
					//must be locals: no rmi
					addDataObject( (DataObject) rmiObjects[ i ] );
				}
			}

			//make sure the workspace's study exists
			String name = ClientApp.Workspace().getTitleName();
			// The default study takes the workspace title as its name. It is only checked for when
			// the rmi list returned an array, and not when a fetch failed: the study may exist but be unread.
			if( !fetchFailed && getObject( name ) == null )
				createDefaultStudy();
			else
				setModified( false );
		}
		// Registration and _initd happen even when the list came back null. They do not happen
		// after a remote failure.
		register();
		_initd = true;

		return true;
	}

	/**
	 * Initialises each dependent list that exists for the given study, then records that study as
	 * current. Lists that are absent are skipped.
	 */
	private void initDataLists( Study study )
	{
		DataListContainer C = getDataListContainer();

		WatershedDataList reservoirsDL = (WatershedDataList) C.getDataList( "hec.watershed.model.Reservoir" );
		if( reservoirsDL != null )
			reservoirsDL.init( study );
		WatershedDataList leveesDL = (WatershedDataList) C.getDataList( "hec.watershed.model.Levee" );
		if( leveesDL != null )
			leveesDL.init( study );
		WatershedDataList cmodDL = (WatershedDataList) C.getDataList( "hec.watershed.model.ChannelMod" );
		if( cmodDL != null )
			cmodDL.init( study );
		WatershedDataList otherProjectsDL = (WatershedDataList) C.getDataList( "hec.watershed.model.OtherProject" );
		if( otherProjectsDL != null )
			otherProjectsDL.init( study );
		WatershedDataList poolDL = (WatershedDataList) C.getDataList( "hec.watershed.model.StoragePool" );
		if( poolDL != null )
			poolDL.init( study );
		WatershedDataList areasDL = (WatershedDataList) C.getDataList( "hec.watershed.model.ImpactArea" );
		if( areasDL != null )
			areasDL.init( study );
		WatershedDataList cPointsDL = (WatershedDataList) C.getDataList( "hec.watershed.model.ComputationPoint" );
		if( cPointsDL != null )
			cPointsDL.init( study );


		WatershedDataList divDL = (WatershedDataList) C.getDataList( "hec.watershed.model.Diversion" );
		if( divDL != null )
			divDL.init( study );

		// Conditions load last. Their init creates and saves the "Study" condition if it is
		// missing.
		ConditionDataList conditionsDL = (ConditionDataList) C.getDataList( "hec.watershed.model.Condition" );
		if( conditionsDL != null )
			conditionsDL.init( study );

		_currentStudy = study;
	}

	@Override
	public DataObject getObject( long id )
	{
		//re-init rest of the title tree elements when user selects different study
		Study study = (Study) super.getObject( id );
		// Any lookup that yields a different study re-initialises every dependent list. An unknown
		// id yields null, which clears those lists and the current study.
		if( study != _currentStudy )
		{
			initDataLists( study );
		}

		return study;
	}

	@Override
	public DataObject getObject( String name )
	{
		Study study = (Study) super.getObject( name );
		if( study != _currentStudy )
		{
			initDataLists( study );
		}

		return study;
	}

	@Override
	public StudyIfc getOpenStudy()
	{
		StudyIfc study = _currentStudy;
		if(study == null)
		{
			// Falls back to the study named after the workspace title. Through getObject, this
			// lookup also initialises the dependent lists.
			study = (StudyIfc)getObject(AppDaddy.getWorkspace().getTitleName());
		}
		return study;
	}

	private void createDefaultStudy()
	{
		String name = AppDaddy.getWorkspace().getTitleName();
		String desc = ClientApp.Workspace().getDescription();
		System.out.println( "creating default study " + name );
		Study defaultS = (Study) newDataObject( name, desc );
		addNewObject( defaultS );
	}

	public StreamAlignmentIfc getAlignment()
	{
		// Opened once from the workspace and cached for later calls.
		if(_alignment == null)
			_alignment = (StreamAlignment) ClientApp.Workspace().openManager( "stream.align" );
		return _alignment;
	}

}
