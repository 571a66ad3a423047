/*
 * Checks the files in the editor's cached selection for consistency and posts the resulting
 * messages back to the editor's errors area. The identifier list and aggregation type are read
 * from the cache once, when the task is built. Only TinFileObject entries are checked. The
 * TINFactory routine called matches spatial, temporal or combined aggregation; any other type
 * yields one SEVERE message. If the thread is interrupted by the end of the check, nothing is
 * posted.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import hec.metvue.base.tin.io.TINFactory;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.util.ErrorMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.SwingUtilities;

class TinFileErrorsTask implements Runnable
{
    GenericFileSelectionEditor sourceEditor;
    private final List<ITINIdentifier> identifiers;
    private final ITINProviderReadSettings.AggregationType aggregationType;
    
    TinFileErrorsTask(GenericFileSelectionEditor gfse, GenericFileSelectionEditor gfse0)
    {
        sourceEditor=gfse0;
        // The list reference is fetched once here; run iterates this reference rather than what
        // the cache holds later.
        identifiers=sourceEditor.getTinFileSelectionSettingsCache().getResultantDataObjects();
        aggregationType=sourceEditor.getTinFileSelectionSettingsCache().getAggregationType();
    }

    @Override
    public void run() 
    {
        List<TinFileObject> files=new ArrayList();

        for (ITINIdentifier identifier : identifiers)
        {
            // Identifiers of any other kind are skipped without a message.
            if (identifier instanceof TinFileObject) { files.add((TinFileObject)identifier); }
        }

        List<ErrorMessage> errors=new ArrayList();
        
        if (aggregationType==ITINProviderReadSettings.AggregationType.Spatial)
        {
            // Every filter argument is null and the flag is true; only the errors list is read
            // afterwards. The temporal and combined branches call with the same arguments.
            TINFactory.getTinFilesUsingSuppliedFiltersSpatialChecks(files,
                    null,
                    null,
                    null, 
                    null, 
                    null, 
                    null, 
                    true, 
                    errors);
        }
        else if (aggregationType==ITINProviderReadSettings.AggregationType.Temporal)
        {
            TINFactory.getTinFilesUsingSuppliedFiltersTemporalChecks(files,
                    null,
                    null,
                    null, 
                    null, 
                    null, 
                    null, 
                    true, 
                    errors);
        }
        else if (aggregationType==ITINProviderReadSettings.AggregationType.Both)
        {
            TINFactory.getTinFilesUsingSuppliedFiltersSpatialAndTemporalChecks(files,
                    null,
                    null,
                    null, 
                    null, 
                    null, 
                    null, 
                    true, 
                    errors);
        }
        else
        {
            errors.add(new ErrorMessage(Level.SEVERE, "Don't support aggregation type " + aggregationType.name() + " yet"));
        }
        
        // Thread.interrupted also clears the interrupt flag. An interrupted check returns without
        // posting, so the area keeps its previous text.
        if (Thread.interrupted())
        {
            return;
        }
        
        StringBuilder sb=new StringBuilder();
        
        for (ErrorMessage em : errors)
        {
            // Each message becomes one line such as "SEVERE: text" followed by a CRLF.
            sb.append(em.getLevel()).append(": ").append(em.getMessage()).append("\r\n");
        }
        
        // An empty error list shows this fixed message instead of a blank area.
        if (sb.length()==0)
        {
            sb.append("No errors found.");
        }
        
        SwingUtilities.invokeLater(new ErrorsTextUpdater(this,sb));
    }
}
