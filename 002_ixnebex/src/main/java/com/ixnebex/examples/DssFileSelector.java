/*
 * Dialog that embeds a ListSelection browser of DSS records above a card panel, which shows either
 * a plot or a table of the selected time series, with OK and Cancel buttons below. Each
 * constructor builds the controls, attaches listeners, packs, and then fixes the size at 750 by
 * 900. OK, Cancel and window close hide the dialog and set _canceled, which callers read through
 * isCanceled once it is hidden. The other getters and setters pass straight through to the
 * ListSelection.
 */
package com.ixnebex.examples;

import hec.client.LookAndFeelUtil;

import hec.dataTable.HecDataTable;
import hec.dataTable.TimeSeriesDataModel;
import hec.dssgui.DataReference;
import hec.dssgui.ListSelection;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.TimeSeriesDataSet;
import hec.io.TimeSeriesContainer;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.table.TableModel;

import rma.swing.ButtonCmdPanel;
import rma.swing.CmdPanelEvent;
import rma.swing.CmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;

/**
 * This is an example of a dialog that gives the user the ability to browse a
 * DSS file, view data and select pathnames. Doesn't do much.
 */
public class DssFileSelector extends RmaJDialog
{
	/**
	 * Card names used to switch _outputPanel between the plot and the table.
	 */
	private final static String PLOT_PANEL = "plot", TABULATE_PANEL = "tabulate";

	private ButtonCmdPanel _cmdPanel;

	/**
	 * Set to true by Cancel or window close and to false by OK; it starts false, so a dialog
	 * hidden any other way reads as not canceled.
	 */
	protected boolean _canceled;

	private JPanel _outputPanel;
	private G2dPanel _plotPanel;
	private HecDataTable _tabulateTable;

	private ListSelection _ls;

	public DssFileSelector(JFrame parent, String title, boolean modal)
	{
		super(parent, title, modal);
		// buildControls must run before addListeners, because the listeners attach to _cmdPanel,
		// which is created there.
		buildControls();
		addListeners();
		pack();
		// setSize after pack replaces the packed size with a fixed 750 by 900.
		setSize(750, 900);
		setLocationRelativeTo(this.getParent());
	}
	public DssFileSelector(JDialog parent, String title, boolean modal)
	{
		super(parent, title, modal);
		buildControls();
		addListeners();
		pack();
		setSize(750, 900);
		setLocationRelativeTo(this.getParent());
	}

	protected void buildControls()
	{
		getContentPane().setLayout(new GridBagLayout());
	  
		// Closing is handled instead by the window listener in addListeners, which marks the
		// dialog canceled before hiding and disposing it.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);


		_ls = buildListSelection();

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		// REMAINDER ends each row, so the browser, the output area and the buttons stack in a
		// single column.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;

		getContentPane().add(_ls.getContentPane(), gbc);
		
		_outputPanel = new JPanel(new CardLayout());
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		// With the browser at weight 1 and the buttons at 0, extra height splits two to one
		// between the browser and this output area.
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_outputPanel, gbc);

		// zoomComplete is overridden with an empty body, so finishing a zoom triggers nothing in
		// this dialog.
		_plotPanel = new G2dPanel(true)
		{
			public void zoomComplete() { }
		};
		_tabulateTable = new HecDataTable(this);

		// CardLayout shows the first card added, so the plot is visible until tabulateData
		// switches to the table.
		_outputPanel.add(_plotPanel, PLOT_PANEL);
		_outputPanel.add(_tabulateTable.getScrollPane(), TABULATE_PANEL);
		
		_cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5555;

		getContentPane().add(_cmdPanel, gbc);

		buildMenus();
	}
	
	/** Builds our ListSelection, which we will embed. */
	protected ListSelection buildListSelection()
	{
		ListSelection ls = new ListSelection(
			"title",
			1,
			false,
			false,
			false)
			{
				// and our override for save selection
				// which can just return null
				public String saveSelection()
				{
					return null;
				}
			};

		ls.setStatusLineVisible(false);
		ls.setPathSelectionMode(1);
		// and turn off their buttons, we will supply our own
		ls.getSelectionAndFilterPanel()
			.setSelectionButtonsPanelVisible(false);
		return ls;
	}

	/** Builds our menus, which simply displays the View Menu.  */
	protected void buildMenus()
	{
		JMenuBar mb = new JMenuBar();
		mb.add(_ls.getViewMenu());
		setJMenuBar(mb);
	}


	protected void addListeners()
	{
		_cmdPanel.addCmdPanelListener(new CmdPanelListener()
		{
			public void cmdPanelEvent(CmdPanelEvent e)
			{
				switch (e.getID())
				{
				case CmdPanelEvent.ID_OK:
					_canceled = false;
					setVisible(false);
					break;

				case CmdPanelEvent.ID_CANCEL:
					_canceled = true;
					setVisible(false);
					break;

				// CUSTOM1 plots the selected time series; CUSTOM2 tabulates without quality, and
				// CUSTOM3 tabulates with quality shown.
				case CmdPanelEvent.ID_CUSTOM1:
					plotData(_ls.readTimeSeriesData(),true);
					break;

				case CmdPanelEvent.ID_CUSTOM2:
					tabulateData(false, false);
					break;

				case CmdPanelEvent.ID_CUSTOM3:
					tabulateData(true, true);
					break;
				}
			}
		});

		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				// Window close counts as Cancel but also disposes the dialog, whereas the Cancel
				// button only hides it.
				_canceled = true;
				setVisible(false);
				dispose();
			}
		});
	}

	/** Was user OK with their selection? */
	public boolean isCanceled()
	{
		return _canceled;
	}

	/** Sets directory in list selection browser. */
	public void setDirectory(String directory)
	{
		_ls.setDirectory(directory);
	}

	/** Sets file name in list selection browser. */
	public void setSelectedFile(String file)
	{
		_ls.open(file);
	}

	/** The time series of the selected records (an empty list when none is selected). */
	public List getSelectedTimeSeries()
	{
		List[] classes = _ls.readTimeSeriesData();
		// Only the first list of the result is returned; a null or empty array, or a null first
		// list, gives a new empty list rather than null.
		return classes != null && classes.length > 0 && classes[0] != null ? classes[0] : new ArrayList();
	}

	/** Sets currently selected pathname to this. */
	public void setSelectedDssPath(String dssPath)
	{
		// Replaces the current selection with this single pathname, wrapped in a one-element
		// Vector.
		Vector paths = new Vector(1);
		paths.add(dssPath);
		_ls.setSelectedPathnames(paths);
	}

	/** Sets our current Dss Path Filter. */
	public void setDssPathFilter(String dssPath)
	{
		_ls.setFilter(dssPath);
	}
	
	/** Tabulates our selected data in a table. */
	protected void tabulateData(boolean recordQuality, boolean showQuality)
	{
		((CardLayout)_outputPanel.getLayout()).show(_outputPanel, TABULATE_PANEL);

		// readData returns one Vector per slot, and only slot 0 is tabulated below.
		Vector[] vec = _ls.readData(false, showQuality, true);

		for (int run = 0; run < vec.length; run++)
		{
			if (vec[run] == null)
				continue;
				
		}

		Preferences prefs = _ls.getPreferences();
		// The loop runs six times but skips every index except 0, and it also skips when there is
		// no slot 0 or that slot is null, so setData is called at most once.
		for (int run = 0; run < 6; run++)
		{
			if (run != 0)
				continue;
			if (vec.length < run + 1 || vec[run] == null)
				continue;

			boolean showCommas = prefs.getBoolean("showTableCommas",true);
			// The reverse-order preference is applied only when the table's model is a
			// TimeSeriesDataModel, and it is applied before the new data is set.
			TableModel tm = _tabulateTable.getModel();
			if (tm instanceof TimeSeriesDataModel)
			{
				((TimeSeriesDataModel)tm).setReverseOrder(prefs.getBoolean("reverseOrderTable", false));
				((TimeSeriesDataModel)tm).fireTableDataChanged();
			}

			// The quality level comes from the showTableQuality preference: "true" or "1" gives 1,
			// "2" gives 2, and anything else or an unset value gives 0.
			int quality = 0;
			String showTableQuality = prefs.get("showTableQuality",null);
			if (showTableQuality != null)
			{
				if (showTableQuality.equals("true") || showTableQuality.equals("1"))
					quality = 1;
				else if (showTableQuality.equals("2"))
					quality = 2;
			}

			_tabulateTable.setData(vec[run], showCommas, quality);
		}
		System.out.println("tabulateData:bob");

	}

	/** Plots our selected data. */
	protected void plotData(List[] classes, boolean createLegend)
	{
		((CardLayout)_outputPanel.getLayout()).show(_outputPanel, PLOT_PANEL);

		// As in tabulateData, only index 0 is plotted; a missing, null or empty first list leaves
		// the current plot unchanged.
		for (int run = 0; run < 6; run++)
		{
			if (run != 0)
				continue;
				
			if (classes.length < run + 1 || classes[run] == null ||
				classes[run].size() <= 0)
				continue;

			List dataSets = new ArrayList();

			for (int i = 0; i < classes[run].size(); i++)
			{
				// Every entry must be a TimeSeriesContainer, or the cast throws
				// ClassCastException.
				TimeSeriesContainer tsc = 
					(TimeSeriesContainer)classes[run].get(i);

				dataSets.add(new TimeSeriesDataSet(tsc));
			}

			_plotPanel.buildComponents(dataSets, false, true);
		}
	}

	/** Returns list of selected data references, which could be 0 in length. */
	public List<DataReference> getSelectedPaths()
	{
		List<DataReference> drs = new ArrayList<DataReference>();
		// Each element is cast to DataReference; a null or empty selection returns the empty list
		// created above.
		Vector selections = _ls.getSelectionList();
		if (selections == null || selections.size() < 1)
			return drs;

		for (int i = 0; i < selections.size(); i++)
			drs.add((DataReference)selections.elementAt(i));
		return drs;
	}

	/** Sets the ok button text to this. */
	public void setOkButtonText(String text)
	{
		_cmdPanel.getButton(8).setText(text);
	}

	/**
	 * Runs our GUI for testing.
	 *
	 * @param args the DSS file to open (else the setting dssFileSelector.file, else forecast.dss in
	 *            the working folder)
	 */
	public static void main(String[] args)
	{
		LookAndFeelUtil.setLookAndFeel();
		String file = args.length > 0 ? args[0] : System.getProperty("dssFileSelector.file", "forecast.dss");

		JFrame frm = new JFrame();
		DssFileSelector dlg = 
			new DssFileSelector(frm, "Select DSS File and Path", false);

		dlg.setOkButtonText("Set");
		// The directory is set from the file's absolute parent before the file is opened, so a
		// bare name such as forecast.dss resolves against the working directory.
		dlg.setDirectory(new java.io.File(file).getAbsoluteFile().getParent());
		dlg.setSelectedFile(file);
		dlg.setDssPathFilter("//BEECH CREEK HW/FLOW/01OCT2001/1HOUR/S0C0/");
		dlg.setVisible(true);
	}
}
