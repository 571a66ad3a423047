// Stand-in for the HEC map library's ShapeFileSelector: picks a shapefile on this machine and reads it.
package hec.map.aishape.stream;

import hec.map.importer.ShapeSource;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/** Asks for a shapefile and reads it. */
public interface ShapeFileSelector {
    /** The shapefile chosen, read; null when none is chosen. */
    ShapeSource selectShapeSource();

    /** The shapefile chosen in the folder given, read; null when none is chosen or it cannot be read (the user is told why). */
    static ShapeSource selectShapeSource(File directory, Component parent) {
        JFileChooser chooser = new JFileChooser(directory);
        chooser.setFileFilter(new FileNameExtensionFilter("Shapefiles (*.shp)", "shp"));
        if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        try {
            return new ShapeSource(chooser.getSelectedFile().getPath());
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(parent, "Cannot read " + chooser.getSelectedFile() + ": " + ex.getMessage());
            return null;
        }
    }
}
