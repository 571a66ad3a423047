package com.ixnebex.factory;

import com.ixnebex.client.Browser;
import com.ixnebex.command.CreateAlignmentCmd;
import com.ixnebex.command.OpenAlignmentCmd;
import com.ixnebex.io.FileManagerImpl2;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;
import com.ixnebex.model.ProjectI18n;
import com.ixnebex.model.StreamAlignmentContainer;
import com.ixnebex.ui.GenericNewObjectPanel;
import com.ixnebex.ui.GenericOpenObjectPanel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

/**
 * Factory used to create new stream alignments and to open existing ones.
 */
public class StreamAlignmentFactory
    extends BaseNewObjectFactory
{
    /**
     * Static, so the setting is shared by every instance of this factory; isAvailable reads it on
     * each call, so a change applies at the next check.
     */
    private static boolean allowMoreThanOneStreamAlignment = true;

    /**
     * Constructor
     */
    public StreamAlignmentFactory()
    {
        super( ProjectI18n.getI18n( "StreamAlignment.Information" ) );
    }

    /**
     * Creates a new stream alignment panel which will allow users to change
     * the name of the stream alignment object, it's description and the
     * file to use.
     *
     * @return  The panel to use when adding new stream alignments.
     */
    @Override
    public JComponent createNewObjectPanel()
    {
        GenericNewObjectPanel newObjPanel = new GenericNewObjectPanel();
        Project project = Project.getCurrentProject();
        newObjPanel.setExistingNamesList( project.getManagerListForType( StreamAlignmentContainer.class ) );
        // The new file's directory defaults to the folder holding the project file.
        newObjPanel.setDirectory( project.getProjectFile().getParent() );
        return newObjPanel;
    }

    /**
     * Creates the new alignment from the options selected in the panel.
     *
     * @param newObject     The panel to use to retrieve selected options.
     *
     * @return Null.
     */
    @Override
    public Object createObject( JComponent newObject )
    {
        if( newObject instanceof GenericNewObjectPanel )
        {
            // Get the directory to create the file in :
            GenericNewObjectPanel panel = (GenericNewObjectPanel) newObject;
            // The selected file is the directory only; the file name built from the user's name is
            // appended to it below.
            RmaFile file = panel.getSelectedFile();

            // Create a file to use :
            String extension = ProjectI18n.getI18n( "StreamAlignment.FileExtension" ).getText();
            String name = panel.getSelectedName();
            // The name is converted only for the file path; the name as the user typed it is what
            // goes to the command.
            String filename = RMAIO.userNameToFileName( name );
            String path = file.getAbsolutePath() + File.separator + filename;
            // The extension is added only when missing, so "Reach1" becomes "Reach1." plus the
            // extension, while a name already ending in the extension text is used as it is.
            if( path.endsWith( extension ) == false )
            {
                file = FileManagerImpl2.getFileManager().getFile( path+"."+extension );
            }
            else
            {
                file = FileManagerImpl2.getFileManager().getFile( path );
            }

            // See if the file exists already, if so let the user decide
            // what to do : either load it in, create it anyway or cancel.
            boolean loadFile = false;
            // An existing but empty file is treated like a missing one, so no prompt is shown for
            // it.
            if( file.exists() == true &&
                file.length() > 0 )
            {
                int result = JOptionPane.showConfirmDialog(
                                 Browser.getBrowserFrame(),
                                 ProjectI18n.getI18n( "Manager.OnNewFileExistsMessage" ).format( file.getPath() ),
                                 ProjectI18n.getI18n( "Manager.OnNewFileExistsMessage.Title" ).getText(),
                                 JOptionPane.YES_NO_CANCEL_OPTION );
                // YES loads the existing contents and CANCEL aborts. NO, or closing the dialog,
                // falls through and creates over the file.
                if( result == JOptionPane.YES_OPTION )
                {
                    // User wants us to go ahead but pull in the file :
                    loadFile = true;
                }
                else if( result == JOptionPane.CANCEL_OPTION )
                {
                    // user wishes to cancel.
                    return null;
                }
                // otherwise user wishes us to just create it and not
                // worry about it, so fall through.
            }

            // With the name and file to use create and add the manager
            // to the project.
            new CreateAlignmentCmd(
                name,
                panel.getSelectedDescription(),
                file,
                loadFile );
        }

        // Always null, whether the command was built, the user cancelled or the panel was of
        // another type.
        return null;
    }

    /**
     * Opens the alignment referred to by the panel.
     *
     * @param openPanel The panel which allows the user to select the file to
     *                  be opened.
     */
    @Override
    public void openObject( JComponent openPanel )
    {
        // Any other kind of panel is ignored without a message.
        if( openPanel instanceof GenericOpenObjectPanel )
        {
            new OpenAlignmentCmd( ((GenericOpenObjectPanel)openPanel).getSelectedFile() );
        }
    }

    /**
     * Returns true if a stream alignment can be created: a real project must
     * be open and, unless more than one alignment is allowed, the project
     * must not contain one already.
     */
    @Override
    public boolean isAvailable()
    {
        // The base class check comes first, and a refusal there ends the test.
        if( super.isAvailable() == false )
        {
            return false;
        }

        // We need a real project; if only one alignment is allowed and the
        // project already has one, refuse to create another.
        Project proj = Project.getCurrentProject();
        // Both null and the NoProject instance count as no project being open.
        if( proj == null ||
            proj == Project.getNoProject() )
        {
            return false;
        }
        // With only one alignment allowed, any alignment already in the project blocks creating
        // another.
        if( allowMoreThanOneStreamAlignment == false &&
            proj.getManagerListForType( StreamAlignmentContainer.class ).size() > 0 )
        {
            return false;
        }
        return true;
    }

    /**
     * Returns a panel which will be used to let the user choose the stream
     * alignment file to open.
     *
     * @return  The panel to use.
     */
    @Override
    public JComponent createOpenObjectPanel()
    {
        GenericOpenObjectPanel panel = new GenericOpenObjectPanel();
        List filters = new ArrayList();
        filters.add( new RMAFilenameFilter(
            ProjectI18n.getI18n( "StreamAlignment.FileExtension" ).getText(),
            ProjectI18n.getI18n( "StreamAlignment.FileExtensionDescription" ).getText() ) );
        // Only the stream alignment extension filter is offered.
        panel.configurePanel( filters, false );
        return panel;
    }

    /**
     * Set by the clients to signify whether we should support more than one
     * stream alignment at a time. If set to true then the creation of more
     * stream alignments will be allowed, otherwise not.
     *
     * @param allow True if more stream alignments can be created, otherwise
     *              false : default is TRUE (multiple alignments).
     */
    public static void setAllowMoreThanOneStreamAlignment( boolean allow )
    {
        // This only changes what isAvailable reports; alignments already in the project are left
        // as they are.
        allowMoreThanOneStreamAlignment = allow;
    }

}
