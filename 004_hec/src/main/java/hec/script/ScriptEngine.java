/*
 * Runs a script's text in a new Jython interpreter on each call and reports success as a boolean.
 * Callers share the one engine returned by engine(). execute compiles the text under the given
 * name and runs it. A Python exception is logged, printed and returned as false rather than passed
 * on.
 */
package hec.script;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.python.core.PyException;
import org.python.util.PythonInterpreter;

/**
 * Runs scripts with Jython (the served jython-standalone); the program's classes are at hand to
 * them. Each run gets a fresh interpreter; its output goes to the program's standard output.
 */
public class ScriptEngine
{
	private static final Logger LOGGER = Logger.getLogger(ScriptEngine.class.getName());
	private static final ScriptEngine ENGINE = new ScriptEngine();

	/** @return the program's script engine */
	public static ScriptEngine engine()
	{
		return ENGINE;
	}

	/**
	 * Runs the script's text.
	 *
	 * @param script the script
	 * @param user who runs it (logged)
	 * @param name the script's name, shown in its traceback
	 * @return false when the script failed (its traceback is printed to the standard error)
	 */
	public boolean execute(Script script, String user, String name)
	{
		LOGGER.info("Running script " + name + " for " + user);
		// Try-with-resources closes the interpreter after each run, so one script's state is not
		// left for the next.
		try (PythonInterpreter interpreter = new PythonInterpreter())
		{
			interpreter.setOut(System.out);
			interpreter.setErr(System.err);
			// A null text is compiled as empty, so it runs nothing and returns true.
			interpreter.exec(interpreter.compile(script.getScript() == null ? "" : script.getScript(), name));
			return true;
		}
		catch (PyException e)
		{
			LOGGER.log(Level.WARNING, "Script " + name + " failed");
			System.err.println(e);
			return false;
		}
	}
}
