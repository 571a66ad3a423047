/*
 * Supplies the editor-side callbacks that a TIN selector needs: restarting the background file
 * selection, reporting the data type of the current selection, and a fixed default time zone. The
 * data type comes from reading the header of the first resultant data object. An empty list, an
 * unreadable header or a missing header each give null, and read errors are logged at FINEST.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import hec.metvue.base.tin.io.TINFactory;
import hec.metvue.plugins.tinprovider.base.common.ITinSelector;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.logging.MetVueLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;

class SelectorCallbacks implements ITinSelector
{
    final GenericFileSelectionEditor editor;
    private TimeZone timeZone;

    SelectorCallbacks(GenericFileSelectionEditor genericFileSelectionEditor)
    {
        editor=genericFileSelectionEditor;
        // GMT is fixed at construction, and getDefaultTimeZone returns this same instance on every
        // call.
        this.timeZone = TimeZone.getTimeZone("GMT");
    }

    public void startBackgroundSelector() 
    { 
        editor.startBackgroundSelection();
    }

    public String getDataType() 
    { 
        String dataType=null;
                
        List<ITINIdentifier> resultantDataObjects=editor._tinProviderReadSettings.getResultantDataObjects();

        // Only the first entry is read, so a selection that mixes data types reports the type of
        // its first file.
        if (!resultantDataObjects.isEmpty())
        {
            ITINMetaData metadata=null;
            
            // grab first and read dataType to return...
            try { metadata=TINFactory.readTINHeader(TINFactory.getTinReadOptions(editor._associatedMapPanel.getMapPanelSettings().getDescriptiveName(), null, false, false, null), resultantDataObjects.get(0), new ArrayList()); }
            catch (Exception e) { MetVueLogger.log(GenericFileSelectionEditor.class.getName(), editor._associatedMapPanel.getMapPanelSettings().getDescriptiveName(), Level.FINEST, "Error reading file header", e); }

            if (null!=metadata)
            {
                dataType=metadata.getDataType();
            }
        }
        return dataType; 
    }

    public TimeZone getDefaultTimeZone() 
    { 
        return timeZone;
   }
}
