/*
 * Builds a panel with two Double spinners for the low and high visibility thresholds, neither
 * bounded by its model. Each spinner change runs the input verifier attached to that spinner's
 * text field. It then fires MIN_THRESHOLD_PROPERTY_CHANGED or MAX_THRESHOLD_PROPERTY_CHANGED with
 * the new Double and a null old value, so every change is announced. setMinValue and setMaxValue
 * follow the same path whenever they change a value. The allowed-range fields are only stored and
 * returned here.
 */
package hec.metvue.gui.dialogs.helpers;

import hec.metvue.util.gui.Util;

import java.awt.Color;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;

/**
 * Reusable panel with two spinners to set the low and high visibility thresholds.
 */
public class VisibilityThresholdEditor extends javax.swing.JPanel {
    
    /** Creates new form VisibilityThresholdEditor */
    public VisibilityThresholdEditor() {
        // Must run first, because the verifier setup and the background read below use the spinner
        // editors it creates.
        initComponents();

        ((JSpinner.DefaultEditor)jSpinnerLoVisibilityThresh.getEditor()).getTextField().setInputVerifier(new HighThresholdInputVerifier(this));
        ((JSpinner.DefaultEditor)jSpinnerHiVisibilityThresh.getEditor()).getTextField().setInputVerifier(new LowThresholdInputVerifier(this));
        // Saves the high spinner text field's normal background once, after the editors exist.
        _spinnerColor = ((JSpinner.DefaultEditor)jSpinnerHiVisibilityThresh.getEditor()).getTextField().getBackground();
    }

    /**
     * Enabling or disabling cascades to both labels and both spinners. Unlike MarkerEditor, no
     * control is narrowed afterwards.
     */
    @Override
    public void setEnabled( boolean b ) {
        super.setEnabled(b);
        Util.cascadeEnableChildComponents(this, b);
    }

    /**
     * The defaults are 0.0 and Double.MAX_VALUE. Neither value is passed to the spinner models,
     * which keep null minimum and maximum.
     */
    private double _minValueAllowed = 0.0;
    private double _maxValueAllowed = Double.MAX_VALUE;

    Color _spinnerColor;
    Color _errorColor = new Color(255, 170, 170);

    /**
     * These are the property names fired on this panel. Callers listen with
     * addPropertyChangeListener on the panel using these strings.
     */
    public static final String MIN_THRESHOLD_PROPERTY_CHANGED = "minThresholdChanged";
    public static final String MAX_THRESHOLD_PROPERTY_CHANGED = "maxThresholdChanged";

    private void initComponents() {

        jLabelLoThresh = new javax.swing.JLabel();
        jSpinnerLoVisibilityThresh = new javax.swing.JSpinner();
        jLabelHiThresh = new javax.swing.JLabel();
        jSpinnerHiVisibilityThresh = new javax.swing.JSpinner();

        jLabelLoThresh.setText("Low:");

        // The model starts at 0.0 with a step of 1.0 and null bounds, so it accepts any Double.
        // Its Double values keep the cast in getMinValue valid.
        jSpinnerLoVisibilityThresh.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(0.0d), null, null, Double.valueOf(1.0d)));
        jSpinnerLoVisibilityThresh.addChangeListener(new MinThresholdChangeListener(this));

        jLabelHiThresh.setText("High:");

        jSpinnerHiVisibilityThresh.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(0.0d), null, null, Double.valueOf(1.0d)));
        jSpinnerHiVisibilityThresh.addChangeListener(new MaxThresholdChangeListener(this));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabelLoThresh)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jSpinnerLoVisibilityThresh, javax.swing.GroupLayout.DEFAULT_SIZE, 118, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabelHiThresh)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jSpinnerHiVisibilityThresh, javax.swing.GroupLayout.DEFAULT_SIZE, 116, Short.MAX_VALUE)))
                .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabelLoThresh)
                    .addComponent(jSpinnerLoVisibilityThresh, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelHiThresh)
                    .addComponent(jSpinnerHiVisibilityThresh, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
        );
    }
    
    /**
     * The boolean returned by verify is not checked. The property change below fires whether or
     * not the verifier accepts the text.
     */
    final void minThresholdChanged(javax.swing.event.ChangeEvent evt){
        JFormattedTextField newVal = ((JSpinner.DefaultEditor)jSpinnerLoVisibilityThresh.getEditor()).getTextField();
        newVal.getInputVerifier().verify(newVal);
        // Sends the spinner's current Double as the new value. The null old value means
        // Component.firePropertyChange never skips it as unchanged.
        firePropertyChange(MIN_THRESHOLD_PROPERTY_CHANGED,null,jSpinnerLoVisibilityThresh.getValue());
    }

    final void maxThresholdChanged(javax.swing.event.ChangeEvent evt) {
        JFormattedTextField newVal = ((JSpinner.DefaultEditor)jSpinnerHiVisibilityThresh.getEditor()).getTextField();
        // The same verify-then-fire order as minThresholdChanged, applied to the high
        // spinner.
        newVal.getInputVerifier().verify(newVal);
        firePropertyChange(MAX_THRESHOLD_PROPERTY_CHANGED,null,jSpinnerHiVisibilityThresh.getValue());
    }
    // GUI Variables declaration
    private javax.swing.JLabel jLabelHiThresh;
    private javax.swing.JLabel jLabelLoThresh;
    JSpinner jSpinnerHiVisibilityThresh;
    JSpinner jSpinnerLoVisibilityThresh;
    // End of GUI Variables declaration

    public double getMinValueAllowed() {
        return _minValueAllowed;
    }

    /**
     * Only stores the bound. Spinner values below it are not blocked by anything here.
     */
    public void setMinValueAllowed(double minValueAllowed) {
        _minValueAllowed = minValueAllowed;
    }

    public double getMaxValueAllowed() {
        return _maxValueAllowed;
    }

    /**
     * Only stores the bound, which keeps its Double.MAX_VALUE default until set. The spinner model
     * stays unbounded.
     */
    public void setMaxValueAllowed(double maxValueAllowed) {
        _maxValueAllowed = maxValueAllowed;
    }

    public double getMinValue(){
        // The cast holds because both the model and setMinValue supply Double values, which are
        // then unboxed to double.
        return (Double)jSpinnerLoVisibilityThresh.getValue();
    }


    /**
     * Setting the same value again fires nothing, because the spinner model notifies only on a
     * different value. For example, setMinValue(2.0) while the spinner already shows 2.0 is
     * silent.
     */
    public void setMinValue(double min) {
        // A changed value reaches minThresholdChanged, which runs the verifier and fires
        // MIN_THRESHOLD_PROPERTY_CHANGED.
        jSpinnerLoVisibilityThresh.setValue(min);
    }

    public double getMaxValue(){
        // The cast is valid because the high spinner's model holds Double values, which are
        // unboxed to double here.
        return (Double)jSpinnerHiVisibilityThresh.getValue();
    }

    /**
     * As with setMinValue, passing the value already shown produces no change event and no
     * MAX_THRESHOLD_PROPERTY_CHANGED.
     */
    public void setMaxValue(double max) {
        // A changed value triggers maxThresholdChanged and its verify-and-fire step.
        jSpinnerHiVisibilityThresh.setValue(max);
    }
}
