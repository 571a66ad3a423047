/*
 * Swing panel that edits a vertical datum record: native datum, offset unit, up to two offsets
 * with estimate flags and a local datum name, laid out with SpringLayout.
 * setVerticalDatumContainer loads a VerticalDatumContainer into the controls,
 * getVerticalDatumContainer builds a new one back from them, and toXml serializes that result.
 * What each offset field means depends on the native datum selection. updateDatumFieldVisibility
 * relabels the rows and hides the second offset and the local name unless OTHER is chosen. Missing
 * offsets travel as -Float.MAX_VALUE in the container and as empty text in the fields.
 */
package hec.gui;

import hec.data.VerticalDatumException;
import hec.io.VerticalDatumContainer;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.TitledBorder;
import javax.swing.text.PlainDocument;

@SuppressWarnings("serial")
public class VerticalDatumOffsetPanel extends JPanel
//--- create instance of panel containing verticalDatum wizard panel components
{
	protected JTextField offset1TF;
	protected JTextField offset2TF;
	protected JTextField localDatumNameTF;
	protected JComboBox<String> unitCB;
	protected JCheckBox offset1EstimatedCKB;
	protected JCheckBox offset2EstimatedCKB;
	protected JLabel offset1Label;
	protected JLabel offset2Label;
	protected JLabel lblLocalDatumName;
	protected JComboBox<String> nativeDatumCB;
	/**
	 * Carried unchanged from the loaded container to the one built by getVerticalDatumContainer;
	 * no control shows it.
	 */
	protected double elevation;

	public VerticalDatumOffsetPanel() 
	{
		setPreferredSize(new Dimension(168, 200));
		setBorder(new TitledBorder(null, "Vertical Datum Offsets", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		SpringLayout springLayout = new SpringLayout();
		setLayout(springLayout);

		unitCB = new JComboBox<String>();
		// Attached before the model and selection are set, so events fired by those calls can
		// already reach this listener.
		unitCB.addActionListener(new DatumUnitChangeListener(this));
		unitCB.setModel(new DefaultComboBoxModel<String>(new String[] {"ft", "m"}));
		unitCB.setSelectedIndex(0);
		add(unitCB);

		JLabel lblOffsetUnit = new JLabel("Offset Unit");
		springLayout.putConstraint(SpringLayout.NORTH, lblOffsetUnit, 3, SpringLayout.NORTH, unitCB);
		add(lblOffsetUnit);

		JLabel lblNativeDatum = new JLabel("Native Datum");
		springLayout.putConstraint(SpringLayout.WEST, lblOffsetUnit, 0, SpringLayout.WEST, lblNativeDatum);
		// The layout is chained down from this label, 13 pixels below the panel top; each later
		// control is placed relative to one added earlier.
		springLayout.putConstraint(SpringLayout.NORTH, lblNativeDatum, 13, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.WEST, lblNativeDatum, 10, SpringLayout.WEST, this);
		add(lblNativeDatum);

		nativeDatumCB = new JComboBox<String>();
		nativeDatumCB.addItemListener(new DatumOffsetItemListener(this));
		springLayout.putConstraint(SpringLayout.NORTH, unitCB, 6, SpringLayout.SOUTH, nativeDatumCB);
		springLayout.putConstraint(SpringLayout.WEST, unitCB, 0, SpringLayout.WEST, nativeDatumCB);
		springLayout.putConstraint(SpringLayout.NORTH, nativeDatumCB, -3, SpringLayout.NORTH, lblNativeDatum);
		springLayout.putConstraint(SpringLayout.WEST, nativeDatumCB, 6, SpringLayout.EAST, lblNativeDatum);
		// Display entries contain a space; the load and build methods convert to and from the
		// space-less container form, and OTHER becomes LOCAL when building.
		nativeDatumCB.setModel(new DefaultComboBoxModel<String>(new String[] {"NGVD 29", "NAVD 88", "OTHER"}));
		add(nativeDatumCB);
		
		offset1TF = new JTextField();
		((PlainDocument)offset1TF.getDocument()).setDocumentFilter(new OffsetDocumentFilter(this));
		springLayout.putConstraint(SpringLayout.NORTH, offset1TF, 4, SpringLayout.SOUTH, unitCB);
		springLayout.putConstraint(SpringLayout.WEST, offset1TF, 0, SpringLayout.WEST, lblOffsetUnit);
		add(offset1TF);
		offset1TF.setColumns(7);

		offset1EstimatedCKB = new JCheckBox("Estimated");
		springLayout.putConstraint(SpringLayout.NORTH, offset1EstimatedCKB, -1, SpringLayout.NORTH, offset1TF);
		// The checkbox sits in the combo-box column, 3 pixels left of it, on the offset field's
		// row.
		springLayout.putConstraint(SpringLayout.WEST, offset1EstimatedCKB, -3, SpringLayout.WEST, unitCB);
		add(offset1EstimatedCKB);

		offset1Label = new JLabel("Offset to ...");
		springLayout.putConstraint(SpringLayout.NORTH, offset1Label, 0, SpringLayout.SOUTH, offset1TF);
		springLayout.putConstraint(SpringLayout.WEST, offset1Label, 10, SpringLayout.WEST, this);
		add(offset1Label);

		offset2TF = new JTextField();
		((PlainDocument)offset2TF.getDocument()).setDocumentFilter(new OffsetDocumentFilter(this));
		springLayout.putConstraint(SpringLayout.NORTH, offset2TF, 6, SpringLayout.SOUTH, offset1Label);
		springLayout.putConstraint(SpringLayout.WEST, offset2TF, 0, SpringLayout.WEST, offset1Label);
		add(offset2TF);
		offset2TF.setColumns(7);

		offset2EstimatedCKB = new JCheckBox("Estimated");
		springLayout.putConstraint(SpringLayout.NORTH, offset2EstimatedCKB, -1, SpringLayout.NORTH, offset2TF);
		springLayout.putConstraint(SpringLayout.WEST, offset2EstimatedCKB, -3, SpringLayout.WEST, unitCB);
		add(offset2EstimatedCKB);

		offset2Label = new JLabel("Offset to ...");
		springLayout.putConstraint(SpringLayout.NORTH, offset2Label, 0, SpringLayout.SOUTH, offset2TF);
		springLayout.putConstraint(SpringLayout.WEST, offset2Label, 10, SpringLayout.WEST, this);
		add(offset2Label);

		localDatumNameTF = new JTextField();
		springLayout.putConstraint(SpringLayout.NORTH, localDatumNameTF, 6, SpringLayout.SOUTH, offset2Label);
		springLayout.putConstraint(SpringLayout.WEST, localDatumNameTF, 0, SpringLayout.WEST, lblOffsetUnit);
		add(localDatumNameTF);
		localDatumNameTF.setColumns(16);

		lblLocalDatumName = new JLabel("Local Datum Name");
		springLayout.putConstraint(SpringLayout.NORTH, lblLocalDatumName, 0, SpringLayout.SOUTH, localDatumNameTF);
		springLayout.putConstraint(SpringLayout.WEST, lblLocalDatumName, 0, SpringLayout.WEST, lblOffsetUnit);
		add(lblLocalDatumName);
	}
	public VerticalDatumOffsetPanel(VerticalDatumContainer vdatum) throws VerticalDatumException {
		this();
		setVerticalDatumContainer(vdatum);
	}
	public VerticalDatumOffsetPanel(String vdatum) throws VerticalDatumException {
		this();
		setVerticalDatumContainer(new VerticalDatumContainer(vdatum));
	}
	/**
	 * Fills every control from vdatum. An offset getter that throws leaves the -Float.MAX_VALUE
	 * sentinel, and that text field is then cleared.
	 */
	public void setVerticalDatumContainer(VerticalDatumContainer vdatum) throws VerticalDatumException {
		// The sentinel is widened from float to double, so every comparison below uses the same
		// -Float.MAX_VALUE constant rather than a double limit.
		double navd88Offset = -Float.MAX_VALUE;
		double ngvd29Offset = -Float.MAX_VALUE;
		// If vdatum.unit is neither ft nor m, this non-editable combo keeps its current selection.
		unitCB.setSelectedItem(vdatum.unit);
		elevation = vdatum.elevation;
		// A null nativeDatum makes this string switch throw NullPointerException; any value other
		// than NGVD29 or NAVD88 takes the default branch.
		switch(vdatum.nativeDatum) {
		case "NGVD29":
			// Inserts a space after the fourth character to match the combo entries, e.g. NGVD29
			// becomes NGVD 29.
			nativeDatumCB.setSelectedItem(vdatum.nativeDatum.substring(0,4) + " " + vdatum.nativeDatum.substring(4));
			try {
				navd88Offset = vdatum.getNAVD88Offset();
			} catch (VerticalDatumException e) {
			}
			offset1TF.setText(navd88Offset != -Float.MAX_VALUE ? Double.toString(navd88Offset) : "");
			offset1EstimatedCKB.setSelected(vdatum.navd88OffsetIsEstimate);
			ngvd29Offset = 0.;
			// The second offset row is hidden for a standard native datum, but it is still reset
			// to 0 and marked not estimated.
			offset2TF.setText("0");
			offset2EstimatedCKB.setSelected(false);
			localDatumNameTF.setText("");
			break;
		case "NAVD88":
			nativeDatumCB.setSelectedItem(vdatum.nativeDatum.substring(0,4) + " " + vdatum.nativeDatum.substring(4));
			try {
				ngvd29Offset = vdatum.getNGVD29Offset();
			} catch (VerticalDatumException e) {
			}
			offset1TF.setText(ngvd29Offset != -Float.MAX_VALUE ? Double.toString(ngvd29Offset) : "");
			offset1EstimatedCKB.setSelected(vdatum.ngvd29OffsetIsEstimate);
			ngvd29Offset = 0.;
			offset2TF.setText("0");
			offset2EstimatedCKB.setSelected(false);
			localDatumNameTF.setText("");
			break;
		// Fills both rows: row one with the NGVD 29 offset and row two with the NAVD 88 offset,
		// matching the labels that updateDatumFieldVisibility sets for OTHER.
		default:
			nativeDatumCB.setSelectedItem("OTHER");
			try {
				ngvd29Offset = vdatum.getNGVD29Offset();
			} catch (VerticalDatumException e) {
			}
			if(ngvd29Offset != -Float.MAX_VALUE) {
					offset1TF.setText(Double.toString(ngvd29Offset));
				// The estimate checkbox changes only when an offset exists; otherwise it keeps
				// whatever state it had before.
				offset1EstimatedCKB.setSelected(vdatum.ngvd29OffsetIsEstimate);
			}
			else
				offset1TF.setText("");
			try {
				navd88Offset = vdatum.getNAVD88Offset();
			} catch (VerticalDatumException e) {
			}
			if(navd88Offset != -Float.MAX_VALUE) {
				offset2TF.setText(Double.toString(navd88Offset));
				offset2EstimatedCKB.setSelected(vdatum.navd88OffsetIsEstimate);
			}
			else
				offset2TF.setText("");
			// Cleared first, so the name stays empty if the getter throws or returns OTHER.
			localDatumNameTF.setText("");
			try {
				String str = vdatum.getNativeVerticalDatum();
				if(!str.equals("OTHER"))
					localDatumNameTF.setText(str);
			} catch (VerticalDatumException e) {
			}
			break;
		}
		// Runs after the native datum selection is set, so the labels and visibility match the
		// loaded datum.
		updateDatumFieldVisibility();
	}
	public VerticalDatumContainer getVerticalDatumContainer()
	{
		VerticalDatumContainer vdatum = new VerticalDatumContainer();
		// getItemAt returns null when the selected index is -1.
		vdatum.unit = unitCB.getItemAt(unitCB.getSelectedIndex());
		vdatum.elevation = elevation;
		vdatum.localDatumName = localDatumNameTF.getText();
		// Reverses the display form: NGVD 29 becomes NGVD29, NAVD 88 becomes NAVD88 and OTHER
		// becomes LOCAL, so only the two standard values pick the first two branches.
		vdatum.nativeDatum = nativeDatumCB.getItemAt(nativeDatumCB.getSelectedIndex()).replace(" ", "").replace("OTHER", "LOCAL");
		if(vdatum.nativeDatum.equals("NGVD29")) {
			// For a standard native datum only row one is read; the offset to the native datum
			// itself is stored as the sentinel.
			vdatum.ngvd29Offset = -Float.MAX_VALUE;
			// Empty text becomes the sentinel, "1.5" becomes 1.5, and non-numeric text makes
			// Double.parseDouble throw NumberFormatException out of this method.
			vdatum.navd88Offset = offset1TF.getText().length() > 0 ? Double.parseDouble(offset1TF.getText()) : -Float.MAX_VALUE;
			vdatum.navd88OffsetIsEstimate = offset1EstimatedCKB.isSelected();
		}
		else if(vdatum.nativeDatum.equals("NAVD88")) {
			vdatum.navd88Offset = -Float.MAX_VALUE;
			vdatum.ngvd29Offset = offset1TF.getText().length() > 0 ? Double.parseDouble(offset1TF.getText()) : -Float.MAX_VALUE;
			vdatum.ngvd29OffsetIsEstimate = offset1EstimatedCKB.isSelected();
		}
		else {
			// For LOCAL both rows are read, in the same pairing that setVerticalDatumContainer
			// uses to fill them.
			vdatum.ngvd29Offset = offset1TF.getText().length() > 0 ? Double.parseDouble(offset1TF.getText()) : -Float.MAX_VALUE;
			vdatum.ngvd29OffsetIsEstimate = offset1EstimatedCKB.isSelected();
			vdatum.navd88Offset = offset2TF.getText().length() > 0 ? Double.parseDouble(offset2TF.getText()) : -Float.MAX_VALUE;
			vdatum.navd88OffsetIsEstimate = offset2EstimatedCKB.isSelected();
		}
		return vdatum;
	}
	public String toXml()
	{
		// Each call builds a fresh container from the current control values.
		return getVerticalDatumContainer().toXml();
	}
	/**
	 * Keeps the labels and visibility in step with nativeDatumCB; setVerticalDatumContainer calls
	 * it after loading.
	 */
	final void updateDatumFieldVisibility() {
		Component[] ndAffectedControls = {
				offset2TF,
				offset2EstimatedCKB,
				offset2Label,
				localDatumNameTF,
				lblLocalDatumName
		};
		// A null selection throws NullPointerException here. Each standard entry hides the
		// affected controls and labels row one with the other standard datum; any other entry
		// shows them all.
		switch((String)nativeDatumCB.getSelectedItem()) {
		case "NGVD 29":
			offset1Label.setText("Offset to NAVD 88");
			for(Component comp : ndAffectedControls)
				comp.setVisible(false);
			break;
		case "NAVD 88":
			offset1Label.setText("Offset to NGVD 29");
			for(Component comp : ndAffectedControls)
				comp.setVisible(false);
			break;
		default:
			offset1Label.setText("Offset to NGVD 29");
			offset2Label.setText("Offset to NAVD 88");
			for(Component comp : ndAffectedControls)
				comp.setVisible(true);
			break;
		}
	}
}
