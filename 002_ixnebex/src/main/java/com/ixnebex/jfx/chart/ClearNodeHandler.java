/*
 * Action handler that, when fired, removes its one node from the ZoomableChart's plot children. A
 * node that is already gone leaves the children unchanged.
 */
package com.ixnebex.jfx.chart;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;

class ClearNodeHandler implements EventHandler<ActionEvent> {
    final Node node;
    final ZoomableChart chart;
    
    ClearNodeHandler(ZoomableChart chart, Node node) {
        this.chart = chart;
        this.node = node;
    }

    @Override public void handle(ActionEvent t) {
        chart.getPlotChildren().remove(node);
        
    }
}
