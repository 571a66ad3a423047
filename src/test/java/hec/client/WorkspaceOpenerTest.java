/*
 * Runs WorkspaceOpener on an RmiAppImpl over a temporary directory, then checks what it reports to
 * a recording Display and which workspace it leaves in ClientApp. open sets a new ClientApp, wraps
 * the Display in RmiProgressImpl, names an Identifier after the last part of the path, and runs
 * the opener on the calling thread. The three cases are a local folder, a folder served over RMI
 * through a registry on a free loopback port, and a missing folder, which still reports completion
 * but opens nothing. After each test the workspace is closed and ClientApp is cleared.
 */
package hec.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.io.Identifier;
import hec.rmi.csinterface.RmiApp;
import hec.server.RemoteWrapper;
import hec.server.RmiAppImpl;
import hec.watershed.model.Condition;
import hec.watershed.model.ConditionDataList;
import hec.watershed.model.Study;
import hec.watershed.model.StudyDataList;
import hec.watershed.server.WatershedServer;

import java.io.File;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WorkspaceOpenerTest
{
	/** Records what the opener reports. */
	static class Display implements RMIProgressDisplay
	{
		/**
		 * The messages the opener prints, in order; the tests here make no assertions on them.
		 */
		final List<String> messages = new ArrayList<>();
		/**
		 * The last percentage reported; a completed open ends at 100.
		 */
		int progress;
		/**
		 * Set when the opener calls workComplete, which happens even when nothing is opened.
		 */
		boolean complete;

		public void setProgress(int percent)
		{
			progress = percent;
		}

		public void printMessage(String message)
		{
			messages.add(message);
		}

		public void workComplete()
		{
			complete = true;
		}
	}

	/**
	 * ClientApp holds the workspace statically; closing and clearing it keeps one test's workspace
	 * from showing up in the next.
	 */
	@AfterEach
	void closeWorkspace()
	{
		if (ClientApp.Workspace() != null) {
			ClientApp.Workspace().close();
		}
		ClientApp.setWorkspace(null);
	}

	/**
	 * SimulationComputeTest also uses this to open a workspace before computing.
	 */
	static Display open(RmiApp session, String path, boolean local)
	{
		ClientApp.setApp(new ClientApp(), null);
		Display display = new Display();
		WorkspaceOpener opener = new WorkspaceOpener(new RmiProgressImpl(display));
		Identifier id = new Identifier(path);
		// The name is the folder's last part, such as "Upper" for .../Upper, and it becomes the
		// workspace's title.
		id.setName(new File(path).getName());
		opener.setOpenWorkspace(id, null, local, session, new RemoteWrapper());
		// run() is called directly, so the open has finished when this returns.
		opener.run();
		return display;
	}

	@Test
	void aLocalWorkspaceOpensWithItsStudyAndStudyCondition(@TempDir File dir) throws Exception
	{
		File ws = new File(dir, "Upper");
		assertTrue(ws.mkdir());
		// The local case passes an absolute path; the server case below passes only the name.
		Display display = open(new RmiAppImpl(dir, WatershedServer.listTable()), ws.getAbsolutePath(), true);
		assertTrue(display.complete);
		assertEquals(100, display.progress);
		ClientWorkspace cw = ClientApp.Workspace();
		assertNotNull(cw);
		assertEquals("Upper", cw.getTitleName());
		StudyDataList studies = (StudyDataList) cw.getDataListContainer().getDataList(Study.class.getName());
		assertEquals("Upper", studies.getOpenStudy().getName());
		ConditionDataList conditions = (ConditionDataList) cw.getDataListContainer()
				.getDataList(Condition.class.getName());
		// A newly opened workspace's current condition is named "Study".
		assertEquals("Study", conditions.getCurrentCondition().getName());
	}

	@Test
	void aWorkspaceOpensFromTheServerOnTheLoopbackRegistry(@TempDir File dir) throws Exception
	{
		assertTrue(new File(dir, "Lower").mkdir());
		int port;
		// Port 0 lets the system pick a free port; the socket is closed so that the registry can
		// bind that port.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		Registry registry = LocateRegistry.createRegistry(port);
		RmiAppImpl server = new RmiAppImpl(dir, WatershedServer.listTable());
		try {
			registry.rebind("WatershedServer", server);
			// The session is the stub looked up from the registry, so its calls go over RMI rather
			// than straight to server.
			RmiApp session = (RmiApp) LocateRegistry.getRegistry("127.0.0.1", port).lookup("WatershedServer");
			// The server lists the workspace folders under dir, and "Lower" is the only one.
			assertEquals("Lower", session.getWorkspaceList()[0].getName());
			// With local false and a bare name, the server finds the workspace under its own
			// directory.
			Display display = open(session, "Lower", false);
			assertTrue(display.complete);
			assertEquals("Lower", ClientApp.Workspace().getTitleName());
			// The open made a station set file in the workspace's study folder under the server's
			// directory.
			assertTrue(new File(dir, "Lower/study/StationSet.stationset").isFile());
		} finally {
			// The workspace is closed before the server and registry are unexported; the
			// @AfterEach method then finds ClientApp empty.
			closeWorkspace();
			// true forces the unexport even if calls are in progress, so the test does not wait on
			// them.
			UnicastRemoteObject.unexportObject(server, true);
			UnicastRemoteObject.unexportObject(registry, true);
		}
	}

	@Test
	void aMissingWorkspaceIsNotOpened(@TempDir File dir) throws Exception
	{
		Display display = open(new RmiAppImpl(dir, WatershedServer.listTable()), new File(dir, "none").getPath(), true);
		assertTrue(display.complete);
		// For a folder that does not exist, the opener completes but sets no workspace.
		assertNull(ClientApp.Workspace());
	}
}
