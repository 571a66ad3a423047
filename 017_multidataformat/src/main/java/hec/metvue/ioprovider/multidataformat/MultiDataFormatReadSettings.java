/*
 * Keeps the list of file identifiers chosen for reading, together with the preference node passed
 * to the base settings class. getReadAction builds the panel action that drives the selection.
 * setResultantDataObjects replaces the list only when the input differs or is flagged as the good
 * set; it then stores sorted identifiers and marks the settings modified. Most of the other
 * overrides throw UnsupportedOperationException, so callers must not reach them for this provider.
 */
package hec.metvue.ioprovider.multidataformat;

import hec.metvue.ioprovider.multidataformat.gui.MultiDataFormatReadPanel;
import hec.metvue.ioprovider.multidataformat.gui.R;
import hec.metvue.plugins.tinprovider.base.common.TinProviderReadSettings;
import hec.metvue.util.interfaces.IMapPanel;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.ioprovider.TinFileObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.Action;

public class MultiDataFormatReadSettings extends TinProviderReadSettings<TinFileObject> {

    private final List<R> resources = new ArrayList<>();
    
    /**
     * Owned by this object; the getter hands out this same list rather than a copy, so changes
     * made by callers show up here.
     */
    private final List<TinFileObject> resultantDataObjects = new ArrayList<>();    
	
    /**
     * Constructor.
     *
     * @param prefs
     * @param prefsNodeName
     */
    public MultiDataFormatReadSettings(Preferences prefs, String prefsNodeName) {
        super(prefs, prefsNodeName);       
    }

    @Override
    public Action getReadAction(final ICommonWorkspaceSettings wrkSettings, IMapPanel mapPanel) {
        // A new action is made on each call, bound to these settings, the workspace settings and
        // the map panel.
        return new MultiDataFormatReadPanel.ReadAction(this, wrkSettings, mapPanel);
    }	
	
    @Override
    public ITINProviderReadSettings createCopy(Preferences prefs) {
    	throw new UnsupportedOperationException("Not supported yet.");    	
    }
    
    @Override
    public String getSearchLocation() {
        throw new UnsupportedOperationException(
                "Not supported yet. Doesn't seem necessary for this provider.");
    }

    @Override
    public void setSearchLocation(String searchLocation) {
        throw new UnsupportedOperationException(
                "Not supported yet. Doesn't seem necessary for this provider.");
    }

    @Override
    public String getSelectionMask() {
        throw new UnsupportedOperationException(
                "Not supported yet. Doesn't seem necessary for this provider.");
    }

    @Override
    public void setSelectionMask(String selectionMask) {
        throw new UnsupportedOperationException(
                "Not supported yet. Doesn't seem necessary for this provider.");
    }
    
    @Override
    public List getResultantDataObjects() {  
        return this.resultantDataObjects; 
    }
    
    /**
     * Throws on every call, so callers must use setResultantDataObjects for this provider.
     */
    @Override
    public boolean getResultantDataObjectsTemporary(List<TinFileObject> resultantDataObjectsToUse, ITINIdentifier[] selectedFiles) throws Exception {
        throw new UnsupportedOperationException(
                "Not supported yet. Doesn't seem necessary for this provider.");
    }

    /**
     * Returns true when the stored list was replaced. With areTheGoodOnes false, the list is kept
     * when both lists have the same size and every new element is already held; for example, a
     * current [a, b] and a new [b, a] give false. A new [a, a] also counts as unchanged under this
     * test.
     */
    @Override
    public boolean setResultantDataObjects(List<TinFileObject> resultantDataObjects,
            boolean areTheGoodOnes) {
        boolean needToPopulateResultantList = areTheGoodOnes;
        
        try {                                    
        
            if (!areTheGoodOnes) {
                
                if (resultantDataObjects.size() != this.resultantDataObjects
                        .size()) {
                    needToPopulateResultantList = true;
                } else {
                    
                    for (Iterator i = resultantDataObjects.iterator(); i
                            .hasNext();) {
                        
                        Object newObject = i.next();
                        
                        if (!this.resultantDataObjects.contains(newObject)) {
                            
                            needToPopulateResultantList = true;
                            break;
                            
                        }
                        
                    }
                    
                }
                
            }
            
            if (needToPopulateResultantList) {
                
                this.resultantDataObjects.clear();
                
                for (Iterator i = resultantDataObjects.iterator(); i.hasNext();) {
                    
                    // Stores what copyIdentifier returns for each element instead of the caller's
                    // objects, so the result is always a list of MultiDataFormatIdentifier values.
                    this.resultantDataObjects
                            .add(MultiDataFormatIdentifier
                                    .copyIdentifier( (TinFileObject) i.next()));
                    
                }
                
                // Sorting relies on TinFileObject's natural ordering, so the stored order does not
                // depend on the input order.
                Collections.sort(this.resultantDataObjects);
                setModified(true);
                                
            }
            
            
            return needToPopulateResultantList;
            
        } catch (UnsupportedOperationException ex) {
            
            throw ex;
            
        }
        
    }

    @Override
    public List updateSelectedTinObjectListForDate(Date date) {
        throw new UnsupportedOperationException("Not supported yet.");        
    }
}
