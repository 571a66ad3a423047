/*
 * Accepts plain files whose name ends in ".dss", ignoring case: "BASIN.DSS" passes, while
 * "basin.dss6" and directories do not.
 */
package hec.util.convertDss6To7;

import java.io.File;
import java.io.FileFilter;

/** Accepts the DSS files (extension ".dss") that the tool lists for upgrading. */
class DssFileFilter implements FileFilter {
    final UpgradeToolFrame ui;

    DssFileFilter(UpgradeToolFrame ui) {
        this.ui = ui;
    }

    @Override
    public boolean accept(File f) {
        return f.isFile() && f.getName().toLowerCase().endsWith(".dss");
    }
}
