/*
 * Edits one computation point. fillPanel finds the point's reach from the study's stream alignment
 * and fills the fields. It makes the station field editable only when a reach is found, and it
 * collects the layers holding the point into a working list, which Edit Layers can replace.
 * savePanel writes the fields, then adds the point to or removes it from each layer whose
 * membership changed, saving that layer. It finally queues a ComputationPointUpdater on the event
 * thread.
 */
package hec.watershed.client;

import hec.client.ClientApp;
import hec.gui.AbstractEditorPanel;
import hec.gui.MoverDialog2;
import hec.map.WorldPt;
import hec.model.DataObject;
import hec.model.DefaultDataList;
import hec.model.StreamAlignment;
import hec.model.StreamElement;
import hec.watershed.model.ComputationPoint;
import hec.watershed.model.ComputationPointLayer;
import hec.watershed.model.Study;
import hec.watershed.model.StudyDataList;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import rma.swing.RmaJDecimalField;

/**
 * The fields of a computation point: name, description, its stream and station on it, its place (a station moves
 * it along the reach), and the computation point layers it is in (Edit Layers).
 */
public class ComputationPointPanel extends AbstractEditorPanel {
    final JTextField nameFld = new JTextField(20);
    final JTextField descriptionFld = new JTextField(20);
    final JLabel streamLabel = new JLabel();
    final RmaJDecimalField streamStationFld = new RmaJDecimalField();
    final RmaJDecimalField eastingFld = new RmaJDecimalField();
    final RmaJDecimalField northingFld = new RmaJDecimalField();
    final JLabel layersLabel = new JLabel();
    /** The reach the point is on, or null. */
    StreamElement _reach;
    /**
     * Supplies the configuration mode, its frame and its study glyph for map selection and for the
     * dialog's owner.
     */
    private final ProjectEditor _editor;
    /**
     * The point last filled; refresh, layer editing and the update all act on it, so fillPanel
     * must have run first.
     */
    private ComputationPoint _cp;
    /**
     * Working list of the layers holding the point; it changes the layers themselves only in
     * savePanel.
     */
    private List<ComputationPointLayer> _layers = new ArrayList<>();

    public ComputationPointPanel(ProjectEditor editor) {
        super(new GridLayout(0, 2, 5, 2));
        _editor = editor;
        add(new JLabel("Name:"));
        add(nameFld);
        add(new JLabel("Description:"));
        add(descriptionFld);
        add(new JLabel("Stream:"));
        add(streamLabel);
        add(new JLabel("Station:"));
        add(streamStationFld);
        add(new JLabel("Easting:"));
        add(eastingFld);
        add(new JLabel("Northing:"));
        add(northingFld);
        add(new JLabel("Layers:"));
        add(layersLabel);
        JButton layers = new JButton("Edit Layers...");
        layers.addActionListener(new EditLayersActionListener(this));
        JButton refresh = new JButton("Refresh");
        refresh.addActionListener(new ComputationPointRefreshListener(this));
        add(layers);
        add(refresh);
        streamStationFld.addFocusListener(new StationFieldFocusListener(this));
        ModifiedListener modified = new ModifiedListener(this);
        // Each text field marks the panel modified on edit; a change of layers is marked in
        // editLayersAction instead.
        for (JTextField f : new JTextField[] {nameFld, descriptionFld, streamStationFld, eastingFld, northingFld}) {
            f.getDocument().addDocumentListener(modified);
        }
    }

    private static DefaultDataList list(Class<?> c) {
        return ClientApp.Workspace().getDataListContainer().getDataList(c.getName());
    }

    /** The reach of the stream the point is on, from the study's stream alignment; null when there is none. */
    static StreamElement reach(ComputationPoint cp) {
        StudyDataList studies = (StudyDataList) list(Study.class);
        // instanceof is false for null, so no alignment and an alignment of another type both give
        // a null reach.
        if (!(studies.getAlignment() instanceof StreamAlignment)) {
            return null;
        }
        StreamAlignment alignment = (StreamAlignment) studies.getAlignment();
        // The stream name is tried first, and the stream id is tried only when the name finds
        // nothing and the id is not negative; e.g. a null name with id 3 gives findReach(3), while
        // a null name with id -1 gives null.
        StreamElement reach = cp.getStreamName() == null ? null : alignment.findReach(cp.getStreamName());
        return reach != null || cp.getStreamId() < 0 ? reach : alignment.findReach(cp.getStreamId());
    }

    @Override
    public void fillPanel(Object obj) {
        _cp = (ComputationPoint) obj;
        _reach = reach(_cp);
        nameFld.setText(_cp.getName());
        descriptionFld.setText(_cp.getDescription() == null ? "" : _cp.getDescription());
        streamLabel.setText(_reach == null ? "(none)" : _reach.getName());
        streamStationFld.setValue(_cp.getStreamStation());
        // Without a reach, a station cannot place the point, so the field is made read-only.
        streamStationFld.setEditable(_reach != null);
        eastingFld.setValue(_cp.getReferencePt().e);
        northingFld.setValue(_cp.getReferencePt().n);
        _layers = new ArrayList<>();
        DefaultDataList layers = list(ComputationPointLayer.class);
        for (DataObject o : layers == null ? new DataObject[0] : layers.getObjects()) {
            // Membership is tested by id, since a layer may hold its own copy of the point.
            if (inLayer((ComputationPointLayer) o, _cp)) {
                _layers.add((ComputationPointLayer) o);
            }
        }
        // Shows the list's toString, i.e. the layers in square brackets, each as it prints itself.
        layersLabel.setText(_layers.toString());
    }

    /** Writes the fields and the layers; an empty name is refused. */
    @Override
    public boolean savePanel(Object obj) {
        ComputationPoint cp = (ComputationPoint) obj;
        String name = nameFld.getText().trim();
        if (name.isEmpty()) {
            JOptionPane.showMessageDialog(this, "The computation point needs a name.", "Computation Point",
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        cp.setName(name);
        cp.setDescription(descriptionFld.getText());
        // The station is written even when the field was read-only, and it then keeps the value
        // filled in.
        cp.setStreamStation(streamStationFld.getValue());
        cp.setReferencePt(new WorldPt(eastingFld.getValue(), northingFld.getValue()));
        // Only a layer whose stored membership differs from the working list is changed and saved,
        // so unchanged layers cause no saveObject call.
        DefaultDataList layers = list(ComputationPointLayer.class);
        for (DataObject o : layers == null ? new DataObject[0] : layers.getObjects()) {
            ComputationPointLayer layer = (ComputationPointLayer) o;
            boolean in = _layers.contains(layer);
            if (in != inLayer(layer, cp)) {
                if (in) {
                    layer.addComputationPoint(cp);
                } else {
                    // Removal is by id, so a copy held by the layer is removed too; adding uses
                    // the panel's own instance.
                    layer.getCompPts().removeIf(p -> p.getId() == cp.getId());
                }
                layers.saveObject(layer);
            }
        }
        // Deferred with invokeLater, so it runs after savePanel and its caller have returned.
        SwingUtilities.invokeLater(new ComputationPointUpdater(this));
        return true;
    }

    /** True when the layer holds the point (a point read from the server with the layer is a copy: same id). */
    static boolean inLayer(ComputationPointLayer layer, ComputationPoint cp) {
        return layer.getCompPts().stream().anyMatch(p -> p.getId() == cp.getId());
    }

    /** Brings the point's projects to its new place and redraws the map. */
    public void updateComputationPoint() {
        _cp.updateProjects();
        if (ClientApp.frame() != null) {
            ClientApp.frame().getMapPanel().paintMap();
        }
    }

    /** Selects the point on the map. */
    public void updateSelection() {
        // With no study glyph, nothing is selected or repainted.
        StudySystemGlyph glyph = _editor._mode.studyGlyph();
        if (glyph != null) {
            glyph.clearSelection();
            glyph.selectCompPt(_cp, true, false);
            _editor._mode._frame.getMapPanel().paintMap();
        }
    }

    /** Shows the point as it is stored. */
    public void refreshPanel() {
        // Refilling drops unsaved edits, including the working layer list, and shows the point's
        // current values.
        fillPanel(_cp);
        setModified(false);
    }

    /** Chooses the computation point layers the point is in. */
    public void editLayersAction() {
        List<ComputationPointLayer> others = new ArrayList<>();
        DefaultDataList layers = list(ComputationPointLayer.class);
        for (DataObject o : layers == null ? new DataObject[0] : layers.getObjects()) {
            // Layers already in the working list are left out here because they form the chosen
            // side of the dialog.
            if (!_layers.contains(o)) {
                others.add((ComputationPointLayer) o);
            }
        }
        MoverDialog2 dialog = new MoverDialog2(_editor._mode._frame, true);
        dialog.setTitle("Computation Point Layers of " + _cp.getName());
        dialog.setData(others, _layers);
        dialog.setVisible(true);
        Object[] chosen = dialog.getSelectedObjects();
        // A null result keeps the working list, the label and the modified flag unchanged.
        if (chosen != null) {
            _layers = new ArrayList<>();
            for (Object layer : chosen) {
                _layers.add((ComputationPointLayer) layer);
            }
            layersLabel.setText(_layers.toString());
            setModified(true);
        }
    }
}
