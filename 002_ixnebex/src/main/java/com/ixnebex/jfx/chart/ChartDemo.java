/*
 * Shows a standalone window with a ZoomableChart holding one series built from a fixed table. In
 * each row the day is x, the next column is y, and the remaining four columns go into a
 * PointDetail attached to the point. The JavaFX runtime calls start after launch. start puts the
 * chart from createContent into a scene and shows it.
 */
package com.ixnebex.jfx.chart;

import javafx.application.Application;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.chart.Axis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;
import javafx.stage.Stage;

public class ChartDemo extends Application {
    
    /**
     * Each row needs six columns: index 0 is x, index 1 is y, and indexes 2 to 5 go to PointDetail
     * in that order.
     */
    private static double[][] data = {
  { 1.0,    25.0,   20.0,   32.0,   16.0,   20.0 },
  { 2.0,    26.0,   30.0,   33.0,   22.0,   25.0 },
  { 3.0,    30.0,   38.0,   40.0,   20.0,   32.0 },
  { 4.0,    24.0,   30.0,   34.0,   22.0,   30.0 },
  { 5.0,    26.0,   36.0,   40.0,   24.0,   32.0 },
  { 6.0,    28.0,   38.0,   45.0,   25.0,   34.0 },
  { 7.0,    36.0,   30.0,   44.0,   28.0,   39.0 },
  { 8.0,    30.0,   18.0,   36.0,   16.0,   31.0 },
  { 9.0,    40.0,   50.0,   52.0,   36.0,   41.0 },
  { 10.0,   30.0,   34.0,   38.0,   28.0,   36.0 },
  { 11.0,   24.0,   12.0,   30.0,   8.0,    32.4 },
  { 12.0,   28.0,   40.0,   46.0,   25.0,   31.6 },
  { 13.0,   28.0,   18.0,   36.0,   14.0,   32.6 },
  { 14.0,   38.0,   30.0,   40.0,   26.0,   30.6 },
  { 15.0,   28.0,   33.0,   40.0,   28.0,   30.6 },
  { 16.0,   25.0,   10.0,   32.0,   6.0,    30.1 },
  { 17.0,   26.0,   30.0,   42.0,   18.0,   27.3 },
  { 18.0,   20.0,   18.0,   30.0,   10.0,   21.9 },
  { 19.0,   20.0,   10.0,   30.0,   5.0,    21.9 },
  { 20.0,   26.0,   16.0,   32.0,   10.0,   17.9 },
  { 21.0,   38.0,   40.0,   44.0,   32.0,   18.9 },
  { 22.0,   26.0,   40.0,   41.0,   12.0,   18.9 },
  { 23.0,   30.0,   18.0,   34.0,   10.0,   18.9 },
  { 24.0,   12.0,   23.0,   26.0,   12.0,   18.2 },
  { 25.0,   30.0,   40.0,   45.0,   16.0,   18.9 },
  { 26.0,   25.0,   35.0,   38.0,   20.0,   21.4 },
  { 27.0,   24.0,   12.0,   30.0,   8.0,    19.6 },
  { 28.0,   23.0,   44.0,   46.0,   15.0,   22.2 },
  { 29.0,   28.0,   18.0,   30.0,   12.0,   23.0 },
  { 30.0,   28.0,   18.0,   30.0,   12.0,   23.2 },
  { 31.0,   28.0,   18.0,   30.0,   12.0,   22.0 }  
    };
    
    private ZoomableChart plot;
    private NumberAxis xAxis;
    private NumberAxis yAxis;


    public Parent createContent() {
        // A fixed x range of 0 to 32 with one tick per whole day leaves a margin around days 1 to
        // 31. Minor ticks are turned off, so only those marks show.
        xAxis = new NumberAxis(0, 32, 1);
        xAxis.setMinorTickCount(0);
        // Built without bounds, so the y axis auto-ranges to the plotted values.
        yAxis = new NumberAxis();
        // The double cast through the raw Axis type passes each NumberAxis where the constructor
        // expects Axis<Number>.
        plot = new ZoomableChart((Axis<Number>) (Axis) xAxis, (Axis<Number>) (Axis) yAxis);

        xAxis.setLabel("Day");
        yAxis.setLabel("Storage (TAF)");
        
        XYChart.Series series = new XYChart.Series();

        for (int i = 0; i < data.length; i++) {
            double[] d = data[i];
            // Raw-typed data item whose extra value carries the four detail columns for this
            // point.
            XYChart.Data item = new XYChart.Data(d[0], d[1], new PointDetail(d[2], d[3], d[4], d[5]));
            series.getData().add(item);
        }

        // Either creates the chart's data list holding the series or appends to a list that
        // already exists. Either way the series is added exactly once.
        if (plot.getData() == null) {
            ObservableList<XYChart.Series<Number, Number>> list =
                    FXCollections.<XYChart.Series<Number, Number>>observableArrayList(series);
            plot.setData(list);
        } else {
            plot.getData().add(series);
        }

        return plot;
    }

    /**
     * Each call builds fresh content and replaces the plot and axis fields.
     */
    public void start(Stage primaryStage) throws Exception {
        primaryStage.setScene(new Scene(createContent()));
        primaryStage.show();
    }

    /**
     * Java main for when running without JavaFX launcher
     *
     * @param args command line arguments
     */
    public static void main(String[] args) {
        launch(args);
    }
    
}
