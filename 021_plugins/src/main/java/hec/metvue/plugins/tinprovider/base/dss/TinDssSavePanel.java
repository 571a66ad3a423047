package hec.metvue.plugins.tinprovider.base.dss;

import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINProviderManager;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits the DSS write settings: whether the aggregate and the discrete TINs are saved, and the
 * DSS file and path pattern of each ("*" parts are taken from the source record).
 */
public class TinDssSavePanel extends JPanel {

    public TinDssSavePanel(ITINGrid timeZoneHint, ITINProviderManager providerManager, DssTinWriteSettings settings, boolean tinDisplayed,
            boolean aggregatedTinDisplayable) {
        super(new GridLayout(0, 2));
        JCheckBox saveAggregate = new JCheckBox("Save the aggregate TIN", settings.isSaveAggregateTIN());
        saveAggregate.setEnabled(aggregatedTinDisplayable);
        saveAggregate.addActionListener(e -> settings.setSaveAggregateTIN(saveAggregate.isSelected()));
        JTextField aggregateFile = new JTextField(settings.getAggregateTINFilename(), 30);
        aggregateFile.addActionListener(e -> settings.setAggregateTINFilename(aggregateFile.getText()));
        JTextField aggregatePath = new JTextField(settings.getAggregateTINPath(), 30);
        aggregatePath.addActionListener(e -> settings.setAggregateTINPath(aggregatePath.getText()));
        JCheckBox saveDiscrete = new JCheckBox("Save the discrete TINs", settings.isSaveDiscreteTINs());
        saveDiscrete.setEnabled(tinDisplayed);
        saveDiscrete.addActionListener(e -> settings.setSaveDiscreteTINs(saveDiscrete.isSelected()));
        JTextField discreteFile = new JTextField(settings.getDiscreteTINFilename(), 30);
        discreteFile.addActionListener(e -> settings.setDiscreteTINFilename(discreteFile.getText()));
        JTextField discretePath = new JTextField(settings.getDiscreteTINPath(), 30);
        discretePath.addActionListener(e -> settings.setDiscreteTINPath(discretePath.getText()));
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
}
