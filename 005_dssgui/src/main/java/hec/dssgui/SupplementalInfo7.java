/*
 * Shows read-only storage details and editable location, notes and time zone values for a list of
 * data containers, one container at a time, chosen in the data set combo. fillForm(List) wraps
 * each container in a DataContainerHolder and fills the fields from the selected one. On each
 * change of selection, the combo's item listener saves the outgoing holder before the incoming one
 * is shown. saveDataContainer copies the fields back into the current container and flags its
 * holder, and saveForm hands every flagged container to the owning ListSelection. The current
 * holder, the vertical datum pulled from it and the dialog's modified flag are the state these
 * methods share.
 */
package hec.dssgui;

import hec.data.DataSetIllegalArgumentException;
import hec.data.Parameter;
import hec.data.Units;
import hec.data.UnitsConversionException;
import hec.data.VerticalDatumException;
import hec.heclib.dss.HecDSSRecordInfo;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;
import hec.io.VerticalDatumContainer;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import rma.swing.ButtonCmdPanel;
import rma.swing.CmdPanelAdapter;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJDialog;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJTextField;
import rma.swing.list.RmaListModel;

public class SupplementalInfo7 extends RmaJDialog
{ 
    /**
     * Items are DataContainerHolder objects. The field is package-private because
     * PathComboItemListener reads the selection directly. Each fillForm(List) call replaces its
     * model, and saveForm walks that model to find flagged holders.
     */
    RmaJComboBox<DataContainerHolder> _pathCombo;
    private JTextArea _supplementalInfo;
    private RmaJDecimalField _xOrdinateFld;
    private RmaJDecimalField _yOrdinateFld;
    private RmaJDecimalField _zOrdinateFld;
    private RmaJComboBox _coordinateSystemCombo;
    private RmaJIntegerField _coordinateIDFld;
    private RmaJComboBox _horizontalUnitsCombo;
    private RmaJComboBox _horizontalDatumCombo;
    private JTextField _typeField;
    private JTextField _recTypeField;
    private JTextField _lastWrittenField;
    private JTextField _programNameField;
    private JTextField _versionField;
    private JTextField _precisionField;
    private JTextField _displayPrecisionField;
    private JTextField _passwordProtectedField;
    private JTextField _numberValues;
    private JTextField _spaceAllocated;
    private JTextField _sizeEachValue;
    private JTextField _quality;
    private JTextField _sizeEachQuality;
    private JTextField _sizeIntegerNotes;
    private JTextField _lengthCharacterNotes;
    private RmaJDecimalField _shiftNGVD29Field;
    private RmaJDecimalField _shiftNAVD88Field;
    private JTextField _verticalDatumUnitsField;
    private JTextField _verticalDatumField;
    /**
     * Vertical datum extracted from the current container by fillForm, or null when there is none
     * or extraction threw. It feeds the read-only datum and shift fields and the shift label
     * units. saveDataContainer inserts it back into the container after overwriting the
     * supplemental info text.
     */
    private VerticalDatumContainer _verticalDatum;
    private ButtonCmdPanel _cmdPanel;
    /**
     * Holder currently shown in the form; null when the combo is empty, and then saveDataContainer
     * writes nothing.
     */
    private DataContainerHolder _dc;
    /**
     * Owning window. The dialog is placed relative to it, it supplies the unit system for the
     * vertical shift display, and saveForm passes it the modified containers.
     */
    private ListSelection _listSelection;
    /**
     * Base title; setModified appends an asterisk to it while the form is marked modified.
     */
    private String _title;
    private JLabel _timeZoneIdLabel;  	
    private RmaJTextField _timeZoneIdFld;
    private JLabel _labelNAVD88;
    private JLabel _labelNGVD29;

	/**
	 * @throws HeadlessException
	 */
	public SupplementalInfo7(ListSelection listSelection)
	{
		super(listSelection, false);
		_listSelection = listSelection;
		// Controls must exist before pack so the packed size fits every row that buildControls
		// adds.
		buildControls();
		pack();
		setLocationRelativeTo(_listSelection);
		Help.setHelp(this, "27");
	}
	
	/**
	 * Lays out a four-column GridBagLayout of label and field pairs, from top to bottom: data set,
	 * record details, notes, coordinates, vertical datum, time zone and command buttons. A single
	 * GridBagConstraints object is reused. GridBagLayout copies it on each add, but any property
	 * not reassigned keeps the value from the previous add. So gridwidth in particular must be set
	 * again whenever a row's span changes.
	 */
	protected void buildControls()
	{		
		_title = "Location and Supplemental Information";
		this.setTitle(_title);
		Color gray = new Color(245, 245, 245);
		this.getContentPane().setLayout(new GridBagLayout());
		JLabel label;
		GridBagConstraints constraints = new GridBagConstraints();
		// Grid row counter. A pre-increment starts a new row before use; a post-increment uses the
		// row and then advances. Adding 2 or 3 skips rows, which hold no component and so take no
		// height.
		int cuurentRow = 0;
		
//		Path
		label = new JLabel("Data Set:");
		constraints.gridx = 0;
		constraints.gridy = cuurentRow;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(label, constraints);
		
		_pathCombo = new RmaJComboBox();
		_pathCombo.setModifiable(false);
		constraints.gridx = 1;
		constraints.gridy = cuurentRow;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.gridwidth = 3;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(_pathCombo, constraints);

//		Record Type
		label = new JLabel("Record Type:");
		constraints.gridx = 0;
		constraints.gridy = ++cuurentRow;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(label, constraints);
		
		// The record detail fields are display only: fillForm writes them from HecDSSRecordInfo,
		// and saveDataContainer never reads them back.
		_recTypeField = new JTextField();
		_recTypeField.setEditable(false);
		_recTypeField.setBackground(gray);
		label.setLabelFor(_recTypeField);
		constraints.gridx = 1;
		constraints.gridy = cuurentRow;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.gridwidth = 3;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(_recTypeField, constraints);
		
//		Last Written
		label = new JLabel("Last Written:");
		constraints.gridx = 0;
		constraints.gridy = ++cuurentRow;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(label, constraints);
		
		_lastWrittenField = new JTextField();
		_lastWrittenField.setEditable(false);
		_lastWrittenField.setBackground(gray);
		label.setLabelFor(_lastWrittenField);
		constraints.gridx = 1;
		constraints.gridy = cuurentRow;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.gridwidth = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(_lastWrittenField, constraints);
		
		label = new JLabel("By Program:");
		constraints.gridx = 2;
		constraints.gridy = cuurentRow;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(label, constraints);
		
		_programNameField = new JTextField();
		_programNameField.setEditable(false);
		_programNameField.setBackground(gray);
		label.setLabelFor(_programNameField);
		constraints.gridx = 3;
		constraints.gridy = cuurentRow;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.gridwidth = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(_programNameField, constraints);
		
//		Version Display Precision
		label = new JLabel("Version:");
		constraints.gridx = 0;
		constraints.gridy = ++cuurentRow;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(label, constraints);
		
		_versionField = new JTextField();
		_versionField.setEditable(false);
		_versionField.setBackground(gray);
		label.setLabelFor(_versionField);
		constraints.gridx = 1;
		constraints.gridy = cuurentRow;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.gridwidth = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(_versionField, constraints);
		
		label = new JLabel("Display Precision:");
		constraints.gridx = 2;
		constraints.gridy = cuurentRow;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(label, constraints);
		
		_displayPrecisionField = new JTextField();
		_displayPrecisionField.setEditable(false);
		_displayPrecisionField.setBackground(gray);
		label.setLabelFor(_displayPrecisionField);
		constraints.gridx = 3;
		constraints.gridy = cuurentRow;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.gridwidth = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(_displayPrecisionField, constraints);
		
//		Type Password Protected?
		label = new JLabel("Type:");
		constraints.gridx = 0;
		constraints.gridy = ++cuurentRow;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(label, constraints);
		
		_typeField = new JTextField();
		_typeField.setEditable(false);
		_typeField.setBackground(gray);
		label.setLabelFor(_typeField);
		constraints.gridx = 1;
		constraints.gridy = cuurentRow;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.gridwidth = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(_typeField, constraints);
		
		label = new JLabel("Password Protected:");
		constraints.gridx = 2;
		constraints.gridy = cuurentRow;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(label, constraints);
		
		_passwordProtectedField = new JTextField();
		_passwordProtectedField.setEditable(false);
		_passwordProtectedField.setBackground(gray);
		label.setLabelFor(_passwordProtectedField);
		constraints.gridx = 3;
		constraints.gridy = cuurentRow;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.gridwidth = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(_passwordProtectedField, constraints);
		

//		Number Values		Space Allocated
		label = new JLabel("Number Values:");
		constraints.gridx = 0;
		constraints.gridy = ++cuurentRow;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(label, constraints);
		
		_numberValues = new JTextField();
		_numberValues.setEditable(false);
		_numberValues.setBackground(gray);
		label.setLabelFor(_numberValues);
		constraints.gridx = 1;
		constraints.gridy = cuurentRow;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.gridwidth = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(_numberValues, constraints);
		
		label = new JLabel("Space Allocated:");
		constraints.gridx = 2;
		constraints.gridy = cuurentRow;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(label, constraints);
		
		_spaceAllocated = new JTextField();
		_spaceAllocated.setEditable(false);
		_spaceAllocated.setBackground(gray);
		label.setLabelFor(_spaceAllocated);
		constraints.gridx = 3;
		constraints.gridy = cuurentRow;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.gridwidth = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(_spaceAllocated, constraints);
		
//		Precision Size of each value
		label = new JLabel("Precision:");
		constraints.gridx = 0;
		constraints.gridy = ++cuurentRow;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(label, constraints);
		
		_precisionField = new JTextField();
		_precisionField.setEditable(false);
		_precisionField.setBackground(gray);
		label.setLabelFor(_precisionField);
		constraints.gridx = 1;
		constraints.gridy = cuurentRow;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.gridwidth = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(_precisionField, constraints);
		
		label = new JLabel("Size of Each Value:");
		constraints.gridx = 2;
		constraints.gridy = cuurentRow;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(label, constraints);
		
		_sizeEachValue = new JTextField();
		_sizeEachValue.setEditable(false);
		_sizeEachValue.setBackground(gray);
		label.setLabelFor(_sizeEachValue);
		constraints.gridx = 3;
		constraints.gridy = cuurentRow;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.gridwidth = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(_sizeEachValue, constraints);
		
//		Quality? Size of Each Quality
		label = new JLabel("Quality:");
		constraints.gridx = 0;
		constraints.gridy = ++cuurentRow;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(label, constraints);
		
		_quality = new JTextField();
		_quality.setEditable(false);
		_quality.setBackground(gray);
		label.setLabelFor(_quality);
		constraints.gridx = 1;
		constraints.gridy = cuurentRow;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.gridwidth = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(_quality, constraints);
		
		label = new JLabel("Size of Each Quality:");
		constraints.gridx = 2;
		constraints.gridy = cuurentRow;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(label, constraints);
		
		_sizeEachQuality = new JTextField();
		_sizeEachQuality.setEditable(false);
		_sizeEachQuality.setBackground(gray);
		label.setLabelFor(_sizeEachQuality);
		constraints.gridx = 3;
		constraints.gridy = cuurentRow;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.gridwidth = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(_sizeEachQuality, constraints);
		
//		Size of Int Notes		Text Array Length of Notes
		label = new JLabel("Size of Integer Notes:");
		constraints.gridx = 0;
		constraints.gridy = ++cuurentRow;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(label, constraints);
		
		_sizeIntegerNotes = new JTextField();
		_sizeIntegerNotes.setEditable(false);
		_sizeIntegerNotes.setBackground(gray);
		label.setLabelFor(_sizeIntegerNotes);
		constraints.gridx = 1;
		constraints.gridy = cuurentRow;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.gridwidth = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(_sizeIntegerNotes, constraints);
		
		label = new JLabel("Number Bytes Character Notes:");
		constraints.gridx = 2;
		constraints.gridy = cuurentRow;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(label, constraints);
		
		_lengthCharacterNotes = new JTextField();
		_lengthCharacterNotes.setEditable(false);
		_lengthCharacterNotes.setBackground(gray);
		label.setLabelFor(_lengthCharacterNotes);
		constraints.gridx = 3;
		constraints.gridy = cuurentRow;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.gridwidth = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(_lengthCharacterNotes, constraints);


		JSeparator separator = new javax.swing.JSeparator();
		constraints.gridx = 0;
		constraints.gridy = ++cuurentRow;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.gridwidth = 4;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.insets(10, 5, 0, 5);
		this.getContentPane().add(separator, constraints);
		
//		Notes
		label = new JLabel("Notes:");
		label.setDisplayedMnemonic('S');
		constraints.gridx = 0;
		constraints.gridy = ++cuurentRow;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.gridwidth = 4;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(label, constraints);
		
		// HTML tooltip text describing the Keyword:Item; notes format. It is final so the
		// anonymous text area subclass below can return it.
		final String notesEx = "<html>Supplemental Info is any additional information that describes this data or location<br>It <b>MUST</b> be in a <i>Keyword:Item;</i> format.  The keyword is separated from the item<br>by a colon <b>:</b>, and the item is terminated by a simi-colon <b>;</b><br>Items may or may not be a number.<br>Keyword1:Item1;Keyword2:Item2;Keyword3:Item3;<br>Examples:<br>Offset:1.2;Shift:3.4;Datum:5.6;Transform:LogLog;</html>";
		// The tooltip explains the expected Keyword:Item; format
		_supplementalInfo = new JTextArea(5, 40) {
			// Returning the fixed text on every call shows the whole explanation wherever the
			// pointer rests over the area.
			public String getToolTipText() { return notesEx; }
		};
		// A non-null tooltip must be set once so Swing registers the area with its tooltip
		// manager; without it the overridden getToolTipText is never asked.
		_supplementalInfo.setToolTipText(" ");
		// Editable; an edit marks the form modified, so saveDataContainer writes its text back.
		_supplementalInfo.setEditable(true);
		// The setText calls in fillForm also fire these document edit events, which is why
		// fillForm restores the flag as its last step.
		_supplementalInfo.getDocument().addUndoableEditListener(e -> setModified(true));
		label.setLabelFor(_supplementalInfo);
		constraints.gridx = 1;
		constraints.gridy = cuurentRow;
		constraints.weightx = 1.0;
		// This is the only row with vertical weight, so the notes area absorbs all extra height
		// when the dialog is enlarged.
		constraints.weighty = 1.0;
		constraints.gridwidth = 3;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(new JScrollPane(_supplementalInfo), constraints);
		
//		coordsys		 coodinatesys  		 coordID  horizontalunits
		separator = new javax.swing.JSeparator();
		constraints.gridx = 0;
		constraints.gridy = cuurentRow+=2;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.gridwidth = 4;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.insets(10, 5, 0, 5);
		this.getContentPane().add(separator, constraints);
		
//		Coordinate System
		label = new JLabel("Coordinate System:");
		label.setDisplayedMnemonic('C');
		constraints.gridx = 0;
		constraints.gridy = cuurentRow+=2;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.gridwidth = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(label, constraints);
		// The selected index is stored directly as container.coordinateSystem and is restored with
		// setSelectedIndex, so list position is the saved code. Choosing UTM, the fifth entry,
		// saves 4. Reordering or inserting entries changes what existing records mean.
		Vector<String> coordSystems = new Vector<String>(6);
		coordSystems.add("No Coordinates set");
		coordSystems.add("Lat/long");
		coordSystems.add("State Plane, FIPS");
		coordSystems.add("State Plane, ADS");
		coordSystems.add("UTM");
		coordSystems.add("Local (other)");
		_coordinateSystemCombo = new RmaJComboBox(coordSystems);
		_coordinateSystemCombo.setModifiable(true);
		label.setLabelFor(_coordinateSystemCombo);
		constraints.gridx = 1;
		constraints.gridy = cuurentRow;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(_coordinateSystemCombo, constraints);

//		Coordinate ID
		label = new JLabel("Coordinate ID:");
		label.setDisplayedMnemonic('o');
		constraints.gridx = 2;
		constraints.gridy = cuurentRow;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(label, constraints);
		_coordinateIDFld = new RmaJIntegerField();
		label.setLabelFor(_coordinateIDFld);
		constraints.gridx = 3;
		constraints.gridy = cuurentRow;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(_coordinateIDFld, constraints);
		
		
//		Datum
		label = new JLabel("Horizontal Datum:");
		label.setDisplayedMnemonic('H');
		constraints.gridx = 0;
		constraints.gridy = ++cuurentRow;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(label, constraints);
		// The list position is saved as horizontalDatum in the same way, for example NAD27 saves
		// 2. The order must therefore stay fixed.
		Vector<String> datums = new Vector<String>();
		datums.add("unset");
		datums.add("NAD83");
		datums.add("NAD27");
		datums.add("WGS84");
		datums.add("WGS72");
		datums.add("Local (other)");
		_horizontalDatumCombo = new RmaJComboBox(datums);
		_horizontalDatumCombo.setModifiable(true);
		label.setLabelFor(_horizontalDatumCombo);
		constraints.gridx = 1;
		constraints.gridy = cuurentRow;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(_horizontalDatumCombo, constraints);
		
		label = new JLabel("Datum Units:");
		label.setDisplayedMnemonic('D');
		constraints.gridx = 2;
		constraints.gridy = cuurentRow;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(label, constraints);
		// The list position is saved as horizontalUnits, for example SI saves 2. As with the other
		// combos, entries must keep their order.
		Vector<String> datums2 = new Vector<String>(3);
		datums2.add("Not Specified");
		datums2.add("English");
		datums2.add("SI");
		datums2.add("Decimal Degrees");
		datums2.add("Degrees Minutes Seconds");
		_horizontalUnitsCombo = new RmaJComboBox(datums2);
		_horizontalUnitsCombo.setModifiable(true);
		label.setLabelFor(_horizontalUnitsCombo);
		constraints.gridx = 3;
		constraints.gridy = cuurentRow;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(_horizontalUnitsCombo, constraints);
		
		
//		X Coordinate			Y Coordinate
		label = new JLabel("X Coordinate:");
		label.setDisplayedMnemonic('X');
		constraints.gridx = 0;
		constraints.gridy = ++cuurentRow;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(label, constraints);
		// The x and y decimal fields are written to and read from the container's ordinates. The
		// form has no field for a third ordinate.
		_xOrdinateFld = new RmaJDecimalField();
		label.setLabelFor(_xOrdinateFld);
		constraints.gridx = 1;
		constraints.gridy = cuurentRow;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(_xOrdinateFld, constraints);
		
		label = new JLabel("Y Coordinate:");
		label.setDisplayedMnemonic('Y');
		constraints.gridx = 2;
		constraints.gridy = cuurentRow;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(label, constraints);
		_yOrdinateFld = new RmaJDecimalField();
		label.setLabelFor(_yOrdinateFld);
		constraints.gridx = 3;
		// Post-increment: this row is used and the counter then advances, so the pre-increment
		// before the next separator leaves one empty row.
		constraints.gridy = cuurentRow++;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(_yOrdinateFld, constraints);
		
//		Vertical Datum
		separator = new javax.swing.JSeparator();
		constraints.gridx = 0;
		constraints.gridy = ++cuurentRow;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.gridwidth = 4;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.insets(10, 5, 0, 5);
		this.getContentPane().add(separator, constraints);
		
		label = new JLabel("Vertical Datum:");
		label.setDisplayedMnemonic('V');
		constraints.gridx = 0;
		constraints.gridy = ++cuurentRow;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.gridwidth = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(label, constraints);
		
		// The vertical datum fields are read-only. They show the extracted datum and are never
		// read back; the datum itself is reinserted into the container on save.
		_verticalDatumField = new JTextField();
		_verticalDatumField.setEditable(false);
		label.setLabelFor(_verticalDatumField);
		constraints.gridx = 1;
		constraints.gridy = cuurentRow;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(_verticalDatumField, constraints);
		
		label = new JLabel("Vertical Datum Units:");
		label.setDisplayedMnemonic('L');
		constraints.gridx = 2;
		constraints.gridy = cuurentRow;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(label, constraints);
		_verticalDatumUnitsField = new JTextField();
		_verticalDatumUnitsField.setEditable(false);
		label.setLabelFor(_verticalDatumUnitsField);
		constraints.gridx = 3;
		constraints.gridy = cuurentRow;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(_verticalDatumUnitsField, constraints);
		
		// The label text is computed now, while _verticalDatum is still null, so its units come
		// only from the owner's unit system. With no valid system it reads Shift to NAVD88():.
		// updateVerticalDatumFields relabels it once a datum is loaded.
		_labelNAVD88 = new  JLabel(getNavd88LabelText());
		_labelNAVD88.setDisplayedMnemonic('X');
		constraints.gridx = 0;
		constraints.gridy = ++cuurentRow;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(_labelNAVD88, constraints);
		_shiftNAVD88Field = new RmaJDecimalField();
		// Both shift fields are filled only by updateShiftFields and are never read back into the
		// container.
		_shiftNAVD88Field.setEditable(false);
		_labelNAVD88.setLabelFor(_shiftNAVD88Field);
		constraints.gridx = 1;
		constraints.gridy = cuurentRow;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(_shiftNAVD88Field, constraints);
		
		_labelNGVD29 = new JLabel(getNgvd29LabelText());
		_labelNGVD29.setDisplayedMnemonic('Y');
		constraints.gridx = 2;
		constraints.gridy = cuurentRow;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(_labelNGVD29, constraints);
		_shiftNGVD29Field = new RmaJDecimalField();
		_shiftNGVD29Field.setEditable(false);
		_labelNGVD29.setLabelFor(_shiftNGVD29Field);
		constraints.gridx = 3;
		constraints.gridy = cuurentRow++;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(_shiftNGVD29Field, constraints);

//		Time Zone
		new JSeparator();
		separator = new javax.swing.JSeparator();
		constraints.gridx = 0;
		constraints.gridy = cuurentRow++;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.gridwidth = 4;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(separator, constraints);
		
		_timeZoneIdLabel = new JLabel("Time Zone ID:");  	
		constraints.gridx = 0;
		constraints.gridy = cuurentRow;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.gridwidth = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(_timeZoneIdLabel, constraints);

		// Shared by both container kinds: for a time series it holds timeZoneID, otherwise the
		// container's locationTimezone.
		_timeZoneIdFld = new RmaJTextField();  	
		constraints.gridx = 1;
		constraints.gridy = cuurentRow;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(_timeZoneIdFld, constraints);
		
		_cmdPanel = new ButtonCmdPanel(12);
		constraints.gridx = 0;
		constraints.gridy = cuurentRow+=3;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.gridwidth = 4;
		constraints.anchor = GridBagConstraints.SOUTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(_cmdPanel, constraints);
		
		// Cancel only hides the dialog and hands nothing to the owner. Save writes and then
		// disposes the dialog. Apply writes and keeps the dialog open. Commands are compared by
		// reference to the panel's constants.
		_cmdPanel.addCmdPanelListener(new CmdPanelAdapter() {
			public void buttonActionPerformed(ActionEvent e) {
				String cmd = e.getActionCommand();
				if (cmd == ButtonCmdPanel.CANCEL_BTN) {
					setVisible(false);
				} else if (cmd == ButtonCmdPanel.SAVE_BTN) {
					saveForm();
					dispose();
				} else if (cmd == ButtonCmdPanel.APPLY_BTN) {
					saveForm();
				}				
			}
		});
		
		// Attached after every field exists, because the listener's fillForm and saveDataContainer
		// calls touch all of them.
		_pathCombo.addItemListener(new PathComboItemListener(this));
	}
	/**
	 * Copies the form into the current holder's container. With no unsaved edits, only the time
	 * zone of a time series is checked, so a changed zone still reaches the container. With edits,
	 * every editable field is written and the holder is flagged for saveForm. This must run before
	 * _dc changes, which the item listener ensures by saving on deselection.
	 */
	protected void saveDataContainer() {
		if (isModified() == false || _dc == null)
		{
			// Without other edits, only a changed time zone ID of a time series is saved
			if (_dc != null && _dc.container instanceof TimeSeriesContainer)
			{
				TimeSeriesContainer tsc = (TimeSeriesContainer)_dc.container;
				String timeZoneId = _timeZoneIdFld.getText();
				// A series that has no zone ID is left alone here even if the field now has text;
				// such a zone is saved only together with other edits.
				if (tsc.timeZoneID == null) return;
				if (timeZoneId.equals(tsc.timeZoneID)) return;
				tsc.timeZoneID = timeZoneId;
				// Example: the field reads GMT and the container has UTC. The ID becomes GMT, the
				// raw offset becomes 0, and the holder is flagged.
				tsc.timeZoneRawOffset = 0;
				_dc.modified = true;
			}
			return;
		}
		// Combo values go in as indexes into the lists built in buildControls; the numeric fields'
		// getValue results go in unchanged.
		_dc.container.supplementalInfo = _supplementalInfo.getText();
		_dc.container.coordinateSystem = _coordinateSystemCombo.getSelectedIndex();
		_dc.container.coordinateID = _coordinateIDFld.getValue();
		_dc.container.horizontalDatum = _horizontalDatumCombo.getSelectedIndex();
		_dc.container.horizontalUnits = _horizontalUnitsCombo.getSelectedIndex();
		_dc.container.xOrdinate = _xOrdinateFld.getValue();
		_dc.container.yOrdinate = _yOrdinateFld.getValue();
		if(_dc.container instanceof TimeSeriesContainer)
		{
			TimeSeriesContainer tsc = (TimeSeriesContainer)_dc.container;
			tsc.timeZoneID = _timeZoneIdFld.getText();	
			tsc.timeZoneRawOffset = 0;		
		}
		else
		{
			// Other containers keep the field text as their location time zone.
			_dc.container.locationTimezone = _timeZoneIdFld.getText();
		}
		// fillForm stripped the vertical datum from the notes text just stored, so the extracted
		// datum is inserted back; without this step saving would drop it from the container. An
		// insert failure is logged and the save still completes.
		if (_verticalDatum != null)
		{
			try
			{
				_dc.container.insertVerticalDatum(_verticalDatum);
			}
			catch (IOException e)
			{
				Logger.getLogger(SupplementalInfo7.class.getName()).log(Level.WARNING, "Failed to insert Vertical Datum", e);
			}
		}
		// The holder is flagged even when no value actually differs, since the modified flag is
		// the only test; saveForm then includes this container.
		_dc.modified = true;
	}
	protected void saveForm() {
		// Flushes the form first so the edits of the holder on screen are included. Flagged
		// containers are then collected in combo order, and the owner's save is called only when
		// at least one is found.
		saveDataContainer();
		// The cast holds for the RmaListModel that fillForm(List) installs.
		RmaListModel l = (RmaListModel)_pathCombo.getModel();
		Vector<DataContainer> v = new Vector<DataContainer>();
		for (int i = 0; i < l.getSize(); ++i) {
			DataContainerHolder dc = (DataContainerHolder)l.get(i);
			if (dc.modified) v.add(dc.container);
		}
		if (v.size() > 0) _listSelection.save(v);
	}
	
	/**
	 * Replaces the combo contents with one holder per container of s and fills the fields from
	 * the first holder, which the model selects as it is added (firing no item event); the item
	 * listener fills them on later selections.
	 */
	public void fillForm(List s) {
		clearForm();
		RmaListModel l = new RmaListModel(false);
		// Each element must be a DataContainer or the cast throws.
		for (int i = 0; i < s.size(); ++i) l.addElement(new DataContainerHolder(this, (DataContainer)s.get(i)));
		_pathCombo.setModel(l);
		// For an empty list nothing is selected, so fillForm(null) clears the form and resets the
		// modified flag.
		fillForm((DataContainerHolder) _pathCombo.getSelectedItem());
	}
	
	/**
	 * Shows a holder's container in the form and makes it the current holder. It does not save the
	 * previous holder; callers must run saveDataContainer first, as the item listener does on
	 * deselection.
	 */
	public void fillForm(DataContainerHolder dcHolder)
	{
		_dc = dcHolder;
		if (_dc == null)
		{
			clearForm();
			setModified(false);
			return;
		} 
		
		//Attempt to get valid verticalDatum
		try
		{
			// A failed extraction is logged and treated as no datum. That blanks the datum and
			// shift fields and skips reinsertion on save.
			_verticalDatum = _dc.container.extractVerticalDatum();
		} 
		catch (Exception e)
		{
			Logger.getLogger(SupplementalInfo7.class.getName()).log(Level.WARNING, "Failed to extract Vertical Datum", e);
			_verticalDatum = null;
		}
		// Storage details are available only when the container's otherInfo is a HecDSSRecordInfo;
		// for other containers these fields are not set here.
		if (_dc.container.otherInfo instanceof HecDSSRecordInfo)
		{
			HecDSSRecordInfo info = (HecDSSRecordInfo) _dc.container.otherInfo;
			String recType = Integer.toString(_dc.container.dataType);
			_recTypeField.setText(recType);
			
			if (_dc.container instanceof TimeSeriesContainer)
			{
				TimeSeriesContainer dts = (TimeSeriesContainer) _dc.container;
				// Type is shown only for a time series whose type is non-null.
				if (dts.type != null) _typeField.setText(dts.type);
			}
			HecTime lastWriteTime = new HecTime(10);
			lastWriteTime.setTimeInMillis(_dc.container.lastWriteTimeMillis);
			_lastWrittenField.setText(lastWriteTime.toString(8));
			_programNameField.setText(info.programName);
			_versionField.setText(Integer.toString(info.version));
			if (info.doubles)
				_precisionField.setText("Double");
			else
				_precisionField.setText("Regular");
			// The precision is formatted from both the stored code and the record type; see
			// getDisplayPrecision.
			String precision = getDisplayPrecision(info.precision, info.recordType);
			_displayPrecisionField.setText(precision);
			
			if (info.passwordProtected)
				_passwordProtectedField.setText("Yes");
			else
				_passwordProtectedField.setText("No");
			
			// Counts and sizes from the record info are shown as plain integers with no
			// conversion.
			_numberValues.setText(Integer.toString(info.numberData));
			_spaceAllocated.setText(Integer.toString(info.spaceAllocated));
			_sizeEachValue.setText(Integer.toString(info.sizeEachValue));
			
			// Quality is reported as Yes when sizeEachQuality is above zero, and No otherwise.
			if (info.sizeEachQuality > 0)
				_quality.setText("Yes");
			else
				_quality.setText("No");
			_sizeEachQuality.setText(Integer.toString(info.sizeEachQuality));
			_sizeIntegerNotes.setText(Integer.toString(info.sizeEachInote));
			_lengthCharacterNotes.setText(Integer.toString(info.lengthCnotes));
		}
		
		// Fallback for when the record info branch left the field blank. Milliseconds are divided
		// by 1000 in floating point and truncated to whole seconds, so 1,500,999 ms gives 1500 s.
		// A result beyond Integer.MAX_VALUE is clamped by the cast.
		if (_lastWrittenField.getText().trim().isEmpty())
		{
			// Without HecDSSRecordInfo the last written time is taken
			// from the data container itself.
			int writeTime = (int)(_dc.container.lastWriteTimeMillis/1000.);
			HecTime lastWriteTime = new HecTime(writeTime, 0);
			_lastWrittenField.setText(lastWriteTime.toString(8));
		}


		// Show the supplemental info without the vertical datum, then put the datum back
		if (_dc.container.supplementalInfo != null) {
			// Inserting null is relied on to take the datum out of supplementalInfo, so the notes
			// area shows only the other keyword items. If extraction throws, vdatum stays null and
			// the text is shown unchanged.
			VerticalDatumContainer vdatum = null;
			try {
				vdatum = _dc.container.extractVerticalDatum();
				_dc.container.insertVerticalDatum(null);
			} catch (Exception e) {
				Logger.getLogger(SupplementalInfo7.class.getName()).log(Level.WARNING, "Failed to remove Vertical Datum from supplemental info", e);
			}
			_supplementalInfo.setText(_dc.container.supplementalInfo);
			// Putting the datum back leaves the container as it was before display;
			// saveDataContainer repeats this after overwriting the text.
			if ( vdatum != null ) {
				try {
					_dc.container.insertVerticalDatum(vdatum);
				}
				catch (IOException e) {
					Logger.getLogger(SupplementalInfo7.class.getName()).log(Level.WARNING, "Failed to insert Vertical Datum", e);
				}
			}
		}
		
		// Stored codes are used as list indexes, so they must fall within the lists built in
		// buildControls.
		_coordinateSystemCombo.setSelectedIndex(_dc.container.coordinateSystem);
		_coordinateIDFld.setValue(_dc.container.coordinateID);
		_horizontalDatumCombo.setSelectedIndex(_dc.container.horizontalDatum);
		_horizontalUnitsCombo.setSelectedIndex(_dc.container.horizontalUnits);
		_xOrdinateFld.setValue(_dc.container.xOrdinate);
		_yOrdinateFld.setValue(_dc.container.yOrdinate);
		// Without a datum, every vertical field is blanked so nothing from the previous data set
		// remains visible.
		if (_verticalDatum != null) updateVerticalDatumFields();
		else
		{
			_verticalDatumField.setText("");
			_verticalDatumUnitsField.setText("");
			_shiftNAVD88Field.setText("");
			_shiftNGVD29Field.setText("");
		}
		
		// A time series shows its zone ID; other containers show locationTimezone in the same
		// field.
		if ( _dc.container instanceof TimeSeriesContainer) {
			_timeZoneIdFld.setEnabled(true);
			_timeZoneIdLabel.setEnabled(true);
			TimeSeriesContainer  tsc = (TimeSeriesContainer)dcHolder.container;
			_timeZoneIdFld.setText(tsc.timeZoneID);			
		}
		else {
			_timeZoneIdFld.setText(_dc.container.locationTimezone);
		}
		// This is the last step because the setText calls above fire document edits that set the
		// flag to true. Here it is reset to the holder's own flag, so a holder already saved by
		// deselection keeps the form marked modified.
		setModified(_dc.modified);
	}

	/**
	 * Fills both shift fields from _verticalDatum, which must be non-null. Only
	 * updateVerticalDatumFields calls this, and fillForm calls that only when a datum exists. Each
	 * value is converted from the datum's unit to getVerticalUnits(), and each field is blanked on
	 * its own if its offset or conversion fails.
	 */
	private void updateShiftFields()
	{
		try
		{
			double shiftNavd88 = Units.convertUnits(_verticalDatum.getNAVD88Offset(), _verticalDatum.unit, getVerticalUnits());
			_shiftNAVD88Field.setValue(shiftNavd88);
		}
		catch (VerticalDatumException e1)
		{
			_shiftNAVD88Field.setText("");
		}
		catch (UnitsConversionException e1)
		{
			_shiftNAVD88Field.setText("");
		}
		try
		{
			// The second value is the NAVD88 offset minus the NGVD29 offset. For example, offsets
			// of 1.2 and 0.5 ft shown in ft give 0.7.
			double shiftNgvd29 = Units.convertUnits(_verticalDatum.getNAVD88Offset() - _verticalDatum.getNGVD29Offset(), _verticalDatum.unit, getVerticalUnits());
			_shiftNGVD29Field.setValue(shiftNgvd29);
		}
		catch (VerticalDatumException e1)
		{
			_shiftNGVD29Field.setText("");
		}
		catch (UnitsConversionException e1)
		{
			_shiftNGVD29Field.setText("");
		}
	}
	/**
	 * Shows the datum name and unit, then the shifts, then relabels both shift labels, since the
	 * display units may differ from those at build time. If the current datum cannot be read, the
	 * exception skips all later steps, leaving the shift fields and labels as they were.
	 */
	private void updateVerticalDatumFields()
	{
		try
		{
			_verticalDatumField.setText(_verticalDatum.getCurrentVerticalDatum());
			_verticalDatumUnitsField.setText(_verticalDatum.unit);
			updateShiftFields();
			_labelNAVD88.setText(getNavd88LabelText());
			_labelNGVD29.setText(getNgvd29LabelText());
		}
		catch (VerticalDatumException e1)
		{
			Logger.getLogger(SupplementalInfo7.class.getName()).log(Level.WARNING, "Failed to get Vertical Datum", e1);
		}
	}
	
	@Override
	public void setModified(boolean b) {
		// Every change of the flag also updates the title: true gives Location and Supplemental
		// Information*, and false gives the bare title.
		super.setModified(b);
		setTitle(_title + (b ? "*" : ""));
	}

	/**
	 * Formats a stored precision code for display, and codes below 1 mean not specified. For
	 * record types 200 through 299 the tens and units digits are formatted separately: 23 gives
	 * formatPattern(2) and formatPattern(3) joined by a comma. Other types format the whole code
	 * once.
	 */
	public static String getDisplayPrecision(int precision, int recordType) {
		String rv;
		if ( precision < 1 ) {
			rv = "Not Specified";
		} else {
			if ( recordType >= 200 && recordType < 300 ) {
				int decimuls = precision /10;
				int places   = precision - decimuls*10;
				rv = HecDouble.formatPattern(decimuls) + ", " + HecDouble.formatPattern(places);
			} else {
				rv = HecDouble.formatPattern(precision);
			}
		}
				
		return rv;
	}
	
	/**
	 * Returns the units for the shift display. The default is the datum's own unit, or empty
	 * without a datum. When the owner's unit system is valid, the default is replaced by the Elev
	 * parameter's units for that system. A lookup failure is logged and the default kept.
	 */
	private String getVerticalUnits()
	{
		String unitsString = (_verticalDatum != null ? _verticalDatum.unit : "");
		if (Units.isValidUnitsSystem(_listSelection.getUnitSystem()))
		{
			try
			{
				unitsString = new Parameter("Elev").getUnitsStringForSystem(_listSelection.getUnitSystem());
			}
			catch (DataSetIllegalArgumentException e)
			{
				Logger.getLogger(SupplementalInfo7.class.getName()).log(Level.WARNING, "Failed to get parameter for Elev", e);
			}
		}
		return unitsString;
	}
	private String getNavd88LabelText()
	{
		// Wraps the current display units in parentheses, so units of ft give Shift to
		// NAVD88(ft):.
		String unitsString = "("+getVerticalUnits()+")";
		return "Shift to NAVD88" + unitsString + ":";		
	}
	private String getNgvd29LabelText()
	{
		// Label for the NAVD88 minus NGVD29 difference that updateShiftFields computes, with the
		// same units suffix.
		String unitsString = "("+getVerticalUnits()+")";
		return "Shift to NAVD88 from NGVD29" + unitsString + ":";		
	}
}
