/*
 * Keeps the editor's read settings in step with the file mask text field. On any insertion,
 * removal or attribute change, the whole field text is split into a search location and a
 * selection mask, and then a background file selection is started. A path naming an existing
 * directory becomes the location with an empty mask. Anything else is split into its parent and
 * its last name element. Errors while reading the text or resolving the path are logged as
 * warnings under the map panel's descriptive name.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import hec.metvue.util.logging.MetVueLogger;

import java.io.File;
import java.util.logging.Level;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class FileMaskDocumentListener implements DocumentListener
{
    final GenericFileSelectionEditor editor;
    
    FileMaskDocumentListener(GenericFileSelectionEditor edit)
    {
        editor=edit;
    }
    
    @Override
    public void insertUpdate(DocumentEvent e)
    {
        processDocumentEvent(e);
        editor.startBackgroundSelection();
    }
    
    @Override
    public void removeUpdate(DocumentEvent e)
    {
        processDocumentEvent(e);
        editor.startBackgroundSelection();
    }

    @Override
    public void changedUpdate(DocumentEvent e)
    {
        processDocumentEvent(e);
        editor.startBackgroundSelection();
    }

    private void processDocumentEvent(DocumentEvent e) 
    {
        try
            {
                String newText=e.getDocument().getText(0, e.getDocument().getLength());
                    
                File enteredFile=new File(newText);

                try
                {
                        if (enteredFile.isDirectory())
                        {
                            // a directory becomes the search location, with an empty mask
                            editor._tinProviderReadSettings.setSearchLocation(enteredFile.getCanonicalPath());
                            editor._tinProviderReadSettings.setSelectionMask("");
                        }
                        else
                        {
                            // separate file name into search location and mask (using provided name)...
                            editor._tinProviderReadSettings.setSearchLocation(enteredFile.getParent());
                            editor._tinProviderReadSettings.setSelectionMask(enteredFile.getName());
                        }
                }
                catch (Exception ex) { throw passThroughException(ex); }
            }
            catch (Exception ex)
            {
                MetVueLogger.log(GenericFileSelectionEditor.class.getName(),editor._associatedMapPanel.getMapPanelSettings().getDescriptiveName(), Level.WARNING, "DocumentEvent processing error in tinfile text field processing");
                assert false : "error in TinFileSelectionEditor FileFilterDocumentListener internal class";
            }
    }

    @SuppressWarnings(value = "ThrowableResultIgnored")
    private static Exception passThroughException(Exception ex)
    {
        return ex;
    }
}
