/*
 * Holds a named series of values keyed by date at one lat/lon location. The map passed in is
 * stored as given, so later changes by the caller show through. The TreeMap keeps its entries in
 * ascending date order, and describe walks them in that order.
 */
package hec.metvue.base.tin.util;

import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.primitives.LatLonPoint;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * A named time series of values at a single location.
 */
public class Hyetograph {
    
    public final String name;
    public final ILatLonPoint location;
    public final TreeMap<Date,Double> values;
    
    public Hyetograph(String name, double lat, double lon,
                        TreeMap<Date,Double> data){
        this.name = name;
        location = new LatLonPoint(lat,lon);
        values = data;
    }
    
    
    private String describe(){
        StringBuilder desc = new StringBuilder();
        DateFormat df = new SimpleDateFormat("ddMMMyyyy HHmm");
        desc.append("Hyetograph name: ").append(name);
        desc.append("   Location: ").append(location.toString());
        desc.append("   Values:\r\n");
        int i = 0;
        // five entries per line
        for (Map.Entry<Date,Double> pair:values.entrySet()){
            desc.append(df.format(pair.getKey())).append(pair.getValue());
            // Breaks the line after every fifth entry: with i starting at 0, entries at i = 4, 9,
            // 14 end a line.
            if (i % 5 == 4) desc.append("\r\n");
            i++;
        }

        return desc.toString();
    }

}
