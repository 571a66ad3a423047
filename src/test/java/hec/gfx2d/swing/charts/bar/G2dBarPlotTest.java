/*
 * Drives the bar plot, and the panel it rests on, through building, painting into an off-screen
 * image and reading pixels back. Each test puts BarData items into a BarGroupData and hands the
 * groups to buildComponents. It then sizes and paints the plot and uses the first viewport's scale
 * to turn world coordinates into pixels before checking colours. Other checks cover the glyph the
 * factory picks for a bar group, an empty rebuild of a zoomed panel, and the sample and applyTo of
 * the line properties panel.
 */
package hec.gfx2d.swing.charts.bar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.geometry.CategoryAxis;
import hec.gfx2d.G2dGlyphFactory;
import hec.gfx2d.Viewport;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Bar groups are drawn by the glyph the factory finds for them, over named categories. */
class G2dBarPlotTest
{
	@Test
	void barGroupsDrawnOverCategories()
	{
		BarData a = new BarData(0, "ACTT2");
		a.setValue(10.0);
		BarData b = new BarData(1, "LEWT2");
		b.setValue(40.0);
		BarGroupData group = new BarGroupData(List.of(a, b), 1, 0, "totals", false, new DecimalFormat("#0"));
		Viewport viewport = new Viewport(null);
		// The factory is given the viewport and its scale, and a group of bars must map to
		// BarGroupGlyph.
		assertTrue(G2dGlyphFactory.newG2dGlyph(viewport, group, viewport.getScale()) instanceof BarGroupGlyph);

		G2dBarPlot plot = new G2dBarPlot();
		plot.buildComponents(List.of(group), List.of(Color.RED), true, true);
		CategoryAxis x = (CategoryAxis) plot.getViewports()[0].getAxis("x1");
		// Categories run between whole numbers, so 1.5 is the middle of the second category, the
		// bar with index 1 named LEWT2.
		assertEquals("LEWT2", x.tickLabel(1.5));
		plot.setSize(400, 300);
		BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		plot.paint(image.getGraphics());
		// the second bar, up to 40 of 40, fills the plot area's right half near the top
		int px = plot.getViewports()[0].getScale().e2x(1.5), py = plot.getViewports()[0].getScale().n2y(35);
		assertEquals(Color.RED.getRGB(), image.getRGB(px, py));
		// the first, up to 10, leaves its category empty at that height
		assertEquals(Color.WHITE.getRGB(), image.getRGB(plot.getViewports()[0].getScale().e2x(0.5), py));
	}

	/** A bar below zero hangs down from the zero line, filled like the others. */
	@Test
	void negativeBarDrawnBelowZero()
	{
		BarData a = new BarData(0, "ACTT2");
		a.setValue(-20.0);
		BarData b = new BarData(1, "LEWT2");
		b.setValue(40.0);
		G2dBarPlot plot = new G2dBarPlot();
		plot.buildComponents(List.of(new BarGroupData(List.of(a, b), 1, 0, "totals", false, new DecimalFormat("#0"))),
				List.of(Color.RED), true, true);
		plot.setSize(400, 300);
		BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		plot.paint(image.getGraphics());
		hec.geometry.Scale scale = plot.getViewports()[0].getScale();
		// World y -10 is halfway down the -20 bar, so the red fill must reach below the zero line
		// there.
		assertEquals(Color.RED.getRGB(), image.getRGB(scale.e2x(0.5), scale.n2y(-10)));
	}

	/** A zoomed plot rebuilt with no data, keeping its zoom, paints "No data" instead of failing. */
	@Test
	void zoomedPlotRebuiltEmpty()
	{
		BarData a = new BarData(0, "ACTT2");
		a.setValue(10.0);
		hec.gfx2d.G2dPanel plot = new hec.gfx2d.G2dPanel();
		plot.buildComponents(List.of(new BarGroupData(List.of(a), 1, 0, "totals", false, new DecimalFormat("#0"))));
		// The zoom is set before the second build, so the empty rebuild starts with a zoom and no
		// data behind it.
		plot.setZoom(new hec.geometry.WorldRect(0, 10, 1, 0));
		plot.buildComponents(List.of());
		plot.setSize(400, 300);
		// There is no assertion: the test passes if paint returns without throwing.
		plot.paint(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB).getGraphics());
	}

	/** The properties panel of a bar group shows its line in the sample and writes its edits back. */
	@Test
	void linePropertiesPanelAndSample()
	{
		hec.gfx2d.G2dLineProperties properties = new hec.gfx2d.G2dLineProperties(Color.GREEN);
		hec.gfx2d.G2dLineMarkerPropertiesPanel panel = new hec.gfx2d.G2dLineMarkerPropertiesPanel(properties);
		panel.setSize(400, 300);
		panel.doLayout();
		// Component index 1 is cast as the sample panel, so a change in the order of the
		// properties panel's children breaks this line.
		javax.swing.JPanel sample = (javax.swing.JPanel) panel.getComponent(1);
		sample.setSize(260, 90);
		BufferedImage image = new BufferedImage(260, 90, BufferedImage.TYPE_INT_RGB);
		sample.paint(image.getGraphics());
		// the line is drawn across the middle in the line colour
		assertEquals(Color.GREEN.darker().getRGB(), image.getRGB(130, 90 / 2 + 2));
		hec.gfx2d.G2dLineProperties edited = new hec.gfx2d.G2dLineProperties();
		panel.applyTo(edited);
		// applyTo must carry over the colour given to the constructor as the fill colour, and
		// leave the line pattern null.
		assertEquals(Color.GREEN, edited.getFillColor());
		assertEquals(null, edited.getLinePattern());
	}
}
