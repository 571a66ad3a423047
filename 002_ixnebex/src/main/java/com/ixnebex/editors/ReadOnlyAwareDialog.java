package com.ixnebex.editors;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.model.ProjectModel;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;

import rma.swing.RmaJDialog;

/**
 * The purpose of this abstract class is to provide a subclass of RmaJDialog that
 * will automatically 'do the right thing' when the current project is read only.
 * It extends RmaJDialog and overrides setVisible(..) and setTitle(..) to automatically
 * do the following while the current project is read only:
 *   In setVisible set 'editable' based on the result of isReadOnly() - i.e., if isReadOnly() is true
 *                then setEditable(false) before calling super.setVisible(..)
 *              otherwise just call super's implementation
 *
 *   In setTitle, append the browser frame's read only title part to the title whenever isReadOnly() is true
 *              otherwise just call super's implementation
 *
 * The additional behavior is cancelled (by implication) when isReadOnly() is false.
 * NOTE "%S" in a title will be replaced with the current "read only indicator" provided by the Browser Frame.
 *       If no "%S" appears in the title, the indicator is appended to the title.
 * Additionally, by using this class, the dialog's defaultCloseOperation is set to be DISPOSE_ON_CLOSE
 *
 */
public abstract class ReadOnlyAwareDialog extends RmaJDialog {

    /**
     * Used to construct the dialog.
     */
    public ReadOnlyAwareDialog(Frame parent) {
	super(parent);
	setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    }

    /**
     * Used to construct the dialog.
     */
    public ReadOnlyAwareDialog(Dialog parent) {
	super(parent);
	setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    }


    /**
     * Used to construct the dialog.
     */
    public ReadOnlyAwareDialog(Frame parent, boolean modal) {
	super(parent, modal);
	setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    }

    /**
     * Used to construct the dialog.
     */
    public ReadOnlyAwareDialog(Dialog parent, boolean modal) {
	super(parent, modal);
	setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    }

    /**
     * Used to construct the dialog.
     */
    public ReadOnlyAwareDialog(Window parent, boolean modal) {
	// This constructor passes only the parent to super and sets modality separately afterwards.
	super(parent);
	setModal(modal);
	setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    }

    /**
     * Used to construct the dialog.
     */
    public ReadOnlyAwareDialog(Window parent) {
	super(parent);
	setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    }


    /**
     * Use to construct the dialog.
     */
    public ReadOnlyAwareDialog() {
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    }

    /**
     * Returns false when there is no browser frame or no current project, so dialogs stay editable
     * outside a project.
     */
    public boolean isReadOnly() {
        boolean readOnly = false;
        BrowserFrame frame = Browser.getBrowserFrame();
        if (frame != null) {
            ProjectModel dm = frame.getCurrentProject();
            if (dm != null) {
                readOnly = dm.isReadOnly();
            }
        }
        return readOnly;
    }

    /**
     * @see JDialog#setVisible(boolean)
     */
    public void setVisible(boolean visible) {
	// Editability is only changed when showing. Nothing here turns it back on, so a dialog once
	// shown read-only stays non-editable.
	if (visible && isReadOnly()) {
	    setEditable(false);
	}
	super.setVisible(visible);    
    }

    /**
     * @see JDialog#setTitle(String)
     */
    public void setTitle(String title) {
	// Read-only state is sampled when the title is set; a later change in project state does not
	// update an existing title.
	if (isReadOnly()) {
	  int replaceIndex = -1;
	  // Only the first "%S" is replaced; any later ones stay in the title as written.
	  if ((replaceIndex = title.indexOf("%S")) == -1) {
                // The browser frame is non-null here because isReadOnly just returned true.
                // Example: "Edit Data" becomes "Edit Data <indicator>".
                super.setTitle(title + " " + Browser.getBrowserFrame().getReadOnlyTitlePart());
              }
	  else {
	      StringBuffer sb = new StringBuffer(title);
              // Example: "Edit %S Data" becomes "Edit <indicator> Data"; the two characters of
              // "%S" are removed before inserting.
              sb.replace(replaceIndex, replaceIndex + 2, "");
	      sb.insert(replaceIndex, Browser.getBrowserFrame().getReadOnlyTitlePart());
	      super.setTitle(sb.toString());
	  }
	}
        else {
            super.setTitle(title);
        }
    }

}
