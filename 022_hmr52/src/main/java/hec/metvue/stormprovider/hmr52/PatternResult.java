/*
 * An immutable value with public final fields. PatternSearchTask builds one per computed point,
 * converting the XY centre to latitude and longitude. toString joins the four values into one line
 * of text.
 */
package hec.metvue.stormprovider.hmr52;

import hec.metvue.util.interfaces.ILatLonPoint;

/**
 * One storm placement found by the pattern search: its centre, angle (azimuth), storm size and
 * the storm volume it gives over the basin.
 */
public class PatternResult
{
    public final ILatLonPoint location;
    public final double azimuth;
    public final double stormSize;
    public final double volume;

    public PatternResult(ILatLonPoint location, double azimuth, double stormSize, double volume)
    {
        this.location = location;
        this.azimuth = azimuth;
        this.stormSize = stormSize;
        this.volume = volume;
    }

    @Override
    public String toString()
    {
        return location + " azimuth " + azimuth + " storm size " + stormSize + " volume " + volume;
    }
}
