/*
 * Shows two groups of controls, aggregate and discrete, each with a save checkbox, a DSS file
 * field and a pathname field. Every change is written straight into the DssTinWriteSettings passed
 * in; the panel keeps no values of its own. Each text field updates the settings both on Enter and
 * on every undoable edit of its document, so typing alone keeps the settings current. The handlers
 * ignore their event argument, which lets the edit lambdas pass null.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINProviderManager;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits the DSS write settings: whether the aggregate and the discrete TINs are saved, and the
 * DSS file and path pattern of each ("*" parts are taken from the source record).
 */
public class TinDssSavePanel extends JPanel {

    /**
     * Shared with the caller and changed in place by every handler below.
     */
    private final DssTinWriteSettings settings;
    private final JCheckBox saveAggregate;
    private final JTextField aggregateFile;
    private final JTextField aggregatePath;
    private final JCheckBox saveDiscrete;
    private final JTextField discreteFile;
    private final JTextField discretePath;

    public TinDssSavePanel(ITINGrid timeZoneHint, ITINProviderManager providerManager, DssTinWriteSettings settings, boolean tinDisplayed,
            boolean aggregatedTinDisplayable) {
        // Two columns with as many rows as needed. The empty labels beside the checkboxes keep the
        // label–field pairs aligned in rows.
        super(new GridLayout(0, 2));
        this.settings = settings;
        saveAggregate = new JCheckBox("Save the aggregate TIN", settings.isSaveAggregateTIN());
        // The aggregate checkbox is disabled when no aggregate TIN can be shown, and the discrete
        // one when no TIN is shown. The text fields stay editable either way.
        saveAggregate.setEnabled(aggregatedTinDisplayable);
        saveAggregate.addActionListener(new SaveOptionListener(this));
        aggregateFile = new JTextField(settings.getAggregateTINFilename(), 30);
        aggregateFile.addActionListener(new SaveActionListener(this));
        // Each undoable edit, a keystroke or a paste, copies the whole field text into the
        // settings.
        aggregateFile.getDocument().addUndoableEditListener(e -> handleSaveAction(null));
        aggregatePath = new JTextField(settings.getAggregateTINPath(), 30);
        aggregatePath.addActionListener(new SaveCommandListener(this));
        aggregatePath.getDocument().addUndoableEditListener(e -> handleSaveCommand(null));
        saveDiscrete = new JCheckBox("Save the discrete TINs", settings.isSaveDiscreteTINs());
        saveDiscrete.setEnabled(tinDisplayed);
        saveDiscrete.addActionListener(new SaveSelectionListener(this));
        discreteFile = new JTextField(settings.getDiscreteTINFilename(), 30);
        discreteFile.addActionListener(new SaveUpdateListener(this));
        discreteFile.getDocument().addUndoableEditListener(e -> handleSaveUpdate(null));
        discretePath = new JTextField(settings.getDiscreteTINPath(), 30);
        discretePath.addActionListener(new SaveChangeListener(this));
        // handleSaveChange is static, so the lambda hands it the panel itself.
        discretePath.getDocument().addUndoableEditListener(e -> handleSaveChange(this, null));
        add(saveAggregate);
        add(new JLabel());
        add(new JLabel("Aggregate DSS file"));
        add(aggregateFile);
        add(new JLabel("Aggregate pathname"));
        add(aggregatePath);
        add(saveDiscrete);
        add(new JLabel());
        add(new JLabel("Discrete DSS file"));
        add(discreteFile);
        add(new JLabel("Discrete pathname"));
        add(discretePath);
    }

    /** The aggregate's DSS file was entered or edited. */
    void handleSaveAction(ActionEvent e) {
        settings.setAggregateTINFilename(aggregateFile.getText());
    }

    /** The aggregate's pathname was entered or edited. */
    void handleSaveCommand(ActionEvent e) {
        settings.setAggregateTINPath(aggregatePath.getText());
    }

    /** Save the aggregate TIN was ticked or cleared. */
    void handleSaveOption(ActionEvent e) {
        settings.setSaveAggregateTIN(saveAggregate.isSelected());
    }

    /** Save the discrete TINs was ticked or cleared. */
    void handleSaveSelection(ActionEvent e) {
        settings.setSaveDiscreteTINs(saveDiscrete.isSelected());
    }

    /** The discrete TINs' DSS file was entered or edited. */
    void handleSaveUpdate(ActionEvent e) {
        settings.setDiscreteTINFilename(discreteFile.getText());
    }

    /** The discrete TINs' pathname was entered or edited. */
    static void handleSaveChange(TinDssSavePanel panel, ActionEvent e) {
        panel.settings.setDiscreteTINPath(panel.discretePath.getText());
    }
}
