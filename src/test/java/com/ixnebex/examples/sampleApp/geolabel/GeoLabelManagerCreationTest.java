/*
 * Reads the sample's menu configuration from the classpath and lets the application configuration
 * loader register the GeoLabel container node as a new-object factory. It then runs that factory's
 * create command against a fresh project in a temporary folder. The check covers the whole path
 * from configuration to a manager that is named, listed by its project and saved as a file.
 */
package com.ixnebex.examples.sampleApp.geolabel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnebex.client.DefaultAppConfigLoader;
import com.ixnebex.command.CommandManager;
import com.ixnebex.command.CreateManagerCmd;
import com.ixnebex.examples.sampleApp.client.SampleAppI18n;
import com.ixnebex.examples.sampleApp.model.GeoLabelManager;
import com.ixnebex.examples.sampleApp.model.GeoLabelProject;
import com.ixnebex.factory.NewObjectFactoryRegistry;
import com.ixnebex.io.RmaFile;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Managers made from the UI: the sample's configuration registers its manager factory, whose command makes one. */
class GeoLabelManagerCreationTest
{
	@TempDir
	Path dir;

	/** The application configuration registers the factory; its command adds a saved manager. */
	@Test
	void configuredFactoryCreatesAManager() throws Exception
	{
		Element root;
		// Loaded through the class loader, so the resource path has no leading slash; the stream
		// is closed once the root element is built.
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("com/ixnebex/examples/sampleApp/menusConfig.xml"))
		{
			root = new SAXBuilder().build(in).getRootElement();
		}
		DefaultAppConfigLoader loader = new DefaultAppConfigLoader();
		// Loading registers factories in static registries, which stay set for the rest of the
		// test run.
		loader.load(root);
		assertEquals("MenuConfiguration", loader.getMenuConfigurationElement().getName());
		// The registry is keyed by the translated display name, so the same i18n key must be used
		// to find the factory.
		GeoLabelManagerContainerNode factory = (GeoLabelManagerContainerNode) NewObjectFactoryRegistry.getFactoryFor(
			SampleAppI18n.getI18n("SampleApp.GeoLabelManagerContainerNode").toString());
		assertNotNull(factory);

		GeoLabelProject project = new GeoLabelProject(new RmaFile(dir.resolve("P.prj").toString()));
		// Name, description and the folder the manager's file goes in; the command is only built
		// here and does nothing until the command manager runs it.
		CreateManagerCmd cmd = factory.createCommand(project, "Cities", "big ones", new RmaFile(dir.toString()));
		CommandManager.getInstance().invokeCommand(cmd);
		GeoLabelManager m = (GeoLabelManager) cmd.getManager();
		assertEquals("Cities", m.getName());
		assertEquals(1, project.getManagerListForType(GeoLabelManager.class.getName()).size());
		// The file is the manager's name with .xml, in the folder given to the command.
		assertTrue(Files.exists(dir.resolve("Cities.xml")));
	}
}
