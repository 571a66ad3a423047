/*
 * Accepts every directory, whatever its name, and rejects plain files.
 */
package hec.util.convertDss6To7;

import java.io.File;
import java.io.FileFilter;

/** Accepts the subdirectories that the tool scans for DSS files. */
class DirectoryFilter implements FileFilter {
    final UpgradeToolFrame ui;

    DirectoryFilter(UpgradeToolFrame ui) {
        this.ui = ui;
    }

    @Override
    public boolean accept(File f) {
        return f.isDirectory();
    }
}
