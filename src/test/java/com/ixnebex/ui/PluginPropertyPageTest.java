/*
 * Writes a jar whose manifest names Probe as its main class, points the PLUGINS property at the
 * jar's folder, and drives the Plug-ins page. It lists the plug-in, saves an untick, and starts
 * it. The page needs the application's browser, so a SampleAppBrowser is made without its
 * constructor and put into Browser's static field by reflection. The finally block undoes every
 * setup step: the property, the saved preferences node and the browser field.
 */
package com.ixnebex.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnebex.client.Browser;
import com.ixnebex.command.CommandManager;
import com.ixnebex.examples.sampleApp.SampleAppBrowser;
import com.ixnebex.factory.PluginPropertyPageFactory;
import com.ixnebex.model.Project;

import java.awt.EventQueue;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.prefs.Preferences;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sun.reflect.ReflectionFactory;

/** The options dialog's Plug-ins page lists the plug-in jars' main classes, keeps which may run and starts one. */
class PluginPropertyPageTest
{
	/** The plug-in's main class; counts its starts. */
	public static class Probe
	{
		/**
		 * Volatile so that a count made on the thread starting the plug-in is seen by the polling
		 * test thread.
		 */
		static volatile int started;

		public static void main(String[] args)
		{
			started++;
		}
	}

	@Test
	void listsKeepsAndStartsThePlugIns(@TempDir File dir) throws Exception
	{
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(dir, "probe.jar"))))
		{
			jar.putNextEntry(new JarEntry("META-INF/MANIFEST.MF"));
			// The page reads the main class from the manifest's MainClass entry, as the listing
			// below shows.
			jar.write(("Manifest-Version: 1.0\nMainClass: " + Probe.class.getName() + "\n").getBytes(StandardCharsets.UTF_8));
		}
		// the page belongs to a running application: one made without its constructor
		Field browser = Browser.class.getDeclaredField("_browser");
		browser.setAccessible(true);
		// The serialization constructor runs only Object's constructor, so none of
		// SampleAppBrowser's own initialisation runs.
		browser.set(null, ReflectionFactory.getReflectionFactory()
			.newConstructorForSerialization(SampleAppBrowser.class, Object.class.getDeclaredConstructor()).newInstance());
		System.setProperty("PLUGINS", dir.getPath());
		try
		{
			PluginPropertyPage page = (PluginPropertyPage) new PluginPropertyPageFactory().createPropertyPage(CommandManager.getInstance(this));
			JTable table = ProjectMapsTest.findTable(page);
			page.fillPanel(Project.getCurrentProject());
			assertEquals(1, table.getRowCount());
			// Column 0 holds the class name, column 1 whether it may run, and column 2 whether it
			// has started.
			assertEquals(Probe.class.getName(), table.getValueAt(0, 0).toString());
			assertEquals(Boolean.TRUE, table.getValueAt(0, 1));
			table.setValueAt(Boolean.FALSE, 0, 1);
			assertTrue(page.savePanel(Project.getCurrentProject()));
			page.fillPanel(Project.getCurrentProject());
			// The saved untick comes back when the page is filled again.
			assertEquals(Boolean.FALSE, table.getValueAt(0, 1), "the unticked plug-in stays off");
			table.setRowSelectionInterval(0, 0);
			page.startPluginAction();
			// Starting an unticked plug-in does nothing.
			assertEquals(0, Probe.started);

			table.setValueAt(Boolean.TRUE, 0, 1);
			page.startPluginAction();
			// Waits up to 100 rounds of 20 ms, each after an event-thread pass, for the started
			// column to turn true.
			for (int i = 0; i < 100 && !Boolean.TRUE.equals(table.getValueAt(0, 2)); i++)
			{
				EventQueue.invokeAndWait(() -> {});
				Thread.sleep(20);
			}
			assertEquals(1, Probe.started);
			assertEquals(Boolean.TRUE, table.getValueAt(0, 2), "shown started");
			assertEquals(Boolean.TRUE, table.getValueAt(0, 1), "the tick not yet saved stays through Start Plugin");
		}
		finally
		{
			System.clearProperty("PLUGINS");
			// The saved choices live under this node. Removing it lets other runs start with the
			// plug-in allowed.
			Preferences.userNodeForPackage(SampleAppBrowser.class).node("SampleAppBrowser").node("Plugins").removeNode();
			browser.set(null, null);
		}
	}
}
