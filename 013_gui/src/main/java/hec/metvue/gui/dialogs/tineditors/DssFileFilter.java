/*
 * File chooser filter that always shows directories, so the user can navigate, and otherwise shows
 * files whose canonical path ends in .dss in any letter case.
 */
package hec.metvue.gui.dialogs.tineditors;

import java.io.File;
import java.io.IOException;

import javax.swing.filechooser.FileFilter;

class DssFileFilter extends FileFilter {

    final CustomTinCreationPanel panel;
    
    DssFileFilter( CustomTinCreationPanel panel ) {
        this.panel = panel;
    }

    @Override
    public boolean accept( File f ) {
        try {
            if ( f.isDirectory() ) {
                return true;
            }
            // If resolving the canonical path throws an IOException, control falls through and the
            // file is hidden.
            return f.getCanonicalPath().toLowerCase().endsWith( ".dss" );
        } catch ( IOException e ) {
        }
        return false;
    }

    @Override
    public String getDescription() {
        return "DSS files";
    }

}
