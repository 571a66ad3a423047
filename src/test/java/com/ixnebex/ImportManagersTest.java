/*
 * Imports a manager from one project folder into another through the importer factory, then checks
 * the copied file and the new proxy. It also filters a two-row table through TableFilterPanel.
 */
package com.ixnebex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnebex.examples.sampleApp.model.GeoLabelManager;
import com.ixnebex.examples.sampleApp.model.GeoLabelProject;
import com.ixnebex.factory.ManagerImporterFactory;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.ManagerDescriptor;
import com.ixnebex.model.ManagerImporter;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.swing.table.TableFilterPanel;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Managers of another project are imported (file copied, proxy added); the dialog's search filters rows. */
class ImportManagersTest
{
	@TempDir
	Path dir;

	@Test
	void managerOfAnotherProjectIsImported() throws Exception
	{
		Path other = Files.createDirectories(dir.resolve("other"));
		// A minimal manager file in the other project, whose name attribute the loaded manager
		// must report at the last assertion.
		Files.writeString(other.resolve("Rivers.xml"), "<GeoLabels name=\"Rivers\" />");
		Path here = Files.createDirectories(dir.resolve("here"));
		GeoLabelProject project = new GeoLabelProject(new RmaFile(here.resolve("Here.prj").toString()));
		// The descriptor joins the source file in the other project, the destination file in this
		// one, and the proxy's name, description and manager class.
		ManagerDescriptor d = new ManagerDescriptor(new RmaFile(other.resolve("Rivers.xml").toString()),
			new RmaFile(here.resolve("Rivers.xml").toString()), "Rivers", "river mouths", GeoLabelManager.class.getName());
		ManagerImporter importer = ManagerImporterFactory.getImporter(d);
		assertNotNull(importer);
		// Importing copies the file and adds a proxy; both are checked below by name and class.
		assertTrue(importer.importManager(project));
		ManagerProxy proxy = project.getManagerProxy("Rivers", GeoLabelManager.class.getName());
		assertNotNull(proxy);
		assertTrue(Files.exists(here.resolve("Rivers.xml")));
		assertEquals("Rivers", proxy.loadManager().getName());

		JTable table = new JTable(new Object[][] {{"Rivers", "river mouths"}, {"Cities", "towns"}}, new Object[] {"Name", "Description"});
		TableFilterPanel filter = new TableFilterPanel(table, "Search");
		// Upper-case "MOUTH" still keeps the row whose description holds "mouths", so matching
		// ignores case and looks beyond the first column.
		filter.setFilterText("MOUTH");
		assertEquals(1, table.getRowCount());
		assertEquals("Rivers", table.getValueAt(0, 0));
		// Empty text shows every row again.
		filter.setFilterText("");
		assertEquals(2, table.getRowCount());
	}
}
