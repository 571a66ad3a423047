/*
 * Edits in place the settings object the dialog passed in, through two references of different
 * static type. The mask field, the combination radio buttons and the two constraint panels write
 * to those settings, and each change starts a new daemon search thread. The search leaves its list
 * in _dataFilesFromBackgroundProcessor, and backgroundSelectionFinished copies that list into the
 * list model and the count label. Check Errors runs on a separate daemon thread. The constructor
 * assigns both panels before the first search, because startBackgroundSelection does nothing while
 * either is still null.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import hec.metvue.base.tin.util.TinFileInfo;
import hec.metvue.plugins.tinprovider.base.common.ReadConstraintsPanel;
import hec.metvue.plugins.tinprovider.base.common.TinProviderReadSettings;
import hec.metvue.plugins.tinprovider.base.common.TimeFilterPanel;
import hec.metvue.util.interfaces.IMapPanel;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings.AggregationType;
import hec.metvue.util.ioprovider.TinFileObject;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Chooses the files the generic file provider reads: a path or wildcard mask, how the files are
 * combined, read constraints and time filters. Each change searches the mask again in the
 * background (TinFileSelectionTask) and shows the files found and the search's errors.
 */
public class GenericFileSelectionEditor extends JPanel
{
	/** Raw, as its listener files read it. */
	final TinProviderReadSettings _tinProviderReadSettings;
	/**
	 * Holds the same object as _tinProviderReadSettings, so a change made through either reference
	 * is seen through both.
	 */
	final FileReadSettings _fileReadSettings;
	final IMapPanel _associatedMapPanel;
	final Map<String, TinFileInfo> _cachedTinFileDateRangeInfo = new HashMap<>();
	final Map<String, Map<String, Long>> _lastWrittenDateCache = new HashMap<>();
	/** Set by the background search, read when it has finished. */
	volatile List<TinFileObject> _dataFilesFromBackgroundProcessor = new ArrayList<>();
	/**
	 * Built with this editor and handed to both constraint panels in the constructor.
	 */
	private final SelectorCallbacks _selector = new SelectorCallbacks(this);
	/**
	 * Replaced on each restart and set to null by cancelBackgroundSelection; _selectionThread
	 * keeps the last thread started and is never joined.
	 */
	private TinFileSelectionTask _selectionTask;
	private Thread _selectionThread;
	/**
	 * Kept apart from the search thread, so a check and a search can run at the same time.
	 */
	private Thread _errorsThread;

	final JTextField jTextFieldFileMask = new JTextField(40);
	final JTextArea jTextAreaErrors = new JTextArea(4, 40);
	final JRadioButton jRadioButtonTemporal = new JRadioButton("Temporal");
	final JRadioButton jRadioButtonSpatial = new JRadioButton("Spatial");
	final JRadioButton jRadioButtonBoth = new JRadioButton("Both");
	final DefaultListModel<String> _filesListModel = new DefaultListModel<>();
	final JLabel _filesLabel = new JLabel("Files found: 0");
	final TimeFilterPanel timeFilterPanel1;
	final ReadConstraintsPanel readConstraintsPanel1;

	public GenericFileSelectionEditor(TimeZone displayTimeZone, FileReadSettings settings, IMapPanel mapPanel)
	{
		_tinProviderReadSettings = settings;
		_fileReadSettings = settings;
		_associatedMapPanel = mapPanel;
		// A null display zone falls back to the JVM default, so both panels always get a zone.
		TimeZone zone = displayTimeZone == null ? TimeZone.getDefault() : displayTimeZone;
		// The panels are built before initComponents, which adds them to the layout.
		timeFilterPanel1 = new TimeFilterPanel(_selector, settings, zone);
		readConstraintsPanel1 = new ReadConstraintsPanel(_selector, settings, zone, mapPanel);
		initComponents();
		// The first search runs at once on the mask taken from the settings, so the count label
		// fills without any user action.
		startBackgroundSelection();
	}

	private void initComponents()
	{
		// The text is set before the document listener is attached, so the initial text does not
		// trigger a search through that listener.
		jTextFieldFileMask.setText(_fileReadSettings.getFileMask());
		jTextFieldFileMask.setToolTipText("A file, or a mask such as C:/data/precip_*.tin");
		jTextFieldFileMask.getDocument().addDocumentListener(new FileMaskDocumentListener(this));
		jTextFieldFileMask.addFocusListener(new GenericFileSelectionFocusLost(this));
		JButton browseButton = new JButton("Browse...");
		browseButton.addActionListener(new EditorBrowseListener(this));
		JButton clearMaskButton = new JButton("Clear");
		clearMaskButton.addActionListener(new EditorClearMaskListener(this));
		JButton helpButton = new JButton("?");
		helpButton.setToolTipText("How a file mask is written");
		helpButton.addActionListener(new EditorHelpListener(this));
		JPanel maskRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
		maskRow.add(new JLabel("File or mask:"));
		maskRow.add(jTextFieldFileMask);
		maskRow.add(browseButton);
		maskRow.add(clearMaskButton);
		maskRow.add(helpButton);

		jRadioButtonTemporal.addActionListener(new EditorTemporalListener(this));
		jRadioButtonSpatial.addActionListener(new EditorSpatialListener(this));
		jRadioButtonBoth.addActionListener(new EditorBothListener(this));
		ButtonGroup group = new ButtonGroup();
		group.add(jRadioButtonTemporal);
		group.add(jRadioButtonSpatial);
		group.add(jRadioButtonBoth);
		// Exactly one button ends up selected: Spatial or Both when the settings say so, otherwise
		// Temporal, which also covers a null type. setSelected fires no ActionEvent, so this does
		// not restart the search.
		AggregationType type = _tinProviderReadSettings.getAggregationType();
		jRadioButtonSpatial.setSelected(type == AggregationType.Spatial);
		jRadioButtonBoth.setSelected(type == AggregationType.Both);
		jRadioButtonTemporal.setSelected(!jRadioButtonSpatial.isSelected() && !jRadioButtonBoth.isSelected());
		JPanel combineRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
		combineRow.add(new JLabel("Combine the files:"));
		combineRow.add(jRadioButtonTemporal);
		combineRow.add(jRadioButtonSpatial);
		combineRow.add(jRadioButtonBoth);

		JButton refreshButton = new JButton("Refresh");
		refreshButton.addActionListener(new EditorRefreshListener(this));
		JButton showFilesButton = new JButton("Show Files...");
		showFilesButton.addActionListener(new EditorShowFilesListener(this));
		JButton checkErrorsButton = new JButton("Check Errors");
		checkErrorsButton.setToolTipText("Check the files found for gaps and overlaps of the combination");
		checkErrorsButton.addActionListener(new EditorCheckErrorsListener(this));
		JPanel filesRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
		filesRow.add(_filesLabel);
		filesRow.add(refreshButton);
		filesRow.add(showFilesButton);
		filesRow.add(checkErrorsButton);

		jTextAreaErrors.setEditable(false);
		JScrollPane errorsPane = new JScrollPane(jTextAreaErrors);
		errorsPane.setBorder(BorderFactory.createTitledBorder("Messages"));

		// The Y-axis BoxLayout stacks the rows top to bottom in the order they are added below.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(maskRow);
		add(combineRow);
		add(readConstraintsPanel1);
		add(timeFilterPanel1);
		add(filesRow);
		add(errorsPane);
	}

	/** The settings the editor changes (a copy of the provider's, made by the dialog). */
	public TinProviderReadSettings getTinFileSelectionSettingsCache()
	{
		return _tinProviderReadSettings;
	}

	/** Takes the mask into the settings; returns an error message when there is none, else null. */
	String applyEdits()
	{
		// The text is trimmed, so a mask of only spaces counts as empty; for example " /data/a.tin
		// " is stored as "/data/a.tin".
		String mask = jTextFieldFileMask.getText().trim();
		if (mask.isEmpty())
			return "Enter a file or a file mask.";
		_fileReadSettings.setFileMask(mask);
		return null;
	}

	/** Searches the mask again in the background, cancelling a search still running. */
	void startBackgroundSelection()
	{
		if (timeFilterPanel1 == null || readConstraintsPanel1 == null)
			return; // the panels call back while they are being built
		// Cancelling first keeps only one task referenced; the old thread may still be running,
		// but it is no longer _selectionTask.
		cancelBackgroundSelection();
		// Every search writes the field's trimmed text into the settings, even empty text, which
		// only applyEdits rejects.
		_fileReadSettings.setFileMask(jTextFieldFileMask.getText().trim());
		_selectionTask = new TinFileSelectionTask(this, this);
		_selectionThread = new Thread(_selectionTask, "generic file selection");
		// The thread is a daemon, so a search still running never keeps the JVM alive.
		_selectionThread.setDaemon(true);
		_selectionThread.start();
	}

	void cancelBackgroundSelection()
	{
		// With no task, this only resets the field to null.
		if (_selectionTask != null)
			_selectionTask.cancel(true);
		_selectionTask = null;
	}

	/** Shows the files the finished search found. */
	void backgroundSelectionFinished()
	{
		// Rebuilds the list from scratch, so the label always equals the list size; a file object
		// without a File is shown by its toString text.
		_filesListModel.clear();
		for (TinFileObject file : _dataFilesFromBackgroundProcessor)
			_filesListModel.addElement(file.getFile() == null ? file.toString() : file.getFile().getPath());
		_filesLabel.setText("Files found: " + _filesListModel.size());
	}

	/** The files found by the last finished search. */
	List<TinFileObject> getFoundFiles()
	{
		// Returns the field's own list, not a copy.
		return _dataFilesFromBackgroundProcessor;
	}

	private void setAggregationType(AggregationType type)
	{
		// The settings change before the restart, so each radio click starts exactly one new
		// search.
		_tinProviderReadSettings.setAggregationType(type);
		startBackgroundSelection();
	}

	void temporalRadioButtonActionPerformed(ActionEvent e)
	{
		setAggregationType(AggregationType.Temporal);
	}

	void spatialRadioButtonActionPerformed(ActionEvent e)
	{
		setAggregationType(AggregationType.Spatial);
	}

	void bothRadioButtonActionPerformed(ActionEvent e)
	{
		setAggregationType(AggregationType.Both);
	}

	void refreshButtonActionPerformed(ActionEvent e)
	{
		startBackgroundSelection();
	}

	void browseButtonActionPerformed(ActionEvent e)
	{
		String current = jTextFieldFileMask.getText().trim();
		// The chooser starts in the parent of the current text. Empty text, or a path with no
		// parent, gives null, and the chooser then opens in its default directory.
		JFileChooser chooser = new JFileChooser(current.isEmpty() ? null : new File(current).getParentFile());
		chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		// Cancelling the chooser leaves the field unchanged.
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
			jTextFieldFileMask.setText(chooser.getSelectedFile().getPath());
	}

	void clearMaskButtonActionPerformed(ActionEvent e)
	{
		// The next search stores this empty mask in the settings, but OK still rejects it through
		// applyEdits.
		jTextFieldFileMask.setText("");
	}

	void showFilesButtonActionPerformed(ActionEvent e)
	{
		// The JList shares the editor's model, so it shows the files from the last finished
		// search.
		JScrollPane pane = new JScrollPane(new JList<>(_filesListModel));
		pane.setPreferredSize(new java.awt.Dimension(500, 250));
		JOptionPane.showMessageDialog(this, pane, "Files found", JOptionPane.PLAIN_MESSAGE);
	}

	/** Checks the selected files for the chosen combination in the background; the result goes to the messages. */
	void checkErrorsButtonActionPerformed(ActionEvent e)
	{
		// Any previous check thread is interrupted before the new one is started and tracked.
		if (_errorsThread != null)
			_errorsThread.interrupt();
		// This text is shown at once, on the calling thread, before the check thread starts.
		jTextAreaErrors.setText("Checking...");
		_errorsThread = new Thread(new TinFileErrorsTask(this, this), "generic file check");
		_errorsThread.setDaemon(true);
		_errorsThread.start();
	}

	void helpButtonActionPerformed(ActionEvent e)
	{
		JOptionPane.showMessageDialog(this, "Enter a file, a folder, or a file name mask in a folder:\n"
				+ "  * stands for any characters, ? for one character (e.g. /data/precip_*.tin).\n"
				+ "The files found are filtered by the time filters and combined as chosen.", "File Mask", JOptionPane.INFORMATION_MESSAGE);
	}

	/** The mask field lost the focus: search again. */
	private void fileMaskFocusLost(FocusEvent e)
	{
		startBackgroundSelection();
	}

	/**
	 * This is a static entry for the separate focus-listener class, which cannot call the private
	 * fileMaskFocusLost directly.
	 */
	static void handleFileMaskFocusLost(GenericFileSelectionEditor editor, FocusEvent e)
	{
		editor.fileMaskFocusLost(e);
	}
}
