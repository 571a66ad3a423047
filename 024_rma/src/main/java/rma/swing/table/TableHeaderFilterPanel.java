/*
 * A header strip for a JTable that uses a TableRowSorter, holding a title label, a filter button
 * and a clear-filter button. The filter button creates a TableRowFilterDialog owned by this
 * panel's window on first use, adds a sorter listener, places the dialog so its right edge lines
 * up with the button's, and shows it. From then on, sorter events enable the clear button and
 * switch the filter button's icon and tooltip while a row filter is set. Clearing removes the
 * sorter's row filter; that re-sort fires the same sorter event, which resets both buttons.
 */
package rma.swing.table;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.table.TableRowSorter;

import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.util.RMAIO;

public class TableHeaderFilterPanel extends JPanel {
	JButton _filterBtn;
	JButton _clearFilterBtn;
	TableRowFilterDialog _filterDialog;
	/**
	 * Saves the default tooltip so it can be restored when no filter is active.
	 */
	String _filterBtnToolTip;
	JTable _table;
	private String _title;

	ImageIcon _defaultImg;
	ImageIcon _searchImg;


	public TableHeaderFilterPanel(JTable table, String title) {
		super(new GridBagLayout());
		_table = table;
		_title = title;
		buildControls(title);
		addListeners();

	}

	private void buildControls(String title) {

		JLabel titleLbl = new JLabel(title);
		GridBagConstraints labelConstraints = new GridBagConstraints();
		labelConstraints.gridx = 0;
		labelConstraints.gridy = 0;
		// Only this column has a nonzero weight, so it takes all spare width. The label stays
		// centered in that space and the buttons are pushed to the right.
		labelConstraints.weightx = .001;
		labelConstraints.weighty = 0;
		labelConstraints.gridwidth = 1;
		labelConstraints.anchor = GridBagConstraints.CENTER;
		labelConstraints.fill = GridBagConstraints.NONE;
		labelConstraints.insets = RmaInsets.INSETS5505;
		this.add(titleLbl,labelConstraints);


		_defaultImg = RmaImage.getImageIcon("Images/Search.gif");
		_searchImg = RmaImage.getImageIcon("Images/SearchBlue.gif");
		
		_filterBtn = new JButton(_defaultImg);
		_filterBtn.setToolTipText("Filter Table Contents");
		_filterBtnToolTip = _filterBtn.getToolTipText();
		_filterBtn.setMargin(RmaInsets.INSETS0000);
		GridBagConstraints buttonConstraints = new GridBagConstraints();
		buttonConstraints.gridx = 1;
		buttonConstraints.gridy = 0;
		buttonConstraints.weightx = 0;
		buttonConstraints.weighty = 0;
		buttonConstraints.anchor = GridBagConstraints.NORTHEAST;
		buttonConstraints.fill = GridBagConstraints.NONE;
		buttonConstraints.insets = RmaInsets.INSETS5505;
		this.add(_filterBtn,buttonConstraints);

		_clearFilterBtn = new JButton(RmaImage.getImageIcon("Images/NoSearch.gif"));
		// Stays disabled until a row filter is seen on the sorter or setFilter is called.
		_clearFilterBtn.setEnabled(false);
		_clearFilterBtn.setMargin(RmaInsets.INSETS0000);
		buttonConstraints = new GridBagConstraints();
		buttonConstraints.gridx = 2;
		buttonConstraints.gridy = 0;
		buttonConstraints.weightx = 0;
		buttonConstraints.weighty = 0;
		buttonConstraints.anchor = GridBagConstraints.NORTHEAST;
		buttonConstraints.fill = GridBagConstraints.NONE;
		buttonConstraints.insets = RmaInsets.INSETS5505;
		this.add(_clearFilterBtn,buttonConstraints);

	}

	protected void addListeners() {
		_filterBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				filterTableAction();				
			}
		});
		_clearFilterBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				clearTableFilterAction();
			}
		});

	}

	protected void clearTableFilterAction() {
		// Does nothing if there is no sorter or no filter. The casts require the table's sorter to
		// be a TableRowSorter.
		if (_table.getRowSorter() == null || ((TableRowSorter)_table.getRowSorter()).getRowFilter() == null) return;
		((TableRowSorter)_table.getRowSorter()).setRowFilter(null);		
	}

	protected void filterTableAction() {
		// The dialog is created once and reused on later clicks.
		if (_filterDialog == null)
			createFilterDialog();

		((TableRowSorter)_table.getRowSorter()).addRowSorterListener(new RowSorterListener(){

			@Override
			public void sorterChanged(RowSorterEvent e) {
				// The clear button is enabled exactly while the sorter holds a row filter.
				if (_table.getRowSorter() != null && ((TableRowSorter)_table.getRowSorter()).getRowFilter() != null) {
					_clearFilterBtn.setEnabled(true);
				}
				else {
					_clearFilterBtn.setEnabled(false);
				}
				String filter = _filterDialog.getFilter();
				// The highlighted icon and the filter text tooltip (in HTML form from
				// RMAIO.toHtmlString) appear only when the dialog's filter text is non-empty and a
				// filter is active. Otherwise the defaults come back.
				if (filter != null && filter.length() != 0 && _clearFilterBtn.isEnabled()) {			
					String toolRipText = RMAIO.toHtmlString(filter);
					_filterBtn.setToolTipText(toolRipText);
					_filterBtn.setIcon(_searchImg);
				}
				else {
					_filterBtn.setToolTipText(_filterBtnToolTip);
					_filterBtn.setIcon(_defaultImg);
				}
			}

		});

		Dimension sz = _filterDialog.getSize();
		Point location = _filterBtn.getLocationOnScreen();
		// This aligns the dialog's right edge with the button's. For example, a button at x=800
		// and 20 wide, with a 300-wide dialog, gives x=520. If that point lies outside this
		// panel's screen bounds, the button's own location is used instead.
		int x = (location.x - sz.width + _filterBtn.getSize().width);
		Point newLocation = new Point(x,location.y);
		if (this.getGraphicsConfiguration() != null 
		&& !this.getGraphicsConfiguration().getBounds().contains(newLocation)) newLocation = location;

		_filterDialog.setLocation(newLocation);
		_filterDialog.setVisible(true);	

	}

	private void createFilterDialog() {
		// The owner type decides which dialog constructor is used. A non-JDialog window is cast to
		// JFrame.
		Window parentWindow = SwingUtilities.windowForComponent(this);
		if (parentWindow instanceof JDialog)
			_filterDialog = new TableRowFilterDialog((JDialog)parentWindow, _table, "Filter " + _title);
		else
			_filterDialog = new TableRowFilterDialog((JFrame)parentWindow, _table, "Filter " + _title);
	}

	public void setFilter(String colToFilter, String filter) {
		if (_filterDialog == null)
			createFilterDialog();
		_filterDialog.setFilter(colToFilter, filter);
		// The clear button is enabled directly here, without waiting for a sorter event.
		_clearFilterBtn.setEnabled(true);
	}

}
