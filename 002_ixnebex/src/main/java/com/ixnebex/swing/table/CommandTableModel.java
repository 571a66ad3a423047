/*
 * Wraps another RmaTableModelInterface and sends only setValueAt through the CommandManager as a
 * Command, so a table edit can be undone. Every other call, including listener registration, goes
 * straight to the wrapped model. Listeners therefore receive that model's events, whose source is
 * the wrapped model.
 */
package com.ixnebex.swing.table;

import com.ixnebex.command.Command;
import com.ixnebex.command.CommandManager;

import javax.swing.event.TableModelListener;

import rma.swing.table.RmaTableModelInterface;

/**
 * A table model over another whose cell edits go through the command manager, so each can be
 * undone.
 */
public class CommandTableModel implements RmaTableModelInterface
{
	private final RmaTableModelInterface _model;
	private final CommandManager _cmdManager;

	public CommandTableModel(RmaTableModelInterface model, CommandManager cmdManager)
	{
		_model = model;
		_cmdManager = cmdManager;
	}

	/** Sets the cell through an undoable command (directly if there is no command manager). */
	@Override
	public void setValueAt(final Object value, final int row, final int col)
	{
		// The old value is captured before the change and kept by the command, so undo restores
		// what the cell held at the time of this edit.
		final Object old = _model.getValueAt(row, col);
		if (_cmdManager == null)
		{
			// Without a manager the edit is applied directly and cannot be undone.
			_model.setValueAt(value, row, col);
			return;
		}
		_cmdManager.invokeCommand(new Command()
		{
			@Override
			public boolean doCommand()
			{
				// doCommand sets the new value on the wrapped model. It always reports success.
				_model.setValueAt(value, row, col);
				return true;
			}

			@Override
			public boolean undoCommand()
			{
				_model.setValueAt(old, row, col);
				return true;
			}

			@Override
			public String getCommandMessage()
			{
				// The message names the column and the new value, for example "Depth = 3.5". The
				// row is not included.
				return _model.getColumnName(col) + " = " + value;
			}
		});
	}

	@Override
	public int getRowCount()
	{
		return _model.getRowCount();
	}

	@Override
	public int getColumnCount()
	{
		return _model.getColumnCount();
	}

	@Override
	public String getColumnName(int col)
	{
		return _model.getColumnName(col);
	}

	@Override
	public Class<?> getColumnClass(int col)
	{
		return _model.getColumnClass(col);
	}

	@Override
	public boolean isCellEditable(int row, int col)
	{
		return _model.isCellEditable(row, col);
	}

	@Override
	public Object getValueAt(int row, int col)
	{
		return _model.getValueAt(row, col);
	}

	@Override
	public void addTableModelListener(TableModelListener l)
	{
		_model.addTableModelListener(l);
	}

	@Override
	public void removeTableModelListener(TableModelListener l)
	{
		_model.removeTableModelListener(l);
	}

	@Override
	public int getUnitSystem()
	{
		return _model.getUnitSystem();
	}

	@Override
	public void setUnitSystem(int unitSystem)
	{
		_model.setUnitSystem(unitSystem);
	}

	@Override
	public void setRowEnabled(boolean enabled, int row)
	{
		_model.setRowEnabled(enabled, row);
	}
}
