/*
 * Supplies a projection panel with no input fields. It lays out an empty area and ignores every
 * styling and default call. Each getConverter call hands back a fresh EmptyCoordinateConversion,
 * and validation reports no problems.
 */
package hec.metvue.gui.dialogs.coordsystems;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.util.ErrorMessage;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class EmptyCoordinateProjectionPanel extends javax.swing.JPanel 
                                            implements ICoordinateProjectionPanel {

    /**
     * Creates new form EmptyCoordinateProjectionPanel
     */
    public EmptyCoordinateProjectionPanel() {
        initLayout();
    }

    public EmptyCoordinateProjectionPanel(ICoordinateConversion converter) {
        initLayout();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * There is no information in this panel, so only an empty layout is set.
     */
    private void initLayout() {
        // Each axis gets one gap with minimum 0, preferred 36 wide by 16 high and maximum
        // Short.MAX_VALUE, so the panel can shrink to nothing or stretch to fill its slot.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 36, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 16, Short.MAX_VALUE)
        );
    }

    @Override
    public void setVisualCues(boolean cues) {
    }

    @Override
    public void setErrorColor(Color c) {
    }

    @Override
    public void setDefaults(ICoordinateConversion converter) {
    }

    @Override
    public ICoordinateConversion getConverter(String coordSysName, List<ErrorMessage> problems) {
        return new hec.metvue.util.conversion.EmptyCoordinateConversion();
    }

    @Override
    public List<ErrorMessage> validateCoordInfo(String description, List<ErrorMessage> problems) {
        // A null list is replaced by a new empty one so callers always get a non-null list; no
        // entries are ever added here.
        if(problems == null) {
            problems = new ArrayList<>();
        }
        return problems;
    }
    
}
