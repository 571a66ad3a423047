/*
 * Renders a GeoLabelManagerNode for a proxy in a GeoLabelProject. It compares the node's
 * foreground with the renderer's read-only colour as the project's read-only flag flips. The
 * browser the renderer consults is put into Browser's static field by reflection, made without its
 * constructor, and cleared in finally. The proxy never has its manager loaded, and the final check
 * proves rendering does not load it.
 */
package com.ixnebex.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ixnebex.client.Browser;
import com.ixnebex.examples.sampleApp.SampleAppBrowser;
import com.ixnebex.examples.sampleApp.geolabel.GeoLabelManagerNode;
import com.ixnebex.examples.sampleApp.model.GeoLabelManager;
import com.ixnebex.examples.sampleApp.model.GeoLabelProject;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.ManagerProxy;

import java.lang.reflect.Field;
import java.nio.file.Path;

import javax.swing.JTree;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sun.reflect.ReflectionFactory;

/** The project tree draws a read-only project's managers red, not yet loaded too. */
class ProjectTreeCellRendererTest
{
	@TempDir
	Path dir;

	@Test
	void aReadOnlyProjectsManagersAreRed() throws Exception
	{
		// the renderer asks the running application for its colours: one made without its constructor
		Field browser = Browser.class.getDeclaredField("_browser");
		browser.setAccessible(true);
		browser.set(null, ReflectionFactory.getReflectionFactory()
			.newConstructorForSerialization(SampleAppBrowser.class, Object.class.getDeclaredConstructor()).newInstance());
		try
		{
			GeoLabelProject project = new GeoLabelProject(new RmaFile(dir.resolve("P.prj").toString()));
			ManagerProxy proxy = project.createManagerProxy(GeoLabelManager.class.getName(), "Towns", null);
			GeoLabelManagerNode node = new GeoLabelManagerNode();
			node.setManagerProxy(proxy);
			ProjectTreeCellRenderer renderer = new ProjectTreeCellRenderer(null);
			// The flag is set after the node and renderer exist, so the colour is decided at
			// drawing time.
			project.setReadOnly(true);
			assertEquals(renderer.getReadOnlyColor(),
				renderer.getTreeCellRendererComponent(new JTree(), node, false, false, true, 0, false).getForeground());
			project.setReadOnly(false);
			// Once the project is writable, the colour differs.
			assertNotEquals(renderer.getReadOnlyColor(),
				renderer.getTreeCellRendererComponent(new JTree(), node, false, false, true, 0, false).getForeground());
			assertNull(proxy.getManager(), "drawing loads no manager");
		}
		finally
		{
			// Cleared so later tests do not see this browser.
			browser.set(null, null);
		}
	}
}
