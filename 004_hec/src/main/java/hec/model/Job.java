/*
 * Holds a job's name and recurring flag and gathers the errors of its runs in a list that only
 * grows; getExceptions hands back that same live list, so callers see errors logged after the
 * call.
 */
package hec.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A scheduled job: its name, whether it runs again and again, and the errors its runs met. */
public class Job implements Serializable
{
	private String _name = "";
	private boolean _recurring;
	private final List<Throwable> _exceptions = new ArrayList<Throwable>();

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
	}

	public boolean isRecurring()
	{
		return _recurring;
	}

	public void setRecurring(boolean recurring)
	{
		_recurring = recurring;
	}

	/** Keeps an error of a run. */
	public void logException(Throwable t)
	{
		_exceptions.add(t);
	}

	public List<Throwable> getExceptions()
	{
		return _exceptions;
	}
}
