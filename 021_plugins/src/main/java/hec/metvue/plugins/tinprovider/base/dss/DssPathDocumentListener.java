/*
 * Rereads the whole document text on every insert, removal or attribute change, and drives three
 * steps on the editor in a fixed order. If the text names an existing regular file, its canonical
 * path becomes the search location. If the trimmed file-name field differs from the last seen
 * name, ignoring case, the selection mask is reapplied. The visual cues and the file-name hook
 * then run every time.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import java.io.File;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DssPathDocumentListener implements DocumentListener
{

	final DssPathSelectionEditor editor;
	
	DssPathDocumentListener(DssPathSelectionEditor editor){
		this.editor = editor;
	}
	
	@Override
	public void insertUpdate(DocumentEvent e)
	{
		onDocumentChanged(e);
	}

	@Override
	public void removeUpdate(DocumentEvent e)
	{
		onDocumentChanged(e);
	}

	@Override
	public void changedUpdate(DocumentEvent e)
	{
		onDocumentChanged(e);
	}
	
	private void onDocumentChanged(DocumentEvent e)
    {    
       try
       {
       	String val = e.getDocument().getText(0, e.getDocument().getLength());
			File file = new File(val);			
		try
		{
			// Text that is not an existing regular file leaves the search location unchanged, and
			// so does any failure while resolving it.
			if(file.isFile())
			{
                                this.editor._tinDssSelectionReadOptions.setSearchLocation(file.getCanonicalPath());
			}
		} catch (Exception ee) {
			throw ee;
		}
		}
		catch(Exception ex)
        {
			// ignored; the text may not name a file yet
        }
       try
   		{
       	// The comparison reads the editor's file-name field, not the event's document, and ignores
       	// case, so "A.dss" after "a.dss" does not reapply the mask.
       	if(!this.editor.jTextFieldFileName.getText().trim().equalsIgnoreCase(this.editor._lastDssFilename))
           {
       		this.editor._lastDssFilename = this.editor.jTextFieldFileName.getText().trim();
       		DssPathSelectionEditor.applySelectionMask(this.editor, this.editor._tinDssSelectionReadOptions.getSelectionMask());
           }
   		} catch (Exception ee){
   			throw ee;
   		}
        // Runs after the mask step, whether or not the name changed.
        this.editor.setVisualCues();
        this.editor.onFileNameChanged();
    }

}
