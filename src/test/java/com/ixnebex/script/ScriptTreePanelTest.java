/*
 * Writes a one-line Jython script into a temp folder and points the general-script setting at that
 * folder. The test then checks the tree lists the script, runs it through the open action, saves
 * an edit to it, and reports a failing run. The script's output file proves it ran: 6 * 7 written
 * as text is 42.
 */
package com.ixnebex.script;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnebex.client.ConfigurationManager;

import hec.script.ScriptEngine;

import java.awt.event.ActionEvent;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The script tree lists the general scripts, and its open action runs one with Jython. */
class ScriptTreePanelTest
{
	@Test
	void generalScriptIsListedAndRun(@TempDir Path dir) throws Exception
	{
		Path out = dir.resolve("out.txt");
		Files.writeString(dir.resolve("hello.py"),
			"open(r'" + out + "', 'w').write(str(6 * 7))\n");
		// Set before the panel is built, which is when the folder is listed.
		ConfigurationManager.putString("GeneralScriptFolder", dir.toString());
		ScriptTreePanel panel = new ScriptTreePanel();
		try
		{
			assertEquals("[hello]", panel.getGeneralScriptNames().toString());
			// row 0 is the folder, row 1 its script
			panel._openAction.actionPerformed(new ActionEvent(panel, 1, ""));
			assertEquals("42", Files.readString(out));

			ScriptFile sf = (ScriptFile) panel.getScript(1);
			sf.setScript("raise ValueError('bad')");
			assertTrue(sf.isModified());
			assertTrue(sf.saveScript());
			assertEquals("raise ValueError('bad')", new ScriptFile(sf.getFileName()).getScript());
			// The saved script raises ValueError, so execute returns false.
			assertFalse(ScriptEngine.engine().execute(sf, "test", sf.toString()));
		}
		finally
		{
			// Runs even when an assertion fails, so the panel is always closed.
			panel.windowClosing();
		}
	}
}
