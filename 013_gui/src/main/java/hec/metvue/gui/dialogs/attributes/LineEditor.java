/*
 * A Swing panel binds one LineAttributeDefinition. setAttribute loads the definition's values into
 * the widgets, and updateEnabledState decides which widgets can be used. Each widget has its own
 * listener object in this package, which reaches either a package-level handler or a private one
 * through the static accessors near the end. Each handler writes the widget's value into the bound
 * definition and calls attributeChanged, which fires the property change unless
 * loadAttributeValues has set _initializing. Handlers that flip a checkbox also rerun
 * updateEnabledState, because other widgets are enabled according to those checkboxes.
 */
package hec.metvue.gui.dialogs.attributes;

import hec.metvue.gui.dialogs.helpers.FontEditor;
import hec.metvue.gui.dialogs.helpers.VisibilityThresholdEditor;
import hec.metvue.gui.prefs.attributes.LineAttributeDefinition;
import hec.metvue.util.gui.Util;
import hec.metvue.util.interfaces.attribute.IAttributeDefinition;
import hec.metvue.util.interfaces.shp.IVectorDataReader.SHAPETYPE;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

/**
 * Edits a LineAttributeDefinition (a line or polygon attribute) in place: each widget change is
 * written straight into the attribute and announced as an "attributeChanged" property change. The
 * fill widgets are enabled for polygons only, the font editor only while the shapes are labelled.
 */
public class LineEditor extends JPanel implements IAttributeEditorPanel {

    /**
     * Set only inside loadAttributeValues. It silences attributeChanged and the combo and spinner
     * handlers, because those widgets fire events when they are set from code.
     */
    private boolean _initializing = false;
    /**
     * The definition edited in place. It is null until setAttribute, and while it is null every
     * widget stays disabled, so the handlers without null checks cannot be triggered.
     */
    private LineAttributeDefinition _lineAttribute = null;
    /**
     * Decides whether the threshold label and editor may be enabled. It is applied on each
     * updateEnabledState, not only when set.
     */
    private boolean _useVisibilityThresholds = false;

    public LineEditor() {
        initComponents();
        // No attribute is bound yet, so this first pass disables every widget.
        updateEnabledState();
    }

    private void initComponents() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // The listeners are registered before any values are loaded, so later loads pass through
        // them; _initializing keeps those loads from being written back or announced.
        jCheckBoxDisplayAttribute.addActionListener(new LineEditorDisplayListener(this));
        jCheckBoxLabel.addActionListener(new LineEditorLabelListener(this));
        jButtonLineColor.addActionListener(new LineEditorColorListener(this));
        jComboBoxLineStyle.addActionListener(new LineEditorStyleListener(this));
        jComboBoxLineWidth.addActionListener(new LineEditorWidthListener(this));
        jCheckBoxFill.addActionListener(new LineEditorFillListener(this));
        jButtonFillColor.addActionListener(new LineEditorFillColorListener(this));
        jComboBoxFillPattern.addActionListener(new LineEditorPatternListener(this));
        jCheckBoxSymbol.addActionListener(new LineEditorSymbolListener(this));
        jSpinnerSymbolSize.addChangeListener(new LineEditorSymbolSizeListener(this));
        visibilityThresholdEditor.addPropertyChangeListener(new LineEditorVisibilityPropertyListener(this));
        fontEditor.addPropertyChangeListener(new LineEditorLabelPropertyListener(this));
        addRow(jCheckBoxDisplayAttribute);
        addRow(jCheckBoxLabel);
        addRow(fontEditor);
        addRow(new JLabel("Line:"), jButtonLineColor, new JLabel("Style:"), jComboBoxLineStyle, new JLabel("Width:"),
                jComboBoxLineWidth);
        addRow(jCheckBoxFill, jButtonFillColor, new JLabel("Pattern:"), jComboBoxFillPattern);
        addRow(jCheckBoxSymbol, new JLabel("Size:"), jSpinnerSymbolSize);
        addRow(jLabelVisibilityThresholds);
        addRow(visibilityThresholdEditor);
    }

    private void addRow(Component... components) {
        // Each row is a left-flowing panel. LEFT_ALIGNMENT keeps the rows flush in the vertical
        // BoxLayout instead of centring them.
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEADING, 5, 2));
        for (Component c : components) {
            row.add(c);
        }
        row.setAlignmentX(LEFT_ALIGNMENT);
        add(row);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super runs first so that isEnabled() already returns the new value when
        // updateEnabledState reads it.
        super.setEnabled(enabled);
        updateEnabledState();
    }

    /** Shows the attribute's values; change events raised meanwhile are not passed on. */
    private void loadAttributeValues() {
        if (_lineAttribute == null) {
            return;
        }
        try {
            _initializing = true;
            jCheckBoxDisplayAttribute.setSelected(_lineAttribute.isVisible());
            jCheckBoxLabel.setSelected(_lineAttribute.isLabeled());
            jButtonLineColor.setBackground(_lineAttribute.getLineColor());
            // Style and pattern are stored as indexes into LINE_STYLES and FILL_PATTERNS. A stored
            // index outside those arrays makes setSelectedIndex throw IllegalArgumentException,
            // and finally still clears the flag.
            jComboBoxLineStyle.setSelectedIndex(_lineAttribute.getLineStyle());
            // The width is matched by value against the Integers 1 to 10. A width outside that
            // range is not in the list, so the combo keeps its previous choice.
            jComboBoxLineWidth.setSelectedItem(_lineAttribute.getLineWidth());
            jCheckBoxFill.setSelected(_lineAttribute.isFilled());
            jButtonFillColor.setBackground(_lineAttribute.getFillColor());
            jComboBoxFillPattern.setSelectedIndex(_lineAttribute.getFillPattern());
            jCheckBoxSymbol.setSelected(_lineAttribute.isSymbolDrawn());
            jSpinnerSymbolSize.setValue(_lineAttribute.getSymbolSize());
            // Negative scales are shown as 0. A loScale of -1 displays as 0, while the definition
            // keeps -1 until the user changes that threshold.
            visibilityThresholdEditor.setMinValue(_lineAttribute.getLoScale() < 0 ? 0 : _lineAttribute.getLoScale());
            visibilityThresholdEditor.setMaxValue(_lineAttribute.getHiScale() < 0 ? 0 : _lineAttribute.getHiScale());
            fontEditor.setSelectedFontName(_lineAttribute.getFont());
            fontEditor.setTextPointSize(_lineAttribute.getPointsize());
            fontEditor.setXorText(_lineAttribute.isTextXored());
            fontEditor.setUseTextBackground(_lineAttribute.isTextBackgroundUsed());
            fontEditor.setTextColor(_lineAttribute.getTextColor());
            fontEditor.setTextBackgroundColor(_lineAttribute.getTextBackgroundColor());
        } finally {
            // Cleared in finally so that a failed load does not silence later user edits.
            _initializing = false;
        }
    }

    /** Everything off without an attribute, while the panel is disabled or while it is not displayed; then the rules of each group. */
    private void updateEnabledState() {
        if (_lineAttribute == null || !isEnabled()) {
            Util.cascadeDisableChildComponents(this);
            return;
        }
        // With display off, only its own checkbox stays usable, so the user can turn display back
        // on.
        if (!jCheckBoxDisplayAttribute.isSelected()) {
            Util.cascadeDisableChildComponents(this);
            jCheckBoxDisplayAttribute.setEnabled(true);
            return;
        }
        Util.cascadeEnableChildComponents(this);
        // Fill applies only to polygons, and fill colour and pattern also need Fill ticked. A line
        // attribute whose stored values have Fill ticked still gets all three disabled.
        boolean polygon = _lineAttribute.getAttributeType() == SHAPETYPE.polygon;
        jCheckBoxFill.setEnabled(polygon);
        jButtonFillColor.setEnabled(polygon && jCheckBoxFill.isSelected());
        jComboBoxFillPattern.setEnabled(polygon && jCheckBoxFill.isSelected());
        // The size spinner follows the symbol checkbox and the font editor follows the label
        // checkbox, each checked on every pass.
        jSpinnerSymbolSize.setEnabled(jCheckBoxSymbol.isSelected());
        jLabelVisibilityThresholds.setEnabled(_useVisibilityThresholds);
        visibilityThresholdEditor.setEnabled(_useVisibilityThresholds);
        fontEditor.setEnabled(jCheckBoxLabel.isSelected());
    }

    private void onDisplayAttributeChanged(ActionEvent evt) {
        // No null or _initializing guard is needed here: setSelected on a checkbox fires no
        // ActionEvent, and the box is disabled while no attribute is bound.
        _lineAttribute.setVisible(jCheckBoxDisplayAttribute.isSelected());
        attributeChanged(_lineAttribute);
        // Enabling is recomputed after the announcement, since every other widget depends on this
        // box.
        updateEnabledState();
    }

    private void onLabelChanged(ActionEvent evt) {
        _lineAttribute.setLabeled(jCheckBoxLabel.isSelected());
        attributeChanged(_lineAttribute);
        updateEnabledState();
    }

    private void onSymbolSizeChanged(ChangeEvent evt) {
        if (_lineAttribute != null && !_initializing) {
            // The cast holds because the spinner's number model was built from int arguments and
            // holds Integers.
            _lineAttribute.setSymbolSize((Integer) jSpinnerSymbolSize.getValue());
            attributeChanged(_lineAttribute);
        }
    }

    /** A colour chooser on the current colour; cancelling keeps it (null). */
    private Color chooseColor(String title, Color current) {
        return JColorChooser.showDialog(this, title, current);
    }

    void colorActionPerformed(ActionEvent evt) {
        // A cancelled chooser returns null, which leaves the attribute and the button untouched
        // and announces nothing.
        Color color = chooseColor("Line Color", _lineAttribute.getLineColor());
        if (color != null) {
            _lineAttribute.setLineColor(color);
            jButtonLineColor.setBackground(color);
            attributeChanged(_lineAttribute);
        }
    }

    void styleActionPerformed(ActionEvent evt) {
        if (_lineAttribute != null && !_initializing) {
            // Guarded because setSelectedIndex in loadAttributeValues fires this combo's
            // ActionEvent.
            _lineAttribute.setLineStyle(jComboBoxLineStyle.getSelectedIndex());
            attributeChanged(_lineAttribute);
        }
    }

    void widthActionPerformed(ActionEvent evt) {
        if (_lineAttribute != null && !_initializing) {
            // The cast holds because the width combo holds only the Integers 1 to 10.
            _lineAttribute.setLineWidth((Integer) jComboBoxLineWidth.getSelectedItem());
            attributeChanged(_lineAttribute);
        }
    }

    void fillActionPerformed(ActionEvent evt) {
        _lineAttribute.setFilled(jCheckBoxFill.isSelected());
        attributeChanged(_lineAttribute);
        // Rerun so that fill colour and pattern follow the new state of the Fill box.
        updateEnabledState();
    }

    void fillColorActionPerformed(ActionEvent evt) {
        Color color = chooseColor("Fill Color", _lineAttribute.getFillColor());
        if (color != null) {
            _lineAttribute.setFillColor(color);
            jButtonFillColor.setBackground(color);
            attributeChanged(_lineAttribute);
        }
    }

    void patternActionPerformed(ActionEvent evt) {
        if (_lineAttribute != null && !_initializing) {
            _lineAttribute.setFillPattern(jComboBoxFillPattern.getSelectedIndex());
            attributeChanged(_lineAttribute);
        }
    }

    void symbolActionPerformed(ActionEvent evt) {
        _lineAttribute.setSymbolDrawn(jCheckBoxSymbol.isSelected());
        attributeChanged(_lineAttribute);
        // Rerun so that the size spinner follows the symbol box.
        updateEnabledState();
    }

    private void onThresholdChanged(PropertyChangeEvent evt) {
        // Only the min and max threshold properties are copied. Any other property name from the
        // threshold editor returns before attributeChanged, so nothing is announced.
        if (evt.getPropertyName().equals(VisibilityThresholdEditor.MIN_THRESHOLD_PROPERTY_CHANGED)) {
            _lineAttribute.setLoScale(visibilityThresholdEditor.getMinValue());
        } else if (evt.getPropertyName().equals(VisibilityThresholdEditor.MAX_THRESHOLD_PROPERTY_CHANGED)) {
            _lineAttribute.setHiScale(visibilityThresholdEditor.getMaxValue());
        } else {
            return;
        }
        attributeChanged(_lineAttribute);
    }

    private void onFontEditorChanged(PropertyChangeEvent evt) {
        String name = evt.getPropertyName();
        // The property name picks the one font setting to copy; SIZE_CHANGED, for example, copies
        // only the point size. Unknown names return without announcing anything.
        if (name.equals(FontEditor.SIZE_CHANGED)) {
            _lineAttribute.setPointsize(fontEditor.getTextPointSize());
        } else if (name.equals(FontEditor.NAME_CHANGED)) {
            _lineAttribute.setFont(fontEditor.getSelectedFontName());
        } else if (name.equals(FontEditor.TEXT_COLOR_CHANGED)) {
            _lineAttribute.setTextColor(fontEditor.getTextColor());
        } else if (name.equals(FontEditor.USE_BACKGROUND_CHANGED)) {
            _lineAttribute.setTextBackgroundUsed(fontEditor.getUseTextBackground());
        } else if (name.equals(FontEditor.BACKGROUND_COLOR_CHANGED)) {
            _lineAttribute.setTextBackgroundColor(fontEditor.getTextBackgroundColor());
        } else if (name.equals(FontEditor.XOR_TEXT_CHANGED)) {
            _lineAttribute.setTextXored(fontEditor.getXorText());
        } else {
            return;
        }
        attributeChanged(_lineAttribute);
    }

    @Override
    public void setUseVisibilityThresholds(boolean useVisibilityThresholds) {
        _useVisibilityThresholds = useVisibilityThresholds;
        updateEnabledState();
    }

    @Override
    public void attributeChanged(IAttributeDefinition attribute) {
        if (!_initializing) {
            // A null old value makes firePropertyChange fire every time, because it is skipped
            // only when both values are non-null and equal. Listeners get the same definition
            // object on every change.
            firePropertyChange("attributeChanged", null, attribute);
        }
    }

    /** A point attribute throws ClassCastException; null leaves the panel disabled. */
    @Override
    public void setAttribute(IAttributeDefinition attribute) {
        // Values are loaded before enabling is recomputed, because updateEnabledState reads the
        // checkboxes that loadAttributeValues sets.
        _lineAttribute = (LineAttributeDefinition) attribute;
        loadAttributeValues();
        updateEnabledState();
    }

    @Override
    public IAttributeDefinition getAttribute() {
        return _lineAttribute;
    }

    // Accessors used by the listener classes of this package to reach the private handlers
    static void displayAttributeChanged(LineEditor editor, ActionEvent evt) {
        editor.onDisplayAttributeChanged(evt);
    }

    static void symbolSizeChanged(LineEditor editor, ChangeEvent evt) {
        editor.onSymbolSizeChanged(evt);
    }

    static void labelChanged(LineEditor editor, ActionEvent evt) {
        editor.onLabelChanged(evt);
    }

    static void thresholdChanged(LineEditor editor, PropertyChangeEvent evt) {
        editor.onThresholdChanged(evt);
    }

    static void fontEditorChanged(LineEditor editor, PropertyChangeEvent evt) {
        editor.onFontEditorChanged(evt);
    }

    final JCheckBox jCheckBoxDisplayAttribute = new JCheckBox("Display this Attribute Type");
    final JCheckBox jCheckBoxLabel = new JCheckBox("Label Shapes");
    final JButton jButtonLineColor = new JButton("Color...");
    final JComboBox<String> jComboBoxLineStyle = new JComboBox<>(LineAttributeDefinition.LINE_STYLES);
    final JComboBox<Integer> jComboBoxLineWidth = new JComboBox<>(new Integer[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10});
    final JCheckBox jCheckBoxFill = new JCheckBox("Fill");
    final JButton jButtonFillColor = new JButton("Fill Color...");
    final JComboBox<String> jComboBoxFillPattern = new JComboBox<>(LineAttributeDefinition.FILL_PATTERNS);
    final JCheckBox jCheckBoxSymbol = new JCheckBox("Draw Vertex Symbols");
    /**
     * The spinner starts at 4 with a range of 1 to 50 in steps of 1; loadAttributeValues replaces
     * the value once an attribute is bound.
     */
    final JSpinner jSpinnerSymbolSize = new JSpinner(new SpinnerNumberModel(4, 1, 50, 1));
    private final JLabel jLabelVisibilityThresholds = new JLabel("Visibility Thresholds:");
    private final VisibilityThresholdEditor visibilityThresholdEditor = new VisibilityThresholdEditor();
    private final FontEditor fontEditor = new FontEditor();
}
