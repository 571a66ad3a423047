/*
 * Abstract base for the scale editor cards. setScaleDefinition keeps the scale and shows its
 * exceedance rule and values; getScaleDefinition writes the rule, then the values through
 * storeValues, then flags the scale changed. Subclasses supply showValues, storeValues and
 * checkValues; callers are expected to call checkValues before getScaleDefinition.
 */
package hec.metvue.gui.dialogs.scaleeditors;

import hec.metvue.util.interfaces.scale.IScaleDefinition;
import hec.metvue.util.interfaces.scale.IScaleDefinition.PaletteLevelInterpretationRule;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A card of the scale editor: shows one scale type's values, writes them back into the scale
 * ({@link #getScaleDefinition()}) and checks them. Every card carries the palette-level exceedance
 * rule (how the palette's levels link to the scale's values), shown when the editor asks for it.
 */
public abstract class ScaleDefinitionPanel extends JPanel {

    /** The scale shown, written back by getScaleDefinition. */
    protected IScaleDefinition _scale;
    /**
     * Always created and read even when its row is hidden.
     */
    protected final JComboBox<PaletteLevelInterpretationRule> _ruleCombo = new JComboBox<>(PaletteLevelInterpretationRule.values());

    protected ScaleDefinitionPanel(boolean showPaletteLinkingControl) {
        super(new BorderLayout());
        JPanel rule = new JPanel();
        rule.add(new JLabel("Above the top palette level:"));
        rule.add(_ruleCombo);
        // Hidden only, not removed, so getScaleDefinition still writes whatever rule is selected.
        rule.setVisible(showPaletteLinkingControl);
        add(rule, BorderLayout.SOUTH);
    }

    /** Shows the scale's values (none when null). */
    public void setScaleDefinition(IScaleDefinition scale) {
        _scale = scale;
        // A null scale clears the reference but leaves the fields showing the previous values.
        if (scale != null) {
            _ruleCombo.setSelectedItem(scale.getPaletteLevelExceedanceRule());
            showValues(scale);
        }
    }

    /** Writes the values shown into the scale and returns it (marked changed). */
    public IScaleDefinition getScaleDefinition() {
        if (_scale != null) {
            // The rule is written before the values, then the changed flag last, and only when a
            // scale is set.
            _scale.setPaletteLevelExceedanceRule((PaletteLevelInterpretationRule) _ruleCombo.getSelectedItem());
            storeValues(_scale);
            _scale.setChanged(true);
        }
        return _scale;
    }

    protected abstract void showValues(IScaleDefinition scale);

    protected abstract void storeValues(IScaleDefinition scale);

    /**
     * Checks the values shown; appends a message for each fault to sb.
     * @param quiet true to only check, without changing the fields
     */
    public abstract boolean checkValues(StringBuilder sb, boolean quiet);
}
