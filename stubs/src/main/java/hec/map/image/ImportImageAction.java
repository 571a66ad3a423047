// Stand-in for hec.map.image.ImportImageAction (HEC map library, not served by any registry): imports an image file
// as a map by copying it into the maps folder. Reading and drawing images on the map is the map library's, not rebuilt.
package hec.map.image;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/** Asks for an image file, copies it into the maps folder and hands the copy to {@link #imageImported(File)}. */
public class ImportImageAction extends AbstractAction {
    private String _rootDirectory;
    private String _mapsDirectory;
    private Component _parent;

    public ImportImageAction() {
        super("Import Image...");
    }

    public void setRootDirctory(String dir) {
        _rootDirectory = dir;
    }

    public void setMapsDirectory(String dir) {
        _mapsDirectory = dir;
    }

    public void setParentComponent(Component parent) {
        _parent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JFileChooser fc = new JFileChooser(_rootDirectory);
        fc.setFileFilter(new FileNameExtensionFilter("Images", "gif", "jpg", "jpeg", "png", "tif", "tiff"));
        if (fc.showOpenDialog(_parent) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File image = fc.getSelectedFile();
        File copy = new File(_mapsDirectory, image.getName());
        try {
            if (!copy.getAbsoluteFile().equals(image.getAbsoluteFile())) {
                Files.createDirectories(copy.getParentFile().toPath());
                Files.copy(image.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(_parent, "Can't copy " + image + ": " + ex.getMessage());
            return;
        }
        imageImported(copy);
    }

    /** Called with the image's copy in the maps folder. */
    protected void imageImported(File image) {
    }
}
