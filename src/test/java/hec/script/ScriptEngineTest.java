/*
 * Runs one script twice through the shared engine with a different buffer as System.out each time,
 * and expects the second run's output in the second buffer.
 */
package hec.script;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnebex.script.ScriptFile;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/** A script's output goes to the standard output of the time of its run, not of Jython's first start. */
class ScriptEngineTest
{
	@Test
	void outputFollowsSystemOut()
	{
		PrintStream old = System.out;
		ByteArrayOutputStream first = new ByteArrayOutputStream();
		ByteArrayOutputStream second = new ByteArrayOutputStream();
		ScriptFile sf = new ScriptFile("t.py");
		sf.setScript("print(2+3)");
		try {
			System.setOut(new PrintStream(first, true));
			// The first run starts the engine while the first buffer is the standard output.
			assertTrue(ScriptEngine.engine().execute(sf, "test", "t.py"));
			System.setOut(new PrintStream(second, true));
			assertTrue(ScriptEngine.engine().execute(sf, "test", "t.py"));
		}
		finally {
			// Restored in finally so that a failing run cannot leave later tests writing into a
			// buffer.
			System.setOut(old);
		}
		assertEquals("5", second.toString().trim());
	}
}
