/*
 * Shows and edits the temporal adjustment, pattern name and smoothing held in an
 * IHyetographSurfaceToolSettings, plus a pattern ordinal count. The constructor seeds the controls
 * from the settings. setImageTimeWindow recomputes the count from a time window and refills the
 * pattern list from the IPatternManager, while the three listeners only redraw the count label.
 * Nothing reaches the settings until apply, and the count it writes is the last one
 * setImageTimeWindow computed, or the stored one if that method was never called.
 */
package hec.metvue.gui.dialogs.hyetograph;

import hec.metvue.util.interfaces.pattern.IDisaggregationPatternManager;
import hec.metvue.util.interfaces.pattern.IPatternManager;
import hec.metvue.util.interfaces.prefs.IHyetographSurfaceToolSettings;
import hec.metvue.util.interfaces.prefs.IHyetographSurfaceToolSettings.TemporalAdjustmentType;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * How the hyetograph surface is spread in time: the temporal adjustment, the pattern and its
 * smoothing, and the number of pattern ordinals the image time window holds.
 */
public class PatternSpecificationPanel extends JPanel {

    private final IHyetographSurfaceToolSettings _settings;
    private final IPatternManager _patterns;
    final JComboBox<TemporalAdjustmentType> jComboBoxAdjustment = new JComboBox<>(TemporalAdjustmentType.values());
    final JComboBox<String> jComboBoxPattern = new JComboBox<>();
    final JCheckBox jCheckBoxSmooth = new JCheckBox("Smooth the pattern");
    final JLabel jLabelOrdinals = new JLabel();
    /**
     * Starts as the count stored in the settings, is replaced on each setImageTimeWindow call, and
     * is written back by apply.
     */
    private int _ordinalCount;

    public PatternSpecificationPanel(IHyetographSurfaceToolSettings settings, IPatternManager patterns) {
        _settings = settings;
        _patterns = patterns;
        // Only the saved name is offered at first, so it can be selected before any window is
        // known; a null name leaves the list empty.
        if (settings.getPatternName() != null) {
            jComboBoxPattern.addItem(settings.getPatternName());
        }
        jComboBoxAdjustment.setSelectedItem(settings.getTemporalAdjustmentType());
        jComboBoxPattern.setSelectedItem(settings.getPatternName());
        jCheckBoxSmooth.setSelected(settings.isSmoothPattern());
        _ordinalCount = settings.getPatternOrdinalCount_volatile();
        // Listeners are attached after the initial selections, so those selections do not trigger
        // the handlers.
        jComboBoxAdjustment.addActionListener(new PatternSpecificationAdjustmentListener(this));
        jComboBoxPattern.addActionListener(new PatternSpecificationPatternListener(this));
        jCheckBoxSmooth.addActionListener(new PatternSpecificationSmoothingListener(this));
        setLayout(new GridLayout(0, 2, 5, 5));
        add(new JLabel("Temporal adjustment:"));
        add(jComboBoxAdjustment);
        add(new JLabel("Pattern:"));
        add(jComboBoxPattern);
        add(jCheckBoxSmooth);
        add(jLabelOrdinals);
        showOrdinals();
    }

    /** The adjustment type changed. */
    void adjustmentChanged(ActionEvent event) {
        showOrdinals();
    }

    /** The pattern changed. */
    static void patternChanged(PatternSpecificationPanel panel, ActionEvent event) {
        panel.showOrdinals();
    }

    /** The smoothing changed. */
    void smoothingChanged(ActionEvent event) {
        showOrdinals();
    }

    /**
     * The image time window the pattern spans: one ordinal a surface TIN duration (none when the
     * window or the duration is empty). The patterns offered are those with that many ordinals.
     */
    public void setImageTimeWindow(Date start, Date end, long durationMs) {
        // The count is the window length divided by the duration, rounded up: 00:00 to 06:00 with
        // one hour (3,600,000 ms) gives 6, and 00:00 to 06:30 gives 7. A null start or end, a
        // duration of zero or less, or an end not after the start gives 0.
        _ordinalCount = start == null || end == null || durationMs <= 0 || !end.after(start) ? 0
                : (int) Math.ceil((end.getTime() - start.getTime()) / (double) durationMs);
        // The current name is kept before clearing, because removeAllItems clears the selection.
        Object chosen = jComboBoxPattern.getSelectedItem();
        jComboBoxPattern.removeAllItems();
        if (_ordinalCount > 0) {
            // A disaggregation manager is first told the input interval (the whole window in whole
            // ordinals) and the output interval (one duration): 7 ordinals of one hour give
            // 25,200,000 ms in and 3,600,000 ms out.
            if (_patterns instanceof IDisaggregationPatternManager) {
                ((IDisaggregationPatternManager) _patterns).setInputAndOutputIntervals(_ordinalCount * durationMs, durationMs);
            }
            for (String name : _patterns.getPatternNames(true)) {
                jComboBoxPattern.addItem(name);
            }
        }
        // With no window, the previous name comes back as the only item, so it is not lost until a
        // window is set.
        if (_ordinalCount == 0 && chosen != null) {
            jComboBoxPattern.addItem(chosen.toString());
        }
        // A previous name that is not among the new items leaves the first name added selected.
        jComboBoxPattern.setSelectedItem(chosen);
        showOrdinals();
    }

    public int getPatternOrdinalCount() {
        return _ordinalCount;
    }

    private void showOrdinals() {
        jLabelOrdinals.setText(_ordinalCount + " pattern ordinals");
    }

    /** Writes the choices to the settings. */
    public void apply() {
        _settings.setTemporalAdjustmentType((TemporalAdjustmentType) jComboBoxAdjustment.getSelectedItem());
        _settings.setPatternName((String) jComboBoxPattern.getSelectedItem());
        _settings.setSmoothPattern(jCheckBoxSmooth.isSelected());
        _settings.setPatternOrdinalCount_volatile(_ordinalCount);
    }
}
