/*
 * A non-modal-looking metadata editor for a list of DSS data containers, one shown at a time
 * through the path combo. fillForm(List) wraps each container in a holder and loads the first one
 * into the form. From then on, the path combo listener calls saveDataContainer for the outgoing
 * holder and fillForm for the incoming one. saveDataContainer copies notes, location, time zone
 * and vertical datum back into the current container and flags its holder. A command-panel push
 * runs saveForm, which saves the shown holder and hands every flagged container to the list
 * selection in one save call. Shared state is the current holder _dc, the vertical datum extracted
 * from it, and the dialog's modified flag, which is echoed as "*" in the title.
 */
package hec.dssgui;

import hec.data.DataSetIllegalArgumentException;
import hec.data.Parameter;
import hec.data.Units;
import hec.data.UnitsConversionException;
import hec.data.VerticalDatumException;
import hec.heclib.dss.HecDSSRecordInfo;
import hec.heclib.util.HecDouble;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;
import hec.io.VerticalDatumContainer;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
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
import rma.swing.CmdPanelEvent;
import rma.swing.CmdPushed;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJDialog;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJTextField;
import rma.swing.list.RmaListModel;

/**
 * Dialog showing the record information, supplemental information, location
 * and vertical datum of the selected DSS data sets.
 */
public class DssMetaDataDialog extends RmaJDialog {

  ////////////////////////////////////////////////////////////////////////////////////
  //  GUI components  ////////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////////////////////////
  RmaJComboBox _pathCombo;
  /**
   * Editable notes area holding the container's supplemental info, minus its vertical datum; any
   * undoable edit sets the modified flag.
   */
  private JTextArea _supplementalInfo;
  /**
   * X and Y map to the container's xOrdinate and yOrdinate in both fillForm and saveDataContainer.
   */
  private RmaJDecimalField _xOrdinateFld;
  private RmaJDecimalField _yOrdinateFld;
  private RmaJDecimalField _zOrdinateFld;
  /**
   * The selected index itself is stored as the container's coordinateSystem, so the order of the
   * items built in buildControls is the stored code.
   */
  private RmaJComboBox _coordinateSystemCombo;
  /**
   * Integer field mapped to the container's coordinateID.
   */
  private RmaJIntegerField _coordinateIDFld;
  /**
   * Index is stored as horizontalUnits; item order matters as for the coordinate system combo.
   */
  private RmaJComboBox _horizontalUnitsCombo;
  /**
   * Index is stored as horizontalDatum; item order matters as for the coordinate system combo.
   */
  private RmaJComboBox _horizontalDatumCombo;
  private JTextField _typeField;
  /**
   * The read-only fields from here to the compression field are filled from HecDSSRecordInfo in
   * fillForm and are never written back.
   */
  private JTextField _recTypeField;
  private JTextField _lastWrittenField;
  private JTextField _programNameField;
  private JTextField _recordTagField;
  private JTextField _versionField;
  private JTextField _precisionField;
  private JTextField _displayPrecisionField;
  private JTextField _passwordProtectedField;
  private JTextField _compressionField;
  private ButtonCmdPanel _cmdPanel;

  /**
   * Holder currently shown in the form, or null when the combo is empty; saveDataContainer writes
   * into it and fillForm replaces it.
   */
  private DssMetaDataDialog$DataContainerHolder _dc;

  private ListSelection _listSelection;

  /**
   * Base title without the "*" that setModified appends.
   */
  private String _title;

  private JLabel _timeZoneIdLabel;

  /**
   * Enabled only while a time series container is shown; its text becomes the container's
   * timeZoneID on save.
   */
  private RmaJTextField _timeZoneIdFld;

  /**
   * The vertical datum fields are read-only and are derived from _verticalDatum in
   * updateVerticalDatumFields.
   */
  private JTextField _verticalDatumField;

  private JTextField _verticalDatumUnitsField;

  private RmaJDecimalField _shiftNAVD88Field;

  private RmaJDecimalField _shiftNGVD29Field;

  /**
   * Vertical datum extracted from the current container in fillForm, or null if it has none or
   * extraction threw. saveDataContainer re-inserts it after writing the notes text, and the shift
   * fields and labels are computed from it.
   */
  private VerticalDatumContainer _verticalDatum;

  /**
   * Label texts carry the elevation unit and are rebuilt whenever vertical datum fields are
   * refreshed.
   */
  private JLabel _labelNAVD88;

  private JLabel _labelNGVD29;

  /**
   * The components must exist before addListeners registers on _cmdPanel and _pathCombo, and pack
   * sizes the window only after everything is added.
   */
  public DssMetaDataDialog(ListSelection ls) {
    super(ls, false);
    _listSelection = ls;
    buildControls();
    addListeners();
    this.pack();
    // Centers the dialog over the list selection window.
    this.setLocationRelativeTo(_listSelection);
    Help.setHelp(this, "27");
  }

  ////////////////////////////////////////////////////////////////////////////////
  //  GUI  building methods  ///////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////////////////////
  protected void buildControls() {  //////////////////////////////////////[[[[[
    // _title must be set before any setModified call, because the title is rebuilt from it.
    _title = "Location and Supplemental Information";
    this.setTitle(_title);
    // Light grey background that marks the read-only record information fields.
    Color bg = new Color(245, 245, 245);

    //  the main panel
    getContentPane().setLayout(new GridBagLayout());
    // Grid row counter over a four-column layout: label, field, label, field.
    int iRow = 0;
    GridBagConstraints gb;

    //  the pathname combo box
    JLabel labelObj = new JLabel("Data Set:");
    // One constraints object is reused for every component; GridBagLayout copies the constraints
    // on add, so each component must set every property it depends on.
    gb = new GridBagConstraints();
    gb.gridx = 0;
    gb.gridy = iRow;
    gb.weightx = 0;
    gb.weighty = 0;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.NONE;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(labelObj, gb);

    _pathCombo = new RmaJComboBox();
    _pathCombo.setModifiable(false);

    gb.gridx = 1;
    gb.gridy = iRow;
    gb.weightx = 1;
    gb.weighty = 0;
    // Spans columns 1 to 3, so the combo fills the rest of the row after its label.
    gb.gridwidth = 3;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.HORIZONTAL;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(_pathCombo, gb);

    //  the record type
    labelObj = new JLabel("Record Type:");
    // gridwidth is not reset here, so this label keeps the value last assigned; properties left
    // unset always carry over from the previous add.
    gb.gridx = 0;
    gb.gridy = ++iRow;
    gb.weightx = 0;
    gb.weighty = 0;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.NONE;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(labelObj, gb);

    _recTypeField = new JTextField();
    _recTypeField.setEditable(false);
    _recTypeField.setBackground(bg);
    labelObj.setLabelFor(_recTypeField);

    gb.gridx = 1;
    gb.gridy = iRow;
    gb.weightx = 1;
    gb.weighty = 0;
    gb.gridwidth = 3;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.HORIZONTAL;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(_recTypeField, gb);

    //  the last time written
    labelObj = new JLabel("Last Written:");
    gb.gridx = 0;
    gb.gridy = ++iRow;
    gb.weightx = 0;
    gb.weighty = 0;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.NONE;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(labelObj, gb);

    _lastWrittenField = new JTextField();
    _lastWrittenField.setEditable(false);
    _lastWrittenField.setBackground(bg);
    labelObj.setLabelFor(_lastWrittenField);

    gb.gridx = 1;
    gb.gridy = iRow;
    gb.weightx = 1;
    gb.weighty = 0;
    // Width 1 from here on, because these rows hold two label and field pairs.
    gb.gridwidth = 1;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.HORIZONTAL;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(_lastWrittenField, gb);

    //  the program name
    labelObj = new JLabel("By Program:");
    gb.gridx = 2;
    gb.gridy = iRow;
    gb.weightx = 0;
    gb.weighty = 0;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.NONE;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(labelObj, gb);

    _programNameField = new JTextField();
    _programNameField.setEditable(false);
    _programNameField.setBackground(bg);
    labelObj.setLabelFor(_programNameField);

    gb.gridx = 3;
    gb.gridy = iRow;
    gb.weightx = 1;
    gb.weighty = 0;
    gb.gridwidth = 1;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.HORIZONTAL;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(_programNameField, gb);

    //  the record tag
    labelObj = new JLabel("Record tag:");
    gb.gridx = 0;
    gb.gridy = ++iRow;
    gb.weightx = 0;
    gb.weighty = 0;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.NONE;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(labelObj, gb);

    _recordTagField = new JTextField();
    _recordTagField.setEditable(false);
    _recordTagField.setBackground(bg);
    labelObj.setLabelFor(_recordTagField);

    gb.gridx = 1;
    gb.gridy = iRow;
    gb.weightx = 1;
    gb.weighty = 0;
    gb.gridwidth = 1;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.HORIZONTAL;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(_recordTagField, gb);

    //  the version number
    labelObj = new JLabel("Version:");
    gb.gridx = 2;
    gb.gridy = iRow;
    gb.weightx = 0;
    gb.weighty = 0;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.NONE;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(labelObj, gb);

    _versionField = new JTextField();
    _versionField.setEditable(false);
    _versionField.setBackground(bg);
    labelObj.setLabelFor(_versionField);

    gb.gridx = 3;
    gb.gridy = iRow;
    gb.weightx = 1;
    gb.weighty = 0;
    gb.gridwidth = 1;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.HORIZONTAL;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(_versionField, gb);

    //  the precision
    labelObj = new JLabel("Precision:");
    gb.gridx = 0;
    gb.gridy = ++iRow;
    gb.weightx = 0;
    gb.weighty = 0;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.NONE;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(labelObj, gb);

    _precisionField = new JTextField();
    _precisionField.setEditable(false);
    _precisionField.setBackground(bg);
    labelObj.setLabelFor(_precisionField);

    gb.gridx = 1;
    gb.gridy = iRow;
    gb.weightx = 1;
    gb.weighty = 0;
    gb.gridwidth = 1;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.HORIZONTAL;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(_precisionField, gb);

    //  the display precision
    labelObj = new JLabel("Display Precision:");
    gb.gridx = 2;
    gb.gridy = iRow;
    gb.weightx = 0;
    gb.weighty = 0;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.NONE;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(labelObj, gb);

    _displayPrecisionField = new JTextField();
    _displayPrecisionField.setEditable(false);
    _displayPrecisionField.setBackground(bg);
    labelObj.setLabelFor(_displayPrecisionField);

    gb.gridx = 3;
    gb.gridy = iRow;
    gb.weightx = 1;
    gb.weighty = 0;
    gb.gridwidth = 1;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.HORIZONTAL;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(_displayPrecisionField, gb);

    //  the compression
    labelObj = new JLabel("Compression:");
    gb.gridx = 0;
    gb.gridy = ++iRow;
    gb.weightx = 0;
    gb.weighty = 0;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.NONE;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(labelObj, gb);

    _compressionField = new JTextField();
    _compressionField.setEditable(false);
    _compressionField.setBackground(bg);
    labelObj.setLabelFor(_compressionField);

    gb.gridx = 1;
    gb.gridy = iRow;
    gb.weightx = 1;
    gb.weighty = 0;
    gb.gridwidth = 1;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.HORIZONTAL;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(_compressionField, gb);

    //  the password
    labelObj = new JLabel("Password Protected:");
    gb.gridx = 2;
    gb.gridy = iRow;
    gb.weightx = 0;
    gb.weighty = 0;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.NONE;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(labelObj, gb);

    _passwordProtectedField = new JTextField();
    _passwordProtectedField.setEditable(false);
    _passwordProtectedField.setBackground(bg);
    labelObj.setLabelFor(_passwordProtectedField);

    gb.gridx = 3;
    gb.gridy = iRow;
    gb.weightx = 1;
    gb.weighty = 0;
    gb.gridwidth = 1;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.HORIZONTAL;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(_passwordProtectedField, gb);

    //  the type
    labelObj = new JLabel("Type:");
    gb.gridx = 0;
    gb.gridy = ++iRow;
    gb.weightx = 0;
    gb.weighty = 0;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.NONE;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(labelObj, gb);

    _typeField = new JTextField();
    _typeField.setEditable(false);
    _typeField.setBackground(bg);
    labelObj.setLabelFor(_typeField);

    gb.gridx = 1;
    gb.gridy = iRow;
    gb.weightx = 1;
    gb.weighty = 0;
    gb.gridwidth = 1;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.HORIZONTAL;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(_typeField, gb);

    //  the separator
    JSeparator sep = new JSeparator();
    gb.gridx = 0;
    gb.gridy = ++iRow;
    gb.weightx = 1;
    gb.weighty = 0;
    gb.gridwidth = 4;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.HORIZONTAL;
    // Extra top inset of 10 separates the record information block from the notes.
    gb.insets = RmaInsets.insets(10, 5, 0, 5);
    getContentPane().add(sep, gb);

    //  the text area
    labelObj = new JLabel("Notes:");
    // Mnemonic S on the Notes label; setLabelFor makes it move focus to the text area.
    labelObj.setDisplayedMnemonic(KeyEvent.VK_S);
    gb.gridx = 0;
    gb.gridy = ++iRow;
    gb.weightx = 0;
    gb.weighty = 0;
    gb.gridwidth = 4;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.NONE;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(labelObj, gb);

    // Fixed HTML tooltip explaining the Keyword:Item; format expected in the notes.
    final String toolTip =
        "<html>" +
        "Supplemental Info is any additional information that describes this data or location<br>" +
        "It <b>MUST</b> be in a <i>Keyword:Item;</i> format.  The keyword is separated from the item<br>" +
        "by a colon <b>:</b>, and the item is terminated by a simi-colon <b>;</b><br>" +
        "Items may or may not be a number.<br>" +
        "Keyword1:Item1;Keyword2:Item2;Keyword3:Item3;<br>" +
        "Examples:<br>" +
        "Offset:1.2;Shift:3.4;Datum:5.6;Transform:LogLog;" +
        "</html>";

    // Overrides getToolTipText so the same HTML is returned wherever the mouse is.
    _supplementalInfo = new JTextArea(5, 40) {

      @Override
      public String getToolTipText(MouseEvent event) {
        return toolTip;
      }

    };
    // A non-null tooltip must be set to register the area with Swing's ToolTipManager; without it,
    // the override is never consulted.
    _supplementalInfo.setToolTipText(" ");
    labelObj.setLabelFor(_supplementalInfo);

    gb.gridx = 1;
    gb.gridy = iRow;
    gb.weightx = 1;
    // weighty 1 with fill BOTH gives the notes area all extra vertical space when the dialog is
    // resized.
    gb.weighty = 1;
    gb.gridwidth = 3;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.BOTH;
    gb.insets = RmaInsets.INSETS5505;
    // Editable; an edit marks the form modified, so saveDataContainer() copies its text back into
    // the container.
    _supplementalInfo.getDocument().addUndoableEditListener(e -> setModified(true));
    getContentPane().add(new JScrollPane(_supplementalInfo), gb);

    //  the separator
    sep = new JSeparator();
    gb.gridx = 0;
    // Jumps two rows; the row left empty has zero height in GridBagLayout, so this only orders
    // components.
    gb.gridy = iRow = iRow + 2;
    gb.weightx = 1;
    gb.weighty = 0;
    gb.gridwidth = 4;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.HORIZONTAL;
    gb.insets = RmaInsets.insets(10, 5, 0, 5);
    getContentPane().add(sep, gb);

    //  the coordinate system combo
    labelObj = new JLabel("Coordinate System:");
    labelObj.setDisplayedMnemonic(KeyEvent.VK_C);
    gb.gridx = 0;
    gb.gridy = iRow = iRow + 2;
    gb.weightx = 0;
    gb.weighty = 0;
    gb.gridwidth = 1;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.NONE;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(labelObj, gb);

    // Index order equals the stored code, for example "UTM" is stored as 4 and "No Coordinates
    // set" as 0.
    Vector v = new Vector(6);
    v.add("No Coordinates set");
    v.add("Lat/long");
    v.add("State Plane, FIPS");
    v.add("State Plane, ADS");
    v.add("UTM");
    v.add("Local (other)");

    _coordinateSystemCombo = new RmaJComboBox(v);
    _coordinateSystemCombo.setModifiable(true);
    labelObj.setLabelFor(_coordinateSystemCombo);

    gb.gridx = 1;
    gb.gridy = iRow;
    gb.weightx = 1;
    gb.weighty = 0;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.HORIZONTAL;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(_coordinateSystemCombo, gb);

    //  the coordinate ID
    labelObj = new JLabel("Coordinate ID:");
    labelObj.setDisplayedMnemonic(KeyEvent.VK_O);
    gb.gridx = 2;
    gb.gridy = iRow;
    gb.weightx = 0;
    gb.weighty = 0;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.NONE;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(labelObj, gb);


    _coordinateIDFld = new RmaJIntegerField();
    labelObj.setLabelFor(_coordinateIDFld);

    gb.gridx = 3;
    gb.gridy = iRow;
    gb.weightx = 1;
    gb.weighty = 0;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.HORIZONTAL;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(_coordinateIDFld, gb);

    //  the horizontal datum
    labelObj = new JLabel("Horizontal Datum:");
    labelObj.setDisplayedMnemonic(KeyEvent.VK_H);
    gb.gridx = 0;
    gb.gridy = ++iRow;
    gb.weightx = 0;
    gb.weighty = 0;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.NONE;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(labelObj, gb);

    // Stored by index, for example "NAD27" is saved as horizontalDatum 2.
    v = new Vector();
    v.add("unset");
    v.add("NAD83");
    v.add("NAD27");
    v.add("WGS84");
    v.add("WGS72");
    v.add("Local (other)");

    _horizontalDatumCombo = new RmaJComboBox(v);
    _horizontalDatumCombo.setModifiable(true);
    labelObj.setLabelFor(_horizontalDatumCombo);

    gb.gridx = 1;
    gb.gridy = iRow;
    gb.weightx = 1;
    gb.weighty = 0;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.HORIZONTAL;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(_horizontalDatumCombo, gb);

    //  the horizontal units
    labelObj = new JLabel("Datum Units:");
    labelObj.setDisplayedMnemonic(KeyEvent.VK_D);
    gb.gridx = 2;
    gb.gridy = iRow;
    gb.weightx = 0;
    gb.weighty = 0;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.NONE;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(labelObj, gb);

    // Stored by index, for example "SI" is saved as horizontalUnits 2.
    v = new Vector(3);
    v.add("Not Specified");
    v.add("English");
    v.add("SI");
    v.add("Decimal Degrees");
    v.add("Degrees Minutes Seconds");

    _horizontalUnitsCombo = new RmaJComboBox(v);
    _horizontalUnitsCombo.setModifiable(true);
    labelObj.setLabelFor(_horizontalUnitsCombo);

    gb.gridx = 3;
    gb.gridy = iRow;
    gb.weightx = 1;
    gb.weighty = 0;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.HORIZONTAL;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(_horizontalUnitsCombo, gb);

    //  the x coordinate
    labelObj = new JLabel("X Coordinate:");
    labelObj.setDisplayedMnemonic(KeyEvent.VK_X);
    gb.gridx = 0;
    gb.gridy = ++iRow;
    gb.weightx = 0;
    gb.weighty = 0;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.NONE;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(labelObj, gb);

    _xOrdinateFld = new RmaJDecimalField();
    labelObj.setLabelFor(_xOrdinateFld);

    gb.gridx = 1;
    gb.gridy = iRow;
    gb.weightx = 1;
    gb.weighty = 0;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.HORIZONTAL;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(_xOrdinateFld, gb);

    //  the Y coordinate
    labelObj = new JLabel("Y Coordinate:");
    labelObj.setDisplayedMnemonic(KeyEvent.VK_Y);
    gb.gridx = 2;
    gb.gridy = iRow;
    gb.weightx = 0;
    gb.weighty = 0;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.NONE;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(labelObj, gb);

    _yOrdinateFld = new RmaJDecimalField();
    labelObj.setLabelFor(_yOrdinateFld);

    gb.gridx = 3;
    // Post-increment places the Y field on the current row and advances, so the following
    // separator lands on the next row.
    gb.gridy = iRow++;
    gb.weightx = 1;
    gb.weighty = 0;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.HORIZONTAL;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(_yOrdinateFld, gb);

    // Vertical Datum Section

    sep = new JSeparator();
    gb.gridx = 0;
    gb.gridy = iRow++;
    gb.weightx = 1;
    gb.weighty = 0;
    gb.gridwidth = 4;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.HORIZONTAL;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(sep, gb);

    labelObj = new JLabel("Vertical Datum:");
    labelObj.setDisplayedMnemonic(KeyEvent.VK_V);
    gb.gridx = 0;
    // Pre-increment after the separator's post-increment leaves one empty, zero-height row before
    // the vertical datum row.
    gb.gridy = ++iRow;
    gb.weightx = 0;
    gb.weighty = 0;
    gb.gridwidth = 1;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.NONE;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(labelObj, gb);

    _verticalDatumField = new JTextField();
    _verticalDatumField.setEditable(false);
    labelObj.setLabelFor(_verticalDatumField);

    gb.gridx = 1;
    gb.gridy = iRow;
    gb.weightx = 1;
    gb.weighty = 0;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.HORIZONTAL;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(_verticalDatumField, gb);

    labelObj = new JLabel("Vertical Datum Units:");
    labelObj.setDisplayedMnemonic(KeyEvent.VK_L);
    gb.gridx = 2;
    gb.gridy = iRow;
    gb.weightx = 0;
    gb.weighty = 0;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.NONE;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(labelObj, gb);

    _verticalDatumUnitsField = new JTextField();
    _verticalDatumUnitsField.setEditable(false);
    labelObj.setLabelFor(_verticalDatumUnitsField);

    gb.gridx = 3;
    gb.gridy = iRow;
    gb.weightx = 1;
    gb.weighty = 0;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.HORIZONTAL;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(_verticalDatumUnitsField, gb);

    // Built while _verticalDatum is still null, so the unit comes only from the list selection's
    // unit system or is empty. updateVerticalDatumFields later replaces the text.
    _labelNAVD88 = new JLabel(getNavd88Label());
    _labelNAVD88.setDisplayedMnemonic(KeyEvent.VK_X);
    gb.gridx = 0;
    gb.gridy = ++iRow;
    gb.weightx = 0;
    gb.weighty = 0;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.NONE;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(_labelNAVD88, gb);

    _shiftNAVD88Field = new RmaJDecimalField();
    // Shift fields are computed from the vertical datum and not edited.
    _shiftNAVD88Field.setEditable(false);
    _labelNAVD88.setLabelFor(_shiftNAVD88Field);

    gb.gridx = 1;
    gb.gridy = iRow;
    gb.weightx = 1;
    gb.weighty = 0;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.HORIZONTAL;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(_shiftNAVD88Field, gb);

    _labelNGVD29 = new JLabel(getNgvd29Label());
    _labelNGVD29.setDisplayedMnemonic(KeyEvent.VK_Y);
    gb.gridx = 2;
    gb.gridy = iRow;
    gb.weightx = 0;
    gb.weighty = 0;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.NONE;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(_labelNGVD29, gb);

    _shiftNGVD29Field = new RmaJDecimalField();
    _shiftNGVD29Field.setEditable(false);
    _labelNGVD29.setLabelFor(_shiftNGVD29Field);

    gb.gridx = 3;
    gb.gridy = iRow++;
    gb.weightx = 1;
    gb.weighty = 0;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.HORIZONTAL;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(_shiftNGVD29Field, gb);

    sep = new JSeparator();
    gb.gridx = 0;
    gb.gridy = iRow++;
    gb.weightx = 1;
    gb.weighty = 0;
    gb.gridwidth = 4;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.HORIZONTAL;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(sep, gb);

    // Time Series specific fields
    _timeZoneIdLabel = new JLabel("Time Zone ID:");
    gb.gridx = 0;
    gb.gridy = iRow;
    gb.weightx = 0;
    gb.weighty = 0;
    gb.gridwidth = 1;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.NONE;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(_timeZoneIdLabel, gb);

    _timeZoneIdFld = new RmaJTextField();
    gb.gridx = 1;
    gb.gridy = iRow;
    gb.weightx = 1;
    gb.weighty = 0;
    gb.anchor = GridBagConstraints.NORTHWEST;
    gb.fill = GridBagConstraints.HORIZONTAL;
    gb.insets = RmaInsets.INSETS5505;
    getContentPane().add(_timeZoneIdFld, gb);

    /////////////////////////////////////
    //command panel
    /////////////////////////////////////

    //  the command panel at the bottom
    _cmdPanel = new ButtonCmdPanel(12);
    gb.gridx = 0;
    // Skips rows so the command panel sits below the time zone row; empty rows take no height.
    gb.gridy = iRow = iRow + 3;
    gb.weightx = 1;
    gb.weighty = 0;
    gb.gridwidth = 4;
    gb.anchor = GridBagConstraints.SOUTHWEST;
    gb.fill = GridBagConstraints.HORIZONTAL;
    gb.insets = RmaInsets.INSETS5555;
    getContentPane().add(_cmdPanel, gb);
  }           //////////////////////////////////////////////////////////////////

  protected void addListeners() { //////////////////////////////////////////[[[[[
    // Every push on the command panel runs saveForm; the event is not inspected, so no button is
    // treated differently.
    _cmdPanel.addCmdPanelListener(new CmdPushed() {

      public void pushed(CmdPanelEvent e) {
        saveForm();
      }

    });

    // Links combo selection changes to saveDataContainer on deselect and fillForm on select, so
    // edits survive switching between data sets.
    _pathCombo.addItemListener(new DssMetaDataDialog$PathComboListener(this));

  }           //////////////////////////////////////////////////////////////////

  /**
   * Writes the form into the current holder's container in one of two ways. A full write happens
   * when the form is modified. Otherwise only a time zone change is applied, for time series
   * containers.
   */
  protected void saveDataContainer() {
    // isModified() is set by edits to the notes area and by fillForm restoring the holder's own
    // flag.
    if (isModified() && _dc != null) {
      _dc.dataContainer.supplementalInfo = _supplementalInfo.getText();
      // Combo indices are stored as plain ints; no mapping is applied.
      _dc.dataContainer.coordinateSystem = _coordinateSystemCombo.getSelectedIndex();
      _dc.dataContainer.coordinateID = _coordinateIDFld.getValue();
      _dc.dataContainer.horizontalDatum = _horizontalDatumCombo.getSelectedIndex();
      _dc.dataContainer.horizontalUnits = _horizontalUnitsCombo.getSelectedIndex();
      _dc.dataContainer.xOrdinate = _xOrdinateFld.getValue();
      _dc.dataContainer.yOrdinate = _yOrdinateFld.getValue();
      if (_dc.dataContainer instanceof TimeSeriesContainer) {
        TimeSeriesContainer timeSeriesContainer = (TimeSeriesContainer)_dc.dataContainer;
        timeSeriesContainer.timeZoneID = _timeZoneIdFld.getText();
        // Any time zone written from the form resets timeZoneRawOffset to 0.
        timeSeriesContainer.timeZoneRawOffset = 0;
      }
      // The notes text was shown with the vertical datum removed, so writing it back dropped the
      // datum; re-inserting _verticalDatum restores it in the supplemental info. A failed insert
      // is only logged.
      if (_verticalDatum != null){
        try {
          _dc.dataContainer.insertVerticalDatum(_verticalDatum);
        } catch (IOException ex) {
          Logger.getLogger(DssMetaDataDialog.class.getName()).log(Level.WARNING, "Failed to set Vertical Datum", ex);
        }
      }
      // Flags the holder so saveForm includes its container.
      _dc.modified = true;
    } else if (_dc.dataContainer instanceof TimeSeriesContainer) { // still need to check if the time zone has changed
        TimeSeriesContainer timeSeriesContainer = (TimeSeriesContainer)_dc.dataContainer;
        String newTimeZoneID = _timeZoneIdFld.getText();
        // A container without a time zone is left unchanged whatever the field holds, and equal
        // text changes nothing.
        if (timeSeriesContainer.timeZoneID == null) {
          return;
        } else if (newTimeZoneID.equals(timeSeriesContainer.timeZoneID)) {
          return;
        } else {
          // Only the time zone is written in this path; the holder is flagged so saveForm still
          // picks it up.
          timeSeriesContainer.timeZoneID = newTimeZoneID;
          timeSeriesContainer.timeZoneRawOffset = 0;
          _dc.modified = true;
        }
    }
  }
      
  protected void saveForm() { //////////////////////////////////////////////[[[[[

    // The shown data set is saved first; otherwise its edits would be missing from the flagged
    // holders collected below.
    saveDataContainer();
    RmaListModel model = (RmaListModel) _pathCombo.getModel();
    Vector v = new Vector();
    // Collects the flagged containers across all holders. For example, with three data sets of
    // which only the second was edited, the vector holds that one container.
    for (int i = 0; i < model.getSize(); ++i) {
      DssMetaDataDialog$DataContainerHolder dch = (DssMetaDataDialog$DataContainerHolder) model.get(i);
      if (dch.modified) {
        v.add(dch.dataContainer);
      }
    }
    // No save call when nothing is flagged.
    if (v.size() > 0) {
      _listSelection.save(v);
    }

  }           //////////////////////////////////////////////////////////////////

  /**
   * Each element of dcs must be a DataContainer, or the cast throws. An empty list leaves the
   * combo empty, and the selected item is then null, which fillForm(holder) handles.
   */
  public void fillForm(List dcs) { //////////////////////////[[[[[
    clearForm();

    RmaListModel model = new RmaListModel(false);
    for (int i = 0; i < dcs.size(); ++i) {
      // Each holder is created unflagged around its container, and the holders' modified flags
      // persist across combo switches.
      model.addElement(new DssMetaDataDialog$DataContainerHolder(this, (DataContainer) dcs.get(i)));
    }

    _pathCombo.setModel(model);
    // The model selects its first entry as it is added, firing no item event, so the form is
    // filled from that holder here; the path combo listener fills it on later selections.
    fillForm((DssMetaDataDialog$DataContainerHolder) _pathCombo.getSelectedItem());
  }           //////////////////////////////////////////////////////////////////

  /**
   * Loads one holder into the form: record information, notes, location, time zone and vertical
   * datum, and then the modified flag.
   */
  public void fillForm(DssMetaDataDialog$DataContainerHolder dch) { //////////////////////////[[[[[
    // _dc is assigned before the null check, so a null holder also clears the current holder that
    // saveDataContainer would write to.
    _dc = dch;
    if (_dc == null) {
      clearForm();
      this.setModified(false);
      return;
    }

    try {
      // Extracted once per fill and kept for saving and for the shift fields; a failure leaves it
      // null and is logged.
      _verticalDatum = dch.dataContainer.extractVerticalDatum();
    } catch (Exception ex) {
      _verticalDatum = null;
      Logger.getLogger(DssMetaDataDialog.class.getName()).log(Level.WARNING, "Failed to extract Vertical Datum", ex);
    }

    //  is the other container has a hecDssRecordInfo object?  if so, then we are ok
    if (dch.dataContainer.otherInfo instanceof HecDSSRecordInfo) {
      HecDSSRecordInfo info = (HecDSSRecordInfo) dch.dataContainer.otherInfo;
      // When either value is null, the else branch returns early. _dc and _verticalDatum are
      // already replaced at that point, but the notes, location, time zone, vertical datum fields
      // and modified flag are not refreshed.
      if (info.lastWrittenTime != null && info.programName != null) {
        //  record type
        String desc =
            Integer.toString(info.recordType) +
            ":  " +
            info.recordTypeDescription;
        _recTypeField.setText(desc);
        
        if (dch.dataContainer instanceof TimeSeriesContainer) {
          TimeSeriesContainer tsc = (TimeSeriesContainer) dch.dataContainer;
          // A missing type leaves _typeField with whatever text it already had.
          if (tsc.type != null) {
            _typeField.setText(tsc.type);
          }
        }

        //  last time written
        _lastWrittenField.setText(info.lastWrittenTime.toString(8));

        //  the program name
        _programNameField.setText(info.programName);

        //  the record tag
        _recordTagField.setText(info.recordTag);

        //  the version number
        _versionField.setText(Integer.toString(info.version));

        //  the precision
        if (info.doubles) {
          _precisionField.setText("Double");
        } else {
          _precisionField.setText("Regular");
        }

        //  the display precision
        desc = getDisplayPrecision(info.precision, info.recordType);
        _displayPrecisionField.setText(desc);

        //  the compression level
        if (info.timeSeriesCompression > 0) {
          _compressionField.setText(Integer.toString(info.timeSeriesCompression));
        } else {
          _compressionField.setText("None");
        }

        //  is it password protected
        if (info.passwordProtected) {
          _passwordProtectedField.setText("Yes");
        } else {
          _passwordProtectedField.setText("No");
        }
      } else {
        //  incomplete record information, leave the rest of the form as it is
        return;
      }
    }          // if supplemental info is there, show the supplemental info //
    // The datum is removed before the text is read and then put back, so the notes area shows the
    // supplemental info without the vertical datum, and the container ends up as it was. A null
    // supplementalInfo leaves the notes area untouched.
    if (dch.dataContainer.supplementalInfo != null) {
      VerticalDatumContainer vdc = null;
      try {
        vdc = dch.dataContainer.extractVerticalDatum();
        // Inserting null removes the vertical datum from the supplemental info.
        dch.dataContainer.insertVerticalDatum(null);
      } catch (Exception ex) {
        Logger.getLogger(DssMetaDataDialog.class.getName()).log(Level.WARNING, "Failed to remove Vertical Datum from supplemental info", ex);
      }
      _supplementalInfo.setText(dch.dataContainer.supplementalInfo);
      if (vdc != null){
        try {
          // Restores the datum so that viewing a data set does not alter its container.
          dch.dataContainer.insertVerticalDatum(vdc);
        } catch (IOException ex) {
          Logger.getLogger(DssMetaDataDialog.class.getName()).log(Level.WARNING, "Failed to insert Vertical Datum", ex);
        }
      }
    }

    //  fill the location fields from the data
    _coordinateSystemCombo.setSelectedIndex(_dc.dataContainer.coordinateSystem);
    _coordinateIDFld.setValue(_dc.dataContainer.coordinateID);
    _horizontalDatumCombo.setSelectedIndex(_dc.dataContainer.horizontalDatum);
    _horizontalUnitsCombo.setSelectedIndex(_dc.dataContainer.horizontalUnits);
    _xOrdinateFld.setValue(_dc.dataContainer.xOrdinate);
    _yOrdinateFld.setValue(_dc.dataContainer.yOrdinate);
    
    // Only time series containers have a time zone; for other containers the field is blanked and
    // disabled.
    if (_dc.dataContainer instanceof TimeSeriesContainer) {
      _timeZoneIdFld.setEnabled(true);
      _timeZoneIdLabel.setEnabled(true);
      TimeSeriesContainer tsc = (TimeSeriesContainer) dch.dataContainer;
      _timeZoneIdFld.setText(tsc.timeZoneID);
    } else {
      _timeZoneIdFld.setText("");
      _timeZoneIdFld.setEnabled(false);
      _timeZoneIdLabel.setEnabled(false);
    }

    // With no vertical datum, all four datum fields are blanked; the labels keep their last text.
    if (_verticalDatum != null) {
      updateVerticalDatumFields();
    } else {
      _verticalDatumField.setText("");
      _verticalDatumUnitsField.setText("");
      _shiftNAVD88Field.setText("");
      _shiftNGVD29Field.setText("");
    }
    // Restores the holder's flag, so a data set edited earlier shows "*" again and stays eligible
    // for saving.
    this.setModified(_dc.modified);
  }           //////////////////////////////////////////////////////////////////

  /**
   * Fills both shift fields in the elevation unit. The NAVD88 field is the datum's NAVD88 offset.
   * The NGVD29 field is the NAVD88 offset minus the NGVD29 offset; for example, 1.10 and 0.20 in
   * the datum unit give 0.90 before conversion. Either field is blanked when its offsets are
   * unavailable or the units cannot be converted.
   */
  private void updateShiftFields() {
    try {
      // Converts from the datum's own unit to the unit chosen by getElevationUnits; when no unit
      // system applies, both units are the same.
      double shift = Units.convertUnits(_verticalDatum.getNAVD88Offset(), _verticalDatum.unit, getElevationUnits());
      _shiftNAVD88Field.setValue(shift);
    } catch (VerticalDatumException ex) {
      _shiftNAVD88Field.setText("");
    } catch (UnitsConversionException ex) {
      _shiftNAVD88Field.setText("");
    }
    try {
      double ngvdOffset = _verticalDatum.getNAVD88Offset() - _verticalDatum.getNGVD29Offset();
      double shift = Units.convertUnits(ngvdOffset, _verticalDatum.unit, getElevationUnits());
      _shiftNGVD29Field.setValue(shift);
    } catch (VerticalDatumException ex) {
      _shiftNGVD29Field.setText("");
    } catch (UnitsConversionException ex) {
      _shiftNGVD29Field.setText("");
    }
    
  }

  /**
   * Called only with a non-null _verticalDatum. The labels are refreshed as well, because the
   * elevation unit may now come from the datum. If reading the current datum throws, the later
   * fields are skipped and the error is logged.
   */
  private void updateVerticalDatumFields() {
    try {
      _verticalDatumField.setText(_verticalDatum.getCurrentVerticalDatum());
      _verticalDatumUnitsField.setText(_verticalDatum.unit);
      updateShiftFields();
      _labelNAVD88.setText(getNavd88Label());
      _labelNGVD29.setText(getNgvd29Label());
    } catch (VerticalDatumException ex) {
      Logger.getLogger(SupplementalInfo7.class.getName()).log(Level.WARNING, "Failed to get Vertical Datum", ex);
    }
  }

  @Override
  public void setModified(boolean b) {
    // The "*" suffix shows unsaved changes; for example, the title becomes "Location and
    // Supplemental Information*".
    super.setModified(b);
    setTitle(_title + (b ? "*" : ""));
  }

  /**
   * Get a descriptive string for the display precision.
   * 
   * @param prec - the precision int from the record
   * @param recordType - the DSS record type
   */
  public static String getDisplayPrecision(int prec, int recordType) {
    // Values below 1, including 0 and negatives, mean no precision was recorded.
    if (prec < 1){
      return "Not Specified"; 
    }
    // Record types 200 to 299 pack two digits into prec. For example, prec 23 gives leftDigits 2
    // and rightDigits 3, formatted as the pattern for 2, then ", ", then the pattern for 3.
    if (recordType >= 200 && recordType < 300) {
      int leftDigits = prec / 10;
      int rightDigits = prec - leftDigits * 10;
      return HecDouble.formatPattern(leftDigits) + ", " + HecDouble.formatPattern(rightDigits);
    }
    return HecDouble.formatPattern(prec);
  }

  /**
   * The unit used for the shift fields and labels. It is the datum's unit, or "" without a datum,
   * unless the list selection has a valid unit system. In that case the Elev parameter's unit for
   * that system takes precedence, and a failure to build the parameter keeps the earlier value.
   */
  private String getElevationUnits() {
    String unit = "";
    if (_verticalDatum != null){
      unit = _verticalDatum.unit;
    }

    if (Units.isValidUnitsSystem(_listSelection.getUnitSystem())) {
      try {
        unit = new Parameter("Elev").getUnitsStringForSystem(_listSelection.getUnitSystem());
      } catch (DataSetIllegalArgumentException ex) {
        Logger.getLogger(SupplementalInfo7.class.getName()).log(Level.WARNING, "Failed to get parameter for Elev", ex);
      }
    }
    return unit;
  }

  /**
   * For example, with unit "ft" this gives "Shift to NAVD88(ft):", and with no unit "Shift to
   * NAVD88():".
   */
  private String getNavd88Label() {
    String unit = getElevationUnits();
    unit = "(" + unit + ")";
    return "Shift to NAVD88" + unit + ":";
  }
  /**
   * Label for the difference shown in the NGVD29 field, built from the same elevation unit as the
   * NAVD88 label.
   */
  private String getNgvd29Label() {
    String unit = getElevationUnits();
    unit = "(" + unit + ")";
    return "Shift to NAVD88 from NGVD29" + unit + ":";
  }
}
