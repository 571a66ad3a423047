package hec.metvue.plugins.tinprovider.genericfile;

import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINProviderManager;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Edits the generic file write settings: whether the aggregate and the discrete TINs are saved,
 * and the file name patterns they are saved under.
 */
public class GenericFileSavePanel extends JPanel {

    private final GenericFileWriteSettings settings;
    private final JCheckBox saveAggregate = new JCheckBox("Save the aggregate TIN");
    private final JTextField aggregatePattern = new JTextField(30);
    private final JCheckBox saveDiscrete = new JCheckBox("Save the discrete TINs");
    private final JTextField discretePattern = new JTextField(30);

    public GenericFileSavePanel(ITINGrid inputTin, int tinCount, ITINProviderManager manager, GenericFileWriteSettings settings,
            boolean containsAggregate, boolean containsDiscretes) {
        super(new GridLayout(0, 1));
        this.settings = settings;
        saveAggregate.setSelected(settings.isSaveAggregateTIN());
        saveAggregate.setEnabled(containsAggregate);
        aggregatePattern.setText(settings.getAggregateTINFilePattern());
        saveDiscrete.setSelected(settings.isSaveDiscreteTINs());
        saveDiscrete.setEnabled(containsDiscretes && tinCount > 1);
        discretePattern.setText(settings.getDiscreteTINFilePattern());
        saveAggregate.addActionListener(e -> settings.setSaveAggregateTIN(saveAggregate.isSelected()));
        saveDiscrete.addActionListener(e -> settings.setSaveDiscreteTINs(saveDiscrete.isSelected()));
        aggregatePattern.getDocument().addDocumentListener(new PatternListener());
        discretePattern.getDocument().addDocumentListener(new PatternListener());
        add(saveAggregate);
        add(new JLabel("Aggregate TIN file pattern"));
        add(aggregatePattern);
        add(saveDiscrete);
        add(new JLabel("Discrete TIN file pattern"));
        add(discretePattern);
    }

    /** Puts the edited patterns into the settings. */
    private class PatternListener implements DocumentListener {
        @Override
        public void insertUpdate(DocumentEvent e) {
            changedUpdate(e);
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            changedUpdate(e);
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            settings.setAggregateTINFilePattern(aggregatePattern.getText());
            settings.setDiscreteTINFilePattern(discretePattern.getText());
        }
    }
}
