/*
 * Saves the data of the parent window's first data manager under a new HEC-DSS file name, on local
 * disk or on the server. The action asks for a target name, adds ".dss" if needed, and confirms
 * and deletes an existing file. It then runs the copy on a SwingWorker while a glass pane with a
 * Cancel button covers the parent window. A listener on the worker removes the pane when the
 * worker finishes and reports any failure. There are three copy paths: a remote source is copied
 * as a binary file; a local source going to a remote target goes through a temporary file
 * (saveCopyTo); a local-to-local save copies the data into a new data manager.
 */
package hec.dssgui;

import hec.appInterface.FileOpener;
import hec.csinterface.RmiFileDialog;
import hec.heclib.dss.HecDSSFileDataManager;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecDSSUtilitiesRemote;
import hec.serversuite.ServerSuite;
import hec.util.AnimatedWaitGlassPane;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingWorker;
import javax.swing.filechooser.FileNameExtensionFilter;

import rma.util.RMAIO;

/**
 * Action for "Save As" of current files.
 */
public class SaveAsAction extends AbstractAction {
	/**
	 * Label of the button that cancels the background save in createWaitPane.
	 */
	private static final String CANCEL = "Cancel";
	/**
	 * The logger is registered under the ListSelection class name, so its messages appear with
	 * that window's log output.
	 */
	private static final Logger LOGGER = Logger.getLogger(ListSelection.class.getName());

	final ListSelection _parent;
	/**
	 * True when the target is on the server; it selects the file dialog, the existence check, the
	 * delete call and the target flag passed to the copy calls.
	 */
	final boolean _remote;

	SaveAsAction(String name, ListSelection parent, boolean remote) {
		super(name);
		_remote = remote;
		_parent = parent;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		// Null means the dialog was cancelled, an overwrite was declined, or no remote file
		// manager was available; in each of these cases nothing is saved.
		String fileName = promptForFileName();
		if (fileName != null) {
			SwingWorker<Void, Void> swingWorker = new SwingWorker<Void, Void>() {
				@Override
				protected Void doInBackground() throws Exception {
					// A remote source is copied byte for byte from its own DSS file. A local
					// source with a remote target must first be written to a temporary local file,
					// because its data may be held in memory.
					if (_parent.getFirstDataManager().isRemote() || _remote) {
						if (_parent.getFirstDataManager().isRemote()) {
							CombinedDataManager.copyBinaryFile(_parent.getFirstDataManager().isRemote(), _parent.getFirstDataManager().DSSFileName(), _remote, fileName);
						} else {
							saveCopyTo(fileName);
					 	}


					} else {
						// not remote and in local memory - just write it to disk
						CombinedDataManager dsssvueDataManager = _parent.createDataManager(_remote);
						// The new manager takes the source's DSS file version, so the saved file
						// keeps the same format.
						dsssvueDataManager.setDSSFileName(fileName, false, _parent.getFirstDataManager()._dssFileVersion);
						_parent.getFirstDataManager().copyFile(dsssvueDataManager, fileName);
					}
					return null;
				}
			};

			AnimatedWaitGlassPane animatedPane = createWaitPane(swingWorker,
					"<html>Saving " + _parent.getFirstDataManager()._dssFileName + "<BR>As " + fileName + "</html>");
			_parent.setGlassPane(animatedPane);
			animatedPane.setVisible(true);
			animatedPane.setActive(true);

			// SwingWorker fires its property changes on the event dispatch thread, so the pane can
			// be hidden here.
			swingWorker.addPropertyChangeListener(pce -> {
				// Call Swing methods on EDT
				if ("state".equals(pce.getPropertyName()) && pce.getNewValue() == SwingWorker.StateValue.DONE) {
					animatedPane.setActive(false);
					animatedPane.setVisible(false);
					// After a cancel, get() would throw CancellationException, so it is skipped
					// and no error is shown.
					if (!swingWorker.isCancelled()) {
						try {
							// get() rethrows any exception from doInBackground wrapped in an
							// ExecutionException, and it is handled below.
							swingWorker.get();
						} catch (InterruptedException e) {
							// Restores the interrupt flag that get() cleared.
							Thread.currentThread().interrupt();
						} catch (ExecutionException e) {
							LOGGER.log(Level.WARNING, "Failed to save file {0}", fileName);
							LOGGER.log(Level.FINE, "Caused by: ", e.getCause());
							RMAIO.postError(_parent, "Failed to save " + fileName + ".");
						}
					}
				}
			});
			// The worker starts only after the listener is added, so the DONE state change cannot
			// be missed.
			swingWorker.execute();
		}
	}

	/**
	 * Used when the source is local and the target is remote. The source is copied into a local
	 * temporary DSS file, that manager is closed, and the finished file is then sent to the target
	 * with a binary copy.
	 */
	final void saveCopyTo(String fileName) throws IOException {
		CombinedDataManager localMemoryDataManager = _parent.createDataManager(false);
		// File.createTempFile throws IllegalArgumentException if the prefix, here the source file
		// name, is shorter than three characters.
		String tmpFile = File.createTempFile(_parent.getFirstDataManager()._dssFileName, ".dss").getAbsolutePath();
		try {
			localMemoryDataManager.setDSSFileName(tmpFile, false,_parent.getFirstDataManager()._dssFileVersion);
			// force all data to be written to disk
			_parent.getFirstDataManager().copyFile(localMemoryDataManager, tmpFile);
			// Closes the temporary manager before its file is read by the binary copy below.
			localMemoryDataManager.close();
			localMemoryDataManager.done();
			CombinedDataManager.copyBinaryFile(_parent.getFirstDataManager().isRemote(), tmpFile, _remote, fileName);
		} finally {
			// Runs whether or not the copy succeeded: the file is unmapped first, then deleted. A
			// failed delete is only logged.
			new HecDSSFileDataManager().unmapFile(tmpFile);
			try {
				Files.delete(Paths.get(tmpFile));
			} catch (IOException e) {
				LOGGER.log(Level.WARNING, "Failed to delete temporary DSS file {0}.", tmpFile);
				LOGGER.log(Level.FINE, "Caused by: ", e);
			}
		}
	}

	/**
	 * Returns the chosen name, ending in ".dss", or null. The check is case-insensitive: "basin"
	 * becomes "basin.dss", and "Basin.DSS" is left as it is.
	 */
	private String promptForFileName() {
		String fileName = null;
		String fileChooserTitle = "Save As HEC-DSS File";
		// let the user select a file that is either remote or local
		if (_remote) {
			fileName = chooseRemoteFile(fileChooserTitle);
		} else {
			fileName = chooseLocalFile(fileChooserTitle);
		}
		if (fileName != null) {
			if (!fileName.toLowerCase().endsWith(".dss")) {
				fileName += ".dss";
			}

			boolean dssFileExists;
			if (_remote) {
				dssFileExists = HecDSSUtilitiesRemote.doesDSSFileExist(fileName);
			} else {
				dssFileExists = HecDSSUtilities.doesDSSFileExist(fileName);
			}

			if (dssFileExists) {
				int response = JOptionPane.showConfirmDialog(_parent,
						"File " + fileName + " already exists. Overwrite existing file?",
						ListSelection.getProgramName(), JOptionPane.YES_NO_CANCEL_OPTION);
				// No, Cancel, or closing the dialog all abort the save.
				if (response != JOptionPane.YES_OPTION) {
					fileName = null;
				} else {
					// The old file is deleted here, before the worker starts the copy.
					deleteExistingFile(fileName);
				}
			}
		}
		return fileName;
	}

	/**
	 * Deletes the file on the server or on local disk. Failures are logged, not thrown, so the
	 * save still goes ahead.
	 */
	private void deleteExistingFile(String fileName) {
		if (_remote) {
			try {
				ServerSuite.getFileManager().deleteFile(fileName);
			} catch (RemoteException e) {
				LOGGER.log(Level.WARNING, "Failed to delete file {0}", fileName);
				LOGGER.log(Level.FINE, "Caused by: ", e);
			}
		} else {
			try {
				Files.delete(Paths.get(fileName));
			} catch (IOException e) {
				LOGGER.log(Level.WARNING, "Failed to delete file {0}", fileName);
				LOGGER.log(Level.FINE, "Caused by: ", e);
			}
			File file = new File(fileName);
			if (!file.delete()) {
				LOGGER.log(Level.WARNING, "Failed to delete file {0}", fileName);
			}
		}
	}

	/**
	 * Opens in the parent's last directory when one is set. Only the *.dss filter is offered, and
	 * the result is an absolute path, or null on cancel.
	 */
	private String chooseLocalFile(String title) {
		JFileChooser fc;
		if (_parent.getDirectory() != null) {
			fc = new JFileChooser(_parent.getDirectory());
		} else {
			fc = new JFileChooser();
		}
		fc.setAcceptAllFileFilterUsed(false);
		fc.setDialogTitle(title);
		fc.addChoosableFileFilter(new FileNameExtensionFilter("*.dss", "dss"));
		String fileName = null;
		int returnVal = fc.showSaveDialog(_parent);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			if (file != null) {
				fileName = file.getAbsolutePath();
			}
		}
		return fileName;
	}

	/**
	 * Needs the parent's file opener. Without one it shows an error and returns null, which ends
	 * the save.
	 */
	private String chooseRemoteFile(String title) {
		RmiFileDialog dlg = new RmiFileDialog(_parent, true);
		FileOpener r = _parent.getFileOpener();
		if (r == null) {
			RMAIO.postError(_parent, "FileManager is unavailable.");
			return null;
		}
		dlg.setFileOpener(r);
		dlg.setTitle(title);
		// On first use the start directory is the working directory looked up for the DSS manager
		// URL. It is stored on the parent so later dialogs start there.
		if (_parent.getRemoteDirectory() == null ) {
			String url = HecDSSUtilitiesRemote.getDSSManagerUrl();
			String localWorking = _parent.lookupWorkingDir(url);
			_parent.setRemoteDirectory(localWorking);
			
		}
		dlg.setStartDir(_parent.getRemoteDirectory());
		List<String> filelist = new ArrayList<>();
		String str = "*.dss";
		filelist.add(str);
		dlg.setFileMask(filelist);
		dlg.setOpenTitle();
		String fileName = null;
		dlg.setVisible(true);
		if (!dlg.isCanceled()) {
			fileName = dlg.getIdentifier().getPath();
		}
		return fileName;
	}

	/**
	 * In the grid, the empty panels in rows 0 and 3 have weighty 10 and take up the spare height,
	 * so the button and label stay centred. The button sits 100 pixels below the top filler and
	 * the label 10 pixels below the button.
	 */
	private AnimatedWaitGlassPane createWaitPane(SwingWorker<?, ?> worker, String message) {
		AnimatedWaitGlassPane glass = new AnimatedWaitGlassPane();
		glass.setColor(Color.BLACK);
		JButton cancelButton = new JButton(CANCEL);
		cancelButton.addActionListener(a -> {
			// cancel(true) interrupts the worker thread; the DONE listener then hides the pane and
			// skips the result.
			worker.cancel(true);
		});
		glass.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weighty = 10.0;
		glass.add(new JPanel(), c);

		c.gridx = 0;
		c.gridy = 1;
		c.insets = new Insets(100, 0, 0, 0);
		c.weighty = 0;
		glass.add(cancelButton, c);

		c.gridx = 0;
		c.gridy = 2;
		c.insets = new Insets(10, 0, 0, 0);
		c.weighty = 0;
		glass.add(new JLabel(message), c);

		c.gridx = 0;
		c.gridy = 3;
		c.weighty = 10.0;
		glass.add(new JPanel(), c);
		return glass;
	}
}
