/*
 * Lets the user copy TINs from the available model into the selected model, remove them, and
 * reorder the selected ones. The tables are only views: every action reads the marked rows through
 * marked(), which maps view rows to model rows. The action then edits the selected model's data
 * list in place and ends in selectionChanged(), which refreshes both tables and flags the settings
 * stale. The reorder actions restore the row marks afterwards, because the refresh drops them.
 */
package hec.metvue.plugins.tinprovider.base.common;

import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.ioprovider.TinIdentifierSelectionModel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Moves TINs between the available table (what the search found) and the selected table (the read
 * settings' own result list), and orders the selected ones. Every change is made in the selected
 * model's list in place, so it reaches the settings at once.
 */
public class TinSelectionMoverPanel extends JPanel
{
	/**
	 * Its getData list is read only, never changed here.
	 */
	private final TinIdentifierSelectionModel _availableModel;
	/**
	 * Its getData list is the one every action edits in place; it is never replaced.
	 */
	private final TinIdentifierSelectionModel _selectedModel;
	private final ITINProviderReadSettings _tinProviderReadSettings;

	final JTable _availableTable;
	final JTable _selectedTable;

	/**
	 * The zone and the selector are those of the read panel (the models show their own zone).
	 * Either model may be null (a layout mock-up): its table is then empty and the buttons that
	 * need it do nothing.
	 */
	public TinSelectionMoverPanel(TinIdentifierSelectionModel availableModel, TinIdentifierSelectionModel selectedModel,
			ITINProviderReadSettings readSettings, TimeZone displayTimeZone, ITinSelector selector)
	{
		_availableModel = availableModel;
		_selectedModel = selectedModel;
		_tinProviderReadSettings = readSettings;
		// A null model still gets a table, so the layout and selection calls work on an empty
		// grid.
		_availableTable = availableModel == null ? new JTable() : new JTable(availableModel);
		_selectedTable = selectedModel == null ? new JTable() : new JTable(selectedModel);
		initComponents();
	}

	private void initComponents()
	{
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		add(titled(new JScrollPane(_availableTable), "Available"));

		JPanel moveButtons = new JPanel(new GridLayout(0, 1, 0, 4));
		moveButtons.add(button(">", "Add the marked TINs", new TinSelectionMoverPanelAddListener(this)));
		moveButtons.add(button(">>", "Add all TINs", new TinSelectionMoverPanelAddAllListener(this)));
		moveButtons.add(button("<", "Remove the marked TINs", new TinSelectionMoverPanelRemoveListener(this)));
		moveButtons.add(button("<<", "Remove all TINs", new TinSelectionMoverPanelRemoveAllListener(this)));
		add(column(moveButtons));

		add(titled(new JScrollPane(_selectedTable), "Selected"));

		JPanel orderButtons = new JPanel(new GridLayout(0, 1, 0, 4));
		orderButtons.add(button("Top", "Move the marked TINs to the top", new TinSelectionMoverPanelMoveToTopListener(this)));
		orderButtons.add(button("Up", "Move the marked TINs up", new TinSelectionMoverPanelMoveUpListener(this)));
		orderButtons.add(button("Down", "Move the marked TINs down", new TinSelectionMoverPanelMoveDownListener(this)));
		orderButtons.add(button("Bottom", "Move the marked TINs to the bottom", new TinSelectionMoverPanelMoveToBottomListener(this)));
		add(column(orderButtons));
	}

	private static JPanel titled(JScrollPane scrollPane, String title)
	{
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(title));
		panel.add(scrollPane);
		return panel;
	}

	private static JPanel column(JPanel buttons)
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(Box.createVerticalGlue());
		panel.add(buttons);
		panel.add(Box.createVerticalGlue());
		return panel;
	}

	private static JButton button(String text, String tooltip, ActionListener listener)
	{
		JButton button = new JButton(text);
		button.setToolTipText(tooltip);
		button.addActionListener(listener);
		return button;
	}

	/** The identifiers of the marked rows of the table, in row order. */
	private static List<ITINIdentifier> marked(JTable table, TinIdentifierSelectionModel model)
	{
		List<ITINIdentifier> marked = new ArrayList<>();
		for (int row : table.getSelectedRows())
			marked.add((ITINIdentifier) model.getData().get(table.convertRowIndexToModel(row)));
		return marked;
	}

	void addActionPerformed(ActionEvent e)
	{
		if (_availableModel != null && _selectedModel != null)
			addToSelection(marked(_availableTable, _availableModel));
	}

	void addAllActionPerformed(ActionEvent e)
	{
		if (_availableModel != null && _selectedModel != null)
			addToSelection(new ArrayList<ITINIdentifier>(_availableModel.getData()));
	}

	@SuppressWarnings("unchecked")
	private void addToSelection(List<ITINIdentifier> identifiers)
	{
		for (ITINIdentifier identifier : identifiers)
		{
			// Skips identifiers already present, so adding the same TIN twice leaves one row.
			if (!_selectedModel.isObjectInTable(identifier))
				_selectedModel.getData().add(identifier);
		}
		selectionChanged();
	}

	void removeActionPerformed(ActionEvent e)
	{
		if (_selectedModel == null)
			return;
		// Removal goes by equality, so every equal entry goes, not only the marked row.
		_selectedModel.getData().removeAll(marked(_selectedTable, _selectedModel));
		selectionChanged();
	}

	void removeAllActionPerformed(ActionEvent e)
	{
		if (_selectedModel == null)
			return;
		_selectedModel.getData().clear();
		selectionChanged();
	}

	void moveToTopActionPerformed(ActionEvent e)
	{
		moveMarked(Integer.MIN_VALUE);
	}

	void moveUpActionPerformed(ActionEvent e)
	{
		moveMarked(-1);
	}

	void moveDownActionPerformed(ActionEvent e)
	{
		moveMarked(1);
	}

	void moveToBottomActionPerformed(ActionEvent e)
	{
		moveMarked(Integer.MAX_VALUE);
	}

	/**
	 * Moves the marked selected rows by the step (MIN_VALUE/MAX_VALUE: to the top/bottom), keeping
	 * their order; a row never passes another marked row or the ends. They stay marked.
	 */
	@SuppressWarnings("unchecked")
	private void moveMarked(int step)
	{
		// With nothing marked the method returns before refreshing, so the table and the settings
		// are left alone.
		if (_selectedModel == null || _selectedTable.getSelectedRowCount() == 0)
			return;
		List<Object> data = _selectedModel.getData();
		List<ITINIdentifier> marked = marked(_selectedTable, _selectedModel);
		// The unmarked rows, in their current order.
		List<Object> rest = new ArrayList<>(data);
		rest.removeAll(marked);
		List<Object> result;
		if (step == Integer.MIN_VALUE || step == Integer.MAX_VALUE)
		{
			// Top puts the marked rows before the rest; Bottom puts the rest before the marked
			// rows. Example: [A,B,C,D] with B and D marked gives [B,D,A,C] for Top and [A,C,B,D]
			// for Bottom.
			result = new ArrayList<>(step == Integer.MIN_VALUE ? marked : rest);
			result.addAll(step == Integer.MIN_VALUE ? rest : marked);
		}
		else
		{
			// Here step is -1 or 1. Each marked row swaps with an unmarked neighbour.
			result = new ArrayList<>(data);
			int n = result.size();
			for (int k = 0; k < n; k++)
			{
				// The walk starts at the end the rows move toward, so a row blocked at an edge or
				// by a marked neighbour also blocks the rows behind it. Example: [A,B,C,D] with B
				// and C marked, Up, gives [B,C,A,D]. With A and B marked, Up changes nothing.
				int i = step < 0 ? k : n - 1 - k;
				int j = i + step;
				if (marked.contains(result.get(i)) && j >= 0 && j < n && !marked.contains(result.get(j)))
					result.set(j, result.set(i, result.get(j)));
			}
		}
		// The existing list is refilled rather than replaced, so whoever holds this list sees the
		// new order.
		data.clear();
		data.addAll(result);
		// The full data-changed event clears the table's row marks, which is why the loop below
		// marks the moved rows again.
		selectionChanged();
		for (Object identifier : marked)
		{
			// The model index is looked up after the move and then converted, so the marks stay
			// right on a sorted view.
			int row = _selectedTable.convertRowIndexToView(data.indexOf(identifier));
			_selectedTable.addRowSelectionInterval(row, row);
		}
	}

	private void selectionChanged()
	{
		// Callers guarantee that the selected model is non-null. The available table is refreshed
		// too, although its data did not change.
		_selectedModel.fireTableDataChanged();
		if (_availableModel != null)
			_availableModel.fireTableDataChanged();
		if (_tinProviderReadSettings != null)
			_tinProviderReadSettings.setStale(true);
	}
}
