/*
 * Builds a NewProjectPanel from a ProjectFactory2 for an existing project Alpha and checks
 * validPanel. A directory equal to Alpha's folder is rejected with an IllegalStateException naming
 * Alpha, while a sibling folder passes. The factory is an anonymous subclass only to supply the
 * prj extension.
 */
package com.ixnebex.factory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;
import com.ixnebex.ui.NewProjectPanel;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Save Project As refuses the project's own folder (its copy would replace the project there) and takes another. */
class SaveProjectAsFolderTest
{
	@Test
	void saveAsIntoTheProjectsOwnFolderIsRefused(@TempDir File dir)
	{
		File alpha = new File(dir, "Alpha");
		alpha.mkdirs();
		Project project = new Project(null, new RmaFile(new File(alpha, "Alpha.prj").getPath()));
		project.setName("Alpha");
		ProjectFactory2 factory = new ProjectFactory2(project)
		{
			@Override
			public String getProjectFileExtension()
			{
				return "prj";
			}
		};
		NewProjectPanel panel = (NewProjectPanel) factory.createNewObjectPanel();
		panel.setSelectedName("Beta");
		// The trailing separator shows that the project's folder is matched even when written with
		// one.
		panel.setDirectory(alpha.getPath() + File.separator);
		assertEquals("The project Alpha exists already.", assertThrows(IllegalStateException.class, () -> factory.validPanel(panel)).getMessage());
		panel.setDirectory(new File(dir, "Beta").getPath());
		// Passes when it returns without throwing.
		factory.validPanel(panel);
	}
}
