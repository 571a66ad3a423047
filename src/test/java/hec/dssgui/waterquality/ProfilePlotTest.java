/*
 * Exercises the water-quality profile plot's parts without a window system. The first test
 * round-trips a depth series through a DSS file and checks its name parts and first time. It then
 * interpolates a two-date depth table, shades it with a reversed depth axis, and checks colours
 * and a mouse pick. The second builds the window without its constructor to see how a missing
 * sensor record enters a date's profile. The third checks where tables, surfaces and gradients
 * give no value.
 */
package hec.dssgui.waterquality;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnebex.paint.function.ColorGradient;
import com.ixnebex.paint.function.FunctionSurface;
import com.ixnebex.paint.function.TableFunction;
import com.ixnebex.paint.function.TimeDepthTable;
import com.ixnebex.paint.isoclineg2dplot.IsoclinePlot;
import com.ixnebex.paint.isoclineg2dplot.PointerMouseAdapter;

import hec.dssgui.CombinedDataManager;
import hec.dssgui.DataReference;
import hec.dssgui.ListSelection;
import hec.geometry.WorldRect;
import hec.gfx2d.G2dPanel;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import javax.swing.JEditorPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import rma.util.RMAConst;

import sun.reflect.ReflectionFactory;

/** The water-quality profile plot's pieces as its window joins them (headless: the window itself is a frame). */
class ProfilePlotTest
{
	@TempDir
	Path dir;

	/**
	 * Depth series written to DSS come back with the names and times the window parses;
	 * their profiles are shaded on a plot (warm near the surface, which a reversed axis puts on top),
	 * and a pick on the plot is told to the listener, kept inside the plot's region.
	 */
	@Test
	void profilesShadedAndPicked()
	{
		CombinedDataManager dm = new CombinedDataManager(false);
		assertEquals(0, dm.setDSSFileName(dir.resolve("lake.dss").toString(), false, 6));
		TimeSeriesContainer write = new TimeSeriesContainer();
		// Fills two daily values, 8 then 10, starting at 01APR2020 2400.
		assertNull(ListSelection.fillTimeSeries(write, "/LAKE/RES-D10M/TEMP-WATER/01APR2020/1DAY/OBS/", "01APR2020 2400", "8 10"));
		assertEquals(0, dm.writeData(write));
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		assertEquals(0, dm.readData(new DataReference("/LAKE/RES-D10M/TEMP-WATER/01APR2020/1DAY/OBS/", dm.DSSFileName()), tsc, true));
		// The pathname's RES-D10M comes back as location plus subLocation RESD10M, without the
		// hyphen.
		assertEquals("RESD10M", tsc.location + tsc.subLocation);
		assertEquals("TEMP", tsc.parameter);
		HecTime t = new HecTime();
		t.set(tsc.times[0], tsc.getTimeGranularitySeconds(), tsc.getJulianBaseDate());
		LocalDateTime first = LocalDateTime.parse(t.dateAndTime(4), DateTimeFormatter.ofPattern("ddMMMyyyy, HH:mm"));
		// The time 01APR2020 2400 reads back as the midnight that starts 2 April.
		assertEquals(LocalDateTime.of(2020, 4, 2, 0, 0), first);

		LocalDateTime second = first.plusDays(1);
		// Each profile has a depth row and a value row. On the first date that is 20 at depth 0
		// and 8 at depth 10; on the second, 22 and 10.
		TimeDepthTable table = new TimeDepthTable(Arrays.asList(first, second),
				Arrays.asList(new double[][] {{0, 10}, {20, 8}}, new double[][] {{0, 10}, {22, 10}}));
		double x0 = first.toEpochSecond(ZoneOffset.UTC), x1 = second.toEpochSecond(ZoneOffset.UTC);
		// Half way between the dates at depth 0 gives (20 + 22) / 2 = 21. At the first date, depth
		// 5 lies half way from 20 to 8, which is 14.
		assertEquals(21.0, table.compute((x0 + x1) / 2, 0.0), 1e-9);
		assertEquals(14.0, table.compute(x0, 5.0), 1e-9);

		IsoclinePlot plot = new IsoclinePlot();
		List<Object> picks = new ArrayList<>();
		plot.addPointOverListener((x, y) -> picks.add(new double[] {x, y}));
		// The region spans depth 10 to 0. With axis 2 reversed below, depth 0, the warm surface,
		// is painted at the top.
		plot.setData(table, new WorldRect(x0, 10, x1, 0));
		plot.setColorGradient(new ColorGradient(Arrays.asList(8.0, 22.0), Arrays.asList(Color.BLUE, Color.RED)));
		G2dPanel panel = new G2dPanel();
		panel.buildComponents(List.of(plot));
		panel.setSize(400, 300);
		panel.getViewportAxis(panel.getViewports()[0], 2).setReversed(true);
		BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		panel.paint(image.getGraphics());
		// Row 25 lies near the surface, about 20 to 22 degrees and so red. Row 240 lies near depth
		// 10, about 8 to 10 degrees and so blue.
		Color top = new Color(image.getRGB(200, 25)), bottom = new Color(image.getRGB(200, 240));
		assertTrue(top.getRed() > 200 && top.getBlue() < 60, "surface warm on top: " + top);
		assertTrue(bottom.getBlue() > 200 && bottom.getRed() < 60, "deep water cold below: " + bottom);

		// A press at pixel (5, 5) in the corner is reported kept to the plot's edges: the first
		// date and depth 0.
		new PointerMouseAdapter(panel).mousePressed(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0,
				InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
		double[] pick = (double[]) picks.get(0);
		assertEquals(x0, pick[0], 1e-9);
		assertEquals(0.0, pick[1], 1e-9);
	}

	/** A sensor with no record at a date has its depth and no value in that date's profile, like a missing value. */
	@Test
	void aSensorWithoutARecordAtADateIsMissingThere() throws Exception
	{
		TimeSeriesContainer shallow = new TimeSeriesContainer(), deep = new TimeSeriesContainer();
		// The shallow sensor has a value for the first date only, while the deep one has two. So
		// the last date lacks a shallow record.
		assertNull(ListSelection.fillTimeSeries(shallow, "/LAKE/RES-D2M/TEMP-WATER/01APR2020/1DAY/OBS/", "01APR2020 2400", "20"));
		assertNull(ListSelection.fillTimeSeries(deep, "/LAKE/RES-D10M/TEMP-WATER/01APR2020/1DAY/OBS/", "01APR2020 2400", "8 10"));
		shallow.location = "RESD2M";
		deep.location = "RESD10M";
		for (TimeSeriesContainer tsc : List.of(shallow, deep)) {
			tsc.subLocation = "";
			tsc.parameter = "TEMP";
			tsc.units = "C";
		}
		// A frame cannot be made headless: the window is made without its constructor, with its panels.
		WaterQualityProfilePlotWindow window = (WaterQualityProfilePlotWindow) ReflectionFactory.getReflectionFactory()
			.newConstructorForSerialization(WaterQualityProfilePlotWindow.class, Object.class.getDeclaredConstructor())
			.newInstance();
		// Fills in the maps, panels and HTML pane that setData works with.
		window.dateToDepthTemperature = new TreeMap<>();
		window.dateToTime = new TreeMap<>();
		window.tempGradientPanel = new G2dPanel();
		window.depthTempPanel = new G2dPanel();
		window.tempTimeSeriesPanel = new G2dPanel();
		Field html = WaterQualityProfilePlotWindow.class.getDeclaredField("htmlPane");
		html.setAccessible(true);
		html.set(window, new JEditorPane());
		window.setData(List.of(shallow, deep));

		// On the last date the depth row is {2, 10} and the value row {undefined, 10}. Depth 6
		// sits beside the undefined value, so it has none either.
		double[][] profile = window.dateToDepthTemperature.lastEntry().getValue();
		assertEquals(2.0, profile[0][0]);
		assertTrue(RMAConst.isUndefinedValue(profile[1][0]));
		assertEquals(10.0, profile[1][1]);
		assertTrue(RMAConst.isUndefinedValue(new TableFunction(profile).compute(6.0)));
	}

	/** Outside a table, above the water surface, or next to a missing value nothing is painted. */
	@Test
	void undefinedWhereThereIsNoWater()
	{
		// The surface rises from 110 at x 0 to 120 at x 100, so it is 115 at x 50. x 101 is past
		// the table and gives no value.
		TableFunction surface = new TableFunction(new double[][] {{0, 100}, {110, 120}});
		assertEquals(115.0, surface.compute(50.0), 1e-9);
		assertTrue(RMAConst.isUndefinedValue(surface.compute(101.0)));
		// Depth 7 falls between 5, whose value is undefined, and 10.
		TableFunction profile = new TableFunction(new double[][] {{0, 5, 10}, {20, RMAConst.UNDEF_DOUBLE, 8}});
		assertTrue(RMAConst.isUndefinedValue(profile.compute(7.0)));

		// The surface at x 50 is 115, so 110 lies 5 below it and the function gets depth 5. 116 is
		// above the water and gives no value.
		FunctionSurface underSurface = new FunctionSurface(surface, (x, depth) -> depth);
		assertEquals(5.0, underSurface.compute(50.0, 110.0), 1e-9);
		assertTrue(RMAConst.isUndefinedValue(underSurface.compute(50.0, 116.0)));

		ColorGradient gradient = new ColorGradient(Arrays.asList(0.0, 10.0), Arrays.asList(Color.BLACK, Color.WHITE));
		// 5 is half way from black to white, 127.5 per channel, which comes out as 128. Past the
		// last stop the colour stays white, and an undefined value gets no colour.
		assertEquals(new Color(128, 128, 128), gradient.getColor(5));
		assertEquals(Color.WHITE, gradient.getColor(50));
		assertNull(gradient.getColor(RMAConst.UNDEF_DOUBLE));
	}
}
