/*
 * Lets the user show or hide chart thresholds and maintain their list through a table and New,
 * Edit and Remove buttons. The constructor builds the widgets, wires the listeners and loads an
 * empty list. load hands a list to ThresholdsTableModel, and save returns the list the model
 * holds, so edits land in the list last loaded. Each button opens a modal EditThresholdPanel or
 * confirm dialog, changes the model only on OK, then calls the optional PropertyFireable.
 * updateSelection records the threshold in the selected row in _selectedThreshold, which the Edit
 * and Remove handlers act on.
 */
package hec.gfx2d.swing.charts.thresholds;

import hec.gfx2d.swing.charts.util.PropertyFireable;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;

public class ThresholdOptionsPanel extends JPanel
{

    /**
     * Receives fireUpdate after each confirmed add, edit or remove; it may stay null, and then no
     * notification is sent.
     */
    private PropertyFireable _firer;
    private RmaJCheckBox _showThresholdsBox;
    private JButton _addThresholdButton;
    private JButton _editThresholdButton;
    private JButton _removeThresholdButton;
    private ThresholdsTableModel _thresholdsTableModel;
    private ThresholdsTable _thresholdsTable;
    /**
     * Threshold in the selected row as of the last updateSelection, or null when no valid row is
     * selected; the Edit and Remove handlers read it instead of the table, so it must be refreshed
     * whenever the selection or the object in that row changes.
     */
    private Threshold _selectedThreshold = null;

    public ThresholdOptionsPanel()
    {
        // Order matters: addListeners and load dereference the components that layoutComponents
        // creates, so they would throw NullPointerException if run first.
        layoutComponents();
        addListeners();
        // A mutable ArrayList, because the model adds to and removes from the very list it is
        // given.
        load(new ArrayList<>());
        setShowThresholds( true );
    }

    public void load(List<Threshold> t)
    {
        // The model keeps t itself, so later add, replace and remove calls change the caller's
        // list in place.
        _thresholdsTableModel.setThresholds( t );
        // Re-reads the selection so that _selectedThreshold does not keep pointing at a threshold
        // from the previous list.
        updateSelection();
    }

    public List<Threshold> save()
    {
        // Returns the live list held by the model, not a copy, so later edits in the panel still
        // show up in it.
        return _thresholdsTableModel.getThresholds();
    }

    public void setShowThresholds(boolean show)
    {
        // setSelected does not fire the checkbox's action listener, so the button states are
        // recomputed here; unlike that listener, this leaves the table's enabled state unchanged.
        _showThresholdsBox.setSelected( show );
        _addThresholdButton.setEnabled( _showThresholdsBox.isSelected() );
        // getSelectedRow returns -1 when nothing is selected; the upper bound also rejects a
        // selection index left over after the row count shrank.
        boolean rowSelected = _thresholdsTable.getSelectedRow() >= 0
                && _thresholdsTable.getSelectedRow() < _thresholdsTable.getRowCount();
        _editThresholdButton.setEnabled( _showThresholdsBox.isSelected() && rowSelected );
        _removeThresholdButton.setEnabled( _showThresholdsBox.isSelected() && rowSelected );
    }

    public boolean isShowThresholds()
    {
        return _showThresholdsBox.isSelected();
    }

    public void setPropertyFirer(PropertyFireable firer)
    {
        _firer = firer;
    }

    private void layoutComponents()
    {
        this.setLayout( new GridBagLayout() );
        this.setBorder( BorderFactory.createTitledBorder( "Thresholds" ) );

        _showThresholdsBox = new RmaJCheckBox();
        _showThresholdsBox.setText( "Show Thresholds" );
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // RELATIVE placement with gridwidth REMAINDER puts the checkbox alone on the first row,
        // spanning every column.
        gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.weightx = 0.0D;
        gridBagConstraints.weighty = 0.0D;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = RmaInsets.INSETS5505;
        this.add( _showThresholdsBox, gridBagConstraints );

        _thresholdsTableModel = new ThresholdsTableModel();
        _thresholdsTable = new ThresholdsTable( _thresholdsTableModel );
        // Horizontal scrolling is off, so the table columns are squeezed to the viewport width
        // instead.
        JScrollPane columnScrollPane = new JScrollPane( _thresholdsTable,
                                                        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                                        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // gridheight REMAINDER makes the table fill all remaining rows of its column, and the
        // weights of 1 give it all the extra space when the panel grows.
        gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = RmaInsets.INSETS5555;
        this.add( columnScrollPane, gridBagConstraints );

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout( new GridBagLayout() );
        _addThresholdButton = new JButton();
        _addThresholdButton.setText( "New" );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
        // Each button ends its row, so the three buttons stack vertically in one column.
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = RmaInsets.INSETS5505;
        buttonPanel.add( _addThresholdButton, gridBagConstraints );

        _editThresholdButton = new JButton();
        _editThresholdButton.setText( "Edit" );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = RmaInsets.INSETS5505;
        buttonPanel.add( _editThresholdButton, gridBagConstraints );

        _removeThresholdButton = new JButton();
        _removeThresholdButton.setText( "Remove" );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        // Only this last button takes vertical weight, which pushes the extra space below it and
        // keeps all three buttons at the top.
        gridBagConstraints.weighty = 1.0D;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = RmaInsets.INSETS5555;
        buttonPanel.add( _removeThresholdButton, gridBagConstraints );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
        // Ends the table's row, so the button column sits to the right of the table; fill VERTICAL
        // lets it run the table's height.
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = RmaInsets.INSETS5555;
        this.add( buttonPanel, gridBagConstraints );
    }

    private void addListeners()
    {
        _showThresholdsBox.addActionListener( event ->
        {
            // The table is disabled along with the New button while thresholds are hidden; Edit
            // and Remove additionally need a valid selected row.
            _addThresholdButton.setEnabled( _showThresholdsBox.isSelected() );
            _thresholdsTable.setEnabled( _showThresholdsBox.isSelected() );
            boolean rowSelected = _thresholdsTable.getSelectedRow() >= 0
                    && _thresholdsTable.getSelectedRow() < _thresholdsTable.getRowCount();
            _editThresholdButton.setEnabled( _showThresholdsBox.isSelected() && rowSelected );
            _removeThresholdButton.setEnabled( _showThresholdsBox.isSelected() && rowSelected );
        } );

        _addThresholdButton.addActionListener( event ->
        {
            EditThresholdPanel panel = new EditThresholdPanel();
            // A fresh Threshold seeds the dialog; what gets added is whatever panel.save returns,
            // and on Cancel nothing changes.
            Threshold threshold = new Threshold();
            panel.load( threshold );
            int op = JOptionPane.showConfirmDialog( this,
                                                    panel,
                                                    "New Threshold",
                                                    JOptionPane.OK_CANCEL_OPTION,
                                                    JOptionPane.PLAIN_MESSAGE );
            if( op == JOptionPane.OK_OPTION )
            {
                threshold = panel.save();
                _thresholdsTableModel.addThreshold( threshold );
                if( _firer != null )
                {
                    _firer.fireUpdate();
                }
            }
        } );

        _editThresholdButton.addActionListener( event ->
        {
            EditThresholdPanel panel = new EditThresholdPanel();
            // The dialog starts from the selected threshold; on OK, replaceThreshold puts the
            // object panel.save returns into the same row.
            panel.load( _selectedThreshold );
            int op = JOptionPane.showConfirmDialog( this,
                                                    panel,
                                                    "Modify Threshold Properties",
                                                    JOptionPane.OK_CANCEL_OPTION,
                                                    JOptionPane.PLAIN_MESSAGE );
            if( op == JOptionPane.OK_OPTION )
            {
                final Threshold newThreshold = panel.save();
                _thresholdsTableModel.replaceThreshold( _selectedThreshold, newThreshold );
                // The replacement is a different object in the same row, and a row-update event
                // leaves the selection unchanged. Without this call _selectedThreshold would still
                // hold the old object, and a second Edit would not find it in the list and would
                // append a row instead of replacing one.
                updateSelection();
                if( _firer != null )
                {
                    _firer.fireUpdate();
                }
            }
        } );

        _removeThresholdButton.addActionListener( event ->
        {
            // The threshold's label format text is the dialog's message, so the user sees which
            // threshold is about to be deleted.
            int op = JOptionPane.showConfirmDialog( this,
                                                    _selectedThreshold.getLabelFormat(),
                                                    "Confirm Delete Threshold",
                                                    JOptionPane.OK_CANCEL_OPTION,
                                                    JOptionPane.PLAIN_MESSAGE );
            if( op == JOptionPane.OK_OPTION )
            {
                _thresholdsTableModel.removeThreshold( _selectedThreshold );
                if( _firer != null )
                {
                    _firer.fireUpdate();
                }
            }
        } );

        _thresholdsTable.getSelectionModel()
                        .addListSelectionListener( event ->
                        {
                            // Skips intermediate events while a selection change such as a mouse
                            // drag is still in progress, so updateSelection runs once the
                            // selection settles.
                            if( event.getValueIsAdjusting() )
                            {
                                return;
                            }
                            updateSelection();
                        } );
    }

    /**
     * Tracks the threshold in the selected row and enables the edit and remove buttons accordingly.
     */
    private void updateSelection()
    {
        int idx = _thresholdsTable.getSelectedRow();
        // A selected index can exceed the row count after the list is replaced or shortened, and
        // getThreshold would then throw IndexOutOfBoundsException.
        if( idx >= 0 && idx < _thresholdsTable.getRowCount() )
        {
            _selectedThreshold = _thresholdsTableModel.getThreshold( idx );
            _removeThresholdButton.setEnabled( true );
            _editThresholdButton.setEnabled( true );
        }
        else
        {
            _selectedThreshold = null;
            _removeThresholdButton.setEnabled( false );
            _editThresholdButton.setEnabled( false );
        }
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled( enabled );
        // The checkbox stays enabled even when the panel is disabled, so thresholds can always be
        // shown or hidden.
        _showThresholdsBox.setEnabled( true );
        _addThresholdButton.setEnabled( enabled );
        // Edit and Remove need both the enabled flag and a tracked selection.
        _removeThresholdButton.setEnabled(
                enabled && _selectedThreshold != null );
        _editThresholdButton.setEnabled(
                enabled && _selectedThreshold != null );
        _thresholdsTable.setEnabled( enabled );
    }
}
