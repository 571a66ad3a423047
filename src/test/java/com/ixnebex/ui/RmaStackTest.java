/*
 * Builds an RmaStack without a frame, then runs the JDK's jps and jstack through its
 * launchProcess, which fills a ProcessOutput with the process's lines and whose return the test
 * expects to be 0. The jps listing must hold a line for this test's own pid. jstack on that pid
 * must exit 0, and its lines, once joined by joinLines, must hold a thread dump whose frames
 * include this test method.
 */
package com.ixnebex.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnebex.io.ProcessOutput;

import java.io.File;
import java.lang.reflect.Constructor;

import org.junit.jupiter.api.Test;

import sun.reflect.ReflectionFactory;

/** The stack-trace tool lists this machine's Java processes (jps) and traces one (jstack). */
class RmaStackTest
{
	@Test
	void listsJavaProcessesAndTracesOne() throws Exception
	{
		// A frame cannot be made headless: the tool is made without running its constructor.
		Constructor<?> c = ReflectionFactory.getReflectionFactory()
			.newConstructorForSerialization(RmaStack.class, Object.class.getDeclaredConstructor());
		// newConstructorForSerialization runs only Object's constructor, so none of RmaStack's own
		// field setup runs; the test therefore calls only launchProcess and joinLines on it.
		RmaStack stack = (RmaStack) c.newInstance();
		// The tools are taken from the running JVM's own bin directory, so jps and jstack come
		// from the same installation as the JVM they inspect.
		String bin = System.getProperty("java.home") + File.separator + "bin" + File.separator;
		String pid = Long.toString(ProcessHandle.current().pid());

		ProcessOutput jps = new ProcessOutput(bin + "jps", "", 0);
		assertEquals(0, stack.launchProcess(new String[] { bin + "jps" }, jps));
		// jps prints one "pid name" line per process; the trailing space keeps pid 12 from
		// matching a line for pid 123.
		assertTrue(jps.getOutput().stream().anyMatch(l -> l.startsWith(pid + " ")), jps.getOutput().toString());

		ProcessOutput jstack = new ProcessOutput(bin + "jstack", "", 0);
		assertEquals(0, stack.launchProcess(new String[] { bin + "jstack", pid }, jstack));
		assertEquals(0, jstack.getExitCode());
		String text = stack.joinLines(jstack.getOutput());
		// The thread running this method is paused in the dump, so the method's name shows in its
		// stack.
		assertTrue(text.contains("Full thread dump") && text.contains("listsJavaProcessesAndTracesOne"), text);
	}
}
