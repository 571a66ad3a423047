/*
 * A file chooser filter that accepts folders, so the user can browse through them, and files whose
 * names end in .shp or .zip in any letter case.
 */
package hec.metvue.gui.dialogs.maplayers;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter of the map files that can be added: shapefiles and zip files of shapefiles.
 */
public class MapFileFilter extends FileFilter {

    @Override
    public boolean accept(File f) {
        String name = f.getName().toLowerCase(Locale.ROOT);
        return f.isDirectory() || name.endsWith(".shp") || name.endsWith(".zip");
    }

    @Override
    public String getDescription() {
        return "Map files (*.shp, *.zip)";
    }
}
