package hec.dssgui;

import hec.ui.browser.IBrowseCallback;

import java.awt.event.ActionEvent;
import java.util.Observable;
import java.util.Vector;

/**
 * The DSS browser opened by another program (through BrowseDSSFactory): the browser's window whose
 * Add Pathnames and Replace Pathnames buttons hand the records selected (DataReferences) to the
 * caller's callback. Closing it leaves the program running.
 */
public class BrowseDSS extends ListSelection {
	protected final IBrowseCallback _callback;

	public BrowseDSS(IBrowseCallback callback, String title, boolean networked) {
		super(title, SelectionAndFilterPanel.PATHNAME_PARTS, true, false, false);
		_callback = callback;
		_remote = networked;
	}

	/** True when the browser opens files of the server (remote) rather than this machine's. */
	public boolean isRemote() {
		return _remote;
	}

	@Override
	public void update(Observable o, Object arg) {
		if (arg instanceof ActionEvent && _callback != null) {
			String command = ((ActionEvent) arg).getActionCommand();
			if ("addPathnames".equals(command)) {
				_callback.addPathnames(new Vector(getSelectionList()));
				return;
			}
			if ("replacePathnames".equals(command)) {
				_callback.replacePathnames(new Vector(getSelectionList()));
				return;
			}
		}
		super.update(o, arg);
	}
}
