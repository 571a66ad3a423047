/*
 * Edits a PointAttributeDefinition through a Swing panel of two checkboxes and nested font, marker
 * and visibility-threshold editors. The constructor or setAttribute stores the attribute, copies
 * its values into the widgets, then recomputes which children are enabled. User edits arrive
 * through listener objects created in initComponents; each handler writes the widget value
 * straight into the same attribute object and calls attributeChanged, which fires an
 * "attributeChanged" property change carrying that object. The _initializing flag, set only while
 * values are loaded, keeps that broadcast silent so loading is not reported as an edit.
 */
package hec.metvue.gui.dialogs.attributes;

import hec.metvue.gui.dialogs.helpers.FontEditor;
import hec.metvue.gui.dialogs.helpers.MarkerEditor;
import hec.metvue.gui.dialogs.helpers.VisibilityThresholdEditor;
import hec.metvue.gui.prefs.attributes.PointAttributeDefinition;
import hec.metvue.util.gui.Util;
import hec.metvue.util.interfaces.attribute.IAttributeDefinition;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class PointEditor extends JPanel implements IAttributeEditorPanel {
    //private variables

    private boolean _initializing = false;
    /**
     * The attribute being edited, modified in place by the handlers; null means there is nothing
     * to edit, and updateEnabledState then takes its disable-all branch.
     */
    private PointAttributeDefinition _pointAttribute = null;
    private boolean _useVisibilityThresholds = false;

    /**
     * Creates new form PointEditor
     */
    public PointEditor() {
        // Starts with no attribute and thresholds allowed, so the panel stays inert until
        // setAttribute supplies one.
        this(null, true);
    }

    /**
     * Creates new form PointEditor
     */
    public PointEditor(PointAttributeDefinition attribute, boolean useVisibilityThresholds) {
        // Widgets must exist first: loadAttributeValues and updateEnabledState both dereference
        // them and would throw NullPointerException if run before initComponents.
        initComponents();
        _pointAttribute = attribute;
        _useVisibilityThresholds = useVisibilityThresholds;
        loadAttributeValues();
        updateEnabledState();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // updateEnabledState reads isEnabled(), so the superclass flag must be set before the
        // children are recomputed.
        super.setEnabled(enabled);
        updateEnabledState();
    }

    private void loadAttributeValues() {
        if (_pointAttribute == null) {
            return;
        }
        try {
            // Handlers triggered by the setters below still write into the attribute, but
            // attributeChanged stays silent; the finally block clears the flag even if a call
            // throws, otherwise every later edit would go unreported.
            _initializing = true;

            jCheckBoxDisplayAttribute.setSelected(_pointAttribute.isVisible());
            jCheckBoxLabelPoint.setSelected(_pointAttribute.isPointLabeled());
            markerEditor.setDrawMarker(_pointAttribute.isMarkerOutlined());
            markerEditor.setFillMarker(_pointAttribute.isMarkerFilled());
            markerEditor.setMarkerType(_pointAttribute.getMarkerType());
            markerEditor.setMarkerSize(_pointAttribute.getMarkerSize());
            markerEditor.setMarkerFillColor(_pointAttribute.getMarkerFillColor());
            markerEditor.setMarkerOutlineColor(_pointAttribute.getMarkerColor());

            // Negative scales are shown as 0, so a lo scale of -1 appears as 0 while 5000 appears
            // as 5000.
            visibilityThresholdEditor.setMinValue(
                    _pointAttribute.getLoScale() < 0 ? 0 : _pointAttribute.getLoScale());
            visibilityThresholdEditor.setMaxValue(
                    _pointAttribute.getHiScale() < 0 ? 0 : _pointAttribute.getHiScale());

            fontEditor.setSelectedFontName(_pointAttribute.getFont());
            fontEditor.setTextPointSize(_pointAttribute.getPointsize());
            fontEditor.setXorText(_pointAttribute.isTextXored());
            fontEditor.setUseTextBackground(_pointAttribute.isTextBackgroundUsed());
            fontEditor.setTextColor(_pointAttribute.getTextColor());
            fontEditor.setTextBackgroundColor(_pointAttribute.getTextBackgroundColor());
        } finally {
            _initializing = false;
        }
    }

    private void updateEnabledState() {
        // Three cases: no attribute or a disabled panel turns every child off; an unchecked
        // display box turns everything off except that box, so the user can switch the attribute
        // back on; otherwise all children are enabled and then narrowed.
        if (_pointAttribute == null || !isEnabled()) {
            Util.cascadeDisableChildComponents(this);
            return;
        }
        if (!jCheckBoxDisplayAttribute.isSelected()) {
            Util.cascadeDisableChildComponents(this);
            jCheckBoxDisplayAttribute.setEnabled(true);
            return;
        }
        // The blanket enable must come first; the selective calls after it override it, and
        // reversing the order would re-enable the threshold and font editors regardless of their
        // flags.
        Util.cascadeEnableChildComponents(this);
        jLabelVisibilityThresholds.setEnabled(_useVisibilityThresholds);
        // isEnabled() is always true on this path, so the marker editor is enabled whenever the
        // attribute is displayed.
        markerEditor.setEnabled(this.isEnabled());
        visibilityThresholdEditor.setEnabled(_useVisibilityThresholds);
        // The font editor follows the Label Point box, so text settings are editable only for
        // labelled points.
        fontEditor.setEnabled(jCheckBoxLabelPoint.isSelected());
    }

    private void initComponents() {
        jCheckBoxDisplayAttribute = new JCheckBox();
        jCheckBoxLabelPoint = new JCheckBox();
        jLabelVisibilityThresholds = new JLabel();
        visibilityThresholdEditor = new VisibilityThresholdEditor();
        markerEditor = new MarkerEditor();
        fontEditor = new FontEditor();

        jCheckBoxDisplayAttribute.setText("Display this Attribute Type");
        jCheckBoxDisplayAttribute.addActionListener(new PointEditorDisplayListener(this));

        jCheckBoxLabelPoint.setText("Label Point");
        jCheckBoxLabelPoint.addActionListener(new PointEditorLabelListener(this));

        jLabelVisibilityThresholds.setText("Visibility Thresholds:");

        // The sub-editors report edits as property changes whose names the handlers below compare
        // against.
        visibilityThresholdEditor.addPropertyChangeListener(new PointEditorThresholdListener(this));

        markerEditor.addPropertyChangeListener(new PointEditorMarkerListener(this));

        fontEditor.addPropertyChangeListener(new PointEditorFontListener(this));

        // Vertically the order is display box, label box, font editor, marker editor, threshold
        // label, threshold editor; horizontally the font editor is indented 21 pixels under the
        // checkboxes.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jCheckBoxDisplayAttribute)
                .addComponent(jCheckBoxLabelPoint)
                .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabelVisibilityThresholds)
                .addComponent(visibilityThresholdEditor,
                GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                GroupLayout.PREFERRED_SIZE)
                .addComponent(markerEditor, GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addGroup(layout.createSequentialGroup()
                .addGap(21, 21, 21)
                .addComponent(fontEditor, GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addGap(147, 147, 147)));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(jCheckBoxDisplayAttribute)
                .addGap(3, 3, 3)
                .addComponent(jCheckBoxLabelPoint)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(fontEditor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                GroupLayout.PREFERRED_SIZE)
                .addGap(11, 11, 11)
                .addComponent(markerEditor, GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jLabelVisibilityThresholds)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(visibilityThresholdEditor,
                GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                GroupLayout.PREFERRED_SIZE)
                .addContainerGap(23, Short.MAX_VALUE)));
    }

    private void onDisplayAttributeChanged(ActionEvent evt) {
        // Unchecking then greys out everything but this box once updateEnabledState runs.
        _pointAttribute.setVisible(jCheckBoxDisplayAttribute.isSelected());
        attributeChanged(_pointAttribute);
        updateEnabledState();
    }

    private void onLabelPointChanged(ActionEvent evt) {
        // Toggling labels enables or disables the font editor through updateEnabledState.
        _pointAttribute.setPointLabeled(jCheckBoxLabelPoint.isSelected());
        attributeChanged(_pointAttribute);
        updateEnabledState();
    }

    private void onThresholdChanged(PropertyChangeEvent evt) {
        // Only these two names update the attribute; any other property name still reaches
        // attributeChanged with the attribute unchanged.
        if (evt.getPropertyName().equals("minThresholdChanged")) {
            _pointAttribute.setLoScale(visibilityThresholdEditor.getMinValue());
        } else if (evt.getPropertyName().equals("maxThresholdChanged")) {
            _pointAttribute.setHiScale(visibilityThresholdEditor.getMaxValue());
        }
        attributeChanged(_pointAttribute);
    }

    private void onMarkerEditorChanged(PropertyChangeEvent evt) {
        // Only the outline and fill toggles rerun updateEnabledState; colour, size and type edits
        // just copy the value, and unmatched names still fire attributeChanged.
        if (evt.getPropertyName().equals("drawMarkerOutlineChanged")) {
            _pointAttribute.setMarkerOutlined(markerEditor.isDrawMarker());
            updateEnabledState();
        } else if (evt.getPropertyName().equals("fillMarkerOutlineChanged")) {
            _pointAttribute.setMarkerFilled(markerEditor.isFillMarker());
            updateEnabledState();
        } else if (evt.getPropertyName().equals("markerFillColorChanged")) {
            _pointAttribute.setMarkerFillColor(markerEditor.getMarkerFillColor());
        } else if (evt.getPropertyName().equals("markerOutlineColorChanged")) {
            _pointAttribute.setMarkerColor(markerEditor.getMarkerOutlineColor());
        } else if (evt.getPropertyName().equals("markerSizeChanged")) {
            _pointAttribute.setMarkerSize(markerEditor.getMarkerSize());
        } else if (evt.getPropertyName().equals("markerTypeChanged")) {
            _pointAttribute.setMarkerType(markerEditor.getMarkerType());
        }
        attributeChanged(_pointAttribute);
    }

    /**
     * Package-private rather than private, so code in this package can call it without a static
     * accessor; each name maps onto one attribute setter.
     */
    final void onFontEditorChanged(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("sizeChanged")) {
            _pointAttribute.setPointsize(fontEditor.getTextPointSize());
        } else if (evt.getPropertyName().equals("nameChanged")) {
            _pointAttribute.setFont(fontEditor.getSelectedFontName());
        } else if (evt.getPropertyName().equals("textColorChanged")) {
            _pointAttribute.setTextColor(fontEditor.getTextColor());
        } else if (evt.getPropertyName().equals("useBackgroundChanged")) {
            _pointAttribute.setTextBackgroundUsed(fontEditor.getUseTextBackground());
        } else if (evt.getPropertyName().equals("backgroundColorChanged")) {
            _pointAttribute.setTextBackgroundColor(fontEditor.getTextBackgroundColor());
        } else if (evt.getPropertyName().equals("xorTextChanged")) {
            _pointAttribute.setTextXored(fontEditor.getXorText());
        }
        attributeChanged(_pointAttribute);
    }

    @Override
    public void setUseVisibilityThresholds(boolean useVisibilityThresholds) {
        // The new flag takes effect at once because enabling is recomputed immediately.
        _useVisibilityThresholds = useVisibilityThresholds;
        updateEnabledState();
    }

    @Override
    public void attributeChanged(IAttributeDefinition attribute) {
        // A null old value means Component.firePropertyChange never drops the event as unchanged,
        // so every edit is reported even though the same attribute object is sent each time.
        if (!_initializing) {
            firePropertyChange("attributeChanged", null, attribute);
        }
    }

    @Override
    public void setAttribute(IAttributeDefinition attribute) {
        // The cast throws ClassCastException for any other attribute kind; null is accepted,
        // leaving the widgets showing their previous values while updateEnabledState disables
        // them.
        _pointAttribute = (PointAttributeDefinition) attribute;
        loadAttributeValues();
        updateEnabledState();
    }

    @Override
    public IAttributeDefinition getAttribute() {
        // Returns the very object the handlers mutate, so callers see edits without any copy step.
        return _pointAttribute;
    }

    // Accessors used by the listener classes of this package to reach the private handlers
    static void displayAttributeChanged(PointEditor editor, ActionEvent evt) {
        editor.onDisplayAttributeChanged(evt);
    }

    static void labelPointChanged(PointEditor editor, ActionEvent evt) {
        editor.onLabelPointChanged(evt);
    }

    static void thresholdChanged(PointEditor editor, PropertyChangeEvent evt) {
        editor.onThresholdChanged(evt);
    }

    static void markerEditorChanged(PointEditor editor, PropertyChangeEvent evt) {
        editor.onMarkerEditorChanged(evt);
    }

    // Variables declaration - do not modify                     
    private FontEditor fontEditor;
    /**
     * When unchecked, updateEnabledState leaves only this box enabled.
     */
    private JCheckBox jCheckBoxDisplayAttribute;
    private JCheckBox jCheckBoxLabelPoint;
    private JLabel jLabelVisibilityThresholds;
    private MarkerEditor markerEditor;
    private VisibilityThresholdEditor visibilityThresholdEditor;
    // End of variables declaration  
}
