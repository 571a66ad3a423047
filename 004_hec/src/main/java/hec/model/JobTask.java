/*
 * Base for timer tasks that run a job: subclasses supply run() from TimerTask, while this class
 * keeps the running and paused flags, a status and message pair, and the last and next run times.
 * The name comes from the job and is empty when there is no job. getFieldObject and setFieldObject
 * read and write this object's fields by reflection for AsciiSerializable, turning any failure
 * into null or false instead of throwing.
 */
package hec.model;

import hec.io.AsciiSerializable;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.TimerTask;

/**
 * A run of a job on a timer (java.util.Timer): its status message and state ("In Progress",
 * "Done", "Error"...), whether it is running or paused, and when it last ran and runs next.
 */
public abstract class JobTask extends TimerTask implements AsciiSerializable
{
	private Job _job;
	/**
	 * Volatile, so a change made on one thread, such as the timer's, is seen by other threads
	 * without locking.
	 */
	private volatile boolean _running;
	private boolean _paused;
	private String _statusMessage = "";
	private String _status = "";
	private long _lastRunTime;
	private long _nextRunTime;

	public JobTask()
	{
	}

	public JobTask(Job job)
	{
		_job = job;
	}

	public Job getJob()
	{
		return _job;
	}

	/** The job the task runs for, which keeps the errors of its runs. */
	public Job getParent()
	{
		return _job;
	}

	public String getName()
	{
		return _job == null ? "" : _job.getName();
	}

	public boolean isPaused()
	{
		return _paused;
	}

	public void setPaused(boolean paused)
	{
		_paused = paused;
	}

	public boolean isRunning()
	{
		return _running;
	}

	public void setIsRunning(boolean running)
	{
		_running = running;
	}

	/**
	 * Both fields change under the object's lock, so each synchronized getter sees values from a
	 * completed call; reading both still takes two calls, and another update can fall between
	 * them.
	 */
	public synchronized void setJobStatus(String message, String status)
	{
		_statusMessage = message;
		_status = status;
	}

	public synchronized String getJobStatus()
	{
		return _status;
	}

	public synchronized String getJobStatusMessage()
	{
		return _statusMessage;
	}

	/** Notes now as the time of the last run. */
	public void setLastRunTime()
	{
		_lastRunTime = System.currentTimeMillis();
	}

	public long getLastRunTime()
	{
		return _lastRunTime;
	}

	public void setNextRunTime(long time)
	{
		_nextRunTime = time;
	}

	public long getNextRunTime()
	{
		return _nextRunTime;
	}

	/** Prints the task's job, state and times. */
	public void printInfo()
	{
		System.out.println("JobTask info");
		System.out.println("job=" + getName() + " status=" + getJobStatus() + " message=" + getJobStatusMessage());
		System.out.println("running=" + _running + " paused=" + _paused + " lastRun=" + _lastRunTime + " nextRun=" + _nextRunTime);
	}

	/** The stack trace of the error, as text. */
	public static String getStackTraceString(Throwable t)
	{
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	@Override
	public Object getFieldObject(Field field)
	{
		try {
			// setAccessible lets private fields such as _status be reached; a field of another
			// class or a refused access ends in the catch and yields null.
			field.setAccessible(true);
			return field.get(this);
		}
		catch (ReflectiveOperationException | RuntimeException e) {
			return null;
		}
	}

	@Override
	public boolean setFieldObject(Field field, Object object)
	{
		try {
			field.setAccessible(true);
			// A value of the wrong type, or a final field, throws and comes back as false rather
			// than an exception.
			field.set(this, object);
			return true;
		}
		catch (ReflectiveOperationException | RuntimeException e) {
			return false;
		}
	}
}
