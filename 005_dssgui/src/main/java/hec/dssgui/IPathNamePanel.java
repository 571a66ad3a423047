/*
 * Declares what the browser asks of a pathname panel. It takes a file's pathname list or condensed
 * catalog along with its data manager, and gives back all or selected references and their counts.
 * It also covers filtering and searching by string or by parts, choosing the table view, and
 * setting split panes, popup, selection mode, column names and printing. Observers can be added,
 * and other tabs can be linked to it.
 */
package hec.dssgui;

import hec.heclib.dss.CondensedReference;

import java.awt.Component;
import java.util.List;
import java.util.Observer;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * A panel that lists the pathnames of a DSS file and lets the user select from them, as the
 * tabs of the SelectionAndFilterPanel do.
 */
public interface IPathNamePanel {

	CombinedDataManager getDataManager();

	void addObserver(Observer observer);

	List<Component> getLinkedTabs();

	void addLinkedTab(Component tab);

	void setSplitPanes(JSplitPane splitPane, JScrollPane scrollPane);

	/** Puts the given component below the pathnames; null puts the selection list back. */
	void setBottom(Component table);

	void setDividerLocation(int location);

	int getDividerLocation();

	void newTableView(int tableType, String pathname);

	int getTableType();

	boolean isEmpty();

	/**
	 * The names and the data manager they were read from are passed together in one call.
	 */
	void setPathnameList(String[] pathnameList, CombinedDataManager dataManager);

	void setCondensedCatalog(CondensedReference[] condensedRefList, CombinedDataManager dataManager);

	String[] getPathnameList();

	CondensedReference[] getCondensedCatalog();

	DataReferenceSet getAllPathnames();

	DataReferenceSet getSelectedPathnames();

	int getSelectedPathnamesSize();

	String getFirstSelectedPathname();

	int getPathnamesDisplayedSize();

	void pathnameListUpdated();

	void catalogUpdated();

	void clearSelection();

	void getTimeWindow();

	void printCatalog(boolean printCondensed);

	void setSearchMethod(boolean searchMethodUsed);

	boolean getSearchMethod();

	void resetSearchString();

	String getSearchText();

	void setFilter(String filterText);

	String getFilterSelection(int partNumber);

	void setPartNamesForFilter(String[] partNames);

	void setColumnNamesForPartsTable(String[] columnNames);

	void setColumnNameForListTable(String columnName);

	void setPopup(JPopupMenu menu);

	void setSelectionMode(int selectionMode);
}
