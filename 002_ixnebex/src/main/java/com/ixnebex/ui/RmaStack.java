package com.ixnebex.ui;

import com.ixnebex.io.ProcessOutput;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.swing.RmaJFrame;
import rma.swing.RmaJList;
import rma.swing.list.RmaListModel;

/**
 * Frame that lists the running Java processes and shows their stack traces.
 */
public class RmaStack extends RmaJFrame {
	private RmaJList _procList;
	String _jdkdir;
	JCheckBoxMenuItem _longListingMenu;
	JTabbedPane _tabbedPane;
	ImageIcon _closeXIcon;
	Dimension _closeButtonSize;
	Preferences _prefs;

	public RmaStack() {
		buildControls();
		addListeners();
		pack();
		// pack() lays out the components first; the fixed size set next replaces the packed size,
		// so the frame always opens at 500 x 600, centered on the screen.
		setSize(500, 600);
		this.setLocationRelativeTo(null);
	}

	/**
	 * Build the gui elements
	 */
	protected void buildControls() {
		// The node is keyed on the runtime class's package, so a subclass in another package reads
		// and writes a different JdkDir entry.
		_prefs = Preferences.userNodeForPackage(this.getClass());
		getContentPane().setLayout(new GridBagLayout());

		setTitle("RMA Stacktrace"); // TODO: i18n
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

		buildMenuBar();

		JLabel labelProcList = new JLabel("Java Processes"); // TODO: i18n
		labelProcList.setDisplayedMnemonic('J');
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = RmaInsets.INSETS5505;
		getContentPane().add(labelProcList, gridBagConstraints);

		_procList = new RmaJList() {
			@Override
			public String getToolTipText(MouseEvent event) {
				// check if there is an item where the cursor is
				int index = _procList.locationToIndex(event.getPoint());
				// locationToIndex returns -1 only for an empty list; otherwise it returns the
				// nearest cell, so the space below the last row shows the last item's tooltip.
				if (index == -1) {
					return null;
				}
				// The list model is expected to hold Strings; the full label is used as the
				// tooltip so long entries can be read.
				return (String) _procList.getModel().getElementAt(index);
			}

		};
		labelProcList.setLabelFor(_procList);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.9;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = RmaInsets.INSETS5505;
		getContentPane().add(new JScrollPane(_procList), gridBagConstraints);

		JLabel labelStack = new JLabel("StackTrace"); // TODO: i18n
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = RmaInsets.INSETS5505;
		getContentPane().add(labelStack, gridBagConstraints);

		_tabbedPane = new JTabbedPane();

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		// The constraints object is reused for every cell, so each field set for an earlier
		// component carries over unless it is reset; gridwidth 2 lets the tabs span both columns.
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = RmaInsets.INSETS5505;
		getContentPane().add(_tabbedPane, gridBagConstraints);

		// Create the close "X" icon.
		_closeXIcon = RmaImage.getImageIcon("closeX.gif");
		// When the icon cannot be loaded, _closeButtonSize stays null and TabTitle falls back to a
		// text button that never reads it. For example, a 12 x 12 icon gives a 14 x 14 button.
		if (_closeXIcon != null) {
			// Build the dimension for the close buttons (1 pixel of border).
			_closeButtonSize =
				new Dimension(_closeXIcon.getIconWidth() + 2, _closeXIcon.getIconHeight() + 2);
		}
	}

	private void buildMenuBar() {
		JMenuBar menuBar = new JMenuBar();

		JMenu menu = new JMenu("File");
		menu.setMnemonic('F');
		menuBar.add(menu);
		JMenuItem optionsMenu = new JMenuItem("Options", KeyEvent.VK_O);
		optionsMenu.addActionListener(new OptionsListener(this));
		menu.add(optionsMenu);
		menu.addSeparator();
		JMenuItem exitMenu = new JMenuItem("Exit", KeyEvent.VK_E);
		exitMenu.addActionListener(new ExitListener(this));
		menu.add(exitMenu);

		JMenu viewMenu = new JMenu("View");
		viewMenu.setMnemonic('V');
		menuBar.add(viewMenu);

		JMenuItem refreshMenu = new JMenuItem("Refresh Process List", KeyEvent.VK_R);
		refreshMenu.addActionListener(new RefreshListener(this));
		viewMenu.add(refreshMenu);

		_longListingMenu = new JCheckBoxMenuItem("Long Listing");
		_longListingMenu.setMnemonic('L');
		viewMenu.add(_longListingMenu);

		setJMenuBar(menuBar);
	}

	private void addListeners() {
		this._procList.addListSelectionListener(new ProcessSelectionListener(this));
		this.addWindowListener(new RmaStackWindowAdapter(this));
	}

	protected void optionsAction() {
		// The saved directory only pre-fills the dialog; on cancel, neither _jdkdir nor the stored
		// preference changes.
		String jdkdir = _prefs.get("JdkDir", "");
		OptionsDialog dialog = new OptionsDialog(this, jdkdir);
		dialog.setVisible(true);
		if (dialog.isCanceled()) {
			return;
		}
		_jdkdir = dialog.getJdkDir();
		_prefs.put("JdkDir", _jdkdir);
		// Reload the process list so it reflects the newly chosen JDK.
		getProcesses();
	}

	/**
	 * General utility routine to generate a Stack Trace on the currently selected process.
	 * 
	 */
	protected void createStackTraceAction() {
		String pidLabel = (String) _procList.getSelectedValue();
		// With no selection there is nothing to trace.
		if (pidLabel == null) {
			return;
		}

		// check if we already have a tab with that label
		int tabCount = _tabbedPane.getTabCount();
		StackTab currentTab = null;
		// Tabs are matched on the full list label, not the pid alone. Every tab added below gets a
		// TabTitle header, which makes the cast hold.
		for (int i = 0; i < tabCount; i++) {
			if (pidLabel.equals(((TabTitle) _tabbedPane.getTabComponentAt(i)).getText())) {
				currentTab = (StackTab) _tabbedPane.getComponentAt(i);
				break;
			}
		}
		if (currentTab == null) {
			// if we don't have a tab for that pid, create one
			currentTab = new StackTab(this, pidLabel);
			// The title is null because the TabTitle header draws it; addTab appends, so the new
			// tab is at index count - 1.
			_tabbedPane.addTab(null, currentTab);
			int nbr = _tabbedPane.getTabCount();
			_tabbedPane.setTabComponentAt(nbr - 1, currentTab.getHeaderComponent());
		}

		// An existing tab is reused and its trace regenerated.
		currentTab.generateStackTraceAction();
	}

	protected void getProcesses() {
		// Without a JDK directory there is no jps to run, so the current list is left as it is.
		if (_jdkdir == null) {
			return;
		}
		// For example, a JDK dir of C:\jdk gives C:\jdk\bin\jps.exe.
		String jpsPgm = _jdkdir + File.separator + "bin" + File.separator + "jps.exe";
		String[] args = new String[] { jpsPgm };
		ProcessOutput results = new ProcessOutput(args[0], "", 0);
		// launchProcess waits for jps to exit on the calling thread before the list is rebuilt.
		launchProcess(args, results);
		// we have the entries, write them to the list on the gui
		RmaListModel kp = new RmaListModel(true, results.getOutput());
		_procList.setModel(kp);
	}

	/**
	 * 
	 * @param command the command & arguments to run.
	 * @param results an instance of the class ProcessOutput which will hold the result of this
	 *                process
	 * @return the exit value of the execed process (-1 if the launch failed or the wait was
	 *         interrupted)
	 */
	protected int launchProcess(String[] command, ProcessOutput results) {
		// Stays -1 when waitFor is interrupted, and that -1 is still stored in results.
		int exitValue = -1; // the value we return to the caller ...
		OutputReader stdout = null;
		OutputReader stderr = null;
		try {

			// This is the handle on the running process.
			final Process runningProcess;

			try {
				System.out.println("launchProcess:launching " + command[0]);
				// The array form passes each element as one argument with no shell, so spaces in
				// the JDK path stay inside one argument.
				runningProcess = Runtime.getRuntime().exec(command);
			}
			catch (java.io.IOException e) {
				String errMsg = "Error launching " + command[0] + "\nError:" + e.getMessage();
				JOptionPane.showMessageDialog(this, errMsg, "Exec Error", JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
				// Returning here leaves both readers null, so the finally block has nothing to
				// close.
				return -1;
			}

			final BufferedReader processStdinReader =
				new BufferedReader(new InputStreamReader(runningProcess.getInputStream()));

			final BufferedReader processStderrReader =
				new BufferedReader(new InputStreamReader(runningProcess.getErrorStream()));

			// create the readers for stdout & stderr. These will read
			// the stdout & stderr output streams and put the output
			// into the ProcessOutput object
			stdout = readOutput(processStdinReader, results, "stdout", false);
			stderr = readOutput(processStderrReader, results, "stderr", true);

			// store the process in the ProcessOutput
			results.setProcess(runningProcess);

			// Wait for the process to exit ...
			try {
				// Blocks the calling thread until the child process exits.
				exitValue = runningProcess.waitFor();
			}
			catch (java.lang.InterruptedException e) {
				System.out.println("generateStackTraceAction:error waiting on process " + e);
				e.printStackTrace();
			}
			System.out.println("launchProcess:proc exited with a " + exitValue);
			results.setExitCode(exitValue);
			return exitValue;
		}
		finally {
			// cleanup
			// try to close all streams, no matter what happens.
			if (stdout != null) {
				// Runs on every return path, including the exit after an interrupted wait.
				stdout.close();
			}
			if (stderr != null) {
				stderr.close();
			}
		}
	}

	/**
	 * Null or empty input gives "". Every element, the last included, is followed by "\n", so
	 * ["a","b"] gives "a\nb\n".
	 */
	final String joinLines(java.util.List v) {
		if (v == null) {
			return "";
		}
		int l = v.size();
		// 80 chars per line is only the starting capacity; for example 10 lines reserve 800, and
		// the buffer grows if needed.
		StringBuffer sb = new StringBuffer(l * 80); // a rough estimate on
													// how large to make
													// the buffer ...
		for (int i = 0; i < l; i++) {
			sb.append(v.get(i));
			sb.append("\n");
		}
		return sb.toString();
	}

	// Create a new OutputReader ...
	public OutputReader readOutput(
		BufferedReader processStdinReader,
		ProcessOutput results,
		String label,
		boolean stdErr) {
		return new OutputReader(this,processStdinReader, results, label, stdErr);
	}

	/**
	 * The tool's options: the JDK directory whose bin folder holds jps and jstack. (Not the
	 * framework's {@link com.ixnebex.ui.OptionsDialog}.)
	 */
	static class OptionsDialog extends rma.swing.RmaJDialog {
		private final javax.swing.JTextField _jdkDirField = new javax.swing.JTextField(30);
		private boolean _canceled = true;

		OptionsDialog(java.awt.Frame parent, String jdkDir) {
			super(parent, "Options", true); // TODO: i18n
			javax.swing.JPanel dirPanel = new javax.swing.JPanel(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.insets = RmaInsets.INSETS5505;
			JLabel label = new JLabel("JDK Directory:"); // TODO: i18n
			label.setDisplayedMnemonic('D');
			label.setLabelFor(_jdkDirField);
			dirPanel.add(label, gbc);
			_jdkDirField.setText(jdkDir);
			gbc.weightx = 1.0;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			dirPanel.add(_jdkDirField, gbc);
			javax.swing.JButton browse = new javax.swing.JButton("Browse...");
			browse.addActionListener(e -> browse());
			gbc.weightx = 0.0;
			gbc.fill = GridBagConstraints.NONE;
			dirPanel.add(browse, gbc);

			javax.swing.JPanel buttons = new javax.swing.JPanel();
			javax.swing.JButton ok = new javax.swing.JButton("OK");
			ok.addActionListener(e -> {
				_canceled = false;
				setVisible(false);
			});
			javax.swing.JButton cancel = new javax.swing.JButton("Cancel");
			cancel.addActionListener(e -> setVisible(false));
			buttons.add(ok);
			buttons.add(cancel);
			getRootPane().setDefaultButton(ok);

			getContentPane().add(dirPanel, java.awt.BorderLayout.CENTER);
			getContentPane().add(buttons, java.awt.BorderLayout.SOUTH);
			pack();
			setLocationRelativeTo(parent);
		}

		private void browse() {
			javax.swing.JFileChooser chooser = new javax.swing.JFileChooser(_jdkDirField.getText());
			chooser.setFileSelectionMode(javax.swing.JFileChooser.DIRECTORIES_ONLY);
			if (chooser.showOpenDialog(this) == javax.swing.JFileChooser.APPROVE_OPTION) {
				_jdkDirField.setText(chooser.getSelectedFile().getAbsolutePath());
			}
		}

		/** True unless the dialog was closed with OK. */
		boolean isCanceled() {
			return _canceled;
		}

		String getJdkDir() {
			return _jdkDirField.getText().trim();
		}
	}

    public static void main(String[] args) {
        // The frame is created on the event dispatch thread, as Swing requires.
        java.awt.EventQueue.invokeLater(new RmaStackLauncher());
    }


}
