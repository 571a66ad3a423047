/*
 * Builds and holds one JavaFX chart of time-series data, in one of three forms chosen by
 * graphType: a line chart over dates, a bar chart with one category per formatted date, or an
 * exceedance chart of sorted values. addData turns a TimeSeriesContainer into series, widens the
 * shared date and value extents, and fills any empty metadata. It then lets updateChart create the
 * chart on first use. For the line form, initZoom adds pan and scroll handlers that move two
 * AxisRange objects this viewport observes. update maps their min and max back onto the stored
 * extents as fixed axis bounds.
 */
package com.ixnebex.jfx.chart;

import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javafx.scene.chart.BarChart;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.LineChart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart.Data;
import javafx.scene.chart.XYChart.Series;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;

public class ChartViewport implements Observer {
    /**
     * Only the date-based line series are recorded here. Bar and exceedance series go straight
     * into their charts.
     */
    private List<Series> series = new ArrayList<>();
    /**
     * Package-private so PlotMouseHandler and PlotScrollHandler can read its size and axes.
     */
    LineChart<Date,Number> lineChart = null;
    private BarChart<String,Number> barChart = null;
    private LineChart<Number,Number>exceedLineChart = null;
    private String parameter = null;
    private String units = null;
    private String location = null;
    private String version = null;
    private Date startDate = null;
    private Date endDate = null;
    /**
     * Extremes over every value added so far. They start at the opposite ends so the first value
     * replaces both.
     */
    double minValue = Double.MAX_VALUE, maxValue = -Double.MAX_VALUE;
    public AxisRange yRange;
    /**
     * Last mouse y position seen on press or drag. PlotMouseHandler pans by the difference and
     * then stores the new position here.
     */
    double dragY;
    double dragX;
    AxisRange xRange;
    public static final String BAR_GRAPH="Bar Graph";
    public static final String LINE_GRAPH="Line Graph";
    public static final String EXCEEDANCE_PROB="Exceedance Probabililty";
    /**
     * Chooses which of the three charts updateChart builds and addData fills. It is compared with
     * equals against the three constants.
     */
    private String graphType=LINE_GRAPH;
    
    public ChartViewport() {
    	this(LINE_GRAPH);
    }
    
    public ChartViewport(String graphType) {
    	this.graphType=graphType;
    	updateChart();
    }
    
    /**
     * A graphType that matches none of the three constants builds no chart and leaves the type at
     * LINE_GRAPH.
     */
    public ChartViewport(DataContainer aContainer,String graphType) {
    	if(graphType.equals(LINE_GRAPH)){
    		this.graphType=LINE_GRAPH;
       	 	addData(aContainer);
    	}
    	else if(graphType.equals(BAR_GRAPH)){
    		this.graphType=BAR_GRAPH;
          	addData(aContainer);
    	}
    	else if(graphType.equals(EXCEEDANCE_PROB)){
    		this.graphType=EXCEEDANCE_PROB;
          	addData(aContainer);
    	}
    }
    
    
    
    /**
     * The series is named and recorded for every type, but only LINE_GRAPH creates and fills the
     * line chart. For other types lineChart stays null.
     */
    public ChartViewport(Series aSeries, String parameter, String units,String locName, String version,String graphType) {
        aSeries.setName(locName + " " + version + " " + parameter);
        series.add(aSeries);
        this.parameter = parameter;
        this.units = units;
        this.location = locName;
        this.version = version;
        if(graphType.equals(LINE_GRAPH)){
        	this.graphType=LINE_GRAPH;
        	updateChart();
        	lineChart.getData().add(aSeries);
        }
    }
    
    public void addData(DataContainer dc) {
        if(dc instanceof TimeSeriesContainer) {
            TimeSeriesContainer tsc = (TimeSeriesContainer) dc;
            // A container without values adds nothing, not even an empty series. times and values
            // are read at the same index, so values must have at least times.length entries.
            if(tsc.values == null) return;
            
            Series<Date,Number> s = new Series<>();
            Series<String,Number> bs = new Series<>();
            Series<Number,Number> es=new Series<>();
            s.setName(tsc.location + " " + tsc.version + " " + tsc.parameter);
            bs.setName(tsc.location + " " + tsc.version + " " + tsc.parameter);
            es.setName(tsc.location + " " + tsc.version + " " + tsc.parameter);
            Date d = new Date();
            HecTime ht = new HecTime();
            for(int i = 0; i < tsc.times.length; i++) {
                ht.set(tsc.times[i]);
                d = ht.getJavaDate(0);
                // startDate and endDate span every container added. update uses them to turn
                // xRange fractions into dates.
                if(startDate == null || startDate.after(d)) 
                    startDate = d;
                if(endDate == null || endDate.before(d)) 
                    endDate = d;
                if(minValue > tsc.values[i]) 
                    minValue = tsc.values[i];
                if(maxValue < tsc.values[i]) 
                    maxValue = tsc.values[i];
                s.getData().add(new Data<>(d,tsc.values[i]));
                // Bar categories are dates as text, such as 03-15-1950. Two times on the same
                // calendar day give equal category names.
                String depVar=new SimpleDateFormat("MM-dd-yyyy").format(d);
                bs.getData().add(new Data<>(depVar,tsc.values[i]));
            }
            
            // Sorts a copy of the container's values, so tsc.values still lines up with tsc.times.
            double[] sortedValues = tsc.values.clone();
            Arrays.sort(sortedValues);
            for(int i=0;i<tsc.times.length;i++){
            	// Plotting position i/n over ascending values. For values {5, 1, 3} the points are
            	// (0, 1), (0.333, 3) and (0.667, 5), so the top value sits at (n-1)/n, never at 1.
            	double exProb=(double)i/tsc.values.length;
            	es.getData().add(new Data<>(exProb,sortedValues[i]));
            	
            }
            
            series.add(s);
            
            // Metadata comes from the first container that provides it. Later containers never
            // overwrite it, so the axis label follows the first.
            if(parameter == null) parameter = tsc.parameter;
            if(units == null) units = tsc.units;
            if(location == null) location = tsc.location;
            if(version == null) version = tsc.version;
            
            // updateChart runs before the add, so the chart exists and its label reflects the
            // metadata just filled in.
            if(graphType.equals(LINE_GRAPH)){
            	updateChart();
            	lineChart.getData().add(s);
            	
            }
            else if(graphType.equals(BAR_GRAPH)){
            	updateChart();
            	
            	barChart.getData().add(bs);
            
            }
            else if(graphType.equals(EXCEEDANCE_PROB)){
            	updateChart();
            	exceedLineChart.getData().add(es);
            }
        }
    }
    

    /**
     * Creates the chart for the current graphType only on first use. Every call resets the chart's
     * y label from parameter and units, so the label follows metadata that arrives later. Only the
     * line chart gets zoom handling.
     */
    private void updateChart(){
    	if(graphType.equals(LINE_GRAPH)){
    	if(lineChart == null) {
            DateAxis xAxis = new DateAxis();
            xAxis.setAutoRanging(true);
            // The initial bounds are overridden by auto-ranging until update turns auto-ranging
            // off.
            NumberAxis yAxis = new NumberAxis(0,5000,1);
            yAxis.setAutoRanging(true);
            lineChart = new LineChart<>(xAxis, yAxis);
            lineChart.setCreateSymbols(false);
            initZoom();
        }
        lineChart.getYAxis().setLabel(parameter + "(" + units + ")");
    	}
    	else if(graphType.equals(BAR_GRAPH)){
    		if(barChart==null){
    			CategoryAxis xAxis=new CategoryAxis();
    			xAxis.setAutoRanging(true);
    			NumberAxis yAxis=new NumberAxis();
    			barChart=new BarChart<>(xAxis,yAxis);
    		}
    		barChart.getYAxis().setLabel(parameter+"("+units+")");
    		
    	}
    	else if(graphType.equals(EXCEEDANCE_PROB)){
    		if(exceedLineChart==null){
    			NumberAxis xAxis=new NumberAxis();
    			NumberAxis yAxis=new NumberAxis();
    			exceedLineChart=new LineChart<>(xAxis,yAxis);
    		}
    		exceedLineChart.getYAxis().setLabel(parameter+"("+units+")");
    		
    	}
    }

    
     /**
     * Initializes the zoom of the chart
     */
    private void initZoom() {
    	if(lineChart!=null){
    		yRange = new AxisRange(600);
        xRange = new AxisRange(800);
        yRange.addObserver(this);
        xRange.addObserver(this);
        dragY = 0;
        dragX = 0;
        lineChart.addEventHandler(MouseEvent.ANY, new PlotMouseHandler(this));
        lineChart.addEventHandler(ScrollEvent.ANY, new PlotScrollHandler(this));
    	}
    }
 
    /**
     * Works on clones, so the caller's calendars are not moved. Example: 30 Dec 2020 (day 365 of a
     * leap year) and 2 Jan 2021 (day 2). The loop adds 366 for 2020, and the result is 366 - 365 +
     * 2 = 3.
     */
    public static int daysBetween(Calendar day1, Calendar day2){
        Calendar dayOne =(Calendar) day1.clone(),
            dayTwo = (Calendar)day2.clone();
        
        if (dayOne.get(Calendar.YEAR) == dayTwo.get(Calendar.YEAR)) {
            return Math.abs(dayOne.get(Calendar.DAY_OF_YEAR) - dayTwo.get(Calendar.DAY_OF_YEAR));
        } else {
            // Puts the later year in dayOne so the loop below only counts downward.
            if (dayTwo.get(Calendar.YEAR) > dayOne.get(Calendar.YEAR)) {
                //swap them
                Calendar temp = dayOne;
                dayOne = dayTwo;
                dayTwo = temp;
            }
            int extraDays = 0;

            int dayOneOriginalYearDays = dayOne.get(Calendar.DAY_OF_YEAR);

            // Each step back adds the full length of the year dayOne lands in. The sum covers
            // dayTwo's year up to the year before dayOne's original year.
            while (dayOne.get(Calendar.YEAR) > dayTwo.get(Calendar.YEAR)) {
                dayOne.add(Calendar.YEAR, -1);
                // getActualMaximum() important for leap years
                extraDays += dayOne.getActualMaximum(Calendar.DAY_OF_YEAR);
            }

            return extraDays - dayTwo.get(Calendar.DAY_OF_YEAR) + dayOneOriginalYearDays ;
        }
    }

    /**
     * @return the series
     */
    public List<Series> getSeries() {
        return series;
    }
    
    

    /**
     * @param series the series to set
     */
    public void setSeries(List<Series> series) {
        // Replaces the list only. Charts already built keep the data they were given.
        this.series = series;
    }

    /**
     * @return the parameter
     */
    public String getParameter() {
        return parameter;
    }

    /**
     * @param parameter the parameter to set
     */
    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    /**
     * @return the units
     */
    public String getUnits() {
        return units;
    }

    /**
     * @param units the units to set
     */
    public void setUnits(String units) {
        this.units = units;
    }

    /**
     * @return the location
     */
    public String getLocation() {
        return location;
    }

    /**
     * @param location the location to set
     */
    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    /**
     * @param version the version to set
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * @return the lineChart
     */
    public LineChart<Date,Number> getLineChart() {
        return lineChart;
    }

    /**
     * @return the exceedance probability chart
     */
    public LineChart<Number,Number> getExceedLineChart() {
        return exceedLineChart;
    }

    
	public BarChart<String, Number> getBarChart() {
		return barChart;
	}

    /**
     * @return the graphType
     */
    public String getCurrentGraph() {
        return graphType;
    }

    @Override
    public void update(Observable o, Object arg) {

        // Acts only for the line form once its chart exists. arg must be non-null, and startDate
        // and endDate must already have been set by addData.
        if (arg.equals(AxisRange.RANGE_CHANGED) && graphType.equals(LINE_GRAPH) && lineChart != null) {
            
            /*
             * The AxisRange is indicating that it has new userMin and userMax
             * limits and subscribers should reset their ranges using these 
             * new limits.
             * 
             * The zoom box now has a new userMin and userMax. 
             * We don't want the axis to autorange since our AxisRange
             * object is managing the range.
             */
            NumberAxis yAxis = (NumberAxis) lineChart.getYAxis();
            // Bounds are written while auto-ranging is on, and auto-ranging is switched off last,
            // so the axis ends fixed at these bounds.
            yAxis.setAutoRanging(true);
            // Maps the range fractions onto the value extents. With minValue 100, maxValue 500,
            // getMin 0.25 and getMax 0.75, the bounds become 200 and 400.
            yAxis.setLowerBound(minValue + (maxValue - minValue) * yRange.getMin());
            yAxis.setUpperBound(minValue + (maxValue - minValue) * yRange.getMax());
            yAxis.setAutoRanging(false);
            DateAxis xAxis = (DateAxis) lineChart.getXAxis();
            // The same mapping over the millisecond span of the dates. A start of 0 ms, an end of
            // 1000 ms, getMin 0.1 and getMax 0.5 give bounds of 100 ms and 500 ms.
            double 
            max = endDate.getTime(),
            min = startDate.getTime(),
            lowerBound = min + (max - min) * xRange.getMin(),
            upperBound = min + (max - min) * xRange.getMax();
            xAxis.setAutoRanging(true);
            xAxis.setLowerBound(new Date((long)lowerBound));
            xAxis.setUpperBound(new Date((long)upperBound));
            xAxis.setAutoRanging(false);
        }
    }
    
}
