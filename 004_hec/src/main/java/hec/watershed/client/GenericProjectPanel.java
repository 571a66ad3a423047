/*
 * Lays out the common project fields as label and field rows on a grid bag, one row per addRow
 * call, and offers stream choices from the open study's stream alignment. Every field reports
 * changes through setModified; fillPanel copies a project into the fields and savePanel copies
 * them back. Subclasses call addRow after this constructor has run, so their rows appear below the
 * common ones.
 */
package hec.watershed.client;

import hec.client.ClientApp;
import hec.gui.AbstractEditorPanel;
import hec.model.StreamAlignment;
import hec.model.StreamElement;
import hec.watershed.model.Project;
import hec.watershed.model.StudyDataList;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import rma.swing.RmaJComboBox;
import rma.swing.RmaJIntegerField;

/**
 * The fields every project has: name, description, the stream it is on, whether it exists already and is a Corps
 * project, and the year it went into service. The panels of the project types add their own rows.
 */
public class GenericProjectPanel extends AbstractEditorPanel {
    final JTextField nameFld = new JTextField(20);
    final JTextField descriptionFld = new JTextField(20);
    final RmaJComboBox<String> streamList = new RmaJComboBox<>();
    final JCheckBox existingCB = new JCheckBox("Existing Project");
    final JCheckBox corpsCB = new JCheckBox("Corps Project");
    final RmaJIntegerField yearFld = new RmaJIntegerField();
    /**
     * The grid row the next addRow call uses; it only grows.
     */
    private int _row;

    public GenericProjectPanel() {
        super(new GridBagLayout());
        addRow("Name:", nameFld);
        addRow("Description:", descriptionFld);
        addRow("Stream:", streamList);
        addRow("", existingCB);
        addRow("", corpsCB);
        addRow("Year in Service:", yearFld);
        // The empty first choice stands for a project without a stream; fillPanel maps a null
        // stream to it.
        streamList.addItem("");
        StudyDataList studies = ClientApp.Workspace() == null ? null : (StudyDataList) ClientApp.Workspace()
                .getDataListContainer().getDataList(hec.watershed.model.Study.class.getName());
        // Only a stream alignment gives reaches to choose; with no workspace, no study list or
        // another alignment type, only the empty choice is offered.
        if (studies != null && studies.getAlignment() instanceof StreamAlignment) {
            for (StreamElement reach : ((StreamAlignment) studies.getAlignment()).getStreamElements()) {
                streamList.addItem(reach.getName());
            }
        }
        ModifiedListener modified = new ModifiedListener(this);
        // The year field is listed with the text fields, so typing in any of the three marks the
        // panel modified through one shared listener.
        for (JTextField f : new JTextField[] {nameFld, descriptionFld, yearFld}) {
            f.getDocument().addDocumentListener(modified);
        }
        streamList.addActionListener(e -> setModified(true));
        existingCB.addActionListener(e -> setModified(true));
        corpsCB.addActionListener(e -> setModified(true));
    }

    /** Adds a labelled row below the others. */
    protected void addRow(String label, JComponent field) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = _row++;
        c.insets = new Insets(2, 5, 2, 5);
        c.anchor = GridBagConstraints.WEST;
        // The label goes in column 0 at its natural width, anchored left; an empty label keeps a
        // check box in the field column.
        add(new JLabel(label), c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        // Only the field gets extra width, so fields stretch while labels stay narrow.
        c.weightx = 1.0;
        add(field, c);
    }

    /** Whether the stream may be chosen (reservoirs and diversions keep the stream of their nodes). */
    public void setStreamListEnabled(boolean enabled) {
        streamList.setEnabled(enabled);
    }

    @Override
    public void fillPanel(Object obj) {
        Project p = (Project) obj;
        nameFld.setText(p.getName());
        descriptionFld.setText(p.getDescription() == null ? "" : p.getDescription());
        String stream = p.getStreamName() == null ? "" : p.getStreamName();
        // A stream that is not among the reaches, such as one no longer in the alignment, is
        // appended to the choices once so it can still be shown as selected. A later fill finds it
        // and adds nothing.
        if (((javax.swing.DefaultComboBoxModel<String>) streamList.getModel()).getIndexOf(stream) < 0) {
            streamList.addItem(stream);
        }
        streamList.setSelectedItem(stream);
        existingCB.setSelected(p.isExisting());
        corpsCB.setSelected(p.isCorpsProject());
        yearFld.setValue(p.getYearInService());
    }

    /** Writes the fields into the project; an empty name is refused. */
    @Override
    public boolean savePanel(Object obj) {
        Project p = (Project) obj;
        // The name is trimmed, and an empty one is refused before anything is written, so a
        // refused save leaves the project unchanged.
        String name = nameFld.getText().trim();
        if (name.isEmpty()) {
            JOptionPane.showMessageDialog(this, "The project needs a name.", "Project", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        p.setName(name);
        p.setDescription(descriptionFld.getText());
        // The empty choice is stored as an empty string, not null.
        p.setStreamName((String) streamList.getSelectedItem());
        p.setIsExisting(existingCB.isSelected());
        p.setIsCorpsProject(corpsCB.isSelected());
        // The integer field's value is narrowed to short for the project's setter.
        p.setYearInService((short) yearFld.getValue());
        return true;
    }
}
