/*
 * Starts a ProjectBroadcasterThread on a free port and looks up its callback through RMI, as
 * another program would. It hands the callback projects and checks what the broadcaster kept, then
 * interrupts the thread and expects it to end.
 */
package com.ixnebex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import org.junit.jupiter.api.Test;

/** The project broadcaster serves its callback in an RMI registry on the loopback address. */
class ProjectBroadcasterTest
{
	@Test
	void anotherProgramHandsInAProject() throws Exception
	{
		int port;
		// A socket on port 0 lets the system pick a free port; the socket is closed again so the
		// broadcaster can bind that port.
		try (ServerSocket s = new ServerSocket(0))
		{
			port = s.getLocalPort();
		}
		ConfigurationManager.putInt("ProjectBroadcasterPort", port);
		ProjectBroadcasterThread broadcaster = new ProjectBroadcasterThread();
		broadcaster.start();
		try
		{
			String url = "//127.0.0.1:" + port + "/ProjectCallback";
			ProjectCallback callback = null;
			// The registry comes up on the broadcaster's own thread, so the lookup is retried up
			// to 100 times at 100 ms intervals, about ten seconds in all.
			for (int i = 0; i < 100 && callback == null; i++)
			{
				try
				{
					callback = (ProjectCallback) Naming.lookup(url);
				}
				catch (NotBoundException | RemoteException e)
				{
					Thread.sleep(100);
				}
			}
			assertEquals(url, broadcaster.url);
			callback.addProject(new ProjectInfo("Basin", "/projects/Basin.prj"));
			// The null project is ignored, so only Basin is kept.
			callback.addProject(null);
			assertEquals(1, broadcaster.projects.size());
			assertEquals("/projects/Basin.prj", broadcaster.projects.get(0).getProjectFile());
		}
		finally
		{
			// The interrupt ends the thread, and join waits up to ten seconds before the check
			// that it is no longer alive.
			broadcaster.interrupt();
			broadcaster.join(10000);
		}
		assertTrue(!broadcaster.isAlive());
	}
}
