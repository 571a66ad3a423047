package hec.watershed.model;

import hec.appInterface.AppDaddy;
import hec.map.appInterface.MapApplicationFrame;
import hec.model.DataListContainer;
import hec.model.DataObject;
import hec.model.DataObjectProxy;
import hec.model.DefaultDataList;
import hec.rmi.csinterface.RmiDataList;
import hec.watershed.WatershedRmiDataList;

import java.rmi.RemoteException;

import javax.swing.JOptionPane;

/**
 * Custom watershed data list for performing extra processing during operations.
 */
public class WatershedDataList extends DefaultDataList
{

    /**
     * Constructs a new data list given the rmi data list, the data list
     * container and class name.
     *
     * @param parent
     * @param dataListContainer
     * @param className
     */
    public WatershedDataList(RmiDataList parent, DataListContainer dataListContainer, String className)
    {
        super(parent, dataListContainer, className);
    }

    /**
     * Initializes this Watershed data list upon registering.
     */
    @Override
    public boolean init()
    {
        // Repeated calls after the first successful init return true at once and do not register
        // again.
        if (_initd)
        {
            return true;
        }
        register();
        return true;
    }

    /**
     * Initializes this data list given the current open study.
     *
     * @param study
     * @return true if initialized, false otherwise
     */
    public boolean init(Study study)
    {
        // No open study: cached objects are dropped and the list is marked uninitialized, and this
        // still counts as success.
        if (study == null)
        {
            _objects.clear();
            _initd = false;
            return true;
        }
        if (_rmiDataList == null)
        {
            return false;
        }

        Object[] objects;
        try
        {
            // The remote list must implement WatershedRmiDataList. The study id is passed, but the
            // server lists here return every object of the class whatever the id.
            objects = ((WatershedRmiDataList) _rmiDataList)
                    .getObjects(study.getId());
            _shown = _rmiDataList.isShown();
        } catch (RemoteException e)
        {
            System.out
                    .println(
                            "WatershedDataList.init(" + study
                            + "): remoteException getting my list of objects "
                            + e);
            return false;
        }
        if (objects != null)
        {
            long id;
            for (int i = 0; i < objects.length; ++i)
            {
                // A proxy carries only an id, so the full object takes a second remote call. If
                // that call fails, only this entry is skipped and the rest still load.
                if (objects[i] instanceof DataObjectProxy)
                {
                    id = ((DataObjectProxy) objects[i]).id;
                    try
                    {
                        addDataObject(_rmiDataList.getObject(id));
                    } catch (RemoteException e)
                    {
                        System.out
                                .println(
                                        _objClass + ".init: rmi error getting id " + id);
                    }
                } else
                {
                    addDataObject((DataObject) objects[i]);
                }
            }
        }
        // Set even when the server returned null or some entries failed to load.
        _initd = true;
        return true;
    }

    /**
     * Overridden to ask the user, for objects that hold computation points,
     * whether their computation points should be removed as well, and to mark
     * the open study as modified.
     *
     * @param id
     */
    @Override
    public boolean removeObject(long id)
    {
        DataObject obj = getObject(id);
        if (obj != null)
        {
            if ((obj instanceof ComputationPointHolder))
            {
                ComputationPointHolder cphObj = (ComputationPointHolder) obj;
                if (cphObj.hasComputationPoint())
                {
                    int answ = JOptionPane.showConfirmDialog(
                            ((MapApplicationFrame) AppDaddy.getFrame()).getMapPanel(),
                            "<html>Remove Project <b>" + obj
                            + "</b>'s Computation Points?</html>",
                            "Confirm Removal",
                            JOptionPane.YES_NO_OPTION);
                    // 0 is JOptionPane.YES_OPTION. Choosing No or closing the dialog keeps the
                    // points and only tells the computation point list that the project is gone.
                    if (answ == 0)
                    {
                        //User selects yes, remove the Computation Points
                        (cphObj).removeFromComputationPoint();
                    } else
                    {
                        //Otherwise tell the computation point list that the project was removed
                        ComputationPointDataList list = (ComputationPointDataList) getDataListContainer()
                                .getDataList("hec.watershed.model.ComputationPoint");
                        if (list != null)
                        {
                            list.projectRemoved(obj);
                        }
                    }
                }
            }
            //Set the open study as modified
            StudyIfc study = ((StudyContainer) getDataListContainer().getDataList(
                    "hec.watershed.model.Study")).getOpenStudy();
            if (study != null)
            {
                study.setModified(true);
            }
            // Any removal of an object that exists marks the open study modified, with or without
            // computation points.
            return super.removeObject(id);
        } else
        {
            // An id not in this list removes nothing, shows no dialog and leaves the study
            // untouched.
            return false;
        }
    }

    /**
     * Overridden to flag the Study as changed when objects are removed from
     * the list.
     */
    @Override
    public int removeAll()
    {
        //Set the open study as modified
        StudyIfc study = ((StudyContainer) getDataListContainer().getDataList(
                "hec.watershed.model.Study")).getOpenStudy();
        int retval = super.removeAll();
        // The study is flagged only when at least one object was actually removed, so clearing an
        // empty list changes nothing.
        if ((study != null) && (retval > 0))
        {
            study.setModified(true);
        }
        return retval;
    }
}
