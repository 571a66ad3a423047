/*
 * Points the script folder at a temporary directory through the dssvue.scripts property. It then
 * saves one script with its metadata, lists it back, reads its text and deletes it, expecting an
 * empty folder. The property is restored afterwards, or cleared if it was unset.
 */
package hec.script;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.dssgui.ScriptManagerImpl;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The DSS browser's scripts are kept in its script folder with their description, and listed back. */
class ScriptManagerTest
{
	@TempDir
	Path dir;

	@Test
	void scriptsAreKeptAndListed() throws Exception
	{
		String old = System.getProperty("dssvue.scripts");
		System.setProperty("dssvue.scripts", dir.toString());
		try {
			ScriptManager sm = ScriptManagerImpl.getInstance();
			// The path comes from the tree path, so the file is placed in the temporary folder.
			ScriptIdentifier id = new ScriptIdentifier("Count Records", sm.getPathFromTreePath("Scripts/HecDssVue") + "/Count_Records.py");
			// A description that contains a line break must come back unchanged.
			id.setDescription("two\nlines");
			id.setGroup("Daily");
			id.setDisplayOnToolbar(true);
			sm.saveScript(id, "print(1)\n# x=1");
			List<ScriptIdentifier> scripts = sm.getScripts();
			assertEquals(1, scripts.size());
			ScriptIdentifier back = scripts.get(0);
			assertEquals("Count Records", back.getName());
			assertEquals("two\nlines", back.getDescription());
			assertTrue(back.isDisplayOnToolbar());
			// The result joins the saved scripts' group with the extra group passed in.
			assertEquals(List.of("Daily", "Weekly"), sm.getGroups(List.of("Weekly")));
			// the script's own comment lines stay part of its text
			assertEquals("print(1)\n# x=1", sm.getScriptText(back));
			assertTrue(sm.deleteScript(back));
			// Deleting removes every file the save wrote, leaving the folder empty.
			assertTrue(Files.list(dir).findAny().isEmpty());
		}
		finally {
			if (old == null) {
				System.clearProperty("dssvue.scripts");
			}
			else {
				System.setProperty("dssvue.scripts", old);
			}
		}
	}
}
