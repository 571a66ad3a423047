/*
 * Runs a background file selection for the editor. The constructor builds a TinFileSelector from
 * the source editor's mask text and cached time filter options and the receiving editor's read
 * constraints and date caches. run executes that selector, stores the resulting files on the
 * receiving editor and queues the error text for the event thread. cancel sets a flag that run
 * checks both before and after selecting, and it also passes the flag to the selector. A task
 * cancelled at either check publishes neither files nor text.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import hec.metvue.base.tin.io.checkers.TinFileSelector;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.logging.MetVueLogger;
import hec.metvue.util.util.ErrorMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;

import javax.swing.SwingUtilities;

class TinFileSelectionTask implements Runnable
{
    GenericFileSelectionEditor editor;
    /**
     * Set only through cancel; run reads it before and after the selection.
     */
    private boolean cancelled;
    private final TinFileSelector checker;
    private final GenericFileSelectionEditor receiverEditor;

    /**
     * 
     * @param gfse is the editor that receives the selected files and supplies the read settings and caches
     * @param gfse0 is the "source" editor that will be utilized to gather parameters for filtering
     */
    TinFileSelectionTask(GenericFileSelectionEditor gfse, GenericFileSelectionEditor gfse0)
    {
        receiverEditor=gfse;
        
        cancelled=false;
        
        editor=gfse0;
        
        Date startDate;
        
        Date nowDate=new java.util.Date();
        if (editor.timeFilterPanel1.getStartTimeEndTimePanel().getStartDatePanel().isDateRelative())
        {
            startDate=new Date(nowDate.getTime() + editor.timeFilterPanel1.getStartTimeEndTimePanel().getStartDatePanel().getRelativeDateOffset());
        }
        else
        {
            
            try 
            { 
                startDate=new Date(editor.timeFilterPanel1.getStartTimeEndTimePanel().getStartDatePanel().getExplicitDate().getTime()); 
            }
            catch (Exception e)
            {
                startDate=new java.util.Date();
                MetVueLogger.log(GenericFileSelectionEditor.class.getName(), gfse._associatedMapPanel.getMapPanelSettings().getDescriptiveName(), Level.SEVERE, "Invalid start date specified for TIN file selection. Using current date");
            }
        }
        
        Date endDate;
        
        if (editor.timeFilterPanel1.getStartTimeEndTimePanel().getEndDatePanel().isDateRelative())
        {
            endDate=new Date(nowDate.getTime() + editor.timeFilterPanel1.getStartTimeEndTimePanel().getEndDatePanel().getRelativeDateOffset());
        }
        else
        {
            try
            {
                endDate=new Date(editor.timeFilterPanel1.getStartTimeEndTimePanel().getEndDatePanel().getExplicitDate().getTime());
            }
            catch (Exception e)
            {
                endDate=new java.util.Date();
                MetVueLogger.log(GenericFileSelectionEditor.class.getName(), gfse._associatedMapPanel.getMapPanelSettings().getDescriptiveName(), Level.SEVERE, "Invalid end date specified for TIN file selection. Using current date");
            }
        }

        // A fresh ReadConstraints takes only the time zone data and the alternate time zone flag
        // from the receiving editor's read settings.
        ReadConstraints rc=new ReadConstraints(gfse._tinProviderReadSettings.getReadConstraints().getTzData());
        
        rc.setUseAlternateTimeZoneForRead(gfse._tinProviderReadSettings.getReadConstraints().isUseAlternateTimeZoneForRead());
        
        // The mask is read from the source editor's text field when the task is built, so later
        // edits need a new task.
        checker=new TinFileSelector(editor.jTextFieldFileMask.getText(), rc,
                editor.getTinFileSelectionSettingsCache().getTimeFilterOptions(),
                editor.getTinFileSelectionSettingsCache().getAggregationType(),
                gfse._cachedTinFileDateRangeInfo,
                gfse._lastWrittenDateCache);
    }

    @Override
    public void run() 
    {
        // Checked before the selection so a task cancelled before it starts does no work.
        if (cancelled) { return; }
        
        List<TinFileObject> selectedFiles=checker.selectFiles();
        
        // Checked again so a task cancelled during selection never overwrites the receiving
        // editor's files or the error text.
        if (cancelled) { return; }
        
        // A null result is replaced by an empty list, so the receiving editor never gets null.
        receiverEditor._dataFilesFromBackgroundProcessor=((selectedFiles==null)?(new ArrayList<TinFileObject>()):selectedFiles);
        
        List<ErrorMessage> errors=checker.getErrors();
        
        StringBuilder sb=new StringBuilder();
        
        for (ErrorMessage em : errors)
        {
            sb.append(em.getLevel()).append(": ").append(em.getMessage()).append("\r\n");
        }
        
        // Error lines use the "LEVEL: message" plus CRLF format. An empty error list yields empty
        // text, and the update goes to the source editor on the event thread.
        SwingUtilities.invokeLater(new SelectionResultUpdater(this,sb));
    }
    
    void cancel(boolean flag) 
    { 
        // Passing false clears the flag again, and the same value goes to the selector's
        // cancelTask.
        cancelled = flag;
        checker.cancelTask(flag); 
    }
}
