package hec.dssgui;

/**
 * A view hosted in a tab of the SelectionAndFilterPanel: it may show the selection list below
 * it, hold unsaved edits, and works on one data manager.
 */
public interface IPanelController {

	/** True when the selection list and its buttons are shown with this view. */
	boolean showSelectionPanel();

	/** True when the view holds edits that are not saved. */
	boolean isModified();

	/** Saves the view's edits. */
	void save();

	/** Ends any edit in progress, so isModified sees it. */
	void commit();

	/** The data manager of the file shown, or null. */
	CombinedDataManager getDataManager();

	/** The list of pathnames of the file has changed. */
	void pathnameListUpdated();
}
