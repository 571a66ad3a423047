/*
 * Edits a list of colors, each with a % value, in a table, and keeps a separate saved list that
 * callers read back. A caller fills the dialog with fillColors or fillTwoColors, shows it, then
 * reads getColors. OK calls commitEdit on the table; if every row then has a %, the saved list is
 * replaced with copies of the table rows and the dialog is hidden. Cancel only hides it. A model
 * listener re-checks the OK button after every change, selection tracking feeds the Remove button,
 * and two-color mode locks the % column and offers no Add or Remove.
 */
package hec.gfx2d.swing.charts.color;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import rma.swing.RmaInsets;
import rma.swing.RmaJButton;

public class ColorConfigDialog extends JDialog
{
	/**
	 * When true, the % column is read-only and no Add/Remove buttons are built. It is fixed at
	 * construction because initLayout and addListeners both branch on it.
	 */
	private final boolean _twoColor;
	/**
	 * List returned by getColors. It is filled by fillColors or fillTwoColors and replaced by
	 * saveColors only when OK passes validation, so Cancel or closing the window leaves it
	 * unchanged.
	 */
	private final List<BandedColor> _savedColors = new ArrayList<>( );

	private ColorTableModel _colorTableModel;
	private ColorTable _colorTable;
	/**
	 * Row object currently selected in the table, or null with no selection; updateSelection keeps
	 * it current and the Remove action reads it.
	 */
	private BandedColor _selectedColor;

	private RmaJButton _newButton;
	private RmaJButton _removeButton;

	private RmaJButton _okButton;
	private RmaJButton _cancelButton;

	public ColorConfigDialog( final Component parentComponent, final boolean twoColor )
	{
		setLocationRelativeTo( parentComponent );
		_twoColor = twoColor;

		// initLayout must run before addListeners, which attaches listeners to the buttons and
		// table that initLayout creates.
		initLayout( );
		addListeners( );

		pack( );
		revalidate( );

		// The packed size becomes the floor, so the window cannot be shrunk below what the table
		// and button rows need.
		setMinimumSize( getPreferredSize( ) );
	}

	/**
	 * Only stored in the model; rows are re-sorted with it on the next fill, add or cell edit.
	 */
	public void setBandedColorComparator( final Comparator<BandedColor> bandedColorComparator )
	{
		_colorTableModel.setComparator( bandedColorComparator );
	}

	/**
	 * Demo run: the model sorts the three rows to 1.0, 2.0, 3.0 by % with its default comparator,
	 * and the modal setVisible blocks until the dialog is hidden.
	 */
	public static void main( final String[] args )
	{
		final ColorConfigDialog dialog = new ColorConfigDialog( null, false );
		dialog.setModal( true );

		final List<BandedColor> bandedColors = new ArrayList<>( );
		bandedColors.add( new BandedColor( Color.yellow, 1.0 ) );
		bandedColors.add( new BandedColor( Color.blue, 3.0 ) );
		bandedColors.add( new BandedColor( Color.green, 2.0 ) );

		dialog.fillColors( bandedColors );
		dialog.setVisible( true );

		System.exit( 0 );
	}

	public boolean isTwoColor( )
	{
		return _twoColor;
	}

	public List<BandedColor> getColors( )
	{
		return _savedColors;
	}

	/**
	 * Assigns % values 0, 100, 200 and so on in list order, so two colors become 0 and 100. Like
	 * fillColors, it appends to the saved list without clearing it.
	 */
	public void fillTwoColors( final List<Color> colors )
	{
		final List<BandedColor> bandedColors = new ArrayList<>( );
		double dist = 0;
		for( final Color c : colors )
		{
			bandedColors.add( new BandedColor( c, dist ) );
			dist += 100;
		}

		_colorTableModel.setColors( bandedColors );
		_savedColors.addAll( bandedColors );
	}

	/**
	 * The model keeps sorted copies, while the saved list receives the given objects themselves,
	 * appended to whatever it already holds.
	 */
	public void fillColors( final List<BandedColor> treeMap )
	{
		_colorTableModel.setColors( treeMap );
		_savedColors.addAll( treeMap );
	}

	private void initLayout( )
	{
		setLayout( new GridBagLayout( ) );
		setTitle( "Configure Chart Color" );

		_colorTableModel = new ColorTableModel( );
		_colorTableModel.setColors( new ArrayList<>( ) );
		// In two-color mode the generated % values cannot be edited in the table.
		_colorTableModel.setDistEditable( !_twoColor );

		_colorTable = new ColorTable( _colorTableModel );

		final JScrollPane scrollPane = new JScrollPane( _colorTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
		GridBagConstraints gbc = new GridBagConstraints( );
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;

		// The scroll pane spans the full row and takes all extra space, so resizing grows the
		// table rather than the button panels.
		add( scrollPane, gbc );

		if( !_twoColor )
		{
			// Without this panel _newButton and _removeButton stay null; addListeners skips them
			// via _twoColor and updateSelection tests for null.
			createAddRemovePanel( );
		}

		createOkCancelPanel( );
	}

	private void createAddRemovePanel( )
	{
		final JPanel addRemovePanel = new JPanel( );
		addRemovePanel.setLayout( new GridBagLayout( ) );

		_newButton = new RmaJButton( );
		_newButton.setText( "Add" );

		GridBagConstraints gbc;
		gbc = new GridBagConstraints( );
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = RmaInsets.INSETS5505;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;

		addRemovePanel.add( _newButton, gbc );

		_removeButton = new RmaJButton( );
		_removeButton.setText( "Remove" );

		gbc = new GridBagConstraints( );
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = RmaInsets.INSETS5505;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;

		addRemovePanel.add( _removeButton, gbc );

		gbc = new GridBagConstraints( );
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.VERTICAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.INSETS5555;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;

		add( addRemovePanel, gbc );
	}

	private void createOkCancelPanel( )
	{
		final JPanel okCancelPanel = new JPanel( );
		okCancelPanel.setLayout( new GridBagLayout( ) );

		_okButton = new RmaJButton( );
		_okButton.setText( "OK" );

		GridBagConstraints gbc;
		gbc = new GridBagConstraints( );
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = RmaInsets.INSETS5505;

		okCancelPanel.add( _okButton, gbc );

		_cancelButton = new RmaJButton( );
		_cancelButton.setText( "Cancel" );

		gbc = new GridBagConstraints( );
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = RmaInsets.INSETS5505;

		okCancelPanel.add( _cancelButton, gbc );

		gbc = new GridBagConstraints( );
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.VERTICAL;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = RmaInsets.INSETS5555;
		gbc.anchor = GridBagConstraints.EAST;

		// REMAINDER with EAST puts the OK/Cancel row last, against the right edge.
		add( okCancelPanel, gbc );
	}

	private void updateOkButton( )
	{
		// An empty table counts as valid. The tooltip explains why OK is disabled and is cleared
		// once it is enabled again.
		final boolean valid = _colorTableModel.isValidForSave( );
		_okButton.setEnabled( valid );
		String tooltip = null;
		if( !valid )
		{
			tooltip = "% must be entirely filled before saving.";
		}
		_okButton.setToolTipText( tooltip );
	}

	private void addListeners( )
	{
		if( !_twoColor )
		{
			_newButton.addActionListener( event ->
			{
				// New rows start white with no %, so the default comparator sorts them last and OK
				// stays disabled until a % is entered.
				final BandedColor bandedColor = new BandedColor( Color.WHITE, null );
				_colorTable.commitEdit( true );
				_colorTableModel.addColor( bandedColor );
			} );

			_removeButton.addActionListener( event ->
			{
				// The selection is read before the commit because a data-changed event from the
				// model clears the table selection, and updateSelection would then set
				// _selectedColor to null.
				final BandedColor selectedColor = _selectedColor;
				_colorTable.commitEdit( true );
				_colorTableModel.removeColor( selectedColor );
			} );
		}

		_okButton.addActionListener( event ->
		{
			_colorTable.commitEdit( true );
			// Checked again here because the committed value may leave a row without a %.
			if( _colorTableModel.isValidForSave( ) )
			{
				saveColors( );
				setVisible( false );
			}
		} );

		_cancelButton.addActionListener( event -> setVisible( false ) );

		_colorTable.getSelectionModel( ).addListSelectionListener( event ->
		{
			// Only the final event of a selection gesture updates state.
			if( event.getValueIsAdjusting( ) )
			{
				return;
			}

			updateSelection( );
		} );

		// Every model change, including the re-sort after each edit, re-evaluates the OK button.
		_colorTableModel.addTableModelListener( event -> updateOkButton( ) );
	}

	private void updateSelection( )
	{
		final int selectedRow = _colorTable.getSelectedRow( );

		// Bounds are checked as well, so a stale index left after rows are removed never reaches
		// getBandedColor.
		if( selectedRow < 0 || selectedRow >= _colorTable.getRowCount( ) )
		{
			_selectedColor = null;
			if( _removeButton != null )
			{
				_removeButton.setEnabled( false );
			}
		}
		else
		{
			_selectedColor = _colorTableModel.getBandedColor( selectedRow );
			if( _removeButton != null )
			{
				_removeButton.setEnabled( true );
			}
		}
	}

	private void saveColors( )
	{
		// Clear first so the saved list mirrors the model's rows exactly. The rows are copied, so
		// later cell edits change only the table's rows.
		_savedColors.clear( );
		_colorTableModel.getColors( ).forEach( color -> _savedColors.add( new BandedColor( color.getColor( ), color.getDist( ) ) ) );
	}
}
