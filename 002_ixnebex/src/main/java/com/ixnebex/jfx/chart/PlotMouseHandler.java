package com.ixnebex.jfx.chart;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

/**
 * Left-drag pan for the line chart. The press records the anchor, and each drag pans by the
 * distance moved since the previous event.
 */
class PlotMouseHandler implements EventHandler<MouseEvent> {
    final ChartViewport viewport;
    PlotMouseHandler(ChartViewport viewport) {
        this.viewport = viewport;
    }
    @Override 
    public void handle(MouseEvent mouseEvent) {
        if (mouseEvent.isPrimaryButtonDown()) {
            if(mouseEvent.getEventType() == MouseEvent.MOUSE_PRESSED){
                viewport.dragY = mouseEvent.getY();
                viewport.dragX = mouseEvent.getX();
            } 
            if(mouseEvent.getEventType() == MouseEvent.MOUSE_DRAGGED){
                /*
                 * The new drag position is greater than the previous drag position
                 * This means we are panning to the right and top of the visible region.
                 * The origin of the screen is at the top left so a greater position will
                 * be a lower viewport on the y axis.
                 */
                viewport.yRange.setSizePixels((int)viewport.lineChart.getHeight());
                viewport.xRange.setSizePixels((int)viewport.lineChart.getWidth());
                // Screen y grows downward, so dy is negated while dx is not. Example: with the
                // anchor at 100 and the mouse at 110, dy = 10 and dx = -10.
                int dy = -(int) (viewport.dragY - mouseEvent.getY());
                viewport.yRange.panPixels(dy);
                // Moving the anchor makes each pan incremental rather than cumulative from the
                // press.
                viewport.dragY = mouseEvent.getY();
                int dx = (int) (viewport.dragX - mouseEvent.getX());
                viewport.xRange.panPixels(dx);
                viewport.dragX = mouseEvent.getX();
            }
        } else if (mouseEvent.isSecondaryButtonDown()) {	
        }
    }        
}
