/*
 * Builds a panel for editing how a plot marker is drawn. Two check boxes turn outline drawing and
 * filling on or off, two buttons open one shared modal color chooser, and a combo box and spinner
 * pick the symbol index and the size. Each user edit passes through a small listener class to a
 * handler here, which fires a property change under one of the name constants with a null old
 * value, so registered listeners are told every time. setVisualCues enables each dependent control
 * only while a check box it depends on is ticked. The color and check box setters change state
 * without firing events or refreshing enabled states.
 */
package hec.metvue.gui.dialogs.helpers;

import hec.gfx2d.G2dSymbolRenderer;
import hec.metvue.util.gui.Util;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.event.ChangeEvent;

import rma.util.RmaSymbol;

/** Reusable control containing all marker-drawing properties.
 */
public class MarkerEditor extends javax.swing.JPanel {
    /** Creates new form MarkerEditor */
    public MarkerEditor() {
        // initComponents must run first, because the lines below set the model and renderer on the
        // combo box it creates.
        initComponents();
        
        // There is one slot per symbol. The combo items are the indices 0 to numSymbols()-1 as
        // Integer objects, so the selected item is the number getMarkerType returns. For example,
        // with 5 symbols the items are 0, 1, 2, 3 and 4.
        Integer[] k = new Integer[RmaSymbol.numSymbols()];
        
        // get all the types at once
        for( int i=0, iEnd=RmaSymbol.numSymbols(); i<iEnd; ++i ) {
            k[i] = new Integer(i);
        }
        
        DefaultComboBoxModel model = new DefaultComboBoxModel(k);
        jComboBoxMarkerType.setModel(model);
        // Each index in the list is drawn by G2dSymbolRenderer. It is built once with black for
        // both of its colors, and nothing here updates it when the user picks new colors.
        jComboBoxMarkerType.setRenderer(new G2dSymbolRenderer(Color.black, Color.black));

        // Applies the starting enabled states. Both check boxes start unticked, so the type and
        // size controls and both color buttons begin disabled.
        setVisualCues();
    }

    /**
     * After the normal enable change, setVisualCues pushes the state down to the children. When
     * the panel is enabled again, it re-disables the controls whose check box is clear, so a plain
     * cascade cannot leave them wrongly enabled.
     */
    @Override
    public void setEnabled( boolean b ) {
        super.setEnabled(b);
        setVisualCues();
    }
    
    public void setVisualCues() {
        
        // The cascade first gives every child the panel's state, and the lines below narrow it
        // only when the panel is enabled. When the panel is disabled, the early return leaves
        // every control disabled whatever the check boxes say.
        Util.cascadeEnableChildComponents(this, isEnabled());
        
        if( !isEnabled() ) return;
        
        boolean drawMarker = jCheckBoxDrawMarker.isSelected();
        boolean fillMarker = jCheckBoxFillMarker.isSelected();
        
        // Suppose Draw is off and Fill is on. The outline button is then disabled, while the fill
        // button, type and size stay enabled because they need either box. With both boxes off,
        // only the two check boxes remain usable.
        jButtonSelectMarkerOutlineColor.setEnabled(drawMarker);
        jButtonSelectMarkerFillColor.setEnabled(fillMarker);
        jLabelMarkerType.setEnabled(drawMarker || fillMarker);
        jComboBoxMarkerType.setEnabled(drawMarker || fillMarker);
        jLabelMarkerSize.setEnabled(drawMarker || fillMarker);
        jSpinnerMarkerSize.setEnabled(drawMarker || fillMarker);
    }
    
    /**
     * These are the property names given to firePropertyChange on this panel. Callers listen with
     * addPropertyChangeListener on the panel, using the same name strings.
     */
    public static final String DRAW_MARKER_CHANGED = "drawMarkerOutlineChanged";
    public static final String FILL_MARKER_CHANGED = "fillMarkerOutlineChanged";
    public static final String MARKER_FILL_COLOR_CHANGED = "markerFillColorChanged";
    public static final String MARKER_OUTLINE_COLOR_CHANGED = "markerOutlineColorChanged";
    public static final String MARKER_TYPE_CHANGED = "markerTypeChanged";
    public static final String MARKER_SIZE_CHANGED = "markerSizeChanged";

    /**
     * Holds the current fill color, black at first. It seeds the chooser and is replaced only by a
     * confirmed pick in chooseFillColor or by setMarkerFillColor.
     */
    Color _markerFillColor = Color.BLACK;

    Color _markerOutlineColor = Color.BLACK;
    
    /**
     * getColorChooser creates this on first use. The fill and outline buttons then share the same
     * instance.
     */
    JColorChooser _colorChooser = null;

    private void initComponents() {
        jCheckBoxDrawMarker = new javax.swing.JCheckBox();
        jButtonSelectMarkerOutlineColor = new javax.swing.JButton();
        jCheckBoxFillMarker = new javax.swing.JCheckBox();
        jButtonSelectMarkerFillColor = new javax.swing.JButton();
        jLabelMarkerType = new javax.swing.JLabel();
        jComboBoxMarkerType = new javax.swing.JComboBox();
        jLabelMarkerSize = new javax.swing.JLabel();
        jSpinnerMarkerSize = new javax.swing.JSpinner();

        jCheckBoxDrawMarker.setText("Draw Marker");
        jCheckBoxDrawMarker.addActionListener(new MarkerEditorDrawMarkerListener(this));

        jButtonSelectMarkerOutlineColor.setText("Color...");
        jButtonSelectMarkerOutlineColor.addActionListener(new MarkerEditorOutlineColorListener(this));

        jCheckBoxFillMarker.setText("Fill Marker");
        jCheckBoxFillMarker.addActionListener(new MarkerEditorFillMarkerListener(this));

        jButtonSelectMarkerFillColor.setText("Color...");
        jButtonSelectMarkerFillColor.addActionListener(new MarkerEditorFillColorListener(this));

        jLabelMarkerType.setText("MarkerType:");

        jComboBoxMarkerType.addActionListener(new MarkerEditorMarkerTypeListener(this));

        jLabelMarkerSize.setText("Size:");

        // The size starts at 1 with a minimum of 1, no upper bound (null) and a step of 1. Its
        // values are Integer, which keeps the cast in getMarkerSize valid.
        jSpinnerMarkerSize.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(1), Integer.valueOf(1), null, Integer.valueOf(1)));
        jSpinnerMarkerSize.addChangeListener(new MarkerEditorMarkerSizeListener(this));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jCheckBoxDrawMarker)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonSelectMarkerOutlineColor))
            .addGroup(layout.createSequentialGroup()
                .addGap(21, 21, 21)
                .addComponent(jLabelMarkerType)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jComboBoxMarkerType, javax.swing.GroupLayout.PREFERRED_SIZE, 68, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(12, 12, 12)
                .addComponent(jLabelMarkerSize)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jSpinnerMarkerSize, javax.swing.GroupLayout.PREFERRED_SIZE, 43, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createSequentialGroup()
                .addComponent(jCheckBoxFillMarker)
                .addGap(18, 18, 18)
                .addComponent(jButtonSelectMarkerFillColor))
        );
        // The Draw row sits alone in one parallel branch at the top. The other branch's 30-pixel
        // gap places the Fill row below it, with the type and size row 9 pixels further down.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(30, 30, 30)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jCheckBoxFillMarker)
                    .addComponent(jButtonSelectMarkerFillColor))
                .addGap(9, 9, 9)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelMarkerType)
                    .addComponent(jComboBoxMarkerType, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jSpinnerMarkerSize, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelMarkerSize)))
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jCheckBoxDrawMarker)
                .addComponent(jButtonSelectMarkerOutlineColor))
        );
    }

    /**
     * The enabled states are refreshed before the event fires, so listeners see controls that
     * already match the new check box value.
     */
    private void handleDrawMarkerAction(java.awt.event.ActionEvent evt) {
        setVisualCues();
        firePropertyChange(DRAW_MARKER_CHANGED, null, Boolean.valueOf(jCheckBoxDrawMarker.isSelected()));
    }
    
    final void handleFillMarkerAction(java.awt.event.ActionEvent evt) {
        setVisualCues();
        firePropertyChange(FILL_MARKER_CHANGED, null, Boolean.valueOf(jCheckBoxFillMarker.isSelected()));
    }
    
    /**
     * The dialog is modal, so setVisible blocks until it closes. A cancelled or closed dialog
     * changes nothing, so no event fires.
     */
    final void chooseFillColor(java.awt.event.ActionEvent evt) {
        // The chooser is shared with the outline button, so it is reset to this color first.
        // Without this, it would open on whatever color was last picked for the other one.
        JColorChooser colorChooser = getColorChooser();
        colorChooser.setColor(_markerFillColor);
        // A one-element array is used because the lambda may only capture effectively final
        // locals. The OK listener sets the flag, and the cancel action is null.
        boolean[] ok = { false };
        JDialog dialog = JColorChooser.createDialog(this, 
                "Choose color", true, colorChooser, e -> ok[0] = true, null);
        
        dialog.setVisible(true);
        Color c = colorChooser.getColor();
        // Suppose the fill is black. Picking red and pressing OK stores red and fires the event.
        // Picking black again is equal to the old color, so nothing fires.
        if( ok[0] && !c.equals(_markerFillColor)) {
            _markerFillColor = c;
        
        firePropertyChange(MARKER_FILL_COLOR_CHANGED, null, _markerFillColor);
        }
    }
    
    /**
     * Fires the selected item, which is the Integer symbol index placed in the model by the
     * constructor.
     */
    final void handleMarkerTypeAction(java.awt.event.ActionEvent evt) {
        firePropertyChange(MARKER_TYPE_CHANGED, null, jComboBoxMarkerType.getSelectedItem());
    }
    
    /**
     * Runs on every spinner value change, including changes made by setMarkerSize. The new value
     * goes out as an Integer.
     */
    private void handleMarkerSizeAction(javax.swing.event.ChangeEvent evt) {
        firePropertyChange(MARKER_SIZE_CHANGED, null, jSpinnerMarkerSize.getValue());
    }
    
    /**
     * Same flow as chooseFillColor, but the shared chooser is seeded from and confirmed into the
     * outline color.
     */
    final void chooseOutlineColor(java.awt.event.ActionEvent evt) {
        JColorChooser colorChooser = getColorChooser();
        colorChooser.setColor(_markerOutlineColor);
        boolean[] ok = { false };
        JDialog dialog = JColorChooser.createDialog(this,
                "Choose color", true, colorChooser, e -> ok[0] = true, null);
        dialog.setVisible(true);
        Color c = colorChooser.getColor();
        if( ok[0] && !c.equals(_markerOutlineColor) ) {
            _markerOutlineColor = c;
            
            firePropertyChange(MARKER_OUTLINE_COLOR_CHANGED, null, _markerOutlineColor);
        }
    }

    /////////////////////////////////////////////////////////////////////////////    
    // Bean Accessors
    
    public Color getMarkerFillColor() {
        return _markerFillColor;
    }
    /**
     * Stores the color without firing MARKER_FILL_COLOR_CHANGED. The next fill chooser dialog
     * opens on this color.
     */
    public void setMarkerFillColor(Color c) {
        _markerFillColor = c;
    }
    
    public Color getMarkerOutlineColor() {
        return _markerOutlineColor;
    }
    
    /**
     * Stores the color without firing an event. It is only used to seed the outline chooser and
     * for later comparison.
     */
    public void setMarkerOutlineColor(Color c) {
        _markerOutlineColor = c;
    }
    
    public boolean isDrawMarker() {
        return jCheckBoxDrawMarker.isSelected();
    }

    /**
     * setSelected does not produce an ActionEvent, so no handler runs. DRAW_MARKER_CHANGED is not
     * fired, and enabled states stay stale until setVisualCues or setEnabled is called.
     */
    public void setDrawMarker(boolean b) {
        jCheckBoxDrawMarker.setSelected(b);
    }
    
    public boolean isFillMarker() {
        return jCheckBoxFillMarker.isSelected();
    }
    
    /**
     * Like setDrawMarker, this fires no FILL_MARKER_CHANGED and leaves enabled states for
     * setVisualCues to update.
     */
    public void setFillMarker(boolean b) {
        jCheckBoxFillMarker.setSelected(b);
    }

    public int getMarkerType() {
        // The cast holds because every combo item is an Integer built in the constructor.
        return ((Integer)jComboBoxMarkerType.getSelectedItem()).intValue();
    }

    public void setMarkerType(int t) {
        // The int is autoboxed to an Integer so it can equal one of the Integer items in the
        // model.
        jComboBoxMarkerType.setSelectedItem(t);
    }
    
    public int getMarkerSize() {
        return ((Integer)jSpinnerMarkerSize.getValue()).intValue();
    }
    
    public void setMarkerSize( int i ) {
        // The spinner notifies its change listener only when the value differs. A different size
        // therefore reaches handleMarkerSizeAction and fires MARKER_SIZE_CHANGED.
        jSpinnerMarkerSize.setValue(i);
    }

    /**
     * Creates the chooser on the first request only. Later calls return the same instance, so both
     * color buttons share it.
     */
    private JColorChooser getColorChooser() {
        if( _colorChooser == null ) {
            _colorChooser = new JColorChooser();
        }
        return _colorChooser;
    }

    // Lets the package-level listeners reach the private handlers.
    static void dispatchDrawMarkerAction(MarkerEditor editor, ActionEvent event) {
        editor.handleDrawMarkerAction(event);
    }

    static void dispatchMarkerSizeAction(MarkerEditor editor, ChangeEvent event) {
        editor.handleMarkerSizeAction(event);
    }
    
    // Variables declaration
    private javax.swing.JButton jButtonSelectMarkerFillColor;
    private javax.swing.JButton jButtonSelectMarkerOutlineColor;
    private javax.swing.JCheckBox jCheckBoxDrawMarker;
    private javax.swing.JCheckBox jCheckBoxFillMarker;
    private javax.swing.JComboBox jComboBoxMarkerType;
    private javax.swing.JLabel jLabelMarkerSize;
    private javax.swing.JLabel jLabelMarkerType;
    private javax.swing.JSpinner jSpinnerMarkerSize;
    // End of variables declaration
    
}
