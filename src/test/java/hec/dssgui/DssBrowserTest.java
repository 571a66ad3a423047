/*
 * Exercises the browser's work through the classes its window uses, with no window shown.
 * fileWithTwoSeries makes a fresh version 6 DSS file with two four-day series, and read loads a
 * record back; most tests start from these two. The catalog models and table filter pathnames, and
 * CombinedDataManager copies, renames, deletes and squeezes records. Edits made through the table,
 * entry panels and SHEF text are written and read back. Browser and EntryPanel open up protected
 * parts of ListSelection and the entry panel so the overwrite question and the table contents can
 * be driven directly.
 */
package hec.dssgui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.dataTable.TimeSeriesDataModel;
import hec.dataui.dataentry.PairedDataEntryPanel;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.PairedDataSet;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The DSS browser's jobs through the classes its window uses (headless): the data manager over a
 * DSS file the program writes, the catalog and its filters, the record operations, the table edit,
 * the plot and the paired-data entry; and the refusals (a file that is not DSS, an empty name).
 */
class DssBrowserTest
{
	/**
	 * A temporary directory injected for each test, so tests that reuse names such as a.dss and
	 * b.dss each start with new files.
	 */
	@TempDir
	Path dir;

	/**
	 * Two pathnames differing only in the B part; the catalog lists BEND before FORKS.
	 */
	private static final String BEND = "/RIVER/BEND/FLOW/01JAN2000/1DAY/OBS/";
	private static final String FORKS = "/RIVER/FORKS/FLOW/01JAN2000/1DAY/OBS/";

	/**
	 * Opens or creates the named file as DSS version 6 (setDSSFileName returns 0 on success). It
	 * then writes both series, each starting 01JAN2000 2400 with values 10, 20, missing and 40,
	 * and returns the open manager.
	 */
	private CombinedDataManager fileWithTwoSeries(String name)
	{
		CombinedDataManager dm = new CombinedDataManager(false);
		assertEquals(0, dm.setDSSFileName(dir.resolve(name).toString(), false, 6));
		for (String path : new String[] {BEND, FORKS}) {
			TimeSeriesContainer tsc = new TimeSeriesContainer();
			// fillTimeSeries returns null on success and a message on failure; "M" enters a
			// missing value.
			assertNull(ListSelection.fillTimeSeries(tsc, path, "01JAN2000 2400", "10 20 M 40"));
			tsc.units = "CFS";
			tsc.type = "PER-AVER";
			assertEquals(0, dm.writeData(tsc));
		}
		return dm;
	}

	/**
	 * Reads one whole record into a new container and fails the test on any non-zero status.
	 */
	private static TimeSeriesContainer read(CombinedDataManager dm, String path)
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		assertEquals(0, dm.readData(new DataReference(path, dm.DSSFileName()), tsc, true));
		return tsc;
	}

	/** A file the program writes is opened and listed; one that is not DSS is refused. */
	@Test
	void openListAndRefuseNonDss() throws Exception
	{
		CombinedDataManager dm = fileWithTwoSeries("a.dss");
		assertArrayEquals(new String[] {BEND, FORKS}, dm.getPathnameList(true));
		TimeSeriesContainer tsc = read(dm, FORKS);
		// Four values come back, the third being missing and the fourth 40.
		assertEquals(4, tsc.numberValues);
		assertEquals(40.0, tsc.values[3]);
		// The 1DAY interval shows as a 1440-minute step between the first two times.
		assertEquals(1440, tsc.times[1] - tsc.times[0]);

		Path text = dir.resolve("notes.txt");
		Files.writeString(text, "not a DSS file");
		CombinedDataManager other = new CombinedDataManager(false);
		// A file that is not DSS gets a non-zero status and leaves the manager with no file open.
		assertNotEquals(0, other.setDSSFileName(text.toString(), false, 6));
		assertFalse(other.fileOpened());
	}

	/** The catalog model filters by parts and by string; its table hands out references. */
	@Test
	void catalogFilters()
	{
		PathnamePartsTableModel model = new PathnamePartsTableModel();
		model.setPathnameList(new String[] {BEND, FORKS, "/RIVER/BEND/STAGE-FLOW///RATING/"}, "a.dss");
		// One flag per pathname part A to F. Only B and C are matched, here against BEND and FLOW,
		// so the rating record (C part STAGE-FLOW) and FORKS drop out.
		boolean[] notBlank = {false, true, true, false, false, false};
		model.searchByParts(true, notBlank, new String[] {"", "BEND", "FLOW", "", "", ""});
		assertEquals(1, model.getRowCount());
		assertEquals("BEND", model.getValueAt(0, 2));
		// Column 2 holds the B part, and column 0 holds the row's 1-based position in the full
		// list (BEND is 1, FORKS is 2).
		assertEquals(1, model.getValueAt(0, 0));
		assertTrue(model.searchByString("FORKS"));
		assertEquals(2, model.getValueAt(0, 0));
		// A search matching nothing returns false and leaves the FORKS row shown.
		assertFalse(model.searchByString("NOWHERE"));
		assertEquals(1, model.getRowCount());

		PathnameFilterPanel filter = new PathnameFilterPanel("test");
		filter.setTableModel(model);
		filter.setSearchMethod(true);
		// Switching the search method clears the earlier search, so all three pathnames are shown
		// again.
		assertEquals(3, model.getRowCount());
		filter.setFilter(FORKS);
		assertEquals(1, model.getRowCount());
		// getPathnamesDisplayed maps a shown row to its index in the full list, and getPathname
		// turns that index back into FORKS.
		assertEquals(FORKS, model.getPathname(model.getPathnamesDisplayed(0)));

		PathnameTable table = new PathnameTable();
		table.setModel(model);
		table.setRowSelectionInterval(0, 0);
		// The selected row becomes a reference holding both the pathname and the file name the
		// model was given.
		DataReferenceSet refs = table.getSelectedPathnames();
		assertEquals(FORKS, refs.get(0).getPathname());
		assertEquals("a.dss", refs.get(0).getFilename());
		assertTrue(refs.containsString(FORKS));
	}

	/** Records are copied to another file, renamed, deleted and restored, squeezed away. */
	@Test
	void recordOperations()
	{
		CombinedDataManager dm = fileWithTwoSeries("a.dss");
		CombinedDataManager target = new CombinedDataManager(false);
		assertEquals(0, target.setDSSFileName(dir.resolve("b.dss").toString(), false, 6));
		// Copying BEND out of dm leaves the target holding BEND alone.
		assertEquals(0, dm.copyRecordsFrom(target, target.DSSFileName(), new Vector<>(List.of(BEND))));
		assertArrayEquals(new String[] {BEND}, target.getPathnameList(true));
		// Copy Records Into Open File (target open): records of the other file come in
		assertEquals(0, target.copyRecordsInto(dm, dm.DSSFileName(), new Vector<>(List.of(FORKS))));
		assertArrayEquals(new String[] {BEND, FORKS}, target.getPathnameList(true));

		String renamed = "/RIVER/BEND/FLOW/01JAN2000/1DAY/REVISED/";
		// Old and new names are paired by position in the two vectors.
		assertEquals(0, dm.renameRecords(new Vector<>(List.of(BEND)), new Vector<>(List.of(renamed))));
		assertTrue(dm.recordExists(renamed));
		assertFalse(dm.recordExists(BEND));

		assertEquals(0, dm.delete(new Vector<>(List.of(FORKS))));
		assertFalse(dm.recordExists(FORKS));
		// undoLastDelete brings back the record removed by the last delete.
		dm.undoLastDelete();
		assertTrue(dm.recordExists(FORKS));

		dm.delete(new Vector<>(List.of(FORKS)));
		// Squeezing rewrites the file without deleted records, so the undelete that follows has
		// nothing to restore.
		assertTrue(dm.squeeze() >= 0);
		dm.undelete(new Vector<>(List.of(FORKS)));
		assertFalse(dm.recordExists(FORKS));
		// Only the renamed record is left: BEND was renamed, and FORKS was deleted and then
		// squeezed away.
		assertArrayEquals(new String[] {renamed}, dm.getPathnameList(true));
	}

	/** The DSS library's messages of the run are kept in the browser's DSS log. */
	@Test
	void dssLog() throws Exception
	{
		hec.heclib.util.Heclib.zset("MUNIT", "", 6);
		// The log is started before the message level is raised and the writes happen, so the
		// write messages land in it.
		ListSelection.startDssLog();
		hec.heclib.dss.HecDataManager.setMessageLevel(3);
		fileWithTwoSeries("logged.dss");
		// The log line has two spaces on either side of the pathname and names the full file path.
		assertTrue(ListSelection.dssLog().contains("Write  " + FORKS + "  in " + dir.resolve("logged.dss")));
	}

	/** A file made as DSS 6 is one (the browser shows it in the DSS 6 metadata dialog); a record read carries what the file keeps about it. */
	@Test
	void recordInfo()
	{
		CombinedDataManager dm = fileWithTwoSeries("a.dss");
		assertEquals(6, dm.getDssFileVersion());
		// A read record carries the file's record information in otherInfo.
		hec.heclib.dss.HecDSSRecordInfo info = (hec.heclib.dss.HecDSSRecordInfo) read(dm, BEND).otherInfo;
		// 100 is the type code the file keeps for this record.
		assertEquals(100, info.recordType);
		// Written once, so the record is at version 1 and has a defined last-written time.
		assertEquals(1, info.version);
		assertTrue(info.lastWrittenTime.isDefined());
		CombinedDataManager seven = new CombinedDataManager(false);
		// Passing 7 instead of 6 creates a version 7 file.
		assertEquals(0, seven.setDSSFileName(dir.resolve("b.dss").toString(), false, 7));
		assertEquals(7, seven.getDssFileVersion());
	}

	/** An empty or malformed new record name is refused before anything is renamed or written. */
	@Test
	void newNamesAreChecked()
	{
		// checkNewPathname returns null for a usable pathname and a message otherwise, including
		// for blank and all-space input.
		assertNotNull(ListSelection.checkNewPathname(""));
		assertNotNull(ListSelection.checkNewPathname("   "));
		assertNotNull(ListSelection.checkNewPathname("NOT A PATHNAME"));
		assertNull(ListSelection.checkNewPathname(BEND));
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		// An IR-DAY E part is refused, as is a value that is not a number ("x").
		assertNotNull(ListSelection.fillTimeSeries(tsc, "/A/B/FLOW//IR-DAY/X/", "01JAN2000 2400", "1"));
		assertNotNull(ListSelection.fillTimeSeries(tsc, BEND, "01JAN2000 2400", "1 x"));
	}

	/** A value edited in the table is written back into its series and stored. */
	@Test
	void tableEditIsSaved()
	{
		CombinedDataManager dm = fileWithTwoSeries("a.dss");
		TimeSeriesContainer tsc = read(dm, BEND);
		TimeSeriesDataModel model = new TimeSeriesDataModel();
		model.setData(new ArrayList<>(List.of(tsc)), false, 0);
		model.setEditable(true);
		// two header rows (units, type); columns: ordinate, date, time, value
		assertEquals("CFS", model.getValueAt(0, 3));
		// Row 2 + 2 is the third value, index 2, which was missing in the file and now becomes 99.
		model.setValueAt("99", 2 + 2, 3);
		assertTrue(model.hasDataChanged());
		// updateContainers copies the table edits into the container; only the written container
		// makes the edit reach the file.
		assertEquals(0, model.updateContainers(null));
		TimeSeriesContainer edited = (TimeSeriesContainer) model.getDataSets().get(0);
		assertEquals(0, dm.writeData(edited));
		assertEquals(99.0, read(dm, BEND).values[2]);
	}

	/** A series with an empty time zone id is tabled like one without a zone. */
	@Test
	void tableOfASeriesWithEmptyTimeZone()
	{
		TimeSeriesContainer tsc = read(fileWithTwoSeries("z.dss"), BEND);
		// An empty zone id must not stop the model from building its rows: the units header still
		// shows.
		tsc.timeZoneID = "";
		TimeSeriesDataModel model = new TimeSeriesDataModel();
		model.setData(new ArrayList<>(List.of(tsc)), false, 0);
		assertEquals("CFS", model.getValueAt(0, 3));
	}

	/** The plot draws the data sets it is given (a curve of the series' colour). */
	@Test
	void plotDrawsCurves()
	{
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.fullName = "/RIVER/BEND/STAGE-FLOW///RATING/";
		pdc.setValues(new double[] {1, 2, 3}, new double[][] {{10, 40, 90}});
		G2dPanel panel = new G2dPanel(false);
		panel.buildComponents(new ArrayList<>(List.of(new PairedDataSet(pdc))), null, false, false);
		panel.setSize(400, 300);
		BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		panel.paint(image.getGraphics());
		int blue = 0;
		for (int x = 0; x < 400; x++) {
			for (int y = 0; y < 300; y++) {
				int rgb = image.getRGB(x, y) & 0xffffff;
				// Counts pixels whose blue channel exceeds 180 and red channel stays below 80.
				// More than 50 such pixels means a blue curve was drawn, not just axes and text.
				if ((rgb & 0xff) > 180 && (rgb >> 16) < 80) {
					blue++;
				}
			}
		}
		assertTrue(blue > 50, "curve pixels: " + blue);
	}

	/** A paired-data curve entered in the entry panel is stored in the file. */
	@Test
	void pairedDataEntry()
	{
		CombinedDataManager dm = fileWithTwoSeries("a.dss");
		EntryPanel panel = new EntryPanel();
		panel.setPathname("/RIVER/BEND/STAGE-FLOW///RATING/");
		// The blank third row is skipped, so the stored curve has three points instead of four.
		panel.table(new Object[][] {{"1", "10"}, {"2", "40"}, {"", ""}, {"3", "90"}});
		// update returns true when the table rows are taken into the container.
		assertTrue(panel.update());
		PairedDataContainer pdc = panel.container();
		assertEquals(0, dm.writeData(pdc));
		PairedDataContainer back = new PairedDataContainer();
		assertEquals(0, dm.readData(new DataReference(pdc.fullName, dm.DSSFileName()), back));
		assertArrayEquals(new double[] {1, 2, 3}, back.xOrdinates);
		assertArrayEquals(new double[] {10, 40, 90}, back.yOrdinates[0]);
	}

	/** A record loaded after a longer one is read back with its own types and only its own rows. */
	@Test
	void pairedDataEntryReloadsShorterRecord()
	{
		EntryPanel panel = new EntryPanel();
		PairedDataContainer longer = new PairedDataContainer();
		longer.fullName = "/A/B/STAGE-FLOW///RATING/";
		double[] x = new double[60];
		java.util.Arrays.setAll(x, i -> i + 1);
		longer.setValues(x, new double[][] {x});
		// The 60-row record is loaded first so that any leftover rows or types from it would show
		// up below.
		panel.setData(longer);
		PairedDataContainer shorter = new PairedDataContainer();
		shorter.fullName = "/A/C/STAGE-FLOW///RATING/";
		shorter.setValues(new double[] {1, 2}, new double[][] {{10, 20}});
		shorter.xtype = "LOG";
		shorter.ytype = "DIV";
		panel.setData(shorter);
		assertTrue(panel.update());
		// Only the two rows of the shorter record remain, and its LOG and DIV types replace the
		// earlier ones.
		assertArrayEquals(new double[] {1, 2}, panel.container().xOrdinates);
		assertEquals("LOG", panel.container().xtype);
		assertEquals("DIV", panel.container().ytype);
	}

	/** A paired-data entry saved over an existing rating asks the browser first; No keeps the old curve, Yes replaces it. */
	@Test
	void pairedDataEntryAsksBeforeOverwriting() throws Exception
	{
		CombinedDataManager dm = new CombinedDataManager(false);
		assertEquals(0, dm.setDSSFileName(dir.resolve("r.dss").toString(), false, 6));
		String rating = "/RIVER/BEND/STAGE-FLOW///RATING/";
		PairedDataContainer old = new PairedDataContainer();
		old.fullName = rating;
		old.setValues(new double[] {1, 2, 3, 4}, new double[][] {{10, 20, 30, 40}});
		assertEquals(0, dm.writeData(old));
		// the browser's window cannot be made headless: it is made without its constructor, answering as the user
		Browser browser = (Browser) sun.reflect.ReflectionFactory.getReflectionFactory()
			.newConstructorForSerialization(Browser.class, Object.class.getDeclaredConstructor()).newInstance();
		hec.dssgui.PairedDataEntryPanel panel = new hec.dssgui.PairedDataEntryPanel(null, browser, dm) {
			@Override
			protected boolean returnToDataEntryScreen()
			{
				return true;
			}
		};
		// Only Object's constructor ran for browser, so asked is null until set here.
		browser.asked = new ArrayList<>();
		// Answer 1 (No) is tried first, so the old four-point curve is still there when 0 (Yes) is
		// tried.
		for (int answer : new int[] {1, 0}) {
			browser.answer = answer;
			PairedDataContainer entered = new PairedDataContainer();
			entered.fullName = rating;
			entered.setValues(new double[] {7}, new double[][] {{77}});
			panel.setData(entered);
			// saveData reports true only when the user says Yes.
			assertEquals(answer == 0, panel.saveData());
			// The existing rating is asked about exactly once per save.
			assertEquals(List.of(rating), browser.asked);
			browser.asked.clear();
			PairedDataContainer back = new PairedDataContainer();
			assertEquals(0, dm.readData(new DataReference(rating, dm.DSSFileName()), back));
			// After No the file keeps x = 1, 2, 3, 4; after Yes it holds the single entered point
			// 7.
			assertArrayEquals(answer == 0 ? new double[] {7} : new double[] {1, 2, 3, 4}, back.xOrdinates);
		}
	}

	/** After a good save, a cell that is not a number stops the next save: nothing is asked or written. */
	@Test
	void pairedDataEntryStopsAtNotANumber() throws Exception
	{
		CombinedDataManager dm = new CombinedDataManager(false);
		assertEquals(0, dm.setDSSFileName(dir.resolve("n.dss").toString(), false, 6));
		Browser browser = (Browser) sun.reflect.ReflectionFactory.getReflectionFactory()
			.newConstructorForSerialization(Browser.class, Object.class.getDeclaredConstructor()).newInstance();
		browser.asked = new ArrayList<>();
		var panel = new hec.dssgui.PairedDataEntryPanel(null, browser, dm) {
			@Override
			protected boolean returnToDataEntryScreen()
			{
				return true;
			}

			@Override
			protected boolean updateContainers()
			{
				try {
					return super.updateContainers();
				}
				catch (java.awt.HeadlessException e) { // the "Not a number" message
					return false;
				}
			}

			void cell(Object value)
			{
				// Puts the value into row 0, column 1 of the panel's table.
				_tableModel.setValueAt(value, 0, 1);
			}
		};
		PairedDataContainer entered = new PairedDataContainer();
		entered.fullName = "/A/B/STAGE-FLOW///RATING/";
		entered.setValues(new double[] {1, 2}, new double[][] {{10, 20}});
		panel.setData(entered);
		// The first save goes to a new pathname, so nothing is asked and it succeeds.
		assertTrue(panel.saveData());
		panel.setPathname("/A/OTHER/STAGE-FLOW///RATING/");
		panel.cell("xyz");
		// A Yes answer is set, so a refusal below must come from the bad cell, not from the
		// question.
		browser.answer = 0;
		assertFalse(panel.saveData());
		// The save stops before checkOverwriteRecords is reached, and the new record is never
		// written.
		assertEquals(List.of(), browser.asked);
		assertFalse(dm.recordExists("/A/OTHER/STAGE-FLOW///RATING/"));
	}

	/** The browser's overwrite question, answered 1 (No) or 0 (Yes) as set; the pathnames asked about kept. */
	private static final class Browser extends ListSelection
	{
		int answer;
		List<String> asked;

		Browser()
		{
			super("test", 1, false, false, false);
		}

		@Override
		public int checkOverwriteRecords(CombinedDataManager dm, Vector<String> toDelete, Vector<String> toWrite)
		{
			// Only pathnames that already exist in the file are recorded, so saving to a new
			// pathname leaves asked empty.
			toWrite.stream().filter(dm::recordExists).forEach(asked::add);
			return answer;
		}
	}

	/** The math window's moving average and accumulation over a period, stored as a new record. */
	@Test
	void mathMovingAverageAndAccumulation() throws Exception
	{
		CombinedDataManager dm = fileWithTwoSeries("a.dss");
		TimeSeriesContainer tsc = read(dm, BEND);
		hec.hecmath.TimeSeriesMath math = new hec.hecmath.TimeSeriesMath(tsc);
		TimeSeriesContainer avg = (TimeSeriesContainer) math.centeredMovingAverage(3, true, true).getData();
		// With the series 10, 20, missing, 40 and a window of 3, the missing value is skipped.
		// Index 1 averages 10 and 20 to 15, index 2 averages 20 and 40 to 30, and the end values
		// stay 10 and 40.
		assertArrayEquals(new double[] {10, 15, 30, 40}, avg.values);
		TimeSeriesContainer fwd = (TimeSeriesContainer) math.forwardMovingAverage(2).getData();
		// A forward window of 2 has nothing before the first value, which stays MISSING; the
		// second is (10 + 20) / 2 = 15.
		assertEquals(hec.hecmath.TimeSeriesMath.MISSING, fwd.values[0]);
		assertEquals(15.0, fwd.values[1]);
		TimeSeriesContainer acc = (TimeSeriesContainer) math.transformTimeSeries("1WEEK", "", "ACC", false).getData();
		// Accumulating to a week puts 1WEEK into the E part of the new pathname.
		assertEquals("/RIVER/BEND/FLOW/01JAN2000/1WEEK/OBS/", acc.fullName);
		// Values above -1e30 exclude the missing marker, so the kept values sum 10 + 20 + 40 = 70.
		assertEquals(70.0, java.util.Arrays.stream(acc.values).filter(v -> v > -1e30).sum());
		assertEquals(0, dm.writeData(acc));
		assertTrue(dm.recordExists(acc.fullName));
		// An even window of 4 has no centre and is refused with HecMathException.
		org.junit.jupiter.api.Assertions.assertThrows(hec.hecmath.HecMathException.class, () -> math.centeredMovingAverage(4, true, true));
	}

	/** SHEF text is imported into time series records (the sensor file names them), a line not read is counted; and exported. */
	@Test
	void shefImport() throws Exception
	{
		CombinedDataManager dm = fileWithTwoSeries("a.dss");
		Path shef = dir.resolve("in.shef"), sensors = dir.resolve("shfdsss");
		// Three valid lines and one with the bad date 2000XX05. The .E line and its .E1
		// continuation make one hourly FORKS series of 1.0, 1.5, missing and 3.5.
		Files.writeString(shef, ".A BEND 20000105 Z DH0800/HG 5.2/QR 120\n.E FORKS 20000101 Z DH01/HG/DIH01/1.0/1.5\n.E1 M/3.5\n"
				+ ".A BAD 2000XX05 Z DH08/HG 1\n");
		// The sensor file names the record for BEND QR; the other physical elements get default
		// pathnames.
		Files.writeString(sensors, "BEND QR /RIVER/BEND/FLOW//IR-MONTH/SHEF/\n");
		int[] errors = new int[1], records = new int[1];
		assertEquals(0, dm.importShef(shef.toString(), 0, dm.DSSFileName(), dir.resolve("in.log").toString(), sensors.toString(), errors, records));
		// Three records are made (BEND HG, BEND QR and FORKS HG), and the bad line counts as the
		// single error.
		assertEquals(3, records[0]);
		assertEquals(1, errors[0]);
		TimeSeriesContainer flow = read(dm, "/RIVER/BEND/FLOW/05JAN2000/IR-MONTH/SHEF/");
		// The mapped QR value goes to the sensor file's pathname, with the D part filled from
		// 05JAN2000.
		assertArrayEquals(new double[] {120}, flow.values);
		// A pathname built by default has an empty A part, the station as B, the physical element
		// as C, the interval as E and SHEF as F.
		TimeSeriesContainer forks = read(dm, "//FORKS/HG/01JAN2000/1HOUR/SHEF/");
		assertEquals(4, forks.numberValues);
		assertEquals(3.5, forks.values[3]);
		// The line that was not read is named in the log by its date text.
		assertTrue(Files.readString(dir.resolve("in.log")).contains("2000XX05"));
		// exported again as SHEF: a regular series as .E lines, an irregular one as .A lines, named by the sensors
		assertEquals(".E FORKS 20000101 Z DH0100/HG/DIH01/1/1.5/M/3.5\n.A BEND 20000105 Z DH0800/QR 120\n",
				ListSelection.toShef(List.of(forks, flow), java.util.Map.of("/RIVER/BEND/FLOW///SHEF/", "BEND QR")));
	}

	/** Other programs find the "Browse DSS" plug-in by its lookup path. */
	@Test
	void browseDssFactoryIsRegistered()
	{
		// Looks up the factory registered at this lookup path, without naming its class.
		Object factory = rma.util.lookup.Lookups.forPath("hec.dssVue/BrowseDSS").lookup(hec.ui.browser.IBrowserFactory.class);
		assertTrue(factory instanceof hec.dssgui.factory.browser.BrowseDSSFactory);
		// Asked with null, the factory gives an empty title.
		assertEquals("", ((hec.ui.browser.IBrowserFactory) factory).getTitle(null));
	}

	/** A grid as a map layer: its cells and extent from the grid header, precipitation in its colours. */
	@Test
	void singleGridLayer()
	{
		hec.heclib.grid.GridInfo info = new hec.heclib.grid.GridInfo();
		// Lower left cell (10, 20), 3 columns by 2 rows, cells 2000 units wide.
		info.setCellInfo(10, 20, 3, 2, 2000f);
		hec.heclib.grid.GridData data = new hec.heclib.grid.GridData(new float[] {1, 2, 3, 4, 5, 6}, info);
		SingleGrid grid = new SingleGrid(data, "/SHG/BASIN/PRECIP/01JAN2000:0000/01JAN2000:0100/RADAR/");
		// Width and height are counted in cells, not world units.
		assertEquals(3, grid.getAreaWidth());
		assertEquals(2, grid.getAreaHeight());
		assertEquals(6, grid.getData().length);
		assertNotNull(grid.getDataRecord().getColorContour());
		// A TEMP C part gets no colour contour, while PRECIP does.
		assertNull(new SingleGrid(data, "/SHG/BASIN/TEMP/01JAN2000:0000//RADAR/").getDataRecord().getColorContour());
		// cells from the south: the lower left cell (10, 20) holds the first value, the one above it the fourth
		assertEquals(44000.0, grid.getExtent().n);
		// 21000 / 2000 = 10.5 and 41000 / 2000 = 20.5 fall in cell (10, 20), the first value.
		assertEquals(1f, grid.getValueAtPt(new hec.map.WorldPt(21000, 41000)));
		// 43000 / 2000 = 21.5 is one row up; with 3 cells a row, that cell holds the value at
		// index 3, which is 4.
		assertEquals(4f, grid.getValueAtPt(new hec.map.WorldPt(21000, 43000)));
		// the map tab of the grid window draws it (registered with the browser)
		ListSelection.getProgramName();
		assertTrue(hec.map.MapGlyphFactory.createGlyph(new hec.map.MapPanel(), grid) instanceof SingleGridGlyph);
	}

	/** Compare Files lists the records found in one file only and those whose values differ. */
	@Test
	void compareFiles()
	{
		CombinedDataManager a = fileWithTwoSeries("a.dss");
		CombinedDataManager b = fileWithTwoSeries("b.dss");
		TimeSeriesContainer tsc = read(b, FORKS);
		tsc.values[0] = 11;
		// File b now differs from a in the first FORKS value, and it loses BEND below.
		b.writeData(tsc);
		b.delete(new Vector<>(List.of(BEND)));
		CompareFiles compare = new CompareFiles(null, a, b);
		// The three steps run in this order: pathnames are gathered, then matched, then the data
		// of the matched records compared.
		assertTrue(compare.obtainPathnames());
		assertTrue(compare.comparePathnames());
		compare.compareData();
		assertEquals(List.of(BEND), compare.getOnlyInFirst());
		// Only FORKS is in both files with different values.
		assertEquals(1, compare.getNumberDifferent());
	}

	/** The paired-data entry panel with its table filled as the user types it. */
	private static final class EntryPanel extends PairedDataEntryPanel
	{
		/**
		 * Replaces every row of the panel's table with the given cells, as if typed in.
		 */
		void table(Object[][] rows)
		{
			_tableModel.setRowCount(0);
			for (Object[] r : rows) {
				_tableModel.addRow(r);
			}
		}

		/**
		 * Exposes the protected updateContainers to the tests.
		 */
		boolean update()
		{
			return updateContainers();
		}

		/**
		 * Exposes the container that updateContainers fills.
		 */
		PairedDataContainer container()
		{
			return _pairedDataContainer;
		}
	}
}
