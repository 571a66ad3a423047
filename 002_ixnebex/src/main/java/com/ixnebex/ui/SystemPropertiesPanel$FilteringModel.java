/*
 * Holds two lists: every entry ever added, and the subset that passes the current filter, which is
 * all the list model exposes. As a listener on the filter field's document, every edit reads the
 * field's whole text and calls setFilter, which rebuilds the shown list. addElement tests each new
 * entry against the current filter, so entries may be added before or after a filter is set.
 */
package com.ixnebex.ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * List model of a system properties list that shows only the entries holding the text of the
 * filter field it listens to (ignoring case). Entries of the properties list are "key=value"
 * lines, filtered by their key; entries of a value list are filtered whole.
 */
public class SystemPropertiesPanel$FilteringModel extends AbstractListModel<String> implements DocumentListener {

	private static final long serialVersionUID = 1L;

	/** All entries, in the order added. */
	private final List<String> _all = new ArrayList<String>();

	/** The entries that pass the filter. */
	private final List<String> _shown = new ArrayList<String>();

	/** True: the filter looks at the text before the first "=" only. */
	private final boolean _filterKeys;

	/**
	 * Kept trimmed and lower-cased; the empty string lets every entry pass.
	 */
	private String _filter = "";

	final SystemPropertiesPanel owner;

	/** A model of "key=value" entries filtered by key. */
	public SystemPropertiesPanel$FilteringModel(SystemPropertiesPanel panel) {
		this(panel, true);
	}

	public SystemPropertiesPanel$FilteringModel(SystemPropertiesPanel panel, boolean filterKeys) {
		owner = panel;
		_filterKeys = filterKeys;
	}

	@Override
	public int getSize() {
		return _shown.size();
	}

	@Override
	public String getElementAt(int index) {
		return _shown.get(index);
	}

	/** Removes every entry. */
	public void clear() {
		// The size is read before clearing so the removal event covers the rows listeners still
		// hold; for example, five shown rows fire 0 to 4, and no rows fire nothing.
		int n = _shown.size();
		_all.clear();
		_shown.clear();
		if (n > 0) {
			fireIntervalRemoved(this, 0, n - 1);
		}
	}

	/** Adds an entry, shown if it passes the filter. */
	public void addElement(String s) {
		_all.add(s);
		if (accepts(s)) {
			_shown.add(s);
			// Only the new last row is reported; for example, the third shown entry fires the
			// interval 2 to 2.
			fireIntervalAdded(this, _shown.size() - 1, _shown.size() - 1);
		}
	}

	/** Sets the filter text and shows the entries that pass it. */
	public void setFilter(String filter) {
		// For example, "  HOME " becomes "home"; null becomes the empty filter, which shows
		// everything.
		_filter = filter == null ? "" : filter.trim().toLowerCase();
		int n = _shown.size();
		_shown.clear();
		if (n > 0) {
			// The removal is fired while the shown list is already empty, and the addition only
			// after it is refilled, so each event matches the list contents at that moment.
			fireIntervalRemoved(this, 0, n - 1);
		}
		for (String s : _all) {
			if (accepts(s)) {
				_shown.add(s);
			}
		}
		if (!_shown.isEmpty()) {
			fireIntervalAdded(this, 0, _shown.size() - 1);
		}
	}

	private boolean accepts(String s) {
		if (_filter.isEmpty()) {
			return true;
		}
		// Only the first "=" ends the key, so "a=b=c" has the key "a"; an entry with no "=" is
		// tested whole even when keys are filtered.
		int eq = s.indexOf('=');
		String part = _filterKeys && eq >= 0 ? s.substring(0, eq) : s;
		// With key filtering, "HOME=x" passes the filter "home" but "x=home" does not; without key
		// filtering both pass.
		return part.toLowerCase().contains(_filter);
	}

	private void filterFrom(Document doc) {
		try {
			setFilter(doc.getText(0, doc.getLength()));
		} catch (BadLocationException e) {
			// If reading the text fails, the filter is reset to empty and every entry is shown.
			setFilter("");
		}
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		filterFrom(e.getDocument());
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		filterFrom(e.getDocument());
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		filterFrom(e.getDocument());
	}
}
