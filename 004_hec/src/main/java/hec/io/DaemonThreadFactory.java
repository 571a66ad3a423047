/*
 * Makes threads with the default factory's names and priority, marked daemon so pools using it
 * don't hold the program open.
 */
package hec.io;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Makes daemon threads, which do not keep the program running.
 */
public class DaemonThreadFactory implements ThreadFactory
{
	@Override
	public Thread newThread(Runnable r)
	{
		Thread t = Executors.defaultThreadFactory().newThread(r);
		t.setDaemon(true);
		return t;
	}
}
