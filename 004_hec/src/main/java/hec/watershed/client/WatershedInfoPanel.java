/*
 * Panel that shows the open study's title and description plus read-only workspace facts:
 * directory, unit system and time zone. fillPanel finds the open study through the workspace's
 * study data list, keeps it in _study and fills the fields; savePanel writes title, description
 * and monetary units back to that same study and saves it, so saving has an effect only after
 * fillPanel has found a study. The monetary-units selection is filled and saved even though that
 * combo is never shown.
 */
package hec.watershed.client;

import hec.client.ClientApp;
import hec.watershed.model.Study;
import hec.watershed.model.StudyDataList;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.DefaultJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDescriptionField;
import rma.swing.RmaJTextField;

/**
 * WatershedInfoPanel shows basic information about the current watershed.
 *
 * @see WatershedDataEditor
 */
public class WatershedInfoPanel extends DefaultJPanel {

    RmaJTextField studyTitle;
    RmaJDescriptionField studyDescription;

    RmaJTextField watershedDir;
    RmaJComboBox monetaryUnits;
    JLabel systemUnits;
    JLabel timeZone;

    /**
     * Study found by the last fillPanel; null until then, and reset to null when a data list
     * exists but has no open study, which makes savePanel do nothing.
     */
    Study _study;

    // The constructor
    public WatershedInfoPanel() {

        setLayout(new GridBagLayout());

        // watershed title label
        JLabel lbl = new JLabel("Title:");
        // Outer grid: labels in column 0, values in column 1 and a spacer in column 2.
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = RmaInsets.insets(5, 5, 0, 0);
        add(lbl, gc);

        // watershed title field
        studyTitle = new RmaJTextField() {
            // editability changes are ignored
            @Override
            public void setEditable(boolean editBool) {
            }
        };
        // Because setEditable is overridden to do nothing, this call has no effect and the title
        // keeps the editability it was constructed with; savePanel still writes its text back as
        // the study name.
        studyTitle.setEditable(false);
        gc = new GridBagConstraints();
        gc.gridx = 1;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = RmaInsets.insets(5, 5, 0, 0);
        gc.weightx = 1.0;
        add(studyTitle, gc);

        // spacer label sharing the row's extra space with the title field
        lbl = new JLabel("             ");
        gc = new GridBagConstraints();
        gc.gridx = 2;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = RmaInsets.insets(5, 5, 0, 0);
        gc.weightx = 1.0;
        add(lbl, gc);

        // watershed description label
        lbl = new JLabel("Description:");
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 1;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = RmaInsets.insets(5, 5, 0, 0);
        add(lbl, gc);

        // watershed description field
        studyDescription = new RmaJDescriptionField();
        gc = new GridBagConstraints();
        gc.gridx = 1;
        gc.gridy = 1;
        // Spanning columns 1 and 2 lets the description run under both the title field and the
        // spacer, so it is wider than the title.
        gc.gridwidth = 2;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = RmaInsets.insets(5, 5, 0, 0);
        gc.weightx = 1.0;
        add(studyDescription, gc);

        // monetary units label (not added to the panel)
        lbl = new JLabel("Monetary Units:");
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 4;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = RmaInsets.insets(5, 5, 0, 0);

        // monetary units combo box (not added to the panel)
        String[] mUnits = new String[3];
        mUnits[0] = new String("$'s");
        mUnits[1] = new String("$1,000's");
        mUnits[2] = new String("$1,000,000's");
        monetaryUnits = new RmaJComboBox(mUnits);
        monetaryUnits.setModifiable(true);
        gc = new GridBagConstraints();
        gc.gridx = 1;
        gc.gridy = 4;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = RmaInsets.insets(5, 5, 0, 0);
        gc.weightx = 1.0;

        // watershed info panel
        JPanel wsPanel = new JPanel(new GridBagLayout());
        wsPanel.setBorder(BorderFactory.createTitledBorder("Watershed Information:"));
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 5;
        // Spans all three columns; as the only outer component with vertical weight it receives
        // all of the panel's extra height, and rows 2 to 4, holding no added component, take no
        // space.
        gc.gridwidth = 3;
        gc.weighty = 1;
        gc.weightx = 1;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = RmaInsets.insets(5, 5, 0, 0);
        add(wsPanel, gc);

        // watershed directory location label
        lbl = new JLabel("Directory Location:");
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = RmaInsets.insets(5, 5, 0, 0);
        wsPanel.add(lbl, gc);

        // watershed directory location field
        watershedDir = new RmaJTextField(20);
        // Read-only display that fillPanel fills with the workspace path.
        watershedDir.setEditable(false);
        watershedDir.setModifiable(false);
        gc = new GridBagConstraints();
        gc.gridx = 1;
        gc.gridy = 0;
        gc.weightx = 1.0;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = RmaInsets.insets(5, 5, 0, 0);
        wsPanel.add(watershedDir, gc);

        // system units label
        lbl = new JLabel("System Units:");
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 1;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = RmaInsets.insets(5, 5, 0, 0);
        wsPanel.add(lbl, gc);

        systemUnits = new JLabel();
        gc = new GridBagConstraints();
        gc.gridx = 1;
        gc.gridy = 1;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = RmaInsets.insets(5, 5, 0, 0);
        wsPanel.add(systemUnits, gc);

        // time zone label
        lbl = new JLabel("Time Zone:");
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 2;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = RmaInsets.insets(5, 5, 0, 0);
        wsPanel.add(lbl, gc);

        // time zone value
        timeZone = new JLabel();
        gc = new GridBagConstraints();
        gc.gridx = 1;
        gc.gridy = 2;
        gc.gridwidth = 2;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.fill = GridBagConstraints.NONE;
        // Giving the last row the vertical weight keeps the three rows at the top of the titled
        // box when it grows taller.
        gc.weighty = 1.0;
        gc.insets = RmaInsets.insets(5, 5, 0, 0);
        wsPanel.add(timeZone, gc);
    }

    /**
     * <pre>
     *
     * FillPanel fills up the field when the tabbed dialog is
     * opened.
     *
     * </pre>
     */
    @Override
    public void fillPanel() {

        // find the study data list
        StudyDataList dl = (StudyDataList) ClientApp.Workspace().getDataListContainer().getDataList("hec.watershed.model.Study");

        // Looked up by the Study class name; with no such list the method returns at once, leaving
        // the fields and _study as they were.
        if (dl == null) {
            return;
        }

        // get the open study
        _study = (Study) dl.getOpenStudy();

        // A list without an open study leaves _study null, so a later savePanel writes nothing.
        if (_study == null) {
            return;
        }

        // set the main information
        studyTitle.setText(_study.getName());
        studyDescription.setText(_study.getDescription());
        monetaryUnits.setSelectedItem(_study.getMonetaryUnits());

        // set the system units (2 is SI)
        ClientApp.app();
        // Any other value, expected or not, is shown as English.
        if (ClientApp.Workspace().getUnitSystem() == 2) {
            systemUnits.setText("SI");
        } else {
            systemUnits.setText("English");
        }

        // set the time zone
        TimeZone tz = ClientApp.Workspace().getWatershedTimeZone();

        // Without a zone the label keeps its previous text, empty on the first fill;
        // TimeZone.getDisplayName() gives the long standard-time name in the default locale, such
        // as Central Standard Time.
        if (tz != null) {
            timeZone.setText(tz.getDisplayName());
        }

        // set the directory location string
        watershedDir.setText(ClientApp.Workspace().getWorkspacePath());
    }

    public void refresh() {
    }

    /**
     * <pre>
     *
     * Save off the information from the dialog.    <p>
     * @return true
     *
     * </pre>
     */
    @Override
    public boolean savePanel() {

        // Nothing to write without a study from fillPanel; true is returned either way.
        if (_study == null) {
            return true;
        }

        // set the user visible study datafields
        _study.setName(studyTitle.getText());
        // These setters run before the save() below, so the stored study includes the new title,
        // description and units.
        _study.setDescription(studyDescription.getText());

        // The description goes to both the study and the workspace, so the two match after a save.
        ClientApp.Workspace().setDescription(studyDescription.getText());

        // get the monetary units
        if (monetaryUnits.getSelectedItem() != null) {
            // Skipped when the combo has no selection, which keeps the study's existing units.
            _study.setMonetaryUnits(monetaryUnits.getSelectedItem().toString());
        }

        // save the study
        _study.save();

        return true;
    }
}
