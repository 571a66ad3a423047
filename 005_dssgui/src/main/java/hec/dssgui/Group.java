/*
 * Holds a DataReferenceSet of records under a name together with a time window string, and uses
 * the name as its display text. Both the default and the setter turn a missing time window into an
 * empty string.
 */
package hec.dssgui;

/**
 * A named group of records (DataReferences, each with its file) and the time window they are read
 * in, kept by the browser so that a selection can be taken up again.
 */
public class Group extends DataReferenceSet {
	protected String _name;
	protected String _timeWindow = "";

	public Group() {
		this("");
	}

	public Group(String name) {
		_name = name;
	}

	public String getName() {
		return _name;
	}

	/** The time window as "start;end" (blank for none). */
	public String getTimeWindow() {
		return _timeWindow;
	}

	public void setTimeWindow(String timeWindow) {
		_timeWindow = timeWindow == null ? "" : timeWindow;
	}

	public DataReference getElement(int index) {
		return get(index);
	}

	@Override
	public synchronized String toString() {
		return _name;
	}
}
