/*
 * Shows the reservoir and station drawing properties in two tabs, with OK, Cancel and Apply
 * buttons; the dialog may be modal or not. The constructor asks the subclass for the reservoir and
 * station property data and builds one panel on each. It fills both panels last, once the buttons
 * and the window listener are in place. Button presses arrive in buttonCmdActionPerformed, and the
 * close box reaches windowClosing through a window adapter.
 */
package hec.watershed.client;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJDialog;

/**
 * The study's drawing properties, a tab a kind of element (reservoirs, stations); OK and Apply keep them and
 * redraw the map, Cancel and the close box leave them. Subclasses say where each kind's properties are.
 */
public abstract class AbstractStudyPropertiesEditor extends RmaJDialog implements ButtonCmdPanelListener {
    protected final StudyResPropPanel _reservoirPanel;
    protected final StationSetPropPanel _stationPanel;

    protected AbstractStudyPropertiesEditor(Frame parent, boolean modal) {
        super(parent, "Study Properties", modal);
        // The abstract getters run inside this constructor, before any subclass constructor body,
        // so a subclass must be able to answer them before its own fields are set.
        _reservoirPanel = new StudyResPropPanel(getStudyReservoirDPData());
        _stationPanel = new StationSetPropPanel(getStationSetDPData());
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab("Reservoirs", _reservoirPanel);
        tabs.addTab("Stations", _stationPanel);
        getContentPane().add(tabs, BorderLayout.CENTER);
        ButtonCmdPanel buttons = new ButtonCmdPanel(
                ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON | ButtonCmdPanel.APPLY_BUTTON);
        buttons.addCmdPanelListener(this);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // The frame itself takes no action on the close box; closing is left entirely to the
        // adapter added next, which can only hide the dialog.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new AbstractStudyPropertiesWindowAdapter(this));
        _reservoirPanel.fillPanel();
        _stationPanel.fillPanel();
    }

    protected abstract ImpactAreaDrawPropData getStudyImpactAreaDPData();

    protected abstract CompPtDrawPropData getStudyCompDPData();

    protected abstract ChannelModDrawPropData getStudyChannelModDPData();

    protected abstract DiversionDrawPropData getStudyDiversionDPData();

    protected abstract LeveeDrawPropData getStudyLeveeDPData();

    protected abstract ResDrawPropData getStudyReservoirDPData();

    protected abstract StudyStationSetDPData getStationSetDPData();

    @Override
    public void buttonCmdActionPerformed(ActionEvent e) {
        // OK appears in both tests, so one OK press saves both panels and then hides the dialog,
        // while Apply saves and stays open.
        if (e.getID() == ButtonCmdPanel.OK_BUTTON || e.getID() == ButtonCmdPanel.APPLY_BUTTON) {
            _reservoirPanel.savePanel();
            _stationPanel.savePanel();
            // With no main frame the values are still saved; only the map repaint is skipped.
            if (hec.client.ClientApp.frame() != null) {
                hec.client.ClientApp.frame().getMapPanel().paintMap();
            }
        }
        if (e.getID() == ButtonCmdPanel.OK_BUTTON || e.getID() == ButtonCmdPanel.CANCEL_BUTTON) {
            setVisible(false);
        }
    }

    /** The close box closes without keeping the changes. */
    void windowClosing() {
        setVisible(false);
    }
}
