/*
 * Runs as a daemon thread that makes the ProjectCallback remote object, giving it this thread, and
 * then blocks until interrupted. On the way out it unbinds the object from the registry and
 * unexports it. The projects list is synchronized because RMI delivers remote calls on its own
 * threads. The url field is volatile because it is written and read on different threads.
 */
package com.ixnebex.client;

import com.ixnebex.rmi.RmiRegistryUtil;

import java.rmi.RemoteException;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Serves the project callback ({@link ProjectCallback}) in the RMI registry of this machine's
 * loopback address, on the port of the "ProjectBroadcasterPort" setting, and keeps the projects
 * other programs hand it, until it is stopped.
 */
public class ProjectBroadcasterThread extends Thread
{
	private static final Logger LOGGER = Logger.getLogger(ProjectBroadcasterThread.class.getName());
	/** The name the callback is bound under. */
	static final String CALLBACK_NAME = "ProjectCallback";

	/** The registry URL the callback is bound at (set when it is bound). */
	volatile String url;
	/** The projects handed in. */
	final List<ProjectInfo> projects = Collections.synchronizedList(new ArrayList<ProjectInfo>());
	private ProjectBroadcasterThread$ProjectCallbackImpl _callback;

	public ProjectBroadcasterThread()
	{
		super("ProjectBroadcaster");
		// As a daemon the thread does not keep the JVM alive, so at exit the finally block may
		// never run.
		setDaemon(true);
	}

	/** The registry port tried first: the "ProjectBroadcasterPort" setting (1099 when unset). */
	static int getInitialTryNumber()
	{
		return ConfigurationManager.getInt("ProjectBroadcasterPort", Registry.REGISTRY_PORT);
	}

	/** The URL of the callback in the registry on this machine's loopback address at the port. */
	static String getUrl(int port)
	{
		return "//127.0.0.1:" + port + "/" + CALLBACK_NAME;
	}

	@Override
	public void run()
	{
		try
		{
			_callback = new ProjectBroadcasterThread$ProjectCallbackImpl(this);
			synchronized (this)
			{
				while (!isInterrupted())
				{
					// Nothing here calls notify, so the loop ends only through interrupt(), which
					// throws out of wait. The isInterrupted check sends a spurious wakeup back to
					// waiting.
					wait();
				}
			}
		}
		catch (RemoteException e)
		{
			LOGGER.log(Level.WARNING, "Cannot serve the project callback", e);
		}
		catch (InterruptedException e)
		{
			// stopped
		}
		finally
		{
			// _callback is null only when its constructor threw, and then there is nothing to
			// unbind or unexport.
			if (_callback != null)
			{
				RmiRegistryUtil.unbindObjectInRegistry(_callback, url, getInitialTryNumber());
				try
				{
					// With force set to true, the object is unexported even while remote calls are
					// still in progress.
					UnicastRemoteObject.unexportObject(_callback, true);
				}
				catch (RemoteException e)
				{
					LOGGER.log(Level.FINE, "unexport", e);
				}
			}
		}
	}
}
