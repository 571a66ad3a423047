/*
 * Callbacks the Add Map action uses on the window that receives the maps. They cover where dialogs
 * are shown, which folder the chooser opens in and how that folder is kept, and where and how zip
 * files are unpacked. They also cover dropping maps that are already loaded and a notice when the
 * action ends.
 */
package hec.metvue.gui.dialogs.helpers;

import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.util.ErrorMessage;

import java.awt.Component;
import java.io.File;
import java.util.List;

/**
 * What the Add Map action needs of the place the maps are added to.
 */
public interface AddMapHelper {

    /** The component the file chooser and error messages are shown over. */
    Component getParentComponent();

    /** The folder the file chooser opens in, or null for the project folder. */
    String getFileSearchLocation();

    /**
     * Setter paired with getFileSearchLocation for the folder the file chooser opens in.
     */
    void setFileSearchLocation(String location);

    /** The folder zip files are unpacked into. */
    String getUnzipLocation();

    /** Whether unpacked files are deleted when the program ends. */
    boolean isPurgeUnzippedContent();

    /**
     * Drops the readers of maps that are already there (noting each in errors) and adds the
     * others.
     */
    void removeExistingFiles(List<IVectorDataReader> readers, File[] selectedFiles, List<ErrorMessage> errors);

    /** Called when the action ends, whether or not maps were added. */
    void handleMapEditCompleted();
}
