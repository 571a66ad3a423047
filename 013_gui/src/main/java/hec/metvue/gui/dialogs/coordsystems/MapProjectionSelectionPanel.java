/*
 * Lets the user pick a map's projection: either one of four built-in kinds, each edited in its own
 * ICoordinateProjectionPanel, or a coordinate system definition held by the
 * ICoordinateSystemManager, shown by its WKT. The combo box lists the built-in names first, then
 * the manager's definitions, and a CardLayout shows the card of the selected name. Every selection
 * change, return from the definitions dialog or deletion re-runs projectionComboActionPerformed so
 * the card and the Delete button follow. getConverter turns the current selection into a converter
 * or appends its problems.
 */
package hec.metvue.gui.dialogs.coordsystems;

import hec.metvue.gui.dialogs.coordsystems.prefs.CoordinateSystemDefinitionDialog;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.interfaces.coordinate.ICoordinateSystemDefinition;
import hec.metvue.util.interfaces.coordinate.ICoordinateSystemManager;
import hec.metvue.util.util.ErrorMessage;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Chooses a map's projection: one of the built-in kinds (Albers equal-area, geographic, LFM, SHG)
 * with its parameters, or a coordinate system of the project (by its WKT); New and Edit open the
 * project's coordinate systems, Delete removes the one chosen (a custom one).
 */
public class MapProjectionSelectionPanel extends JPanel {

    /**
     * These names key the built-in panels, name their cards and head the combo box list; a project
     * definition with the same name is never listed.
     */
    static final String ALBERS = "Albers Equal Area";
    static final String GEOGRAPHIC = "Geographic";
    static final String LFM = "LFM";
    static final String SHG = "Standard Hydrologic Grid";

    private final ICoordinateSystemManager _manager;
    /**
     * Insertion order is kept, so the combo box lists Albers, Geographic, LFM and SHG in that
     * order.
     */
    final Map<String, ICoordinateProjectionPanel> _panels = new LinkedHashMap<>();
    final JComboBox<String> _projection = new JComboBox<>();
    /**
     * Holds one card per built-in name plus one named "wkt" for any project definition.
     */
    private final JPanel _cards = new JPanel(new CardLayout());
    private final JTextArea _wkt = new JTextArea(6, 40);
    final JButton _delete = new JButton("Delete");

    public MapProjectionSelectionPanel(ICoordinateConversion current, ICoordinateSystemManager manager) {
        super(new BorderLayout(6, 6));
        _manager = manager;
        _panels.put(ALBERS, new AlbersEqualAreaPanel());
        _panels.put(GEOGRAPHIC, new GeographicPanel());
        _panels.put(LFM, new LFMPanel());
        _panels.put(SHG, new StandardHydrologicGridPanel());
        for (Map.Entry<String, ICoordinateProjectionPanel> e : _panels.entrySet()) {
            // Every panel is handed the current converter; those of another kind keep their own
            // defaults.
            e.getValue().setDefaults(current);
            _cards.add((JPanel) e.getValue(), e.getKey());
        }
        _wkt.setEditable(false);
        _wkt.setLineWrap(true);
        _cards.add(new JScrollPane(_wkt), "wkt");
        JPanel top = new JPanel();
        top.add(new JLabel("Projection:"));
        top.add(_projection);
        JButton newButton = new JButton("New...");
        JButton edit = new JButton("Edit...");
        top.add(newButton);
        top.add(edit);
        top.add(_delete);
        add(top, BorderLayout.NORTH);
        add(_cards, BorderLayout.CENTER);
        // The names must be in the model before the selection below, which can only pick names the
        // combo box holds.
        fillChoices();
        if (current instanceof GeotoolsCoordinateConverter) {
            // A converter built from WKT is matched to a project definition by name; when none
            // matches, null is passed here.
            _projection.setSelectedItem(definitionNameOf(current));
        } else if (current != null) {
            switch (current.getProjectionType()) {
                case AlbersEqualArea: _projection.setSelectedItem(ALBERS); break;
                case Geographic: _projection.setSelectedItem(GEOGRAPHIC); break;
                case Lfm: _projection.setSelectedItem(LFM); break;
                // Any projection type other than the three named ones selects the Standard
                // Hydrologic Grid.
                default: _projection.setSelectedItem(SHG); break;
            }
        }
        // Listeners are attached after the initial selection, so the handler is called once
        // directly below to show the right card and Delete state.
        _projection.addActionListener(new MapProjectionPanelProjectionForwarder(this));
        newButton.addActionListener(new MapProjectionPanelNewForwarder(this));
        edit.addActionListener(new MapProjectionPanelEditForwarder(this));
        _delete.addActionListener(new MapProjectionPanelDeleteForwarder(this));
        projectionComboActionPerformed(null);
    }

    /** The built-in kinds, then the project's coordinate systems. */
    private void fillChoices() {
        // The selection is remembered because setModel replaces it; if that name is gone, for
        // example after a deletion, the new model's first entry, Albers, stays selected.
        Object selected = _projection.getSelectedItem();
        List<String> names = new ArrayList<>(_panels.keySet());
        if (_manager != null) {
            for (String name : _manager.getCoordinateSystemDefinitions().keySet()) {
                // Built-in names win, so a project definition named like one of them is not listed
                // twice.
                if (!_panels.containsKey(name)) {
                    names.add(name);
                }
            }
        }
        _projection.setModel(new DefaultComboBoxModel<>(names.toArray(new String[0])));
        if (selected != null) {
            _projection.setSelectedItem(selected);
        }
    }

    /** The name of the project's coordinate system of the converter's WKT (null when none is). */
    private String definitionNameOf(ICoordinateConversion converter) {
        // Both WKTs pass through a converter's getWKT before comparing, and the first matching
        // definition wins; without a manager the loop sees an empty list and null is returned.
        for (ICoordinateSystemDefinition d : _manager == null ? List.<ICoordinateSystemDefinition>of()
                : _manager.getCoordinateSystemDefinitions().values()) {
            try {
                if (GeotoolsCoordinateConverter.getCoordinateConverter(d.getWkt()).getWKT().equals(converter.getWKT())) {
                    return d.getName();
                }
            } catch (IllegalArgumentException unreadable) {
                // a definition whose WKT cannot be read is not the one
            }
        }
        return null;
    }

    private ICoordinateSystemDefinition definition() {
        Object name = _projection.getSelectedItem();
        // Null for no selection, a built-in name or no manager; a listed name the manager no
        // longer holds also gives null from the map.
        return name == null || _panels.containsKey(name) || _manager == null ? null
                : _manager.getCoordinateSystemDefinitions().get(name);
    }

    /** Another projection chosen: its parameters (or its WKT) are shown. */
    void projectionComboActionPerformed(ActionEvent e) {
        String name = (String) _projection.getSelectedItem();
        ICoordinateSystemDefinition d = definition();
        if (d != null) {
            // The WKT is shown read-only; a definition is changed only through the definitions
            // dialog.
            _wkt.setText(d.getWkt());
            ((CardLayout) _cards.getLayout()).show(_cards, "wkt");
        } else if (name != null) {
            ((CardLayout) _cards.getLayout()).show(_cards, name);
        }
        // Delete is enabled only for custom definitions; d is non-null only when a manager exists,
        // so _manager cannot be null here.
        _delete.setEnabled(d != null && _manager.getCustomCoordinateSystemDefinitions().containsKey(d.getName()));
    }

    private void openDefinitions() {
        CoordinateSystemDefinitionDialog dialog = new CoordinateSystemDefinitionDialog(SwingUtilities.getWindowAncestor(this), _manager);
        dialog.setLocationRelativeTo(this);
        // The list is refreshed right after setVisible returns, so it shows the dialog's changes
        // only if that call blocks until the dialog closes.
        dialog.setVisible(true);
        fillChoices();
        // After the list is rebuilt the card and Delete state are recomputed for whatever
        // selection survived.
        projectionComboActionPerformed(null);
    }

    /** New: the project's coordinate systems, to add one. */
    void newButtonActionPerformed(ActionEvent e) {
        openDefinitions();
    }

    /** Edit: the project's coordinate systems. */
    void editButtonActionPerformed(ActionEvent e) {
        openDefinitions();
    }

    /** Delete: removes the coordinate system chosen from the project (after asking). */
    void deleteButtonActionPerformed(ActionEvent e) {
        ICoordinateSystemDefinition d = definition();
        // The short circuit means a built-in choice, where d is null, never shows the
        // confirmation.
        if (d != null && JOptionPane.showConfirmDialog(this, "Delete the coordinate system " + d.getName() + "?",
                "Confirm Deletion", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            // Once the definition is removed, fillChoices cannot keep its name, so the selection
            // falls to the first entry.
            _manager.removeCoordinateDefinition(d);
            fillChoices();
            projectionComboActionPerformed(null);
        }
    }

    /** The converter of the projection chosen; null (and the problems) when its values are wrong. */
    public ICoordinateConversion getConverter(List<ErrorMessage> problems) {
        // Project definitions are checked before the built-in panels.
        ICoordinateSystemDefinition d = definition();
        if (d != null) {
            try {
                return GeotoolsCoordinateConverter.getCoordinateConverter(d.getWkt());
            } catch (IllegalArgumentException e) {
                // A definition whose WKT cannot be read is reported by name and gives no
                // converter.
                problems.add(new ErrorMessage(Level.SEVERE, "The coordinate system " + d.getName() + " could not be read."));
                return null;
            }
        }
        ICoordinateProjectionPanel panel = _panels.get((String) _projection.getSelectedItem());
        // A null selection, or a name that matches neither a definition nor a panel, finds no
        // panel here.
        if (panel == null) {
            problems.add(new ErrorMessage(Level.SEVERE, "No projection is chosen."));
            return null;
        }
        // The built-in panel builds the converter from its fields, appending its problems and
        // returning null when they are wrong.
        return panel.getConverter((String) _projection.getSelectedItem(), problems);
    }
}
