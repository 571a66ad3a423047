/*
 * Adds to the common project rows a label that names the project's computation point and a button
 * that picks the nearest one. fillPanel remembers the project and its current point.
 * connectToStreamAction replaces the remembered point with the workspace point closest in
 * straight-line distance and marks the panel modified. savePanel writes the point to the project
 * only after the common fields save, and only when it has changed. Because the choice lives in
 * _computationPoint between calls, fillPanel must run before connecting or saving.
 */
package hec.watershed.client;

import hec.client.ClientApp;
import hec.model.DataObject;
import hec.model.DefaultDataList;
import hec.watershed.model.ComputationPoint;
import hec.watershed.model.OtherProject;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * The fields of an other project: those of every project and the computation point it is on. Connect to Stream
 * puts it on the computation point nearest to it.
 */
public class OtherProjectsPanel extends GenericProjectPanel {
    final JLabel computationPointLabel = new JLabel();
    final JButton connectButton = new JButton("Connect to Stream");
    private OtherProject _project;
    /**
     * Holds the choice that has not yet been saved to the project.
     */
    private ComputationPoint _computationPoint;

    public OtherProjectsPanel() {
        addRow("Computation Point:", computationPointLabel);
        addRow("", connectButton);
        connectButton.addActionListener(new OtherProjectsConnectListener(this));
    }

    /** Chooses the computation point nearest to the project (stored when the panel is saved). */
    public void connectToStreamAction() {
        ComputationPoint cp = nearestComputationPoint(_project);
        // When there are no computation points, the current choice is kept and the panel is not
        // marked modified.
        if (cp == null) {
            JOptionPane.showMessageDialog(this, "The study has no computation points.", "Connect to Stream",
                    JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        _computationPoint = cp;
        computationPointLabel.setText(cp.getName());
        setModified(true);
    }

    /** The workspace's computation point nearest to the project's reference point, or null. */
    static ComputationPoint nearestComputationPoint(OtherProject project) {
        DefaultDataList points = ClientApp.Workspace().getDataListContainer()
                .getDataList(ComputationPoint.class.getName());
        ComputationPoint nearest = null;
        // Starts above any finite distance, so the first point always becomes the nearest. On ties
        // the earlier point in the list wins because the comparison is strict.
        double best = Double.MAX_VALUE;
        for (DataObject o : points == null ? new DataObject[0] : points.getObjects()) {
            ComputationPoint cp = (ComputationPoint) o;
            // Euclidean distance on easting and northing; for example, differences of 3 and 4 give
            // 5.
            double d = Math.hypot(cp.getReferencePt().e - project.getReferencePt().e,
                    cp.getReferencePt().n - project.getReferencePt().n);
            if (d < best) {
                best = d;
                nearest = cp;
            }
        }
        return nearest;
    }

    @Override
    public void fillPanel(Object obj) {
        super.fillPanel(obj);
        _project = (OtherProject) obj;
        _computationPoint = _project.getComputationPoint();
        computationPointLabel.setText(_computationPoint == null ? "(none)" : _computationPoint.getName());
    }

    @Override
    public boolean savePanel(Object obj) {
        if (!super.savePanel(obj)) {
            return false;
        }
        OtherProject p = (OtherProject) obj;
        // Compared by identity, so the setter runs only when a different point object was chosen.
        if (_computationPoint != p.getComputationPoint()) {
            p.setComputationPoint(_computationPoint);
        }
        return true;
    }
}
