package com.ixnebex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.HelpLoader;
import com.ixnebex.client.ConfigurationManager;
import com.ixnebex.client.ToolBarGroup;
import com.ixnebex.command.CommandManager;
import com.ixnebex.command.InsertTextCmd;
import com.ixnebex.command.RedoCommand;
import com.ixnebex.command.RenameManagerCmd;
import com.ixnebex.command.UndoOnlyCommand;
import com.ixnebex.concurrent.FixedThreadPoolService;
import com.ixnebex.examples.sampleApp.geolabel.GeoLabelManagerNode;
import com.ixnebex.examples.sampleApp.geolabel.GeoLabelManagerProjectFactory;
import com.ixnebex.examples.sampleApp.model.GeoLabel;
import com.ixnebex.examples.sampleApp.model.GeoLabelManager;
import com.ixnebex.examples.sampleApp.model.GeoLabelProject;
import com.ixnebex.factory.FileLockingProjectLockerFactory;
import com.ixnebex.factory.NewObjectFactoryRegistry;
import com.ixnebex.factory.NoFileLockingProjectLockerFactory;
import com.ixnebex.factory.ProjectLockerRegistry;
import com.ixnebex.io.FileManagerImpl2;
import com.ixnebex.io.RmaFile;
import com.ixnebex.message.MessagesArea;
import com.ixnebex.model.FileProjectLocker;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;
import com.ixnebex.ui.ProjectTreeTest;
import com.ixnebex.ui.ToolBarGroupContainer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.text.PlainDocument;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Projects, managers, locking and undo of the com.ixnebex framework, headless. */
class ProjectFrameworkTest
{
	@TempDir
	Path dir;

	private RmaFile projectFile(String name)
	{
		return FileManagerImpl2.getFileManager().getFile(dir.resolve(name + ".prj").toString());
	}

	/** A project with a manager is saved, and opened again from its file with the manager's data. */
	@Test
	void projectIsSavedAndOpenedAgainWithItsManager() throws Exception
	{
		GeoLabelProject project = new GeoLabelProject(projectFile("Sample"));
		project.setName("Sample");
		GeoLabelManager m = new GeoLabelManager();
		m.setName("Towns");
		m.setFile(new RmaFile(dir.resolve("Towns.xml").toString()));
		m.addGeoLabel(new GeoLabel("Davis", 3.5, -2.0));
		project.addManager(m);
		assertTrue(project.hasModifiedData());
		assertTrue(project.saveProject());
		assertFalse(project.hasModifiedData());
		assertTrue(Files.readString(dir.resolve("Sample.prj")).contains("File=Towns.xml"));

		GeoLabelProject reopened = new GeoLabelProject(new RmaFile(dir.resolve("Sample.prj").toString()));
		assertTrue(reopened.loadProjectFile());
		assertEquals("Sample", reopened.getName());
		List<Manager> managers = reopened.getManagerListForType(GeoLabelManager.class.getName());
		assertEquals(1, managers.size());
		GeoLabelManager read = (GeoLabelManager) managers.get(0);
		assertEquals("Towns", read.getName());
		assertEquals("Davis", read.getGeoLabels().get(0).getName());
		assertEquals(-2.0, read.getGeoLabels().get(0).getY());
		assertFalse(read.isModified());
		assertEquals(1, reopened.getManagerProxyListForType(Manager.class).size());

		read.addGeoLabel(new GeoLabel("Woodland", 1, 4));
		assertTrue(reopened.saveProjectFile());
		assertTrue(read.isModified());
		assertEquals(1, ((GeoLabelManager) reopenedProxy(dir).loadManager()).getGeoLabels().size());
	}

	private static ManagerProxy reopenedProxy(Path dir)
	{
		GeoLabelProject p = new GeoLabelProject(new RmaFile(dir.resolve("Sample.prj").toString()));
		p.loadProjectFile();
		return p.getManagerProxyList().get(0);
	}

	/** A manager removed from the project leaves the file's list, and a missing manager class loads nothing. */
	@Test
	void removedAndUnknownManagers() throws Exception
	{
		Project project = new Project(null, projectFile("P"));
		GeoLabelManager m = new GeoLabelManager();
		m.setName("A");
		m.setFile(new RmaFile(dir.resolve("A.xml").toString()));
		project.addManager(m);
		assertTrue(project.removeManager(m));
		assertFalse(project.removeManager(m));
		assertTrue(project.getManagerProxyList().isEmpty());
		ManagerProxy unknown = new ManagerProxy(project, "no.such.Manager", "X", null, null);
		assertEquals(null, unknown.loadManager());
	}

	/** While one program holds a project's lock, another is refused until it is released. */
	@Test
	void aLockedProjectIsRefusedToAnotherHolder()
	{
		ProjectLockerRegistry.setProjectLockerFactory(new FileLockingProjectLockerFactory());
		try
		{
			Project first = new Project(null, new RmaFile(dir.resolve("L.prj").toString()));
			Project second = new Project(null, new RmaFile(dir.resolve("L.prj").toString()));
			assertTrue(first.lockFile());
			assertTrue(first.isLocked());
			assertTrue(first.getLockFile().exists());
			assertFalse(second.lockFile());
			assertTrue(new FileProjectLocker(second).readLockFile());
			assertTrue(first.unlockFile());
			assertFalse(first.getLockFile().exists());
			assertTrue(second.lockFile());
			second.unlockFile();
		}
		finally
		{
			ProjectLockerRegistry.setProjectLockerFactory(new NoFileLockingProjectLockerFactory());
		}
	}

	/** A frame made without its constructor keeps its title. */
	static class TitledFrame extends BrowserFrame
	{
		private static final long serialVersionUID = 1L;
		volatile String title;

		@Override
		public void setTitle(String title)
		{
			this.title = title;
		}
	}

	/** A project opened read only while another program holds it takes the lock once that program lets it go, and saves. */
	@Test
	void aReadOnlyProjectIsLockedWhenItsHolderLetsItGo() throws Exception
	{
		ProjectLockerRegistry.setProjectLockerFactory(new FileLockingProjectLockerFactory());
		TitledFrame frame = ProjectTreeTest.setFrame(TitledFrame.class);
		try
		{
			Project holder = new Project(null, new RmaFile(dir.resolve("H.prj").toString()));
			GeoLabelProject project = new GeoLabelProject(new RmaFile(dir.resolve("H.prj").toString()));
			assertTrue(holder.lockFile());
			// as BrowserFrame.projectOpen opens it
			assertFalse(project.lockFile());
			project.setReadOnly(true);
			Project.setCurrentProject(project);
			holder.unlockFile();
			// the listener clears read only, then sets the title
			String unlocked = " - " + project.getName();
			for (int i = 0; i < 120 && (frame.title == null || !frame.title.endsWith(unlocked)); i++)
			{
				Thread.sleep(100);
			}
			assertFalse(project.isReadOnly());
			assertTrue(frame.title.endsWith(unlocked));
			assertTrue(project.isLocked());
			assertTrue(project.saveProject());
		}
		finally
		{
			Project.setCurrentProject(null);
			ProjectLockerRegistry.setProjectLockerFactory(new NoFileLockingProjectLockerFactory());
			ProjectTreeTest.setFrame(null);
		}
	}

	/** Commands are undone and redone in order through the command manager; a new command ends the redo list. */
	@Test
	void undoAndRedoThroughTheCommandManager() throws Exception
	{
		CommandManager cm = CommandManager.getInstance(this);
		PlainDocument doc = new PlainDocument();
		new InsertTextCmd(cm, doc, 0, "abc", null);
		new InsertTextCmd(cm, doc, 3, "def", null);
		new UndoOnlyCommand(cm);
		assertEquals("abc", doc.getText(0, doc.getLength()));
		new UndoOnlyCommand(cm);
		assertEquals("", doc.getText(0, doc.getLength()));
		assertFalse(cm.invokeCommand(new UndoOnlyCommand(CommandManager.getInstance(new Object()))));
		new RedoCommand(cm);
		assertEquals("abc", doc.getText(0, doc.getLength()));
		new InsertTextCmd(cm, doc, 0, "x", null);
		assertFalse(cm.canRedo());
		assertFalse(cm.invokeCommand(new RedoCommand(CommandManager.getInstance(new Object()))));
	}

	/** Renaming a manager to its own file keeps the file; to another file the file moves there, and back on undo. */
	@Test
	void renamingAManagerKeepsItsFileWhenItStays() throws Exception
	{
		GeoLabelProject project = new GeoLabelProject(projectFile("R"));
		GeoLabelManager m = new GeoLabelManager();
		m.setName("Towns");
		m.setFile(FileManagerImpl2.getFileManager().getFile(dir.resolve("Towns.xml").toString()));
		project.addManager(m);
		assertTrue(m.saveData());
		// the rename's message goes to the frame's messages pane: a frame made without its constructor holds one
		BrowserFrame frame = ProjectTreeTest.setFrame(BrowserFrame.class);
		Field area = BrowserFrame.class.getDeclaredField("_messagesArea");
		area.setAccessible(true);
		area.set(frame, new MessagesArea());
		try
		{
			new RenameManagerCmd(m, "Cities", "renamed", dir.resolve("Towns.xml").toString());
			assertEquals("Cities", m.getName());
			assertTrue(Files.exists(dir.resolve("Towns.xml")));
			RenameManagerCmd rename = new RenameManagerCmd(m, "Cities", "renamed", dir.resolve("Cities.xml").toString());
			assertFalse(Files.exists(dir.resolve("Towns.xml")));
			assertTrue(Files.exists(dir.resolve("Cities.xml")));
			assertEquals("Cities.xml", project.getManagerProxy(m).getFile().getName());
			rename.undoCommand();
			assertTrue(Files.exists(dir.resolve("Towns.xml")));
		}
		finally
		{
			ProjectTreeTest.setFrame(null);
		}
	}

	/** The configuration lets a manager's popup offer Rename, Delete and Save As. */
	@Test
	void aManagerNodeMayBeRenamedDeletedAndSavedAs()
	{
		GeoLabelProject project = new GeoLabelProject(projectFile("N"));
		GeoLabelManager m = new GeoLabelManager();
		m.setName("Towns");
		project.addManager(m);
		GeoLabelManagerNode node = new GeoLabelManagerNode();
		node.setManagerProxy(project.getManagerProxy(m));
		assertTrue(node.canRename());
		assertTrue(node.canDelete());
		assertTrue(node.canSaveAs());
	}

	/** The bundled configuration is read, and texts with arguments come from the browser's bundle. */
	@Test
	void configurationAndTexts()
	{
		assertTrue(ConfigurationManager.getBoolean("UseFileLocking"));
		assertEquals(18, ConfigurationManager.getInt("ContentTree.rowHeight", 0));
		assertEquals("Create a new Project", BrowserI18n.getI18n("StartupScreen.NewProjectButton").format("Project"));
		assertEquals("No.Such.Key", BrowserI18n.getI18n("No.Such.Key").getText());
		assertNotNull(BrowserI18n.getI18n("TCUStartup.IAgreeRadio").createJRadioButton().getText());
	}

	/** The last toolbar group removed, the group before it takes the toolbar's spare space. */
	@Test
	void removingTheLastToolbarGroupGivesItsWeightsToTheOneBefore()
	{
		ToolBarGroupContainer toolbar = new ToolBarGroupContainer();
		toolbar.addToolBarGroup(new ToolBarGroup("File"));
		ToolBarGroup edit = new ToolBarGroup("Edit");
		toolbar.addToolBarGroup(edit);
		toolbar.removeToolBarGroup(edit);
		assertEquals(1, toolbar.getComponentCount());
		GridBagConstraints c = ((GridBagLayout) toolbar.getLayout()).getConstraints(toolbar.getComponent(0));
		assertEquals(0.01, c.weightx);
		assertEquals(0.01, c.weighty);
	}

	/** The file manager hands out one RmaFile a path and copies files. */
	@Test
	void fileManagerKeepsOneFileAPath() throws Exception
	{
		String path = dir.resolve("a.txt").toString();
		RmaFile f = FileManagerImpl2.getFileManager().getFile(path);
		assertTrue(f == FileManagerImpl2.getFileManager().getFile(new File(path).getPath()));
		Files.writeString(f.toPath(), "x");
		RmaFile copy = FileManagerImpl2.getFileManager().getFile(dir.resolve("b.txt").toString());
		assertTrue(FileManagerImpl2.getFileManager().copyFile(f, copy));
		assertEquals("x", Files.readString(copy.toPath()));
	}

	/** Help keys are read from an XML file into the configuration; a missing file loads nothing. */
	@Test
	void helpKeysAreLoaded() throws Exception
	{
		Path help = dir.resolve("help.xml");
		Files.writeString(help, "<HelpKeys><Help key=\"clipboardToolgroupHelp\" value=\"Undo and redo\"/>"
			+ "<Other key=\"x\" value=\"y\"/></HelpKeys>");
		assertTrue(HelpLoader.loadHelp(help.toString()));
		assertEquals("Undo and redo", ConfigurationManager.getString("clipboardToolgroupHelp"));
		assertEquals(null, ConfigurationManager.getString("x"));
		assertFalse(HelpLoader.loadHelp(dir.resolve("none.xml").toString()));
	}

	/** The thread-pool service runs tasks and hands back their results. */
	@Test
	void threadPoolServiceRunsTasks() throws Exception
	{
		FixedThreadPoolService pool = new FixedThreadPoolService();
		assertEquals(Integer.valueOf(42), pool.submit(() -> 6 * 7).get(5, TimeUnit.SECONDS));
		List<Future<String>> all = pool.invokeAll(List.of(() -> "a", () -> "b"));
		assertEquals("b", all.get(1).get());
	}

	/** A factory is found by its name; a project factory makes the application's projects. */
	@Test
	void factoryRegistryFindsFactoriesByName()
	{
		GeoLabelManagerProjectFactory factory = new GeoLabelManagerProjectFactory();
		NewObjectFactoryRegistry.addNewObjectFactory(factory);
		try
		{
			assertTrue(NewObjectFactoryRegistry.getFactoryFor(factory.toString()) == factory);
			assertTrue(factory.isProjectFactory());
			assertEquals(null, NewObjectFactoryRegistry.getFactoryFor(null));
			Project p = factory.createProject("Basin", "d", new RmaFile(dir.resolve("Basin.prj").toString()));
			assertTrue(p instanceof GeoLabelProject);
			assertEquals("Basin", p.getName());
		}
		finally
		{
			NewObjectFactoryRegistry.removeNewObjectFactory(factory);
		}
	}
}
