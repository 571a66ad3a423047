/*
 * Reuses the ListSelection browser window and intercepts two catalog commands. An ActionEvent with
 * command addPathnames or replacePathnames passes the current selection to the matching callback
 * method. Every other notification falls through to the window's own handling.
 */
package hec.dssgui;

import hec.ui.browser.IBrowseCallback;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.util.Observable;

/**
 * The DSS browser as a plug-in for other programs ("Browse DSS", opened by BrowseDSSFactory): the records chosen in
 * its catalog are handed to the caller's callback by the catalog's Add Pathnames (added to what the caller holds)
 * and Replace Pathnames (in its place) buttons.
 */
public class BrowseDSS extends ListSelection {
    private final IBrowseCallback _callback;

    /**
     * @param callback told of the records chosen
     * @param title the window title
     * @param networked whether files are opened on the server
     */
    public BrowseDSS(IBrowseCallback callback, String title, boolean networked) {
        super(title, SelectionAndFilterPanel.PATHNAME_PARTS, true, false, false);
        _callback = callback;
        // _remote is inherited from ListSelection.
        _remote = networked;
        // The programs that browse open it from their dialogs, which are often modal.
        setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
    }

    /** Whether the browser opens files on the server. */
    public boolean isRemote() {
        return _remote;
    }

    @Override
    public void update(Observable o, Object arg) {
        // An argument that is not an ActionEvent yields an empty command and so reaches
        // super.update.
        String command = arg instanceof ActionEvent ? ((ActionEvent) arg).getActionCommand() : "";
        if ("addPathnames".equals(command)) {
            _callback.addPathnames(getSelectionList());
        } else if ("replacePathnames".equals(command)) {
            _callback.replacePathnames(getSelectionList());
        } else {
            super.update(o, arg);
        }
    }
}
