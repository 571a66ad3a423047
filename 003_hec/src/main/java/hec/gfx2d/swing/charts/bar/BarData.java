/*
 * Represents one bar of a bar chart: a fixed stream order and location plus a value/quality pair
 * that can be replaced, with comparators that sort bars by stream order or by value.
 */
package hec.gfx2d.swing.charts.bar;

import java.util.Comparator;
import java.util.Objects;

public class BarData {
    private final int streamOrder;
    private final String location;
    private ValueQualityPair pair;
    /**
     * Quality given by the constructor and the one-argument setValue when no quality is supplied.
     */
    private static final Integer DEFAULT_QUALITY = -1;
    public BarData(int streamOrder, String location){
        this.location = location;
        this.streamOrder = streamOrder;
        this.pair = new ValueQualityPair(0d, DEFAULT_QUALITY);
    }

    public String getLocation() {
        return location;
    }

    public int getStreamOrder(){
        return streamOrder;
    }

    public void setValue(Double value){
        this.pair = new ValueQualityPair(value, DEFAULT_QUALITY);
    }

    public void setValue(Double value, Integer quality){
        this.pair = new ValueQualityPair(value, quality);
    }

    /**
     * Changes only the quality of the current pair; its value stays as it was.
     */
    public void updateQuality(Integer quality){
        pair.setQuality(quality);
    }

    public Double getValue(){
        return pair.getValue();
    }

    public Integer getQuality(){
        return pair.getQuality();
    }

    public void copy(BarData data){
        setValue(data.getValue(), data.getQuality());
    }

    public static Comparator<BarData> streamComparator(boolean reverse){
        // Multiplying by -1 flips the order: orders 2 and 5 compare negative, so 2 sorts first, or
        // last when reverse is true.
        return (data, t1) -> (reverse ? -1 : 1) * Integer.compare(data.getStreamOrder(), t1.getStreamOrder());
    }

    public static Comparator<BarData> valueComparator(boolean reverse){
        // Double.compare places NaN above every other value and -0.0 below 0.0.
        return (data, t1) -> (reverse ? -1 : 1) *  Double.compare(data.getValue(), t1.getValue());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BarData)) return false;
        BarData data = (BarData) o;
        // The pair is compared too, so setValue or updateQuality can change equality and the hash
        // code while the bar sits in a hashed collection.
        return streamOrder == data.streamOrder
                && Objects.equals(location, data.location)
                && Objects.equals(pair, data.pair);
    }

    @Override
    public int hashCode() {
        return Objects.hash(streamOrder, location, pair);
    }

}
