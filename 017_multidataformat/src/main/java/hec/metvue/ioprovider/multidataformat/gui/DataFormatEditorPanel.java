/*
 * Swing form that edits one DataFormatDefinition in place. Each widget's listener copies the
 * widget's current value straight into _selectedDefinition and then calls markChanged, which sets
 * the owning DataFormatEditorDialog's modified flag. Construction runs in a fixed order:
 * buildComponents creates the widgets with placeholder combo models and wires the listeners,
 * initialize swaps in the real interval, duration, data type, parameter type and cell coordinate
 * choices, and fillFields then loads the definition's values. Setting combos and the spinner from
 * code re-enters the same listeners, so fillFields raises _isFilling to keep those writes from
 * marking the dialog modified. The units combo is rebuilt from the chosen data type's parameters
 * whenever the data type changes.
 */
package hec.metvue.ioprovider.multidataformat.gui;

import hec.data.Interval;
import hec.data.ParameterType;
import hec.metvue.ioprovider.multidataformat.ClimateForecastNamingConventions.CELL_COORDINATE_DEFINITION;
import hec.metvue.ioprovider.multidataformat.DataFormatDefinition;
import hec.metvue.ioprovider.multidataformat.DataFormatDefinition.DurationType;
import hec.metvue.util.gui.TimeZonePickerDialog;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings.TimeZoneSelectionType;
import hec.metvue.util.util.DataType;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

import rma.swing.RmaJButton;
import rma.swing.RmaJCalendarField;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJLabel;
import rma.swing.RmaJPanel;
import rma.swing.RmaJSpinner;
import rma.swing.RmaJTextArea;
import rma.swing.RmaJTextField;

public class DataFormatEditorPanel extends JPanel {

	private static final String WILDCARD = "*";
    /**
     * Definition being edited. Handlers call its setters directly as the user types or selects, so
     * the object changes immediately rather than when the dialog closes. It is package-private and
     * stays null when the no-argument constructor is used.
     */
    DataFormatDefinition _selectedDefinition;
    /**
     * Receives setModified(true) from markChanged. Final, so each panel reports to exactly one
     * dialog for its whole life.
     */
    private final DataFormatEditorDialog _parent;
    /**
     * True only between the first and last statements of fillFields. markChanged and
     * onDurationTypeChanged read it to tell programmatic loading apart from user edits.
     */
    private boolean _isFilling = false;

    /**
     * Creates new form DataFormatEditorPanel
     */
    public DataFormatEditorPanel() {
        // Builds its own dialog around a fresh definition but does not store that definition in
        // _selectedDefinition. As a result, initialize skips fillFields and the guarded setText
        // below does not run.
        _parent = new DataFormatEditorDialog(new JDialog(), new DataFormatDefinition(),  ()-> true);

        // Widgets must exist before initialize replaces their models, and before fillFields writes
        // to them.
        buildComponents();
        initialize();
        if (_selectedDefinition != null) {
            _definitionNameField.setText(_selectedDefinition.getDefinitionName());
        }
    }

    /**
     * The definition must be non-null here, because its name is read without a check after
     * initialize has loaded every field from it.
     */
    public DataFormatEditorPanel(DataFormatEditorDialog dialog, DataFormatDefinition definition) {
        _parent = dialog;
        _selectedDefinition = definition;
        buildComponents();
        initialize();
        // Refreshes the name again after fillFields, which may have stored a default data type or
        // parameter type after its own name update.
        _definitionNameField.setText(_selectedDefinition.getDefinitionName());
    }

    /**
     * Real models are installed before fillFields, so that the setSelectedItem calls there can
     * find the definition's values in the lists.
     */
    private void initialize() {
        populateIntervalCombo();
        populateDurationCombo();
        populateDataTypeCombo();
        populateParameterTypeCombo();
        populateCoordinateCombo();
        if (_selectedDefinition != null) {
            fillFields(_selectedDefinition);
        }
    }

    private void populateCoordinateCombo() {
        // Raw DefaultComboBoxModel holding the CELL_COORDINATE_DEFINITION constants.
        // onCoordinateLocationChanged casts the selection back to that type.
        DefaultComboBoxModel model = new DefaultComboBoxModel(CELL_COORDINATE_DEFINITION.values());
        _coordinateLocationCombo.setModel(model);
    }

    private void populateIntervalCombo() {
        // The interval and duration combos share the list from Interval.getAvailableIntervals.
        // Each gets its own model, so the two selections stay independent.
        String[] availableIntervals = Interval.getAvailableIntervals();
        DefaultComboBoxModel model = new DefaultComboBoxModel(availableIntervals);
        _intervalCombo.setModel(model);
    }

    private void populateDurationCombo() {
        String[] availableIntervals = Interval.getAvailableIntervals();
        DefaultComboBoxModel model = new DefaultComboBoxModel(availableIntervals);
        _durationCombo.setModel(model);
    }

    private void populateDataTypeCombo() {
        // The raw model puts DataType constants into a combo declared for String. Handlers cast
        // getSelectedItem back to DataType, which works because generic types are not checked at
        // runtime.
        DefaultComboBoxModel model = new DefaultComboBoxModel(DataType.values());
        _dataTypeCombo.setModel(model);
    }

    private void populateParameterTypeCombo() {
        // When a definition has no parameter type, fillParameterType uses the first entry of this
        // list as the default.
        DefaultComboBoxModel model = new DefaultComboBoxModel(ParameterType.getAvailableParameterTypes());
        _parameterTypeCombo.setModel(model);

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void buildComponents() {

        // Every widget is created first, because the layout groups further down reference all of
        // them.
        _centerPanel = new RmaJPanel();
        _dataTypeLabel = new RmaJLabel();
        _dataTypeCombo = new JComboBox<>();
        _variableNameLabel = new RmaJLabel();
        _parameterTypeLabel = new RmaJLabel();
        // The displayed name is always derived from the selected definition
        _definitionNameField = new RmaJTextField() {
            @Override
            public String getText() {
                // Returns null rather than the document text when no definition is set, as with
                // the no-argument constructor. setText is not overridden, so the visible text
                // changes only when a handler pushes the recomputed name into the field.
                if (_selectedDefinition != null) {
                    return _selectedDefinition.getDefinitionName();
                } else{
                    return null;
                }
            }
        };
        _parameterTypeCombo = new JComboBox<>();
        _supportStartDateField = new RmaJCalendarField();
        rmaJLabel1 = new RmaJLabel();
        _sourceLabel1 = new RmaJLabel();
        _layerField = new RmaJSpinner();
        jLabel1 = new JLabel();
        _websiteField = new JTextField();
        _sourceField = new RmaJTextField();
        _sourceLabel = new RmaJLabel();
        jLabel3 = new JLabel();
        _intervalCombo = new JComboBox<>();
        jLabel4 = new JLabel();
        _versionTextField = new JTextField();
        jLabel5 = new JLabel();
        _variableNameField = new JTextField();
        _productField = new JTextField();
        jLabel6 = new JLabel();
        _southPanel = new RmaJPanel();
        _overrideDurationCheckBox = new RmaJCheckBox();
        _coordinateLocationLabel = new RmaJLabel();
        _overrideTimeZoneCheckBox = new RmaJCheckBox();
        _overrideUnitsCheckBox = new RmaJCheckBox();
        _coordinateLocationCombo = new RmaJComboBox();
        _timeZoneButton = new RmaJButton();
        _unitsCombo = new RmaJComboBox();
        _durationCombo = new RmaJComboBox();
        jLabel2 = new JLabel();
        _durationTypeComboBox = new JComboBox<>();
        rmaJPanel1 = new RmaJPanel();
        jScrollPane1 = new JScrollPane();
        _notesField = new RmaJTextArea();

        // Keeps the dialog from shrinking below 500 by 450 pixels, which leaves room for the
        // fixed-height center panel and the overrides row.
        setMinimumSize(new Dimension(500, 450));

        _centerPanel.setPreferredSize(new Dimension(450, 55));

        _dataTypeLabel.setText("Data Type:");

        // Placeholder items. populateDataTypeCombo replaces this model during initialize.
        _dataTypeCombo.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        // The item handlers here and below never check the event's state change. A user switch
        // that fires both a deselect and a select event therefore runs the handler twice, and each
        // run reads the combo's current selection rather than the event's item.
        _dataTypeCombo.addItemListener(this::onDataTypeChanged);

        _variableNameLabel.setText("Definition Name:");

        _parameterTypeLabel.setText("Parameter Type:   ");

        // Neither editable nor enabled, so the user cannot type into it. Its text changes only
        // through setText calls made after source, interval, parameter type, product and version
        // edits.
        _definitionNameField.setEditable(false);
        _definitionNameField.setToolTipText("long_name attribute, or the actual name of the variable");
        _definitionNameField.setEnabled(false);
        _definitionNameField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent event) {
                onDefinitionNameFocusLost(event);
            }
        });
        _definitionNameField.addActionListener(this::onDefinitionNameAction);
        _definitionNameField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent event) {
                onDefinitionNameKeyPressed(event);
            }

            @Override
            public void keyReleased(KeyEvent event) {
                onDefinitionNameKeyReleased(event);
            }
        });

        _parameterTypeCombo.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        _parameterTypeCombo.addItemListener(this::onParameterTypeChanged);

        _supportStartDateField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent event) {
                onSupportStartDateFocusLost(event);
            }
        });
        // The listener is registered for every bound property of the calendar field, not only the
        // date. Each change re-reads the date into the definition, including the one caused by
        // setDate in fillFields.
        _supportStartDateField.addPropertyChangeListener(this::onSupportStartDateChanged);

        rmaJLabel1.setText("Effective Start Date:");

        _sourceLabel1.setText("Layer #:");

        // Integer model with value 1, minimum 1, no maximum and step 1. Stepping by the user stays
        // at or above 1, and getValue yields an Integer, which is what the int cast in
        // onLayerChanged relies on.
        _layerField.setModel(new SpinnerNumberModel(1, 1, null, 1));
        _layerField.addChangeListener(this::onLayerChanged);

        jLabel1.setText("Website:");

        // The website is stored on key press, on Enter and on focus loss. The focus-loss path is
        // the one that stores the field's complete text once the user moves on.
        _websiteField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent event) {
                onWebsiteFocusLost(event);
            }
        });
        _websiteField.addActionListener(this::onWebsiteAction);
        _websiteField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent event) {
                onWebsiteKeyPressed(event);
            }
        });

        _sourceField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent event) {
                onSourceFocusGained(event);
            }
        });
        _sourceField.addActionListener(this::onSourceAction);
        // keyReleased is routed to onSourceKeyTyped. By the time a key is released, the typed
        // character is already in the document, so this handler sees each finished keystroke.
        _sourceField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent event) {
                onSourceKeyTyped(event);
            }

            @Override
            public void keyPressed(KeyEvent event) {
                onSourceKeyPressed(event);
            }
        });

        _sourceLabel.setText("Source:");

        jLabel3.setText("Interval:");

        _intervalCombo.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        _intervalCombo.addItemListener(this::onIntervalChanged);

        jLabel4.setText("Version:");

        // The version field follows the same pattern as the source field: keyReleased sees the
        // text after the character is inserted, while keyPressed sees it before. The field has no
        // focus handler.
        _versionTextField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent event) {
                onVersionKeyTyped(event);
            }

            @Override
            public void keyPressed(KeyEvent event) {
                onVersionKeyPressed(event);
            }
        });

        jLabel5.setText("Variable Name:");

        // Key listeners run before Swing inserts the typed character, and this field has no
        // keyReleased handler. Focus loss is therefore the step that stores the complete variable
        // name.
        _variableNameField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent event) {
                onVariableNameFocusLost(event);
            }
        });
        _variableNameField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent event) {
                onVariableNameKeyPressed(event);
            }

            @Override
            public void keyTyped(KeyEvent event) {
                onVariableNameKeyTyped(event);
            }
        });

        // As with the variable name, the key handlers see the text before the typed character
        // lands, and focus loss stores the finished product text.
        _productField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent event) {
                onProductFocusLost(event);
            }
        });
        _productField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent event) {
                onProductKeyPressed(event);
            }

            @Override
            public void keyTyped(KeyEvent event) {
                onProductKeyTyped(event);
            }
        });

        jLabel6.setText("Product:");

        // The center panel rows, from top to bottom, are: definition name; variable name; source
        // with product and version; data type with interval and parameter type; start date with
        // layer; and website.
        GroupLayout _centerPanelLayout = new GroupLayout(_centerPanel);
        _centerPanel.setLayout(_centerPanelLayout);
        _centerPanelLayout.setHorizontalGroup(
                _centerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(_centerPanelLayout.createSequentialGroup()
                    .addGroup(_centerPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                        .addComponent(_sourceLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(_dataTypeLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap())
                .addGroup(_centerPanelLayout.createSequentialGroup()
                    .addGroup(_centerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jLabel5)
                        .addComponent(_variableNameLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(_sourceLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel1))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(_centerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(_centerPanelLayout.createSequentialGroup()
                            .addGroup(_centerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(_centerPanelLayout.createSequentialGroup()
                                    .addGroup(_centerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(_dataTypeCombo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(_sourceField, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addGroup(_centerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel3)
                                        .addComponent(jLabel6))
                                    .addGap(11, 11, 11)
                                    .addGroup(_centerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(_intervalCombo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(_productField, GroupLayout.PREFERRED_SIZE, 118, GroupLayout.PREFERRED_SIZE)))
                                .addComponent(_layerField, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(_centerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(_centerPanelLayout.createSequentialGroup()
                                    .addComponent(rmaJLabel1, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(_supportStartDateField, GroupLayout.DEFAULT_SIZE, 121, Short.MAX_VALUE))
                                .addGroup(_centerPanelLayout.createSequentialGroup()
                                    .addGroup(_centerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(_parameterTypeLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel4))
                                    .addGroup(_centerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(_centerPanelLayout.createSequentialGroup()
                                            .addGap(19, 19, 19)
                                            .addComponent(_versionTextField))
                                        .addGroup(_centerPanelLayout.createSequentialGroup()
                                            .addGap(18, 18, 18)
                                            .addComponent(_parameterTypeCombo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))))
                        .addComponent(_variableNameField)
                        .addComponent(_websiteField)
                        .addComponent(_definitionNameField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );
        _centerPanelLayout.setVerticalGroup(
                _centerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(_centerPanelLayout.createSequentialGroup()
                    .addGap(5, 5, 5)
                    .addGroup(_centerPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(_definitionNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(_variableNameLabel, GroupLayout.PREFERRED_SIZE, 12, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(_centerPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel5)
                        .addComponent(_variableNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(_centerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(_centerPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(_sourceLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(_sourceField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel6)
                            .addComponent(_productField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGroup(GroupLayout.Alignment.TRAILING, _centerPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel4)
                            .addComponent(_versionTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(_centerPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(_dataTypeLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(_parameterTypeLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(_parameterTypeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(_dataTypeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel3)
                        .addComponent(_intervalCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(_centerPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(rmaJLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(_supportStartDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(_sourceLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(_layerField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(_centerPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel1)
                        .addComponent(_websiteField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap())
        );

        // The overrides panel pairs each checkbox with its value widget: duration with duration
        // type, time zone with cell coordinate, and units.
        _southPanel.setBorder(BorderFactory.createTitledBorder("Overrides"));

        _overrideDurationCheckBox.setText("Override Duration:");
        // Checkbox action events come only from user clicks, not from setSelected. fillFields can
        // therefore set these boxes without the handlers writing the flags back.
        _overrideDurationCheckBox.addActionListener(this::onOverrideDurationChanged);

        _coordinateLocationLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        _coordinateLocationLabel.setText("Cell Coordinate:");

        _overrideTimeZoneCheckBox.setText("Override Time Zone:");
        _overrideTimeZoneCheckBox.addActionListener(this::onOverrideTimeZoneChanged);

        _overrideUnitsCheckBox.setText("Override Units:");
        _overrideUnitsCheckBox.addActionListener(this::onOverrideUnitsChanged);

        _coordinateLocationCombo.addItemListener(this::onCoordinateLocationChanged);

        // Placeholder label. fillFields and onTimeZoneButtonAction replace it with the
        // definition's time zone ID.
        _timeZoneButton.setText("GMT");
        _timeZoneButton.addActionListener(this::onTimeZoneButtonAction);

        _unitsCombo.addItemListener(this::onUnitsChanged);

        _durationCombo.addItemListener(this::onDurationChanged);

        jLabel2.setText("Duration Type:");

        // Built directly from the DurationType constants, unlike the other combos, whose models
        // are installed in initialize.
        _durationTypeComboBox.setModel(new DefaultComboBoxModel<>(DurationType.values()));
        _durationTypeComboBox.setToolTipText("Defines how to interpret date information. BOP is beginning of period, EOP is end of period");
        // Registered as an action listener. JComboBox also fires action events when
        // setSelectedItem is called from code, which is why onDurationTypeChanged checks
        // _isFilling itself.
        _durationTypeComboBox.addActionListener(this::onDurationTypeChanged);

        GroupLayout _southPanelLayout = new GroupLayout(_southPanel);
        _southPanel.setLayout(_southPanelLayout);
        _southPanelLayout.setHorizontalGroup(
                _southPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(_southPanelLayout.createSequentialGroup()
                    .addGroup(_southPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(_overrideTimeZoneCheckBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(_overrideDurationCheckBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(_southPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(_timeZoneButton, GroupLayout.DEFAULT_SIZE, 87, Short.MAX_VALUE)
                        .addComponent(_durationCombo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(_southPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(_southPanelLayout.createSequentialGroup()
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(_coordinateLocationLabel, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE))
                        .addGroup(_southPanelLayout.createSequentialGroup()
                            .addGap(20, 20, 20)
                            .addComponent(jLabel2)))
                    .addGap(10, 10, 10)
                    .addGroup(_southPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(_coordinateLocationCombo, GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE)
                        .addComponent(_durationTypeComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(_overrideUnitsCheckBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(_unitsCombo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        _southPanelLayout.setVerticalGroup(
                _southPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(_southPanelLayout.createSequentialGroup()
                    .addGroup(_southPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(_overrideDurationCheckBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(_overrideUnitsCheckBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(_unitsCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(_durationCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel2)
                        .addComponent(_durationTypeComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(_southPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(_overrideTimeZoneCheckBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(_coordinateLocationLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(_coordinateLocationCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(_timeZoneButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        );

        // The notes area sits in a scroll pane inside a titled panel. Its text reaches the
        // definition only through applyNotes on focus loss.
        rmaJPanel1.setBorder(BorderFactory.createTitledBorder("Notes"));

        _notesField.setColumns(20);
        _notesField.setRows(5);
        _notesField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent event) {
                onNotesFocusLost(event);
            }
        });
        _notesField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent event) {
                onNotesKey(event);
            }
        });
        jScrollPane1.setViewportView(_notesField);

        GroupLayout rmaJPanel1Layout = new GroupLayout(rmaJPanel1);
        rmaJPanel1.setLayout(rmaJPanel1Layout);
        rmaJPanel1Layout.setHorizontalGroup(
                rmaJPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane1)
        );
        rmaJPanel1Layout.setVerticalGroup(
                rmaJPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 228, Short.MAX_VALUE)
        );

        // Stacks the center panel at a fixed height of 166, the overrides panel at its preferred
        // height, and the notes panel, which takes all remaining height.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(_southPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(_centerPanel, GroupLayout.DEFAULT_SIZE, 612, Short.MAX_VALUE)
            .addComponent(rmaJPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(_centerPanel, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_southPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(rmaJPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    /**
     * Stores only the flag. The units value itself is written by applyUnits whether or not this
     * box is checked.
     */
    private void onOverrideUnitsChanged(ActionEvent event) {
        _selectedDefinition.setOverrideUnits(_overrideUnitsCheckBox.isSelected());
        markChanged();
    }

    /**
     * Opens the picker seeded with the definition's current zone and positions it over this
     * panel's window.
     */
    private void onTimeZoneButtonAction(ActionEvent event) {

        TimeZone timeZone = _selectedDefinition.getTimeZone();
        Window windowAncestor = SwingUtilities.getWindowAncestor(this);
        TimeZonePickerDialog dialog = new TimeZonePickerDialog(windowAncestor, true, timeZone, TimeZoneSelectionType.all);
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        // The exit option is read once setVisible returns. Only OK stores the chosen zone and
        // relabels the button with its ID; any other exit leaves both the definition and the
        // button unchanged.
        if (dialog.getExitOption() == JOptionPane.OK_OPTION) {
            _selectedDefinition.setTimeZone(dialog.getSelectedTimeZone());
            _timeZoneButton.setText(_selectedDefinition.getTimeZone().getID());
            markChanged();
        }
    }

    /**
     * Shared by the source field's key press and key release. It stores the raw field text, then
     * refreshes the shown name from the definition.
     */
    private void applySource() {
        _selectedDefinition.setSource(_sourceField.getText());
        _definitionNameField.setText(_selectedDefinition.getDefinitionName());
        markChanged();
    }

    private void onOverrideDurationChanged(ActionEvent event) {
        _selectedDefinition.setOverrideDuration(_overrideDurationCheckBox.isSelected());
        markChanged();
    }

    private void onOverrideTimeZoneChanged(ActionEvent event) {
        _selectedDefinition.setOverrideTimeZone(_overrideTimeZoneCheckBox.isSelected());
        markChanged();
    }

    /**
     * Rebuilds the units combo from the definition's data type and reconciles the stored units
     * with the new list. Runs from onDataTypeChanged and again from fillFields.
     */
    private void updateUnitsForDataType() {
        DataType dataType = _selectedDefinition.getDataType();
        // A definition without a data type gets the combo's first entry. If that selection changes
        // the combo, it also fires onDataTypeChanged, which re-enters this method with the type
        // already set.
        if (dataType == null) {
            _dataTypeCombo.setSelectedIndex(0);
            dataType = (DataType) _dataTypeCombo.getSelectedItem();
            _selectedDefinition.setDataType(dataType);
            markChanged();
        }
        if (dataType != null) {
            // Reads the data type back from the definition, so in the null case it uses the value
            // just stored.
            String[] availableParameters = _selectedDefinition.getDataType().getAvailableParameters();
            DefaultComboBoxModel model = new DefaultComboBoxModel(availableParameters);
            _unitsCombo.setModel(model);
            // Stored units are reselected when they are set and offered by the new model. Stored
            // units missing from it are replaced by the first entry, which DefaultComboBoxModel
            // selects when it is constructed. Unset units leave the combo on that first entry.
            Object units = _selectedDefinition.getUnits();
            // Example: with a new list of A and B, stored units C make the definition take A.
            // Stored units B make the combo select B, which fires onUnitsChanged and writes B
            // back.
            if (units != null && model.getIndexOf(units) < 0) {
                _selectedDefinition.setUnits((String) model.getSelectedItem());
                markChanged();
            } else if (units != null) {
                _unitsCombo.setSelectedItem(units);
            }
        }
    }

    /**
     * Reads the combo rather than the event item, casting to CELL_COORDINATE_DEFINITION, the type
     * populateCoordinateCombo filled it with.
     */
    private void onCoordinateLocationChanged(ItemEvent event) {
        _selectedDefinition.setCellCoordinateDefinition((CELL_COORDINATE_DEFINITION) _coordinateLocationCombo.getSelectedItem());
        markChanged();
    }

    /**
     * Duration and units changes go through apply methods that read the combo's current selection.
     */
    private void onDurationChanged(ItemEvent event) {
        applyDurationString();
    }

    private void onUnitsChanged(ItemEvent event) {
        applyUnits();
    }

    private void onNotesKey(KeyEvent event) {
    }

    private void onNotesFocusLost(FocusEvent event) {
        applyNotes();
    }

    private void onDurationTypeChanged(ActionEvent event) {
        // Skips the write entirely while filling. The other handlers still write during filling
        // and suppress only the modified flag.
        if (!_isFilling) {
            _selectedDefinition.setDurationType((DurationType) _durationTypeComboBox.getSelectedItem());
            markChanged();
        }
    }

    /**
     * The three variable-name handlers store the same field text. Each marks the dialog modified
     * even when the text is unchanged, for example after an arrow-key press.
     */
    private void onVariableNameKeyTyped(KeyEvent event) {
        _selectedDefinition.setVariableName(_variableNameField.getText());
        markChanged();
    }

    private void onVariableNameKeyPressed(KeyEvent event) {
        _selectedDefinition.setVariableName(_variableNameField.getText());
        markChanged();
    }

    private void onVariableNameFocusLost(FocusEvent event) {
        _selectedDefinition.setVariableName(_variableNameField.getText());
        markChanged();
    }

    private void onVersionKeyPressed(KeyEvent event) {
        applyVersion();
    }

    private void onVersionKeyTyped(KeyEvent event) {
        applyVersion();
    }

    /**
     * Stores the interval string, then refreshes the displayed name. fillFields' setSelectedItem
     * on this combo also lands here and rewrites the interval while only the modified flag is
     * suppressed.
     */
    private void onIntervalChanged(ItemEvent event) {
        _selectedDefinition.setInterval((String) _intervalCombo.getSelectedItem());
        _definitionNameField.setText(_selectedDefinition.getDefinitionName());
        markChanged();
    }

    private void onSourceKeyPressed(KeyEvent event) {
        applySource();
    }

    private void onSourceKeyTyped(KeyEvent event) {
        applySource();
    }

    private void onSourceAction(ActionEvent event) {
    }

    private void onSourceFocusGained(FocusEvent event) {

        DataFormatDefinition selectedDefinition = _selectedDefinition;
    }

    private void onWebsiteKeyPressed(KeyEvent event) {
        // Stores the website text. Like the other text handlers, this marks the dialog modified on
        // any key, including keys that do not change the text.
        _selectedDefinition.setWebsite(_websiteField.getText());
        markChanged();
    }

    private void onWebsiteAction(ActionEvent event) {
        _selectedDefinition.setWebsite(_websiteField.getText());
        markChanged();
    }

    private void onWebsiteFocusLost(FocusEvent event) {
        _selectedDefinition.setWebsite(_websiteField.getText());
        markChanged();
    }

    private void onLayerChanged(ChangeEvent event) {

        // The cast unboxes the Integer held by the SpinnerNumberModel. For example, one step up
        // from 1 stores layer 2.
        int intValue = (int) _layerField.getValue();
        _selectedDefinition.setLayerNumber(intValue);
        markChanged();
    }

    private void onSupportStartDateChanged(PropertyChangeEvent event) {
        applySupportStartDate();
    }

    private void onSupportStartDateFocusLost(FocusEvent event) {
        applySupportStartDate();
    }

    private void onParameterTypeChanged(ItemEvent event) {
        // Stores the text form of the selection, then refreshes the displayed name from the
        // updated definition.
        _selectedDefinition.setParameterType(_parameterTypeCombo.getSelectedItem().toString());
        _definitionNameField.setText(_selectedDefinition.getDefinitionName());
        markChanged();
    }

    final void onDefinitionNameKeyPressed(KeyEvent event) {
    }

    final void onDefinitionNameKeyReleased(KeyEvent event) {
    }

    private void onDefinitionNameAction(ActionEvent event) {
    }

    private void onDefinitionNameFocusLost(FocusEvent event) {
    }

    private void onDataTypeChanged(ItemEvent event) {
        // The type is stored first because updateUnitsForDataType reads it back from the
        // definition to build the units list.
        _selectedDefinition.setDataType((DataType) _dataTypeCombo.getSelectedItem());
        markChanged();
        updateUnitsForDataType();

    }

    private void onProductFocusLost(FocusEvent event) {
        // All three product events pass the current field text to applyProduct.
        applyProduct(_productField.getText());
    }

    final void onProductKeyPressed(KeyEvent event) {
        applyProduct(_productField.getText());
    }

    final void onProductKeyTyped(KeyEvent event) {
        applyProduct(_productField.getText());
    }

    private void applyProduct(String product) {
        // Among the apply methods, only this one checks for a null definition. It is shared by the
        // product field's focus loss, key press and key typed events.
        if (_selectedDefinition != null) {
            _selectedDefinition.setProduct(product);
            _definitionNameField.setText(_selectedDefinition.getDefinitionName());
            markChanged();
        }
    }

    private void applyNotes() {
        // Notes are stored only here, when the text area loses focus. Key presses in the area
        // store nothing.
        String text = _notesField.getText();
        _selectedDefinition.setNotes(text);
        markChanged();
    }

    private void applyUnits() {
        // Stores the text form of the selected units. The entries come from the data type's
        // available parameters, as set by updateUnitsForDataType.
        String units = _unitsCombo.getSelectedItem().toString();
        _selectedDefinition.setUnits(units);
        markChanged();
    }

    private void applyDurationString() {
        // Stores the raw string chosen from the interval list as the duration. The cast holds
        // because populateDurationCombo fills this combo with Strings.
        String selectedItem = (String) _durationCombo.getSelectedItem();
        _selectedDefinition.setDurationString(selectedItem);
        markChanged();

    }

    private void applySupportStartDate() {
        // Reached on focus loss and on every property change of the calendar field, so the date is
        // re-stored often with the same value.
        Date date = _supportStartDateField.getDate();
        _selectedDefinition.setSupportStartDate(date);
        markChanged();
    }

    /**
     * Notifies the parent dialog of an edit, unless the fields are being filled programmatically.
     */
    private void markChanged() {
        // Without this check, simply loading a definition would mark the dialog modified. The
        // setSelectedItem, setSelectedIndex and spinner setValue calls in fillFields reach the
        // same handlers that call markChanged.
        if (!_isFilling) {
            _parent.setModified(true);
        }
    }

    /**
     * Loads every widget from the definition while _isFilling is true. The setText calls on text
     * fields do not trigger the key or focus listeners, but combo and spinner setters do, and
     * their handlers may write values back without flagging a change.
     */
    private void fillFields(DataFormatDefinition definition) {
        _isFilling = true;

        _sourceField.setText(definition.getSource());
        _definitionNameField.setText(definition.getDefinitionName());
        _variableNameField.setText(definition.getVariableName());
        // The data type is settled before updateUnitsForDataType, which builds the units list from
        // it.
        fillDataType(definition);

        _overrideDurationCheckBox.setSelected(definition.overrideDuration());
        _overrideTimeZoneCheckBox.setSelected(definition.overrideTimeZone());
        _overrideUnitsCheckBox.setSelected(definition.overrideUnits());
        // Called explicitly because selecting the data type fires onDataTypeChanged only when the
        // combo's selection actually changes.
        updateUnitsForDataType();
        // The definition must return a non-null time zone here, since its ID becomes the button
        // label.
        _timeZoneButton.setText(definition.getTimeZone().getID());
        _coordinateLocationCombo.setSelectedItem(definition.getCellCoordinateDefinition());
        _intervalCombo.setSelectedItem(definition.getInterval());
        _durationCombo.setSelectedItem(definition.getDurationString());
        // setValue may fire onLayerChanged, which stores the layer number back into the
        // definition.
        _layerField.setValue(definition.getLayerNumber());
        _supportStartDateField.setDate(definition.getStartDate());
        // Goes through fillParameterType, which defaults a missing parameter type to the first
        // list entry before selecting it.
        fillParameterType(definition);
        _versionTextField.setText(definition.getVersion());
        _notesField.setText(definition.getNotes());
        _websiteField.setText(definition.getWebsite());
        // Restored while _isFilling is still true, so onDurationTypeChanged ignores the resulting
        // action event.
        _durationTypeComboBox.setSelectedItem(definition.getDurationType());
        _productField.setText(definition.getProduct());

        // Cleared last, so every listener call after this point counts as a user edit.
        _isFilling = false;
    }

    private void fillDataType(DataFormatDefinition definition) {
        // Mirrors the null handling in updateUnitsForDataType. It writes the first data type into
        // the definition, and because filling is under way, the dialog is not marked modified.
        DataType dataType = definition.getDataType();
        if (dataType == null) {
            _dataTypeCombo.setSelectedIndex(0);
            definition.setDataType((DataType) _dataTypeCombo.getSelectedItem());
        } else {
            _dataTypeCombo.setSelectedItem(dataType);
        }
    }

    private void fillParameterType(DataFormatDefinition definition) {
        if (definition.getParameterType() == null) {
            // A definition with no parameter type takes the combo's first entry, which is the
            // first value from ParameterType.getAvailableParameterTypes. The combo is then pointed
            // at it.
            definition.setParameterType(_parameterTypeCombo.getItemAt(0));
        }
        _parameterTypeCombo.setSelectedItem(definition.getParameterType());
    }

    private void applyVersion() {
        // Called on both key press and key release of the version field. It stores the text, then
        // refreshes the shown name.
        _selectedDefinition.setVersion(_versionTextField.getText());
        _definitionNameField.setText(_selectedDefinition.getDefinitionName());
        markChanged();
    }

    // Variables declaration - do not modify
    private RmaJPanel _centerPanel;
    /**
     * Holds the CELL_COORDINATE_DEFINITION constants installed by populateCoordinateCombo.
     */
    private RmaJComboBox _coordinateLocationCombo;
    private RmaJLabel _coordinateLocationLabel;
    /**
     * Declared for String but holds DataType constants, through the raw model set in
     * populateDataTypeCombo.
     */
    private JComboBox<String> _dataTypeCombo;
    private RmaJLabel _dataTypeLabel;
    private RmaJTextField _definitionNameField;
    /**
     * Shares the Interval.getAvailableIntervals list with _intervalCombo but has a separate model.
     */
    private RmaJComboBox _durationCombo;
    /**
     * The only combo whose model is built in buildComponents, from the DurationType constants.
     */
    private JComboBox<DurationType> _durationTypeComboBox;
    private JComboBox<String> _intervalCombo;
    /**
     * Spinner over an Integer model starting at 1. Its value is stored as the layer number.
     */
    private RmaJSpinner _layerField;
    private RmaJTextArea _notesField;
    private RmaJCheckBox _overrideDurationCheckBox;
    private RmaJCheckBox _overrideTimeZoneCheckBox;
    private RmaJCheckBox _overrideUnitsCheckBox;
    /**
     * Declared for String. After initialize, it holds the ParameterType.getAvailableParameterTypes
     * entries.
     */
    private JComboBox<String> _parameterTypeCombo;
    private RmaJLabel _parameterTypeLabel;
    private JTextField _productField;
    private RmaJTextField _sourceField;
    private RmaJLabel _sourceLabel;
    private RmaJLabel _sourceLabel1;
    private RmaJPanel _southPanel;
    private RmaJCalendarField _supportStartDateField;
    private RmaJButton _timeZoneButton;
    /**
     * Its model is replaced every time updateUnitsForDataType runs, so its entries always follow
     * the current data type.
     */
    private RmaJComboBox _unitsCombo;
    private JTextField _variableNameField;
    private RmaJLabel _variableNameLabel;
    private JTextField _versionTextField;
    private JTextField _websiteField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JScrollPane jScrollPane1;
    private RmaJLabel rmaJLabel1;
    private RmaJPanel rmaJPanel1;
    // End of variables declaration

}
