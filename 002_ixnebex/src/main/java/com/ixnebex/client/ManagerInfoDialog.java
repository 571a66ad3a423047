/*
 * Non-modal dialog that shows one table row per manager proxy of a project, with columns for the
 * proxy, its project-tree node label, class name, loaded manager, file and modified flag. The
 * constructor builds the controls, fills the table from the project, applies the saved window size
 * and location under the key "ManagerInfoDialog", and then shows the dialog. Hiding the dialog
 * saves that size and location again. If a refresh keystroke is configured, it reruns fillForm on
 * the stored project, and double-clicking a row serializes that row's manager to XML and opens it
 * in a text editor dialog.
 */
package com.ixnebex.client;

import com.ixnebex.editors.TextEditorDialog;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;
import com.ixnebex.swing.table.TableFilterPanel;
import com.ixnebex.ui.ProjectTree;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.RowSorter;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.tree.MutableTreeNode;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;
import rma.swing.table.RmaTableSorter;

/**
 * Dialog listing the managers of a project.
 */
public class ManagerInfoDialog extends RmaJDialog
{

	/**
	 * Column 0 holds the ManagerProxy object itself, and openManagerXml reads it back from there
	 * by row.
	 */
	private RmaJTable _managerTable;
	private ButtonCmdPanel _cmdPanel;
	/**
	 * Kept so refresh can rebuild the table from the same project; a null project leaves the table
	 * empty.
	 */
	private Project _project;
	
	public ManagerInfoDialog(Frame owner, Project project)
	{
		// false makes the dialog non-modal, so setVisible(true) in this constructor returns while
		// the dialog stays open.
		super(owner, false);
		buildControls();
		_project = project;
		fillForm(_project);
		// Runs after buildControls has packed and centered the dialog, so whatever size and
		// location this call applies is set last.
		Browser.getBrowserFrame().getPreferences().setWindowSizeLocation(this, "ManagerInfoDialog");
		setVisible(true);
	}
	protected void buildControls()
	{
		setTitle("Manager Information");
		getContentPane().setLayout(new GridBagLayout());
		String col1Label = BrowserI18n.getI18n("MgrInfoDlg.ProxyColumn").getText();
		String col2Label = BrowserI18n.getI18n("MgrInfoDlg.NodeColumn").getText();
		String col3Label = BrowserI18n.getI18n("MgrInfoDlg.ClassColumn").getText();
		String col4Label = BrowserI18n.getI18n("MgrInfoDlg.ManagerColumn").getText();
		String col5Label = BrowserI18n.getI18n("MgrInfoDlg.FileColumn").getText();
		String col6Label = BrowserI18n.getI18n("MgrInfoDlg.ModifiedColumn").getText();
		String[] colHeadings = new String[] {col1Label, col2Label, col3Label, col4Label, col5Label, col6Label};
		_managerTable = new RmaJTable(this, colHeadings);
		// Column 5 is the Boolean modified flag added by fillForm; the table as a whole is then
		// made non-editable.
		_managerTable.setCheckBoxCellEditor(5);
		_managerTable.setEditable(false);
		int[] tmpWidths = {150, 120, 190-5, 160-5, 100-5};
		_managerTable.setColumnWidths(tmpWidths);
		RowSorter<? extends TableModel> rs = new TableRowSorter<TableModel>(_managerTable.getModel());
		_managerTable.setRowSorter(rs);
		
		// Table
		GridBagConstraints gbc = new GridBagConstraints();
		// The gridy values stack the filter panel (0), the table (1) and the buttons (10); only
		// the table has vertical weight, so it alone grows when the dialog is resized.
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_managerTable.getScrollPane(), gbc);
		
		TableFilterPanel filterPanel = new TableFilterPanel(_managerTable, "Filter:");
		// filter panel
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		// NORTHEAST with no fill keeps the filter panel at its preferred size at the top right,
		// above the table.
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(filterPanel, gbc);
		
		// buttons
		_cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.CLOSE_BUTTON);
		gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 10;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5555;
		getContentPane().add(_cmdPanel, gbc);
		addListeners();
		// pack sizes the dialog from the components' preferred sizes before it is centered on its
		// owner.
		pack();
		setLocationRelativeTo(getParent());
	}
	protected void addListeners()
	{
		KeyStroke ks = BrowserI18n.getI18n("RefreshKey").getKeyStroke();
		// With no refresh keystroke configured, no key binding is installed and the table is
		// rebuilt only through a direct call to refresh().
		if (ks != null)
		{
			Action action = new AbstractAction()
			{

				@Override
				public void actionPerformed(ActionEvent e)
				{
					refresh();			
				}
			};
			getRootPane().getActionMap().put("refresh", action);
			// WHEN_IN_FOCUSED_WINDOW lets the keystroke fire no matter which component in the
			// dialog has focus.
			getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(ks, "refresh");
		}
		_managerTable.addMouseListener(new MouseAdapter()
		{

			@Override
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2)
					openManagerXml(e);
			}
			
		});
		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
		{

			@Override
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				switch (e.getID())
				{
					// close button
					case ButtonCmdPanel.CLOSE_BUTTON:
						// Close only hides the dialog, through the overridden setVisible that also
						// saves its geometry; the dialog is not disposed.
						setVisible(false);
						break;
				}
			}
			
		});
	}
	
	/*
	 * When the user double clicks on the table row, open up a
	 * Text window with the contents of the manager
	 */
	 final void openManagerXml(MouseEvent e) {
		int row = _managerTable.rowAtPoint(e.getPoint());
		// rowAtPoint gives -1 when the click lands below the last row.
		if (row == -1)
			return;
		ManagerProxy proxy = (ManagerProxy) _managerTable.getValueAt(row, 0);
		if (proxy == null)
			return;
		// if we are in here, we have a manager proxy to work with
		Object o = null;
		Class<?> xstreamClass = null;
		try {
			// The XML serializer is found by name and called through reflection, so this code has
			// no compile-time dependency on it; if the class is absent, a message is printed and
			// nothing is shown.
			xstreamClass = Class.forName("com.thoughtworks.xstream.XStream");
		} catch (ClassNotFoundException ex) {
			System.out.println("ClassNotFoundException " + ex);
			return;
		}
		Manager manager = proxy.loadManager();
		if (manager == null)
			return;
		// make the xstream object, using the library default parsers
		try
		{
			o = xstreamClass.newInstance();
		} catch (Exception ex) {
			System.out.println("InstantiationException " + ex);
			return;
		}
		Class<?>[] args = new Class[] { Object.class };
		Method toXml = null;
		String rslt = null;
		try
		{
			// getMethod needs the exact parameter type, so the public toXML method is looked up
			// with a single Object parameter.
			toXml = o.getClass().getMethod("toXML", args);
		} catch (Exception ex) {
			System.out.println("getMethod exception " + ex);
			return;
		}
		try
		{
			rslt = (String) toXml.invoke(o, new Object[]{manager});
		} catch (InvocationTargetException ex) {
			// Exceptions thrown inside toXML arrive wrapped in InvocationTargetException, so the
			// wrapped cause is printed instead of the wrapper.
			System.out.println("invoke exception :" + ex.getTargetException());
			return;
		} catch (Exception ex) {
			System.out.println("invoke exception " + ex);
			return;
		}
		// we have the resultant string, present it.
		TextEditorDialog ted = new TextEditorDialog(this, false, null, false);
		ted.setTitle(manager.getName());
		ted.fillForm(rslt);
		ted.pack();
		ted.setLocationRelativeTo(this);
		ted.setVisible(true);
	}
	 
	protected void fillForm(Project project)
	{
		// Existing rows are cleared first, so refresh does not duplicate rows and a null project
		// leaves the table empty.
		_managerTable.deleteCells();
		if (project == null)
			return;
		List<ManagerProxy> mpl = project.getManagerProxyList();
		
		ProjectTree tree = Browser.getBrowserFrame().getProjectTree();
		for (int i=0 ; i < mpl.size() ; i++)
		{
			Vector<Object> rows = new Vector<Object>(6);
			ManagerProxy mp = mpl.get(i);
			rows.add(mp);
			
			MutableTreeNode mtn = tree.getNodeForManager(mp);
			// A proxy with no node in the browser's project tree gets an empty string in the node
			// column.
			if (mtn != null)
				rows.add(mtn.toString());
			else
				rows.add("");
			rows.add(mp.getClassName());
			Manager mgr = mp.getManager();
			if (mgr != null)
				rows.add(mgr);
			else
				rows.add(null);
			RmaFile file = mp.getFile();
			if (file == null)
				rows.add("");
			else
				rows.add(file);
			// Stored as a Boolean to match the checkbox editor set on column 5 in buildControls.
			rows.add(mp.isModified() ? Boolean.TRUE : Boolean.FALSE);
			_managerTable.appendRow(rows);
		}
		// Wraps whatever model the table has now in an RmaTableSorter, hooks header mouse clicks
		// to it, and installs it as the table's model.
		RmaTableSorter sorter = new RmaTableSorter(_managerTable.getModel());
		sorter.addMouseListenerToHeaderInTable(_managerTable);
		_managerTable.setModel(sorter);
	}
	
	public void refresh()
	{
		fillForm(_project);
	}
	@Override
	public void setVisible(boolean b)
	{
		super.setVisible(b);
		if (!b)
		{
			// Geometry is saved on every hide, including the Close button, so a dialog built later
			// opens with this size and location.
			Browser.getBrowserFrame().getPreferences().saveWindowSizeLocation(this, "ManagerInfoDialog");
		}
	}
}
