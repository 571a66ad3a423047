package com.ixnebex.factory;

import com.ixnebex.client.Browser;
import com.ixnebex.command.CommandManager;
import com.ixnebex.command.CreateManagerCmd;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;
import com.ixnebex.ui.GenericNewObjectPanel;
import com.ixnebex.ui.ManagerNode;
import com.ixnebex.ui.OpenManagerPanel;
import com.ixnebex.util.ActionInfo;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFileChooser;

/**
 * Base class for creating new objects that are Managers.
 *
 */
public abstract class ManagerNewObjectFactory extends BaseNewObjectFactory {
    /**
     * A value of zero or less means no limit is passed to the panel. The default -1 keeps the
     * panel's own setting.
     */
    private int maximumNameLength = -1;

    /**
     * Constructor with label, must be set.
     *
     * @param label Label for factory, usually different in different languages.
     */
    public ManagerNewObjectFactory(ActionInfo label) {
        super(label);
    }

    /**
     * Creates a panel that allows the user to specify the information about
     * the new object.
     * <P>This default implementation will create a panel that allows the user
     * to enter a name and specify the file name.  The list of existing names
     * of this type is used to help the user avoid duplicating names.</P>
     * The panel that gets created will have the project directory
     * as the default directory.
     * @return A panel that allows the user to enter the object specific information
     *    about the new object.
     */
    public JComponent createNewObjectPanel() {
        GenericNewObjectPanel panel = new GenericNewObjectPanel();
        int nLen = getMaximumNameLength();
        if (nLen > 0) {
            panel.setMaximumNameLength(nLen);
        }
        // Only directories can be chosen, so the selected file is the manager's directory, which
        // validPanel creates if it is missing.
        panel.setSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // Names of existing managers of this type, so the panel can warn about duplicates.
        panel.setExistingNamesList(getExistingNames());
        // Requires a current project in the browser frame.
        panel.setDirectory(Browser.getBrowserFrame().getCurrentProject().getProjectDirectory());

        return panel;
    }

    public int getMaximumNameLength() {
        return maximumNameLength;
    }

    public void setMaximumNameLength(int maximumNameLength) {
        this.maximumNameLength = maximumNameLength;
    }

    /**
     * Returns the names of the objects that already exists and that would be affected
     * by this new object.
     * <P>The default implementation uses the class name of the manager for this
     * factory and returns the names of all the existing objects in the current
     * project.</P>
     * @return The names of the objects that already exists for this class.
     */
    protected List<String> getExistingNames() {
        List<String> names = new ArrayList<String>();
        // With no manager class, the list is empty and no duplicate check is possible.
        Class clazz = getManagerClass();
        if (clazz == null) {
            return names;
        }

        List<ManagerProxy> mlist =
            Browser.getBrowserFrame().getCurrentProject().getManagerProxyListForType(clazz);
        for (int i = 0; i < mlist.size(); i++) {
            names.add(mlist.get(i).getName());
        }

        return names;
    }

    /**
     * Creates a panel that allows the user to select a previously existing
     * Manager.
     * <P>The default implementation returns null because by default we
     * do not have an openObject.  To allow open see {@link #getManagerClass} to
     * return a non-null class.</P>
     * @return A panel that allows the user to select existing objects.
     */
    public JComponent createOpenObjectPanel() {
        Class managerClass = getManagerClass();
        if (managerClass == null) {
            return null;
        }
        // Whether several managers may be selected at once comes from
        // getAllowMultipleManagerOpenings, which is false by default.
        return new OpenManagerPanel(managerClass, getAllowMultipleManagerOpenings());
    }

    /**
     * Opens a previously existing object to edit or use.
     * <P>The default implementation assumes that the component was created
     * with {@link #createOpenObjectPanel} and then opens all the Managers
     * that have been selected in that panel.
     *
     * @param panel The panel that was created with {@link #createOpenObjectPanel}
     */
    public void openObject(JComponent panel) {
        if (panel instanceof OpenManagerPanel) {
            List managerList = ((OpenManagerPanel)panel).getSelectedManagers();
            for (int i = 0; i < managerList.size(); i++) {
                Manager m = (Manager)managerList.get(i);
                ManagerNode mnode = (ManagerNode)
                    Browser.getBrowserFrame().getProjectTree().getNodeForManager(m);
                // Managers without a node in the project tree are skipped.
                if (mnode != null) {
                    mnode.openManager();
                }
            }
        }
    }

    /**
     * Creates the new object based on the information collected from the user with
     * the panel.
     * <P>The default implementation takes the name, description and file
     * name from the user.  The values are then passed into the
     * {@link #createCommand} method to create a command.  That command
     * is then executed in the command manager.
     * @param panel The panel that contains the information about the name, description,
     * and file name.
     * @return The newly created object.
     */
    public Object createObject(JComponent panel) {
        if (panel instanceof GenericNewObjectPanel) {
            GenericNewObjectPanel p = (GenericNewObjectPanel)panel;

            // The command is run through the shared CommandManager, and the manager it reports is
            // returned. createCommand must therefore return a non-null command. Panels of another
            // type give null.
            CreateManagerCmd cmd = createCommand(
                Browser.getBrowserFrame().getCurrentProject(),
                p.getSelectedName(),
                p.getSelectedDescription(),
                p.getSelectedFile());

            CommandManager.getInstance().invokeCommand(cmd);
            return cmd.getManager();
        }
        return null;
    }

    /**
     * Creates the command that will be used to create the object.
     * @param parent The parent of the newly created object.
     * @param name The name of the new object.
     * @param description Object description.
     * @param file File for the new object.
     */
    protected abstract CreateManagerCmd createCommand(
        Project parent, String name, String description, RmaFile file);

    /**
     * Returns the class of the manager handled by this factory.
     * <P>Class is used by the default methods to create open panel and the
     * name check panels.  By default returns null.</P>
     * @return The class of the manager handled by this factory.
     */
    protected Class getManagerClass() {
        return null;
    }

    /**
     * Subclasses return true to let the open panel select more than one manager.
     */
    protected boolean getAllowMultipleManagerOpenings() {
        return false;
    }
}
