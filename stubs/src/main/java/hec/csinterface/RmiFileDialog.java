// Stand-in for the HEC client-server file dialog (hec.csinterface): there is no file server; it picks files of this machine.
package hec.csinterface;

import hec.appInterface.FileOpener;
import hec.io.Identifier;

import java.awt.Frame;
import java.io.File;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/** Picks a file of the "server": with no server, a file chooser over the files of this machine. */
public class RmiFileDialog
{
	private final Frame _owner;
	private FileOpener _fileOpener;
	private String _title = "Select File";
	private String _startDir;
	private List<String> _masks;
	private boolean _canceled = true;
	private Identifier _identifier;

	public RmiFileDialog(Frame owner, boolean modal)
	{
		_owner = owner;
	}

	public void setFileOpener(FileOpener fileOpener)
	{
		_fileOpener = fileOpener;
	}

	public void setTitle(String title)
	{
		_title = title;
	}

	public void setStartDir(String dir)
	{
		_startDir = dir;
	}

	/** The masks of the files listed ("*.dss"). */
	public void setFileMask(List<String> masks)
	{
		_masks = masks;
	}

	/** Names the dialog's approve button for opening. */
	public void setOpenTitle()
	{
	}

	/** Shows the chooser (modal); afterwards isCanceled and getIdentifier tell the choice. */
	public void setVisible(boolean visible)
	{
		if (!visible) {
			return;
		}
		JFileChooser chooser = new JFileChooser(_startDir);
		chooser.setDialogTitle(_title);
		if (_masks != null) {
			for (String m : _masks) {
				String ext = m.replaceFirst("^\\*\\.", "");
				chooser.addChoosableFileFilter(new FileNameExtensionFilter(m, ext));
			}
		}
		_canceled = chooser.showDialog(_owner, "OK") != JFileChooser.APPROVE_OPTION;
		if (!_canceled) {
			File f = chooser.getSelectedFile();
			_identifier = new Identifier(f.getPath());
		}
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	public Identifier getIdentifier()
	{
		return _identifier;
	}
}
