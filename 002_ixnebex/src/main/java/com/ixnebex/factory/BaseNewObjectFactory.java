package com.ixnebex.factory;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.model.Project;
import com.ixnebex.ui.GenericNewObjectPanel;
import com.ixnebex.util.ActionInfo;

import java.io.File;

import javax.swing.JComponent;

public abstract class BaseNewObjectFactory implements NewObjectFactory {
    /**
     * Display label. toString dereferences it, so it must not be null.
     */
    ActionInfo label;
    /**
     * Constructor with label, must be set.
     * @param label Label for factory, usually different in different languages.
     */
    public BaseNewObjectFactory(ActionInfo label) {
        super();
        this.label = label;
    }

    /**
     * Verifies that the new object panel is valid after a call to
     * {@link #createNewObjectPanel}.
     * @param panel The panel to be verified.
     * @exception IllegalStateException Thrown if the panel has an illegal
     *   state before the objects are created.
     */
    public void validPanel(JComponent panel) throws IllegalStateException {
        // Only GenericNewObjectPanel instances are checked, and any other panel passes. The checks
        // run on the name, then the file, then verify(), then the directory.
        if (panel instanceof GenericNewObjectPanel) {
            GenericNewObjectPanel gp = ((GenericNewObjectPanel)panel);
            if (gp.getSelectedName().length() == 0) {
                throw new IllegalStateException(BrowserI18n.getI18n("NewObject.MissingName").format(this.toString()));
            }
            if (gp.getSelectedFile() == null) {
                throw new IllegalStateException(BrowserI18n.getI18n("NewObject.MissingFile").format(this.toString()));
            }
            if (!((GenericNewObjectPanel)panel).verify()) {
                throw new IllegalStateException();
            }

            File file = gp.getSelectedFile();
            // An existing path is accepted as it is. A missing one is created with all its
            // parents, and failure to create it rejects the panel.
            if (file.exists()) {
                return;
            }
            if (!file.mkdirs()) {
                throw new IllegalStateException(BrowserI18n.getI18n("NewObject.CreateDirectoryFailed").format(this.toString()));
            }
        }
    }

    /**
     * Returns a display label for this object.
     * @return a display label for this object.
    */
    @Override
    public String toString() {
        return label.getText();
    }

    /**
     * Return true if the new object factory is available at this time in the program.
     * <P>The default implementation returns true unless there is no current
     * project or the currently selected project is read-only.</P>
     * <P>Subclassing factories can override this if additional conditions need to be
     * checked.</P>
     * @return true if this factory is available.
     */
    public boolean isAvailable() {
        Project p = Browser.getBrowserFrame().getCurrentProject();
        // Unavailable without a current project, for a read-only project, or when isNoProject is
        // true.
        return p != null && !p.isReadOnly() && !p.isNoProject();
    }

    /**
     * Returns true if this new factory creates a project.
     * <p>The default implementation returns false.

     * @return true if this new factory creates a project.
     */
    public boolean isProjectFactory() {
        return false;
    }


}
