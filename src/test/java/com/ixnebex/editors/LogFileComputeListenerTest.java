package com.ixnebex.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixnebex.model.Computable;

/** 002-31: a compute's messages go to the log file its computable names, until the compute completes. */
class LogFileComputeListenerTest
{
	@Test
	void computeMessagesAreLogged(@TempDir Path dir) throws Exception
	{
		final File log = dir.resolve("run.log").toFile();
		LogFileComputeListener listener = new LogFileComputeListener()
		{
			@Override
			public Computable getComputable()
			{
				return new Computable()
				{
					@Override
					public boolean isComputable()
					{
						return true;
					}

					@Override
					public String getLogFile()
					{
						return log.getAbsolutePath();
					}
				};
			}
		};
		listener.setupLogFile();
		listener.addMessage("step 1");
		listener.addWarningMessage("slow");
		listener.addErrorMessage("no data");
		listener.computeComplete(false);
		listener.addMessage("after the compute");
		assertEquals(Arrays.asList("step 1", "Warning: slow", "Error: no data"), Files.readAllLines(log.toPath()));
	}
}
