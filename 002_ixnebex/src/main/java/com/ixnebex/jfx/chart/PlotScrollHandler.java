package com.ixnebex.jfx.chart;

import javafx.event.EventHandler;
import javafx.geometry.Bounds;
import javafx.scene.input.ScrollEvent;

/**
 * Wheel zoom centred on the pointer. Ctrl zooms x only, Alt zooms y only, and neither zooms both.
 * Ctrl wins when both are held.
 */
class PlotScrollHandler implements EventHandler<ScrollEvent> {
    final ChartViewport viewport;

    PlotScrollHandler(ChartViewport viewport) {
        this.viewport = viewport;
    }

    @Override
    public void handle(ScrollEvent scroll) {

        // The event is consumed even when nothing zooms, so it never reaches enclosing nodes.
        scroll.consume();

        /*
         * Scroll wheel does not trigger any sort of zoom operation
         * if not moved up or down
         */
        if(scroll.getDeltaY() == 0) return;
        
        /*
         * Determine the minimum x and y axis location in scene coordinates.
         * We need to know how these have been translated and scaled by the
         * layout algorithm.
         */        
        Bounds xAxisBounds = viewport.lineChart.getXAxis().localToScene(
                viewport.lineChart.getXAxis().getBoundsInLocal());
        Bounds yAxisBounds = viewport.lineChart.getYAxis().localToScene(
                viewport.lineChart.getYAxis().getBoundsInLocal());

        /*
         * The x and y position of the axes in scene coordinates
         */
        double minX = xAxisBounds.getMinX();
        double maxX = xAxisBounds.getMaxX();
        double minY = yAxisBounds.getMinY();
        double maxY = yAxisBounds.getMaxY();

        /*
         * The axis widths in scene coordinates
         */
        double axisWidth = maxX - minX;
        double axisHeight = maxY - minY;
        
        /*
         * The axis ranges use integer pixel values so we need to convert
         * the scene coordinates. 
         */
        viewport.yRange.setSizePixels((int)axisHeight);
        viewport.xRange.setSizePixels((int)axisWidth);

        /*
         * Scene events do not start at the origin of the scene but on the
         * top left so we will translate into our axis coordinates system
         * to see where within our axes the event occured. 
         */
        int ex = (int)(scroll.getSceneX() - minX);
        int ey = (int)(
                viewport.yRange.getSizePixels() - (scroll.getSceneY() 
                - minY));
        
        /*
         * Determine which modifier keys were pressed during the action
         */
        boolean controlDown = scroll.isControlDown();
        boolean altDown = scroll.isAltDown();

        /*
         * The new zoom level (halved or doubled from the current zoom value).
         * This is the x range zoom level if control is down or y range
         * zoom level if alt is down or both if neither is down.
         */
        double xzoom = scroll.getDeltaY() < 0 ? viewport.xRange.getZoom() / 2 :
                viewport.xRange.getZoom() * 2;
        double yzoom = scroll.getDeltaY() < 0 ? viewport.yRange.getZoom() / 2 :
                viewport.yRange.getZoom() * 2;
        
        //Apply the zoom of the x range.
        if(controlDown) {
            viewport.xRange.zoomAtLocation(xzoom, ex);
        } // Apply the zoom of the y range.
        else if(altDown) {
            viewport.yRange.zoomAtLocation(yzoom, ey);
        } // Apply the zoom to both x and y ranges
        else {
            viewport.xRange.zoomAtLocation(xzoom, ex);
            viewport.yRange.zoomAtLocation(yzoom, ey);
        }
        
    }    
}
