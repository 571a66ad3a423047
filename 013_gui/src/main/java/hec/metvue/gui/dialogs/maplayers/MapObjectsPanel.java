/*
 * Edits a node's map-files folder and its list of IVectorDataReader maps, both loaded from the
 * node by the constructor. Browse sets the folder text from a directory chooser. Remove deletes
 * the cached selection from the list model and then re-reads the selection. apply writes the
 * folder and the remaining maps back, each only under its own condition.
 */
package hec.metvue.gui.dialogs.maplayers;

import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.shp.IVectorDataReader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * The map files of a level of the workstation tree: the folder new maps are looked for in (marked while it names
 * no folder; Browse picks one) and the maps, of which Remove takes the selected ones off. {@link #apply()} writes
 * both to the level.
 */
public class MapObjectsPanel extends JPanel {

    final Color _errorColor = new Color(255, 200, 200);
    private final ICommonWorkspaceSettings node;
    private final JTextField jTextFieldPath = new JTextField(30);
    private final DefaultListModel<IVectorDataReader> mapsModel = new DefaultListModel<>();
    final JList<IVectorDataReader> jListMaps = new JList<>(mapsModel);
    private final JButton jButtonRemove = new JButton("Remove");
    /**
     * Copy of the list's selected values, refreshed by refreshSelection; Remove works from it, and
     * setVisualCues enables Remove only while it is non-empty.
     */
    private final List<IVectorDataReader> selection = new ArrayList<>();

    public MapObjectsPanel(ICommonWorkspaceSettings node) {
        this.node = node;
        // The document listener is added before the text is set, so it also sees the initial path.
        jTextFieldPath.getDocument().addDocumentListener(new PathFieldDocumentListener(this, jTextFieldPath));
        jTextFieldPath.setText(node.getMapFilesLocation() == null ? "" : node.getMapFilesLocation());
        node.getBordersAndLayers().forEach(mapsModel::addElement);
        JButton browse = new JButton("Browse...");
        browse.addActionListener(new MapObjectsPanelBrowseListener(this));
        jButtonRemove.addActionListener(new MapObjectsPanelRemoveListener(this));
        jListMaps.addListSelectionListener(new MapObjectsSelectionListener(this));
        JPanel path = new JPanel(new FlowLayout(FlowLayout.LEFT));
        path.add(new JLabel("Map files folder:"));
        path.add(jTextFieldPath);
        path.add(browse);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(jButtonRemove);
        setLayout(new BorderLayout());
        add(path, BorderLayout.NORTH);
        add(new JScrollPane(jListMaps), BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        setVisualCues();
    }

    /** Browse: picks the map files folder. */
    void onBrowse(ActionEvent evt) {
        // The chooser opens at whatever the field holds.
        JFileChooser chooser = new JFileChooser(jTextFieldPath.getText());
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            jTextFieldPath.setText(chooser.getSelectedFile().getPath());
        }
    }

    /** Remove: takes the selected maps off the list. */
    void onRemove(ActionEvent evt) {
        // Iterates a copy, so the loop is unaffected if the selection list changes while elements
        // are removed.
        new ArrayList<>(selection).forEach(mapsModel::removeElement);
        refreshSelection();
        setVisualCues();
    }

    void refreshSelection() {
        selection.clear();
        selection.addAll(jListMaps.getSelectedValuesList());
    }

    void setVisualCues() {
        jButtonRemove.setEnabled(!selection.isEmpty());
    }

    /** Writes the folder (when it is one) and the maps left to the level. */
    public void apply() {
        // The folder is written only when the text names an existing directory; empty or mistyped
        // text leaves the node's folder unchanged.
        if (new File(jTextFieldPath.getText()).isDirectory()) {
            node.setMapFilesLocation(jTextFieldPath.getText());
        }
        List<IVectorDataReader> maps = new ArrayList<>();
        for (int i = 0; i < mapsModel.size(); i++) {
            maps.add(mapsModel.get(i));
        }
        // The panel can only remove maps, so a different count means something was removed: 5 maps
        // with 2 removed gives 3, and the list is written, while with nothing removed the node's
        // list is left alone.
        if (maps.size() != node.getBordersAndLayers().size()) {
            node.setBordersAndLayers(maps);
        }
    }
}
