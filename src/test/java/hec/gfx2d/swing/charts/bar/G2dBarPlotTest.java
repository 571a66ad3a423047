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

/** 003-2, 003-6: bar groups are drawn by the glyph the factory finds for them, over named categories. */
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
		assertTrue(G2dGlyphFactory.newG2dGlyph(viewport, group, viewport.getScale()) instanceof BarGroupGlyph);

		G2dBarPlot plot = new G2dBarPlot();
		plot.buildComponents(List.of(group), List.of(Color.RED), true, true);
		CategoryAxis x = (CategoryAxis) plot.getViewports()[0].getAxis("x1");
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
}
