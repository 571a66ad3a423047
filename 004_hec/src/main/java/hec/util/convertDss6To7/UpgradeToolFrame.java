/*
 * Builds and shows the upgrade window, which holds a folder path with a browse button, option
 * checkboxes, a checkable list of found files, an output panel and a progress bar. Changing the
 * path or the subdirectory option rescans the folder into the list, and every file found starts
 * checked. The UPGRADE button collects the checked File items and hands them to an UpgradeTask on
 * the common ForkJoinPool. That task reads the package-visible frame, checkbox and progress bar
 * fields directly.
 */
package hec.util.convertDss6To7;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ForkJoinPool;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBoxList;
import rma.swing.list.CheckableListItem;
import rma.swing.list.RmaListModel;

public class UpgradeToolFrame {

	JFrame frame;

	private JPanel contentPanel;

	private JTextField pathField;
	private JButton browseButton;

	private JCheckBox subdirCheckBox;
	JCheckBox compareCheckBox;
	JCheckBox deleteCheckBox;
	private JButton upgradeButton;
	
	private OutputPanel outputPanel;

	private RmaJCheckBoxList fileList;
	JProgressBar progressBar;

	/**
	 * Controls must exist before listeners are attached, and the frame is shown last; main runs
	 * this constructor on the EDT.
	 */
	public UpgradeToolFrame() {
		buildUi();
		addListeners();
		frame.setVisible(true);
	}

	private void addListeners() {
		browseButton.addActionListener(ae -> {
			final File f = new File(pathField.getText());
			final JFileChooser chooser = new JFileChooser(f);
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			chooser.showOpenDialog(frame);
			final File selected = chooser.getSelectedFile();
			// Only a non-null selection updates the path field and triggers a rescan.
			if (selected != null) {
				pathField.setText(selected.getPath());
				refreshFileList();
			}
		});

		upgradeButton.addActionListener(e -> {
			// getCheckedValues returns plain objects, so any entry that is not a File is dropped
			// and the rest are cast; if nothing is checked, an empty list is passed on.
			List checked = Arrays.stream(fileList.getCheckedValues()).filter(o -> o instanceof File).map(o -> (File)o).collect(Collectors.toList());
			final UpgradeTask task = new UpgradeTask(this, checked);
			// The task runs on a pool thread, which leaves the EDT free to repaint the progress
			// bar and output while the conversion blocks; UpgradeTask switches back to the EDT to
			// toggle the controls.
			ForkJoinPool.commonPool().submit(task);
		});
		// A JTextField fires its action on Enter, so typing a path and pressing Enter rescans.
		pathField.addActionListener(ae -> refreshFileList());
		subdirCheckBox.addActionListener(e -> refreshFileList());
	}

	/**
	 * UpgradeTask calls this through invokeAndWait. The path field is made read-only rather than
	 * disabled, and the output panel and progress bar stay active.
	 */
	final void setControlsEnabled(boolean enabled) {
		browseButton.setEnabled(enabled);
		upgradeButton.setEnabled(enabled);
		pathField.setEditable(enabled);
		fileList.setEnabled(enabled);
		subdirCheckBox.setEnabled(enabled);
		compareCheckBox.setEnabled(enabled);
		deleteCheckBox.setEnabled(enabled);
	}
	private void refreshFileList() {
		RmaListModel model = (RmaListModel)fileList.getModel();
		// Clearing first means the list shows only what the current path and option find, with
		// nothing left over from earlier scans.
		model.clear();
		scanFiles(new File(pathField.getText()), subdirCheckBox.isSelected());
	}

	/**
	 * Scans depth-first: the files in this directory that DssFileFilter accepts are added,
	 * checked, before the scan descends into each subdirectory that DirectoryFilter returns. For
	 * example, two accepted files plus a subfolder holding one more give three items, with the
	 * subfolder's item last.
	 */
	private void scanFiles(File file, boolean subdir) {
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		RmaListModel model = (RmaListModel)fileList.getModel();
		if (file.exists() && file.isDirectory()) {
			File[] dssFiles = file.listFiles(new DssFileFilter(this));
			// listFiles returns null on an I/O error, and the empty-array fallback lets the loop
			// skip that directory.
			for (File f : dssFiles != null ? dssFiles : new File[0]) {
				model.addElement(new CheckableListItem(f, true));
			}
			if (subdir) {
				File[] subdirs = file.listFiles(new DirectoryFilter(this));
				for (File subfile : subdirs != null ? subdirs : new File[0]) {
					// Passing true means every nested level is scanned; because this runs on the
					// EDT, a deep tree holds up the UI until it finishes.
					scanFiles(subfile, true);
				}
			}
		} else {
			// A missing or non-directory path leaves the list empty, and only this message reports
			// it.
			System.out.println("File is not a directory or does not exist!");
		}
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	private void buildUi() {
		frame = new JFrame();
		// Closing the window exits the JVM, which also ends any conversion still running on the
		// pool thread.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(400, 600);
		frame.setTitle("DSS 7 File Upgrade Tool");

		// Every child of contentPanel uses gridwidth REMAINDER, so each one takes a full row of
		// its own, stacked in the order it was added.
		contentPanel = new JPanel(new GridBagLayout());
		frame.setContentPane(contentPanel);

		// Top row - Browse for path
		JPanel browsePanel = new JPanel(new GridBagLayout());

		pathField = new JTextField();
		GridBagConstraints bc = new GridBagConstraints();
		bc.gridx = GridBagConstraints.RELATIVE;
		bc.gridy = GridBagConstraints.RELATIVE;
		bc.gridwidth = 1;
		bc.weightx = 1.0;
		bc.weighty = 0.0;
		bc.anchor = GridBagConstraints.WEST;
		bc.fill = GridBagConstraints.HORIZONTAL;
		bc.insets = RmaInsets.INSETS5505;
		browsePanel.add(pathField, bc);
		browseButton = new JButton("Browse");
		bc = new GridBagConstraints();
		bc.gridx = GridBagConstraints.RELATIVE;
		bc.gridy = GridBagConstraints.RELATIVE;
		bc.gridwidth = GridBagConstraints.REMAINDER;
		bc.weightx = 0.0;
		bc.weighty = 0.0;
		bc.anchor = GridBagConstraints.EAST;
		bc.fill = GridBagConstraints.NONE;
		bc.insets = RmaInsets.INSETS5505;
		browsePanel.add(browseButton, bc);
		bc = new GridBagConstraints();
		bc.gridx = GridBagConstraints.RELATIVE;
		bc.gridy = GridBagConstraints.RELATIVE;
		bc.gridwidth = GridBagConstraints.REMAINDER;
		bc.weightx = 1.0;
		bc.weighty = 0.0;
		bc.anchor = GridBagConstraints.NORTHWEST; 
		bc.fill = GridBagConstraints.HORIZONTAL;
		bc.insets = RmaInsets.INSETS5505;
		contentPanel.add(browsePanel, bc);

		// 2nd row - Include subdirectories check box
		subdirCheckBox = new JCheckBox("Include Subdirectories");
		subdirCheckBox.setSelected(true);
		bc = new GridBagConstraints();
		bc.gridx = GridBagConstraints.RELATIVE;
		bc.gridy = GridBagConstraints.RELATIVE;
		bc.gridwidth = GridBagConstraints.REMAINDER;
		bc.weightx = 0;
		bc.weighty = 0;
		bc.anchor = GridBagConstraints.NORTHWEST;
		bc.fill = GridBagConstraints.NONE;
		bc.insets = RmaInsets.INSETS5505;
		contentPanel.add(subdirCheckBox, bc);

		// 3rd row - Run comparison
		compareCheckBox = new JCheckBox("Run Comparison");
		compareCheckBox.setSelected(true);
		bc = new GridBagConstraints();
		bc.gridx = GridBagConstraints.RELATIVE;
		bc.gridy = GridBagConstraints.RELATIVE;
		bc.gridwidth = GridBagConstraints.REMAINDER;
		bc.weightx = 0;
		bc.weighty = 0;
		bc.anchor = GridBagConstraints.NORTHWEST;
		bc.fill = GridBagConstraints.NONE;
		bc.insets = RmaInsets.INSETS5505;
		contentPanel.add(compareCheckBox, bc);
		
		// 4th row - delete dss6 file
		deleteCheckBox = new JCheckBox("Delete DSS6 file if Successful");
		bc = new GridBagConstraints();
		bc.gridx = GridBagConstraints.RELATIVE;
		bc.gridy = GridBagConstraints.RELATIVE;
		bc.gridwidth = GridBagConstraints.REMAINDER;
		bc.weightx = 0;
		bc.weighty = 0;
		bc.anchor = GridBagConstraints.NORTHWEST;
		bc.fill = GridBagConstraints.NONE;
		bc.insets = RmaInsets.INSETS5505;
		contentPanel.add(deleteCheckBox, bc);

		// Big old list box
		fileList = new RmaJCheckBoxList();
		fileList.setModel(new RmaListModel());
		bc = new GridBagConstraints();
		bc.gridx = GridBagConstraints.RELATIVE;
		bc.gridy = GridBagConstraints.RELATIVE;
		bc.gridwidth = GridBagConstraints.REMAINDER;
		bc.weightx = 1.0;
		// The list and the output panel are the only rows with weighty 1.0, so they split any
		// extra height equally when the window grows.
		bc.weighty = 1.0;
		bc.anchor = GridBagConstraints.SOUTH;
		bc.fill = GridBagConstraints.BOTH;
		bc.insets = RmaInsets.INSETS5505;
		contentPanel.add(new JScrollPane(fileList), bc);

		// Upgrade button
		upgradeButton = new JButton("UPGRADE");
		bc = new GridBagConstraints();
		bc.gridx = GridBagConstraints.RELATIVE;
		bc.gridy = GridBagConstraints.RELATIVE;
		bc.gridwidth = GridBagConstraints.REMAINDER;
		bc.weightx = 1.0;
		bc.weighty = 0.0;
		bc.anchor = GridBagConstraints.SOUTHEAST;
		bc.fill = GridBagConstraints.HORIZONTAL;
		bc.insets = RmaInsets.INSETS5505;
		contentPanel.add(upgradeButton, bc);
		
		// Output panel showing console text
		outputPanel = new OutputPanel();
		bc = new GridBagConstraints();
		bc.gridx = GridBagConstraints.RELATIVE;
		bc.gridy = GridBagConstraints.RELATIVE;
		bc.gridwidth = GridBagConstraints.REMAINDER;
		bc.weightx = 1.0;
		bc.weighty = 1.0;
		bc.anchor = GridBagConstraints.SOUTH;
		bc.fill = GridBagConstraints.BOTH;
		bc.insets = RmaInsets.INSETS0000; 
		contentPanel.add(outputPanel, bc);
		
		// Progress bar.
		progressBar = new JProgressBar();
		bc = new GridBagConstraints();
		bc.gridx = GridBagConstraints.RELATIVE;
		bc.gridy = GridBagConstraints.RELATIVE;
		bc.gridwidth = GridBagConstraints.REMAINDER;
		bc.weightx = 1.0;
		bc.weighty = 0.0;
		bc.anchor = GridBagConstraints.SOUTH;
		bc.fill = GridBagConstraints.HORIZONTAL;
		bc.insets = RmaInsets.INSETS5555; 
		contentPanel.add(progressBar, bc);
	}

	public static void main(String[] args) {
		// Construction creates Swing components, so it is queued onto the EDT instead of running
		// on the main thread.
		SwingUtilities.invokeLater(() -> {
			new UpgradeToolFrame();
		});
	}
}
