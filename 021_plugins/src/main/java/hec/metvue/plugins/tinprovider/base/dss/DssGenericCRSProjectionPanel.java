package hec.metvue.plugins.tinprovider.base.dss;

import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.primitives.MinMaxBoxLL;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Edits a projection onto a specified grid kept in DSS: the records, the extents and the
 * coordinate system, chosen among the workstation's definitions.
 */
public class DssGenericCRSProjectionPanel extends DssProjectionPanelBase {

    public DssGenericCRSProjectionPanel(ITINGrid tinGrid, TinDssProjectionSettings settings, MinMaxBoxLL mapPanelRect,
            List<ILatLonPoint> definedPolygon) {
        super(tinGrid, settings, mapPanelRect, definedPolygon);
        settings.setOutputType(TinDssProvider.ImageStorageType.WKT);
        JComboBox<String> systems = new JComboBox<>(
                WorkstationManager.getWorkstationManager().getCoordinateSystemManager().getCoordinateSystemDefinitions().keySet().toArray(new String[0]));
        systems.setSelectedItem(settings.getWktName());
        systems.addActionListener(e -> settings.setWktName((String) systems.getSelectedItem()));
        add(new JLabel("Coordinate system"));
        add(systems);
    }
}
