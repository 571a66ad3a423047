/*
 * Form that loads the hyetograph surface tool settings into Swing controls, keeps dependent
 * controls in step while the user edits, and writes everything back in apply. The constructor
 * reads every value from IHyetographSurfaceToolSettings and splits the stored TIN duration in
 * milliseconds into a count and a unit. It then adds listeners. Changes to the count, the unit or
 * either image start/end field push the time window and duration into the
 * PatternSpecificationPanel, and the log and shapefile check boxes enable or disable their fields.
 * apply writes each control back, turning blank text into null, and calls the pattern panel's
 * apply last.
 */
package hec.metvue.gui.dialogs.hyetograph;

import hec.metvue.client.interfaces.IDateTimeHelper$DURATIONCHOICES;
import hec.metvue.util.interfaces.pattern.IPatternManager;
import hec.metvue.util.interfaces.prefs.IHyetographSurfaceToolSettings;
import hec.metvue.util.interfaces.prefs.IHyetographSurfaceToolSettings.ImageExtents;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.TimeZone;
import java.util.logging.Level;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

/**
 * The options of the hyetograph surface tool of a map window: how the surface TINs are made (as
 * one aggregate TIN, the missing ordinates allowed, the duration between surface TINs, the image
 * extents and time window), where the gage locations come from, the gage interpolation files, the
 * log, and the pattern ({@link PatternSpecificationPanel}). {@link #apply()} writes them to the
 * settings.
 */
public class HyetographSurfaceOptionsPanel extends JPanel {

    /**
     * Levels offered in the log level box, most severe first. A stored level outside this list
     * cannot be selected, so the box keeps its first entry, SEVERE.
     */
    private static final Level[] LEVELS = {Level.SEVERE, Level.WARNING, Level.INFO, Level.FINE, Level.FINER, Level.FINEST};

    private final IHyetographSurfaceToolSettings _settings;
    final JCheckBox jCheckBoxAggregate = new JCheckBox("Process as an aggregate TIN");
    /**
     * A ratio from 0 to 1 in steps of 0.05; it starts at 0.2 until the constructor sets the stored
     * value.
     */
    final JSpinner jSpinnerMaxMissing = new JSpinner(new SpinnerNumberModel(0.2, 0.0, 1.0, 0.05));
    /**
     * Long bounds and step keep the spinner's value a Long, which getDurationMs casts to, so
     * anything set on it must be a Long as well.
     */
    final JSpinner jSpinnerDurationCount = new JSpinner(new SpinnerNumberModel(Long.valueOf(1), Long.valueOf(1), Long.valueOf(100000), Long.valueOf(1)));
    /**
     * Only these three units are offered, and the unit search in the constructor tries them in
     * this order.
     */
    final JComboBox<IDateTimeHelper$DURATIONCHOICES> jComboBoxDurationUnits = new JComboBox<>(new IDateTimeHelper$DURATIONCHOICES[]{
        IDateTimeHelper$DURATIONCHOICES.Minutes, IDateTimeHelper$DURATIONCHOICES.Hours, IDateTimeHelper$DURATIONCHOICES.Days});
    final JComboBox<ImageExtents> jComboBoxExtents = new JComboBox<>(ImageExtents.values());
    /**
     * Both date fields are built with the time zone passed to the constructor.
     */
    final MilitaryDateTimeField militaryDateTimeFieldStart;
    final MilitaryDateTimeField militaryDateTimeFieldEnd;
    final JCheckBox jCheckBoxDssPaths = new JCheckBox("Gage locations from the DSS pathnames");
    final JCheckBox jCheckBoxShapefile = new JCheckBox("Gage locations from a shapefile");
    final JTextField jTextFieldShapefile = new JTextField(20);
    final JTextField jTextFieldColumn = new JTextField(10);
    final JCheckBox jCheckBoxAggregateImage = new JCheckBox("Gage locations from the aggregate image");
    final JTextField jTextFieldControlFile = new JTextField(20);
    final JTextField jTextFieldDssInput = new JTextField(20);
    final JCheckBox jCheckBoxLog = new JCheckBox("Write a log file");
    final JTextField jTextFieldLogFile = new JTextField(20);
    final JComboBox<Level> jComboBoxLogLevel = new JComboBox<>(LEVELS);
    final PatternSpecificationPanel patternSpecificationPanel;

    public HyetographSurfaceOptionsPanel(IHyetographSurfaceToolSettings settings, IPatternManager patterns, TimeZone tz) {
        _settings = settings;
        militaryDateTimeFieldStart = new MilitaryDateTimeField(tz);
        militaryDateTimeFieldEnd = new MilitaryDateTimeField(tz);
        // The pattern panel is created before any listener, so updateImageTimeWindow has a target
        // from its first call.
        patternSpecificationPanel = new PatternSpecificationPanel(settings, patterns);
        jCheckBoxAggregate.setSelected(settings.isProcessAsAggregateTIN());
        jSpinnerMaxMissing.setValue(settings.getHyetographOrdinateMaxMissingRatio());
        long ms = settings.getIncrementalSurfaceTinDurationInMs();
        // Picks the last unit in the box whose length divides ms exactly, so the count stays a
        // whole number. If none does, or ms is 0 or less, Minutes stays.
        IDateTimeHelper$DURATIONCHOICES unit = IDateTimeHelper$DURATIONCHOICES.Minutes;
        for (int i = 0; i < jComboBoxDurationUnits.getItemCount(); i++) {
            IDateTimeHelper$DURATIONCHOICES u = jComboBoxDurationUnits.getItemAt(i);
            if (ms > 0 && ms % u.getMilliseconds() == 0) {
                unit = u;
            }
        }
        jComboBoxDurationUnits.setSelectedItem(unit);
        // Rounded down but at least 1, so a stored 0 shows as 1 Minutes, which apply then writes
        // back as the Minutes length.
        jSpinnerDurationCount.setValue(Math.max(1L, ms / unit.getMilliseconds()));
        jComboBoxExtents.setSelectedItem(settings.getResultantImageExtents());
        militaryDateTimeFieldStart.setDate(settings.getImageStartTimeOverride_volatile());
        militaryDateTimeFieldEnd.setDate(settings.getImageEndTimeOverride_volatile());
        jCheckBoxDssPaths.setSelected(settings.isUseDssPathMetadataForLocationInformation());
        jCheckBoxShapefile.setSelected(settings.isUseShapefileForLocationInformation());
        jTextFieldShapefile.setText(settings.getShapefileForLocationInformation());
        jTextFieldColumn.setText(settings.getShapefileColumnNameForBPart());
        jCheckBoxAggregateImage.setSelected(settings.isUseAggregateImageForLocationInformation());
        jTextFieldControlFile.setText(settings.getGageInterpControlFile());
        jTextFieldDssInput.setText(settings.getGageInterpDssInputFileOverride());
        jCheckBoxLog.setSelected(settings.isUseLogFile());
        jTextFieldLogFile.setText(settings.getLogFile());
        jComboBoxLogLevel.setSelectedItem(settings.getLogLevel());

        // Listeners are added only after all controls hold the settings, so loading the values
        // does not trigger them.
        jSpinnerDurationCount.addChangeListener(new HyetographSurfaceDurationListener(this));
        jCheckBoxLog.addChangeListener(new HyetographSurfaceLogListener(this));
        jCheckBoxShapefile.addActionListener(new HyetographSurfaceShapefileListener(this));
        HyetographTimeWindowDocumentListener window = new HyetographTimeWindowDocumentListener(this);
        militaryDateTimeFieldStart.getDocument().addDocumentListener(window);
        militaryDateTimeFieldEnd.getDocument().addDocumentListener(window);
        jComboBoxDurationUnits.addActionListener(e -> updateImageTimeWindow());
        // Listeners run only on later changes, so the time window and the enabled states are set
        // once here to match the loaded values.
        updateImageTimeWindow();
        logChoiceChanged(this, null);
        shapefileChoiceChanged(this, null);

        // Two columns with as many rows as needed; the empty label fills the second cell of the
        // aggregate check box's row.
        JPanel form = new JPanel(new GridLayout(0, 2, 5, 3));
        form.add(jCheckBoxAggregate);
        form.add(new JLabel(""));
        form.add(new JLabel("Missing hyetograph ordinates allowed (ratio):"));
        form.add(jSpinnerMaxMissing);
        form.add(new JLabel("Duration between surface TINs:"));
        JPanel duration = new JPanel(new GridLayout(1, 2, 3, 0));
        duration.add(jSpinnerDurationCount);
        duration.add(jComboBoxDurationUnits);
        form.add(duration);
        form.add(new JLabel("Image extents:"));
        form.add(jComboBoxExtents);
        form.add(new JLabel("Image start (ddMMMyyyy HHmm, empty: from the data):"));
        form.add(militaryDateTimeFieldStart);
        form.add(new JLabel("Image end:"));
        form.add(militaryDateTimeFieldEnd);
        form.add(jCheckBoxDssPaths);
        form.add(jCheckBoxAggregateImage);
        form.add(jCheckBoxShapefile);
        form.add(jTextFieldShapefile);
        form.add(new JLabel("Shapefile column of the B part:"));
        form.add(jTextFieldColumn);
        form.add(new JLabel("Gage interpolation control file:"));
        form.add(jTextFieldControlFile);
        form.add(new JLabel("Gage interpolation DSS input file:"));
        form.add(jTextFieldDssInput);
        form.add(jCheckBoxLog);
        form.add(jTextFieldLogFile);
        form.add(new JLabel("Log level:"));
        form.add(jComboBoxLogLevel);
        setLayout(new BorderLayout(0, 5));
        add(form, BorderLayout.CENTER);
        add(patternSpecificationPanel, BorderLayout.SOUTH);
    }

    /** The surface TIN duration changed: the pattern spans the window in steps of it. */
    static void durationChanged(HyetographSurfaceOptionsPanel panel, ChangeEvent event) {
        // The event is not used; any change sends the whole window again from the current fields.
        panel.updateImageTimeWindow();
    }

    /** The log choice changed: the log file and level are edited only when a log is written. */
    static void logChoiceChanged(HyetographSurfaceOptionsPanel panel, ChangeEvent event) {
        // Also called from the constructor with a null event, so the event must not be used here.
        panel.jTextFieldLogFile.setEnabled(panel.jCheckBoxLog.isSelected());
        panel.jComboBoxLogLevel.setEnabled(panel.jCheckBoxLog.isSelected());
    }

    /** The shapefile choice changed: its path and column are edited only when it is used. */
    static void shapefileChoiceChanged(HyetographSurfaceOptionsPanel panel, ActionEvent event) {
        panel.jTextFieldShapefile.setEnabled(panel.jCheckBoxShapefile.isSelected());
        panel.jTextFieldColumn.setEnabled(panel.jCheckBoxShapefile.isSelected());
    }

    /** The duration between surface TINs in milliseconds. */
    long getDurationMs() {
        // Count times the unit's getMilliseconds, e.g. a count of 3 with a unit of 60000 ms gives
        // 180000.
        return (Long) jSpinnerDurationCount.getValue() * ((IDateTimeHelper$DURATIONCHOICES) jComboBoxDurationUnits.getSelectedItem()).getMilliseconds();
    }

    private void updateImageTimeWindow() {
        // Both dates and the duration are read fresh on each call, so the pattern panel always
        // gets the three values together.
        patternSpecificationPanel.setImageTimeWindow(militaryDateTimeFieldStart.getDate(), militaryDateTimeFieldEnd.getDate(), getDurationMs());
    }

    private static String text(JTextField field) {
        // Blank or all-space text becomes null, so the settings receive null rather than an empty
        // path or name.
        String s = field.getText().trim();
        return s.isEmpty() ? null : s;
    }

    /** Writes the options to the settings. */
    public void apply() {
        // Every control is written as it stands, disabled ones included; the log file text, for
        // example, is stored even when no log is kept.
        _settings.setProcessAsAggrgegateTIN(jCheckBoxAggregate.isSelected());
        _settings.setHyetographOrdinateMaxMissingRatio(((Number) jSpinnerMaxMissing.getValue()).doubleValue());
        _settings.setIncrementalSurfaceTinDurationInMs(getDurationMs());
        _settings.setResultantImageExtents((ImageExtents) jComboBoxExtents.getSelectedItem());
        _settings.setImageStartTimeOverride_volatile(militaryDateTimeFieldStart.getDate());
        _settings.setImageEndTimeOverride_volatile(militaryDateTimeFieldEnd.getDate());
        _settings.setUseDssPathMetadataForLocationInformation(jCheckBoxDssPaths.isSelected());
        _settings.setUseShapefileForLocationInformation(jCheckBoxShapefile.isSelected());
        _settings.setShapefileForLocationInformation(text(jTextFieldShapefile));
        _settings.setShapefileColumnNameForBPart(text(jTextFieldColumn));
        _settings.setUseAggregateImageForLocationInformation(jCheckBoxAggregateImage.isSelected());
        _settings.setGageInterpControlFile(text(jTextFieldControlFile));
        _settings.setGageInterpDssInputFileOverride(text(jTextFieldDssInput));
        _settings.setUseLogFile(jCheckBoxLog.isSelected());
        _settings.setLogFile(text(jTextFieldLogFile));
        _settings.setLogLevel((Level) jComboBoxLogLevel.getSelectedItem());
        // The pattern panel writes its own part last, after the duration and time window above
        // have been stored.
        patternSpecificationPanel.apply();
    }
}
