/*
 * Builds a one-column form of two checkboxes and two pattern fields over a
 * GenericFileWriteSettings object, and its handler methods write each change into those settings
 * as it happens. The checkboxes start from the settings and are enabled only when the data holds
 * that kind of TIN; the Browse buttons replace a field's text with the chosen file's absolute
 * path.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINProviderManager;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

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
        // Disabled boxes still show the stored choice; since they cannot be clicked, that choice
        // stays in the settings as loaded.
        saveAggregate.setEnabled(containsAggregate);
        aggregatePattern.setText(settings.getAggregateTINFilePattern());
        saveDiscrete.setSelected(settings.isSaveDiscreteTINs());
        // Discrete TINs can be chosen only when there are discretes and more than one TIN; with
        // tinCount 1 the box stays disabled.
        saveDiscrete.setEnabled(containsDiscretes && tinCount > 1);
        discretePattern.setText(settings.getDiscreteTINFilePattern());
        saveAggregate.addActionListener(new AggregateActionListener(this));
        saveDiscrete.addActionListener(new DiscreteActionListener(this));
        aggregatePattern.getDocument().addDocumentListener(new AggregateDocumentListener(this));
        discretePattern.getDocument().addDocumentListener(new DiscreteDocumentListener(this));
        JButton aggregateBrowse = new JButton("Browse...");
        aggregateBrowse.addActionListener(new PatternActionListener(this));
        JButton discreteBrowse = new JButton("Browse...");
        discreteBrowse.addActionListener(new SettingsActionListener(this));
        add(saveAggregate);
        add(new JLabel("Aggregate TIN file pattern"));
        add(aggregatePattern);
        add(aggregateBrowse);
        add(saveDiscrete);
        add(new JLabel("Discrete TIN file pattern"));
        add(discretePattern);
        add(discreteBrowse);
    }

    void aggregateActionPerformed(ActionEvent e) {
        settings.setSaveAggregateTIN(saveAggregate.isSelected());
    }

    void discreteActionPerformed(ActionEvent e) {
        settings.setSaveDiscreteTINs(saveDiscrete.isSelected());
    }

    void aggregateFileChanged() {
        // Stored as typed, untrimmed, on every call.
        settings.setAggregateTINFilePattern(aggregatePattern.getText());
    }

    void discreteFileChanged() {
        settings.setDiscreteTINFilePattern(discretePattern.getText());
    }

    /** Browse for the aggregate TIN's file. */
    void patternActionPerformed(ActionEvent e) {
        browse(aggregatePattern);
    }

    /** Browse for the discrete TINs' file (its name may hold the pattern's date fields). */
    void settingsActionPerformed(ActionEvent e) {
        browse(discretePattern);
    }

    private void browse(JTextField field) {
        // Starts in the folder of the field's path, resolved against the working directory when
        // relative; an empty field starts in the working directory's parent.
        JFileChooser chooser = new JFileChooser(new File(field.getText()).getAbsoluteFile().getParentFile());
        if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            // The absolute path replaces the whole text, so a relative pattern becomes absolute.
            field.setText(chooser.getSelectedFile().getAbsolutePath());
        }
    }
}
