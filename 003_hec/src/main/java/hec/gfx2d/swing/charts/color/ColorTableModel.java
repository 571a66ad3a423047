/*
 * Holds the rows behind the color table as a list of BandedColor objects with two columns, color
 * and %. The change paths setColors, addColor and setValueAt each re-sort with the current
 * comparator and then fire a full data-changed event, so a row's index can move after an edit.
 * removeColor instead fires a single-row deletion. Typed cell text is parsed into % numbers, and
 * isValidForSave reports whether every row has one.
 */
package hec.gfx2d.swing.charts.color;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import rma.swing.table.AbstractRmaTableModel;
import rma.util.RMAConst;
import rma.util.RMAIO;

class ColorTableModel extends AbstractRmaTableModel
{
	/**
	 * Declaration order is the table's column index: COLOR_COL is 0 and DIST_COL is 1.
	 */
	enum Column
	{
		COLOR_COL, DIST_COL;

		static String columnName( final int column )
		{
			String columnName = null;
			final Optional<Column> col = fromIndex( column );

			if( col.isPresent( ) )
			{
				switch( col.get( ) )
				{
					case COLOR_COL:
						columnName = "Color";
						break;
					case DIST_COL:
						columnName = "%";
						break;
					default:
						break;
				}
			}

			return columnName;
		}

		static Class columnClass( final int column )
		{
			Class columnClass = null;
			final Optional<Column> col = fromIndex( column );

			if( col.isPresent( ) )
			{
				switch( col.get( ) )
				{
					case COLOR_COL:
						columnClass = Color.class;
						break;
					case DIST_COL:
						columnClass = Double.class;
						break;
					default:
						break;
				}
			}

			return columnClass;
		}

		/**
		 * Out-of-range indexes give an empty Optional, so columnName, columnClass, getValueAt and
		 * isCellEditable fall back to null or false instead of throwing.
		 */
		static Optional<Column> fromIndex( final int columnNumber )
		{
			Optional<Column> column = Optional.empty( );

			if( columnNumber >= 0 && columnNumber < Column.values( ).length )
			{
				column = Optional.of( Column.values( )[columnNumber] );
			}

			return column;
		}
	}

	private final List<BandedColor> _colors;
	/**
	 * When false, only the color column accepts edits.
	 */
	private boolean _distEditable;
	/**
	 * Used by every sort; replacing it does not re-sort the existing rows until the next change.
	 */
	private Comparator<BandedColor> _comparator;

	ColorTableModel( )
	{
		_colors = new ArrayList<>( );
		_distEditable = true;
		// ascending by distance, colors without a distance last
		_comparator = ( first, second ) ->
		{
			final Double firstDist = first.getDist( );
			final Double secondDist = second.getDist( );
			int result;
			if( firstDist == null && secondDist == null )
			{
				result = 0;
			}
			else if( firstDist == null )
			{
				result = 1;
			}
			else if( secondDist == null )
			{
				result = -1;
			}
			else
			{
				// Example: rows with 3.0, null and 1.0 end up ordered 1.0, 3.0, null.
				result = Double.compare( firstDist, secondDist );
			}
			return result;
		};
	}

	public void setComparator( final Comparator<BandedColor> comparator )
	{
		_comparator = comparator;
	}

	void setColors( final List<BandedColor> colors )
	{
		_colors.clear( );
		// The rows are copies, so cell edits leave the given colors as they were.
		colors.forEach( color -> _colors.add( new BandedColor( color.getColor( ), color.getDist( ) ) ) );
		sortColors( );
		fireTableDataChanged( );
	}

	private void sortColors( )
	{
		_colors.sort( _comparator );
	}

	void addColor( final BandedColor color )
	{
		// The given object itself is stored, not a copy, so removeColor can later find it through
		// the reference the dialog holds.
		_colors.add( color );
		sortColors( );
		fireTableDataChanged( );
	}

	void removeColor( final BandedColor color )
	{
		// The index is taken before removal so the deletion event names the row the color
		// occupied. A color that is not in the list is ignored and fires no event.
		final int row = _colors.indexOf( color );
		_colors.remove( color );
		if( row >= 0 )
		{
			fireTableRowsDeleted( row, row );
		}
	}

	/**
	 * Returns the live list, so callers that must keep the rows copy them, as the dialog's
	 * saveColors does.
	 */
	List<BandedColor> getColors( )
	{
		return _colors;
	}

	@Override
	public String getColumnName( final int column )
	{
		return Column.columnName( column );
	}

	BandedColor getBandedColor( final int row )
	{
		return _colors.get( row );
	}

	@Override
	public Class getColumnClass( final int column )
	{
		return Column.columnClass( column );
	}

	@Override
	public int getColumnCount( )
	{
		return Column.values( ).length;
	}

	@Override
	public int getRowCount( )
	{
		return _colors.size( );
	}

	@Override
	public boolean isCellEditable( final int rowIndex, final int columnIndex )
	{
		boolean editable = false;
		final Optional<Column> column = Column.fromIndex( columnIndex );
		if( column.isPresent( ) )
		{
			editable = isEditable( rowIndex, column.get( ) );
		}

		return editable;
	}

	boolean isEditable( final int row, final Column column )
	{
		// && binds tighter than ||, so colors are always editable and % only when _distEditable;
		// the row index is not used.
		return column == Column.COLOR_COL || column == Column.DIST_COL && _distEditable;
	}

	public void setDistEditable( final boolean distEditable )
	{
		_distEditable = distEditable;
	}

	@Override
	public Object getValueAt( final int rowIndex, final int columnIndex )
	{
		Object value = null;
		final Optional<Column> column = Column.fromIndex( columnIndex );
		if( column.isPresent( ) )
		{
			value = valueAt( rowIndex, column.get( ) );
		}

		return value;
	}

	Object valueAt( final int rowIndex, final Column column )
	{
		final BandedColor bandedColor = getBandedColor( rowIndex );
		return getValue( bandedColor, column );
	}

	private Object getValue( final BandedColor bandedColor, final Column column )
	{
		Object value = null;

		switch( column )
		{
			case COLOR_COL:
				value = bandedColor.getColor( );
				break;
			case DIST_COL:
				value = bandedColor.getDist( );
				break;
			default:
		}
		return value;
	}

	@Override
	public void setValueAt( final Object aValue, final int rowIndex, final int columnIndex )
	{
		Column.fromIndex( columnIndex ).ifPresent( col -> updateValue( aValue, rowIndex, col ) );
		// Runs even for an out-of-range column, re-sorting and notifying listeners. Example: %
		// values 10, 20, 30 with the first edited to 25 become 20, 25, 30, so the edited row moves
		// to index 1.
		refresh( );
	}

	void updateValue( final Object aValue, final int rowIndex, final Column column )
	{
		if( isEditable( rowIndex, column ) )
		{
			final BandedColor bandedColor = getBandedColor( rowIndex );
			updateValue( aValue, bandedColor, column );
		}
	}

	private void updateValue( final Object aValue, final BandedColor bandedColor, final Column column )
	{
		switch( column )
		{
			case COLOR_COL:
				if( aValue instanceof Color )
				{
					bandedColor.setColor( ( Color )aValue );
				}
				break;
			case DIST_COL:
				// Any value that is neither a valid number string nor a Double clears the %, which
				// then makes isValidForSave false.
				Double distance = null;
				if( aValue instanceof String )
				{
					final double numValue = RMAIO.parseDouble( aValue.toString( ) );
					// Text counts only when the number parsed by RMAIO passes
					// RMAConst.isValidValue.
					if( RMAConst.isValidValue( numValue ) )
					{
						distance = numValue;
					}
				}
				else if( aValue instanceof Double )
				{
					distance = ( Double )aValue;
				}

				bandedColor.setDist( distance );
				break;
			default:
		}
	}

	public void setEnabled( final boolean enabled )
	{
		for( int i = 0; i < getRowCount( ); i++ )
		{
			setRowEnabled( enabled, i );
		}
	}

	private void refresh( )
	{
		sortColors( );
		fireTableDataChanged( );
	}

	public boolean isValidForSave( )
	{
		// An empty list is valid, since no row lacks a %.
		return !_colors.stream( ).anyMatch( color -> color.getDist( ) == null );
	}
}
