/*
 * Runs a script job three times against a fake jython shell script: first with no executable
 * configured, then with a run that succeeds, then with one that writes to standard error and exits
 * 3. The CWMS_HOME and CWMS_EXE properties steer where the task finds the executable and writes
 * the script and log, and both are restored at the end. The task runs in the background, so each
 * check first polls until it stops.
 */
package hec.script;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A scheduled script job writes its script out and runs it with the external jython, its output in the log. */
class ServerScriptJobTaskTest
{
	@TempDir
	Path dir;

	private static void waitFor(ServerScriptJobTask task) throws InterruptedException
	{
		// Polls up to 200 times at 50 ms, about ten seconds in all, and returns even if the task
		// is still running.
		for (int i = 0; i < 200 && task.isRunning(); i++) {
			Thread.sleep(50);
		}
	}

	@Test
	void runsTheScriptWithTheExternalJython() throws Exception
	{
		Path exe = dir.resolve("exe/bin/jython");
		Files.createDirectories(exe.getParent());
		// The fake prints "ran" with the script path, then the script text. It exits 0 unless the
		// script contains fail, in which case it writes err to standard error and exits 3.
		Files.writeString(exe, "#!/bin/sh\necho \"ran $1\"\ncat \"$1\"\ngrep -q fail \"$1\" || exit 0\necho err >&2\nexit 3\n");
		assertTrue(exe.toFile().setExecutable(true));
		Files.createDirectories(dir.resolve("home/dated/logs/scripts"));
		ScriptJob job = new ScriptJob();
		job.setName("flows");
		job.setScriptPath("/scripts/flow.py");
		job.setScript("print 'hello'");
		job.setWorkspacePath("/work/ws.xml");
		String home = System.getProperty("CWMS_HOME"), cwmsExe = System.getProperty("CWMS_EXE");
		try {
			System.setProperty("CWMS_HOME", dir.resolve("home").toString());
			// Cleared so that the first run has no executable folder.
			System.clearProperty("CWMS_EXE");
			ServerScriptJobTask task = new ServerScriptJobTask(job, "rmi://localhost/server");
			task.run();
			waitFor(task);
			assertEquals("Error", task.getJobStatus());
			assertEquals("No executable found", task.getJobStatusMessage());

			System.setProperty("CWMS_EXE", dir.resolve("exe").toString());
			task = new ServerScriptJobTask(job, "rmi://localhost/server");
			task.run();
			waitFor(task);
			assertEquals("Done", task.getJobStatus());
			// The script is written under home/scripts, in a folder named for the workspace file
			// and under the script's own file name.
			Path script = dir.resolve("home/scripts/ws.xml/flow.py");
			assertEquals("print 'hello'\n", Files.readString(script));
			// The log name joins the script's base name with the workspace file name.
			String log = Files.readString(dir.resolve("home/dated/logs/scripts/flow.ws.xml.out"));
			assertEquals("ran " + script + "\nprint 'hello'\n", log);

			// a failed run ends in Error, its errors after its output in the one log
			job.setScriptPath("/scripts/bad.py");
			job.setScript("fail");
			task = new ServerScriptJobTask(job, "rmi://localhost/server");
			task.run();
			waitFor(task);
			assertEquals("Error", task.getJobStatus());
			script = dir.resolve("home/scripts/ws.xml/bad.py");
			assertEquals("ran " + script + "\nfail\nerr\n", Files.readString(dir.resolve("home/dated/logs/scripts/bad.ws.xml.out")));
		}
		finally {
			restore("CWMS_HOME", home);
			restore("CWMS_EXE", cwmsExe);
		}
	}

	private static void restore(String key, String value)
	{
		if (value == null) {
			System.clearProperty(key);
		}
		else {
			System.setProperty(key, value);
		}
	}
}
