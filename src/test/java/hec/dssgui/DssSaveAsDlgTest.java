/*
 * Saves an hourly three-value series through DssSaveAsDlg into a new file under a pathname with F
 * part SAVED. It reads the record back through the DSS file manager and checks the DSS log.
 * Constructing DssLogAction on a log that already exists keeps the earlier text in a .bak file,
 * and the library's message setting is reset in finally whatever the asserts do.
 */
package hec.dssgui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnebex.client.DssSaveAsDlg;
import com.ixnebex.io.DssFileManagerAccess;
import com.ixnebex.ui.action.DssLogAction;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;
import hec.io.DSSIdentifier;
import hec.io.TimeSeriesContainer;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sun.reflect.ReflectionFactory;

/** A time series saved to DSS by DssSaveAsDlg is read back and seen in the DSS log. */
class DssSaveAsDlgTest
{
	@Test
	void savedSeriesIsInTheFileAndTheLog(@TempDir Path dir) throws Exception
	{
		File log = dir.resolve("HECDSS.log").toFile();
		// Existing text in the log, so the test can check it is moved to HECDSS.log.bak rather
		// than lost.
		Files.writeString(log.toPath(), "earlier run");
		DssLogAction logAction = new DssLogAction(log.getPath());
		try
		{
			TimeSeriesContainer tsc = new TimeSeriesContainer();
			tsc.fullName = "/BASIN/GAGE/FLOW/01JAN2020/1HOUR/OBS/";
			HecTime t = new HecTime("01Jan2020", "0100");
			// Times step by 60 minutes to match the 1HOUR E part and the interval of 60.
			tsc.times = new int[] {t.value(), t.value() + 60, t.value() + 120};
			tsc.values = new double[] {1, 2, 3};
			tsc.numberValues = 3;
			tsc.interval = 60;
			tsc.units = "CFS";
			tsc.type = "INST-VAL";

			// A dialog cannot be made headless: it is made without its constructor, holding
			// what the user chose (the file, the pathname edited to version SAVED).
			Constructor<?> c = ReflectionFactory.getReflectionFactory()
				.newConstructorForSerialization(DssSaveAsDlg.class, Object.class.getDeclaredConstructor());
			// Only Object's constructor ran, so every field the save uses is set by hand below.
			DssSaveAsDlg dialog = (DssSaveAsDlg) c.newInstance();
			dialog._dataContainer = tsc;
			dialog._path = new DSSPathname(tsc.fullName);
			// Changing the F part makes the record land under .../SAVED/ rather than under the
			// container's own pathname.
			dialog._path.setFPart("SAVED");
			dialog._fileComboBox = new JComboBox<>();
			String dss = dir.resolve("out.dss").toString();
			dialog._fileComboBox.addItem(dss);
			// saveData writes to the file chosen in the combo box and returns true on success.
			assertTrue(dialog.saveData());

			DSSIdentifier id = new DSSIdentifier(dss, "/BASIN/GAGE/FLOW/01JAN2020/1HOUR/SAVED/");
			TimeSeriesContainer read = DssFileManagerAccess.getDssFileManager().readTS(id, false);
			// All three values are read back, the last one being 3.
			assertEquals(3, read.numberValues);
			assertEquals(3.0, read.values[2]);

			// Flushes the library's buffered output so the log text is on disk before it is read.
			Heclib.fortranFlush(7);
			String text = Files.readString(log.toPath());
			assertTrue(text.contains("/BASIN/GAGE/FLOW/01JAN2020/1HOUR/SAVED/"), text);
			assertEquals("earlier run", Files.readString(dir.resolve("HECDSS.log.bak")), "the log before is kept");
		}
		finally
		{
			// Runs even when an assert fails, so later tests in the same run do not carry this
			// test's message setting.
			Heclib.zset("MUNIT", "", 6);
		}
	}
}
