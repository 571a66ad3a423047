/*
 * Builds a plug-in jar in a temporary directory whose manifest names Probe under the key
 * "MainClass", and puts a non-jar file beside it. It then runs PlugInLoader.main with the PLUGINS
 * system property pointing at that directory. Probe's counter must read 1 afterwards.
 */
package hec.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlugInLoaderTest
{
	/** The plug-in's main class; counts its starts. */
	public static class Probe
	{
		/**
		 * Static because the loader reaches Probe only through its static main. It is never reset,
		 * so the test expects exactly one start.
		 */
		static int started;

		public static void main(String[] args)
		{
			started++;
		}
	}

	@Test
	void startsTheMainClassNamedInEachPlugInJar(@TempDir File dir) throws Exception
	{
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, "probe.jar")))) {
			zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
			// The loader takes the class name from this MainClass line of the manifest.
			zip.write(("Manifest-Version: 1.0\nMainClass: " + Probe.class.getName() + "\n").getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		// An empty text file sits beside the jar; Probe is still started only once.
		new File(dir, "notes.txt").createNewFile();
		// The previous value is put back afterwards, or cleared if there was none, so that later
		// tests see PLUGINS as before.
		String old = System.getProperty("PLUGINS");
		System.setProperty("PLUGINS", dir.getPath());
		try {
			PlugInLoader.main(new String[0]);
		}
		finally {
			if (old == null) System.clearProperty("PLUGINS");
			else System.setProperty("PLUGINS", old);
		}
		assertEquals(1, Probe.started);
	}
}
