/*
 * Checks that the image editor's rotate mode turns the picture of a TIN contour layer while
 * dragging and then turns the TIN itself by the same angle. The test fits a ZoomMapScale around
 * the grid's points and draws the layer through a BackgroundLayeredPaint into a 200x200 buffer. It
 * then gets the editor for that painter from ImageEditorFactory. The calls must come in order: set
 * the edit mode, then beginEdit, getImage while dragging, rotateActualTin, and endEdit. The layer
 * stays disabled between beginEdit and endEdit.
 */
package hec.metvue.gui.imageeditors;

import static org.junit.jupiter.api.Assertions.*;

import hec.map.LocalRect;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.metvue.gui.bkgdraw2.BackgroundLayeredPaint;
import hec.metvue.gui.maplayer.TinContourLayer;
import hec.metvue.gui.prefs.palette.PaletteDefinitionImpl;
import hec.metvue.gui.prefs.workspace.WorkspaceFactory;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.ui.MapPanel;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.util.ZoomMapScale;

import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** The TIN's picture, drawn by the layered painter, is rotated by dragging, then the TIN itself. */
class ImageTransformEditorTest {

    @Test
    void rotatesTheTinImageThenTheTin() throws Exception {
        IWorkSession session = WorkspaceFactory.createWorkSession(WorkstationManager.getWorkstationManager(),
                "s" + System.nanoTime(), new ArrayList<>());
        IMapPanelSettings settings = WorkspaceFactory.createMapPanel(session, "Map 1", new ArrayList<>());
        MapPanel map = new MapPanel(settings);
        ITINGrid grid = map.readGrid(new File("012_commandline/example/xmrg01012001z"));
        ICoordinateConversion cc = map.getCoordinateConverter();
        Rectangle2D extent = null;
        // Builds the bounding box of the TIN in map coordinates: the first point starts a
        // zero-size rectangle and each later point widens it.
        for (ITINPoint p : grid.getTinPoints()) {
            IXYPoint xy = p.getXY(cc);
            extent = extent == null ? new Rectangle2D.Double(xy.getX(), xy.getY(), 0, 0) : extent;
            extent.add(xy.getX(), xy.getY());
        }
        ZoomMapScale scale = new ZoomMapScale();
        // A margin of one box width on every side makes the region three widths across, so the
        // rotated TIN stays inside the view.
        double m = extent.getWidth();
        scale.setRegionExtents(new WorldRect(extent.getMinX() - m, extent.getMaxY() + m, extent.getMaxX() + m, extent.getMinY() - m));
        scale.setOrigin(new WorldPt(extent.getCenterX(), extent.getCenterY()));
        // The view is 200x200 pixels centred on the TIN, so pixel (100,100) is the rotation centre
        // used below.
        scale.setViewRect(new LocalRect(0, 0, 200, 200));
        assertTrue(scale.computeScaling());

        JPanel component = new JPanel();
        component.setSize(200, 200);
        BackgroundLayeredPaint painter = new BackgroundLayeredPaint() {
            {
                // The instance initializer puts the painter into CachedPainters, paired with the
                // 200x200 component, as soon as it is created.
                CachedPainters.put(this, component);
            }
        };
        TinContourLayer layer = new TinContourLayer(new LogSourceIdentifier(), scale, grid, map.getTinEditor(),
                new double[]{0.15, 0.35, 0.55}, new PaletteDefinitionImpl("D", PaletteDefinitionImpl.DEFAULTPALETTEDEFINITION),
                false, 7, 100, false, true, cc, true, 1);
        painter.addComponentToPaintSequence(layer);
        // Fills the painter's buffer for layer 0, which is read below both before and after the
        // rotation.
        painter.paint(new BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB).createGraphics(), true);
        IXYPoint first = grid.getTinPoints().get(0).getXY(cc);
        int x = scale.e2x(first.getX());
        int y = scale.n2y(first.getY());
        // A fully opaque pixel (alpha 255) where the first point falls shows that the layer drew
        // there.
        assertEquals(255, painter.getPaintBufferForLayer(0).getRGB(x, y) >>> 24);

        // The mode is set statically before asking the factory, which then returns an
        // ImageTransformEditor for the painter.
        IImageEditor.ImageEditMode.setEditMode(IImageEditor.ImageEditMode.rotate);
        ImageTransformEditor editor = (ImageTransformEditor) ImageEditorFactory.getImageEditor(painter);
        Point centre = new Point(100, 100);
        assertTrue(editor.beginEdit(centre));
        // The layer is turned off for as long as the edit is in progress.
        assertFalse(layer.isEnabled());
        editor.getImage(new Point(150, 100));
        // The drag runs from (150,100) to (150,130), and the test expects a turn of 30 degrees in
        // either direction.
        BufferedImage rotated = editor.getImage(new Point(150, 130));
        assertEquals(30, Math.abs(editor.getRotationInDegrees()), 1e-9);
        // the cell's colour turned about the centre with the image
        double a = Math.toRadians(editor.getRotationInDegrees());
        // Rotates the first point's pixel about (100,100) by the editor's angle, in screen axes
        // where y grows downward.
        int rx = (int) Math.round(100 + (x - 100) * Math.cos(a) - (y - 100) * Math.sin(a));
        int ry = (int) Math.round(100 + (x - 100) * Math.sin(a) + (y - 100) * Math.cos(a));
        assertEquals(painter.getPaintBufferForLayer(0).getRGB(x, y), rotated.getRGB(rx, ry));

        // the TIN follows: its first point keeps its distance from the centre and turns the other way on the map
        double pivotE = scale.x2e(100);
        double pivotN = scale.y2n(100);
        assertTrue(editor.rotateActualTin(map.getTinEditor(), scale, cc));
        IXYPoint moved = grid.getTinPoints().get(0).getXY(cc);
        assertEquals(Math.hypot(first.getX() - pivotE, first.getY() - pivotN), Math.hypot(moved.getX() - pivotE, moved.getY() - pivotN), 1e-4);
        double turned = Math.atan2(moved.getY() - pivotN, moved.getX() - pivotE) - Math.atan2(first.getY() - pivotN, first.getX() - pivotE);
        // Screen y runs down while north runs up, so the turn on the map has the opposite sign;
        // comparing cosines ignores that sign.
        assertEquals(Math.cos(a), Math.cos(turned), 1e-4);
        assertTrue(editor.endEdit());
        assertTrue(layer.isEnabled());
    }
}
