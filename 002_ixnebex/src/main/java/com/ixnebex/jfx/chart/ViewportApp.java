/*
 * Reads daily time series from a DSS file, adds them to viewports on a shared static ViewportPane,
 * and only then launches JavaFX. start shows that already-filled pane in an 800 by 600 window.
 */
package com.ixnebex.jfx.chart;

import hec.io.DSSIdentifier;
import hec.io.TimeSeriesContainer;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.stage.Stage;

import com.ixnebex.io.DssFileManagerAccess;

public class ViewportApp extends Application{

    
	/**
	 * @param args the DSS file to read (else the setting viewport.dssFile, else sample.dss in the
	 *            working folder)
	 */
	public static void main(String[] args) {
		// Takes the argument first, then the system property, then a default file name in the
		// working folder.
		String dssFile = args.length > 0 ? args[0] : System.getProperty("viewport.dssFile", "sample.dss");

		List<TimeSeriesContainer> timeSeries = new ArrayList<>();
		// One identifier is reused throughout. setDSSPath swaps the record path, while the file
		// and the time window set below stay the same.
		DSSIdentifier identifier4 = new DSSIdentifier(
				dssFile,
				"/LINEDIPLINE/EXPECTED_RESULTS/FLOW//1DAY/ALL/");
		identifier4.setTimeWindow("30DEC1949 2400;30MAR1950 2400");
		TimeSeriesContainer tsExpectedFlow = DssFileManagerAccess
				.getDssFileManager().readTS(identifier4, true);
		// The first viewport receives two flow series, so they share axes, extents and the label
		// taken from the first series.
		ChartViewport chart1=viewport.addViewport();
		chart1.addData(tsExpectedFlow);
		
		identifier4.setDSSPath("/SIN/RESULTS/FLOW//1DAY/0X71/");
		TimeSeriesContainer tsResultsFlow = DssFileManagerAccess
				.getDssFileManager().readTS(identifier4, true);
		chart1.addData(tsResultsFlow);
		
		identifier4.setDSSPath("/SIN/RESULTSWITHNEWUNITS/STORAGE//1DAY/ALL/");
		TimeSeriesContainer tsStorage=DssFileManagerAccess
				.getDssFileManager().readTS(identifier4, true);
		ChartViewport chart2=viewport.addViewport(tsStorage);
		
		identifier4.setDSSPath("/SIN/RESULTSWITHNEWUNITS/ELEVATION//1DAY/ALL/");
		DssFileManagerAccess
				.getDssFileManager().readTS(identifier4, true);
		
		viewport.setDefaultConstraints();
		
        
		launch(args);
	}
	
	/**
	 * Static initialization runs when the class loads, before main, even though this field is
	 * declared after main. main fills this pane, and start places the same instance in the scene.
	 */
	private static ViewportPane viewport = new ViewportPane();


	public void start(Stage primaryStage) throws Exception {
        Scene scene = new Scene(viewport, 800, 600);
        primaryStage.setScene(scene);
        primaryStage.show();
	}
}
