/*
 * Runs a compute of one GeoLabelManager through ComputeProgressPanel, then reads the log file it
 * wrote. The manager is subclassed only to point getLogFile into the temp folder. The completion
 * listener feeds a one-slot queue, so the test thread blocks until the compute thread reports.
 */
package com.ixnebex.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnebex.examples.sampleApp.model.GeoLabel;
import com.ixnebex.examples.sampleApp.model.GeoLabelManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A compute runs on the progress panel's thread; its messages go to the computable's log
 * file (LogFileComputeListener), which is closed when the compute completes.
 */
class ComputeProgressPanelTest
{
	@Test
	void computeRunsAndLogs(@TempDir Path dir) throws Exception
	{
		Path log = dir.resolve("Towns.log");
		GeoLabelManager towns = new GeoLabelManager()
		{
			@Override
			public String getLogFile()
			{
				return log.toString();
			}
		};
		towns.setName("Towns");
		towns.addGeoLabel(new GeoLabel("Davis", 1, 2));
		// A second label with the same name is what triggers the duplicate warning.
		towns.addGeoLabel(new GeoLabel("Davis", 3, 4));
		ComputeProgressPanel panel = new ComputeProgressPanel(null);
		BlockingQueue<Boolean> done = new ArrayBlockingQueue<Boolean>(1);
		panel.addComputeCompleteListener(done::add);
		panel.compute(Collections.singletonList(towns));
		// poll returns null if no completion arrives within 20 seconds, which fails the assertion.
		assertEquals(Boolean.TRUE, done.poll(20, TimeUnit.SECONDS));

		List<String> lines = Files.readAllLines(log);
		assertTrue(lines.contains("Computing Towns"), lines.toString());
		assertTrue(lines.contains("Warning: two labels are named Davis"), lines.toString());
		// Labels at (1,2) and (3,4) span e 1 to 3 and n 2 to 4. The reported extent is 0.2 wider
		// on every side.
		assertEquals("2 labels, extent west 0.8 north 4.2 east 3.2 south 1.8", lines.get(lines.size() - 1));
		panel.addMessage("after the compute");
		// The log was closed at completion, so a message added later leaves it unchanged.
		assertEquals(lines, Files.readAllLines(log));
	}
}
