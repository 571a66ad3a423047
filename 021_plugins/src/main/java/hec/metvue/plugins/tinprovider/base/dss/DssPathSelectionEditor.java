/*
 * Edits which grid records of a DSS file are read, and writes the choices into the
 * DssProviderReadSettings passed in. Edits to the file name, the six mask fields, the Catalog
 * button and the CWMS monthly box all lead to startBackgroundSelection. That method runs a
 * PathSortTask on a daemon thread, and the task fills _dssPathsFromBackgroundProcessor.
 * updateSelection then copies that list into the available table, and also into the selected table
 * when the selection is dynamic. _lastSearchedFile and _lastSearchedMask let repeated edits skip a
 * search that would change nothing. validateOptions and then getTinDssSelectionOptions are meant
 * to be called when the panel is accepted.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import hec.metvue.plugins.tinprovider.base.common.TimeFilterPanel;
import hec.metvue.util.interfaces.IMapPanel;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.util.ErrorMessage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

/**
 * Selects the grid records of a DSS file: the file, a pathname mask of six parts, the time
 * filters, and either a static list of chosen paths or a dynamic selection that takes every
 * matching path at each read. The catalog is searched in the background (PathSortTask).
 */
public class DssPathSelectionEditor extends JPanel
{
	/**
	 * The labels of the six pathname parts; the index in this array is also the index in
	 * _partFields, so index 3 is the D part and index 4 the E part.
	 */
	private static final String[] PART_NAMES = {"A", "B", "C", "D", "E", "F"};

	final DssProviderReadSettings _tinDssSelectionReadOptions;
	final IMapPanel _associatedMapPanel;
	final TimeFilterPanel timeFilterPanel1;
	final JTextField jTextFieldFileName = new JTextField(40);
	final JTextField[] _partFields = new JTextField[PART_NAMES.length];
	/**
	 * Filled by the background task; updateSelection and onFileNameChanged copy it into the tables
	 * rather than share it.
	 */
	final List<DssDataObject> _dssPathsFromBackgroundProcessor = new ArrayList<>();
	final PathTableModel _availablePathTableModel = new PathTableModel("Available records");
	final PathTableModel _selectedPathTableModel = new PathTableModel("Selected records");
	final JTable _availableTable = new JTable(_availablePathTableModel);
	final JTable _selectedTable = new JTable(_selectedPathTableModel);
	final JRadioButton jRadioButtonStatic = new JRadioButton("Static selection (the records chosen below)");
	final JRadioButton jRadioButtonDynamic = new JRadioButton("Dynamic selection (every record matching the mask at each read)");
	final JCheckBox jCheckBoxCwmsMonthly = new JCheckBox("Use CWMS monthly files");
	final JButton jButtonSelect = new JButton("Select >>");
	final JButton jButtonRemove = new JButton("<< Remove");
	final JLabel jLabelStatus = new JLabel(" ");
	/** The file name last typed; a change of it applies the stored mask again. */
	String _lastDssFilename = "";
	/** Read the file's catalog anew at the next search (after Catalog or a new file). */
	boolean _forceCatalogDSSFile = true;
	/**
	 * The mask and file of the last search started; onFileNameChanged and selectionMaskChanged
	 * compare against these so that an unchanged value does not start a new search.
	 */
	private String _lastSearchedMask;
	private String _lastSearchedFile;
	/**
	 * The running search, kept so that the next search can cancel it before starting.
	 */
	private PathSortTask _pathSortTask;

	/**
	 * @param displayTimeZone the zone the time filters show
	 * @param settings the read settings edited (a copy the caller keeps)
	 * @param mapPanel the map panel the data are read for
	 * @param searchAtOnce search the file's catalog as soon as the panel opens
	 */
	public DssPathSelectionEditor(TimeZone displayTimeZone, DssProviderReadSettings settings, IMapPanel mapPanel, boolean searchAtOnce)
	{
		super(new BorderLayout(4, 4));
		_tinDssSelectionReadOptions = settings;
		_associatedMapPanel = mapPanel;
		// The time filter panel is built before initComponents because initComponents adds it to
		// the north panel; it gets this editor so that filter changes can reach the editor.
		timeFilterPanel1 = new TimeFilterPanel(new TinSelectorAdapter(this), settings, displayTimeZone);
		initComponents();
		// The fields are filled before the document listeners are added below, so setting the
		// stored file name and mask does not itself start a search.
		jTextFieldFileName.setText(settings.getSearchLocation());
		_lastDssFilename = jTextFieldFileName.getText().trim();
		applySelectionMask(this, settings.getSelectionMask());
		// Any selection type other than STATIC, including null, selects the dynamic radio button.
		boolean isStatic = ITINProviderReadSettings.TINSELECTIONTYPE.STATIC.equals(settings.getSelectionType());
		jRadioButtonStatic.setSelected(isStatic);
		jRadioButtonDynamic.setSelected(!isStatic);
		jCheckBoxCwmsMonthly.setSelected(settings.isUseCwmsMonthlyFiles());
		// The selected table opens with the records saved in the settings, so a static selection
		// survives reopening the panel without a search.
		_selectedPathTableModel.setData(settings.getResultantDataObjects());
		jTextFieldFileName.getDocument().addDocumentListener(new DssPathDocumentListener(this));
		for (JTextField part : _partFields)
		{
			part.getDocument().addDocumentListener(new MaskDocumentListener(this));
		}
		setVisualCues();
		if (searchAtOnce)
		{
			// Searched with the stored mask rather than the fields, which hold the same parts
			// after applySelectionMask.
			startBackgroundSelection(settings.getSelectionMask());
		}
	}

	private void initComponents()
	{
		JButton browse = new JButton("Browse...");
		browse.addActionListener(new DssEditorBrowseAction(this));
		JButton catalog = new JButton("Catalog");
		catalog.setToolTipText("Read the DSS file's catalog again");
		catalog.addActionListener(new DssEditorCatalogAction(this));
		jTextFieldFileName.addFocusListener(new PathSelectionFocusListener(this));
		jCheckBoxCwmsMonthly.addActionListener(new DssEditorCwmsMonthlyAction(this));
		JPanel filePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		filePanel.add(new JLabel("DSS File:"));
		filePanel.add(jTextFieldFileName);
		filePanel.add(browse);
		filePanel.add(catalog);
		filePanel.add(jCheckBoxCwmsMonthly);

		// Two rows of six cells: the first row holds the part labels and the second row the part
		// fields, so both loops must add in A to F order.
		JPanel maskPanel = new JPanel(new GridLayout(2, PART_NAMES.length, 4, 0));
		for (String part : PART_NAMES)
		{
			maskPanel.add(new JLabel(part + " part"));
		}
		for (int i = 0; i < _partFields.length; i++)
		{
			_partFields[i] = new JTextField(10);
			maskPanel.add(_partFields[i]);
		}
		maskPanel.setBorder(BorderFactory.createTitledBorder("Pathname mask (\"*\" or empty matches any part)"));

		ButtonGroup group = new ButtonGroup();
		group.add(jRadioButtonStatic);
		group.add(jRadioButtonDynamic);
		jRadioButtonStatic.addActionListener(new DssEditorStaticSelectionAction(this));
		jRadioButtonDynamic.addActionListener(new DssEditorTimeSeriesAction(this));
		JPanel typePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		typePanel.add(jRadioButtonStatic);
		typePanel.add(jRadioButtonDynamic);

		JPanel north = new JPanel();
		north.setLayout(new BoxLayout(north, BoxLayout.Y_AXIS));
		north.add(filePanel);
		north.add(maskPanel);
		north.add(timeFilterPanel1);
		north.add(typePanel);

		jButtonSelect.addActionListener(new PathSelectionEditorListener(this));
		jButtonRemove.addActionListener(new DssEditorRemoveAction(this));
		JPanel buttons = new JPanel(new GridLayout(2, 1, 0, 8));
		buttons.add(jButtonSelect);
		buttons.add(jButtonRemove);
		JPanel buttonHolder = new JPanel();
		buttonHolder.add(buttons);
		JPanel right = new JPanel(new BorderLayout());
		right.add(buttonHolder, BorderLayout.WEST);
		right.add(new JScrollPane(_selectedTable), BorderLayout.CENTER);
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(_availableTable), right);
		split.setResizeWeight(0.5);

		add(north, BorderLayout.NORTH);
		add(split, BorderLayout.CENTER);
		add(jLabelStatus, BorderLayout.SOUTH);
	}

	/** Browse: picks the DSS file. */
	void browseFileActionPerformed(ActionEvent evt)
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new DssFileFilter(this));
		File current = new File(jTextFieldFileName.getText().trim());
		// For a bare name or an empty field getParentFile returns null, and JFileChooser then
		// opens in the user's default directory.
		chooser.setCurrentDirectory(current.getParentFile());
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			jTextFieldFileName.setText(chooser.getSelectedFile().getAbsolutePath());
		}
	}

	/** Catalog: reads the file's catalog again and searches it. */
	void catalogActionPerformed(ActionEvent evt)
	{
		_forceCatalogDSSFile = true;
		startBackgroundSelection(_tinDssSelectionReadOptions.getSelectionMask());
	}

	/** Static selection: the records chosen in the table are read. */
	void staticSelectionActionPerformed(ActionEvent evt)
	{
		_tinDssSelectionReadOptions.setSelectionType(ITINProviderReadSettings.TINSELECTIONTYPE.STATIC);
		setVisualCues();
	}

	/** Dynamic selection: every record that matches the mask and filters is read. */
	void timeSeriesSelectionActionPerformed(ActionEvent evt)
	{
		_tinDssSelectionReadOptions.setSelectionType(ITINProviderReadSettings.TINSELECTIONTYPE.DYNAMIC);
		updateSelection(false);
		setVisualCues();
	}

	/** Select: adds the records chosen in the available table to the selection. */
	void selectButtonActionPerformed(ActionEvent evt)
	{
		// The table's list is copied so the table changes only once, through setData. The contains
		// check keeps a record that is already selected from being added twice.
		List<DssDataObject> selected = new ArrayList<>(_selectedPathTableModel.getData());
		for (int row : _availableTable.getSelectedRows())
		{
			// View rows are mapped to model rows so that the right record is taken even when the
			// table is sorted or filtered.
			DssDataObject path = _availablePathTableModel.getData().get(_availableTable.convertRowIndexToModel(row));
			if (!selected.contains(path))
			{
				selected.add(path);
			}
		}
		// Sorting uses DssDataObject's natural order, so the selected list stays in one order
		// however the records were picked.
		Collections.sort(selected);
		_selectedPathTableModel.setData(selected);
		setVisualCues();
	}

	/** Remove: takes the records chosen in the selected table out of the selection. */
	private void removeButtonActionPerformed(ActionEvent evt)
	{
		List<DssDataObject> selected = new ArrayList<>(_selectedPathTableModel.getData());
		List<DssDataObject> removed = new ArrayList<>();
		for (int row : _selectedTable.getSelectedRows())
		{
			// The records are collected first and removed afterwards; removing by index inside the
			// loop would shift the remaining rows.
			removed.add(selected.get(_selectedTable.convertRowIndexToModel(row)));
		}
		selected.removeAll(removed);
		_selectedPathTableModel.setData(selected);
		setVisualCues();
	}

	/** Use CWMS monthly files: searches the monthly files beside the one named. */
	private void cwmsMonthlyActionPerformed(ActionEvent evt)
	{
		_tinDssSelectionReadOptions.setUseCwmsMonthlyFiles(jCheckBoxCwmsMonthly.isSelected());
		// Switching to or from monthly files changes which files are searched, so the catalog is
		// read again even when the file name is the same.
		_forceCatalogDSSFile = true;
		startBackgroundSelection(_tinDssSelectionReadOptions.getSelectionMask());
	}

	/** The file field lost the focus: its text is taken as typed. */
	void focusLostPath(FocusEvent evt)
	{
		jTextFieldFileName.setText(jTextFieldFileName.getText().trim());
		onFileNameChanged();
	}

	/** A new existing file is searched; a name that is no file empties the available records. */
	void onFileNameChanged()
	{
		String name = jTextFieldFileName.getText().trim();
		// A name that is not a file clears the found records. It also resets _lastSearchedFile, so
		// that when the same name later becomes a file, it is searched instead of skipped.
		if (!new File(name).isFile())
		{
			_dssPathsFromBackgroundProcessor.clear();
			updateSelection(true);
			_lastSearchedFile = null;
			return;
		}
		// The same existing file is not searched again here; only Catalog or the monthly box
		// forces that.
		if (!name.equals(_lastSearchedFile))
		{
			_forceCatalogDSSFile = true;
			startBackgroundSelection(_tinDssSelectionReadOptions.getSelectionMask());
		}
	}

	/** The mask was edited: a changed mask is searched again. */
	void selectionMaskChanged()
	{
		String mask = _tinDssSelectionReadOptions.getSelectionMask();
		// The search needs both a changed mask and an existing file; the visual cues are refreshed
		// either way so the file warning stays current.
		if (!mask.equals(_lastSearchedMask) && new File(jTextFieldFileName.getText().trim()).isFile())
		{
			startBackgroundSelection(mask);
		}
		setVisualCues();
	}

	/**
	 * The mask of the six part fields. With blankAsWildcard, an empty part becomes "*"; a
	 * non-null dPart or ePart replaces the D or E part.
	 */
	String buildSelectionMask(boolean blankAsWildcard, String dPart, String ePart)
	{
		StringBuilder mask = new StringBuilder("/");
		for (int i = 0; i < _partFields.length; i++)
		{
			String part = _partFields[i] == null ? "" : _partFields[i].getText().trim();
			if (i == 3 && dPart != null)
			{
				part = dPart;
			}
			else if (i == 4 && ePart != null)
			{
				part = ePart;
			}
			if (blankAsWildcard && part.isEmpty())
			{
				part = "*";
			}
			mask.append(part).append('/');
		}
		return mask.toString();
	}

	/** Puts the parts of the mask into the six part fields. */
	static void applySelectionMask(DssPathSelectionEditor editor, String mask)
	{
		// A null mask counts as empty. When the split yields fewer than six parts, the missing
		// fields are cleared.
		String[] parts = DssDataObject.splitPath(mask == null ? "" : mask);
		for (int i = 0; i < editor._partFields.length; i++)
		{
			String part = i < parts.length ? parts[i] : "";
			// Only fields whose text differs are set, since setText fires document events even
			// when the text is the same.
			if (!editor._partFields[i].getText().equals(part))
			{
				editor._partFields[i].setText(part);
			}
		}
	}

	/** Enables the controls of the selection type and marks a file name that is no file. */
	void setVisualCues()
	{
		boolean isStatic = jRadioButtonStatic.isSelected();
		jButtonSelect.setEnabled(isStatic);
		jButtonRemove.setEnabled(isStatic);
		boolean exists = new File(jTextFieldFileName.getText().trim()).isFile();
		jTextFieldFileName.setForeground(exists ? Color.BLACK : Color.RED);
		// Example status text: "12 records match, 3 selected", with "; the DSS file does not
		// exist" added when the name is not a file.
		jLabelStatus.setText(_availablePathTableModel.getRowCount() + " records match, " + _selectedPathTableModel.getRowCount() + " selected"
			+ (exists ? "" : "; the DSS file does not exist"));
	}

	/** Searches the file in the background with the settings' mask and filters. */
	private void startBackgroundSelection(String mask)
	{
		if (timeFilterPanel1 == null)
		{
			// the time filter panel calls this while it is being built
			return;
		}
		if (_pathSortTask != null)
		{
			// The previous search is cancelled so that only the newest search fills the found
			// records.
			PathSortTask.cancel(_pathSortTask, true);
		}
		_lastSearchedMask = mask;
		_lastSearchedFile = jTextFieldFileName.getText().trim();
		// The settings are marked stale at every new search.
		_tinDssSelectionReadOptions.setStale(true);
		_pathSortTask = new PathSortTask(this, this);
		jLabelStatus.setText("Searching " + _lastSearchedFile + "...");
		Thread thread = new Thread(_pathSortTask, "DSS path selection");
		// A daemon thread does not keep the JVM alive if the panel is closed while the search is
		// still running.
		thread.setDaemon(true);
		thread.start();
	}

	/** Shows the records found; a dynamic selection takes them all. */
	private void updateSelection(boolean isStaticSelection)
	{
		// Both tables copy the list in setData, so later changes to the found records do not reach
		// the tables until the next update.
		_availablePathTableModel.setData(_dssPathsFromBackgroundProcessor);
		if (!jRadioButtonStatic.isSelected())
		{
			_selectedPathTableModel.setData(_dssPathsFromBackgroundProcessor);
		}
		setVisualCues();
	}

	/** Adds the errors of the choices to the list; true when there are none. */
	public boolean validateOptions(List<ErrorMessage> errors)
	{
		String name = jTextFieldFileName.getText().trim();
		if (!new File(name).isFile())
		{
			errors.add(new ErrorMessage(Level.SEVERE, "The DSS file " + name + " does not exist."));
		}
		// The mask is built without wildcards and must split back into exactly six parts; a "/"
		// typed inside a part is what the message blames.
		if (DssDataObject.splitPath(buildSelectionMask(false, null, null)).length != PART_NAMES.length)
		{
			errors.add(new ErrorMessage(Level.SEVERE, "A pathname part may not hold \"/\"."));
		}
		// Only a static selection needs chosen records; a dynamic selection takes whatever matches
		// at each read.
		if (jRadioButtonStatic.isSelected() && _selectedPathTableModel.getRowCount() == 0)
		{
			errors.add(new ErrorMessage(Level.SEVERE, "No DSS records are selected."));
		}
		return errors.isEmpty();
	}

	/** The settings with the file, mask, selection type and selected records of the panel. */
	public DssProviderReadSettings getTinDssSelectionOptions()
	{
		// These calls write into the settings object passed to the constructor and return that
		// same object, not a copy.
		_tinDssSelectionReadOptions.setSearchLocation(jTextFieldFileName.getText().trim());
		_tinDssSelectionReadOptions.setSelectionMask(buildSelectionMask(false, null, null));
		// Stores a copy of the selected rows, so later edits in the table do not change the
		// returned settings.
		_tinDssSelectionReadOptions.setResultantDataObjects(new ArrayList<>(_selectedPathTableModel.getData()), false);
		return _tinDssSelectionReadOptions;
	}

	// Entries through which the listener classes reach the private handlers.
	static void handleCwmsMonthly(DssPathSelectionEditor editor, ActionEvent evt)
	{
		editor.cwmsMonthlyActionPerformed(evt);
	}

	static void handleRemoveButton(DssPathSelectionEditor editor, ActionEvent evt)
	{
		editor.removeButtonActionPerformed(evt);
	}

	static void runSelectionUpdate(DssPathSelectionEditor editor, boolean isStaticSelection)
	{
		editor.updateSelection(isStaticSelection);
	}

	static void runBackgroundSelection(DssPathSelectionEditor editor, String mask)
	{
		editor.startBackgroundSelection(mask);
	}

	/** The DSS records of a table, one pathname a row. */
	static class PathTableModel extends AbstractTableModel
	{
		private final String _title;
		private final List<DssDataObject> _data = new ArrayList<>();

		PathTableModel(String title)
		{
			_title = title;
		}

		List<DssDataObject> getData()
		{
			// Returns the live list; the editor copies it before editing so the table changes only
			// through setData.
			return _data;
		}

		void setData(List<DssDataObject> data)
		{
			// The copy is taken before clearing, so passing this model's own list, or a list that
			// is changed elsewhere, does not empty the table.
			List<DssDataObject> copy = new ArrayList<>(data);
			_data.clear();
			_data.addAll(copy);
			fireTableDataChanged();
		}

		@Override
		public int getRowCount()
		{
			return _data.size();
		}

		@Override
		public int getColumnCount()
		{
			return 1;
		}

		@Override
		public String getColumnName(int column)
		{
			return _title;
		}

		@Override
		public Object getValueAt(int row, int column)
		{
			// The only column shows each record's DSS pathname; the column index is not used.
			return _data.get(row).getDssPath();
		}
	}
}
